/*
 * Logs a failed consent-information update as two warnings, the second with the error's code and
 * message; error must be non-null.
 */
package R;

import errors.ConsentError;
import listeners.UpdateFailureListener;

import android.util.Log;

public final class ConsentUpdateFailureListener implements UpdateFailureListener {
    @Override
    public final void onFailure(ConsentError error) {
        Log.w("QuavaNorActivity", "OnConsentInfoUpdateFailureListener");
        Log.w("QuavaNorActivity", error.code + ": " + error.message);
    }
}
