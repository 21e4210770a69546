// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter,
// HsvColorProvider): an HSL colour with integer components.
package e.a.a.f;

/**
 * Hue 0..360, saturation 0..100, lightness 0..100, alpha 0..255. A new colour is pure red
 * (0, 100, 50) and opaque.
 */
public class e extends a {

    public int hue = 0;
    public int saturation = 100;
    public int lightness = 50;
    public int alpha = 255;

    public e() {
    }

    /** Sets the hue, 0..360. */
    public void m(int hue) {
        this.hue = Math.max(0, Math.min(360, hue));
    }

    /** Sets the saturation, 0..100. */
    public void o(int saturation) {
        this.saturation = Math.max(0, Math.min(100, saturation));
    }

    /** Sets the lightness, 0..100. */
    public void n(int lightness) {
        this.lightness = Math.max(0, Math.min(100, lightness));
    }

    /** Hue in degrees, 0..360. */
    public float e() {
        return hue;
    }

    /** Saturation, 0..1. */
    public float g() {
        return saturation / 100f;
    }

    /** Lightness, 0..1. */
    public float f() {
        return lightness / 100f;
    }

    /** Alpha, 0..255. */
    public int i() {
        return alpha;
    }

    @Override
    public void copyFrom(a other) {
        e color = (e) other;
        hue = color.hue;
        saturation = color.saturation;
        lightness = color.lightness;
        alpha = color.alpha;
    }
}
