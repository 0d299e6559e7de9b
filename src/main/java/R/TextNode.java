/*
 * Base node holding one fixed string; RichText parts are these or subclasses.
 */
package R;

public class TextNode {
    public final String text;

    public TextNode(String str) {
        this.text = str;
    }
}
