/*
 * Board mark for long division, with type codes for separator, start span, remainder and both
 * points; it may carry a StepInfo.
 */
package com.quavanor;

class DivisionMark extends Mark {

    static final int TYPE_DIVISION_SEPARATOR = 101;
    static final int TYPE_DIVISION_START = 102;
    static final int TYPE_REMAIN = 103;
    static final int TYPE_DIVIDEND_POINT = 104;
    static final int TYPE_QUOTIENT_POINT = 105;

    DivisionMark(int type, int x, int y, int size) {
        super(type, x, y, size);
    }

    DivisionMark(int type, int x, int y, int size, StepInfo stepInfo) {
        super(type, x, y, size, stepInfo);
    }

}
