// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter,
// HslColorProvider): the base type of a picked colour.
package codes.side.andcolorpicker.model;

/**
 * A picked colour. The pickers and groups copy colours through setFrom, so a bar never shares
 * its colour object with a caller.
 */
public interface Color {

    /** Takes over every component of other (a colour of the same kind). */
    void setFrom(Color other);
}
