/*
 * Base for a context element that is a context of its own and holds one key. get, minusKey and
 * plus delegate to CoreUtils helpers with this element. fold applies the operation once, with the
 * initial value and this element.
 */
package app.coroutines;

import base.CoreUtils;
import functions.BinaryFunction;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return CoreUtils.minusElementKey(this, key);
    }

    @Override
    public Element get(Key key) {
        return CoreUtils.getElementByKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoreUtils.plusContext(this, coroutineContext);
    }

    @Override
    public final Object fold(Object obj, BinaryFunction operation) {
        return operation.apply(obj, this);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }
}
