/*
 * Splits a number's digits into two-digit groups and builds the RichText formulas shown for
 * multiplication and subtraction steps. The string constructor strips the decimal point and pads
 * the fraction so that the groups align, and nextChunk then walks the digits from the left. The
 * int constructor instead produces a sequence of ids, which generateNewId2 advances by step and
 * checkIdsGenerated guards.
 */
package R;

import numbers.NumberUtils;
import strings.StringUtils;

import java.util.Collections;

public final class DecimalTokenizer {
    public Object currentId;
    public int length;
    public int position;
    public String text;
    public int step;

    public DecimalTokenizer(int denominator, int pos, int length) {
        String prefix;
        // Integer.MIN_VALUE means no denominator, so the ids carry no "n/" prefix.
        if(denominator == Integer.MIN_VALUE) {
            prefix = "";
        }
        else {
            prefix = denominator + "/";
        }

        this.text = prefix;
        this.position = pos;
        this.step = length;
        // MIN_VALUE marks that no id has been generated yet; the first generateNewId2 replaces it
        // with position.
        this.length = Integer.MIN_VALUE;
        this.currentId = "";
    }

    public DecimalTokenizer(String str) {
        this.position = 0;
        this.step = 1;
        this.length = -1;
        this.text = str;
        this.currentId = new StringBuilder();
        if(str.indexOf(".") >= 0) {
            this.text = NumberUtils.normalize(str);
            int dotIndex = this.text.indexOf(".");
            // length records where the point was, counted in digits from the left; without a point
            // it stays -1.
            this.length = dotIndex;
            // pad the fractional part to an even number of digits
            if(dotIndex > 0) {
                // Fraction digits are the text length minus the integer part and the point:
                // "3.141" gives 5 - 1 - 1 = 3, which is odd, so it becomes "3.1410". A point at
                // index 0 skips this padding.
                if((this.text.length() - 1 - dotIndex) % 2 != 0) {
                    this.text += "0";
                }
            }

            this.text = NumberUtils.removeDecimal(this.text);
        }
    }

    /**
     * Builds "(a × b) + carry = [high]low". The brackets and carry appear only when carry is
     * positive, and high only when positive.
     */
    public static RichText productFormula(int carry, int high, int low, String left, String right, Term... terms) {
        RichText richText = new RichText();
        String product = StringUtils.joinOperands(left, " \u00D7 ", right);
        // A positive carry also sets hasOperator through appendOperator; e.g. carry 3, high 3, low
        // 8 gives the parts text, operator " + 3", text " = ", value "3", constant "8".
        if(carry > 0) {
            richText.appendText("(" + product + ")");
            richText.appendOperator(" + " + carry);
        }
        else {
            richText.appendText(product);
        }

        richText.appendText(" = ");
        if(high > 0) {
            richText.appendValue(String.valueOf(high));
        }

        richText.appendConstant(String.valueOf(low));
        Collections.addAll(richText.terms, terms);
        return richText;
    }

    public static RichText carryFormula(int delta) {
        RichText richText = new RichText();
        richText.appendOperator("+" + delta);
        return richText;
    }

    /**
     * Builds "[borrow]a - b - lastBorrow = diff". The borrow and lastBorrow parts appear only when
     * positive.
     */
    public static RichText differenceFormula(int borrow, int lastBorrow, int diff, String minuend, String subtrahend, Term... terms) {
        RichText richText = new RichText();
        if(borrow > 0) {
            richText.appendValue(String.valueOf(borrow));
        }

        richText.appendText(minuend + " - " + subtrahend);
        if(lastBorrow > 0) {
            richText.appendOperator(" - " + lastBorrow);
        }

        richText.appendText(" = ");
        // e.g. borrow 1, lastBorrow 1, diff 4 with "3" and "8" gives value "1", text "3 - 8",
        // operator " - 1", text " = ", constant "4", read as 13 - 8 - 1 = 4.
        richText.appendConstant(String.valueOf(diff));
        Collections.addAll(richText.terms, terms);
        return richText;
    }

    public int getLength() {
        return this.text.length() + 2;
    }

    public String nextChunk() {
        if(this.position >= this.text.length()) {
            return null;
        }

        String chunk;
        if(this.position == 0) {
            // the first chunk takes the odd leading digit, if any
            int headLength = 2 - this.text.length() % 2;
            chunk = this.text.substring(0, headLength);
            this.position += headLength;
        }
        else {
            chunk = this.text.substring(this.position, this.position + 2);
            this.position += 2;
        }

        return chunk;
    }

    public void generateNewId2() {
        // With the int constructor, e.g. (3, 5, 2): text is "3/", the first call sets length 5 and
        // id "3/5", and the next sets 7 and "3/7".
        this.length = this.length == Integer.MIN_VALUE ? this.position:this.length + this.step;
        this.currentId = this.text + this.length;
    }

    public void checkIdsGenerated() {
        // Only the int constructor leaves length at MIN_VALUE, so this throws just until its first
        // generateNewId2.
        if(this.length == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
