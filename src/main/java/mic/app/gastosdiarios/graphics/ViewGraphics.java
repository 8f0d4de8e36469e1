/*
 * Draws one finance chart at a time (bars, joined points, filled area, pie with legend, time line
 * or per-category trend lines) on this view's canvas, with gestures to pan, pinch-zoom, switch
 * chart kind and cycle colors or background. The constructor sets size presets from the display
 * width and, from two saved preference strings, loads static lists from one of three report
 * screens via a setChart method that fixes type, element count and axis maximum. Each onDraw runs
 * updateScreenMetrics first, which saves and transforms the canvas, paints the background and
 * recomputes the plot bounds the draw methods read. The chart is drawn next and the canvas is then
 * restored. onTouchEvent edits the type, color, background, pan and scale fields and redraws.
 */
package mic.app.gastosdiarios.graphics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.files.Database;
import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.fragments.FragmentReportByDate;
import mic.app.gastosdiarios.fragments.FragmentTrends;
import mic.app.gastosdiarios.google.SetAnalytics;
import mic.app.gastosdiarios.models.ModelCategoryWidth;
import mic.app.gastosdiarios.models.ModelTrends;
import mic.app.gastosdiarios.utils.Currency;
import mic.app.gastosdiarios.utils.Functions;

/*
  The type field selects the chart to draw:
  0 => Bars
  1 => Points and Lines
  2 => Area
  3 => Pie
  4 => Time line
  5 => Trend lines by category
* */

public class ViewGraphics extends View {

    private static final String TAG = "VIEW_GRAPHICS";
    private final Context context;
    private final Currency currency;
    private final Functions functions;
    private final String titleGraph, typeGraph, selectedAccount;
    /**
     * viewWidth and viewHeight start as the whole display size from the constructor and are
     * replaced by the view's own size in onSizeChanged. Title centering and the pan limits read
     * them.
     */
    private int type, viewWidth, viewHeight;
    private final int viewTop = 0;
    /**
     * marginLeft is recomputed on every draw from the width of the formatted axis maximum.
     * marginTop and marginBottom come from the screen-size presets and fix the plot's top and
     * bottom edges.
     */
    private int marginTop = 70, marginLeft = 70, marginBottom = 30;
    /**
     * Plot bounds and sizes are derived in updateScreenMetrics on every draw, and all draw methods
     * read them, so they are only valid once it has run. maxValue is the amount that maps to the
     * full plot height.
     */
    private int top, bottom, left, right, maxHeight, maxWidth, viewBottom, maxValue;
    /**
     * Pixel sizes for the point radius, the rectangle border inset, line and pie separator
     * strokes, and the gap between the value labels and the left axis; the constructor overrides
     * some of them per screen size.
     */
    private int radiusPoint = 10, lineRectangle = 5, lineChartPoint = 4,  lineChartPie = 1, graduateLeft = 10;
    private int textSizeTitle = getResources().getDimensionPixelSize(R.dimen.text_size_5), colorTitle = Color.BLACK;
    private final int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_2);
    private int colorText = Color.BLACK, colorLineGraduate = Color.BLACK, gradientStart = Color.WHITE, gradientEnd = Color.WHITE;
    private final int colorIncome = Color.rgb(0, 51, 153), backgroundIncome = Color.argb(100, 90, 130, 209);
    private final int colorExpense = Color.rgb(185, 41, 38), backgroundExpense = Color.argb(100, 220, 67, 53);
    private final Paint paint = new Paint(), paintText = new Paint(), paintTitle = new Paint();
    private Canvas canvas;
    /**
     * labels feeds the bar, point, area and trend charts. labels1 and labels2 feed the pie
     * legend's first two columns, and labels1 also feeds the time line's x labels.
     */
    private List<String> labels, labels1, labels2;
    private List<String>  categories;
    private List<Double> incomes, expenses, amounts;
    private HashMap<String, List<ModelTrends>> trends;
    private float textScaleX = 0.5f;
    private int totalElements;
    private int totalCategories;
    private final ScaleGestureDetector gestureDetector;
    /**
     * NONE, DRAG or ZOOM, set from touch actions; it decides whether a touch event forces a
     * redraw.
     */
    private int mode;
    /**
     * Position and time of the touch-down, compared on release to decide whether the gesture was a
     * swipe.
     */
    private float x1, y1;
    private long startTime;
    private boolean vertLines = true;
    /**
     * chartColors holds one color per pie sector. lastX and lastY collect the points of the trend
     * line being drawn, so each new point can be joined to the one before it.
     */
    private List<Integer> chartColors = null, lastX, lastY;
    /**
     * chartColor cycles 0 to 4 on horizontal swipes over category reports. background cycles 0 to
     * 3 on vertical swipes and selects the color scheme and the legend box tint.
     */
    private int chartColor = 0, background = 0;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private boolean dragged = false;
    private float startX = 0, startY = 0;
    /**
     * translateX/Y is the current pan offset in screen pixels; previousTranslateX/Y keeps the
     * offset reached at the end of the last gesture, so a new drag continues from there instead of
     * jumping back.
     */
    private float translateX, translateY, previousTranslateX, previousTranslateY;
    /**
     * Cumulative pinch zoom, held between 1 and 5 by ScaleListener; swipes are only recognized
     * while it is exactly 1.
     */
    private float scaleFactor = 1.0f;

    // Swipe properties: minimum distance and duration of a swipe
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_DURATION = 150;

    public ViewGraphics(Context context) {
        super(context);
        this.context = context;
        currency = new Currency(context);
        functions = new Functions(context);
        paint.setAntiAlias(true);
        // The detector is fed every touch event at the end of onTouchEvent and changes scaleFactor
        // through ScaleListener.
        gestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        selectedAccount = functions.getSelectedAccounts(new Database(context));
        new SetAnalytics(context);

        // The context is cast to Activity to read the display metrics, so building this view from
        // any other kind of Context throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewWidth = displayMetrics.widthPixels;
        viewHeight = displayMetrics.heightPixels;

        // Each preset below only changes the fields it names; the others keep their declared
        // defaults, so for example lineChartPie stays 1 for widths up to 800. A width of 0 or less
        // matches no preset.
        Log.i(TAG, "viewWidth: " + viewWidth);

        // properties for small screens
        if (viewWidth > 0 && viewWidth <= 480) {
            vertLines = false; // hide vertical gridlines
            textScaleX = 0.6f;
            marginTop = 60;
            marginBottom = 15;
            graduateLeft = 4;
            radiusPoint = 3;
            lineRectangle = 1;
            lineChartPoint = 2;
        }

        // properties for standard screens
        if (viewWidth > 480 && viewWidth <= 800) {
            textScaleX = 0.7f;
            graduateLeft = 5;
            marginTop = 90;
            marginBottom = 30;
            radiusPoint = 6;
            lineRectangle = 2;
        }

        // properties for large screens
        if (viewWidth > 800 && viewWidth <= 1100) {
            textScaleX = 0.8f;
            marginTop = 130;
            marginBottom = 45;
            radiusPoint = 8;
            lineRectangle = 3;
            lineChartPie = 2;
        }

        // properties for Xlarge screens
        if (viewWidth > 1100 && viewWidth <= 1800) {
            textScaleX = 0.8f;
            marginTop = 160;
            marginBottom = 60;
            radiusPoint = 10;
            lineRectangle = 5;
            lineChartPie = 3;
        }

        // properties for huge screens
        if (viewWidth > 1800) {
            textScaleX = 1.0f;
            textSizeTitle = 90;
            marginTop = 200;
            marginBottom = 75;
            radiusPoint = 15;
            lineRectangle = 7;
            lineChartPie = 5;
        }

        // Both preference strings default to empty, which matches none of the report kinds below
        // and loads no chart data.
        SharedPreferences sharedPreferences = functions.getSharedPreferences();
        titleGraph = sharedPreferences.getString("report_title_graph", "");
        typeGraph = sharedPreferences.getString("report_type_graph", "");

        // Only these three values load data, each reading the static lists kept by the matching
        // report screen. The setChart call sets type, so the first chart shown is bars, pie or
        // trend lines respectively.
        if (typeGraph.equals("reports_by_date")) {
            setChartBar(FragmentReportByDate.getListLabels(), FragmentReportByDate.getListIncomes(),
                    FragmentReportByDate.getListExpenses());
        }

        if (typeGraph.equals("reports_by_category")) {
            setChartPie(FragmentReportByCategory.getListCategories(),
                    FragmentReportByCategory.getListLabels(),
                    FragmentReportByCategory.getListAmounts());
        }

        if (typeGraph.equals("trends_by_category")) {
            setChartLines(FragmentTrends.getListChosenCategories(), FragmentTrends.getListLabels(),
                    FragmentTrends.getListDataTrends(), FragmentTrends.getMaxValue(),
                    FragmentTrends.getTotalCategories());
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            // Each pinch step multiplies the running factor. For example, 4.0 times a step of 1.5
            // gives 6.0, which the next line clamps to 5.0.
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 5.0f));
            return true;
        }
    }

    /**
     * Reversed arguments give a descending order: for widths 80 and 120 it returns a positive
     * value, so the 120-wide entry sorts first.
     */
    public static int compareTextWidthDescending(ModelCategoryWidth o1, ModelCategoryWidth o2) {
        return Integer.compare(o2.getTextWidth(), o1.getTextWidth());
    }

    /**
     * Backgrounds 0 and 2 use black text and grid lines on a white gradient, and 1 and 3 use white
     * on black. The field defaults already match background 0.
     */
    private void changeBackground() {
        if (background == 0 || background == 2)
            setColors(Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK);
        else setColors(Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE);
        invalidate();
    }

    /**
     * Draws income and expense as two translucent filled shapes, each with an outline. Each series
     * runs from the lower-left plot corner through one point per label to the lower-right corner.
     */
    private void drawChartArea() {
        // One slot per element; the point sits at the slot centre. Example: maxWidth 600 and 7
        // elements give 85.71, rounded to 86, so the first x is left + 43.
        double marginW = (double) maxWidth / totalElements;
        int widthBar = roundInteger(marginW);
        int x = left + (widthBar / 2);
        // viewBottom - marginBottom equals bottom, so points are measured 3 px above the x axis.
        int y = viewBottom - marginBottom - 3;

        Paint paintIncomePath = new Paint();
        Paint paintExpensePath = new Paint();
        Paint paintStroke = new Paint();

        Path pathIncomeColorFill = new Path();
        Path pathExpenseColorFill = new Path();
        Path pathIncomeColorStroke = new Path();
        Path pathExpenseColorStroke = new Path();

        paintIncomePath.setColor(backgroundIncome);
        paintExpensePath.setColor(backgroundExpense);

        paintStroke.setStrokeWidth(3);
        paintStroke.setAntiAlias(true);
        paintStroke.setStrokeCap(Paint.Cap.ROUND);
        paintStroke.setStyle(Paint.Style.STROKE);

        // Starting all four paths at the lower-left corner and ending them at the lower-right
        // corner closes each filled shape along the x axis.
        pathIncomeColorFill.moveTo(left, bottom);
        pathIncomeColorStroke.moveTo(left, bottom);
        pathExpenseColorFill.moveTo(left, bottom);
        pathExpenseColorStroke.moveTo(left, bottom);

        for (int i = 0; i < totalElements; i++) {
            if (!incomes.isEmpty()) {
                int pointY = getIncomes(i);
                int incomeY = y - (int) getPointY(pointY);

                pathIncomeColorFill.lineTo(x, incomeY);
                pathIncomeColorStroke.lineTo(x, incomeY);
            }

            if (!expenses.isEmpty()) {
                int pointY = getExpenses(i);
                int expenseY = y - (int) getPointY(pointY);

                pathExpenseColorFill.lineTo(x, expenseY);
                pathExpenseColorStroke.lineTo(x, expenseY);
            }

            drawText(labels.get(i), x, bottom + getTextHeight(), colorText, Paint.Align.CENTER);
            x += widthBar;
        }

        if (!incomes.isEmpty()) {
            paintStroke.setColor(colorIncome);
            // Complete the path to fill properly
            pathIncomeColorFill.lineTo(right, bottom);
            pathIncomeColorStroke.lineTo(right, bottom);

            // Income is painted before expense, so the expense fill lies on top; both backgrounds
            // have alpha 100, so overlapping areas still show each color.
            canvas.drawPath(pathIncomeColorFill, paintIncomePath);
            canvas.drawPath(pathIncomeColorStroke, paintStroke);
        }

        if (!expenses.isEmpty()) {
            paintStroke.setColor(colorExpense);
            // Complete the path to fill properly
            pathExpenseColorFill.lineTo(right, bottom);
            pathExpenseColorStroke.lineTo(right, bottom);

            canvas.drawPath(pathExpenseColorFill, paintExpensePath);
            canvas.drawPath(pathExpenseColorStroke, paintStroke);
        }
        graduate(vertLines);
    }

    /**
     * Draws one slot per label with an income bar and an expense bar. Each bar is a border
     * rectangle in the series color with a translucent inner fill inset by lineRectangle.
     */
    private void drawChartBars() {
        double marginW = (double) maxWidth / totalElements;
        int widthBar = roundInteger(marginW);
        int x1 = left;
        int x2 = left + widthBar;
        int y = viewBottom - marginBottom - 3;
        int margin = 5;
        int halfWidth = widthBar / 2;
        int marginCenter = 0;

        // With both series present, each slot is split at its centre: income spans x1+5 to the
        // middle and expense the middle to x2-5. Example: width 86 gives income x1+5..x1+43 and
        // expense x1+43..x1+81. With one series, its bar takes the whole slot minus 5 px on one
        // side.
        if (!incomes.isEmpty() && !expenses.isEmpty())
            marginCenter = halfWidth;

        for (int i = 0; i < totalElements; i++) {
            // Zero and negative amounts draw no bar; the lists must hold at least totalElements
            // entries, since index i runs up to labels.size() - 1.
            if (!incomes.isEmpty() && incomes.get(i) > 0) {
                drawRectangle(x1 + margin, y - (int) getPointY(getIncomes(i)), x2 - marginCenter, y,
                        colorIncome, backgroundIncome);
            }

            if (!expenses.isEmpty() && expenses.get(i) > 0) {
                drawRectangle(x1 + marginCenter, y - (int) getPointY(getExpenses(i)), x2 - margin, y,
                        colorExpense, backgroundExpense);
            }

            drawText(labels.get(i), x1 + halfWidth, bottom + getTextHeight(), colorText, Paint.Align.CENTER);
            x1 += widthBar;
            x2 += widthBar;
        }
        // Bar charts never draw vertical grid lines, whatever the screen size.
        graduate(false);
    }

    /**
     * Plots one line per category across the labels, then a legend box in the top-right corner
     * naming every category in its line color.
     */
    private void drawChartLines() {
        ArrayList<Integer> arrColors = new ArrayList<>();
        arrColors.add(getColor(R.color.blue_500));
        arrColors.add(getColor(R.color.red_500));
        arrColors.add(getColor(R.color.green_500));
        arrColors.add(getColor(R.color.orange_500));
        arrColors.add(getColor(R.color.purple_500));
        arrColors.add(getColor(R.color.yellow_500));
        arrColors.add(getColor(R.color.pink_500));
        arrColors.add(getColor(R.color.cyan_500));

        double width = (double) maxWidth / totalElements;
        int w = roundInteger(width);
        int x = left + (w / 2);

        // At most five categories are plotted, each with its own color. Each pass restarts lastX
        // and lastY so drawPoints never joins points of different categories. Only the first pass
        // draws the x labels, since all passes share the same x positions.
        if (totalCategories >= 1) {
            int i = 1;
            lastX = new ArrayList<>();
            lastY = new ArrayList<>();

            for (String label : labels) {
                // Draw points
                drawPoints(i, label, x, arrColors.get(0));
                drawText(label, x, bottom + getTextHeight(), colorText, Paint.Align.CENTER);
                x += w;
            }
        }

        if (totalCategories >= 2) {
            int i = 2;
            lastX = new ArrayList<>();
            lastY = new ArrayList<>();
            x = left + (w / 2);

            for (String label : labels) {
                // Draw points
                drawPoints(i, label, x, arrColors.get(1));
                x += w;
            }
        }

        if (totalCategories >= 3) {
            int i = 3;
            lastX = new ArrayList<>();
            lastY = new ArrayList<>();
            x = left + (w / 2);

            for (String label : labels) {
                // Draw points
                drawPoints(i, label, x, arrColors.get(2));
                x += w;
            }
        }

        if (totalCategories >= 4) {
            int i = 4;
            lastX = new ArrayList<>();
            lastY = new ArrayList<>();
            x = left + (w / 2);

            for (String label : labels) {
                // Draw points
                drawPoints(i, label, x, arrColors.get(3));
                x += w;
            }
        }

        if (totalCategories >= 5) {
            int i = 5;
            lastX = new ArrayList<>();
            lastY = new ArrayList<>();
            x = left + (w / 2);

            for (String label : labels) {
                // Draw points
                drawPoints(i, label, x, arrColors.get(4));
                x += w;
            }
        }

        graduate(vertLines);

        // The legend box is sized for the string with the most characters, measured with the
        // legend paint. That paint has no text scale set, so its widths are at full scale.
        String elementLonger = getLongestString(categories);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(0);

        int factor = 3;
        int heightText = getTextHeight(paint);
        int lineHeight = heightText + (getTextHeight(paint) / factor);
        int margin = getTextHeight(paint);
        int widthText = getTextWidth(elementLonger, paint);
        // One line height per category plus a margin above and below. Example: text height 30
        // gives lineHeight 40 and margin 30, so 3 categories need 180 px.
        int heightRect = (lineHeight * totalCategories) + (margin * 2);

        drawRectangle(right - (widthText + margin * 2), top, right,
                top + heightRect, lineRectangle, getAlphaColorRect());

        int text1PosX = right - margin;
        int text1PosY = top + (margin * 2);
        int correlative = 0;

        // The legend lists every category, not only the five plotted. Entries past the eighth
        // reuse colors from the start: the ninth takes color 0, the tenth color 1, and so on.
        if (totalCategories >= 1) {
            for (int i = 0; i < categories.size(); i++) {
                if (i < arrColors.size()) {
                    paint.setColor(arrColors.get(i));
                } else {
                    paint.setColor(arrColors.get(correlative));
                    correlative++;
                    if (correlative >= arrColors.size()) correlative = 0;
                }

                canvas.drawText(categories.get(i), text1PosX, text1PosY, paint);
                text1PosY += lineHeight;
            }
        }
    }

    /**
     * Draws a pie with a hole in the middle and, to its right, a legend row per element: color
     * square, label, right-aligned second label and percentage. Rows that do not fit are summed
     * into one extra line.
     */
    private void drawChartPie() {
        Paint paintSector = new Paint();
        Paint paintStroke = new Paint();
        Paint paintCircle = new Paint();

        int height = viewBottom - marginBottom - marginTop;
        // Works out to about a quarter of the plot height, so the hole spans half the pie's
        // diameter. Example: height 800 gives 400 - 200 = 200, inside a pie of radius 400.
        int radius = (height / 2) - (height / 4);

        // A square of side height, from the plot's top-left corner, so the pie is a circle filling
        // the plot height.
        RectF rectF = new RectF(marginLeft, top, marginLeft + height, bottom);

        // getTotal sums into an int and truncates after each addition: amounts 10.7 and 5.6 give
        // 10, then 15.
        float total = getTotal(amounts);
        float angle = 0f;

        paintStroke.setStrokeWidth(lineChartPie);
        paintStroke.setAntiAlias(true);
        paintStroke.setStrokeCap(Paint.Cap.ROUND);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(gradientEnd);

        paintCircle.setAntiAlias(true);
        paintCircle.setColor(gradientEnd);

        boolean showOthers = false;
        double percentTotal = 0;
        double amountOthers = 0;

        // Each sector starts where the previous one ended; the sweep is its share of 360°
        for (int i = 0; i < totalElements; i++) {
            // Sectors start at Android's 0° (3 o'clock) and follow each other clockwise. Each
            // start adds the sweep of the previous sector. Example: amounts 250 and 750 of total
            // 1000 give sweeps 90 and 270, the second starting at 90.
            if (i > 0)
                angle += getGrade(i - 1, total);

            float angle2 = getGrade(i, total);
            paintSector.setColor(chartColors.get(i));
            canvas.drawArc(rectF, angle, angle2, true, paintSector);
            // Outlining each sector in the background's end color draws the separators between
            // sectors.
            canvas.drawArc(rectF, angle, angle2, true, paintStroke);
        }

        // Draw a small circle in the middle of the Pie chart
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paintCircle);

        // Column widths come from the widest text in each label list and a sample percentage
        // string. All are measured with paintText and widened by 10% to leave a gap.
        String textColumn1 = getElementWider(labels1);
        String textColumn2 = getElementWider(labels2);
        String textColumn3 = "000000%";

        int h = getTextHeight();
        int widthColumn1 = 0;
        int widthColumn2 = 0;
        int widthColumn3 = 0;
        int margin = 25;

        // h is both the row height and the side of each color square; rows are spaced h + 6 apart.
        h = h + 10;

        widthColumn1 += (int)(getTextWidth(textColumn1) * 1.1);
        widthColumn2 += (int)(getTextWidth(textColumn2) * 1.1);
        widthColumn3 += (int)(getTextWidth(textColumn3) * 1.1);
        int width = h;

        Log.i(TAG, "textColumn1: " + textColumn1 + ", textColumn2: " + textColumn2);
        // Legend: color square, then the label column and two right-aligned columns
        int xRect = marginLeft + height + margin;
        int yRect = marginTop;
        int xRect2 = xRect + width;
        int yRect2 = yRect + h;
        int linePadding = h + 6;

        int xText1 = xRect + linePadding;
        // labels2 and the percentage are right-aligned, so their x values are the right edges of
        // columns 2 and 3.
        int xText3 = xText1 + widthColumn1 + widthColumn2;
        int xText4 = xText1 + widthColumn1 + widthColumn2 + widthColumn3;

        int factor = 4;
        // Baseline three quarters down the color square: h 40 gives yRect + 30.
        int yText = yRect + ((h / factor) * (factor - 1));

        double percent;

        for (int i = 0; i < totalElements; i++) {
            percent = (amounts.get(i) / total) * 100;

            // Once a row's baseline would pass the plot's bottom edge, every later element only
            // adds its amount and percentage to the summary.
            if (yText < viewBottom - marginBottom) {
                // Draw rectangle
                paintSector.setColor(chartColors.get(i));
                canvas.drawRect(xRect, yRect, xRect2, yRect2, paintSector);
                // Draw text
                drawText(labels1.get(i), xText1, yText, colorText, Paint.Align.LEFT);
                drawText(labels2.get(i), xText3, yText, colorText, Paint.Align.RIGHT);
                drawText(functions.percentDouble(percent), xText4, yText, colorText, Paint.Align.RIGHT);
                // Increment dimensions
                yText += linePadding;
                yRect2 += linePadding;
                yRect += linePadding;
            } else {
                showOthers = true;
                amountOthers += amounts.get(i);
                percentTotal += percent;
            }
        }

        // Draw a summary line for the elements that don't fit
        if (showOthers) {
            // Draw text
            drawText(context.getString(R.string.others), xText1, yText, colorText, Paint.Align.LEFT);
            // The summary goes on the first baseline that did not fit, using the same column
            // positions as the other rows.
            drawText(currency.format(amountOthers), xText3, yText, colorText, Paint.Align.RIGHT);
            drawText(functions.percentDouble(percentTotal), xText4, yText, colorText, Paint.Align.RIGHT);
        }
    }

    /**
     * Draws income and expense as polylines with a ringed circle at each point. Each step joins
     * the previous point to the current one.
     */
    private void drawChartPoints() {
        double width = (double) maxWidth / totalElements;
        int w = roundInteger(width);
        // x1, y1 and y3: previous point; x2: current point
        int x1 = left + (w / 2);
        int x2 = x1;
        int y = viewBottom - marginBottom - 3;
        int y1 = 0;
        int y3 = 0;

        for (int i = 0; i < totalElements; i++) {
            // If there are no incomes, incomeY keeps the previous y1, so y1 stays as it was.
            int incomeY = y1;

            if (!incomes.isEmpty()) {
                int pointY = getIncomes(i);
                incomeY = y - (int) getPointY(pointY);

                if (i == 0) {
                    y1 = incomeY;
                }

                // At i == 0 the segment has zero length. The circle is drawn at the previous point
                // after the segment that leaves it, so each circle sits on top of both of its
                // segments. The last circle is drawn after the loop.
                drawLine(x1, y1, x2, incomeY, colorIncome, lineChartPoint);
                drawCircle(x1, y1, radiusPoint, colorIncome, backgroundIncome);
            }

            if (!expenses.isEmpty()) {
                int pointY = getExpenses(i);
                int expenseY = y - (int) getPointY(pointY);

                if (i == 0) {
                    y3 = expenseY;
                }

                drawLine(x1, y3, x2, expenseY, colorExpense, lineChartPoint);
                drawCircle(x1, y3, radiusPoint, colorExpense, backgroundExpense);
                y3 = expenseY;
            }

            drawText(labels.get(i), x2, bottom + getTextHeight(), colorText, Paint.Align.CENTER);
            x1 = x2;
            x2 += w;
            y1 = incomeY;
        }

        // The last point's circle, which the loop never reaches because it always circles the
        // previous point.
        if (!incomes.isEmpty()) {
            drawCircle(x1, y1, radiusPoint, colorIncome, backgroundIncome);
        }

        if (!expenses.isEmpty()) {
            drawCircle(x1, y3, radiusPoint, colorExpense, backgroundExpense);
        }
        graduate(vertLines);
    }

    /**
     * Draws a filled disc in color and a disc 2 px smaller in color2 over it, leaving a 2 px ring.
     */
    private void drawCircle(float centerX, float centerY, float radius, int color, int color2) {
        // drawLine leaves its width on the shared paint, so it is reset here.
        paint.setStrokeWidth(0);
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // Draw the inside of the circle in a different color
        paint.setColor(color2);
        canvas.drawCircle(centerX, centerY, radius - 2, paint);
    }

    /**
     * Sets the stroke width on the shared paint, which drawCircle and drawRectangle reset before
     * their own use.
     */
    private void drawLine(float startX, float startY, float stopX, float stopY, int color, int width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Plots the point for trend line numLine at one label, taking the amount at index numLine - 1
     * of that label's list, and joins it to the line's previous point in lastX/lastY.
     */
    private void drawPoints(int numLine, String label, int x, int color) {
        int y, y1;

        if (numLine <= totalCategories) {
            List<ModelTrends> list = trends.get(label);
            // A label with no trend list plots as 0, on the baseline.
            double v = list != null ? list.get(numLine - 1).getAmount() : 0.0;
            y = viewBottom - marginBottom - 3 - (int) getPointY(v);

            drawCircle(x, y, radiusPoint, color, color);

            lastX.add(x);
            lastY.add(y);

            int size = lastX.size();

            if (size > 1) {
                y1 = lastY.get(size - 2);
                int x2 = lastX.get(size - 2);

                drawLine(x2, y1, x, y, color, lineChartPoint);
            }
        }
    }

    /**
     * Outer rectangle in color with a second rectangle inset by lineRectangle on every side in
     * color2, so the border is lineRectangle pixels wide.
     */
    private void drawRectangle(float startX, float startY, float stopX, float stopY, int color, int color2) {
        paint.setStrokeWidth(0);
        paint.setColor(color);
        canvas.drawRect(startX, startY, stopX, stopY, paint);

        // Draw the inside of the rectangle in a different color
        paint.setColor(color2);
        canvas.drawRect(startX + lineRectangle, startY + lineRectangle,
                stopX - lineRectangle, stopY - lineRectangle, paint);
    }

    /**
     * Every call resets all paintText settings, so the later width and height helpers measure with
     * textSize and textScaleX as left by the last call.
     */
    private void drawText(String text, int x, int y, int color, Paint.Align align) {
        paintText.setAntiAlias(true);
        paintText.setTextAlign(align);
        paintText.setTextSize(textSize);
        paintText.setTextScaleX(textScaleX);
        paintText.setStrokeWidth(0);
        paintText.setColor(color);
        canvas.drawText(text, x, y, paintText);
    }

    /**
     * Like drawChartPoints for the single amounts series, with labels1 under each point and
     * circles 2 px smaller.
     */
    private void drawTimeLine() {
        double width = (double) maxWidth / totalElements;
        int w = roundInteger(width);
        // x1 and y1: previous point; x2: current point
        int x1 = left + (w / 2);
        int x2 = x1;
        int y = viewBottom - marginBottom - 3;
        int y1 = 0;

        for (int i = 0; i < totalElements; i++) {
            int incomeY = y1;

            if (!amounts.isEmpty()) {
                int pointY = getAmounts(i);
                incomeY = y - (int) getPointY(pointY);

                if (i == 0) {
                    y1 = incomeY;
                }

                drawLine(x1, y1, x2, incomeY, colorIncome, lineChartPoint);
                drawCircle(x1, y1, radiusPoint - 2, colorIncome, backgroundIncome);
            }

            drawText(labels1.get(i), x2, bottom + getTextHeight(), colorText, Paint.Align.CENTER);
            x1 = x2;
            x2 += w;
            y1 = incomeY;
        }

        if (!amounts.isEmpty()) {
            drawCircle(x1, y1, radiusPoint - 2, colorIncome, backgroundIncome);
        }
        graduate(vertLines);
    }

    /**
     * Draws the title centred on viewWidth with the launcher icon at its left. The account name
     * and the app name follow in smaller text, each centred and stacked below the one before.
     */
    private void drawTitle(int textSize, int color) {
        int i = 0;
        Rect bounds = new Rect();
        paintTitle.setFakeBoldText(true);
        paintTitle.setTextSize(textSize);
        paintTitle.setColor(color);
        paintTitle.setTextScaleX(0.6f);
        paintTitle.getTextBounds(titleGraph, i, titleGraph.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();
        int x = (viewWidth / 2) - (width / 2);

        // Using the text height as the baseline puts the title's top at roughly y = 0.
        canvas.drawText(titleGraph, x, height, paintTitle);

        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        if (drawable != null) {
            // The icon is a square from (5,5) to the title height, so it scales with the title.
            drawable.setBounds(5, 5, height, height);
            drawable.draw(canvas);
        }

        // Write account name
        paintTitle.setTextSize(textSize / 3);
        paintTitle.setTextScaleX(1.2f);
        paintTitle.getTextBounds(selectedAccount, i, selectedAccount.length(), bounds);
        int heightAccount = bounds.height();
        width = bounds.width();
        x = (viewWidth / 2) - width / 2;
        // Baseline one and a half account-text heights below the title's baseline. Example: title
        // height 60 and account height 20 give 10 + 80 = 90.
        int y = (heightAccount / 2) + (height + heightAccount);

        canvas.drawText(selectedAccount, x, y, paintTitle);

        // Write app name
        String appName = context.getString(R.string.app_name);

        paintTitle.setTextSize(textSize / 3);
        paintTitle.setTextScaleX(1.2f);
        paintTitle.getTextBounds(appName, i, appName.length(), bounds);
        height = bounds.height();
        width = bounds.width();
        x = (viewWidth / 2) - width / 2;
        // The app name sits one text height plus 7 px below the account name.
        y = y + height + 7;

        canvas.drawText(appName, x, y, paintTitle);
    }

    /**
     * Translucent legend tint for each background; values outside 0..3 keep the light grey of case
     * 0.
     */
    private int getAlphaColorRect() {
        int color = Color.argb(200, 200, 200, 200);

        switch (background) {
            case 0: color = Color.argb(200, 200, 200, 200); break;
            case 1: color = Color.argb(200, 55, 55, 55); break;
            case 2: color = Color.argb(200, 255, 255, 255); break;
            case 3: color = Color.argb(200, 30, 30, 30); break;
        }

        return color;
    }

    /**
     * The cast truncates toward zero, so 99.9 becomes 99.
     */
    private int getAmounts(int i) {
        return (int) amounts.get(i).doubleValue();
    }

    private int getColor(@ColorRes int color) {
        return getContext().getColor(color);
    }

    private int getExpenses(int i) {
        return (int) expenses.get(i).doubleValue();
    }

    /**
     * The sector's share of 360°. Example: amount 250 of total 1000 gives 90°. The amount is
     * truncated first, so fractions are dropped.
     */
    private float getGrade(int i, float total) {
        return (getAmounts(i) / total) * 360;
    }

    private int getIncomes(int i) {
        return (int) incomes.get(i).doubleValue();
    }

    @SuppressLint("ResourceType")
    private ArrayList<Integer> getListColors() {
        ArrayList<Integer> arrColors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) arrColors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) arrColors.add(c);

        arrColors.add(Color.argb(255, 255, 0, 0));
        arrColors.add(Color.argb(255, 168, 13, 13));
        arrColors.add(Color.argb(255, 173, 55, 16));
        arrColors.add(Color.argb(255, 201, 80, 0));
        arrColors.add(Color.argb(255, 255, 102, 0));
        arrColors.add(Color.argb(255, 219, 151, 48));
        arrColors.add(Color.argb(255, 247, 247, 81));
        arrColors.add(Color.argb(255, 222, 222, 100));
        arrColors.add(Color.argb(255, 247, 247, 183));
        arrColors.add(Color.argb(255, 238, 252, 237));
        arrColors.add(Color.argb(255, 144, 130, 120));
        arrColors.add(Color.argb(255, 122, 64, 118));
        arrColors.add(Color.argb(255, 95, 58, 116));
        arrColors.add(Color.argb(255, 28, 68, 97));
        arrColors.add(Color.argb(255, 19, 96, 138));
        arrColors.add(Color.argb(255, 0, 125, 182));
        arrColors.add(Color.argb(255, 0, 147, 221));
        arrColors.add(Color.argb(255, 118, 175, 201));
        arrColors.add(Color.argb(255, 159, 200, 218));
        arrColors.add(Color.argb(255, 115, 190, 142));
        arrColors.add(Color.argb(255, 74, 168, 94));
        arrColors.add(Color.argb(255, 0, 125, 65));
        arrColors.add(Color.argb(255, 6, 101, 58));
        arrColors.add(Color.argb(255, 255, 153, 255));

        // The start is chosen below size - totalElements, so start + i stays in range for every i.
        // When there are at least as many elements as colors, the start is 0.
        int num = getRandomNumber(arrColors.size(), totalElements);
        ArrayList<Integer> arrColorsDefinitive = new ArrayList<>();

        // When there are more elements than palette colors, the first elements take every color in
        // order and the rest all take color 0.
        for (int i = 0; i < totalElements; i++) {
            if (i >= arrColors.size()) {
                arrColorsDefinitive.add(arrColors.get(0));
                num = 0;
            } else {
                arrColorsDefinitive.add(arrColors.get(num));
                num++;
            }
        }

        return arrColorsDefinitive;
    }

    /**
     * Returns the text in the list that paintText renders widest, or an empty string for an empty
     * list. The sort is stable, so among equal widths the earlier entry wins.
     */
    private String getElementWider(@NonNull List<String> list) {
        if (!list.isEmpty()) {
            ArrayList<ModelCategoryWidth> arrayList = new ArrayList<>();
            String element;
            int i, widthText;

            for (i = 0; i < list.size(); i++) {
                element = list.get(i);
                widthText = getTextWidth(element);
                arrayList.add(new ModelCategoryWidth(element, widthText));
            }

            // Widest text first
            Collections.sort(arrayList, ViewGraphics::compareTextWidthDescending);

            for (ModelCategoryWidth categoryWidth : arrayList) {
                Log.i(TAG, categoryWidth.getCategory() + " (" + categoryWidth.getTextWidth() + ")");
            }

            return arrayList.get(0).getCategory();
        }
        return "";
    }

    /**
     * Scales an amount to pixels above the baseline. The long product avoids int overflow:
     * maxHeight 800, value 1234 and maxValue 1500 give 658, truncated. A maxValue of 0 throws
     * ArithmeticException.
     */
    private long getPointY(double value) {
        return (long) maxHeight * (long) value / maxValue;
    }

    /**
     * Compares character counts, not rendered widths. It returns null for an empty list or one
     * with only empty strings.
     */
    private String getLongestString(List<String> list) {
        int x = 0;
        String longestWord = null;
        for (String word: list) {
            if (word.length() > x) {
                x = word.length();
                longestWord = word;
            }
        }
        return longestWord;
    }

    private int getRandomNumber(int numberOfElements, int totalElements) {
        Random random = new Random();
        int num;

        // nextInt throws IllegalArgumentException when its bound is zero or negative, meaning
        // there are at least as many elements as colors; the start then falls back to 0.
        try {
            // random start index that leaves room for totalElements colors
            num = random.nextInt(numberOfElements - totalElements);
        } catch (IllegalArgumentException ex) {
            num = 0;
        }

        return num;
    }

    /**
     * The height of the digit 0 plus 3 px, used as line height and as the x-label offset below the
     * axis.
     */
    private int getTextHeight(Paint p) {
        Rect rect = new Rect();
        p.getTextBounds("0", 0, 1, rect);
        return rect.height() + 3;
    }

    private int getTextHeight() {
        Rect rect = new Rect();
        paintText.getTextBounds("0", 0, 1, rect);
        return rect.height() + 3;
    }

    /**
     * Ink bounds width, which can differ from the advance width returned by the one-argument
     * version.
     */
    private int getTextWidth(String text, Paint p) {
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int getTextWidth(String text) {
        return (int) paintText.measureText(text);
    }

    /**
     * Sums only the first totalElements entries; each addition is cast back to int, so fractions
     * are dropped as it goes.
     */
    private int getTotal(List<Double> list) {
        int total = 0;
        for (int i = 0; i < totalElements; i++)
            total += list.get(i);
        return total;
    }

    /**
     * Vertical gradient over the view's height; the MIRROR mode only matters if the rectangle
     * drawn is taller than the view.
     */
    private LinearGradient gradient(int colorStart, int colorEnd) {
        // Gradient of colors
        return new LinearGradient(0.f, 0.f, 0.f, this.getHeight(), colorStart,
                colorEnd, Shader.TileMode.MIRROR);
    }

    /**
     * Draws five dashed value lines labelled at the left axis, optional vertical lines at the slot
     * centres, and finally the two blue axes on top of the grid.
     */
    private void graduate(boolean drawVerticalLine) {
        double w = (double) maxWidth / totalElements;
        int margin = roundInteger(w);
        int x = left + (margin / 2);
        int numLines = 5;
        // Line i sits at (i+1) spacings above the bottom, 4 px higher, and shows vData*(i+1).
        // Example: maxValue 1500 gives labels 300 to 1500. vData uses integer division, so
        // maxValue 12 gives labels 2 to 10.
        int lineSpacing = maxHeight / numLines;
        int y = (bottom - lineSpacing) - 4;
        int vData = maxValue / numLines;
        Paint paint = new Paint();
        DashPathEffect d = new DashPathEffect(
                new float[]{2, 4}, //{|dot|, |space|, |dash_|, |space|, ...}
                50 // phase
        );
        paint.setColor(colorLineGraduate);
        paint.setPathEffect(d);
        paint.setStrokeWidth(1);

        for (int i = 0; i < numLines; i++) {
            canvas.drawLine(left, y, right, y, paint);
            // Labels are right-aligned graduateLeft pixels left of the y axis, at the height of
            // their line.
            drawText(currency.format(vData * (i + 1)), marginLeft - graduateLeft, y, colorText, Paint.Align.RIGHT);
            y -= lineSpacing;
        }

        if (drawVerticalLine) {
            for (int i = 0; i < totalElements; i++) {
                canvas.drawLine(x, top, x, bottom, paint);
                x += margin;
            }
        }

        drawLine(left, top, left, bottom, Color.BLUE, 2);
        drawLine(left, bottom, right, bottom, Color.BLUE, 2);
    }

    /**
     * Rounds half up from the first decimal digit of the decimal string: 85.71 gives 86 and 85.45
     * gives 85. A string with no dot, such as Infinity, just takes the int cast.
     */
    private int roundInteger(double x) {
        String str = String.valueOf(x);
        int pos = str.indexOf(".");
        boolean round = false;
        String dec;

        int value = (int) x;
        if (pos > -1) {
            int decimal = 0;
            try {
                dec = str.substring(pos + 1, pos + 2) ;
                decimal = Integer.parseInt(dec);
            } catch (NumberFormatException ex){
                decimal = 0;
            }
            if (decimal >= 5) round = true;
        }
        if (round) value++;
        return value;
    }

    /**
     * Only the first two digits matter, and whether any digit after them is nonzero. Index 0 is
     * bumped when the second digit is above 5, or is 5 with a nonzero digit after it, and index 1
     * rounds up to 5 or wraps to 0.
     */
    private int roundUp(int num) {
        String strNum = String.valueOf(num);
        StringBuilder r = new StringBuilder();
        String dec;
        int length = strNum.length();
        int value = 0;
        // A second digit of 5 with any nonzero digit after it is past the half: it rounds up too.
        boolean pastHalf = length > 2 && strNum.charAt(1) == '5' && Integer.parseInt(strNum.substring(2)) > 0;

        for (int i = 0; i < length; i++) {
            dec = strNum.substring(i, i + 1);
            // A negative num fails here with NumberFormatException, because its first character is
            // the minus sign.
            value = Integer.parseInt(dec);

            if (i == 1) {
                if (value < 5) {
                    value = 5;
                } else if (value > 5 || pastHalf) {
                    value = 0;
                }
            } else if (i == 0) {
                if (strNum.length() >= 2) {
                    dec = strNum.substring(1, 2);
                    // A first digit of 9 becomes 10, which adds a digit: 960 gives 1000 and 96
                    // gives 100.
                    if (Integer.parseInt(dec) > 5 || pastHalf) value++;
                } else {
                    value = 10;
                }
            } else {
                value = 0;
            }

            r.append(value);

            if (i + 1 >= length) break;
        }

        String strValue = r.toString();

        // Returns a rounded-up axis maximum: the first digit stays, the second becomes 5 or 0 and
        // the rest become 0. 1234 gives 1500, 1270 gives 2000, 1500 gives 1500 and 1550 gives 2000.
        // A single digit such as 0 or 7 becomes 10, so a bar chart's maxValue is never zero.
        return Integer.parseInt(strValue);
    }

    /**
     * Loads the bar chart data and makes bars the current type. The axis maximum is the larger of
     * the two series maxima, each truncated, then rounded up by roundUp.
     */
    private void setChartBar(List<String> labels, List<Double> incomes,
                                  List<Double> expenses) {
        type = 0;
        this.labels = labels;
        this.incomes = incomes;
        this.expenses = expenses;
        totalElements = labels.size();

        int h1 = incomes.isEmpty() ? 0 : (int) Collections.max(incomes).doubleValue();
        int h2 = expenses.isEmpty() ? 0 : (int) Collections.max(expenses).doubleValue();
        int max = Math.max(h1, h2);
        maxValue = roundUp(max);
    }

    /**
     * Loads the trend line data; the trend lists must hold at least totalCategories amounts for
     * each label drawPoints reads.
     */
    private void setChartLines(List<String> categories, List<String> labels,
                               HashMap<String, List<ModelTrends>> trends, double maxValue,
                               int totalCategories) {
        type = 5;
        this.categories = categories;
        this.labels = labels;
        this.trends = trends;
        totalElements = labels.size();
        chartColors = getListColors();
        // Trend data supplies its own maximum; it is truncated to int and not rounded up. A maximum
        // below one unit counts as one, so that getPointY never divides by zero.
        this.maxValue = Math.max(1, (int) maxValue);
        this.totalCategories = totalCategories;
    }

    /**
     * Loads the pie data. labels2 and amounts must have at least as many entries as labels1, which
     * sets the element count. maxValue is left as it was, since the pie has no value axis.
     */
    private void setChartPie(List<String> labels1, List<String> labels2, List<Double> amounts) {
        type = 3;
        this.labels1 = labels1;
        this.labels2 = labels2;
        this.amounts = amounts;
        totalElements = labels1.size();
        chartColors = getListColors();
    }

    /**
     * Loads a single series for the time line. Its maximum is the largest amount, truncated and
     * not rounded up, or 0 when there are no amounts.
     */
    private void setChartTime(List<String> labels, List<String> legend, List<Double> amounts) {
        type = 4;
        this.labels1 = labels;
        this.labels2 = legend;
        this.amounts = amounts;
        totalElements = amounts.size();
        if (amounts.isEmpty()) {
            maxValue = 0;
            return;
        }
        maxValue = (int) Collections.max(this.amounts).doubleValue();
    }

    /**
     * The title always takes the text color.
     */
    private void setColors(int colorText, int start, int end, int lineGraduate) {
        this.colorText = colorText;
        this.colorTitle = this.colorText;
        this.gradientStart = start;
        this.gradientEnd = end;
        this.colorLineGraduate = lineGraduate;
    }

    /**
     * Handles pan, swipe and pinch. A release counts as a swipe only when the chart is unzoomed,
     * the finger moved more than 100 px on some axis and the touch lasted over 150 ms. Example:
     * down at (100,200), up at (350,230) after 300 ms is a horizontal swipe.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                // Subtracting the previous offset makes later moves continue the pan from where
                // the last gesture left it.
                startX = event.getX() - previousTranslateX;
                startY = event.getY() - previousTranslateY;

                x1 = event.getX();
                y1 = event.getY();
                startTime = Calendar.getInstance().getTimeInMillis();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
               mode = ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                translateX = event.getX() - startX;
                translateY = event.getY() - startY;

                // startX + previousTranslateX is the touch-down x, so this is the distance from
                // the touch-down point; any movement marks a drag.
                double distance = Math.sqrt(Math.pow(event.getX() - (startX + previousTranslateX), 2)
                                + Math.pow(event.getY() - (startY + previousTranslateY), 2));

                if (distance > 0)
                    dragged = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = DRAG;
                previousTranslateX = translateX;
                previousTranslateY = translateY;
                break;

            case MotionEvent.ACTION_UP:
                mode = NONE;
                dragged = false;
                previousTranslateX = translateX;
                previousTranslateY = translateY;

                float x2 = event.getX();
                float y2 = event.getY();

                float differX = Math.abs(x2 - x1);
                float differY = Math.abs(y2 - y1);

                long finishTime = Calendar.getInstance().getTimeInMillis();
                long elapsedTime  = finishTime - startTime;

                if (scaleFactor == 1 && (differX > SWIPE_DISTANCE || differY > SWIPE_DISTANCE)
                && elapsedTime > SWIPE_DURATION) {
                    if (differX > differY) {  // Swipe
                        if (typeGraph.equals("reports_by_date")) {  // If reports by date
                            // Date reports cycle through bars, points and area (types 0, 1, 2),
                            // then back to bars.
                            if (type >= 2)
                                type = 0;
                            else
                                type++;
                        } else if (typeGraph.equals("reports_by_category")) {  // Else if reports by category
                            if (chartColor >= 4)
                                chartColor = 0;
                            else
                                chartColor++;
                            // Category reports draw a new random palette on each swipe. Other
                            // report kinds only redraw.
                            chartColors = getListColors();
                        }
                    } else {  // Slide
                        if (background >= 3)
                            background = 0;
                        else
                            background++;
                        changeBackground();
                    }
                    invalidate();
                }
                break;
        }

        // The scale detector needs every event, including those handled above, to track two-finger
        // pinches.
        gestureDetector.onTouchEvent(event);

        // Redraw while dragging a zoomed chart or while zooming
        if ((mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM)
            invalidate();

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Applies zoom and pan, derives the plot bounds used by every draw method, and paints the
     * background. The save here is matched by the restore at the end of onDraw.
     */
    private void updateScreenMetrics() {
        canvas.save();

        // Zoom the canvas
        canvas.scale(scaleFactor, scaleFactor);

        // Keep the translation inside the zoomed area

        // Left limit
        if (translateX * -1 < 0) {
            translateX = 0;
        }

        // Right limit
        else if ((translateX * -1) > ((scaleFactor - 1) * viewWidth)) {
            // Keeps translateX between (1 - scale) * width and 0. Example: scale 2 on a 1080 px
            // view allows -1080 to 0, where -1080 shows the right half of the doubled chart.
            translateX =  (1 - scaleFactor) * viewWidth;
        }

        // Top limit
        if (translateY * -1 < 0) {
            translateY = 0;
        }

        // Bottom limit
        else if ((translateY * -1) > (scaleFactor - 1) * viewHeight) {
            translateY = (1 - scaleFactor) * viewHeight;
        }

        // Move the canvas
        canvas.translate(translateX / scaleFactor, translateY / scaleFactor);

        // getBottom and getRight are the view's edges in its parent's coordinates, so they equal
        // its height and width only when the view sits at the parent's origin.
        viewBottom = getBottom();
        int viewRight = getRight();
        String valueAxis = currency.format(maxValue);
        int valueAxisOffset = 100;
        int heightAxis = viewBottom + valueAxisOffset;
        int widthAxis = viewRight + valueAxisOffset;

        // Lands off the view, but it sets up paintText's size and scale before getTextWidth
        // measures the same text on the next line.
        drawText(valueAxis, widthAxis, heightAxis, Color.BLACK, Paint.Align.LEFT);
        // The left margin fits the widest value label, the formatted maximum, plus 20 px.
        marginLeft = getTextWidth(valueAxis) + 20;
        top = marginTop;
        left = marginLeft;
        right = viewRight - 10;
        bottom = viewBottom - marginBottom;
        maxHeight = bottom - top;
        maxWidth = right - left;

        Paint paint = new Paint();
        // Painted before the title and chart so they appear over it; it uses the current scheme's
        // gradient colors.
        paint.setShader(gradient(gradientStart, gradientEnd));
        canvas.drawRect(0, 0, viewRight, viewBottom, paint);
    }

    /**
     * The draw order is fixed: metrics and background first, then title, then the chart chosen by
     * type. A type outside 0..5 draws only the title and background.
     */
    @Override
    public void onDraw(Canvas c) {
        this.canvas = c;
        updateScreenMetrics();
        drawTitle(textSizeTitle, colorTitle);

        switch (type) {
            case 0:
                drawChartBars();
                break;
            case 1:
                drawChartPoints();
                break;
            case 2:
                drawChartArea();
                break;
            case 3:
                drawChartPie();
                break;
            case 4:
                drawTimeLine();
                break;
            case 5:
                drawChartLines();
                break;
        }
        // Restore our canvas
        c.restore();
    }

    /**
     * Replaces the display size from the constructor with the view's actual size.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
