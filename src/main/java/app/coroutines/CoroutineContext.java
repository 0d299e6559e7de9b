/*
 * Keyed set of Elements that supports lookup, removal by key, combination and folding over its
 * elements.
 */
package app.coroutines;

import functions.BinaryFunction;

public interface CoroutineContext {
    Object fold(Object obj, BinaryFunction operation);

    Element get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
