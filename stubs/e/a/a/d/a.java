// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter):
// a group of pickers that share one colour.
package e.a.a.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Every registered bar shows the group colour. g seeds that colour into all bars and calls no
 * listener. When the user moves one bar, the group takes over its colour, moves the other bars
 * to it and passes the event on to its own listeners with the group colour.
 */
public class a<C extends e.a.a.f.a> {

    public final List<e.a.a.g.a.a<C>> pickers = new ArrayList<>();
    public final List<e.a.a.g.a.a.b> listeners = new ArrayList<>();
    public C color;

    public a() {
    }

    /** Registers a bar; it takes the group colour if one is set. */
    public void f(e.a.a.g.a.a<C> picker) {
        pickers.add(picker);
        picker.a(relay);
        if (color != null) {
            picker.setPickedColor(color);
        }
    }

    /** Sets the group colour in every bar; calls no listener. */
    public void g(C groupColor) {
        color = groupColor;
        for (e.a.a.g.a.a<C> picker : pickers) {
            picker.setPickedColor(groupColor);
        }
    }

    /** Adds a listener of the whole group. */
    public void d(e.a.a.g.a.a.b listener) {
        listeners.add(listener);
    }

    /** Takes the moved bar's colour as the group colour and moves the other bars to it. */
    @SuppressWarnings("unchecked")
    public C follow(e.a.a.g.a.a picker) {
        color = (C) picker.getPickedColor();
        for (e.a.a.g.a.a<C> other : pickers) {
            if (other != picker) {
                other.setPickedColor(color);
            }
        }
        return color;
    }

    /** Listens to every bar of the group and passes its events on with the group colour. */
    public final e.a.a.g.a.a.b relay = new e.a.a.g.a.a.b() {
        @Override
        public void a(e.a.a.g.a.a picker, e.a.a.f.a pickedColor, int value) {
            C groupColor = follow(picker);
            for (e.a.a.g.a.a.b listener : new ArrayList<>(listeners)) {
                listener.a(picker, groupColor, value);
            }
        }

        @Override
        public void b(e.a.a.g.a.a picker, e.a.a.f.a pickedColor, int value, boolean fromUser) {
            C groupColor = follow(picker);
            for (e.a.a.g.a.a.b listener : new ArrayList<>(listeners)) {
                listener.b(picker, groupColor, value, fromUser);
            }
        }

        @Override
        public void c(e.a.a.g.a.a picker, e.a.a.f.a pickedColor, int value, boolean fromUser) {
            C groupColor = follow(picker);
            for (e.a.a.g.a.a.b listener : new ArrayList<>(listeners)) {
                listener.c(picker, groupColor, value, fromUser);
            }
        }
    };
}
