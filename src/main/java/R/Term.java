/*
 * Immutable int pair that formula builders copy into RichText.terms unchanged.
 */
package R;

public final class Term {
    public final int index;
    public final int value;

    public Term(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
