/*
 * Lays out and works through a written, column-by-column decimal subtraction on an IBoard. The
 * constructor turns both operands into bare digit strings, records where each decimal point was,
 * and right-pads the operand with fewer decimals with zeros so that columns line up by place
 * value. setup must run before execute, because it draws both rows, the sign and the separator and
 * sets iMaxX, which execute uses to place the result.
 */
package com.quavanor;

public class Subtraction extends Operation {

    private static final String SIGN = "-";
    private String sMinuend, sSubtrahend;
    /**
     * Index of each operand's decimal point as returned by findDecimalPoint, or -1 when the
     * operand has none.
     */
    private int iPointMinuend, iPointSubtrahend;
    private int iMaxX;
    /**
     * Larger of the two operands' decimal counts; execute places the result point after this many
     * columns from the right.
     */
    private final int iResultDecimals;
    private static final int ROW_MINUEND = 1;
    private static final int ROW_SUBTRAHEND = 2;
    private static final int ROW_RESULT_BASE = 3;

    Subtraction(String minuend, String subtrahend) {

        sMinuend = NumberUtils.deLocalizeDecimal(NumberUtils.fixCornerDecimalPoint(minuend));
        sSubtrahend = NumberUtils.deLocalizeDecimal(NumberUtils.fixCornerDecimalPoint(subtrahend));

        iPointMinuend = NumberUtils.findDecimalPoint(sMinuend);
        iPointSubtrahend = NumberUtils.findDecimalPoint(sSubtrahend);

        sMinuend = NumberUtils.removePoint(sMinuend);
        sSubtrahend = NumberUtils.removePoint(sSubtrahend);

        // The decimal count is the number of digits from the point index to the end once the point
        // is removed; without a point it is 0.
        int decimalsMinuend = (iPointMinuend == -1) ? 0 : sMinuend.length() - iPointMinuend;
        int decimalsSubtrahend = (iPointSubtrahend == -1) ? 0 : sSubtrahend.length() - iPointSubtrahend;
        iResultDecimals = Math.max(decimalsMinuend, decimalsSubtrahend);

        // pad the operand with fewer decimals so both have the same number of decimal digits
        if (decimalsMinuend != decimalsSubtrahend) {
            // Difference in decimal counts; for example, 1 and 3 decimals append two zeros to the
            // shorter side.
            int i = Math.abs(Math.max(decimalsSubtrahend, 0) - Math.max(decimalsMinuend, 0));
            StringBuilder padBuilder = new StringBuilder();
            for (int j = 0; j < i; j++) {
                padBuilder.append("0");
            }
            if (decimalsMinuend < decimalsSubtrahend) {
                if (iPointMinuend == -1)
                    iPointMinuend = minuend.length();
                sMinuend += padBuilder.toString();
            } else {
                if (iPointSubtrahend == -1)
                    iPointSubtrahend = subtrahend.length();
                sSubtrahend += padBuilder.toString();
            }
        }
    }

    @Override
    public void setup(IBoard board) {
        int lenMinuend = sMinuend.length();
        int lenSubtrahend = sSubtrahend.length();
        // One column wider than the longer operand, so the sign fits left of its first digit;
        // every row's last digit sits at column iMaxX.
        iMaxX = Math.max(lenMinuend, lenSubtrahend) + 1;
        // dump minuend
        int i = lenMinuend - 1;
        while (i >= 0) {
            // Right-aligns each digit: index i lands at iMaxX - (len - i - 1), so a 3-digit row
            // with iMaxX 4 fills columns 2 to 4.
            board.putChar(iMaxX - (lenMinuend - i - 1), ROW_MINUEND, sMinuend.substring(i, i + 1));
            if (i == iPointMinuend)
                board.putMark(new SubtractionMark(SubtractionMark.TYPE_SUBTRACTION_MINUEND_POINT, iMaxX - (lenMinuend - i - 1), ROW_MINUEND, 1));
            i--;
        }
        // dump subtrahend
        i = lenSubtrahend - 1;
        while (i >= 0) {
            board.putChar(iMaxX - (lenSubtrahend - i - 1), ROW_SUBTRAHEND, sSubtrahend.substring(i, i + 1));
            if (i == iPointSubtrahend)
                board.putMark(new SubtractionMark(SubtractionMark.TYPE_SUBTRACTION_SUBTRAHEND_POINT, iMaxX - (lenSubtrahend - i - 1), ROW_SUBTRAHEND, 1));
            i--;
        }
        // dump sign
        board.putChar(Math.max(0, iMaxX - Math.max(lenMinuend, lenSubtrahend)), ROW_SUBTRAHEND, SIGN);
        board.putMark(new SubtractionMark(SubtractionMark.TYPE_SUBTRACTION_RESULT_SEPARATOR, iMaxX - Math.max(lenMinuend, lenSubtrahend) + 1, ROW_SUBTRAHEND, Math.max(lenMinuend, lenSubtrahend)));
        board.setupDone();
    }

    /**
     * Do the operation, column by column from the rightmost digit, e.g.
     * <p>
     * 123456.78
     * -654321.00
     */
    @Override
    public void execute(IBoard board) {
        int lenMinuend = sMinuend.length();
        int lenSubstrahend = sSubtrahend.length();
        int max = Math.max(lenMinuend, lenSubstrahend);
        int carry = 0;
        int pos = 0;
        // pos 0 is the rightmost column. A shorter operand contributes "0" past its length and
        // gets no marker there.
        while (pos < max) {
            NumberUtils.PartialResult r = new NumberUtils.PartialResult();
            // extract from the minuend
            String digitMinuend = "0";
            if (pos < lenMinuend)
                digitMinuend = sMinuend.substring(lenMinuend - pos - 1, lenMinuend - pos);
            StepInfo.Marker[] markers = new StepInfo.Marker[2];
            markers[0] = pos < lenMinuend ? new StepInfo.Marker(iMaxX - pos, ROW_MINUEND) : null;
            // extract from the subtrahend
            String digitSubtrahend = "0";
            if (pos < lenSubstrahend) {
                digitSubtrahend = sSubtrahend.substring(lenSubstrahend - pos - 1, lenSubstrahend - pos);
            }
            markers[1] = pos < lenSubstrahend ? new StepInfo.Marker(iMaxX - pos, ROW_SUBTRAHEND) : null;
            // subtract the subtrahend digit plus the carry
            r.value = Integer.parseInt(digitSubtrahend);
            r.add(String.valueOf(carry));
            NumberUtils.PartialResult pr = r.substractFrom(digitMinuend);
            StepInfo info = createInfoSubst(pr.carry, digitMinuend, digitSubtrahend, carry, pr.value, markers);
            carry = pr.carry;
            board.putChar(iMaxX - pos, ROW_RESULT_BASE, String.valueOf(pr.value), info);
            int newPos = pos + 1;
            // Marks the column that holds the last decimal digit; for example, with two result
            // decimals it lands at iMaxX - 1. With no decimals it is never placed, because newPos
            // starts at 1.
            if (newPos == iResultDecimals) {
                board.putMark(new SubtractionMark(SubtractionMark.TYPE_SUBTRACTION_RESULT_POINT, iMaxX - pos, ROW_RESULT_BASE, 1));
            }
            pos = newPos;
        }
    }

    /**
     * Orders the step tokens as the outgoing borrow if any, "minuend - subtrahend", the incoming
     * borrow if any, then " = " and the digit. Null markers are skipped, so only columns with a
     * real operand digit are highlighted.
     */
    private StepInfo createInfoSubst(int carry,
                                     String digitMinuend,
                                     String digitSubtrahend,
                                     int carryFrom,
                                     int resultDigit,
                                     StepInfo.Marker... markers) {
        StepInfo info = new StepInfo();
        if (carry > 0)
            info.addCarryToken(String.valueOf(carry));
        info.addToken(digitMinuend + " - " + digitSubtrahend);
        if (carryFrom > 0)
            info.addAddedCarryToken(" - " + carryFrom);
        info.addToken(" = ");
        info.addResultToken(String.valueOf(resultDigit));
        for (StepInfo.Marker s : markers) {
            if (s != null)
                info.getMarkers().add(s);
        }
        return info;
    }
}
