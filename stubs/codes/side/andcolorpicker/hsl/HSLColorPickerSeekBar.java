// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter and
// the tile_slider_item layout): a seek bar for the hue, saturation or lightness of an HSL colour.
package codes.side.andcolorpicker.hsl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

import com.robtech.tasmotaremota.R;

/**
 * The mode comes from the layout attribute pickerMode (hue, saturation or lightness; hue when
 * absent). Progress runs 0..360 for hue and 0..100 otherwise. The track shows the colours the
 * thumb can reach from the current colour.
 */
public class HSLColorPickerSeekBar extends ColorSeekBar<IntegerHSLColor> {

    public static final int MODE_HUE = 0;
    public static final int MODE_SATURATION = 1;
    public static final int MODE_LIGHTNESS = 2;

    public int mode;
    public GradientDrawable track;

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HSLColorPickerSeekBar);
        mode = typedArray.getInt(R.styleable.HSLColorPickerSeekBar_pickerMode, MODE_HUE);
        typedArray.recycle();
        setMax(mode == MODE_HUE ? 360 : 100);
        track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0});
        track.setCornerRadius(8f * context.getResources().getDisplayMetrics().density);
        setProgressDrawable(track);
        setPickedColor(pickedColor);
    }

    @Override
    public IntegerHSLColor createColor() {
        return new IntegerHSLColor();
    }

    @Override
    public int progressOf(IntegerHSLColor color) {
        if (mode == MODE_HUE) {
            return color.hue;
        } else if (mode == MODE_SATURATION) {
            return color.saturation;
        }
        return color.lightness;
    }

    @Override
    public void applyProgress(IntegerHSLColor color, int progress) {
        if (mode == MODE_HUE) {
            color.setIntH(progress);
        } else if (mode == MODE_SATURATION) {
            color.setIntS(progress);
        } else {
            color.setIntL(progress);
        }
    }

    @Override
    public void refreshTrack() {
        if (track == null) {
            return;
        }
        int steps = mode == MODE_HUE ? 7 : 3;
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            IntegerHSLColor stop = getPickedColor();
            applyProgress(stop, getMax() * i / (steps - 1));
            colors[i] = ColorUtils.HSLToColor(new float[]{stop.getFloatH(), stop.getFloatS(), stop.getFloatL()});
        }
        track.setColors(colors);
    }
}
