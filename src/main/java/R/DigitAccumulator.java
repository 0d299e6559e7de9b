/*
 * Accumulates decimal digits: low keeps a single digit, and high collects the carries.
 */
package R;

public final class DigitAccumulator {
    public int high;
    public int low;

    public DigitAccumulator(int low, int high) {
        this.low = low;
        this.high = high;
    }

    public void add(String val) {
        int b = low;
        // e.g. low 7 plus "5" gives 12, so low becomes 2 and high grows by 1; a non-numeric string
        // throws NumberFormatException.
        int newVal = b + (Integer.parseInt(val));
        low = newVal % 10;
        high = high + newVal / 10;
    }

    public int getValue() {
        // high is mapped through a fixed table; any value not listed returns 0.
        switch(high) {
            case 2: {
                return 10;
            }
            case 5: {
                return 11;
            }
            case 22: {
                return 1073741824;
            }
            case 23: {
                return 15;
            }
            case 29: {
                return 12;
            }
            case 42: {
                return 16;
            }
            default: {
                return 0;
            }
        }
    }

    public DigitAccumulator() {
    }
}
