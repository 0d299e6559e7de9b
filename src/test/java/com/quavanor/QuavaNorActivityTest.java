/*
 * Drives QuavaNorActivity through BoardTestSupport and checks the board it writes for each
 * operation. A worked test types operands, presses the operation button and reads rows as one
 * character per column, marks as kind@column,row, and the explanation stored with a cell. It then
 * checks the arithmetic against a hand trace. Other tests cover the menus, the step buttons that
 * reveal the solution cell by cell, the input rules of the fields, the division-by-zero display,
 * the locale's decimal mark and how the board sizes its text.
 */
package com.quavanor;

import static com.quavanor.BoardTestSupport.cell;
import static com.quavanor.BoardTestSupport.click;
import static com.quavanor.BoardTestSupport.explain;
import static com.quavanor.BoardTestSupport.field;
import static com.quavanor.BoardTestSupport.marks;
import static com.quavanor.BoardTestSupport.row;
import static com.quavanor.BoardTestSupport.solve;
import static com.quavanor.BoardTestSupport.start;
import static com.quavanor.BoardTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.time.Year;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuavaNorActivityTest {

    /**
     * True if the pool played any of the four effect sounds, so the opening test does not depend
     * on which one plays.
     */
    private static boolean anyEffectPlayed(QuavaNorActivity activity) {
        SoundPool pool = (SoundPool) activity.soundHelper.soundPool;
        for (int sound : new int[] {R.raw.fx1, R.raw.fx2, R.raw.fx3, R.raw.fx4}) {
            if (shadowOf(pool).wasResourcePlayed(sound)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the view tree depth-first for the first Toolbar, reached from the window's decor
     * view rather than by id.
     */
    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean enabled(QuavaNorActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static String label(QuavaNorActivity activity) {
        BoardView board = activity.getBoard();
        // Draws the board onto an offscreen 400×400 bitmap before reading the label, so the step
        // tests read the label as it stands after a draw.
        board.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return ((TextView) activity.findViewById(R.id.adLabel)).getText().toString();
    }

    @Test
    public void openingScreenShowsTheTextWithTheYearPlaysASoundAndOpensTheMenuOnTap() {
        // Without a permanent menu key the toolbar keeps an overflow menu, which tapping the board
        // should open.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        QuavaNorActivity activity = start(null);
        BoardView board = activity.getBoard();

        String[] lines = activity.getResources().getStringArray(R.array.mainTextData);
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i].replace("$YEAR", String.valueOf(Year.now().getValue())), row(board, i));
        }
        // On the opening screen every cell is visible at once, with no step held back.
        assertEquals(board.cells.size(), board.visibleCount);
        assertTrue(anyEffectPlayed(activity));

        Toolbar toolbar = toolbar(activity.getWindow().getDecorView());
        assertFalse(toolbar.isOverflowMenuShowing());
        board.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.isOverflowMenuShowing());
    }

    @Test
    public void optionsMenuStartsTheActivityAgainWithTheOperation() {
        QuavaNorActivity activity = start(null);
        int[] items = {R.id.howto, R.id.multiplication, R.id.sqrt, R.id.addition, R.id.subtraction};
        // An item's position in the array is the op extra of the intent it starts: howto gives 0
        // and subtraction gives 4.
        for (int op = 0; op < items.length; op++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[op]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(QuavaNorActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(op, next.getIntExtra("op", -1));
        }
    }

    @Test
    public void eachOperationScreenShowsItsLabelResetButtonFieldsAndIntro() {
        int[] intros = {R.array.divisionTextData, R.array.multiplicationTextData, R.array.sqrtTextData,
            R.array.additionTextData, R.array.subtractionTextData};
        int[] modes = {R.string.mode_division, R.string.mode_multiplication, R.string.mode_square_root,
            R.string.mode_addition, R.string.mode_subtraction};
        // Ops 0 to 4 are division, multiplication, square root, addition and subtraction, as their
        // mode labels show. Square root hides the first field, and only addition shows the third
        // field with its operator.
        for (int op = 0; op < 5; op++) {
            QuavaNorActivity activity = start(op);
            assertEquals(activity.getString(modes[op]),
                ((TextView) activity.findViewById(R.id.modeLabel)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.resetButton).getVisibility());
            assertEquals(op == 2 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.edtDividend).getVisibility());
            int third = op == 3 ? View.VISIBLE : View.GONE;
            assertEquals(third, activity.findViewById(R.id.operator3).getVisibility());
            assertEquals(third, activity.findViewById(R.id.edtDivisor2).getVisibility());
            String[] intro = activity.getResources().getStringArray(intros[op]);
            for (int i = 0; i < intro.length; i++) {
                assertEquals(intro[i], row(activity.getBoard(), i));
            }
        }
        // When started from the launcher with no op, the reset button stays hidden.
        assertEquals(View.GONE, start(null).findViewById(R.id.resetButton).getVisibility());
    }

    @Test
    public void divisionIsWorkedStepByStep() {
        QuavaNorActivity activity = solve(0, "7.35", "1.5", "");
        BoardView board = activity.getBoard();
        // 73.5 / 15 = 4.9: the quotient under the divisor, the remainders and brought-down digits
        assertEquals("735 15", row(board, 1));
        assertEquals("135 49", row(board, 2));
        assertEquals(" 00", row(board, 3));
        // The marks are compared as an ordered list, so the order in which the board stores them
        // matters as well as their positions.
        assertEquals(Arrays.asList("104@2,1", "101@4,1", "102@0,1", "105@5,2", "103@1,3"), marks(board));
        assertEquals("73/15 = 4", explain(cell(board, 4, 2)));
        // Subtracting 4×15 from 73 column by column: the units digit 3 is below 4×5 = 20, so it
        // borrows to 23 and leaves 3. The tens digit pays that 2 with 4×1, so 7 - 6 = 1, and the
        // remainder is 13.
        assertEquals("23-(4×5) = 3", explain(cell(board, 1, 2)));
        assertEquals("7-((4×1)+2) = 1", explain(cell(board, 0, 2)));
        // The arrow explains the 5 brought down beside 13 to make 135. Then 135/15 = 9 completes
        // the quotient 49 and leaves the remainder 00 in row 3.
        assertEquals("↓ 5", explain(cell(board, 2, 2)));
        assertEquals(board.cells.size(), board.visibleCount);
        // After solving, the input panel stays shown and the step panel stays hidden until a field
        // is edited again.
        assertTrue(activity.hasResult);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputPanel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stepPanel).getVisibility());
    }

    @Test
    public void divisionWritesQuotientZerosAndPoints() {
        // 0.12 / 3 = 0.04
        BoardView board = solve(0, "0.12", "3", "").getBoard();
        assertEquals("012 3", row(board, 1));
        assertEquals("  0 004", row(board, 2));
        assertTrue(marks(board).containsAll(Arrays.asList("104@1,1", "105@5,2")));
        // 1015 / 5 = 203 with a zero quotient digit; a dividend below the divisor gives 0 rest 3
        assertEquals(" 01  203", row(solve(0, "1015", "5", "").getBoard(), 2));
        assertEquals("3 0", row(solve(0, "3", "7", "").getBoard(), 2));
        // the divisor's point moves the dividend's: 2 / 0.05 is 200 / 5 = 40, inside the board
        BoardView shifted = solve(0, "2", "0.05", "").getBoard();
        assertEquals("200 5", row(shifted, 1));
        assertEquals(" 00 40", row(shifted, 2));
        assertEquals(null, cell(shifted, -1, 2));
    }

    @Test
    public void divisionIgnoresAnEmptyOrLoneDecimalDivisor() {
        for (String divisor : new String[] {"", "."}) {
            QuavaNorActivity activity = solve(0, "12", divisor, "");
            // An empty or lone-point divisor leaves the intro in place: row 0 is as long as the
            // division mode name, and no result is flagged.
            assertEquals(activity.getString(R.string.mode_division).length(), row(activity.getBoard(), 0).length());
            assertFalse(activity.hasResult);
        }
    }

    @Test
    public void divisionByZeroShowsTheErrorDisplayUntilItIsRestored() {
        // 12 / 0 first plays the div0 sound and shows the background image with the error view
        // hidden. Only after 4.6 seconds of main looper time does the error view appear and the
        // image go. No result is flagged at any point.
        QuavaNorActivity activity = solve(0, "12", "0", "");
        BoardView board = activity.getBoard();
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
        assertTrue(board.useBackgroundImage);
        assertFalse(activity.hasResult);
        assertTrue(shadowOf((SoundPool) activity.soundHelper.soundPool).wasResourcePlayed(R.raw.div0));

        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorView).getVisibility());
        assertFalse(board.useBackgroundImage);
        assertFalse(activity.hasResult);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void decimalMarksUseTheSeparatorOfTheUsersLocale() {
        assertEquals(",", start(0).getBoard().decimalSeparator);
    }

    @Test
    public void multiplicationAddsThePartialProductsWithCarries() {
        BoardView board = solve(1, "1.25", "3.4", "").getBoard();
        // 125 × 34: 500 and 375 shifted, summed to 4250, point before the last three digits
        assertEquals("   125", row(board, 1));
        assertEquals(" ×  34", row(board, 2));
        assertEquals("   500", row(board, 3));
        assertEquals("  375", row(board, 4));
        assertEquals("  4250", row(board, 5));
        assertTrue(marks(board).containsAll(Arrays.asList("203@4,1", "204@5,2", "205@3,5")));
        // First partial product 125×4: 5×4 = 20 writes 0 and carries 2, then (2×4)+2 = 10 writes 0
        // and carries 1, and (1×4)+1 = 5 gives 500.
        assertEquals("5×4 = 20", explain(cell(board, 5, 3)));
        assertEquals("(2×4)+2 = 10", explain(cell(board, 4, 3)));
        // Summing 500 with 375 shifted one place: column 3 adds 5+7 = 12, writing 2 and carrying
        // 1, and column 2 adds the lone 3 to that carry to give 4.
        assertEquals("5+7 = 12", explain(cell(board, 3, 5)));
        assertEquals("(3)+1 = 4", explain(cell(board, 2, 5)));
    }

    @Test
    public void multiplicationBySingleDigitIsTheProductRow() {
        // With a one-digit multiplier there are no partial products to sum: 125×3 = 375 is written
        // in row 3 and row 4 stays empty.
        BoardView board = solve(1, "1.25", "3", "").getBoard();
        assertEquals("  375", row(board, 3));
        assertEquals("", row(board, 4));
        assertTrue(marks(board).contains("205@3,3"));
        // 99×9: 9×9 = 81 writes 1 and carries 8, then 9×9+8 = 89 writes 9 and carries 8. The last
        // carry gets its own cell at column 1 with the explanation +8.
        BoardView carried = solve(1, "99", "9", "").getBoard();
        assertEquals(" 891", row(carried, 3));
        assertEquals("+8", explain(cell(carried, 1, 3)));
    }

    @Test
    public void squareRootFindsEachRootDigit() {
        BoardView board = solve(2, "", "1522756", "").getBoard();
        // 1522756 = 1234² pairs as 1|52|27|56. Each trial product is the doubled root so far with
        // the new digit appended, times that digit: 52 - 22×2 = 8, then 827 - 243×3 = 98, then
        // 9856 - 2464×4 = 0.
        assertEquals(" 1522756 1234", row(board, 1));
        assertEquals("-1", row(board, 2));
        assertEquals(" 052      22×2", row(board, 3));
        assertEquals("- 44", row(board, 4));
        assertEquals("  0827    243×3", row(board, 5));
        assertEquals("-  729", row(board, 6));
        assertEquals("   09856  2464×4", row(board, 7));
        assertEquals("-   9856", row(board, 8));
        assertEquals("    0000", row(board, 9));
        // The explanation at column 10 of row 3 shows how the 2 that starts 22×2 is formed by
        // doubling the root digit 1.
        assertEquals("1 × 2 = 2", explain(cell(board, 10, 3)));
    }

    @Test
    public void squareRootOfAFractionPairsDigitsFromThePoint() {
        // 12.5 pairs as 12|50: root 3.5, remainder 25
        BoardView board = solve(2, "", "12.5", "").getBoard();
        // 3² = 9 taken from 12 leaves 3; bringing down 50 gives 350, and 65×5 = 325 is subtracted
        // from it.
        assertEquals(" 1250 35", row(board, 1));
        assertEquals(" 0350  65×5", row(board, 3));
        assertEquals("  025", row(board, 5));
        assertTrue(marks(board).containsAll(Arrays.asList("302@3,1", "303@7,1")));
    }

    @Test
    public void additionSumsTheColumnsWithCarries() {
        BoardView board = solve(3, "999", "1", "0.5").getBoard();
        // The operands are padded to one decimal place (999.0, 1.0 and 0.5) and written without
        // points, right-aligned as 9990, 10 and 05. The marks at column 6 put the point back in
        // every row.
        assertEquals("   9990", row(board, 1));
        assertEquals("     10", row(board, 2));
        assertEquals(" +   05", row(board, 3));
        assertEquals("  10005", row(board, 4));
        assertTrue(marks(board).containsAll(Arrays.asList("403@6,1", "403@6,2", "403@6,3", "405@6,4")));
        // Column 5: 9+1+0 = 10 writes 0 and carries 1. Column 4 adds 9+0+0 plus that carry, again
        // giving 10, and this repeats up to the leading 1 of 1000.5.
        assertEquals("9+1+0 = 10", explain(cell(board, 5, 4)));
        assertEquals("(9+0+0)+1 = 10", explain(cell(board, 4, 4)));
    }

    @Test
    public void additionTakesAnyTwoFieldsAndNeedsTwo() {
        // Any two filled fields are enough, so 1.5 + 2.25 = 3.75 with the middle field empty. A
        // single field gives no result and leaves the intro.
        assertEquals("   375", row(solve(3, "1.5", "", "2.25").getBoard(), 3));
        QuavaNorActivity single = solve(3, "7", "", "");
        assertFalse(single.hasResult);
        assertEquals("Addition", row(single.getBoard(), 0));
    }

    @Test
    public void subtractionBorrowsAcrossColumns() {
        BoardView board = solve(4, "52", "17", "").getBoard();
        assertEquals("  52", row(board, 1));
        assertEquals(" -17", row(board, 2));
        assertEquals("  35", row(board, 3));
        // 52 - 17: the units digit 2 is below 7, so it borrows and 12 - 7 = 5; the tens digit pays
        // the borrow, so 5 - 1 - 1 = 3.
        assertEquals("12 - 7 = 5", explain(cell(board, 3, 3)));
        assertEquals("5 - 1 - 1 = 3", explain(cell(board, 2, 3)));

        BoardView decimals = solve(4, "1.5", "0.25", "").getBoard();
        // 1.5 - 0.25 is padded to 150 - 025 = 125, and the marks at column 3 put the point back to
        // read 1.25.
        assertEquals("  125", row(decimals, 3));
        assertTrue(marks(decimals).containsAll(Arrays.asList("503@3,1", "504@3,2", "505@3,3")));
    }

    @Test
    public void subtractionOfALargerOrUnreadableNumberShowsTheToast() {
        // A second number larger than the first, even by a fraction as in 5 - 5.5, or an operand
        // with two points, gives the same toast and no result. The toast is reset each round so
        // that an old toast cannot satisfy the check.
        for (String[] operands : new String[][] {{"17", "52"}, {"5", "5.5"}, {"..", "1"}}) {
            ShadowToast.reset();
            QuavaNorActivity activity = solve(4, operands[0], operands[1], "");
            assertEquals(activity.getString(R.string.errDividendLessThanDivisor), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.hasResult);
        }
    }

    @Test
    public void stepButtonsWalkFromTheProblemToTheSolution() {
        QuavaNorActivity activity = solve(0, "7.35", "1.5", "");
        BoardView board = activity.getBoard();
        // Right after solving every cell is visible, so Next is disabled and Start is enabled.
        int all = board.cells.size();
        assertFalse(enabled(activity, R.id.nextButton));
        assertTrue(enabled(activity, R.id.startButton));

        click(activity, R.id.startButton);
        // Start goes back to the bare problem: pendingIndex is where the solution cells begin, so
        // row 2, which holds the quotient, is empty.
        assertEquals(board.pendingIndex, board.visibleCount);
        assertFalse(enabled(activity, R.id.startButton));
        assertFalse(enabled(activity, R.id.previousButton));
        assertTrue(enabled(activity, R.id.nextButton));
        assertEquals("735 15", row(board, 1));
        assertEquals("", row(board, 2));

        click(activity, R.id.nextButton);
        click(activity, R.id.nextButton);
        // After two Next presses two solution cells are visible and the board is stepping. The
        // label shows the explanation of the second step, the first quotient digit 73/15 = 4.
        assertEquals(board.pendingIndex + 2, board.visibleCount);
        assertTrue(board.stepping);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLabel).getVisibility());
        assertEquals("73/15 = 4", label(activity));
        assertTrue(enabled(activity, R.id.previousButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stepPanel).getVisibility());

        click(activity, R.id.previousButton);
        click(activity, R.id.previousButton);
        // Stepping back to the problem ends stepping mode, empties the label and disables
        // Previous.
        assertEquals(board.pendingIndex, board.visibleCount);
        assertFalse(board.stepping);
        assertEquals("", label(activity));
        assertFalse(enabled(activity, R.id.previousButton));

        click(activity, R.id.endButton);
        // End shows every cell again and makes the label invisible while keeping its space.
        assertEquals(all, board.visibleCount);
        assertFalse(enabled(activity, R.id.endButton));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adLabel).getVisibility());

        click(activity, R.id.previousButton);
        // One Previous followed by three Next presses: Next stops at the last cell, so the extra
        // presses leave all cells visible and Next disabled.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.nextButton);
        }
        assertEquals(all, board.visibleCount);
        assertFalse(enabled(activity, R.id.nextButton));
    }

    @Test
    public void decimalButtonAddsAPlaceAndSolvesAgain() {
        QuavaNorActivity division = solve(0, "100", "8", "");
        // The decimal button adds a place to the field and solves again: 100 becomes 100.0, so the
        // quotient is 125 with a point mark, read as 12.5.
        click(division, R.id.decimalButton);
        assertEquals("100.0", field(division, R.id.edtDividend));
        // 100.0 / 8 = 12.5
        assertEquals(" 20  125", row(division.getBoard(), 2));
        assertTrue(marks(division.getBoard()).contains("105@7,2"));

        // For a square root two places are added, since digits pair from the point: 2 becomes
        // 2.00, so 1² = 1 and then 24×4 = 96 fit under 100, giving root 14 with a point mark, read
        // as 1.4.
        QuavaNorActivity root = solve(2, "", "2", "");
        click(root, R.id.decimalButton);
        assertEquals("2.00", field(root, R.id.edtDivisor));
        assertEquals(" 200 14", row(root.getBoard(), 1));
        assertTrue(marks(root.getBoard()).contains("303@6,1"));
    }

    @Test
    public void clearEmptiesTheFieldsAndAsksForTheKeyboard() {
        QuavaNorActivity activity = start(3);
        type(activity, R.id.edtDividend, "1");
        type(activity, R.id.edtDivisor, "2");
        type(activity, R.id.edtDivisor2, "3");
        // Reset empties all three fields, focuses the first field and shows the soft keyboard.
        click(activity, R.id.resetButton);
        assertEquals("", field(activity, R.id.edtDividend) + field(activity, R.id.edtDivisor) + field(activity, R.id.edtDivisor2));
        assertTrue(activity.findViewById(R.id.edtDividend).isFocused());
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void typingKeepsOneDecimalPointAndBringsBackTheStepPanel() {
        QuavaNorActivity activity = solve(0, "7", "2", "");
        assertEquals(View.GONE, activity.findViewById(R.id.stepPanel).getVisibility());
        android.widget.EditText dividend = activity.findViewById(R.id.edtDividend);
        dividend.setText("");
        // Any character that is not a digit becomes a point, but only one point is kept. So 1,5
        // reads 1.5; appending -2 drops the would-be second point to give 1.52; and in 3a4b5 the a
        // becomes the point and the b is dropped.
        dividend.append("1,5");
        assertEquals("1.5", field(activity, R.id.edtDividend));
        dividend.append("-2");
        assertEquals("1.52", field(activity, R.id.edtDividend));
        dividend.setText("3a4b5");
        assertEquals("3.45", field(activity, R.id.edtDividend));
        // typing over the selected point keeps the new one
        dividend.getText().replace(1, 2, ",");
        assertEquals("3.45", field(activity, R.id.edtDividend));
        // Editing after a solve brings the step panel back and hides the input panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stepPanel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inputPanel).getVisibility());
    }

    @Test
    public void boardShrinksItsTextToItsFloorAndGrowsToTheProblem() {
        QuavaNorActivity small = solve(0, "7.35", "1.5", "");
        BoardView board = small.getBoard();
        // A problem as small as this one keeps the default text size.
        assertEquals(board.defaultFontSize, board.getTextSize(), 0.01);

        QuavaNorActivity activity = start(1);
        BoardView big = activity.getBoard();
        type(activity, R.id.edtDividend, "123456789012");
        type(activity, R.id.edtDivisor, "98765");
        activity.findViewById(R.id.operationButton).performClick();
        // A 12-digit by 5-digit product first asks for a new layout. Once the looper runs that
        // layout, the text has shrunk to its minimum size and the board is at least four cells
        // wider and taller than its last column and row. A cell is the font's ascent-to-descent
        // height.
        assertTrue(activity.findViewById(R.id.boardLayout).isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(big.minFontSize, big.getTextSize(), 0.01);
        assertTrue(big.minFontSize < big.defaultFontSize);
        float cell = big.getPaint().getFontMetricsInt().descent - big.getPaint().getFontMetricsInt().ascent;
        assertTrue(big.getHeight() >= (big.maxRow + 4) * cell);
        assertTrue(big.getWidth() >= (big.maxCol + 4) * cell);
    }
}
