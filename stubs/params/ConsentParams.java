package params;

/** Stand-in for the consent SDK's request parameters. */
public final class ConsentParams {
    public final int flags;

    public ConsentParams(int flags) {
        this.flags = flags;
    }
}
