package consent;

import java.util.function.Supplier;

/** Stand-in for the consent SDK's provider that keeps the first value it is given. */
public final class CachedProvider implements Supplier<Object> {
    private final Supplier<?> source;
    private Object value;
    private boolean cached;

    private CachedProvider(Supplier<?> source) {
        this.source = source;
    }

    public static CachedProvider of(Supplier<?> source) {
        return source instanceof CachedProvider ? (CachedProvider) source : new CachedProvider(source);
    }

    @Override
    public synchronized Object get() {
        if (!cached) {
            value = source.get();
            cached = true;
        }
        return value;
    }
}
