package consent;

import errors.ConsentError;
import listeners.FormDismissedListener;

import android.util.Log;

/**
 * Stand-in for the consent SDK's report that a privacy form can't be shown: it tells the
 * dismissal listener the error for its code.
 */
public final class ConsentStatusTask implements Runnable {
    private static final String[] MESSAGES = {
        "No consent information.",
        "No valid consent answer yet.",
        "Privacy options form is not required.",
        "Privacy options form is not loaded yet.",
    };

    private final FormDismissedListener listener;
    private final int code;

    public ConsentStatusTask(FormDismissedListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        ConsentError error = new ErrorBuilder(MESSAGES[code], code).build();
        Log.w("UserMessagingPlatform", error.message);
        listener.onDismissed(error);
    }
}
