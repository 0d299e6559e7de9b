package consent;

/** Stand-in for the consent SDK's holder of the component that builds forms. */
public final class FormComponentHolder {
    public final ConsentComponent component;

    FormComponentHolder(ConsentComponent component) {
        this.component = component;
    }
}
