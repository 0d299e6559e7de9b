package consent;

import listeners.FormDismissedListener;

import android.app.Activity;

/**
 * Stand-in for a consent or privacy form: nothing is drawn. Showing it records consent as
 * obtained, and its dismissal is reported with no error.
 */
public final class ConsentForm {
    private final ConsentManager manager;

    public ConsentForm(ConsentManager manager) {
        this.manager = manager;
    }

    public void show(Activity activity, FormDismissedListener listener) {
        manager.store().formRef.compareAndSet(this, null);
        manager.info().consentStatus = ConsentInfo.OBTAINED;
        manager.formsShown++;
        ConsentSdk.prepare();
        ConsentSdk.mainHandler.post(() -> listener.onDismissed(null));
    }
}
