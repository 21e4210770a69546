// Stand-in for the (unserved) colour-picker library, written from its callers (DeviceAdapter,
// HsvColorProvider): the base type of a picked colour.
package e.a.a.f;

/**
 * A picked colour. The pickers and groups copy colours through copyFrom, so a bar never shares
 * its colour object with a caller.
 */
public abstract class a {

    /** Takes over every component of other (a colour of the same kind). */
    public abstract void copyFrom(a other);
}
