/*
 * Cleans text typed or pasted into an operand field so that it holds at most one decimal point.
 * The three TextWatcher callbacks share state in order. beforeTextChanged records whether a point
 * remains outside the span being replaced. onTextChanged cleans the inserted text into next, and
 * afterTextChanged writes next back over the inserted span when it differs.
 */
package R;

import numbers.NumberUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public final class OperandWatcher implements TextWatcher {
    public int count;
    public boolean hasDecimal;
    public String next;
    public String prev;
    public int start;

    @Override
    public final void afterTextChanged(Editable editable) {
        Object[] args = new Object[]{this.prev, this.next};
        Log.d("OperandWatcher", String.format("OperandWatcher.afterTextChanged(): %s -> %s", args));
        if(!this.prev.equals(this.next)) {
            // Replacing here makes the Editable call its watchers again for the new span; that
            // pass sees the cleaned text.
            editable.replace(this.start, this.start + this.count, this.next);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        Object[] args = new Object[]{sequence, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)};
        Log.i("OperandWatcher", String.format("OperandWatcher.beforeTextChanged(\"%s\", %d, %d, %d)", args));
        // Cleared on every edit, so a deletion, which inserts nothing, leaves prev equal to next
        // and afterTextChanged changes nothing.
        this.prev = "";
        this.next = "";
        // A point in the span being replaced does not count: typing over it may put it back.
        this.hasDecimal = (sequence.subSequence(0, start).toString() + sequence.subSequence(start + count, sequence.length())).contains(".");
        this.start = start;
        // after is the inserted length, the same value onTextChanged receives as count.
        this.count = after;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String tag = "OperandWatcher";
        Object[] args = new Object[]{sequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)};
        Log.i(tag, String.format("OperandWatcher.onTextChanged(\"%s\", %d, %d, %d)", args));
        if(count > 0) {
            int end = start + count;
            this.prev = sequence.subSequence(start, end).toString();
            this.next = NumberUtils.trim(this.prev);
            if(this.next.contains(".")) {
                // keep only the first decimal point, none if the field already had one
                StringBuilder builder = new StringBuilder();
                // A dot left in the field outside the replaced span counts as seen.
                boolean dotSeen = this.hasDecimal;
                int index;
                for(index = 0; index < this.next.length(); ++index) {
                    char ch = this.next.charAt(index);
                    // e.g. with next "2.3.4" after trimming, pasting into "15" gives "2.34", while
                    // pasting after "1.5" gives "234".
                    if(ch == '.') {
                        if(dotSeen) {
                            continue;
                        }

                        builder.append(ch);
                        dotSeen = true;
                    }
                    else {
                        builder.append(ch);
                    }
                }

                this.next = builder.toString();
            }
        }
    }
}
