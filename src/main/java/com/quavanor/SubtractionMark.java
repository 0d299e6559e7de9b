/*
 * Subtraction-specific mark kinds for the result separator and each row's decimal point, passed
 * straight to Mark.
 */
package com.quavanor;

class SubtractionMark extends Mark {
    static final int TYPE_SUBTRACTION_RESULT_SEPARATOR = 502;
    static final int TYPE_SUBTRACTION_MINUEND_POINT = 503;
    static final int TYPE_SUBTRACTION_SUBTRAHEND_POINT = 504;
    static final int TYPE_SUBTRACTION_RESULT_POINT = 505;

    SubtractionMark(int type, int x, int y, int len) {
        super(type, x, y, len);
    }
}
