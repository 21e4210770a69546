// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter):
// a group of pickers that share one colour.
package codes.side.andcolorpicker.group;

import codes.side.andcolorpicker.model.Color;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Every registered bar shows the group colour. setColor seeds that colour into all bars and calls
 * no listener. When the user moves one bar, the group takes over its colour, moves the other bars
 * to it and passes the event on to its own listeners with the group colour.
 */
public class PickerGroup<C extends Color> {

    public final List<ColorSeekBar<C>> pickers = new ArrayList<>();
    public final List<ColorSeekBar.OnColorPickListener> listeners = new ArrayList<>();
    public C color;

    public PickerGroup() {
    }

    /** Registers a bar; it takes the group colour if one is set. */
    public void registerPicker(ColorSeekBar<C> picker) {
        pickers.add(picker);
        picker.addListener(relay);
        if (color != null) {
            picker.setPickedColor(color);
        }
    }

    /** Sets the group colour in every bar; calls no listener. */
    public void setColor(C groupColor) {
        color = groupColor;
        for (ColorSeekBar<C> picker : pickers) {
            picker.setPickedColor(groupColor);
        }
    }

    /** Adds a listener of the whole group. */
    public void addListener(ColorSeekBar.OnColorPickListener listener) {
        listeners.add(listener);
    }

    /** Takes the moved bar's colour as the group colour and moves the other bars to it. */
    @SuppressWarnings("unchecked")
    public C follow(ColorSeekBar picker) {
        color = (C) picker.getPickedColor();
        for (ColorSeekBar<C> other : pickers) {
            if (other != picker) {
                other.setPickedColor(color);
            }
        }
        return color;
    }

    /** Listens to every bar of the group and passes its events on with the group colour. */
    public final ColorSeekBar.OnColorPickListener relay = new ColorSeekBar.OnColorPickListener() {
        @Override
        public void onColorChanged(ColorSeekBar picker, Color pickedColor, int value) {
            C groupColor = follow(picker);
            for (ColorSeekBar.OnColorPickListener listener : new ArrayList<>(listeners)) {
                listener.onColorChanged(picker, groupColor, value);
            }
        }

        @Override
        public void onColorPicked(ColorSeekBar picker, Color pickedColor, int value, boolean fromUser) {
            C groupColor = follow(picker);
            for (ColorSeekBar.OnColorPickListener listener : new ArrayList<>(listeners)) {
                listener.onColorPicked(picker, groupColor, value, fromUser);
            }
        }

        @Override
        public void onColorPicking(ColorSeekBar picker, Color pickedColor, int value, boolean fromUser) {
            C groupColor = follow(picker);
            for (ColorSeekBar.OnColorPickListener listener : new ArrayList<>(listeners)) {
                listener.onColorPicking(picker, groupColor, value, fromUser);
            }
        }
    };
}
