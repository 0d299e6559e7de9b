package R;

import adsclient.InitCompleteListener;

import android.util.Log;

/**
 * Told once the ads SDK has finished initialising; the banner request does not wait for it.
 */
public final class AdsInitListener implements InitCompleteListener {
    @Override
    public final void onInitializationComplete() {
        Log.i("QuavaNorActivity", "Mobile ads initialized");
    }
}
