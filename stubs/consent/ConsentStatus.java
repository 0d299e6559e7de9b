package consent;

/** Stand-in for the consent SDK's view of the consent status. */
public final class ConsentStatus {
    private final ConsentInfo info;

    ConsentStatus(ConsentInfo info) {
        this.info = info;
    }

    /** True once consent is obtained or known not to be required. */
    public boolean isResolved() {
        return info.consentStatus == ConsentInfo.OBTAINED || info.consentStatus == ConsentInfo.NOT_REQUIRED;
    }
}
