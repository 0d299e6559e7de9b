/*
 * Shows long division, multiplication, square root, addition of up to three operands and
 * subtraction as worked steps on a BoardView. onCreate reads the "op" intent extra into operation
 * (-1 for the intro screen, 0 to 4 for the operations), sets up the input fields and board, and
 * starts a consent information request. doOperation and doDecimal read the EditText fields and lay
 * out the operand cells. They record the first solution cell in pendingIndex and then append the
 * step cells, most with a RichText formula whose Terms point at the cells it uses. The step
 * buttons move board.visibleCount between pendingIndex and the cell count. hasResult gates the
 * export menu item, which renders the board to a PNG and shares it through a content URI.
 */
package com.quavanor;

import tasks.PlatformTask;

import consent.ConsentForm;
import consent.ConsentFormStore;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentRequestTask;
import consent.ConsentSdk;
import consent.ConsentStatusTask;
import consent.ProviderHolder;
import consent.TaskExecutor;

import callbacks.ConsentCallback;

import R.ClickHandler;
import R.CompactCell;
import R.ConsentFormLauncher;
import R.ConsentInitListener;
import R.ConsentUpdateFailureListener;
import R.DecimalTokenizer;
import R.DelayedTask;
import R.DigitAccumulator;
import R.InputTextWatcher;
import R.MediumCell;
import R.OperandWatcher;
import R.RichText;
import R.SmallCell;
import R.SoundPlayer;
import R.TallCell;
import R.Term;
import board.TextCell;
import R.WideCell;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import fileprovider.FileRootConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import params.ConsentParams;

import numbers.NumberUtils;

import strings.StringUtils;

import listeners.ConsentUpdateCallback;

import selection.SelectionListener;

import ads.AdController;

public class QuavaNorActivity extends Activity {
	public static final int NO_OP = 0;
	/** Operation to perform. */
	public int operation;
	/**
	 * Created first in onCreate; onDestroy releases its sound pool and sets it to null.
	 */
	public SoundPlayer soundHelper;
	/**
	 * Created in onCreate, so it runs posted work on the thread that ran onCreate; divide posts
	 * its DelayedTask on it.
	 */
	public Handler     handler;
	/**
	 * Null-checked in onPause, onResume and onDestroy before the ad is paused, resumed or
	 * destroyed.
	 */
	public AdView adView;
	/**
	 * Set in onCreate to the ConsentInfo from ConsentManager, the same instance the consent
	 * request is sent for.
	 */
	public ConsentInfo consentInformation;
	/**
	 * Overwritten in onCreate with the ad label's visibility from the layout. doStart and doEnd
	 * restore that value, while doNext and doPrevious force the label VISIBLE.
	 */
	public int hiddenVisibility = View.GONE;
	public final AtomicBoolean ready = new AtomicBoolean(false);

	/**
	 * Looks the view up again on each call, so callers get the board of the current content view.
	 */
	public final BoardView getBoard() {
		return findViewById(R.id.board);
	}

	/**
	 * Puts each character of the lines in its own board cell.
	 *
	 * @param lines text lines
	 * @param board board view
	 */
	public static void fillGrid(final String[] lines, final BoardView board) {
		// Each line becomes one row and each character one column, both from 0. For example,
		// {"ab", "c"} gives "a" at (0,0), "b" at (1,0) and "c" at (0,1). An empty line adds no
		// cells but still uses up a row.
		int row = 0;
		for (String line : lines) {
			int space = 0;
			int end;
			for (int start = 0; start < line.length(); start = end) {
				end = start + 1;
				board.addTextCell(space, row, line.substring(start, end), null);
				space++;
			}
			row++;
		}
	}

	/**
	 * @param text1 dividend
	 * @param text2 divisor
	 * @param board board view
	 * @return true if divisor is zero
	 */
	public final boolean divide(final String text1, final String text2, final BoardView board) {
		// The return value is true only for the zero-divisor error. It is also stored, negated, in
		// hasResult.
		String divisor;
		String base;
		String val;

		boolean error = false;

		// The guard sends empty fields and any divisor whose value is not above zero to the error
		// branch. Double.parseDouble can throw NumberFormatException for text it cannot read.
		final String stripDivisor = NumberUtils.normalize(text2);
		if (   stripDivisor.length() <= 0
			|| text1.length() <= 0
			|| !(Double.parseDouble(stripDivisor) > 0)
		) {
			// Only a zero divisor with both fields filled shows the error. Other rejected input
			// returns false and leaves the board unchanged.
			if (   stripDivisor.length() > 0
				&& text1.length() > 0
				&& Double.parseDouble(stripDivisor) == 0
			) {
				// The errorView visibility and hasResult are saved before the view is hidden. Both
				// are handed to the DelayedTask posted 4600 ms later, together with the board and
				// layout.
				final View layout = findViewById(R.id.errorView);

				// save current state
				final int visibility = layout.getVisibility();
				final boolean enabled = hasResult;

				// hide view, show background image
				findViewById(R.id.errorView).setVisibility(View.GONE);
				board.useBackgroundImage = true;
				board.invalidate();

				// play error sound
				final SoundPlayer player = soundHelper;
				final int soundId = player.errorSoundId;
				final AudioManager audioManager = (AudioManager) player.audioManager;
				// The volume is the music stream's current level divided by its maximum, a 0 to 1
				// ratio. For example, level 5 of 15 gives about 0.333.
				final float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				final SoundPool soundPool = (SoundPool) player.soundPool;
				// soundPool is null after onDestroy, so the error sound is skipped then.
				if (soundPool != null) {
					soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
				}

				// start delayed task
				handler.postDelayed(
					new DelayedTask(this, board, layout, visibility, enabled)
					, 4600L
				);
				error = true;
			}
		} else {
			// scale counts the divisor's fraction digits, and the divisor loses its point. For
			// example, "0.5" gives scale 1 and divisor "05", which is then reduced to "5".
			int scale;
			int ix = stripDivisor.indexOf(".");
			if (ix >= 0) {
				scale = stripDivisor.length() - ix - 1;
				divisor = NumberUtils.removeDecimal(stripDivisor);
			} else {
				scale = 0;
				divisor = stripDivisor;
			}
			// Leading zeros, as 0.05 leaves in "005", would put remainder digits left of the board.
			divisor = new BigInteger(divisor).toString();

			// base is the dividend's digits, and ix is the index of its point, or -1 when it has
			// none.
			base = NumberUtils.normalize(text1);
			ix = base.indexOf(".");

			if (ix > 0) {
				final String[] parts = base.split("\\.");
				base = parts[0] + parts[1];

				// The dividend's point moves right by the divisor's scale. For 7.25 / 0.5: base
				// "725", ix 1 becomes 2 and scale 0, which is 72.5 / 5. For 7.2 / 0.05: ix becomes
				// 3 and scale 1, so one zero is padded, giving "720" divided by 5 with no point
				// left inside the dividend.
				if (scale <= parts[1].length()) {
					ix += scale;
					scale = 0;
				} else {
					ix += scale;
					scale -= parts[1].length();
				}
			}

			// pad with 0's
			for (int i = 0; i < scale; i++) {
				base += "0";
			}

			// Clears the board before any cell of the new result is added.
			board.resetBoard();

			// put dividend in cells
			for (int i = 0; i < base.length(); i++) {
				// The marker item is added just before the cell of the digit at the point index,
				// so it sits on the first fraction digit's column.
				if (i == ix) {
					// mark decimal point
					board.addItem(new MediumCell(104, i, 1, 1));
				}

				board.addTextCell(i, 1, base.substring(i, i + 1), null);
			}

			// add space between dividend and divisor
			board.addTextCell(base.length(), 1, " ", null);
			// Column base.length() holds a blank cell, so the divisor's digits start one column
			// further right.
			final int position = base.length() + 1;

			for (int i = 0; i < divisor.length(); i++) {
				board.addTextCell(position + i, 1, divisor.substring(i, i + 1), null);
			}

			// For base "725" and divisor "5", height = max(1, 725's 3 − 1 + 1) = 3. It is passed
			// to the item placed at the divisor's first column.
			final int height = Math.max(divisor.length(), base.length() - divisor.length() + 1);
			board.addItem(new MediumCell(101, position, 1, height));

			// show first solution cell
			final ArrayList<?> cells = board.cells;
			// Cells from this index on are solution steps. doStart and doPrevious never lower
			// visibleCount below it.
			board.pendingIndex = cells.size();

			// Use BigInteger's in case divisor is larger than 14 digits
			final BigInteger nDivisor = new BigInteger(divisor);

			// limit grows until the prefix reaches the divisor or the whole dividend is used. For
			// base "725" and divisor "25": prefix 7 < 25, so limit becomes 2; 72 ≥ 25, so the loop
			// stops with n = 72.
			int limit = 1; // number of dividend digits taken for the first step
			int count = 1; // solution row divisor position
			BigInteger n;

			// take dividend digits until they reach the divisor
			while (true) {
				n = new BigInteger(base.substring(0, limit));
				if (n.compareTo(nDivisor) >= 0 || limit >= base.length()) {
					break;
				}
				limit++;
				// Once the prefix grows past the point, a "0" quotient digit goes into row 2 and
				// count moves the later quotient digits one column right. The quotient's point
				// marker is added when the prefix first reaches the digit after the point.
				if (ix > 0 && limit > ix) {
					// add 0 to solution row
					final int len = base.length();
					final int next = count + 1;
					board.addTextCell(len + count, 2, "0", null);
					if (limit == ix + 1) {
						// add decimal
						board.addItem(new MediumCell(105, base.length() + next, 2, 0));
					}
					count = next;
				}
			}

			// The "s ≥ divisor" hint is only built when the prefix reached the divisor. If the
			// whole dividend is smaller, the hint is null.
			String s = base.substring(0, limit);
			RichText r;
			if (new BigInteger(s).compareTo(new BigInteger(divisor)) >= 0) {
				r = new RichText();
				r.appendText(s + " ≥ " + divisor);
			} else {
				r = null;
			}

			// digit in dividend currently being processed
			int pendingStep = limit;
			// pendingStep indexes the next dividend digit to bring down.
			board.addItem(new MediumCell(102, 0, 1, pendingStep, r));

			// number of digits still to bring down
			final int digits = base.length() - pendingStep;
			// One step divides the current n, plus one step for each digit still to bring down.
			// For 725 / 25: digits 1, steps 2; 72/25 = 2 rem 22, bring down 5, then 225/25 = 9 rem
			// 0, so the quotient is 29.
			final int steps = digits + 1;
			final int divisorLength = divisor.length();

			// for each quotient digit, add cells
			for (int a = 0; a < steps; a++) {
				// current keeps n's text before n is replaced. The subtraction below reads its
				// digits from the right.
				final String current = String.valueOf(n);
				final int len = current.length();

				final BigInteger[] divmod = n.divideAndRemainder(nDivisor);
				final BigInteger quotient = divmod[0];
				final BigInteger remainder = divmod[1];

				s = n.toString();
				final String t = nDivisor.toString();
				final String u = quotient.toString();
				r = new RichText();
				r.appendText(s + "/" + t + " = ");
				r.appendConstant(u);

				// Quotient digits go in row 2, right of the divisor. count adds the shift from any
				// leading zeros written above.
				final int column = base.length() + count + a;
				final Term dividend = new Term(column, 2);
				board.addTextCell(column, 2, String.valueOf(quotient), r);

				// add new digit to n, which currently holds remainder
				if (a < digits) {
					// Dropping the next dividend digit turns n into remainder × 10 + digit. After
					// the last step n is just the remainder.
					n = remainder.multiply(BigInteger.valueOf(10L))
						.add(new BigInteger(base.substring(pendingStep, pendingStep + 1)));
				} else {
					n = remainder;
				}

				final String w = String.valueOf(remainder);
				final int rlen = w.length();
				// carry from previous digit
				int lastCarry = 0;
				// Walks the divisor digits from right to left, taking acc.low and acc.high as the
				// ones and tens of quotient × digit + carry. Each ones digit is subtracted from
				// n's digit in that place, borrowing 10 when needed. For n 72, divisor 25 and
				// quotient 2: 2×5 = 10, 2 − 0 = 2, carry 1; then 2×2 + 1 = 5, 7 − 5 = 2, so the
				// remainder is 22.
				for (int i2 = 1; i2 <= divisorLength; i2++) {
					final int dix = divisorLength - i2;
					val = divisor.substring(dix, dix + 1);
					final Term qdig = new Term(base.length() + 1 + divisorLength - i2, 1);

					// perform multiplication of divisor digit with quotient string
					final DigitAccumulator acc = NumberUtils.digitPair(String.valueOf(quotient), val);
					// add last result
					acc.add(String.valueOf(lastCarry));

					// A divisor longer than n's text reads the missing high digits of n as 0.
					final int digit1 = len - i2; // digit in n, which currently holds dividend
					String sub1;
					if (digit1 >= 0) {
						sub1 = current.substring(digit1, digit1 + 1);
					} else {
						sub1 = "0";
					}
					int digit = Integer.parseInt(sub1);

					// subtract result from base digit
					final int low = acc.low;
					int diff;
					int carry;
					// When the ones digit is larger than n's digit, 10 is added to n's digit and
					// the carry into the next divisor digit grows by one.
					if (low <= digit) {
						diff = digit - low;
						carry = acc.high;
					} else {
						digit += 10;
						diff = digit - low;
						carry = acc.high + 1;
					}
					final String diffStr = String.valueOf(diff);

					// Compares each digit with the BigInteger remainder. A mismatch only logs; the
					// cell still shows diffStr.
					final int digit2 = rlen - i2; // digit in remainder
					if (digit2 >= 0) {
						final String d = w.substring(digit2, digit2 + 1);
						if (!diffStr.equals(d)) {
							Log.e("Division", "ERROR: " + diffStr + "!=" + d);
						}
					}

					// subColumn right-aligns remainder digits under the dividend digits used so
					// far, in row a + 2 just below the row in the sub Term.
					final int subColumn = pendingStep - i2;
					final Term sub = new Term(subColumn, a + 1);
					final String quotientStr = quotient.toString();
					// The formula points at the quotient cell, the divisor digit and the digit
					// being subtracted from.
					final Term[] terms = { dividend, qdig, sub };
					final RichText x = new RichText();
					final String op = StringUtils.joinOperands(quotientStr, "×", val);
					// The outgoing carry goes first, as a separate value; the incoming carry is
					// shown as the "+previous" operator.
					if (carry > 0) {
						x.appendValue("" + carry);
					}
					final int previous = lastCarry;
					lastCarry = carry;
					if (previous > 0) {
						x.appendText(sub1 + "-((" + op + ")");
						x.appendOperator("+" + previous);
						x.appendText(")");
					} else {
						x.appendText(sub1 + "-(" + op + ")");
					}
					x.appendText(" = ");
					x.appendConstant(diffStr);
					for (int i3 = 0; i3 < 3; i3++) {
						x.terms.add(terms[i3]);
					}

					board.addTextCell(subColumn, a + 2
						, diffStr
						, x);
				}

				// Brings the next dividend digit down beside this step's remainder digits. The
				// digit is read as the last digit of the new n, which equals base at pendingStep.
				if (a < digits) {
					// bring down next dividend digit
					final String next = String.valueOf(n);
					final int nlen = next.length();
					val = next.substring(nlen - 1, nlen);
					final Term drop = new Term(pendingStep, 1);
					final RichText x = new RichText();
					x.appendText("↓ ");
					x.appendConstant(val);
					x.terms.add(drop);
					board.addTextCell(pendingStep, a + 2, val, x);
					pendingStep++;

					// Reaching the digit right after the dividend's point also puts a point marker
					// in the quotient row after this step's digit.
					if (pendingStep == ix + 1) {
						// add decimal after line
						board.addItem(new MediumCell(105, base.length() + count + a + 1, 2, 0));
					}
				} else {
					// add brackets around result
					board.addItem(new MediumCell(103, pendingStep - divisorLength, a + 2, divisorLength));
				}
			}

			// show all cells
			board.visibleCount = cells.size();

			// resize and redraw board
			board.resizeToFit();
			board.invalidate();

			soundHelper.playRandom();
			resetState();
			error = false;
		}

		// A result that was drawn enables the export menu item through hasResult.
		hasResult = !error;
		return error;
	}

	/**
	 * Shows the steps of a square root.
	 *
	 * @param t radicand
	 * @param board board view
	 */
	public final void squareRoot(final String t, final BoardView board) {
		// Empty input returns without touching the board.
		if (t.length() <= 0) {
			return;
		}

		// The tokenizer holds the digits (text), the point index (length), the current column
		// (position), the current row (step) and the root built so far (currentId). nextChunk
		// supplies each group of digits.
		final DecimalTokenizer tokenizer = new DecimalTokenizer(t);
		final String s = tokenizer.text;
		board.resetBoard();

		// square root sign
		board.addItem(new TallCell(301, 0, 1, s.length()));

		for (int i = 0; i < s.length(); i++) {
			if (i == tokenizer.length) {
				// add decimal
				board.addItem(new TallCell(302, i + 1, 1, 1));
			}

			board.addTextCell(i + 1, 1, s.substring(i, i + 1), null);
		}

		final int position = tokenizer.getLength();
		// One root column per pair of digits, rounded up. For example, 5 characters give 3.
		final int width = (s.length() + 1) / 2;
		board.addItem(new TallCell(304, position, 1, width));

		// show first solution cell
		final ArrayList<?> cells = board.cells;
		// Marks the first solution cell for the step buttons, as in divide.
		board.pendingIndex = cells.size();

		// largest digit whose square fits into the first chunk
		final String chunk = tokenizer.nextChunk();
		String result = null;
		// Finds the first sq whose square reaches the chunk: the digit is sq when the square
		// equals it, else sq − 1. For example, "7" gives 2 because 9 ≥ 7, "16" gives 4 and "0"
		// gives 0. result stays null when the chunk is null, empty or longer than two digits.
		if (chunk != null && !"".equals(chunk) && chunk.length() <= 2) {
			final int base = Integer.parseInt(chunk);
			for (int sq = 1; sq <= 10; sq++) {
				final int n = sq * sq;
				if (n >= base) {
					result = String.valueOf((n == base) ? sq : sq - 1);
					break;
				}
			}
		}

		RichText x = new RichText();
		x.appendText(result + " × " + result + " ≤ " + chunk);

		// Links the hint to every digit cell of the first chunk in row 1.
		for (int i = 0; i < chunk.length(); i++) {
			x.terms.add(new Term(i + 1, 1));
		}

		final int offset = tokenizer.getLength();
		// currentId is the StringBuilder that collects the root digits; each new digit is written
		// to row 1 before it is appended.
		final StringBuilder root = (StringBuilder) tokenizer.currentId;
		board.addTextCell(root.length() + offset, 1, result, x);
		root.append(result);

		// square of first root digit
		final DigitAccumulator acc = NumberUtils.digitPair(result, result);
		// The square's ones digit goes in the current column on the next row, and a nonzero tens
		// digit goes one column left. square keeps the full value for the subtraction.
		final int rootColumn = tokenizer.getLength();
		x = DecimalTokenizer.productFormula(
			0
			, acc.high
			, acc.low
			, result
			, result
			, new Term(rootColumn, 1)
		);
		board.addTextCell(tokenizer.position, ++tokenizer.step, String.valueOf(acc.low), x);
		String square = String.valueOf(acc.low);
		final int high = acc.high;
		if (high > 0) {
			x = DecimalTokenizer.carryFormula(high);
			board.addTextCell(tokenizer.position - 1, tokenizer.step, String.valueOf(acc.high), x);
			square = acc.high + square;
		}

		// add subtraction symbol
		board.addTextCell(0, tokenizer.step, "-", null);

		// add line under subtraction
		board.addItem(new TallCell(304, 1, tokenizer.step, chunk.length()));

		// Moves to the row that receives the first remainder.
		tokenizer.step++;

		// subtract square from first chunk
		String remainderDigits = "";
		int borrow = 0;
		// Subtracts the square from the first chunk right to left with borrow; missing square
		// digits count as 0. The difference digits build remainderDigits, the running remainder.
		for (int i = 0; i < chunk.length(); i++) {
			String sq;
			if (square.length() - 1 - i < 0) {
				sq = "0";
			} else {
				sq = square.substring(square.length() - 1 - i, square.length() - i);
			}
			final int digit = Integer.parseInt(sq);
			// Adds the running borrow to the square's digit, then borrows again when the ones
			// digit exceeds the chunk digit. For chunk "7" and square "4", the difference is 3
			// with no borrow.
			final int p = borrow + digit;
			final int low = p % 10;
			int next = p / 10;

			final String c = chunk.substring(chunk.length() - i - 1, chunk.length() - i);
			final int top = Integer.parseInt(c);
			int diff;
			if (low <= top) {
				diff = top - low;
			} else {
				diff = top + 10 - low;
				next++;
			}

			final int column = tokenizer.position - i;
			x = DecimalTokenizer.differenceFormula(
				next
				, borrow
				, diff
				, c
				, sq
				, new Term(column, 1)
				, new Term(column, 2)
			);

			final String d = String.valueOf(diff);
			board.addTextCell(tokenizer.position - i, tokenizer.step, d, x);

			// add to remainder
			remainderDigits = StringUtils.prepend(new StringBuilder(), d, remainderDigits);

			borrow = next;
		}

		// Each pass takes the next two-digit chunk and adds one root digit, until the tokenizer's
		// column passes the last digit.
		while (tokenizer.position < s.length()) {
			final int decimal = tokenizer.length;
			// The root gets its point marker when the chunk about to be read starts at the
			// radicand's point index.
			if (decimal > 0 && decimal == tokenizer.position) {
				// add decimal point to root
				final int rootLength = root.length();
				board.addItem(new TallCell(303, tokenizer.getLength() + rootLength, 1, 1));
			}

			// get next chunk
			final String next = tokenizer.nextChunk();

			// bring down both digits of the chunk
			final int col1 = tokenizer.position - 1;
			// Both digits of the new chunk drop into the current row, in the columns of the
			// chunk's digits in row 1.
			final int row1 = tokenizer.step;
			final String first = next.substring(0, 1);
			final Term term1 = new Term(tokenizer.position - 1, 1);
			final RichText drop1 = new RichText();
			drop1.appendText("↓ ");
			drop1.appendConstant(first);
			drop1.terms.add(term1);
			board.addTextCell(col1, row1, first, drop1);

			final int col2 = tokenizer.position;
			final int row2 = tokenizer.step;
			final String second = next.substring(1, 2);
			final Term term2 = new Term(tokenizer.position, 1);
			final RichText drop2 = new RichText();
			drop2.appendText("↓ ");
			drop2.appendConstant(second);
			drop2.terms.add(term2);
			board.addTextCell(col2, row2, second, drop2);

			// double the root found so far
			String doubled = "";
			// Doubles the root from right to left with carry, one cell per digit in the current
			// row. For example, root "12" gives 2×2 = 4 and 1×2 = 2, so "24"; a final carry is
			// prepended at column getLength().
			int carry1 = 0;
			for (int i2 = root.length() - 1; i2 >= 0; i2--) {
				final String digit = root.substring(i2, i2 + 1);
				final DigitAccumulator acc1 = NumberUtils.digitPair(digit, "2");
				acc1.add(String.valueOf(carry1));
				final int high1 = acc1.high;
				final int low1 = acc1.low;
				final int column = tokenizer.getLength() + i2;
				x = DecimalTokenizer.productFormula(
					carry1
					, high1
					, low1
					, digit
					, "2"
					, new Term(column, 1)
				);
				carry1 = acc1.high;

				final String d = String.valueOf(acc1.low);
				board.addTextCell(tokenizer.getLength() + i2 + 1
					, tokenizer.step
					, d
					, x
				);

				doubled = StringUtils.prepend(new StringBuilder(), d, doubled);
			}

			if (carry1 > 0) {
				final String c = String.valueOf(carry1);
				x = DecimalTokenizer.carryFormula(carry1);
				board.addTextCell(tokenizer.getLength()
					, tokenizer.step
					, c
					, x
				);

				doubled = StringUtils.prepend(new StringBuilder(), c, doubled);
			}

			// largest digit n with (doubled * 10 + n) * n <= remainder
			final BigInteger remainder = new BigInteger(remainderDigits + next);
			// twice × 10 + p is the doubled root with candidate p appended, as in the long-hand
			// method.
			final BigInteger twice = new BigInteger(doubled);
			int maxDigit = 9;
			// The first p whose product exceeds the remainder gives p − 1; if none does, the digit
			// is 9. For remainder 125 and doubled "2": 25×5 = 125 still fits and 26×6 = 156 does
			// not, so the digit is 5.
			for (int p = 0; p <= 9; p++) {
				final BigInteger b = BigInteger.valueOf(p);
				if (twice.multiply(BigInteger.valueOf(10L)).add(b).multiply(b)
					.compareTo(remainder) > 0) {
					maxDigit = p - 1;
					break;
				}
			}

			// This condition holds only if p = 0 already exceeds the remainder.
			if (maxDigit < 0) {
				throw new RuntimeException("approx " + remainderDigits + next + "," + doubled + "=" + maxDigit);
			}

			// root digit
			final String guess = String.valueOf(maxDigit);
			// Doubled digits ended at column dn, so the guess at dn + 1 reads as part of "doubled
			// guess", followed by "×" and the guess again. The hint item spans from the root's
			// first column to past the second guess.
			final int lengthOffset = tokenizer.getLength();
			final int dn = root.length() + lengthOffset;
			final int left = tokenizer.getLength();
			final int step = tokenizer.step;
			final int span = dn + 4 - tokenizer.getLength();
			final String rem = remainderDigits + next;
			final RichText hint = new RichText();
			hint.appendText("Max n | " + doubled + "n × n ");
			hint.appendText("≤ " + rem);
			board.addItem(new TallCell(304, left, step, span, hint));

			final int guessColumn = dn + 1;
			board.addTextCell(guessColumn
				, tokenizer.step
				, guess
				, null
			);

			board.addTextCell(dn + 2
				, tokenizer.step
				, "×"
				, null
			);

			final int factorColumn = dn + 3;
			board.addTextCell(factorColumn
				, tokenizer.step
				, guess
				, null
			);

			// add digit to root
			final int rootOffset = tokenizer.getLength();
			// The new digit goes into row 1 after the root digits already written, so the root
			// grows left to right in step with root.
			board.addTextCell(root.length() + rootOffset
				, 1
				, guess
				, null
			);
			root.append(guess);

			// multiply (doubled root + digit) by digit
			final String factor = doubled + guess;
			// factorRow is the row holding doubled guess × guess, and step then moves to the
			// product row. For factor "25" and guess 5: 5×5 = 25 gives 5 with carry 2, 2×5 + 2 =
			// 12 gives 2 with carry 1, and the carry makes "125".
			final int factorRow = tokenizer.step++;
			final Term factorTerm = new Term(factorColumn, factorRow);
			String product = "";
			int carry2 = 0;
			// Product digits are right-aligned at the tokenizer's column. Each one points at the
			// factor digit above it and the factor's guess cell.
			for (int i2 = 0; i2 < factor.length(); i2++) {
				final String digit = factor.substring(factor.length() - i2 - 1, factor.length() - i2);
				final int prevRow = tokenizer.step - 1;
				final Term digitTerm = new Term(guessColumn - i2, prevRow);
				final DigitAccumulator acc2 = NumberUtils.digitPair(digit, guess);
				acc2.add(String.valueOf(carry2));
				final String d = String.valueOf(acc2.low);
				x = DecimalTokenizer.productFormula(carry2, acc2.high, acc2.low, digit, guess, digitTerm, factorTerm);
				board.addTextCell(tokenizer.position - i2, tokenizer.step, d, x);
				carry2 = acc2.high;
				product = d + product;
			}

			// A final carry sits one column left of the product's digits.
			if (carry2 > 0) {
				final String c = String.valueOf(carry2);
				board.addTextCell(tokenizer.position - product.length(), tokenizer.step, c
					, DecimalTokenizer.carryFormula(carry2));
				product = StringUtils.prepend(new StringBuilder(), c, product);
			}

			// add subtraction symbol and line
			board.addTextCell(0, tokenizer.step, "-", null);
			// The line under the product covers the full width of the remainder with the chunk
			// brought down.
			final int remLength = (remainderDigits + next).length();
			final int remColumn = tokenizer.position + 1 - remLength;
			final int remRow = tokenizer.step;
			board.addItem(new TallCell(304, remColumn, remRow, remLength));
			tokenizer.step++;

			// subtract product from remainder
			final String minuend = new BigInteger(remainderDigits + next).toString();
			// remainderDigits is rebuilt below. It may keep leading zeros, which the next pass's
			// BigInteger drops.
			remainderDigits = "";
			int borrow2 = 0;
			// minuend went through BigInteger, so a leading zero from remainderDigits is dropped and
			// the digit count matches the columns, e.g. "0" + "25" becomes "25".
			for (int i2 = 0; i2 < minuend.length(); i2++) {
				int digit;
				String sub;
				// Product digits past its left end count as 0; each remainder digit is prepended
				// to remainderDigits for the next pass.
				if (product.length() - 1 - i2 >= 0) {
					sub = product.substring(product.length() - 1 - i2, product.length() - i2);
					digit = Integer.parseInt(sub);
				} else {
					sub = "0";
					digit = 0;
				}
				// Adds the borrow to the product digit, then borrows again when its ones digit
				// exceeds the minuend digit. For 125 − 125 each column gives 0.
				final int p = borrow2 + digit;
				final int low = p % 10;
				int nextBorrow = p / 10;

				final String m = minuend.substring(minuend.length() - i2 - 1, minuend.length() - i2);
				final int top = Integer.parseInt(m);
				int diff;
				if (low <= top) {
					diff = top - low;
				} else {
					nextBorrow++;
					diff = top + 10 - low;
				}

				final String d = String.valueOf(diff);
				// The Terms point at the minuend two rows up and the product one row up.
				final int column = tokenizer.position - i2;
				final int row = tokenizer.step;
				x = DecimalTokenizer.differenceFormula(
					nextBorrow
					, borrow2
					, diff
					, m
					, sub
					, new Term(column, row - 2)
					, new Term(column, row - 1)
				);

				board.addTextCell(tokenizer.position - i2
					, tokenizer.step
					, d
					, x
				);

				// remainder digit goes to the left of the previous ones
				remainderDigits = StringUtils.prepend(new StringBuilder(), d, remainderDigits);

				borrow2 = nextBorrow;
			}
		}

		// show all cells
		board.visibleCount = cells.size();

		// resize and re-display
		board.resizeToFit();
		board.invalidate();

		// play sound
		soundHelper.playRandom();

		// turn on reset button to enable user to perform new operation
		resetState();

		// allow user to export work
		hasResult = true;
	}

	/** Show step panel. */
	public final void showStepPanel() {
		// The inverse of showInputPanel, used by each step button so the step controls replace the
		// inputs.
		final View panel2 = findViewById(R.id.inputPanel);
		panel2.setVisibility(View.GONE);
		final View panel1 = findViewById(R.id.stepPanel);
		panel1.setVisibility(View.VISIBLE);
	}

	/**
	 * "clear" button handler
	 */
	public void doClear(final View view) {
		// Clears all three fields, even the third one that is hidden outside addition. The board
		// keeps its cells.
		final EditText edtDividend = findViewById(R.id.edtDividend);
		edtDividend.setText("");

		final EditText edtDivisor = findViewById(R.id.edtDivisor);
		edtDivisor.setText("");

		final EditText edtDivisor2 = findViewById(R.id.edtDivisor2);
		edtDivisor2.setText("");

		// Focus and the soft keyboard go to the dividend, the first input, even in square root
		// mode where that field is hidden.
		edtDividend.requestFocus();

		final InputMethodManager imm =
			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(edtDividend, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Handler for "." button click.
	 *
	 * @param view calling view
	 */
	public void doDecimal(final View view) {
		// Each click adds one more decimal place and redoes the whole calculation.
		final BoardView board = getBoard();

		final EditText edtDividend = findViewById(R.id.edtDividend);
		final EditText edtDivisor = findViewById(R.id.edtDivisor);

		final int operation = this.operation;
		// Only division (0) and square root (2) react; other operations do nothing.
		if (operation == 0) {
			final String dividend = NumberUtils.trim(edtDividend.getText().toString());
			final String divisor = NumberUtils.trim(edtDivisor.getText().toString());

			// append period (if doesn't exist) and zero to dividend
			final String decimal = dividend + (dividend.contains(".") ? "0" : ".0");
			// Division adds one zero, after a point if needed. For example, "7" becomes "7.0" and
			// "7.5" becomes "7.50", which yields one more quotient digit.
			edtDividend.setText(decimal);

			divide(decimal, divisor, board);

			// return to input panel
			showInputPanel();
		} else if (operation == 2) {
			final String radicand = NumberUtils.trim(edtDivisor.getText().toString());

			// append period (if doesn't exist) and two zeros
			final String decimal = radicand + (radicand.contains(".") ? "00" : ".00");
			// Square root adds two zeros because each root digit comes from a two-digit chunk. For
			// example, "2" becomes "2.00" and "2.00" becomes "2.0000".
			edtDivisor.setText(decimal);

			squareRoot(decimal, board);

			// return to input panel
			showInputPanel();
		}
	}

	/**
	 * Handle click on "To end" button.
	 */
	public void doEnd(final View view) {
		// Jumps to the last cell: stepping is turned off and the ad label returns to its layout
		// visibility.
		showStepPanel();

		final BoardView board = getBoard();
		board.stepping = false;
		findViewById(R.id.adLabel).setVisibility(this.hiddenVisibility);

		// The board sets its own visible count, and all step buttons except previous and start are
		// disabled.
		board.updateVisibleCount();
		updateButtons(3);
		board.invalidate();

		soundHelper.playRandom();
	}

	/**
	 * Handle click on "Next" button.
	 */
	public void doNext(final View view) {
		// Shows one more solution cell with stepping on.
		showStepPanel();

		final BoardView board = getBoard();
		board.stepping = true;
		findViewById(R.id.adLabel).setVisibility(View.VISIBLE);

		// increment visibleCount for board, if not at end position
		final int visibleCount = board.visibleCount;
		final ArrayList<?> cells = board.cells;
		// visibleCount never passes the cell count. For example, with 14 cells a click at 13 shows
		// 14 and then disables next and end.
		if (visibleCount < cells.size()) {
			board.visibleCount++;
		}

		// disable next buttons at the end
		updateButtons(board.visibleCount == cells.size() ? 3 : 2);

		board.invalidate();

		soundHelper.playRandom();
	}

	/**
	 * "operation" button handler
	 */
	public void doOperation(final View view) {
		// hide keyboard
		final View v = getCurrentFocus();
		// Hides the soft keyboard through the focused view's window token; nothing happens if no
		// view has focus.
		if (v != null) {
			final IBinder token = v.getWindowToken();
			if (token != null) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE
				);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
						token
						, InputMethodManager.HIDE_NOT_ALWAYS
					);
				}
			}
		}

		final EditText edtDividend = findViewById(R.id.edtDividend);
		final EditText edtDivisor = findViewById(R.id.edtDivisor);

		final BoardView board = getBoard();
		// Each new calculation starts with stepping off.
		board.stepping = false;

		final int operation = this.operation;
		if (operation == 0) {
			// division
			final String text1 =
				NumberUtils.trim(edtDividend.getText().toString());
			// The raw divisor text is checked for being empty or a lone "." before it is trimmed.
			final String text2 = edtDivisor.getText().toString();
			if (text2.length() <= 0 || ".".equals(text2)) {
				return;
			}

			final String text3 = NumberUtils.trim(text2);
			// The input panel replaces the step panel only when divide reports no error and both
			// trimmed fields have text.
			final boolean error = divide(text1, text3, board);
			if (   !error
				&& text1.length() > 0
				&& text3.length() > 0
			) {
				showInputPanel();
			}
		} else if (operation == 1) {
			// multiplication
			final String num1 = NumberUtils.trim(edtDividend.getText().toString());
			final String num2 = NumberUtils.trim(edtDivisor.getText().toString());
			if (num1.length() > 0 && num2.length() > 0) {
				final ArrayList<?> cells = board.cells;
				final String text1 = NumberUtils.trim(NumberUtils.normalize(num1));
				final String text2 = NumberUtils.trim(NumberUtils.normalize(num2));
				// ix1 and ix2 are each operand's point index, which equals its count of integer
				// digits once removeDecimal drops the point.
				final int ix1 = text1.indexOf(".");
				final int ix2 = text2.indexOf(".");
				final String multiplicand = NumberUtils.removeDecimal(text1);
				final String multiplier = NumberUtils.removeDecimal(text2);
				board.resetBoard();

				// right = len + len2 is the rightmost column, wide enough for any product. Both
				// operands are right-aligned to it in rows 1 and 2.
				final int len = multiplicand.length();
				final int len2 = multiplier.length();
				// rightmost column
				int right = len + len2;
				// A point marker shares the column of the digit at index ix1, the first fraction
				// digit. For "1.25" the digits are "125" and the marker is on the "2".
				for (int i = len - 1; i >= 0; i--) {
					final int col = right - (len - i - 1);
					board.addTextCell(col, 1, multiplicand.substring(i, i + 1), null);
					if (i == ix1) {
						board.addItem(new WideCell(203, col, 1, 1));
					}
				}

				for (int i = len2 - 1; i >= 0; i--) {
					final int col = right - (len2 - i - 1);
					board.addTextCell(col, 2, multiplier.substring(i, i + 1), null);
					if (i == ix2) {
						board.addItem(new WideCell(204, col, 2, 1));
					}
				}

				// show multiplication sign
				board.addTextCell(Math.max(0, right - Math.max(len, len2) - 1), 2, "×", null);
				// The line item starts at the longer operand's first column and also covers the
				// "×" column left of it.
				board.addItem(new WideCell(201, right - Math.max(len, len2), 2, Math.max(len, len2) + 1));

				// show first solution cell
				board.pendingIndex = cells.size();

				// column of the decimal point in the result
				int decimalColumn = right + 1;
				// The product's point column shifts left by each operand's fraction digits. For
				// 1.25 × 3.4: right 5, 6 − 3 + 1 = 4, then 4 − 2 + 1 = 3. This puts the marker on
				// the "2" of 4250, giving 4.250.
				if (ix1 > 0) {
					decimalColumn = decimalColumn - len + ix1;
				}
				if (ix2 > 0) {
					decimalColumn = decimalColumn - len2 + ix2;
				}

				// Each multiplier digit, from the right, writes a partial product in row rows + 3,
				// starting shift columns left of right. leftmost records the leftmost column any
				// partial product reaches.
				int leftmost = right;
				int col = right;
				int shift = 0;
				int rows = 0;

				// one partial product row per multiplier digit
				for (int i = len2 - 1; i >= 0; i--) {
					// Each multiplicand digit times the multiplier digit, plus the carry, writes
					// its ones digit and passes its tens digit on. For 125 × 4: 5×4 = 20 gives 0
					// carry 2, 2×4 + 2 = 10 gives 0 carry 1, 1×4 + 1 = 5, so the row is 500.
					int carry = 0;
					for (int j = len - 1; j >= 0; j--) {
						final Term term1 = new Term(right - len + j + 1, 1);
						final Term term2 = new Term(right - len2 + i + 1, 2);
						final String d1 = multiplicand.substring(j, j + 1);
						final String d2 = multiplier.substring(i, i + 1);
						final DigitAccumulator acc = NumberUtils.digitPair(d1, d2);
						final String carryStr = String.valueOf(carry);
						acc.add(carryStr);
						final String lowStr = String.valueOf(acc.low);
						final String highStr = String.valueOf(acc.high);
						final Term[] terms = { term1, term2 };
						final String op = StringUtils.joinOperands(d1, "×", d2);
						final RichText x = new RichText();
						if (Integer.parseInt(carryStr) > 0) {
							x.appendText("(" + op + ")");
							x.appendOperator("+" + carryStr);
						} else {
							x.appendText(op);
						}
						x.appendText(" = ");
						if (Integer.parseInt(highStr) > 0) {
							x.appendValue(highStr);
						}
						x.appendConstant(lowStr);
						for (int k = 0; k < 2; k++) {
							x.terms.add(terms[k]);
						}
						// col always points at the next free column to the left, and it is left
						// there for the carry cell.
						final int cellColumn = col;
						col = cellColumn - 1;
						board.addTextCell(cellColumn, rows + 3, lowStr, x);
						carry = acc.high;
					}

					int last;
					// A final carry takes the next column. leftmost becomes that carry column, or
					// the last digit's column when there is no carry.
					if (carry > 0) {
						final String carryStr = String.valueOf(carry);
						final RichText x = new RichText();
						x.appendOperator("+" + carryStr);
						last = col - 1;
						board.addTextCell(col, rows + 3, carryStr, x);
					} else {
						last = col;
					}
					leftmost = Math.min(leftmost, last + 1);
					rows++;
					shift++;
					col = right - shift;
				}

				// With one multiplier digit the single partial product is the answer. Only the
				// multiplicand's point can then place a marker, in row 3.
				if (rows <= 1) {
					if (ix1 > 0) {
						board.addItem(new WideCell(205, right - len + ix1 + 1, 3, 1));
					}
				} else {
					// add up the partial products column by column
					final int sumRow = rows + 3;
					// The sum row sits under the last partial product, with a line above it from
					// leftmost to right.
					board.addItem(new WideCell(202, leftmost, 2 + rows, right - leftmost + 1));
					int carry = 0;
					// Adds the partial products column by column from right to leftmost. sum holds
					// the ones digit and high the carry out. For 500 + 375 shifted: columns give
					// 0, 5, 5 + 7 = 12 (write 2, carry 1), 3 + 1 = 4, so 4250.
					while (right >= leftmost) {
						// The incoming carry is split the same way, so a carry of 10 or more also
						// works.
						int sum = carry % 10;
						int high = carry / 10;
						final ArrayList<String> addends = new ArrayList<>();
						final ArrayList<Term> addTerms = new ArrayList<>();
						for (int k = 0; k < rows; k++) {
							final int row = k + 3;
							String cellText = null;
							// Scanning from the newest cell finds the partial product at this
							// column and row. Cells whose text does not start with a digit are
							// skipped.
							for (int m = cells.size() - 1; m >= 0; m--) {
								final Object item = cells.get(m);
								if (item instanceof TextCell) {
									final TextCell cell = (TextCell) item;
									if (cell.column == right && cell.row == row) {
										cellText = cell.text;
										break;
									}
								}
							}
							if (cellText != null && Character.isDigit(cellText.charAt(0))) {
								final int q = Integer.parseInt(cellText) + sum;
								sum = q % 10;
								high += q / 10;
								addends.add(cellText);
								addTerms.add(new Term(right, row));
							}
						}

						final String sumStr = String.valueOf(sum);
						final String carryStr = String.valueOf(carry);
						final String highStr = String.valueOf(high);
						final StringBuilder builder = new StringBuilder();
						for (String addend : addends) {
							builder.append("+");
							builder.append(addend);
						}
						// Drops the leading "+" so the formula reads like "0+5".
						builder.deleteCharAt(0);
						final RichText x = new RichText();
						if (Integer.parseInt(carryStr) > 0) {
							x.appendText("(" + builder.toString() + ")");
							x.appendOperator("+" + carryStr);
						} else {
							x.appendText(builder.toString());
						}
						x.appendText(" = ");
						if (Integer.parseInt(highStr) > 0) {
							x.appendValue(highStr);
						}
						x.appendConstant(sumStr);
						x.terms.addAll(addTerms);
						board.addTextCell(right, sumRow, sumStr, x);
						// The point marker goes on the sum digit in the column computed before the
						// partial products.
						if (right == decimalColumn) {
							board.addItem(new WideCell(205, right, sumRow, 1));
						}
						right--;
						carry = high;
					}

					// A final carry goes one column left of leftmost in the sum row.
					if (carry > 0) {
						final String carryStr = String.valueOf(carry);
						final RichText x = new RichText();
						x.appendOperator("+" + carryStr);
						board.addTextCell(leftmost - 1, sumRow, String.valueOf(carry), x);
					}
				}

				board.visibleCount = cells.size();

				// resize and re-display board
				board.resizeToFit();
				board.invalidate();

				soundHelper.playRandom();

				// turn on reset button to enable user to perform new operation
				resetState();

				// allow user to export work
				hasResult = true;
			}
		} else if (operation == 2) {
			// square root
			final String radicand = NumberUtils.trim(edtDivisor.getText().toString());
			squareRoot(radicand, board);
			if (radicand.length() > 0) {
				showInputPanel();
			}
		} else if (operation == 3) {
			// addition of several operands
			final EditText edtDivisor2 = findViewById(R.id.edtDivisor2);
			// Reads all three fields, though the third is only shown in addition mode.
			final String[] strs = new String[3];
			strs[0] = NumberUtils.trim(edtDividend.getText().toString());
			strs[1] = NumberUtils.trim(edtDivisor.getText().toString());
			strs[2] = NumberUtils.trim(edtDivisor2.getText().toString());

			// handle cases where some empty fields
			final ArrayList<String> strArray = new ArrayList<>();
			// Empty fields are dropped, so any two filled fields are enough. For example, first
			// and third filled with the middle empty gives two operands.
			for (int i = 0; i < 3; i++) {
				final String s = strs[i];
				if (s.length() > 0) {
					strArray.add(s);
				}
			}

			// must have at least two operands
			if (strArray.size() >= 2) {
				// Nothing is drawn with fewer than two operands.
				final ArrayList<?> cells = board.cells;
				final String[] digits = strArray.toArray(new String[0]);
				final ArrayList<String> operands = new ArrayList<>();
				final ArrayList<String> digitList = new ArrayList<>();
				final ArrayList<Integer> lenBeforeDecimalPoint = new ArrayList<>();
				operands.addAll(Arrays.asList(digits));
				final ArrayList<Integer> lenAfterDecimalPoint = new ArrayList<>();

				// maximum number of digits after decimal
				int scale = 0;
				// For each operand, dl is its point index or -1, and len its number of fraction
				// digits. For example, "3.75" gives dl 1, digits "375" and len 2; scale ends as
				// the largest such count.
				for (String s : operands) {
					final String strip = NumberUtils.trim(NumberUtils.normalize(s));
					final int dl = strip.indexOf(".");
					// add index of decimal point or -1 if not found
					lenBeforeDecimalPoint.add(Integer.valueOf(dl));

					final String stripped = NumberUtils.removeDecimal(strip);
					digitList.add(stripped);

					final int len;
					// Without a point there are no fraction digits, so the later padding supplies
					// zeros on the right.
					if (dl == -1) {
						// no decimal point
						len = 0;
					} else {
						// number of digits after decimal point
						len = stripped.length() - dl;
					}
					lenAfterDecimalPoint.add(Integer.valueOf(len));

					scale = Math.max(scale, len);
				}

				// pad with zeros so that decimal points align, find widest operand
				int len = 0;
				for (int i = 0; i < digitList.size(); i++) {
					final int fractionDigits = lenAfterDecimalPoint.get(i);
					String operand = digitList.get(i);

					// Operands are padded with zeros on the right up to scale fraction digits. For
					// example, "1.5" with scale 2 becomes "150" and "12" becomes "1200". An
					// operand with no point gets its point index set to its length before padding,
					// so its marker lands on the first padded zero.
					if (fractionDigits != scale) {
						final int pad = Math.max(scale, 0) - Math.max(fractionDigits, 0);
						final StringBuilder z = new StringBuilder();
						for (int i1 = 0; i1 < pad; i1++) {
							z.append("0");
						}

						if (lenBeforeDecimalPoint.get(i).intValue() == -1) {
							lenBeforeDecimalPoint.set(i, operand.length());
						}

						operand = operand + z.toString();
						digitList.set(i, operand);
					}

					len = Math.max(len, operand.length());
				}

				board.resetBoard();

				// operands aligned from right
				final int position = 2 + len;
				// position = 2 + len is the rightmost column. Operand j goes in row j + 1,
				// right-aligned, so padded fraction digits line up.
				for (int j = 0; j < digitList.size(); j++) {
					final String operand = digitList.get(j);
					final int len2 = operand.length();
					final int dl = lenBeforeDecimalPoint.get(j);

					for (int i2 = len2 - 1; i2 >= 0; i2--) {
						final int col = position - (len2 - i2 - 1);
						final int row = j + 1;
						board.addTextCell(col, row, operand.substring(i2, i2 + 1), null);

						// As in multiplication, the marker sits on the first fraction digit's
						// column. Operands with no fraction part and no padding keep dl -1 and get
						// no marker.
						if (i2 == dl) {
							// add corresponding decimal point
							board.addItem(new SmallCell(403, col, row, 1));
						}
					}
				}

				// show addition sign
				final int left = position - len;
				// left is one column left of the widest operand. "+" goes left of it in the last
				// operand row, clamped to column 0.
				board.addTextCell(Math.max(0, left - 1)
					, digitList.size(), "+", null);
				board.addItem(new SmallCell(402
					, left, digitList.size(), len + 1));

				// show first solution cell
				board.pendingIndex = cells.size();

				final int sumRow = digitList.size() + 1;
				final int size = digitList.size();
				final String[] column = new String[size];
				final Term[] terms = new Term[size];
				int carry = 0;
				int i = 0;
				// Adds one column per pass from the right. Operands shorter than len give "0",
				// with no Term, in their missing high columns.
				while (i < len) {
					for (int j = 0; j < size; j++) {
						final String operand = digitList.get(j);
						final int len2 = operand.length();
						String val;
						if (i < len2) {
							final int i2 = len2 - i;
							val = operand.substring(i2 - 1, i2);
						} else {
							val = "0";
						}
						column[j] = val;
						terms[j] = i < len2 ? new Term(position - i, j + 1) : null;
					}

					// add digits
					int carry1 = Integer.parseInt(column[0]);
					// carry1 holds the running ones digit and carry2 the tens. For the column 9,
					// 8, 7: 9 + 8 = 17 gives carry1 7 and carry2 1, then 7 + 7 = 14 gives carry1 4
					// and carry2 2. The sum digit is 4 with carry 2.
					int carry2 = 0;
					for (int j = 1; j < size; j++) {
						final int p = Integer.parseInt(column[j]) + carry1;
						carry1 = p % 10;
						carry2 += p / 10;
					}

					// add previous carry
					final int p = carry + carry1;
					// The incoming carry is added after the column, and its own overflow joins the
					// outgoing carry.
					final int digit = p % 10;
					final int high = carry2 + p / 10;

					final String s = String.valueOf(carry);
					final String t = String.valueOf(digit);
					final String highStr = String.valueOf(high);

					final StringBuilder addends = new StringBuilder();
					for (int j = 0; j < size; j++) {
						if (j != 0) {
							addends.append("+");
						}
						addends.append(column[j]);
					}

					final RichText x = new RichText();
					if (Integer.parseInt(s) > 0) {
						x.appendText("(" + addends.toString() + ")");
						x.appendOperator("+" + s);
					} else {
						x.appendText(addends.toString());
					}

					x.appendText(" = ");
					if (Integer.parseInt(highStr) > 0) {
						x.appendValue(highStr);
					}
					x.appendConstant(t);

					// copy terms of the added digits
					for (int j = 0; j < size; j++) {
						if (terms[j] != null) {
							x.terms.add(terms[j]);
						}
					}

					final int col = position - i;
					board.addTextCell(col, sumRow, String.valueOf(digit), x);
					i++;

					// i has already been incremented, so i == scale marks the leftmost fraction
					// column. With scale 0 no marker is added.
					if (i == scale) {
						board.addItem(new SmallCell(405, col, sumRow, 1));
					}

					carry = high;
				}

				// add final carry
				if (carry > 0) {
					// A final carry goes in column left, just beyond the widest operand.
					final String s = String.valueOf(carry);
					final RichText x = new RichText();
					x.appendOperator("+" + s);
					board.addTextCell(left, sumRow, s, x);
				}

				board.visibleCount = cells.size();

				// resize and re-display board
				board.resizeToFit();
				board.invalidate();

				soundHelper.playRandom();

				// turn on reset button to enable user to perform new operation
				resetState();

				// allow user to export work
				hasResult = true;
			}
		} else if (operation == 4) {
			// subtraction
			final String num1 = NumberUtils.trim(edtDividend.getText().toString());
			final String num2 = NumberUtils.trim(edtDivisor.getText().toString());
			if (num1.length() > 0 && num2.length() > 0) {
				boolean valid;
				// Only a minuend at least as large as the subtrahend is drawn. Text BigDecimal
				// cannot parse counts as invalid and leads to the toast.
				try {
					valid = new BigDecimal(num1).compareTo(new BigDecimal(num2)) >= 0;
				} catch (Exception e) {
					valid = false;
				}

				if (valid) {
					final ArrayList<?> cells = board.cells;
					final String text1 = NumberUtils.trim(NumberUtils.normalize(num1));
					final String text2 = NumberUtils.trim(NumberUtils.normalize(num2));
					int ix1 = text1.indexOf(".");
					int ix2 = text2.indexOf(".");
					String minuend = NumberUtils.removeDecimal(text1);
					String subtrahend = NumberUtils.removeDecimal(text2);

					// calculate scale1
					int scale1;
					// scale1 and scale2 count each operand's fraction digits, measured after the
					// point is removed.
					if (ix1 == -1) {
						scale1 = 0;
					} else {
						scale1 = minuend.length() - ix1;
					}

					// calculate scale2
					int scale2;
					if (ix2 == -1) {
						scale2 = 0;
					} else {
						scale2 = subtrahend.length() - ix2;
					}

					// calculate maximum scale
					final int scale = Math.max(scale1, scale2);

					// The side with fewer fraction digits gets zeros on the right. If that side
					// had no point, its point index is taken from its trimmed input's length.
					if (scale1 != scale2) {
						final int diff = Math.abs(Math.max(scale2, 0) - Math.max(scale1, 0));
						final StringBuilder z = new StringBuilder();
						for (int i = 0; i < diff; i++) {
							z.append("0");
						}

						if (scale1 < scale2) {
							if (ix1 == -1) {
								ix1 = num1.length();
							}

							// pad with zeros to make properly aligned
							minuend = minuend + z.toString();
						} else {
							if (ix2 == -1) {
								ix2 = num2.length();
							}

							// pad with zeros to make properly aligned
							subtrahend = subtrahend + z.toString();
						}
					}

					board.resetBoard();

					// operands aligned from right
					final int len = minuend.length();
					final int len2 = subtrahend.length();
					// position, one past the longer operand's length, is the rightmost column.
					// Rows 1 and 2 hold the operands and row 3 the difference.
					final int position = Math.max(len, len2) + 1;
					for (int i = len - 1; i >= 0; i--) {
						final int col = position - (len - i - 1);
						board.addTextCell(col, 1, minuend.substring(i, i + 1), null);

						if (i == ix1) {
							// add corresponding decimal point
							board.addItem(new CompactCell(503, col, 1, 1));
						}
					}

					for (int i = len2 - 1; i >= 0; i--) {
						final int col = position - (len2 - i - 1);
						board.addTextCell(col, 2, subtrahend.substring(i, i + 1), null);

						if (i == ix2) {
							// add corresponding decimal point
							board.addItem(new CompactCell(504, col, 2, 1));
						}
					}

					// show subtraction sign
					board.addTextCell(Math.max(0, position - Math.max(len, len2))
						, 2, "-", null);
					board.addItem(new CompactCell(502
						, position - Math.max(len, len2) + 1, 2, Math.max(len, len2)));

					// show first solution cell
					board.pendingIndex = cells.size();

					// Subtracts column by column from the right, with missing digits read as 0.
					final int maxLen = Math.max(len, len2);
					int i = 0;
					int carry = 0;
					while (i < maxLen) {
						String minuendDigit;
						if (i < len) {
							final int i2 = len - i;
							minuendDigit = minuend.substring(i2 - 1, i2);
						} else {
							minuendDigit = "0";
						}
						final Term term1 = i < len ? new Term(position - i, 1) : null;

						String subtrahendDigit;
						if (i < len2) {
							final int i2 = len2 - i;
							subtrahendDigit = subtrahend.substring(i2 - 1, i2);
						} else {
							subtrahendDigit = "0";
						}
						final Term term2 = i < len2 ? new Term(position - i, 2) : null;

						// subtrahend digit plus previous borrow
						final int sub = Integer.parseInt(subtrahendDigit);
						// The subtrahend digit plus the incoming borrow is compared with the
						// minuend digit; a larger value adds 10 and borrows. For 52 − 18: 8 > 2
						// gives 12 − 8 = 4 with borrow 1, then 1 + 1 = 2 ≤ 5 gives 3, so 34.
						final int p = carry + sub;
						final int low = p % 10;
						int borrow = p / 10;

						int top = Integer.parseInt(minuendDigit);
						int diff;
						if (low <= top) {
							diff = top - low;
						} else {
							top += 10;
							diff = top - low;
							borrow++;
						}

						final Term[] terms = { term1, term2 };
						final RichText x = new RichText();
						// The formula starts with the outgoing borrow and shows the incoming one
						// as " - carry".
						if (borrow > 0) {
							x.appendValue(String.valueOf(borrow));
						}
						x.appendText(minuendDigit + " - " + subtrahendDigit);
						if (carry > 0) {
							x.appendOperator(" - " + carry);
						}
						x.appendText(" = ");
						x.appendConstant(String.valueOf(diff));

						for (int i4 = 0; i4 < 2; i4++) {
							if (terms[i4] != null) {
								x.terms.add(terms[i4]);
							}
						}

						final int col = position - i;
						board.addTextCell(col, 3, String.valueOf(diff), x);

						// As in addition, the marker goes on the leftmost fraction digit of the
						// difference, and scale 0 adds none.
						if (++i == scale) {
							board.addItem(new CompactCell(505, col, 3, 1));
						}

						carry = borrow;
					}

					board.visibleCount = cells.size();

					// resize and re-display board
					board.resizeToFit();
					board.invalidate();

					soundHelper.playRandom();

					// turn on reset button to enable user to perform new operation
					resetState();

					// allow user to export work
					hasResult = true;
					// Returning here skips the toast, which only follows invalid input.
					return;
				}

				// Shown when the comparison failed or the text could not be parsed. Nothing on the
				// board changes.
				Toast.makeText(
					this
					, getString(R.string.errDividendLessThanDivisor)
					, Toast.LENGTH_LONG
				).show();
			}
		}
	}

	/**
	 * Handle click on "Back" button.
	 */
	public void doPrevious(final View view) {
		// Hides one more solution cell, never going below pendingIndex.
		showStepPanel();

		final BoardView board = getBoard();
		findViewById(R.id.adLabel).setVisibility(View.VISIBLE);

		// step back unless at the first solution cell
		final int visibleCount = board.visibleCount;
		final int pendingIndex = board.pendingIndex;
		if (visibleCount > pendingIndex) {
			board.visibleCount = visibleCount - 1;
		}

		// disable previous buttons when at beginning
		final int state = board.visibleCount == pendingIndex ? 1 : 2;
		updateButtons(state);

		// Reaching the first solution cell turns stepping off; otherwise it stays on.
		board.stepping = !(state == 1);
		board.invalidate();
	}

	/**
	 * Handle click on "To start" button.
	 */
	public void doStart(final View view) {
		showStepPanel();

		final BoardView board = getBoard();
		board.stepping = false;
		findViewById(R.id.adLabel).setVisibility(this.hiddenVisibility);

		// show only first row
		board.visibleCount = board.pendingIndex;

		// With visibleCount at pendingIndex only the operand cells show, so previous and start are
		// disabled.
		updateButtons(1);
		board.invalidate();
	}

	/**
	 * Update button state: 1 at start, 2 in between, 3 at end.
	 */
	public final void updateButtons(final int state) {
		// resetState passes 3 because a new result is drawn fully visible.
		final Button prevButton = findViewById(R.id.previousButton);
		prevButton.setEnabled(state != 1);

		final Button startButton = findViewById(R.id.startButton);
		startButton.setEnabled(state != 1);

		final Button nextButton = findViewById(R.id.nextButton);
		nextButton.setEnabled(state != 3);

		final Button endButton = findViewById(R.id.endButton);
		endButton.setEnabled(state != 3);
	}

	/** Show input panel. */
	public final void showInputPanel() {
		final View panel1 = findViewById(R.id.inputPanel);
		panel1.setVisibility(View.VISIBLE);
		final View panel2 = findViewById(R.id.stepPanel);
		panel2.setVisibility(View.GONE);
	}

	/**
	 * Set true when a result is drawn. onCreateContextMenu removes the export item while it is
	 * false.
	 */
	public boolean hasResult = false;

	/** Reset state. */
	public final void resetState() {
		// Makes the error view visible again after divide's error path hid it, and puts the step
		// buttons in the end state.
		final View imageView = findViewById(R.id.errorView);
		imageView.setVisibility(View.VISIBLE);

		updateButtons(3);
	}

	@Override
	public final boolean onContextItemSelected(final MenuItem pItem)
	{
		final int id = pItem.getItemId();
		if (id == R.id.export)
		{
			FileOutputStream fos = null;

			final Context context = getApplicationContext();
			File f = null;
			boolean done = false;
			try {
				// The export goes to the app's files directory under "export/quavanor.png",
				// replacing any earlier file.
				f = new File(context.getFilesDir(), "export");
				if (!f.isDirectory()) {
					// If the directory cannot be created, the menu item is consumed without
					// sharing.
					if (!f.mkdirs()) {
						Log.e("QuavaNorActivity", "QuavaNorActivity.doExport: cannot create dir.");

						// return true for stop menu item selection
						return true;
					}
				}
				f = new File(f, "quavanor.png");
				fos = new FileOutputStream(f);
				final BoardView board = getBoard();
				// done is the result of compress. Any exception leaves it false, so nothing is
				// shared, and the stream is closed in finally either way.
				done = board.renderBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (Exception e) {
				Log.e("QuavaNorActivity", "QuavaNorActivity.doExport", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.e("QuavaNorActivity", "QuavaNorActivity.doExport", e);
					}
				}
			}

			if (done) {
				final String authority = "com.quavanor.fileprovider";
				// The content URI is built here from the provider's configured roots and the
				// file's canonical path.
				final FileRootConfig fileProviderConfig = FileProvider.getPathStrategy(context, authority);

				String tempPath;
				try
				{
					// An unresolvable path ends the export with an IllegalArgumentException.
					tempPath = f.getCanonicalPath();
				}
				catch (IOException e)
				{
					throw new IllegalArgumentException("Failed to resolve canonical path for " + f);
				}

				// find the most specific root containing the file
				Map.Entry<String, File> mostSpecific = null;
				// Picks the root with the longest path that prefixes the file path. For example,
				// with roots "/a" and "/a/export", the file "/a/export/quavanor.png" matches
				// "/a/export".
				for (final Map.Entry<String, File> root : fileProviderConfig.roots.entrySet()) {
					final String rootPath = root.getValue().getPath();

					if (tempPath.startsWith(rootPath) &&
						(mostSpecific == null || (rootPath.length() > mostSpecific.getValue().getPath().length())))
					{
						mostSpecific = root;
					}
				}

				if (mostSpecific == null) {
					throw new IllegalArgumentException(
						StringUtils.concat("Failed to find configured root that contains ", tempPath));
				}

				String tempPath2;

				final String rootPath = mostSpecific.getValue().getPath();
				// Strips the root path and its separator, leaving "quavanor.png" in the example
				// above.
				if (rootPath.endsWith("/"))
				{
					tempPath2 = tempPath.substring(rootPath.length());
				}
				else
				{
					tempPath2 = tempPath.substring(rootPath.length() + 1);
				}

				// The path is the encoded root name plus the relative path, with "/" left
				// unencoded.
				final String encodedPath = Uri.encode(mostSpecific.getKey()) + "/" + Uri.encode(tempPath2, "/");
				final Uri contentUri = new Uri.Builder()
					.scheme("content")
					.authority(fileProviderConfig.authority)
					.encodedPath(encodedPath)
					.build();

				// Shares the image as a single image/png stream.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, contentUri);

				final PackageManager pm = context.getPackageManager();
				// Grants read access on the URI to every package with an activity that can take
				// the send intent, then opens a chooser.
				final List<ResolveInfo> intentResolvers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (final ResolveInfo ri : intentResolvers)
				{
					context.grantUriPermission(ri.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				startActivity(Intent.createChooser(intent, getString(R.string.selectApp)));
			}
		} else if (id == R.id.rateApp) {
			final Context context = getApplicationContext();
			// Opens the store page through the market scheme.
			final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			// To count with Play market back stack, after pressing back button,
			// to taken back to our application, we need to add following flags to intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			// Without an app for the market scheme, the same page opens as a web URL.
			try {
				startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
			}
		} else if (id == R.id.privacyOptions) {
			// Show the privacy options form
			final ConsentInitListener dismissedListener = new ConsentInitListener();
			// Both the form store and the consent info come from the same ConsentManager instance.
			final ConsentFormStore formStore = (ConsentFormStore) ((ProviderHolder) ConsentManager
				.getInstance(this).formStoreHolder).get();
			ConsentSdk.prepare();
			final ConsentInfo consentInfo = (ConsentInfo) ((ProviderHolder) ConsentManager
				.getInstance(this).consentInfoHolder).get();
			// Each branch posts a ConsentStatusTask with a different code to dismissedListener
			// on the main handler. A loaded form is shown directly.
			if (consentInfo == null) {
				// Without consent info, the listener gets status task 0 and nothing else happens.
				ConsentSdk.mainHandler.post(new ConsentStatusTask(dismissedListener, 0));
			} else if (consentInfo.formHolder.form.get() != null
				|| consentInfo.getStatus() == 2) {
				if (consentInfo.getStatus() == 2) {
					ConsentSdk.mainHandler.post(new ConsentStatusTask(dismissedListener, 2));
				} else {
					final ConsentForm form = (ConsentForm) formStore.formRef.get();
					if (form == null) {
						ConsentSdk.mainHandler.post(new ConsentStatusTask(dismissedListener, 3));
					} else {
						form.show(this, dismissedListener);
						final PlatformTask task = new PlatformTask(3, formStore);
						formStore.executor.execute(task);
					}
				}
			} else {
				ConsentSdk.mainHandler.post(new ConsentStatusTask(dismissedListener, 1));
				// A retry is only sent when an update was already requested and no retry is
				// running; retryInProgress is read under retryLock.
				if (consentInfo.hasUpdateBeenCalled()) {
					boolean retrying;
					synchronized (consentInfo.retryLock) {
						retrying = consentInfo.retryInProgress;
					}
					// The flag is set before the request task runs on the manager's executor, so a
					// second tap does not send another request.
					if (!retrying) {
						// retry the consent information update
						consentInfo.setRetryInProgress(true);
						final ConsentParams params = consentInfo.params;
						final ConsentUpdateCallback successListener = new ConsentUpdateCallback(7, consentInfo);
						final ConsentCallback failureListener = new ConsentCallback(8, consentInfo);
						final ConsentManager manager = consentInfo.manager;
						final ConsentRequestTask task = new ConsentRequestTask(manager, this, params, successListener, failureListener, 0);
						((TaskExecutor) manager.executor).execute(task);
						return true;
					}
				}
				// Logs both flags when no retry is sent.
				Log.w(
					"UserMessagingPlatform",
					"Retry request is not executed. consentInfoUpdateHasBeenCalled="
						+ consentInfo.hasUpdateBeenCalled() + ", retryRequestIsInProgress="
						+ consentInfo.isRetryInProgress());
			}
		} else {
			// Items not handled here go to the superclass.
			return super.onContextItemSelected(pItem);
		}

		return true;
	}

	@Override
	public final void onCreate(final Bundle icicle) {
		// soundHelper is created before any code path that plays a sound.
		super.onCreate(icicle);

		// initialize sound helper
		soundHelper = new SoundPlayer(this);

		// The layout is set before any findViewById call below.
		setContentView(R.layout.activity_quavanor);

		// request a consent information update
		final ConsentParams configuration = new ConsentParams(9);
		// The request mirrors the privacy-option retry: updateCalled is set under updateLock, then
		// the params are stored and the request task is run on the manager's executor.
		final ConsentInfo consentInfo =
			(ConsentInfo) ((ProviderHolder) ConsentManager.getInstance(this).consentInfoHolder).get();
		consentInformation = consentInfo;

		final ConsentFormLauncher onConsentInfoUpdateSuccessListener =
			new ConsentFormLauncher(this);
		final ConsentUpdateFailureListener onConsentInfoUpdateFailureListener =
			new ConsentUpdateFailureListener();
		synchronized (consentInfo.updateLock) {
			consentInfo.updateCalled = true;
		}
		consentInfo.params = configuration;
		final ConsentManager manager = consentInfo.manager;
		final ConsentRequestTask task =
			new ConsentRequestTask(manager, this, configuration
				, onConsentInfoUpdateSuccessListener
				, onConsentInfoUpdateFailureListener, 0
			);
		((TaskExecutor) manager.executor).execute(task);

		// create handler
		handler = new Handler();

		// initialize volume stream
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Intent intent = getIntent();
		// A missing "op" extra gives -1, the intro screen.
		final int parm = intent.getIntExtra("op", -1);
		operation = parm;

		// get controls
		final EditText edtDividend =
			findViewById(R.id.edtDividend);
		final EditText edtDivisor =
			findViewById(R.id.edtDivisor);
		final View textView =
			findViewById(R.id.operator3);
		final EditText edtDivisor2 =
			findViewById(R.id.edtDivisor2);

		// set visibility of components based on whether there is an operation
		if (parm != -1) {
			// With an operation, the reset button is shown and the mode label names it; unknown
			// values show an empty label.
			final View button = findViewById(R.id.resetButton);
			button.setVisibility(View.VISIBLE);

			String mode;
			switch (parm) {
			case 0:
				mode = getString(R.string.mode_division);
				break;
			case 1:
				mode = getString(R.string.mode_multiplication);
				break;
			case 2:
				mode = getString(R.string.mode_square_root);
				break;
			case 3:
				mode = getString(R.string.mode_addition);
				break;
			case 4:
				mode = getString(R.string.mode_subtraction);
				break;
			default:
				mode = "";
				break;
			}

			final TextView modeTextView = findViewById(R.id.modeLabel);
			modeTextView.setText(mode);
		}

		// Square root reads its radicand from edtDivisor, so the dividend field is hidden.
		if (parm == 2) {
			edtDividend.setVisibility(View.GONE);
		}

		// Only addition reveals the third operand field and its operator label.
		if (parm == 3) {
			textView.setVisibility(View.VISIBLE);
			edtDivisor2.setVisibility(View.VISIBLE);
		}

		// Both watchers are added to all three fields, the hidden ones included.
		final InputTextWatcher watcher = new InputTextWatcher(this);
		edtDividend.addTextChangedListener(watcher);
		edtDivisor.addTextChangedListener(watcher);
		edtDivisor2.addTextChangedListener(watcher);

		// no next action for the last visible field
		if (edtDivisor2.getVisibility() != View.VISIBLE) {
			// The last visible field gets no next action: edtDivisor when the third field is
			// hidden, edtDividend when edtDivisor is.
			edtDivisor.setImeOptions(EditorInfo.IME_NULL);
		}
		if (edtDivisor.getVisibility() != View.VISIBLE) {
			edtDividend.setImeOptions(EditorInfo.IME_NULL);
		}

		// A single OperandWatcher instance serves all three fields.
		final OperandWatcher watcher2 = new OperandWatcher();
		edtDividend.addTextChangedListener(watcher2);
		edtDivisor.addTextChangedListener(watcher2);
		edtDivisor2.addTextChangedListener(watcher2);

		final TextView adLabel = findViewById(R.id.adLabel);
		// Captured from the layout before any step button changes the label.
		hiddenVisibility = adLabel.getVisibility();
		final BoardView board = getBoard();
		board.selectionListener = new SelectionListener(this, adLabel, 10, false);
		board.hostRef = new SelectionListener(this, board, 11, false);
		// The board starts with the intro text for the selected operation, one cell per character.
		switch (operation) {
			case 0:
				fillGrid(getResources().getStringArray(R.array.divisionTextData), board);
				board.updateVisibleCount();
				board.invalidate();
				break;
			case 1:
				fillGrid(getResources().getStringArray(R.array.multiplicationTextData), board);
				board.updateVisibleCount();
				board.invalidate();
				break;
			case 2:
				fillGrid(getResources().getStringArray(R.array.sqrtTextData), board);
				board.updateVisibleCount();
				board.invalidate();
				break;
			case 3:
				fillGrid(getResources().getStringArray(R.array.additionTextData), board);
				board.updateVisibleCount();
				board.invalidate();
				break;
			case 4:
				fillGrid(getResources().getStringArray(R.array.subtractionTextData), board);
				board.updateVisibleCount();
				board.invalidate();
				break;
			case -1:
				final String[] lines = getResources().getStringArray(R.array.mainTextData);
				final String[] lines2 = new String[lines.length];

				// substitute current year in text
				final Map<String, String> substitutions = new HashMap<String, String>();
				// "$YEAR" in the intro text is replaced with the current year before the text is
				// laid out.
				substitutions.put("$YEAR", String.valueOf(new GregorianCalendar().get(Calendar.YEAR)));
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];
					for (Map.Entry<String, String> substitution : substitutions.entrySet()) {
						line = line.replace(substitution.getKey(), substitution.getValue());
					}
					lines2[i] = line;
				}

				fillGrid(lines2, board);
				board.updateVisibleCount();
				board.invalidate();
				soundHelper.playRandom();
				break;
			default:
				break;
		}

		// register board for context menu
		registerForContextMenu(board);

		// Only the intro screen gets a click handler on the board.
		if (this.operation == -1) {
			getBoard().setOnClickListener(new ClickHandler(0, this));
		}
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu pMenu, final View aView
		, final ContextMenu.ContextMenuInfo aMenuInfo) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.trash_context, pMenu);

		// remove export option if no answer
		if (!hasResult) {
			// Export is offered only after a result has been drawn.
			pMenu.removeItem(R.id.export);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu pMenu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, pMenu);
		return true;
	}

	@Override
	public final void onDestroy() {
		// The ad is destroyed and the sound pool released before super.onDestroy.
		final AdController ad = this.adView;
		if (ad != null) {
			ad.destroy();
		}

		// release sound pool
		final SoundPlayer player = soundHelper;
		((SoundPool) player.soundPool).release();
		// Clearing the field makes divide skip the error sound through its null check.
		player.soundPool = null;

		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem pItem) {
		// Each item opens a new instance of this activity with an "op" from 0 to 4, matching the
		// cases in onCreate.
		final int id = pItem.getItemId();
		if (id == R.id.howto) {
			final Intent intent = new Intent(this, getClass());
			intent.putExtra("op", 0);
			startActivity(intent);
			return true;
		} else if (id == R.id.multiplication) {
			final Intent intent = new Intent(this, getClass());
			intent.putExtra("op", 1);
			startActivity(intent);
			return true;
		} else if (id == R.id.sqrt) {
			final Intent intent = new Intent(this, getClass());
			intent.putExtra("op", 2);
			startActivity(intent);
			return true;
		} else if (id == R.id.addition) {
			final Intent intent = new Intent(this, getClass());
			intent.putExtra("op", 3);
			startActivity(intent);
			return true;
		} else if (id == R.id.subtraction) {
			final Intent intent = new Intent(this, getClass());
			intent.putExtra("op", 4);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(pItem);
	}

	@Override
	public final void onPause() {
		// The ad is paused before super.onPause; onResume resumes it after super.onResume.
		final AdController ad = this.adView;
		if (ad != null) {
			ad.pause();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		final AdController ad = this.adView;
		if (ad != null) {
			ad.resume();
		}
	}
}
