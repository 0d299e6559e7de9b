/*
 * Performs long division of two decimal strings on an IBoard, one quotient digit at a time, with
 * an explanation for each step. The constructor turns the divisor into a whole number by shifting
 * both points, so only the dividend keeps a point. setup writes the dividend and the divisor in
 * row 1. execute finds the first part of the dividend that reaches the divisor; for each quotient
 * digit it writes that digit, the remainder below the part and the next dividend digit brought
 * down beside it. BigInteger does the actual division, and the digit-wise subtraction only builds
 * the remainder that is shown.
 */
package com.quavanor;

import android.util.Log;

import java.math.BigInteger;

public class Division extends Operation {

    private static final String TAG = "Division";

    private static final int ROW_OPERANDS = 1;
    private static final int COL_DIVIDEND = 0;
    /**
     * Also the first remainder row: remainders sit left of the quotient, in row 2 + s.
     */
    static final int ROW_QUOTIENT = 2;

    /**
     * Index in sDividend of the first decimal digit once the divisor's decimals have been shifted
     * in.
     */
    private int iDividendPoint;

    private String sDivisor;
    String sDividend;

    /**
     * The divisor's decimals are removed by shifting the dividend's point right by the same count,
     * appending zeros when the dividend has too few. E.g. 1.5 / 0.25 becomes "150" / "25" with
     * point index 3, equal to the length, so no point falls inside the dividend.
     */
    Division(String dividend, String divisor) {
        sDividend = dividend;
        sDivisor = divisor;
        int decimalCount = 0;
        int ixDecimalPoint = NumberUtils.findDecimalPoint(sDivisor);
        if (ixDecimalPoint >= 0) {
            // Counts the digits after the divisor's point, e.g. 0.25 gives 2.
            decimalCount = sDivisor.length() - ixDecimalPoint - 1;
            sDivisor = NumberUtils.removePoint(sDivisor);
        }
        // Leading zeros, as 0.05 leaves in "005", would put remainder digits left of the board.
        sDivisor = new BigInteger(sDivisor).toString();
        sDividend = NumberUtils.fixCornerDecimalPoint(sDividend);
        iDividendPoint = NumberUtils.findDecimalPoint(sDividend);
        if (iDividendPoint > 0) {
            String[] arrDivParts = sDividend.split("\\.");
            sDividend = arrDivParts[0] + arrDivParts[1];
            // The dividend has enough decimals for the shift: 12.345 / 0.5 gives "12345" with
            // point index 2 + 1 = 3, i.e. 123.45 / 5.
            if (decimalCount <= arrDivParts[1].length()) {
                iDividendPoint += decimalCount;
                decimalCount = 0;
            } else {
                // Too few decimals: the point moves past the last digit, and the missing count of
                // zeros is appended below.
                iDividendPoint += decimalCount;
                decimalCount = decimalCount - arrDivParts[1].length();
            }
        }

        // Also runs when the dividend has no point, e.g. 3 / 0.5 makes "30" while iDividendPoint
        // keeps its no-point value.
        for (int i = 0; i < decimalCount; i++) {
            sDividend += "0";
        }
    }

    @Override
    public void setup(IBoard board) {
        int startCol = COL_DIVIDEND;
        for (int i = 0; i < sDividend.length(); i++) {
            // The point mark sits on the first decimal digit; an index equal to the length, as
            // after appending zeros, places none.
            if (i == iDividendPoint) {
                board.putMark(new DivisionMark(DivisionMark.TYPE_DIVIDEND_POINT,
                        startCol + i, ROW_OPERANDS, 1));
            }
            board.putChar(startCol + i, ROW_OPERANDS, sDividend.substring(i, i + 1));
        }
        // One blank column separates the dividend from the divisor.
        board.putChar(startCol + sDividend.length(), ROW_OPERANDS, " ");

        startCol += sDividend.length() + 1;
        for (int i = 0; i < sDivisor.length(); i++) {
            board.putChar(startCol + i, ROW_OPERANDS, sDivisor.substring(i, i + 1));
        }
        // The separator covers the divisor, or dividend length - divisor length + 1 columns if
        // that is more; e.g. "150" / "25" gives max(2, 2) = 2.
        board.putMark(new DivisionMark(DivisionMark.TYPE_DIVISION_SEPARATOR, startCol, ROW_OPERANDS,
                Math.max(sDivisor.length(),
                    sDividend.length() - sDivisor.length() + 1)));
        board.setupDone();
    }

    @Override
    public void execute(IBoard board) {
        BigInteger bigDivisor = new BigInteger(sDivisor);
        int iSplitPos = 1;
        int zerosInserted = 0;
        BigInteger bigSplit = new BigInteger(sDividend.substring(0, iSplitPos));
        // Grows the first part one digit at a time until it reaches the divisor or uses the whole
        // dividend. Each step past the point writes a 0 quotient digit, and the quotient point
        // mark goes after the first of them. E.g. "125" with point 1 and divisor 5 writes "0",
        // marks the point and stops at 12.
        while (bigSplit.compareTo(bigDivisor) < 0 && iSplitPos < sDividend.length()) {
            iSplitPos++;
            if (iDividendPoint > 0) {
                if (iSplitPos > iDividendPoint) {
                    int col = COL_DIVIDEND + sDividend.length() + zerosInserted;
                    board.putChar(col, ROW_QUOTIENT, "0");
                    if (iSplitPos == iDividendPoint + 1) {
                        board.putMark(new DivisionMark(DivisionMark.TYPE_QUOTIENT_POINT, col + 1, ROW_QUOTIENT, 0));
                    }
                    zerosInserted++;
                }
            }
            bigSplit = new BigInteger(sDividend.substring(0, iSplitPos));
        }

        // Null explanation when even the whole dividend is below the divisor.
        StepInfo stepInfoStart = createStepInfoStart(sDividend.substring(0, iSplitPos), sDivisor);
        board.putMark(new DivisionMark(DivisionMark.TYPE_DIVISION_START, COL_DIVIDEND, ROW_OPERANDS, iSplitPos, stepInfoStart));

        BigInteger bigPart = bigSplit;
        // One quotient digit for the first part and one for each dividend digit after it; "125"
        // split at 2 gives two digits, 2 and 5.
        int iQuotientLength = sDividend.length() - iSplitPos + 1;
        // A remainder is below the divisor, so it never has more digits than the divisor; each
        // step writes exactly that many cells.
        int iMarkLength = sDivisor.length();

        for (int s = 0; s < iQuotientLength; s++) {
            String strPart = String.valueOf(bigPart);
            int lenPart = strPart.length();

            DivisionStep divStep = new DivisionStep(bigPart, bigDivisor);
            // Each quotient digit is 0 to 9. The first part is the shortest prefix that reaches
            // the divisor, and each later part is remainder × 10 + digit with remainder < divisor,
            // so every part is under 10 × divisor. A zero divisor makes divideAndRemainder throw
            // ArithmeticException.
            BigInteger quotDigit = divStep.doStep();

            StepInfo stepInfoDiv = createStepInfoDiv(bigPart.toString(),
                    bigDivisor.toString(),
                    quotDigit.toString());

            // Quotient digits run left to right from just after the dividend's last column,
            // shifted by the leading zeros already written.
            int xQuotPos = COL_DIVIDEND + sDividend.length() + zerosInserted + s;
            StepInfo.Marker quotDigitMark = new StepInfo.Marker(xQuotPos, ROW_QUOTIENT);
            board.putChar(xQuotPos, ROW_QUOTIENT, String.valueOf(quotDigit), stepInfoDiv);
            if (s < iQuotientLength - 1) {
                BigInteger remainTimes10 = divStep.remain.multiply(BigInteger.valueOf(10));
                // The next part is the remainder with the next unused dividend digit appended,
                // e.g. remainder 2 and digit 5 give 25; the last step keeps the bare remainder.
                bigPart = remainTimes10.add(new BigInteger(sDividend.substring(iSplitPos, iSplitPos + 1)));
            } else {
                bigPart = divStep.remain;
            }

            String strRemain = String.valueOf(divStep.remain);
            int lenRemain = strRemain.length();

            // Rebuilds the remainder from the right as in written subtraction: part digit minus
            // (quotient digit × divisor digit + carry from the previous column).
            int carry = 0;
            for (int i = 1; i <= iMarkLength; i++) {
                String digitOperand2 = sDivisor.substring(iMarkLength - i, iMarkLength - i + 1);
                StepInfo.Marker divisorDigitMark = new StepInfo.Marker(COL_DIVIDEND + sDividend.length() + 1 + iMarkLength - i, 1);
                NumberUtils.PartialResult prOperation = NumberUtils.multiply(String.valueOf(quotDigit), digitOperand2);
                prOperation.add(String.valueOf(carry));
                // Part digits beyond its left end count as 0.
                int ixPart = lenPart - i;
                String digitPart = (ixPart >= 0 ? strPart.substring(ixPart, ixPart + 1) : "0");
                NumberUtils.PartialResult prResult = prOperation.substractFrom(digitPart);
                int correctDigit = prResult.value;
                String strRes = String.valueOf(correctDigit);

                int ixRemain = lenRemain - i;
                if (ixRemain >= 0) {
                    String digitRemain = strRemain.substring(ixRemain, ixRemain + 1);
                    // A mismatch with the BigInteger remainder is only logged; the digit-wise
                    // value is still what gets written.
                    if (!strRes.equals(digitRemain)) {
                        Log.e(TAG, "ERROR: " + strRes + "!=" + digitRemain);
                    }
                }

                // Remainder digits are right-aligned under the current part, whose last digit is
                // in column iSplitPos - 1.
                int xRemainPos = COL_DIVIDEND + iSplitPos - i;
                // Points at the part digit one row above.
                StepInfo.Marker remainPos = new StepInfo.Marker(xRemainPos, s + 1);

                StepInfo stepInfoRemain = createStepInfoRemain(quotDigit.toString(),
                        digitOperand2,
                        carry,
                        digitPart,
                        strRes,
                        prResult.carry,
                        quotDigitMark, divisorDigitMark, remainPos);
                // Updated only after the explanation is built, so the explanation shows the
                // incoming carry.
                carry = prResult.carry;
                board.putChar(xRemainPos, 2 + s, strRes, stepInfoRemain);
            }
            if (s < iQuotientLength - 1) {
                String strRemainShortened = String.valueOf(bigPart);
                int lenRemainShortened = strRemainShortened.length();
                // The last digit of the new part is the dividend digit at index iSplitPos, which
                // is brought down beside the remainder.
                String digitRemainShort = strRemainShortened.substring(lenRemainShortened - 1, lenRemainShortened);
                int xShortPos = COL_DIVIDEND + iSplitPos;
                StepInfo stepInfo = createInfoDigitDown(digitRemainShort, new StepInfo.Marker(xShortPos, 1));
                board.putChar(xShortPos, 2 + s, digitRemainShort, stepInfo);
                iSplitPos++;
                // If the digit just brought down is the dividend's first decimal, the next
                // quotient digit is the first decimal, so a size-0 point mark goes at its column.
                // No mark appears when every digit is an integer digit, because iSplitPos never
                // reaches iDividendPoint + 1.
                if (iSplitPos == iDividendPoint + 1) {
                    int col = COL_DIVIDEND + sDividend.length() + zerosInserted + s + 1;
                    board.putMark(new DivisionMark(DivisionMark.TYPE_QUOTIENT_POINT, col, ROW_QUOTIENT, 0));
                }
            } else {
                // Underlines the final remainder over the divisor's width, ending under the last
                // part digit.
                board.putMark(new DivisionMark(DivisionMark.TYPE_REMAIN,
                        COL_DIVIDEND + iSplitPos - iMarkLength, 2 + s, iMarkLength));
            }
        }
    }

    /**
     * Returns null unless the first part reaches the divisor, in which case the start mark carries
     * no explanation.
     */
    private StepInfo createStepInfoStart(String s1, String s2) {
        StepInfo stepInfo = null;
        BigInteger b1 = new BigInteger(s1);
        BigInteger b2 = new BigInteger(s2);
        if (b1.compareTo(b2) >= 0) {
            stepInfo = new StepInfo();
            stepInfo.addToken(s1 + " \u2265 " + s2);
        }
        return stepInfo;
    }

    private StepInfo createStepInfoDiv(String s1, String s2, String strQuot) {
        StepInfo stepInfo = new StepInfo();
        stepInfo.addToken(s1 + "/" + s2 + " = ");
        stepInfo.addResultToken(strQuot);
        return stepInfo;
    }

    /**
     * Token order: outgoing carry first, then e.g. "7-((3×5)", "+1", ")" for part digit 7,
     * quotient digit 3, divisor digit 5 and incoming carry 1, then " = " and the remainder digit.
     */
    private StepInfo createStepInfoRemain(String s1, String s2, int carry,
                               String dig3, String strRes, int carry2,
                               StepInfo.Marker... marks) {
        StepInfo stepInfo = new StepInfo();
        String strOp = s1 + "\u00D7" + s2;
        if (carry2 > 0) {
            stepInfo.addCarryToken("" + carry2);
        }
        if (carry > 0) {
            stepInfo.addToken(dig3 + "-((" + strOp + ")");
            stepInfo.addAddedCarryToken("+" + carry);
            stepInfo.addToken(")");
        } else {
            stepInfo.addToken(dig3 + "-(" + strOp + ")");
        }
        stepInfo.addToken(" = ").addResultToken(strRes);
        for (StepInfo.Marker mark : marks) {
            stepInfo.getMarkers().add(mark);
        }
        return stepInfo;
    }

    /**
     * Shows a down arrow with the digit and highlights that digit's cell in the dividend row.
     */
    private StepInfo createInfoDigitDown(String descendedDigit, StepInfo.Marker pos) {
        StepInfo info = new StepInfo();
        info.addToken("\u2193 ");
        info.addResultToken(descendedDigit);
        info.getMarkers().add(pos);
        return info;
    }

    /**
     * quotDigit and remain stay null until doStep runs, so call it before reading them.
     */
    static class DivisionStep {
        final BigInteger divPart;
        final BigInteger divisor;
        BigInteger quotDigit;
        BigInteger remain;

        DivisionStep(BigInteger part, BigInteger divisor) {
            divPart = part;
            this.divisor = divisor;
        }

        BigInteger doStep() {
            BigInteger[] quotAndRemainder = divPart.divideAndRemainder(divisor);
            quotDigit = quotAndRemainder[0];
            remain = quotAndRemainder[1];
            return quotDigit;
        }
    }
}
