// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter):
// the seek bar that picks one component of a colour of type C.
package e.a.a.g.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar holding a picked colour. Its progress is one component of that colour, chosen by the
 * subclass. setPickedColor only moves the thumb; a move by the user changes the colour and calls
 * the listeners: a on every change, c while the thumb is dragged, b when it is let go (or after a
 * move without dragging, such as a key press).
 */
public abstract class a<C extends e.a.a.f.a> extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Listener of a picker or of a group of pickers. */
    public interface b {
        /** The colour changed; value is the picker's progress. */
        void a(a picker, e.a.a.f.a color, int value);

        /** The colour was picked (thumb let go). */
        void b(a picker, e.a.a.f.a color, int value, boolean fromUser);

        /** The colour is being picked (thumb dragged). */
        void c(a picker, e.a.a.f.a color, int value, boolean fromUser);
    }

    public final C pickedColor;
    public final List<b> listeners = new ArrayList<>();
    public boolean tracking;

    public a(Context context, AttributeSet attrs) {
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
        pickedColor.copyFrom(color);
        setProgress(progressOf(pickedColor));
        refreshTrack();
    }

    /** A copy of the picked colour. */
    public C getPickedColor() {
        C copy = createColor();
        copy.copyFrom(pickedColor);
        return copy;
    }

    /** Adds a listener. */
    public void a(b listener) {
        listeners.add(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        applyProgress(pickedColor, progress);
        refreshTrack();
        for (b listener : new ArrayList<>(listeners)) {
            listener.a(this, getPickedColor(), progress);
            if (tracking) {
                listener.c(this, getPickedColor(), progress, true);
            } else {
                listener.b(this, getPickedColor(), progress, true);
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
        for (b listener : new ArrayList<>(listeners)) {
            listener.b(this, getPickedColor(), getProgress(), true);
        }
    }
}
