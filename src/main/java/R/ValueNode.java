/*
 * TextNode subtype added by RichText.appendValue, which also sets hasValue.
 */
package R;

public final class ValueNode extends TextNode {
    public ValueNode(String str) {
        super(str);
    }
}
