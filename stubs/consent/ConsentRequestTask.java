package consent;

import errors.ConsentError;
import listeners.UpdateFailureListener;
import listeners.UpdateSuccessListener;
import params.ConsentParams;
import tasks.PlatformTask;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent update. Instead of asking a server it takes the answer
 * below: consent required unless a test says otherwise. It sets the state and then tells the
 * success or failure listener on the main thread.
 */
public final class ConsentRequestTask implements Runnable {
    public static final int ANSWER_REQUIRED = 0;
    public static final int ANSWER_NOT_REQUIRED = 1;
    public static final int ANSWER_FAILURE = 2;
    /** Consent is required, but no consent form can be built. */
    public static final int ANSWER_NO_FORM = 3;

    public static volatile int answer = ANSWER_REQUIRED;

    private final ConsentManager manager;
    private final Activity activity;
    private final UpdateSuccessListener successListener;
    private final UpdateFailureListener failureListener;

    public ConsentRequestTask(ConsentManager manager, Activity activity, ConsentParams params,
            UpdateSuccessListener successListener, UpdateFailureListener failureListener, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.successListener = successListener;
        this.failureListener = failureListener;
    }

    @Override
    public void run() {
        ConsentSdk.prepare();
        if (answer == ANSWER_FAILURE) {
            ConsentError error = new ErrorBuilder("Consent information could not be updated.", 2).build();
            ConsentSdk.mainHandler.post(() -> failureListener.onFailure(error));
            return;
        }
        ConsentInfo info = manager.info();
        FormManager forms = (FormManager) ConsentComponent.from(activity).formManagerProvider.get();
        if (answer == ANSWER_NOT_REQUIRED) {
            info.consentStatus = ConsentInfo.NOT_REQUIRED;
            info.privacyStatus = 2;
            forms.currentSource.set(null);
        } else {
            if (info.consentStatus != ConsentInfo.OBTAINED) {
                info.consentStatus = ConsentInfo.REQUIRED;
            }
            if (answer == ANSWER_NO_FORM) {
                forms.currentSource.set(null);
            } else {
                forms.currentSource.set(new FormSource());
                info.privacyStatus = 1;
                info.formHolder.form.set(new ConsentForm(manager));
                ConsentFormStore store = manager.store();
                store.executor.execute(new PlatformTask(3, store));
            }
        }
        ConsentSdk.mainHandler.post(successListener::onSuccess);
    }
}
