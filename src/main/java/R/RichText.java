/*
 * Ordered list of typed text nodes forming one formula line, plus a list of Term objects. Each
 * append adds one node at the end. appendOperator and appendValue also set a flag, so readers can
 * tell whether either kind of node was ever added.
 */
package R;

import java.util.ArrayList;

public final class RichText {
    public boolean hasOperator;
    public boolean hasValue;
    public final ArrayList parts;
    public final ArrayList terms;

    public RichText() {
        this.hasValue = false;
        this.hasOperator = false;
        this.parts = new ArrayList();
        this.terms = new ArrayList();
    }

    public final void appendConstant(String text) {
        this.parts.add(new ConstantNode(text));
    }

    public final void appendOperator(String text) {
        this.parts.add(new PlusNode(text));
        this.hasOperator = true;
    }

    public final void appendText(String text) {
        this.parts.add(new TextNode(text));
    }

    public final void appendValue(String text) {
        this.parts.add(new ValueNode(text));
        this.hasValue = true;
    }
}
