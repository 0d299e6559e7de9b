/*
 * Lays out a long-hand square root on an IBoard, digit pair by digit pair. The constructor turns
 * the radicand into a digit string without a point, padded so the fractional part has even length,
 * and records where the point was. setup draws the radical sign, the radicand and the root
 * separator; execute then works the whole root in one call: the first group's root and remainder,
 * then for each later pair the bring-down, doubling of the root, choice of the next digit, product
 * and subtraction. Each written digit may carry a StepInfo explaining it.
 */
package com.quavanor;

import com.quavanor.NumberUtils.PartialResult;
import com.quavanor.StepInfo.Marker;

import java.math.BigInteger;

public class SquareRoot extends Operation {
  /**
   * Column of the radicand's first digit; column 0 holds the radical sign and minus signs.
   */
  private static final int COL_START = 1;
  static final int ROW_ROOT = 1;
  String sNumber;
  /**
   * Index in sNumber where the next digit group starts.
   */
  private int iGroupPosition = 0;
  /**
   * Board row last written; rows below ROW_ROOT hold the working.
   */
  private int iCurrentRow = ROW_ROOT;
  /**
   * Root digits found so far; its length also gives the column for the next root digit.
   */
  private final StringBuilder sbRoot;
  /**
   * Index of the decimal point in the radicand, equal to its count of integer digits, or -1 when
   * there is none.
   */
  int iNumberPoint = -1;

  SquareRoot(final String sNumber) {
    this.sNumber = sNumber;
    sbRoot = new StringBuilder();
    if (NumberUtils.findDecimalPoint(sNumber) >= 0) {
      this.sNumber = NumberUtils.fixCornerDecimalPoint(sNumber);
      iNumberPoint = NumberUtils.findDecimalPoint(this.sNumber);
      if (iNumberPoint > 0) {
        // Pad the fraction to even length so digits pair from the point: "2.5" has one fractional
        // digit and becomes "2.50", then "250".
        if ((this.sNumber.length() - 1 - iNumberPoint) % 2 != 0) {
          this.sNumber += "0";
        }
      }
      this.sNumber = NumberUtils.removePoint(this.sNumber);
    }
  }

  /**
   * Returns the next digit group, or null once all digits are used. As the fraction has even
   * length, an odd leading digit belongs to the integer part and forms the first group alone:
   * "1250" gives "12", "50", while "250" gives "2", "50".
   */
  String nextGroup() {
    String sres = null;
    if (iGroupPosition < sNumber.length()) {
      if (iGroupPosition == 0) {
        // First group may be 1 or 2 digits depending on total length if odd (1) / even (2)
        final int l = 2 - sNumber.length() % 2;
        sres = sNumber.substring(0, l);
        iGroupPosition += l;
      } else {
        sres = sNumber.substring(iGroupPosition, iGroupPosition + 2);
        iGroupPosition += 2;
      }
    }
    return sres;
  }

  @Override
  public void setup(final IBoard aGridPanel) {
    // Mark containing symbol
    aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_SYMBOL, 0, 1, sNumber.length()));
    // Number (Radicand)
    for (int i = 0; i < sNumber.length(); i++) {
      // The point mark shares the column of the first fractional digit, since the point has no
      // column of its own.
      if (i == iNumberPoint) {
        aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_NUMBER_POINT, i + COL_START, 1, 1));
      }
      aGridPanel.putChar(i + COL_START, 1, sNumber.substring(i, i + 1));
    }
    // Separator
    aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_SEPARATOR, getRootCol(), 1,
        (sNumber.length() + 1) / 2));
    aGridPanel.setupDone();
  }

  /**
   * Integer square root of a one- or two-digit group, found by trying 1 to 10: "50" stops at 8 (64
   * >= 50) and gives 7, "49" gives 7, and "0" stops at 1 and gives 0.
   */
  static String findRoot(final String s) {
    if (s == null || ("".equals(s)) || s.length() > 2) {
      return null;
    }
    final int ii = Integer.parseInt(s);
    int i = 1;
    for (; i <= 10; i++) {
      final int iMul = i * i;
      if (iMul >= ii) {
        final String sres = String.valueOf(iMul == ii ? i : i - 1);
        return sres;
      }
    }
    return null;
  }

  /**
   * Largest digit n with (ROOT × 10 + n) × n not above NUMBER: for ROOT "14" and NUMBER "600", 144
   * × 4 = 576 fits and 145 × 5 = 725 does not, so 4.
   */
  private static Integer approx(final String NUMBER, final String ROOT) {
    final BigInteger BNUMBER = new BigInteger(NUMBER);
    final BigInteger BROOT = new BigInteger(ROOT);
    int i;
    for (i = 0; i <= 9; i++) {
      final BigInteger BI = BigInteger.valueOf(i);
      final BigInteger BX = BROOT.multiply(BigInteger.valueOf(10)).add(BI);
      if (BX.multiply(BI).compareTo(BNUMBER) > 0) {
        return i - 1;
      }
    }
    return 9;
  }

  private void addRootDigit(final String s, final IBoard aGridPanel, final StepInfo info) {
    // Writes the digit in the next free root column before appending it, so the column follows the
    // root's length.
    aGridPanel.putChar(getRootCol() + sbRoot.length(), ROW_ROOT, s, info);
    sbRoot.append(s);
  }

  private int getRootCol() {
    // The radicand fills columns 1 to its length, so the root starts after one spare column.
    return sNumber.length() + 2;
  }

  @Override
  public void execute(final IBoard aGridPanel) {
    // The first group's root digit comes straight from findRoot.
    final String sCurrentGroup = nextGroup();
    final String sRootDigit = findRoot(sCurrentGroup);
    addRootDigit(sRootDigit, aGridPanel, createInfoFirstGroupRoot(sCurrentGroup, sRootDigit));

    // A single digit squared is at most 81, so value and one carry digit hold it.
    PartialResult rawResult = NumberUtils.multiply(sRootDigit, sRootDigit);
    // Multiplication info: r*r
    StepInfo info = createInfoMultiply(sRootDigit, sRootDigit, 0, rawResult.carry, rawResult.value, new Marker(
        getRootCol(), 1));

    // Result of r*r
    int col = iGroupPosition + COL_START;
    iCurrentRow++;
    aGridPanel.putChar(col - 1, iCurrentRow, String.valueOf(rawResult.value), info);

    // Carry of r*r
    String sLeftover = String.valueOf(rawResult.value);
    if (rawResult.carry > 0) {
      info = createInfoCarry(rawResult.carry);
      aGridPanel.putChar(col - 2, iCurrentRow, String.valueOf(rawResult.carry), info);
      sLeftover = rawResult.carry + sLeftover;
    }

    // Separator
    aGridPanel.putChar(0, iCurrentRow, "-");
    aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_SEPARATOR, COL_START, iCurrentRow, sCurrentGroup
        .length()));

    iCurrentRow++;

    // Subtraction
    String sResult = "";
    int carry = 0;
    // Column subtraction from the right; a missing subtrahend digit counts as 0 and the borrow is
    // added to the subtrahend digit first. Group "50" minus 49: 0 - 9 borrows to give 1, then 5 -
    // (4 + 1) = 0, so sResult is "01".
    for (int i = 0; i < sCurrentGroup.length(); i++) {
      final PartialResult sub = new PartialResult();
      final String substrahend;
      final int iSubIndex = sLeftover.length() - 1 - i;
      if (iSubIndex < 0) {
        substrahend = "0";
      } else {
        substrahend = sLeftover.substring(sLeftover.length() - 1 - i, sLeftover.length() - i);
        sub.value = Integer.parseInt(substrahend);
      }
      sub.add(String.valueOf(carry));
      final String s1 = sCurrentGroup.substring(sCurrentGroup.length() - i - 1, sCurrentGroup.length() - i);
      final PartialResult diff = sub.substractFrom(s1);
      // Subtraction info
      info = createInfoSubst(diff.carry, s1, substrahend, carry, diff.value, new Marker(col - 1 - i, ROW_ROOT),
          new Marker(col - 1 - i, iCurrentRow - 1));
      carry = diff.carry;
      final String s = String.valueOf(diff.value);
      aGridPanel.putChar(col - 1 - i, iCurrentRow, s, info);
      sResult = s + sResult;
    }

    // Each pass handles one more two-digit group until the radicand is used up.
    while (iGroupPosition < sNumber.length()) {
      // When the next group starts at the point's index, the integer part is finished, so the root
      // point goes before the next root digit.
      if (iNumberPoint > 0 && iNumberPoint == iGroupPosition) {
        final int imrkcol = sbRoot.length();
        aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_ROOT_POINT, getRootCol() + imrkcol, 1, 1));
      }

      // Next group (bring down digits)
      final String sCurrentGroup2 = nextGroup();
      String sRootSoFar = "";
      carry = 0;

      col = iGroupPosition + COL_START;

      // -----------
      // Bringing down digits (DIV operation)
      // -----------

      aGridPanel.putChar(col - 2, iCurrentRow, sCurrentGroup2.substring(0, 1),
          createInfoDigitDown(sCurrentGroup2.substring(0, 1), new Marker(col - 2, 1)));
      aGridPanel.putChar(col - 1, iCurrentRow, sCurrentGroup2.substring(1, 2),
          createInfoDigitDown(sCurrentGroup2.substring(1, 2), new Marker(col - 1, 1)));

      // -----------
      // First find extra subtrahend 2*r
      // -----------

      for (int i = sbRoot.length() - 1; i >= 0; i--) {
        final String bi = sbRoot.substring(i, i + 1);
        rawResult = NumberUtils.multiply(bi, "2");
        rawResult.add(String.valueOf(carry));
        // Multiplication info
        info = createInfoMultiply(bi, "2", carry, rawResult.carry, rawResult.value, new Marker(getRootCol() + i, 1));
        carry = rawResult.carry;
        final String s = String.valueOf(rawResult.value);
        aGridPanel.putChar(getRootCol() + i + 1, iCurrentRow, s, info);
        sRootSoFar = s + sRootSoFar;
      }
      if (carry > 0) {
        final String s = String.valueOf(carry);
        info = createInfoCarry(carry);
        aGridPanel.putChar(getRootCol(), iCurrentRow, s, info);
        sRootSoFar = s + sRootSoFar;
      }

      // -----------
      // Estimate largest n such that (sRootSoFar n) * n does not exceed the current remainder
      // -----------

      final Integer iLargestN = approx(sResult + sCurrentGroup2, sRootSoFar);
      if (iLargestN < 0) {
        throw new RuntimeException("approx " + sResult + sCurrentGroup2 + "," + sRootSoFar + "=" + iLargestN);
      }
      final String sRootDigit2 = String.valueOf(iLargestN);
      // Root info
      info = createInfoApprox(sRootSoFar, sResult + sCurrentGroup2);
      // lst is the column of the doubled root's last digit, so n at lst + 1 extends it to read "2r
      // n", with × and n again at lst + 2 and lst + 3; the separator covers getRootCol() to lst +
      // 3.
      final int lst = getRootCol() + sbRoot.length();
      aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_SEPARATOR, getRootCol(), iCurrentRow, lst + 4
          - getRootCol(), info));
      // Candidate digit n × n
      aGridPanel.putChar(lst + 1, iCurrentRow, sRootDigit2);
      aGridPanel.putChar(lst + 2, iCurrentRow, CHAR_MULTIPLICATION);
      aGridPanel.putChar(lst + 3, iCurrentRow, sRootDigit2);
      addRootDigit(sRootDigit2, aGridPanel, null);

      // -----------
      // Multiply (sRootSoFar n) by n
      // -----------
      sRootSoFar += sRootDigit2;
      iCurrentRow++;
      carry = 0;
      sLeftover = "";
      // The product is written right-aligned under the minuend, ending at col - 1.
      for (int i = 0; i < sRootSoFar.length(); i++) {
        final String s1 = sRootSoFar.substring(sRootSoFar.length() - i - 1, sRootSoFar.length() - i);
        rawResult = NumberUtils.multiply(s1, sRootDigit2);
        rawResult.add(String.valueOf(carry));
        // Multiplication info
        info = createInfoMultiply(s1, sRootDigit2, carry, rawResult.carry, rawResult.value,
            new Marker(lst + 1 - i, iCurrentRow - 1), new Marker(lst + 3, iCurrentRow - 1));
        carry = rawResult.carry;
        final String s2 = String.valueOf(rawResult.value);
        aGridPanel.putChar(col - 1 - i, iCurrentRow, s2, info);
        sLeftover = s2 + sLeftover;
      }
      if (carry > 0) {
        final String s = String.valueOf(carry);
        // Carry info
        info = createInfoCarry(carry);
        aGridPanel.putChar(col - 1 - sLeftover.length(), iCurrentRow, s, info);
        sLeftover = s + sLeftover;
      }

      // -----------
      // Subtract the product from the remainder
      // -----------

      aGridPanel.putChar(0, iCurrentRow, "-");
      // The separator spans the minuend's full width, leading zeros included.
      final int iMinuendLength = (sResult + sCurrentGroup2).length();
      aGridPanel.putMark(new SquareRootMark(SquareRootMark.TYPE_SQUAREROOT_SEPARATOR, col - iMinuendLength, iCurrentRow,
          iMinuendLength));

      // Subtraction result
      iCurrentRow++;
      // BigInteger drops the leading zeros, so "0100" is subtracted as "100".
      final String remainder = new BigInteger(sResult + sCurrentGroup2).toString();
      sResult = "";
      carry = 0;
      // Same column subtraction as for the first group: minuend digits from remainder, subtrahend
      // digits from sLeftover, zero where sLeftover runs out.
      for (int i = 0; i < remainder.length(); i++) {
        final PartialResult sub = new PartialResult();
        final String roots;
        final int iRootIndex = sLeftover.length() - 1 - i;
        if (iRootIndex < 0) {
          roots = "0";
        } else {
          roots = sLeftover.substring(sLeftover.length() - 1 - i, sLeftover.length() - i);
          sub.value = Integer.parseInt(roots);
        }
        sub.add(String.valueOf(carry));
        final String s1 = remainder.substring(remainder.length() - i - 1, remainder.length() - i);
        final PartialResult diff = sub.substractFrom(s1);
        final String s = String.valueOf(diff.value);
        // Subtraction info
        info = createInfoSubst(diff.carry, s1, roots, carry, diff.value, new Marker(col - 1 - i, iCurrentRow - 2), new Marker(
            col - 1 - i, iCurrentRow - 1));
        aGridPanel.putChar(col - 1 - i, iCurrentRow, s, info);
        carry = diff.carry;
        sResult = s + sResult;
      }
    }
  }

  /**
   * Explanation "r × r ≤ group", with one marker on each radicand column of the first group, which
   * always starts at column 1.
   */
  private StepInfo createInfoFirstGroupRoot(final String sCurrentGroup, final String sRootDigit) {
    // Multiplication info
    final StepInfo info = new StepInfo();
    info.addToken(sRootDigit + " \u00D7 " + sRootDigit + " \u2264 " + sCurrentGroup);
    for (int i = 0; i < sCurrentGroup.length(); i++) {
      info.getMarkers().add(
        new Marker(i + 1, ROW_ROOT));
    }
    return info;
  }

  /**
   * Builds "a × b = cv", in parentheses with " + k" when a carry k was added, with carry and
   * result as separately typed tokens: 7 × 2 plus 1 gives "(7 × 2) + 1 = 15", with carry token 1
   * and result 5.
   */
  private StepInfo createInfoMultiply(final String cf1, final String cf2, final int addedCarry, final int carry,
      final int value, final Marker... markers) {
    final StepInfo info = new StepInfo();
    final String s = cf1 + " \u00D7 " + cf2;
    if (addedCarry > 0) {
      info.addToken("(" + s + ")");
      info.addAddedCarryToken(" + " + addedCarry);
    } else {
      info.addToken(s);
    }
    info.addToken(" = ");
    if (carry > 0) {
      info.addCarryToken(String.valueOf(carry));
    }
    info.addResultToken(String.valueOf(value));
    for (final Marker mark : markers) {
      info.getMarkers().add(mark);
    }
    return info;
  }

  /**
   * A carry written alone, shown as "+carry" with no other tokens.
   */
  private StepInfo createInfoCarry(final int carry) {
    final StepInfo info = new StepInfo();
    info.addAddedCarryToken("+" + carry);
    return info;
  }

  /**
   * Shows the borrow first as a carry token before "minuend - subtrahend", then " - k" when k came
   * from the previous column, then the digit: 0 minus 9 reads "10 - 9 = 1".
   */
  private StepInfo createInfoSubst(final int carry, final String minuend, final String subtrahent, final int addedCarry,
      final int res, final Marker... markers) {
    final StepInfo info = new StepInfo();
    if (carry > 0) {
      info.addCarryToken(String.valueOf(carry));
    }
    info.addToken(minuend + " - " + subtrahent);
    if (addedCarry > 0) {
      info.addAddedCarryToken(" - " + addedCarry);
    }
    info.addToken(" = ");
    info.addResultToken(String.valueOf(res));
    for (final Marker mark : markers) {
      info.getMarkers().add(mark);
    }
    return info;
  }

  /**
   * Bring-down step: an arrow and the digit, marked at its radicand column.
   */
  private StepInfo createInfoDigitDown(final String s, final Marker mark) {
    final StepInfo info = new StepInfo();
    info.addToken(CHAR_ARROW_DOWN + " ");
    info.addResultToken(s);
    info.getMarkers().add(mark);
    return info;
  }

  /**
   * Prompt for choosing the next digit, such as "Max n | 14n × n ≤ 600"; it carries no markers.
   */
  private StepInfo createInfoApprox(final String sRootSoFar, final String group) {
    final StepInfo info = new StepInfo();
    info.addToken("Max n | " + sRootSoFar + "n " + SquareRoot.CHAR_MULTIPLICATION + " n ");
    info.addToken(CHAR_LESS_OR_EQ + " " + group);
    return info;
  }

}
