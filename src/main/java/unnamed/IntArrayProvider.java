/*
 * Supplies a new zero-filled int array from a no-argument Kotlin function, with two shared
 * instances whose kind picks the length.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class IntArrayProvider extends Lambda<int[]> implements kotlin.jvm.functions.Function0<int[]> {
    public static final IntArrayProvider FIRST = new IntArrayProvider(0);
    public static final IntArrayProvider SECOND = new IntArrayProvider(1);
    public final int kind;

    public IntArrayProvider(int kind) {
        // Arity zero matches Function0's no-argument invoke.
        super(0);
        this.kind = kind;
    }

    // kind 0 yields a three-element array, kind 1 a two-element one
    @Override // Function0
    public final int[] invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any kind other than 0 or 1 ends here in a NullPointerException.
                throw null;
            }
            return new int[2];
        }
        return new int[3];
    }
}
