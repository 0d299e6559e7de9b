package adrequest;

import misc.ValueHolder;

/** Stand-in for the ads SDK's ad request. */
public final class AdRequestData {
    public final ValueHolder builder;

    public AdRequestData(ValueHolder builder) {
        this.builder = builder;
    }
}
