/*
 * Runs after consent information updates successfully and either goes straight to the dismissal
 * listener or loads a consent form for it. A resolved status calls ConsentFormListener.onDismissed
 * with no error at once. Otherwise it assembles a FormLoader from providers held by the
 * ConsentComponent and loads it, with showTask for success and failureCallback for errors. Both
 * paths end at the same listener, which decides whether ads can be requested.
 */
package R;

import adsclient.ComponentFactory;
import callbacks.Callback;
import consent.CachedProvider;
import consent.ConsentComponent;
import consent.ConsentStatus;
import consent.ErrorBuilder;
import consent.FormComponentHolder;
import consent.FormLoader;
import consent.FormManager;
import consent.FormSource;
import consent.ProviderSource;
import consent.ThreadGuard;
import listeners.UpdateSuccessListener;
import misc.ValueHolder;
import tasks.ListBundle;
import tasks.Task;

import com.quavanor.QuavaNorActivity;

public final class ConsentFormLauncher implements UpdateSuccessListener {
    public final QuavaNorActivity activity;

    public ConsentFormLauncher(QuavaNorActivity quavaNorActivity) {
        this.activity = quavaNorActivity;
    }

    @Override
    public final void onSuccess() {
        ConsentFormListener listener = new ConsentFormListener(activity);
        if (((ConsentStatus) ((CachedProvider) ConsentComponent.from(activity).statusProvider).get()).isResolved()) {
            listener.onDismissed(null);
        } else {
            FormManager formManager = (FormManager) ((CachedProvider) ConsentComponent.from(activity).formManagerProvider).get();
            ThreadGuard.check();
            Task showTask = new Task(2, activity, listener);
            Callback failureCallback = new Callback(5, listener);
            ThreadGuard.check();
            FormSource source = (FormSource) formManager.currentSource.get();
            if (source == null) {
                // With no current form source, no loader is built; the failure callback receives
                // an error with code 3 at once.
                failureCallback.deliver(new ErrorBuilder("No available form can be built.", 3).build());
            } else {
                FormComponentHolder holder = (FormComponentHolder) formManager.componentProvider.get();
                ConsentComponent component = holder.component;
                ValueHolder application = (ValueHolder) component.application;
                CachedProvider sourceProvider = CachedProvider.of(new ProviderSource(application, 1));
                ValueHolder sourceHolder = new ValueHolder(7, source);
                // Created without a target because bindFactory needs it before loaderProvider
                // exists, while loaderProvider itself wraps bindTask built from bindFactory;
                // setting the target below closes this cycle.
                Callback loaderCallback = new Callback(6);
                CachedProvider sharedProvider = (CachedProvider) component.sharedProvider;
                ComponentFactory bindFactory = new ComponentFactory(application, sourceProvider,
                        (CachedProvider) component.settingsProvider, (ListBundle) component.listBundle, loaderCallback,
                        sharedProvider, 2);
                Task bindTask = new Task(3, sourceProvider, bindFactory);
                CachedProvider loaderProvider = CachedProvider.of(new ComponentFactory(application,
                        (CachedProvider) component.loaderProvider, sourceProvider, sharedProvider, sourceHolder, bindTask, 1));
                // the loader callback may only be bound once
                if (loaderCallback.target != null) {
                    throw new IllegalStateException();
                }
                // Binding has to come before resolve on the next line, which yields the FormLoader
                // through this callback.
                loaderCallback.target = loaderProvider;
                ((FormLoader) loaderCallback.resolve()).load(showTask, failureCallback);
            }
        }
    }
}
