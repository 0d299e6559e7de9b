/*
 * Performs long multiplication of two decimal factors on an IBoard. The constructor records each
 * factor's point index and strips the point, so all the work is on whole-number digit strings.
 * setup right-aligns both factors at column iMaxX, which execute depends on. execute writes one
 * partial product per digit of the second factor, each shifted one column left. When there is more
 * than one, it adds them column by column, reading the digits back from the board. The product's
 * point column comes from both factors' decimal counts, and every written digit has a StepInfo.
 */
package com.quavanor;

import java.util.ArrayList;
import java.util.List;

public class Multiplication extends Operation {

    private static final String SIGN = "\u00D7";
    private static final int ROW_FACTOR1 = 1;
    private static final int ROW_FACTOR2 = 2;
    private static final int ROW_RESULT_BASE = 3;

    private String sFactor1;
    private String sFactor2;
    /**
     * Index of each factor's first decimal digit in its point-free string, found before the point
     * is removed.
     */
    private final int iPointFactor1;
    private final int iPointFactor2;
    private int iMaxX;

    Multiplication(String factor1, String factor2) {
        sFactor1 = NumberUtils.deLocalizeDecimal(NumberUtils.fixCornerDecimalPoint(factor1));
        sFactor2 = NumberUtils.deLocalizeDecimal(NumberUtils.fixCornerDecimalPoint(factor2));
        iPointFactor1 = NumberUtils.findDecimalPoint(sFactor1);
        iPointFactor2 = NumberUtils.findDecimalPoint(sFactor2);
        sFactor1 = NumberUtils.removePoint(sFactor1);
        sFactor2 = NumberUtils.removePoint(sFactor2);
    }

    @Override
    public void setup(IBoard board) {
        int iLen1 = sFactor1.length();
        int iLen2 = sFactor2.length();
        // A product has at most iLen1 + iLen2 digits, so ending at this column leaves room on the
        // left for the shifted partial products.
        iMaxX = iLen1 + iLen2;
        for (int i = iLen1 - 1; i >= 0; i--) {
            // Digit i goes iLen1 - i - 1 columns left of iMaxX; the point mark lands on the first
            // decimal digit.
            board.putChar(iMaxX - (iLen1 - i - 1), ROW_FACTOR1,
                    sFactor1.substring(i, i + 1));
            if (i == iPointFactor1) {
                board.putMark(new MultiplicationMark(
                        203,
                        iMaxX - (iLen1 - i - 1), ROW_FACTOR1, 1));
            }
        }
        for (int i = iLen2 - 1; i >= 0; i--) {
            board.putChar(iMaxX - (iLen2 - i - 1), ROW_FACTOR1 + 1,
                    sFactor2.substring(i, i + 1));
            if (i == iPointFactor2) {
                board.putMark(new MultiplicationMark(
                        204,
                        iMaxX - (iLen2 - i - 1), ROW_FACTOR1 + 1, 1));
            }
        }
        // The sign goes one column left of the longer factor on the second factor's row, and the
        // underline starts at the longer factor's left edge.
        board.putChar(Math.max(0, iMaxX - Math.max(iLen1, iLen2) - 1), ROW_FACTOR2, SIGN);
        board.putMark(new MultiplicationMark(201,
                iMaxX - Math.max(iLen1, iLen2), ROW_FACTOR2, Math.max(iLen1, iLen2) + 1));
        board.setupDone();
    }

    @Override
    public void execute(IBoard board) {
        int iLen1 = sFactor1.length();
        int iLen2 = sFactor2.length();
        // Column of the product's first decimal digit: one past the last column, moved left by
        // each factor's decimal count. E.g. 1.5 × 2.25 gives "15" and "225" with iMaxX 5, so 6 - 1
        // - 2 = 3, and columns 3 to 5 hold decimals.
        int iSumStartPos = iMaxX + 1;
        if (iPointFactor1 > 0) {
            iSumStartPos = iSumStartPos - iLen1 + iPointFactor1;
        }
        if (iPointFactor2 > 0) {
            iSumStartPos = iSumStartPos - iLen2 + iPointFactor2;
        }
        int iCarry = 0;
        // Leftmost column used by any partial product; it starts at iMaxX and only moves left.
        int iResultPartsWidth = iMaxX;
        int ix = iMaxX;
        int iy = 0;
        // Row iy holds factor2's iy-th digit from the right times all of factor1, ending at column
        // iMaxX - iy.
        for (int i = iLen2 - 1; i >= 0; i--) {
            iCarry = 0;
            for (int j = iLen1 - 1; j >= 0; j--) {
                StepInfo.Marker factor1Pos = new StepInfo.Marker(iMaxX - iLen1 + j + 1, ROW_FACTOR1);
                StepInfo.Marker factor2Pos = new StepInfo.Marker(iMaxX - iLen2 + i + 1, ROW_FACTOR2);
                String strDigit1 = sFactor1.substring(j, j + 1);
                String strDigit2 = sFactor2.substring(i, i + 1);
                NumberUtils.PartialResult partRes = NumberUtils.multiply(strDigit1,
                        strDigit2);
                String strCarry = String.valueOf(iCarry);
                partRes.add(strCarry);
                String strValue = String.valueOf(partRes.value);
                String strSubCarry = String.valueOf(partRes.carry);
                StepInfo stepInfo = createInfoMultiply(strDigit1, strDigit2,
                        strCarry, strValue, strSubCarry, factor1Pos, factor2Pos);
                // Updated only after the explanation is built, so the explanation shows the carry
                // that came into this digit.
                iCarry = partRes.carry;
                board.putChar(ix--, iy + ROW_RESULT_BASE, strValue,
                        stepInfo);
            }
            // A leftover carry becomes the row's leading digit.
            if (iCarry > 0) {
                String strCarry = String.valueOf(iCarry);
                StepInfo stepInfo = createInfoCarry(strCarry);
                board.putChar(ix--, iy + ROW_RESULT_BASE, strCarry, stepInfo);
            }
            // ix now sits one left of the last written cell, so ix + 1 is this row's leftmost
            // column.
            iResultPartsWidth = Math.min(iResultPartsWidth, ix + 1);
            iy++;
            ix = iMaxX - iy;
        }
        // A single partial product is already the result; only two or more rows need summing.
        if (iy > 1) {
            // Line under the last partial product, from the leftmost used column to iMaxX.
            board.putMark(new MultiplicationMark(202,
                    iResultPartsWidth, iy - 1 + ROW_RESULT_BASE,
                    iMaxX - iResultPartsWidth + 1));
            iCarry = 0;
            // sum the partial products column by column
            for (int i = iMaxX; i >= iResultPartsWidth; i--) {
                NumberUtils.PartialResult res = new NumberUtils.PartialResult();
                String strCarry = String.valueOf(iCarry);
                res.add(strCarry);
                ArrayList<String> strDigits = new ArrayList<String>();
                ArrayList<StepInfo.Marker> digitPositions = new ArrayList<StepInfo.Marker>();
                for (int j = 0; j < iy; j++) {
                    // Cells a row never wrote are skipped, so nulls and non-digits stay out of the
                    // sum and the explanation.
                    String digit = board.getChar(i, j + ROW_RESULT_BASE);
                    if (digit != null && Character.isDigit(digit.charAt(0))) {
                        res.add(digit);
                        strDigits.add(digit);
                        digitPositions.add(new StepInfo.Marker(i, j + ROW_RESULT_BASE));
                    }
                }
                String strValue = String.valueOf(res.value);
                StepInfo stepInfo = createInfoAdd(strDigits,
                        String.valueOf(iCarry), strValue,
                        String.valueOf(res.carry), digitPositions);
                iCarry = res.carry;
                // The sum goes in the row right after the partial products.
                board.putChar(i, iy + ROW_RESULT_BASE, strValue, stepInfo);
                // With no decimals iSumStartPos is iMaxX + 1, which the loop never reaches, so no
                // point mark is placed.
                if (i == iSumStartPos) {
                    board.putMark(new MultiplicationMark(205,
                            i, iy + ROW_RESULT_BASE, 1));
                }
            }
            if (iCarry > 0) {
                StepInfo stepInfo = createInfoCarry(String.valueOf(iCarry));
                board.putChar(iResultPartsWidth - 1, iy + ROW_RESULT_BASE,
                        String.valueOf(iCarry), stepInfo);
            }
        } else if (iPointFactor1 > 0) {
            // With a one-digit second factor the single row is the result, and only factor1's
            // point decides the mark, at factor1's first decimal column.
            board.putMark(new MultiplicationMark(205,
                    iMaxX - iLen1 + iPointFactor1 + 1, ROW_RESULT_BASE, 1));
        }
    }

    /**
     * Digits 3 and 4 with incoming carry 2 give "(3×4)", "+2", " = ", carry "1" and result "4";
     * without an incoming carry the brackets are left out.
     */
    private StepInfo createInfoMultiply(String strDigit1,
                                        String strDigit2, String strCarry, String strValue,
                                        String strSubCarry, StepInfo.Marker... marks) {
        String strOp = strDigit1 + SIGN + strDigit2;
        StepInfo stepInfo = new StepInfo();
        if (Integer.parseInt(strCarry) > 0) {
            stepInfo.addToken("(" + strOp + ")");
            stepInfo.addAddedCarryToken("+" + strCarry);
        } else {
            stepInfo.addToken(strOp);
        }
        stepInfo.addToken(" = ");
        if (Integer.parseInt(strSubCarry) > 0) {
            stepInfo.addCarryToken(strSubCarry);
        }
        stepInfo.addResultToken(strValue);
        if (marks != null) {
            for (StepInfo.Marker mark : marks) {
                stepInfo.getMarkers().add(mark);
            }
        }
        return stepInfo;
    }

    private StepInfo createInfoAdd(List<String> digits,
                                   String strCarry, String strValue, String strSubCarry, List<StepInfo.Marker> digitPos) {
        StringBuilder strOp = new StringBuilder();
        for (String digit : digits) {
            strOp.append("+").append(digit);
        }
        // Removes the leading "+". This needs at least one digit or deleteCharAt throws; each
        // summed column has one, because consecutive partial rows are shifted by one column and so
        // overlap or touch.
        strOp.deleteCharAt(0);
        StepInfo stepInfo = new StepInfo();
        if (Integer.parseInt(strCarry) > 0) {
            stepInfo.addToken("(" + strOp.toString() + ")");
            stepInfo.addAddedCarryToken("+" + strCarry);
        } else {
            stepInfo.addToken(strOp.toString());
        }
        stepInfo.addToken(" = ");
        if (Integer.parseInt(strSubCarry) > 0) {
            stepInfo.addCarryToken(strSubCarry);
        }
        stepInfo.addResultToken(strValue);
        stepInfo.getMarkers().addAll(digitPos);
        return stepInfo;
    }

    private StepInfo createInfoCarry(String strCarry) {
        StepInfo stepInfo = new StepInfo();
        stepInfo.addAddedCarryToken("+" + strCarry);
        return stepInfo;
    }
}
