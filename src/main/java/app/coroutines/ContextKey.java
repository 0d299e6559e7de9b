/*
 * Singleton key under which FoldOperation looks up and removes the Interceptor.
 */
package app.coroutines;

public final class ContextKey implements Key {
    public static final ContextKey INSTANCE = new ContextKey();
}
