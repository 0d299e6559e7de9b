/*
 * Board mark for additions, with type codes for the result separator and the addend and result
 * points.
 */
package com.quavanor;

class AdditionMark extends Mark {

    static final int TYPE_ADDITION_RESULT_SEPARATOR = 402;
    static final int TYPE_ADDITION_ADDEND_POINT = 403;
    static final int TYPE_ADDITION_RESULT_POINT = 405;

    AdditionMark(int type, int x, int y, int size) {
        super(type, x, y, size);
    }

}
