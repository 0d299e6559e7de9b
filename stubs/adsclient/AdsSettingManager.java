/*
 * With a status listener set, initialize runs it on the calling thread, so queued listeners are
 * told before startInit returns; calling startInit before connect finds no client.
 */
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK's initialisation manager, one per process. Its client is local: the
 * initialisation completes when it starts, and each queued listener is then told once.
 */
public final class AdsSettingManager {
    private static AdsSettingManager instance;

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<InitCompleteListener> pendingListeners = new ArrayList<>();
    public Client client;

    public static synchronized AdsSettingManager getInstance() {
        if (instance == null) {
            instance = new AdsSettingManager();
        }
        return instance;
    }

    public void connect(Context context) {
        if (client == null) {
            client = new Client();
        }
    }

    public void startInit() {
        client.initialize();
    }

    public void notifyReady() {
        ArrayList<InitCompleteListener> ready;
        synchronized (lock) {
            ready = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (InitCompleteListener listener : ready) {
            listener.onInitializationComplete();
        }
    }

    /** The connection to the ads service. */
    public static final class Client {
        private InitStatusListener statusListener;
        public Object adapterCreator;

        public void setStatusListener(InitStatusListener listener) throws RemoteException {
            this.statusListener = listener;
        }

        public void setAdapterCreator(Object creator) throws RemoteException {
            this.adapterCreator = creator;
        }

        void initialize() {
            if (statusListener != null) {
                statusListener.onInitialized();
            }
        }
    }
}
