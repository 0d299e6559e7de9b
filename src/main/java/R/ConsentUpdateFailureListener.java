package R;

import errors.ConsentError;
import listeners.UpdateFailureListener;

import android.util.Log;

import com.quavanor.QuavaNorActivity;

public final class ConsentUpdateFailureListener implements UpdateFailureListener {
    @Override
    public final void onFailure(ConsentError error) {
        int i = QuavaNorActivity.NO_OP;
        Log.w("QuavaNorActivity", "OnConsentInfoUpdateFailureListener");
        Log.w("QuavaNorActivity", error.code + ": " + error.message);
    }
}
