package consent;

import java.util.concurrent.Executor;

/**
 * Stand-in for the consent SDK's update executor: a consent update runs at once on the caller's
 * thread, and its answer reaches the listeners through the main thread's queue.
 */
public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
