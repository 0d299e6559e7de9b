package listeners;

import errors.ConsentError;

/** Stand-in for the consent SDK's listener of a form's dismissal; error is null when none. */
public interface FormDismissedListener {
    void onDismissed(ConsentError error);
}
