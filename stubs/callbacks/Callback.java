package callbacks;

import errors.ConsentError;
import listeners.FormDismissedListener;

import java.util.function.Supplier;

/**
 * Stand-in for two consent SDK callbacks. Kind 5 tells its dismissal listener an error; kind 6
 * gives the value of the provider bound to it as target.
 */
public final class Callback {
    public final int kind;
    public Object target;

    public Callback(int kind) {
        this.kind = kind;
    }

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void deliver(ConsentError error) {
        ((FormDismissedListener) target).onDismissed(error);
    }

    public Object resolve() {
        return ((Supplier<?>) target).get();
    }
}
