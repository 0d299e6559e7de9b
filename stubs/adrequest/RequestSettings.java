package adrequest;

import java.util.List;

/** Stand-in for the ads SDK's request configuration. */
public final class RequestSettings {
    public final List<String> testDeviceIds;

    public RequestSettings(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
