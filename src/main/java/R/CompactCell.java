/*
 * BoardItem subtype adding nothing; its four ints pass straight to BoardItem.
 */
package R;

public final class CompactCell extends BoardItem {
    public CompactCell(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }
}
