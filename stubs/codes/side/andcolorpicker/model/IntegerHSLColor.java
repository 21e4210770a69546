// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter,
// HslColorProvider): an HSL colour with integer components.
package codes.side.andcolorpicker.model;

/**
 * Hue 0..360, saturation 0..100, lightness 0..100, alpha 0..255. A new colour is pure red
 * (0, 100, 50) and opaque.
 */
public class IntegerHSLColor implements Color {

    public int hue = 0;
    public int saturation = 100;
    public int lightness = 50;
    public int alpha = 255;

    public IntegerHSLColor() {
    }

    /** Sets the hue, 0..360. */
    public void setIntH(int hue) {
        this.hue = Math.max(0, Math.min(360, hue));
    }

    /** Sets the saturation, 0..100. */
    public void setIntS(int saturation) {
        this.saturation = Math.max(0, Math.min(100, saturation));
    }

    /** Sets the lightness, 0..100. */
    public void setIntL(int lightness) {
        this.lightness = Math.max(0, Math.min(100, lightness));
    }

    /** Hue in degrees, 0..360. */
    public float getFloatH() {
        return hue;
    }

    /** Saturation, 0..1. */
    public float getFloatS() {
        return saturation / 100f;
    }

    /** Lightness, 0..1. */
    public float getFloatL() {
        return lightness / 100f;
    }

    /** Alpha, 0..255. */
    public int getIntA() {
        return alpha;
    }

    @Override
    public void setFrom(Color other) {
        IntegerHSLColor color = (IntegerHSLColor) other;
        hue = color.hue;
        saturation = color.saturation;
        lightness = color.lightness;
        alpha = color.alpha;
    }
}
