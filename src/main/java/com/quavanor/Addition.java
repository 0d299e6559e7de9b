/*
 * Lays out a column addition of any number of decimal addends on an IBoard, then fills in the sum
 * digit by digit. The constructor turns each addend into a digit string without its point and pads
 * every addend to the same number of decimals. That lets setup right-align them in one grid and
 * lets execute walk the columns from right to left. setup must run before execute because it sets
 * iMaxX, the rightmost column both of them use. Each result digit is written with a StepInfo that
 * spells out that column's sum and carry.
 */
package com.quavanor;

import java.util.ArrayList;
import java.util.Arrays;

public class Addition extends Operation {

    private static final String SIGN = "+";
    /**
     * Addend i sits in row ROW_ADDEND1 + i.
     */
    private static final int ROW_ADDEND1 = 1;

    /**
     * Largest decimal count among the addends; every addend is padded to it, and it decides which
     * result column gets the point mark.
     */
    private int iResultDecimals;

    private final ArrayList<String> addendsIn = new ArrayList<String>();
    /**
     * Point-free digit strings padded to iResultDecimals decimals, index-aligned with
     * addendPoints.
     */
    private final ArrayList<String> addends = new ArrayList<String>();
    /**
     * Per addend, the index of its first decimal digit in the point-free string; an addend without
     * a point keeps -1 only when it needed no padding.
     */
    private final ArrayList<Integer> addendPoints = new ArrayList<Integer>();

    /**
     * Length of the longest addend after padding.
     */
    private int iMaxLength;
    /**
     * Rightmost board column; set in setup, where every addend's last digit goes and where execute
     * writes the units of the sum.
     */
    private int iMaxX;

    Addition(String... operands) {
        addendsIn.addAll(Arrays.asList(operands));
        parseAddends();
    }

    private void parseAddends() {
        ArrayList<Integer> decimals = new ArrayList<Integer>();

        for (String addend : addendsIn) {
            String strA = NumberUtils.fixCornerDecimalPoint(addend);
            strA = NumberUtils.deLocalizeDecimal(strA);

            int ixDecimalPointA = NumberUtils.findDecimalPoint(strA);
            addendPoints.add(ixDecimalPointA);

            String strB = NumberUtils.removePoint(strA);
            addends.add(strB);

            // Once the point is removed, the digits from its index to the end are the decimals:
            // "3.25" gives index 1 and "325", so 3 - 1 = 2.
            int decimalCountA = (ixDecimalPointA == -1 ? 0 : strB.length() - ixDecimalPointA);
            decimals.add(decimalCountA);
            iResultDecimals = Math.max(iResultDecimals, decimalCountA);
        }

        // pad every addend with trailing zeros up to the largest decimal count
        for (int i = 0; i < addends.size(); i++) {
            int decimalCountA = decimals.get(i);
            String strB = addends.get(i);
            if (decimalCountA != iResultDecimals) {
                // E.g. a maximum of 2 decimals and "7" with 0 gives two zeros, so the addend
                // becomes "700".
                int padCount = Math.max(iResultDecimals, 0) - Math.max(decimalCountA, 0);
                StringBuilder strBuilder = new StringBuilder();
                for (int c = 0; c < padCount; c++) {
                    strBuilder.append("0");
                }
                // An addend with no point gets one at its current end, before the zeros are
                // appended, so "7" padded to "700" has point index 1 and its point mark lands on
                // the first added zero.
                if (addendPoints.get(i) == -1) {
                    addendPoints.set(i, strB.length());
                }
                strB += strBuilder.toString();
                addends.set(i, strB);
            }
            // Measured after padding, so iMaxLength includes the appended zeros.
            int len = strB.length();
            iMaxLength = Math.max(iMaxLength, len);
        }
    }

    @Override
    public void setup(IBoard board) {
        // The two extra columns hold a possible final carry and, left of it, the sign; with
        // iMaxLength 3 the digits fill columns 3 to 5.
        iMaxX = iMaxLength + 2;
        for (int i = 0; i < addends.size(); i++) {
            String strA = addends.get(i);
            int len = strA.length();
            int ixDecimalPoint = addendPoints.get(i);
            for (int c = len - 1; c >= 0; c--) {
                // Digit c goes len - c - 1 columns left of iMaxX, so with iMaxX 5 the string "700"
                // fills columns 3, 4 and 5.
                board.putChar(iMaxX - (len - c - 1), ROW_ADDEND1 + i,
                        strA.substring(c, c + 1));
                // The point mark sits on the first decimal digit's cell rather than between cells.
                if (c == ixDecimalPoint) {
                    board.putMark(new AdditionMark(
                            AdditionMark.TYPE_ADDITION_ADDEND_POINT,
                            iMaxX - (len - c - 1), ROW_ADDEND1 + i, 1));
                }
            }
        }
        // The sign goes on the last addend's row, one column left of where a final carry can
        // appear.
        board.putChar(Math.max(0, iMaxX - iMaxLength - 1), ROW_ADDEND1 + addends.size() - 1, SIGN);
        // The separator starts at the final-carry column and spans it plus the longest addend.
        board.putMark(new AdditionMark(AdditionMark.TYPE_ADDITION_RESULT_SEPARATOR,
                iMaxX - iMaxLength, ROW_ADDEND1 + addends.size() - 1, iMaxLength + 1));
        board.setupDone();
    }

    @Override
    public void execute(IBoard board) {
        int ixCol, ixRow;
        int iLenCur = iMaxLength;
        int iCarry = 0;

        // The result row lies directly below the last addend.
        ixRow = 1 + addends.size();
        String strDigits[] = new String[addends.size()];
        StepInfo.Marker digitPos[] = new StepInfo.Marker[addends.size()];
        for (ixCol = 0; ixCol < iLenCur; ixCol++) {
            NumberUtils.PartialResult res = new NumberUtils.PartialResult();
            for (int i = 0; i < strDigits.length; i++) {
                String strA = addends.get(i);
                int iLenA = strA.length();
                // Past a shorter addend's left end its digit reads as 0, and it gets no highlight
                // marker.
                String digitA = (ixCol < iLenA ?
                        strA.substring(iLenA - ixCol - 1, iLenA - ixCol)
                        : "0");
                strDigits[i] = digitA;
                digitPos[i] = (ixCol < iLenA ?
                        new StepInfo.Marker(iMaxX - ixCol, ROW_ADDEND1 + i)
                        : null);

            }
            // value starts from the first addend's digit, and each add folds in one more digit and
            // then the incoming carry; value is the digit written here and carry passes to the
            // next column.
            res.value = Integer.parseInt(strDigits[0]);
            for (int i = 1; i < strDigits.length; i++) {
                res.add(strDigits[i]);
            }
            res.add("" + iCarry);

            // Built before iCarry is overwritten, so the step shows the carry that came into this
            // column.
            StepInfo stepInfo = createInfoAdd(strDigits, "" + iCarry, "" + res.value, "" + res.carry, digitPos);
            iCarry = res.carry;
            board.putChar(iMaxX - ixCol, ixRow, "" + res.value, stepInfo);

            // ixCol counts from the right, so the first decimal digit is in column iResultDecimals
            // - 1; with 2 decimals the mark goes at ixCol 1, and with none no mark is placed.
            if (ixCol + 1 == iResultDecimals) {
                board.putMark(new AdditionMark(AdditionMark.TYPE_ADDITION_RESULT_POINT,
                        iMaxX - ixCol, ixRow, 1));
            }
        }
        // A leftover carry becomes a new leading digit, left of the longest addend.
        if (iCarry > 0) {
            StepInfo info = createInfoCarry("" + iCarry);
            board.putChar(iMaxX - iLenCur, ixRow, "" + iCarry, info);
        }
    }

    /**
     * Digits 3 and 7 with incoming carry 1 give the tokens "(3+7)", "+1", " = ", carry "1" and
     * result "1"; without an incoming carry there are no brackets, and only digits that exist are
     * highlighted.
     */
    private StepInfo createInfoAdd(String[] digit, String strCarry, String strResult, String strSubCarry,
                                   StepInfo.Marker[] digitPos) {
        StringBuilder strOp = new StringBuilder();
        for (int c = 0; c < digit.length; c++) {
            if (c != 0) strOp.append("+");
            strOp.append(digit[c]);
        }
        StepInfo info = new StepInfo();
        if (Integer.parseInt(strCarry) > 0) {
            info.addToken("(" + strOp.toString() + ")");
            info.addAddedCarryToken("+" + strCarry);
        } else {
            info.addToken(strOp.toString());
        }
        info.addToken(" = ");
        if (Integer.parseInt(strSubCarry) > 0) {
            info.addCarryToken(strSubCarry);
        }
        info.addResultToken(strResult);
        for (StepInfo.Marker pos : digitPos) {
            if (pos != null) {
                info.getMarkers().add(pos);
            }
        }
        return info;
    }

    private StepInfo createInfoCarry(String strCarry) {
        StepInfo info = new StepInfo();
        info.addAddedCarryToken("+" + strCarry);
        return info;
    }
}
