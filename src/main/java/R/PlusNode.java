/*
 * TextNode subtype added by RichText.appendOperator, which also sets hasOperator.
 */
package R;

public final class PlusNode extends TextNode {
    public PlusNode(String str) {
        super(str);
    }
}
