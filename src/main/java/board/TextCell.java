package board;

import R.RichText;

/**
 * One character of the board at a column and row, with the explanation of the step that wrote
 * it (null for the problem's own cells).
 */
public final class TextCell {
    public final int column;
    public final int row;
    public final String text;
    public final RichText details;

    public TextCell(int column, int row, String text, RichText details) {
        this.column = column;
        this.row = row;
        this.text = text;
        this.details = details;
    }
}
