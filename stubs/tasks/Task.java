package tasks;

import consent.ConsentForm;
import listeners.FormDismissedListener;

import android.app.Activity;

import java.util.function.Supplier;

/**
 * Stand-in for two consent SDK tasks. Kind 2 (activity, listener) shows a loaded form with the
 * activity; kind 3 (source provider, form factory) builds a form.
 */
public final class Task implements Supplier<Object> {
    public final int kind;
    private final Object first;
    private final Object second;

    public Task(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void onLoaded(ConsentForm form) {
        form.show((Activity) first, (FormDismissedListener) second);
    }

    @Override
    public Object get() {
        return ((Supplier<?>) second).get();
    }
}
