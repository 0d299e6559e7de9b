package consent;

import errors.ConsentError;

/** Stand-in for the consent SDK's error factory. */
public final class ErrorBuilder {
    private final String message;
    private final int code;

    public ErrorBuilder(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public ConsentError build() {
        return new ConsentError(code, message);
    }
}
