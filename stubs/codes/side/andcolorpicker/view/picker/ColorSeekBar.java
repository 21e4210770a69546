// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter):
// the seek bar that picks one component of a colour of type C.
package codes.side.andcolorpicker.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import codes.side.andcolorpicker.model.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar holding a picked colour. Its progress is one component of that colour, chosen by the
 * subclass. setPickedColor only moves the thumb; a move by the user changes the colour and calls
 * the listeners: onColorChanged on every change, onColorPicking while the thumb is dragged,
 * onColorPicked when it is let go (or after a move without dragging, such as a key press).
 */
public abstract class ColorSeekBar<C extends Color> extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Listener of a picker or of a group of pickers. */
    public interface OnColorPickListener {
        /** The colour changed; value is the picker's progress. */
        void onColorChanged(ColorSeekBar picker, Color color, int value);

        /** The colour was picked (thumb let go). */
        void onColorPicked(ColorSeekBar picker, Color color, int value, boolean fromUser);

        /** The colour is being picked (thumb dragged). */
        void onColorPicking(ColorSeekBar picker, Color color, int value, boolean fromUser);
    }

    public final C pickedColor;
    public final List<OnColorPickListener> listeners = new ArrayList<>();
    public boolean tracking;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pickedColor = createColor();
        setOnSeekBarChangeListener(this);
    }

    /** A new colour of this picker's kind. */
    public abstract C createColor();

    /** The component this picker shows, as progress. */
    public abstract int progressOf(C color);

    /** Writes progress into the component this picker shows. */
    public abstract void applyProgress(C color, int progress);

    /** Redraws the track for the current colour. */
    public abstract void refreshTrack();

    /** Moves the thumb to the component of color; calls no listener. */
    public void setPickedColor(C color) {
        pickedColor.setFrom(color);
        setProgress(progressOf(pickedColor));
        refreshTrack();
    }

    /** A copy of the picked colour. */
    public C getPickedColor() {
        C copy = createColor();
        copy.setFrom(pickedColor);
        return copy;
    }

    /** Adds a listener. */
    public void addListener(OnColorPickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        applyProgress(pickedColor, progress);
        refreshTrack();
        for (OnColorPickListener listener : new ArrayList<>(listeners)) {
            listener.onColorChanged(this, getPickedColor(), progress);
            if (tracking) {
                listener.onColorPicking(this, getPickedColor(), progress, true);
            } else {
                listener.onColorPicked(this, getPickedColor(), progress, true);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        for (OnColorPickListener listener : new ArrayList<>(listeners)) {
            listener.onColorPicked(this, getPickedColor(), getProgress(), true);
        }
    }
}
