/*
 * Consent dismissal listener that ignores the callback and its error entirely.
 */
package R;

import errors.ConsentError;
import listeners.FormDismissedListener;

public final class ConsentInitListener implements FormDismissedListener {
    public ConsentInitListener() {
    }

    @Override
    public final void onDismissed(ConsentError error) {
    }
}
