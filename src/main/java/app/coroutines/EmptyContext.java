/*
 * Context with no elements, acting as the identity for combination. plus returns the other context
 * unchanged, minusKey returns itself, get finds nothing, and fold returns the initial value
 * untouched.
 */
package app.coroutines;

import functions.BinaryFunction;
import runtime.NullChecks;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final CoroutineContext minusKey(Key key) {
        NullChecks.checkParam(key, "key");
        return this;
    }

    @Override
    public final Element get(Key key) {
        NullChecks.checkParam(key, "key");
        return null;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        NullChecks.checkParam(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public final Object fold(Object obj, BinaryFunction operation) {
        return obj;
    }

    @Override
    public final int hashCode() {
        // All instances hash alike; FoldOperation compares against INSTANCE by identity.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
