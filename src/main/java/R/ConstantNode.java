/*
 * TextNode subtype added by RichText.appendConstant; formula builders use it for the final number.
 */
package R;

public final class ConstantNode extends TextNode {
    public ConstantNode(String str) {
        super(str);
    }
}
