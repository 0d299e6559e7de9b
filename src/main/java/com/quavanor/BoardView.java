/*
 * Draws a board of grid-aligned cells as a TextView: single characters, strokes and arcs, and
 * decimal separators, with circles marking the current step. Callers append cells with addTextCell
 * or addItem, then set visibleCount. onDraw draws only that many leading cells, and when stepping
 * is on it highlights the last one and passes its marks to drawMarks, which also reports them to
 * selectionListener. All geometry is a multiple of getCellSize, which follows the current text
 * size. resizeToFit shrinks the text to fit the column count, grows the view and asks the host
 * layouts to re-lay out; renderBitmap draws the board into a bitmap with a legend.
 */
package com.quavanor;

import selection.SelectionListener;

import R.BoardItem;
import R.CompactCell;
import R.MediumCell;
import R.RichText;
import R.SmallCell;
import R.TallCell;
import R.Term;
import R.WideCell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.LocaleList;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import board.TextCell;

import i.ThemeColors;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import l.ConfigLocales;
import l.LegacyLocaleList;
import l.LocaleCompat;
import l.LocaleListWrapper;
import l.LocaleResolver;

@SuppressLint("AppCompatCustomView")
public class BoardView extends TextView {
    /**
     * Holds TextCell and BoardItem objects in drawing order; onDraw tells them apart with
     * instanceof and skips any other type.
     */
    public final ArrayList<Object> cells = new ArrayList<>();
    /**
     * Number of leading entries of cells that onDraw draws, so stepping through a board means
     * raising it one at a time; it must not exceed cells.size(), or cells.get throws.
     */
    public int visibleCount;
    public int pendingIndex;
    public boolean useBackgroundImage = false;
    public int maxRow = 0;
    public int maxCol = 0;
    /**
     * When true, onDraw highlights the last visible cell and draws its marks.
     */
    public boolean stepping = false;
    /**
     * Receives the RichText of each drawMarks call, and null from resetBoard.
     */
    public SelectionListener selectionListener;
    /**
     * Its activity and view are used by refreshParentViews to reach the enclosing layouts; while
     * it is null that method does nothing.
     */
    public SelectionListener hostRef;
    public final Typeface symbolTypeface;
    public final Typeface textTypeface;
    /**
     * The four -1 values mean "not captured yet"; resizeToFit records the first real values so
     * later resizes always scale from the starting size.
     */
    public float defaultFontSize = -1;
    public float minFontSize = -1;
    public int defaultHeight = -1;
    public int defaultWidth = -1;
    /**
     * The separator is a single character from the resolved locale, and onDraw draws it for each
     * separator cell kind.
     */
    public final String decimalSeparator;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.symbolTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/eraser.regular.ttf");
        this.textTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/chawp.regular.ttf");

        LocaleResolver preferred;
        Configuration currentConfig = getContext().getResources().getConfiguration();
        // From API 24 the configuration carries a whole locale list, so the resolver gets all of
        // the preferred locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList preferredLocales = ConfigLocales.fromConfiguration(currentConfig);
            preferred = new LocaleResolver(new LocaleListWrapper(preferredLocales));
        }
        else {
            // Before API 24 the configuration exposes one locale, so it is wrapped in a
            // one-element array.
            Locale[] currentLocale = new Locale[] {currentConfig.locale};
            preferred = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new LocaleResolver(new LocaleListWrapper(LocaleCompat.fromLocales(currentLocale)))
                : new LocaleResolver(new LegacyLocaleList(currentLocale));
        }

        // The symbols come from the locale the resolver supplies, so the separator matches the
        // user's number format.
        final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(preferred.locales.get());
        this.decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
    }

    // The board is basically a list of cells to draw and methods to redraw the board.
    private int getCellSize() {
        // The cell side is the ascent magnitude plus the descent of the current paint, e.g. ascent
        // -46 and descent 12 give 58. It changes whenever the text size does, which is why
        // resizeToFit reads it again after setTextSize.
        Paint.FontMetricsInt fm = this.getPaint().getFontMetricsInt();
        return Math.abs(fm.ascent) + fm.descent;
    }

    /**
     * visibleCount is not touched here; callers set it again through updateVisibleCount after
     * refilling cells.
     */
    public final void resetBoard() {
        this.cells.clear();
        this.maxRow = this.maxCol = 0;
        SelectionListener listener = this.selectionListener;
        if(listener != null) listener.onSelection(null);
    }

    /**
     * onDraw calls this once per drawn cell, passing null unless the cell is highlighted. The last
     * call in a pass comes from the last visible cell, so the listener ends up holding that cell's
     * marks, or null when not stepping.
     */
    public final void drawMarks(Canvas canvas, RichText text) {
        SelectionListener listener = this.selectionListener;
        if(listener != null) listener.onSelection(text);
        if(text != null) {
            // Each term marks one cell: index is its column and value its row. With cell size 60,
            // index 3 and value 2, the circle has centre (210, 150) and radius 30, inscribed in
            // that cell.
            for(Term term : (ArrayList<Term>) text.terms) {
                int index = term.index;
                // Marks take the carry colour when the text has an operator, and the plain text
                // colour otherwise.
                int color = text.hasOperator
                    ? ThemeColors.resolveColor(getContext(), R.attr.boardAddedCarryColor)
                    : this.getTextColors().getDefaultColor();
                
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                // Alpha 192 of 255 keeps the circle partly see-through over the character it
                // surrounds.
                paint.setAlpha(192);
                paint.setStrokeWidth(4);
                int cellSize = this.getCellSize();
                int radius = cellSize / 2;
                int cx = radius + index * cellSize;
                int cy = radius + term.value * cellSize;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }

    /**
     * The bitmap is maxCol + 2 cells wide and maxRow + 3 cells high; e.g. maxCol 5, maxRow 4 and
     * cell 60 give 420 by 420.
     */
    public final Bitmap renderBitmap() {
        int cellSize = this.getCellSize();
        int width = (this.getMaxCol() + 2) * cellSize;
        int height = (this.getMaxRow() + 3) * cellSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // draw runs the view's full drawing, onDraw included, so only the first visibleCount cells
        // appear in the export.
        this.draw(canvas);

        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(this.textTypeface);
        String legend = this.getContext().getString(R.string.export_legend);
        // The size is capped so the legend roughly fits the width; with width 420 and a
        // 30-character legend, integer division gives 14.
        textPaint.setTextSize(Math.min(this.getTextSize(), width / legend.length()));
        textPaint.setColor(ThemeColors.resolveColor(this.getContext(), R.attr.boardLegendColor));
        // The baseline sits on the bitmap's bottom edge, in the extra row reserved below the grid.
        canvas.drawText(legend, 0, height, textPaint);
        return bitmap;
    }

    public int getMaxCol() { return this.maxCol; }
    public int getMaxRow() { return this.maxRow; }

    /**
     * Makes every added cell visible, for showing the finished board rather than one step.
     */
    public final void updateVisibleCount() {
        this.visibleCount = this.cells.size();
    }

    /**
     * Both layouts must recompute the board's attributes before requestLayout, so the size set by
     * setWidth and setHeight is used in the next layout pass.
     */
    public final void refreshParentViews() {
        SelectionListener hostRef = this.hostRef;
        if(hostRef != null) {
            QuavaNorActivity host = (QuavaNorActivity) hostRef.activity;
            ViewGroup boardLayout = host.findViewById(R.id.boardLayout);
            BoardView boardView = (BoardView) hostRef.view;

            ViewGroup tableLayout = host.findViewById(R.id.tableLayout);

            boardLayout.recomputeViewAttributes(boardView);

            tableLayout.recomputeViewAttributes(boardView);

            boardLayout.requestLayout();
        }
    }

    /**
     * Only text cells widen maxCol and maxRow, which drive resizeToFit and renderBitmap.
     */
    public final void addTextCell(int col, int row, String text, RichText mark) {
        TextCell cell = new TextCell(col, row, text, mark);
        this.cells.add(cell);
        this.maxCol = Math.max(this.maxCol, col);
        this.maxRow = Math.max(this.maxRow, row);
    }

    /**
     * Items do not change maxCol or maxRow, so the board's size is set by the text cells alone.
     */
    public final void addItem(BoardItem item) {
        this.cells.add(item);
    }
    public final void resizeToFit() {
        // The minimum is 66% of the starting size, e.g. 60 px gives 39.6 px.
        if (this.defaultFontSize == -1) {
            this.defaultFontSize = this.getTextSize();
            this.minFontSize = this.defaultFontSize * 0.66f;
        }
        if (this.defaultHeight == -1) {
            this.defaultHeight = this.getHeight();
        }
        if (this.defaultWidth == -1) {
            this.defaultWidth = this.getWidth();
        }
        Log.i("BoardView", "maxCol: " + this.maxCol);
        Log.i("BoardView", "maxRow: " + this.maxRow);
        Log.i("BoardView", "default width: " + this.defaultWidth);
        Log.i("BoardView", "default height: " + this.defaultHeight);
        Log.i("BoardView", "old width: " + this.getWidth());
        Log.i("BoardView", "old height: " + this.getHeight());
        Log.i("BoardView", "old cellSize: " + this.getCellSize());
        Log.i("BoardView", "defaultFontSize: " + this.defaultFontSize);
        Log.i("BoardView", "minFontSize: " + this.minFontSize);

        // Shrink the text so the widest row fits, but never below the minimum size
        int contentWidth = (this.maxCol + 4);
        // defaultWidth / contentWidth is integer division, so the candidate size is a whole number
        // before the float comparisons.
        float newTextSize = Math.min(this.defaultFontSize, this.defaultWidth / contentWidth);
        // With maxCol 20 the candidate is 720 / 24 = 30, below the minimum, so the text is clamped
        // to 39.6 and the width grows past the default.
        boolean textScroll = newTextSize < this.minFontSize;
        newTextSize = Math.max(newTextSize, this.minFontSize);
        if(textScroll) {
            Log.i("BoardView", "need horizontal scroll");
        }
        Log.i("BoardView", "textSize: " + newTextSize);
        // COMPLEX_UNIT_PX keeps the size in raw pixels, the same unit getTextSize returned.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

        int cellSize = this.getCellSize();
        Log.i("BoardView", "new cellSize: " + this.getCellSize());

        // Height is never below the first measured height; otherwise it covers maxRow + 4 rows at
        // the new cell size.
        int newHeight = Math.max(this.defaultHeight, (this.maxRow + 4) * cellSize);
        Log.i("BoardView", "setHeight: " + newHeight);
        this.setHeight(newHeight);

        // Width likewise covers maxCol + 4 columns, or the first measured width if that is larger.
        int newWidth = Math.max((this.maxCol + 4) * this.getCellSize(), this.defaultWidth);
        Log.i("BoardView", "setWidth: " + newWidth);
        this.setWidth(newWidth);

        this.refreshParentViews();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        // With the texture on, this branch draws only the paper bitmap, decoded on each draw and
        // stretched to the canvas; the grid and cells are drawn only in the else branch.
        if(this.useBackgroundImage) {
            Resources resources = this.getContext().getResources();
            Bitmap paperTexture = BitmapFactory.decodeResource(resources, R.drawable.paper);

            int height = canvas.getHeight();
            int width = canvas.getWidth();
            canvas.drawBitmap(paperTexture, null, new Rect(0,0,width,height), null);
        }
        else {
            Paint gridPaint = new Paint();
            int height = this.getHeight();
            int width = this.getWidth();

            int cellSize = this.getCellSize();

            gridPaint.setColor(ThemeColors.resolveColor(getContext(), R.attr.boardGridColor));
            // Grid lines start at 0 and repeat every cell size, so cell (c, r) spans c * size to
            // (c + 1) * size on each axis.
            for (int y = 0; y < height; y += cellSize) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
            for (int x = 0; x < width; x += cellSize) {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }

            for (int index = 0; index < this.visibleCount; index++) {
                Object item = this.cells.get(index);
                // Only the last visible cell is highlighted, and only while stepping.
                boolean isHighlighted = this.stepping && index == this.visibleCount - 1;
                
                if (item instanceof TextCell) {
                    TextCell cell = (TextCell)item;
                    RichText mark = (isHighlighted) ? cell.details : null;

                    String text = cell.text;
                    Paint paint = new Paint();
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setAntiAlias(true);
                    // Only the first character is drawn; digits use the symbol font and anything
                    // else the text font. Each text value needs at least one character.
                    paint.setTypeface(Character.isDigit(text.charAt(0)) ? this.symbolTypeface : this.textTypeface);

                    // Here baseline is just the cell size and is used as the unit for both axes.
                    int baseline = this.getCellSize();
                    float height_diff = baseline - this.getPaint().getTextSize();
                    paint.setTextSize(this.getPaint().getTextSize());

                    if(mark != null) {
                        // A highlighted mark that has a value uses the carry highlight colour;
                        // other highlighted cells use the plain highlight colour.
                        paint.setColor(ThemeColors.resolveColor(this.getContext(), mark.hasValue ? R.attr.boardCarryHighlightColor : R.attr.boardHighlightColor));
                    } else {
                        paint.setColor(this.getTextColors().getDefaultColor());
                    }

                    // With centre alignment, x is the middle of the cell's column. The baseline is
                    // moved up by the gap between the cell size and the text size. For example,
                    // with cell 60, text size 50 and row 2, y is 180 - 10 = 170.
                    canvas.drawText(
                        text.substring(0,1),
                        (int)((cell.column + 0.5) * baseline),
                        ((cell.row + 1) * baseline) - height_diff, paint);

                    this.drawMarks(canvas, mark);
                } else if (item instanceof BoardItem) {
                    BoardItem baseCell = (BoardItem)item;
                    // A BoardItem's marks are passed on only while it is the highlighted cell.
                    RichText marks = isHighlighted ? baseCell.text : null;
                    Paint b = new Paint();

                    if(isHighlighted) {
                        b.setColor(ThemeColors.resolveColor(getContext(), R.attr.boardHighlightColor));
                    } else {
                        b.setColor(this.getTextColors().getDefaultColor());
                    }
                    // The stroke style also applies to the separators drawn with this paint, so
                    // they come out as outlined glyphs.
                    b.setStyle(Paint.Style.STROKE);
                    b.setStrokeWidth(2.0f);
                    b.setAntiAlias(true);
                    b.setTypeface(this.symbolTypeface);
                    b.setTextSize(this.getTextSize());
                    // Kinds with no case draw nothing, but drawMarks is still called for them
                    // below.
                    switch(baseCell.kind) {
                        case 101:
                            {
                                MediumCell cell = (MediumCell)baseCell;
                                // Draws an L shape: down the cell's left edge from top to bottom,
                                // then along the bottom edge across span cells.
                                canvas.drawLine(
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row,
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row + this.getCellSize(), b);

                                canvas.drawLine(
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row + this.getCellSize(),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, this.getCellSize() * cell.row + this.getCellSize(), b);
                            }
                            break;
                        case 102:
                            {
                                MediumCell cell = (MediumCell)baseCell;
                                // The oval spans span cells and is centred on the row's top edge.
                                // Android measures angles clockwise from 3 o'clock, so -170
                                // sweeping 160 draws the upper curve from near 9 o'clock to near 3
                                // o'clock.
                                RectF arc = new RectF(
                                    this.getCellSize() * cell.column, (this.getCellSize() * cell.row) - (this.getCellSize() / 2),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, (this.getCellSize() * cell.row) + (this.getCellSize() / 2));
                                canvas.drawArc(arc, -170, 160, false, b);
                            }
                            break;
                        case 103:
                            {
                                MediumCell cell = (MediumCell)baseCell;
                                // The oval runs from half a row down to one and a half rows, so
                                // its centre is the row's bottom edge; sweeping 0 to 180 draws the
                                // lower half.
                                RectF arc = new RectF(
                                    this.getCellSize() * cell.column, (this.getCellSize() * cell.row) + (this.getCellSize() / 2),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, (this.getCellSize() * cell.row) + (int)(this.getCellSize() * 1.5));
                                canvas.drawArc(arc, 0, 180, false, b);
                            }
                            break;
                        case 104:
                        case 105:
                            {
                                MediumCell cell = (MediumCell)baseCell;
                                // The separator is drawn at the cell's left edge, not centred, on
                                // the same baseline offset used for text cells.
                                int baseline = this.getCellSize();
                                float height_diff = baseline - this.getPaint().getTextSize();
                                canvas.drawText(
                                    this.decimalSeparator,
                                    baseline * cell.column,
                                    baseline + (cell.row * baseline) - height_diff, b);
                            }
                            break;
                        case 201:
                        case 202:
                            {
                                WideCell cell = (WideCell)baseCell;
                                // A rule along the bottom edge of the row, span cells long.
                                canvas.drawLine(
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row + this.getCellSize(),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, this.getCellSize() * cell.row + this.getCellSize(), b);
                            }
                            break;
                        case 203:
                        case 204:
                        case 205:
                            {
                                WideCell cell = (WideCell)baseCell;
                                int baseline = this.getCellSize();
                                float height_diff = baseline - this.getPaint().getTextSize();
                                canvas.drawText(
                                    this.decimalSeparator,
                                    baseline * cell.column,
                                    baseline + (cell.row * baseline) - height_diff, b);
                            }
                            break;
                        case 301:
                            {
                                TallCell cell = (TallCell)baseCell;
                                int baseline = this.getCellSize();
                                // Four segments: from the left-middle of the cell down to its
                                // bottom centre, up to its top-right corner, along the top to
                                // column + span + 2, then down. (span + 1) / 2 * 2 rounds span up
                                // to even, so span 3 gives 4 and the line ends at row + 5.
                                canvas.drawLines(
                                    new float[]{
                                        baseline * (cell.column),         baseline * (cell.row + 0.5f),
                                        baseline * (cell.column + 0.5f), baseline * (cell.row + 1.0f),
                                        baseline * (cell.column + 0.5f), baseline * (cell.row + 1.0f),
                                        baseline * (cell.column + 1),     baseline * (cell.row),
                                        baseline * (cell.column + 1),     baseline * (cell.row),
                                        baseline * (cell.column + cell.span + 2), baseline * (cell.row),
                                        baseline * (cell.column + cell.span + 2), baseline * (cell.row),
                                        baseline * (cell.column + cell.span + 2), baseline * ((cell.span + 1) / 2 * 2 + cell.row + 1)
                                    },
                                b);
                            }
                            break;
                        case 302:
                        case 303:
                            {
                                TallCell cell = (TallCell)baseCell;
                                int baseline = this.getCellSize();
                                // Separator placement is the same for every kind that draws one.
                                float height_diff = baseline - this.getPaint().getTextSize();
                                canvas.drawText(
                                    this.decimalSeparator,
                                    baseline * cell.column,
                                    baseline + (cell.row * baseline) - height_diff, b);
                            }
                            break;
                        case 304:
                            {
                                TallCell cell = (TallCell)baseCell;
                                int baseline = this.getCellSize();
                                // A rule along the bottom edge of the row, from column to column +
                                // span.
                                canvas.drawLine(
                                    baseline * cell.column, baseline * (cell.row + 1),
                                    baseline * (cell.column + cell.span), baseline * (cell.row + 1), b);
                            }
                            break;
                        case 402:
                            {
                                SmallCell cell = (SmallCell)baseCell;
                                // A rule across span cells at the bottom of the row, as for the
                                // other underline kinds.
                                canvas.drawLine(
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row + this.getCellSize(),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, this.getCellSize() * cell.row + this.getCellSize(), b);
                            }
                            break;
                        case 403:
                        case 405:
                            {
                                SmallCell cell = (SmallCell)baseCell;
                                // Separator at the cell's left edge, on the text baseline.
                                int baseline = this.getCellSize();
                                float height_diff = baseline - this.getPaint().getTextSize();
                                canvas.drawText(
                                    this.decimalSeparator,
                                    baseline * cell.column,
                                    baseline + (cell.row * baseline) - height_diff, b);
                            }
                            break;
                        case 502:
                            {
                                CompactCell cell = (CompactCell)baseCell;
                                // A rule along the bottom of the row, span cells long.
                                canvas.drawLine(
                                    this.getCellSize() * cell.column, this.getCellSize() * cell.row + this.getCellSize(),
                                    this.getCellSize() * cell.column + this.getCellSize() * cell.span, this.getCellSize() * cell.row + this.getCellSize(), b);
                            }
                            break;
                        case 503:
                        case 504:
                        case 505:
                            {
                                CompactCell cell = (CompactCell)baseCell;
                                // Separator at the cell's left edge, on the text baseline.
                                int baseline = this.getCellSize();
                                float height_diff = baseline - this.getPaint().getTextSize();
                                canvas.drawText(
                                    this.decimalSeparator,
                                    baseline * cell.column,
                                    baseline + (cell.row * baseline) - height_diff, b);
                            }
                            break;
                    }
                    // Called for every BoardItem, so the listener gets null for items that are not
                    // highlighted.
                    this.drawMarks(canvas, marks);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change rescales the text; a height-only change just refreshes the parent
        // layouts.
        if(w != oldw) {
            //Request the layout to be recalculated
            this.resizeToFit();
        }
        this.refreshParentViews();
    }


}
