package listeners;

/** Stand-in for the consent SDK's listener of a successful consent update. */
public interface UpdateSuccessListener {
    void onSuccess();
}
