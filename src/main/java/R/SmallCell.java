/*
 * Plain BoardItem subtype; its four ints go straight to BoardItem.
 */
package R;

public final class SmallCell extends BoardItem {
    public SmallCell(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }
}
