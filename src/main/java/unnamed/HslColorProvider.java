/*
 * Supplies a new IntegerHSLColor through Kotlin's Function0 interface. FIRST and SECOND carry kind
 * 0 and 1, and both kinds build the color the same way, with the no-argument constructor.
 */
package unnamed;

import codes.side.andcolorpicker.model.IntegerHSLColor;

import kotlin.jvm.internal.Lambda;

public final class HslColorProvider extends Lambda<IntegerHSLColor> implements kotlin.jvm.functions.Function0<IntegerHSLColor> {
    public static final HslColorProvider FIRST = new HslColorProvider(0);
    public static final HslColorProvider SECOND = new HslColorProvider(1);
    public final int kind;

    public HslColorProvider(int kind) {
        // An arity of 0 matches Function0's no-argument invoke.
        super(0);
        this.kind = kind;
    }

    @Override // Function0
    public final IntegerHSLColor invoke() {
        // Both kinds return a new IntegerHSLColor on every call, so callers never share one.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Any kind other than 0 or 1 ends here with a NullPointerException.
                throw null;
            }
            return new IntegerHSLColor();
        }
        return new IntegerHSLColor();
    }
}
