/*
 * Defines the type codes a multiplication layout gives a Mark: separators between factors and
 * result, and decimal points in both factors and the result.
 */
package com.quavanor;

class MultiplicationMark extends Mark {
	static final int TYPE_MULTIPLICATION_FACTOR_SEPARATOR = 201;
	static final int TYPE_MULTIPLICATION_RESULT_SEPARATOR = 202;
	static final int TYPE_MULTIPLICATION_FACTOR1_POINT = 203;
	static final int TYPE_MULTIPLICATION_FACTOR2_POINT = 204;
	static final int TYPE_MULTIPLICATION_RESULT_POINT = 205;

	MultiplicationMark(final int type, final int startX, final int startY, final int wordlen) {
		super(type, startX, startY, wordlen);
	}
}
