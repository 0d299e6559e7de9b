package numbers;

import R.DigitAccumulator;

/**
 * Rules for the operands as the fields give them. The point rules come from
 * com.quavanor.NumberUtils.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * Drops a trailing point and puts a 0 before a leading one: "12." gives "12", ".5" gives
     * "0.5" and "." gives "0".
     */
    public static String normalize(String input) {
        return com.quavanor.NumberUtils.fixCornerDecimalPoint(input);
    }

    /**
     * Every character that is neither a digit nor a point becomes a point, so "1,5" gives "1.5".
     */
    public static String trim(String input) {
        return com.quavanor.NumberUtils.deLocalizeDecimal(input);
    }

    /** Removes every point: "1.25" gives "125". */
    public static String removeDecimal(String input) {
        return com.quavanor.NumberUtils.removePoint(input);
    }

    /** The product of two digits as its units digit (low) and its tens (high): 7 × 8 gives 6, 5. */
    public static DigitAccumulator digitPair(String a, String b) {
        int product = Integer.parseInt(a) * Integer.parseInt(b);
        return new DigitAccumulator(product % 10, product / 10);
    }
}
