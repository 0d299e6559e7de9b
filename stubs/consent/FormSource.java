package consent;

/** Stand-in for the consent form that a consent update offers; the stand-in's forms are blank. */
public final class FormSource {
}
