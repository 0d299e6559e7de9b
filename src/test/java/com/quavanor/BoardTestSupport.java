package com.quavanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import R.BoardItem;
import R.TextNode;
import board.TextCell;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives QuavaNorActivity as a user does and reads its board. */
final class BoardTestSupport {
    private BoardTestSupport() {
    }

    /** Starts the activity as the launcher does (op null) or as the options menu does. */
    static QuavaNorActivity start(Integer op) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (op != null) {
            intent.putExtra("op", op);
        }
        return Robolectric.buildActivity(QuavaNorActivity.class, intent).setup().get();
    }

    static void type(QuavaNorActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static String field(QuavaNorActivity activity, int field) {
        return ((EditText) activity.findViewById(field)).getText().toString();
    }

    /** Clicks a view and lets the main thread run what the click posted. */
    static void click(QuavaNorActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the board and gives the context menu's dialog. */
    static AlertDialog contextMenu(QuavaNorActivity activity) {
        activity.getBoard().performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> items(AlertDialog menu) {
        ListAdapter adapter = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).toString());
        }
        return titles;
    }

    /** Chooses an item of the board's context menu, without running what it posts. */
    static void chooseFromContextMenu(QuavaNorActivity activity, int title) {
        AlertDialog menu = contextMenu(activity);
        shadowOf(menu).clickOnItem(items(menu).indexOf(activity.getString(title)));
    }

    static QuavaNorActivity solve(int op, String first, String second, String third) {
        QuavaNorActivity activity = start(op);
        type(activity, R.id.edtDividend, first);
        type(activity, R.id.edtDivisor, second);
        type(activity, R.id.edtDivisor2, third);
        click(activity, R.id.operationButton);
        return activity;
    }

    /** The visible text cells of a row, one character a column, blanks between. */
    static String row(BoardView board, int row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < board.visibleCount; i++) {
            if (board.cells.get(i) instanceof TextCell) {
                TextCell cell = (TextCell) board.cells.get(i);
                if (cell.row == row && cell.column >= 0) {
                    while (text.length() <= cell.column) {
                        text.append(' ');
                    }
                    text.setCharAt(cell.column, cell.text.charAt(0));
                }
            }
        }
        return text.toString().replaceAll("\\s+$", "");
    }

    /** The last text cell written at a column and row. */
    static TextCell cell(BoardView board, int column, int row) {
        TextCell found = null;
        for (Object item : board.cells) {
            if (item instanceof TextCell && ((TextCell) item).column == column && ((TextCell) item).row == row) {
                found = (TextCell) item;
            }
        }
        return found;
    }

    /** The board's marks as "kind@column,row". */
    static List<String> marks(BoardView board) {
        List<String> marks = new ArrayList<>();
        for (Object item : board.cells) {
            if (item instanceof BoardItem) {
                BoardItem mark = (BoardItem) item;
                marks.add(mark.kind + "@" + mark.column + "," + mark.row);
            }
        }
        return marks;
    }

    static String explain(TextCell cell) {
        StringBuilder text = new StringBuilder();
        for (Object part : cell.details.parts) {
            text.append(((TextNode) part).text);
        }
        return text.toString();
    }
}
