package R;

/**
 * A board mark of the given kind (line, bracket, arc or decimal point) at a column and row over
 * span cells. text is the explanation shown while the mark is the highlighted step, or null.
 */
public class BoardItem {
    public final int kind;
    public final int column;
    public final int row;
    public final int span;
    public final RichText text;

    public BoardItem(int kind, int column, int row, int span) {
        this(kind, column, row, span, null);
    }

    public BoardItem(int kind, int column, int row, int span, RichText text) {
        this.kind = kind;
        this.column = column;
        this.row = row;
        this.span = span;
        this.text = text;
    }
}
