/*
 * Shows the step panel after every edit to the watched text, whatever changed. The before-change
 * and on-change callbacks do nothing, so the panel refresh happens once per edit, after the text
 * is final.
 */
package R;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavanor.QuavaNorActivity;

public final class InputTextWatcher implements TextWatcher {
    public final QuavaNorActivity activity;

    public InputTextWatcher(QuavaNorActivity quavaNorActivity) {
        this.activity = quavaNorActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.showStepPanel();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
