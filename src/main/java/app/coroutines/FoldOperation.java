/*
 * Two-argument functions used while folding contexts, chosen by kind. Kind 0 joins element strings
 * with ", ". Kind 1 adds an element to an accumulated context, replacing any element that has the
 * same key. CONCAT_JOINER and MERGE_FOLD are the shared instances.
 */
package app.coroutines;

import functions.BinaryFunction;
import runtime.LambdaBase;
import runtime.NullChecks;

public final class FoldOperation extends LambdaBase implements BinaryFunction {
    public static final FoldOperation CONCAT_JOINER = new FoldOperation(2, 0);
    public static final FoldOperation MERGE_FOLD = new FoldOperation(2, 1);
    public final int kind;

    public FoldOperation(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        int i = this.kind;
        switch (i) {
            case 0:
                String str = (String) obj;
                Element next = (Element) obj2;
                NullChecks.checkParam(str, "acc");
                // e.g. folding A and then B from "" gives "A", then "A, B".
                if (str.length() == 0) {
                    return next.toString();
                }
                return str + ", " + next;
            default:
                CoroutineContext coroutineContext = (CoroutineContext) obj;
                Element element = (Element) obj2;
                NullChecks.checkParam(coroutineContext, "acc");
                // Removing the key first makes the new element replace an old one; if nothing else
                // remains, the element alone is the result.
                CoroutineContext minusKey = coroutineContext.minusKey(element.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (minusKey != emptyContext) {
                    // the interceptor is always kept as the outermost element
                    ContextKey contextKey = ContextKey.INSTANCE;
                    Interceptor interceptor = (Interceptor) minusKey.get(contextKey);
                    if (interceptor == null) {
                        return new JoinedContext((Element) obj2, minusKey);
                    }
                    CoroutineContext minusKey2 = minusKey.minusKey(contextKey);
                    if (minusKey2 == emptyContext) {
                        return new JoinedContext(interceptor, (Element) obj2);
                    }
                    return new JoinedContext(interceptor, new JoinedContext((Element) obj2, minusKey2));
                }
                return obj2;
        }
    }
}
