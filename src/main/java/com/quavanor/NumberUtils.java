/*
 * String helpers for decimal numbers held as text: normalising the separator, trimming a point at
 * either edge, removing points, and single-digit multiply and subtract steps. Their PartialResult
 * carries the written digit and the carry from one column step to the next.
 */
package com.quavanor;

import android.util.Log;

public class NumberUtils {
  private static final String TAG = "NumberUtils";
  static final String POINT = ".";
  private static final char CPOINT = '.';

  /**
   * Replaces every character that is neither a digit nor '.' with '.', so "1,5" becomes "1.5";
   * letters turn into points as well.
   */
  public static String deLocalizeDecimal(String input) {
    final StringBuilder sb = new StringBuilder(input);
    char c;
    try {
      for (int i = 0; i < sb.length(); i++) {
        c = sb.charAt(i);
        if (!Character.isDigit(c) && c != CPOINT) {
          sb.setCharAt(i, CPOINT);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "deLocalizeDecimal: " + input);
    }
    return sb.toString();
  }

  /**
   * Gives -1 when the string has no point, which callers test with >= 0.
   */
  static int findDecimalPoint(final String s) {
    return s.indexOf(POINT);
  }

  /**
   * Remove point at the end and prepend 0 if the result is empty or starts with the point.
   *
   * @param input String
   * @return String
   */
  public static String fixCornerDecimalPoint(final String input) {
    // Example: "12." becomes "12", "." becomes "" and then "0", and ".5" becomes "0.5".
    String result = input;
    if (result.endsWith(POINT)) {
      result = result.substring(0, result.length() - 1);
    }
    if (result.length() == 0 || result.startsWith(POINT)) {
      result = "0" + result;
    }
    return result;
  }

  public static String removePoint(final String s) {
    // The point is escaped because split takes a regex; split drops trailing empty pieces, so
    // "12." and "12" both give "12".
    final String[] ssres = s.split("\\" + POINT);
    final StringBuilder sbres = new StringBuilder();
    for (final String ss : ssres) {
      sbres.append(ss);
    }
    return sbres.toString();
  }

  /**
   * Splits the product of two digits into last digit and carry: 7 × 8 = 56 gives value 6 and carry
   * 5.
   */
  static PartialResult multiply(final String s1, final String s2) {
    int i1 = Integer.parseInt(s1);
    final int i2 = Integer.parseInt(s2);
    final PartialResult res = new PartialResult();
    i1 *= i2;
    res.value = i1 % 10;
    res.carry = i1 / 10;
    return res;
  }

  /**
   * One column of digit arithmetic: value is the digit written, carry is what moves on to the next
   * column.
   */
  public static class PartialResult {
    int value;
    int carry;

    public PartialResult() {
    }

    /**
     * Adds s1 to value, keeps the last digit and adds the tens to the existing carry: value 6 and
     * carry 5 plus "7" gives value 3 and carry 6.
     */
    public void add(final String s1) {
      int i1 = Integer.parseInt(s1);
      i1 += value;
      value = i1 % 10;
      carry += i1 / 10;
    }

    /**
     * Subtracts this value from s1 as one column, borrowing ten when value is larger: value 7 from
     * "3" gives 6 and a carry one higher, so the borrow passes to the next column.
     */
    PartialResult substractFrom(final String s1) {
      final PartialResult res = new PartialResult();
      final int ii1 = Integer.parseInt(s1);
      if (value <= ii1) {
        res.value = ii1 - value;
        res.carry = carry;
      } else {
        res.value = 10 + ii1 - value;
        res.carry = carry + 1;
      }
      return res;
    }
  }
}
