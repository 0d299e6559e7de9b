package adsclient;

/** Stand-in for the ads SDK's listener of the end of its initialisation. */
public interface InitCompleteListener {
    void onInitializationComplete();
}
