package R;

/**
 * Immutable holder of two offsets and a message in both plain and RichText form.
 */
public final class ConsentFormError {
    public final int mStartOffset;
    public final int mEndOffset;
    public final String mMessage;
    public final RichText mRichMessage;

    public ConsentFormError(int startOffset, int endOffset, String message, RichText richMessage) {
        mStartOffset = startOffset;
        this.mEndOffset = endOffset;
        this.mMessage = message;
        this.mRichMessage = richMessage;
    }
}
