/*
 * Reacts to a consent form closing, or to consent being already resolved, by refreshing consent
 * state and then, once per activity, starting Mobile Ads and requesting an ad. Initialization goes
 * through the AdsSettingManager singleton. Under a lock, this call either starts the work, queues
 * its listener behind a start already running, or only notifies that setup is done. Only the
 * caller that starts the work connects the manager and picks the thread for startInit. Whatever
 * that outcome, the method then sets the request configuration and requests an ad into the
 * activity's adView.
 */
package R;

import adrequest.AdRequestData;
import adrequest.RequestSettings;
import adsclient.AdsSettingManager;
import adsclient.FlagRegistry;
import adsclient.InitRunnable;
import adsclient.InitStatusListener;
import adsclient.InitWorker;
import adsutil.AdsExecutors;
import adsutil.AdsLog;
import errors.ConsentError;
import listeners.FormDismissedListener;
import misc.ValueHolder;

import android.os.RemoteException;
import android.util.Log;

import com.quavanor.QuavaNorActivity;
import com.quavanor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.B8;
import com.google.android.gms.internal.ads.b8;
import com.google.android.gms.internal.ads.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConsentFormListener implements FormDismissedListener {
    public final QuavaNorActivity activity;

    public ConsentFormListener(QuavaNorActivity quavaNorActivity) {
        this.activity = quavaNorActivity;
    }

    @Override
    public final void onDismissed(ConsentError error) {
        QuavaNorActivity quavaNorActivity = this.activity;
        // A null error, as passed when consent was already resolved, is not logged.
        if (error != null) {
            Log.w("QuavaNorActivity", "OnConsentFormDismissedListener");
            Log.w("QuavaNorActivity", error.code + ": " + error.message);
        }
        quavaNorActivity.consentInformation.refresh();
        if (!quavaNorActivity.consentInformation.canRequestAds()) {
            Log.w("QuavaNorActivity", "consentInformation.canRequestAds() == False");
            return;
        }
        Log.i("QuavaNorActivity", "Entering initializeMobileAdsSdk()");
        // Only the first caller flips ready to true, so later dismissals skip the whole
        // initialization and ad request.
        if (quavaNorActivity.ready.getAndSet(true)) {
            return;
        }
        Log.i("QuavaNorActivity", "Loading Ad");
        AdsInitListener initListener = new AdsInitListener();
        AdsSettingManager manager = AdsSettingManager.getInstance();
        // an initialization already running or done only queues or notifies the listener
        initialize:
        {
            // The check and the initializing flag are set under one lock, so concurrent callers
            // cannot both start initialization.
            synchronized (manager.lock) {
                if (manager.initializing) {
                    manager.pendingListeners.add(initListener);
                    break initialize;
                }
                if (manager.initialized) {
                    // An already initialized manager only gets notifyReady; the new listener is
                    // not queued.
                    manager.notifyReady();
                    break initialize;
                }
                manager.initializing = true;
                manager.pendingListeners.add(initListener);
            }
            synchronized (manager.settingsLock) {
                try {
                    manager.connect(quavaNorActivity);
                    manager.client.setStatusListener(new InitStatusListener(0, manager));
                    manager.client.setAdapterCreator(new db());
                } catch (RemoteException e2) {
                    AdsLog.error("MobileAdsSettingManager initialization failed", e2);
                }
                b8.a(quavaNorActivity);
                // Three outcomes: startInit on the background executor, on the secondary executor,
                // or directly on this thread when neither pair of Boolean conditions holds.
                if (((Boolean) B8.a.s()).booleanValue() && ((Boolean) FlagRegistry.INSTANCE.store.getValue(b8.hb)).booleanValue()) {
                    AdsLog.debug("Initializing on bg thread");
                    AdsExecutors.backgroundExecutor.execute(new InitRunnable(manager, 0));
                } else if (((Boolean) B8.b.s()).booleanValue() && ((Boolean) FlagRegistry.INSTANCE.store.getValue(b8.hb)).booleanValue()) {
                    AdsExecutors.secondaryExecutor.execute(new InitRunnable(manager, 1));
                } else {
                    AdsLog.debug("Initializing on calling thread");
                    manager.startInit();
                }
                new InitWorker(quavaNorActivity);
                new InitWorker(quavaNorActivity);
                new InitWorker(quavaNorActivity);
            }
        }
        // break initialize leaves only the labeled block, so this request setup runs on every path
        // past the ready check.
        ArrayList testDeviceIds = new ArrayList();
        List singletonList = Collections.singletonList("YOUR_TEST_DEVICE_ID");
        testDeviceIds.clear();
        if (singletonList != null) {
            testDeviceIds.addAll(singletonList);
        }
        MobileAds.a(new RequestSettings(testDeviceIds));
        quavaNorActivity.adView = (AdView) quavaNorActivity.findViewById(R.id.adView);
        quavaNorActivity.adView.b(new AdRequestData(new ValueHolder(9)));
    }
}
