package adsclient;

import callbacks.Callback;
import consent.CachedProvider;
import consent.ConsentForm;
import consent.ConsentManager;
import consent.FormLoader;
import consent.FormSource;
import misc.ValueHolder;
import tasks.ListBundle;
import tasks.Task;

import java.util.function.Supplier;

/**
 * Stand-in for the SDK's factory of consent form parts. Kind 1 builds the form loader of a
 * source; kind 2 builds a form of the app that the manager provider gives.
 */
public final class ComponentFactory implements Supplier<Object> {
    private final int kind;
    private CachedProvider managerProvider;
    private ValueHolder sourceHolder;
    private Task bindTask;

    public ComponentFactory(ValueHolder application, CachedProvider managerProvider,
            CachedProvider settingsProvider, ListBundle listBundle, Callback loaderCallback,
            CachedProvider sharedProvider, int kind) {
        this.kind = kind;
        this.managerProvider = managerProvider;
    }

    public ComponentFactory(ValueHolder application, CachedProvider loaderProvider,
            CachedProvider managerProvider, CachedProvider sharedProvider, ValueHolder sourceHolder,
            Task bindTask, int kind) {
        this.kind = kind;
        this.sourceHolder = sourceHolder;
        this.bindTask = bindTask;
    }

    @Override
    public Object get() {
        if (kind == 1) {
            return new FormLoader((FormSource) sourceHolder.value, bindTask);
        }
        return new ConsentForm((ConsentManager) managerProvider.get());
    }
}
