package consent;

/** Stand-in for the consent SDK's holder of one of its objects. */
public final class ProviderHolder {
    private final Object value;

    public ProviderHolder(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
