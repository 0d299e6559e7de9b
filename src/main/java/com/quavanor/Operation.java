/*
 * Base for board operations: setup lays out the operands, execute writes the worked steps, done
 * notifies the board.
 */
package com.quavanor;

abstract class Operation {
	static final String CHAR_ARROW_DOWN = "\u2193";
	static final String CHAR_LESS_OR_EQ = "\u2264";
	static final String CHAR_MULTIPLICATION = "\u00D7";

	public abstract void execute(IBoard aGridPanel);

	public abstract void setup(IBoard aGridPanel);

	public void done(final IBoard board) {
		board.done();
	}
}
