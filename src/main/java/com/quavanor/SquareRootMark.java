/*
 * Mark type codes for square root layouts: radical sign, radicand and root decimal points, and
 * separator lines, with an optional StepInfo explanation.
 */
package com.quavanor;

class SquareRootMark extends Mark {
  static final int TYPE_SQUAREROOT_SYMBOL = 301;
  static final int TYPE_SQUAREROOT_NUMBER_POINT = 302;
  static final int TYPE_SQUAREROOT_ROOT_POINT = 303;
  static final int TYPE_SQUAREROOT_SEPARATOR = 304;

  SquareRootMark(final int atype, final int ax, final int ay, final int alen) {
    super(atype, ax, ay, alen);
  }

  SquareRootMark(final int atype, final int ax, final int ay, final int alen, final StepInfo info) {
    super(atype, ax, ay, alen, info);
  }

}
