package consent;

import params.ConsentParams;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's consent information: the state that consent updates and shown
 * forms leave, kept in memory.
 */
public final class ConsentInfo {
    /** Consent status. */
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    public final ConsentManager manager;
    public final Object updateLock = new Object();
    public boolean updateCalled;
    public ConsentParams params;
    public final Object retryLock = new Object();
    public boolean retryInProgress;
    public final FormHolder formHolder = new FormHolder();
    public volatile int consentStatus = UNKNOWN;
    /** Privacy options: 0 unknown, 1 required, 2 not required. */
    public volatile int privacyStatus;

    ConsentInfo(ConsentManager manager) {
        this.manager = manager;
    }

    public boolean hasUpdateBeenCalled() {
        synchronized (updateLock) {
            return updateCalled;
        }
    }

    public void setRetryInProgress(boolean inProgress) {
        synchronized (retryLock) {
            retryInProgress = inProgress;
        }
    }

    public boolean isRetryInProgress() {
        synchronized (retryLock) {
            return retryInProgress;
        }
    }

    public int getStatus() {
        return privacyStatus;
    }

    /** The stand-in keeps its state in memory, so there is nothing to read again. */
    public void refresh() {
    }

    public boolean canRequestAds() {
        return consentStatus == NOT_REQUIRED || consentStatus == OBTAINED;
    }

    /** The privacy form that the last consent update offered, if any. */
    public static final class FormHolder {
        public final AtomicReference<ConsentForm> form = new AtomicReference<>();
    }
}
