/*
 * BoardItem subtype whose constructors forward unchanged to BoardItem, one also passing a
 * RichText.
 */
package R;

public final class MediumCell extends BoardItem {
    public MediumCell(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }

    public MediumCell(int i, int i2, int i3, int i4, RichText richText) {
        super(i, i2, i3, i4, richText);
    }
}
