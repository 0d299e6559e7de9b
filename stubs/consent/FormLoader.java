package consent;

import callbacks.Callback;
import tasks.Task;

/**
 * Stand-in for the consent SDK's form loader: it builds the form of its source through the bind
 * task and hands it on. The stand-in's forms always load, so onFailure is never told.
 */
public final class FormLoader {
    private final Task bindTask;

    public FormLoader(FormSource source, Task bindTask) {
        this.bindTask = bindTask;
    }

    public void load(Task onLoaded, Callback onFailure) {
        onLoaded.onLoaded((ConsentForm) bindTask.get());
    }
}
