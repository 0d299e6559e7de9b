package listeners;

import errors.ConsentError;

/** Stand-in for the consent SDK's listener of a failed consent update. */
public interface UpdateFailureListener {
    void onFailure(ConsentError error);
}
