package callbacks;

import consent.ConsentInfo;
import errors.ConsentError;
import listeners.UpdateFailureListener;

/** Stand-in for the consent SDK's failure listener of a retried update: it ends the retry. */
public final class ConsentCallback implements UpdateFailureListener {
    private final ConsentInfo info;

    public ConsentCallback(int kind, ConsentInfo info) {
        this.info = info;
    }

    @Override
    public void onFailure(ConsentError error) {
        info.setRetryInProgress(false);
    }
}
