package selection;

import R.RichText;
import R.TextNode;

import android.widget.TextView;

/**
 * Binds the activity to one of its views. The board tells the label's listener which step is
 * highlighted: the label shows that step's explanation, or nothing when no step is.
 */
public final class SelectionListener {
    public final Object activity;
    public final Object view;

    public SelectionListener(Object activity, Object view, int kind, boolean flag) {
        this.activity = activity;
        this.view = view;
    }

    public final void onSelection(RichText text) {
        StringBuilder explanation = new StringBuilder();
        if (text != null) {
            for (Object part : text.parts) {
                explanation.append(((TextNode) part).text);
            }
        }
        ((TextView) this.view).setText(explanation);
    }
}
