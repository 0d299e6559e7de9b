package misc;

/** Stand-in for the SDKs' holder of one value of a kind (null when it holds none). */
public final class ValueHolder {
    public final int kind;
    public final Object value;

    public ValueHolder(int kind) {
        this(kind, null);
    }

    public ValueHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
