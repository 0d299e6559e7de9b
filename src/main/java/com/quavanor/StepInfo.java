/*
 * Explanation attached to one board step: an ordered list of text tokens whose subclasses tag
 * carries, added carries and results, plus markers naming grid cells to highlight. The add methods
 * return the same instance for chaining, and printTxt joins token text in insertion order without
 * separators.
 */
package com.quavanor;

import java.util.ArrayList;
import java.util.List;

class StepInfo {
	final private List<Token> tokens = new ArrayList<>();
	final private List<Marker> markers = new ArrayList<>();

	public StepInfo() {
		super();
	}

	StepInfo addToken(final String atxt) {
		tokens.add(new Token(atxt));
		return this;
	}

	StepInfo addAddedCarryToken(final String atxt) {
		tokens.add(new AddedCarryToken(atxt));
		return this;
	}

	StepInfo addCarryToken(final String atxt) {
		tokens.add(new CarryToken(atxt));
		return this;
	}

	StepInfo addResultToken(final String atxt) {
		tokens.add(new ResultToken(atxt));
		return this;
	}

	List<Token> getTokens() {
		return tokens;
	}

	List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * Token subtypes are ignored here; only their text is concatenated.
	 */
	String printTxt() {
		final StringBuilder result = new StringBuilder();
		for (final Token txt : tokens) {
			result.append(txt.text);
		}
		return result.toString();
	}

	static class Token {
		final String text;

		Token(final String txt) {
			text = txt;
		}
	}

	static class CarryToken extends Token {
		CarryToken(final String txt) {
			super(txt);
		}
	}

	static class AddedCarryToken extends Token {
		AddedCarryToken(final String txt) {
			super(txt);
		}
	}

	static class ResultToken extends Token {
		ResultToken(final String txt) {
			super(txt);
		}
	}

	/**
	 * Column and row of a highlighted cell, in board grid coordinates.
	 */
	static class Marker {
		final int startX;
		final int startY;

		Marker(final int ax, final int ay) {
			startX = ax;
			startY = ay;
		}
	}
}
