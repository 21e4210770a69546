package unnamed;

import codes.side.andcolorpicker.model.IntegerHSLColor;

import kotlin.jvm.internal.Lambda;

public final class HsvColorProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final HsvColorProvider FIRST = new HsvColorProvider(0);
    public static final HsvColorProvider SECOND = new HsvColorProvider(1);
    public final int kind;

    public HsvColorProvider(int i) {
        super(0);
        this.kind = i;
    }

    @Override // Function0
    public final Object invoke() {
        // Both kinds return a new HsvColor on every call, so callers never share one.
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
