package listeners;

import consent.ConsentInfo;

/** Stand-in for the consent SDK's success listener of a retried update: it ends the retry. */
public final class ConsentUpdateCallback implements UpdateSuccessListener {
    private final ConsentInfo info;

    public ConsentUpdateCallback(int kind, ConsentInfo info) {
        this.info = info;
    }

    @Override
    public void onSuccess() {
        info.setRetryInProgress(false);
    }
}
