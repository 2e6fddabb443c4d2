/*
 * Wraps a SciChart surface as a React Native view whose props (styleOptions, styles, data,
 * annotations) build and restyle date-indexed line and column charts. init must run first: it
 * creates the axes, the shared bottom line, the touch annotations and the touch listener that the
 * prop setters later use. setData rebuilds everything per call: it parses each entry into a
 * CFChart, builds one data series and one renderable series per chart at the same list index,
 * attaches them, appends the points on a later UI pass, then reapplies the per-series styles held
 * in mStyles. Touch handling goes through one TouchHelper, and a selection change fans out to
 * every column palette provider so the picked column is recolored.
 */
package com.prilania.scichartlib.charts.scichart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.axes.VisibleRangeChangeListener;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.LineDrawMode;
import com.scichart.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.IAssetManager2D;
import com.scichart.drawing.common.IRenderContext2D;
import com.scichart.drawing.common.LinearGradientBrushStyle;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidPenStyle;
import com.scichart.drawing.utility.ColorUtil;
import com.scichart.extensions.builders.AxisBuilder;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.R;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.charts.formatters.DateChartFormatter;
import com.prilania.scichartlib.charts.helpers.touch.ISelectionListener;
import com.prilania.scichartlib.charts.helpers.touch.TouchHelper;
import com.prilania.scichartlib.charts.scichart.entities.CFChart;
import com.prilania.scichartlib.charts.scichart.styles.CFBaseAnnotation;
import com.prilania.scichartlib.charts.scichart.styles.CFHorizontalLineAnnotation;
import com.prilania.scichartlib.charts.scichart.styles.CFPointAnnotation;
import com.prilania.scichartlib.charts.scichart.styles.SciChartStyleOptions;
import com.prilania.scichartlib.charts.select.DoubleTouchAnnotation;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.utils.AxisNumericLabelProvider;
import com.prilania.scichartlib.views.CSciChartSurface;
import com.prilania.scichartlib.views.point.CPointStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The same object acts as the surface and as the holder of chart state, because init stores the
 * passed view into surface and every prop setter receives it as well.
 */
public class SciChartView extends CSciChartSurface {

    private final String TAG = "SciChartManager";
    /**
     * Passed to the y axis as its minimal zoom constraint, so zooming cannot shrink the visible y
     * range below this span.
     */
    private final double MINIMAL_ZOOM_CONSTRAIN = 0.000001;
    /**
     * Set from getId() in init and initTouch, then passed to TouchHelper as its view identifiers.
     */
    public Integer viewId;

    private IAxis xAxis;
    private IAxis yAxis;
    private String formatXAxis;
    private String formatYAxis;
    /**
     * A single instance is shared by every series, so whichever series is styled last decides
     * whether its point and vertical parts are disabled.
     */
    private TouchAnnotation touchAnnotation = new TouchAnnotation();
    private DoubleTouchAnnotation doubleTouchAnnotation = new DoubleTouchAnnotation();
    /**
     * These are fields rather than locals, so a style without these keys keeps the colors of the
     * previous series it styled, or 0 before any were set.
     */
    private int startPaletteColor = 0, endPaletteColor = 0;

    /**
     * Upper bound on the number of automatic ticks on the y axis.
     */
    private final int COUNT_TICK = 7;

    private SciChartStyleOptions styleOptions;
    private BoxAnnotation boxAnnotation;
    /**
     * The surface annotation objects built from mAnnotations on the last render, kept so the next
     * render can remove exactly those.
     */
    private ArrayList<AnnotationBase> cfAnnotations = new ArrayList<>();
    /**
     * A line kept at the bottom of the visible y range by the y axis range listener and stroked
     * with the grid pen.
     */
    private HorizontalLineAnnotation bottomAnnotation;

    private SciChartBuilder sciChartBuilder;
    private SciChartSurface surface;
    private TouchHelper mTouchHelper;

    /**
     * mRenderableSeries, mDataSeries and mCharts are parallel by index, and mStyles[i] styles
     * mRenderableSeries[i].
     */
    private ArrayList<IRenderableSeries> mRenderableSeries = new ArrayList<>();
    private ArrayList<IXyDataSeries<Date, Double>> mDataSeries = new ArrayList<>();
    private ArrayList<ReadableMap> mStyles = new ArrayList<>();

    private ArrayList<CFChart> mCharts = new ArrayList<>();
    private ArrayList<CFBaseAnnotation> mAnnotations = new ArrayList<>();

    /**
     * Collected during styling so that a selection index from TouchHelper can be pushed to every
     * column series.
     */
    private ArrayList<ColumnsPaletteProvider> mPaletteProviders = new ArrayList<>();

    public Integer surfaceId;


    public SciChartView(Context context) {
        super(context);
    }

    /**
     * Needs init to have run already, because updateStyleOptions writes to yAxis, xAxis and
     * bottomAnnotation directly.
     */
    @ReactProp(name = "styleOptions")
    public void setStyleOptions(SciChartView surface, ReadableMap settings) {
        // Done first because updateStyleOptions calls into mTouchHelper.
        this.initTouch(surface);

        Log.d(TAG, "setStyleOptions");
        styleOptions = SciChartStyleOptions.parse(settings);
        updateStyleOptions(surface);
    }

    /**
     * Stores the raw style maps and applies them to whatever series exist now; setData applies
     * them again after rebuilding series, so either prop may arrive first.
     */
    @ReactProp(name = "styles")
    public void setStyles(SciChartView surface, ReadableArray settings) {
        Log.d(TAG, "setStyles");
        if (settings == null) {
            return;
        }

        this.initTouch(surface);

        // The list is replaced as a whole, so a shorter array drops the styles of the later
        // series.
        mStyles.clear();
        for (int i = 0; i < settings.size(); i++) {
            ReadableMap field = settings.getMap(i);
            mStyles.add(field);
        }

        applyStyles();
    }

    /**
     * Pushes the parsed style options onto the surface, both axes, the bottom line and the touch
     * helper, and finishes by invalidating the surface so the changes are drawn.
     */
    private void updateStyleOptions(SciChartSurface surface) {
        GridStyle gridStyle = styleOptions.getGridStyle();
        LineStyle lineTouchStyle = styleOptions.getLineTouchStyle();

        surface.setTheme(R.style.Transparent);


        AxisStyle yAxisStyle = styleOptions.getYAxisStyle();
        AxisStyle xAxisStyle = styleOptions.getXAxisStyle();
        formatXAxis = xAxisStyle.format;
        formatYAxis = yAxisStyle.format;

        surface.setBackgroundColor(gridStyle.background);

        // With no y format the y axis keeps its default numeric labels; otherwise the format and
        // the unsigned flag go to AxisNumericLabelProvider.
        if (!TextUtils.isEmpty(formatYAxis)) {
            yAxis.setLabelProvider(new AxisNumericLabelProvider(formatYAxis, styleOptions.getYAxisStyle().isUnsign));
        }

        PenStyle gridPenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(gridStyle.lineColor)
                .withThickness(gridStyle.strokeThickness)
                .withStrokeDashArray(gridStyle.strokeDash)
                .build();

        // Padding left and right become the x grow-by, and top and bottom the y grow-by, replacing
        // the grow-by set in init.
        if (gridStyle.padding != null) {
            xAxis.setGrowBy(new DoubleRange(gridStyle.padding.left, gridStyle.padding.right));
            yAxis.setGrowBy(new DoubleRange(gridStyle.padding.top, gridStyle.padding.bottom));
        }

        // The bottom line uses the same pen as the grid lines, so it looks like the lowest grid
        // line.
        bottomAnnotation.setStroke(gridPenStyle);

        xAxis.setMajorGridLineStyle(gridPenStyle);
        yAxis.setMajorGridLineStyle(gridPenStyle);


        // When the frame is hidden the border is still set, but with thickness 0.
        PenStyle framePenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(gridStyle.frameColor)
                .withThickness(gridStyle.isFrameShow() ? gridStyle.frameStrokeThickness : 0.0F)
                .build();


        // Only horizontal grid lines are switchable here; x grid lines stay as configured in init.
        yAxis.setDrawMajorGridLines(gridStyle.showHorizontalGridLine);


        // A missing touch line style turns off the vertical part of the touch annotation instead
        // of drawing it with a default pen.
        if (lineTouchStyle != null) {
            PenStyle lineTouchPenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                    .withColor(lineTouchStyle.lineColor)
                    .withThickness(lineTouchStyle.strokeThickness)
                    .withAntiAliasing(true)
                    .build();

            mTouchHelper.setTouchLineStyle(lineTouchPenStyle);
            touchAnnotation.setVerticalAnnotationDisable(false);
        } else {
            touchAnnotation.setVerticalAnnotationDisable(true);
        }

        // The same 2-pixel anti-aliased pen is used for both minor and major x ticks.
        Integer xAxisTickLintColor = styleOptions.getXAxisTickLintColor();
        if (xAxisTickLintColor != null) {
            SolidPenStyle solidPenStyle = new SolidPenStyle(xAxisTickLintColor, true, 2, null);

            xAxis.setMinorTickLineStyle(solidPenStyle);
            xAxis.setMajorTickLineStyle(solidPenStyle);
        }

        // The option is positive (multitouch allowed) while the helper takes its opposite.
        mTouchHelper.setDisableMultiTouch(!styleOptions.isMultitouchSelection());
        mTouchHelper.setCancelableTouch(styleOptions.isTouchCancelable());

        AxisStyle.applyStyleToAxis(xAxis, xAxisStyle);
        AxisStyle.applyStyleToAxis(yAxis, yAxisStyle);

        surface.setRenderableSeriesAreaBorderStyle(framePenStyle);

        surface.invalidateElement();
    }

    /**
     * Styles beyond the number of built series are skipped, so styles that arrive before setData
     * only take effect on the next setData or setStyles call.
     */
    private void applyStyles() {
        // Cleared first because applyStyle registers each line series again by index through
        // addChartStyle.
        mTouchHelper.clearChartStyle();

        for (int i = 0; i < mStyles.size(); i++) {
            if (i < mRenderableSeries.size()) {
                applyStyle(surface, mStyles.get(i), mRenderableSeries.get(i), i);
            }
        }
    }

    /**
     * Styles series i from one style map: mountain fill gradient, shared touch pens and point
     * styles, and then either a line stroke or a column palette provider chosen by
     * mCharts[i].type. A null style falls back to defaults everywhere.
     */
    private void applyStyle(SciChartSurface surface, ReadableMap style, IRenderableSeries renderableSeries, int i) {

        if (style != null && style.hasKey("startPaletteColor")) {
            startPaletteColor = style.getInt("startPaletteColor");
        }
        if (style != null && style.hasKey("endPaletteColor")) {
            endPaletteColor = style.getInt("endPaletteColor");
        }
        // Vertical gradient from the top (y 0) to the bottom (y 1), with both colors passed
        // through ColorUtil.argb at 0.2.
        if (renderableSeries instanceof FastMountainRenderableSeries) {
            ((FastMountainRenderableSeries) renderableSeries).setAreaStyle(
                    new LinearGradientBrushStyle(0f, 0f, 0f, 1f,
                            ColorUtil.argb(startPaletteColor, 0.2f),
                            ColorUtil.argb(endPaletteColor, 0.2f)));
        }

        LineStyle pointStyle = new LineStyle();
        LineStyle pointPositiveStyle = new LineStyle();
        LineStyle pointNegativeStyle = new LineStyle();
        // Both selected palette colors fall back to the same grey that getColor uses as its
        // default.
        int selectedPositivePaletteColor = 0xFF807F80, selectedNegativePaletteColor = 0xFF807F80;

        // The presence of pointSelectionStyle in the latest styled series decides whether the
        // touch annotation draws points at all.
        if (style != null && style.hasKey("pointSelectionStyle")) {
            pointStyle = LineStyle.parseLineStyle(style.getMap("pointSelectionStyle"), new LineStyle());
            touchAnnotation.setPointAnnotationDisable(false);
        } else {
            touchAnnotation.setPointAnnotationDisable(true);
        }

        if (style != null && style.hasKey("pointPositiveSelectionStyle")) {
            pointPositiveStyle = LineStyle.parseLineStyle(style.getMap("pointPositiveSelectionStyle"), new LineStyle());
        }

        if (style != null && style.hasKey("pointNegativeSelectionStyle")) {
            pointNegativeStyle = LineStyle.parseLineStyle(style.getMap("pointNegativeSelectionStyle"), new LineStyle());
        }

        if (style != null && style.hasKey("selectedPositivePaletteColor")) {
            selectedPositivePaletteColor = style.getInt("selectedPositivePaletteColor");
        }

        if (style != null && style.hasKey("selectedNegativePaletteColor")) {
            selectedNegativePaletteColor = style.getInt("selectedNegativePaletteColor");
        }

        if (style != null && style.hasKey("startPaletteColor")) {
            startPaletteColor = style.getInt("startPaletteColor");
        }

        if (style != null && style.hasKey("endPaletteColor")) {
            endPaletteColor = style.getInt("endPaletteColor");
        }

        // The positive and negative point and pen styles go into the shared TouchHelper, so each
        // call replaces those set for the previous series.
        CPointStyle pointPositiveStyleCpoint = new CPointStyle(pointPositiveStyle.pointColor, pointPositiveStyle.pointBorderColor);
        CPointStyle pointNegativeStyleCpoint = new CPointStyle(pointNegativeStyle.pointColor, pointNegativeStyle.pointBorderColor);

        PenStyle pointTouchNegativePenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(pointNegativeStyle.lineColor)
                .withThickness(pointNegativeStyle.strokeThickness)
                .build();

        PenStyle pointTouchPenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(pointPositiveStyle.lineColor)
                .withThickness(pointPositiveStyle.strokeThickness)
                .build();

        mTouchHelper.setPenStylePositive(pointTouchPenStyle);
        mTouchHelper.setPenStyleNegative(pointTouchNegativePenStyle);

        mTouchHelper.setPointStylePositive(pointPositiveStyleCpoint);
        mTouchHelper.setPointStyleNegative(pointNegativeStyleCpoint);

        mTouchHelper.setSelectedPositivePaletteColor(selectedPositivePaletteColor);
        mTouchHelper.setSelectedNegativePaletteColor(selectedNegativePaletteColor);


        CPointStyle pointStyleCpoint = new CPointStyle(pointStyle.pointColor, pointStyle.pointBorderColor);

        // "line" charts are mountain series (see createChart), so they get both the gradient fill
        // above and this stroke.
        if (mCharts.get(i).type.equals("line")) {
            if (renderableSeries != null) {
                PenStyle strokeStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                        .withColor(getStrokeColor(style))
                        .withThickness(getStrokeThickness(style))
                        .withAntiAliasing(true)
                        .build();
                renderableSeries.setStrokeStyle(strokeStyle);

                // Registered under index i so that TouchHelper can draw that series' touched point
                // with the matching point style and stroke.
                mTouchHelper.addChartStyle(i, pointStyleCpoint, strokeStyle);
            }
        }

        // Colors come as strings through getColor, so each missing or malformed key becomes grey;
        // a column with none set paints grey in every state.
        if (mCharts.get(i).type.equals("column")) {
            Integer color = getColor(style, "color");
            Integer selectedColor = getColor(style, "selectedColor");
            Integer unselectedColor = getColor(style, "unselectedColor");

            // The provider reads mDataSeries[i], the data series of the same column chart.
            ColumnsPaletteProvider provider = new ColumnsPaletteProvider();
            provider.setSeries(mDataSeries.get(i));
            provider.setColor(color);
            provider.setSelectedColor(selectedColor);
            provider.setUnselectedColor(unselectedColor);

            // Every column provider is kept so that the selection listener set in initTouch can
            // update it.
            mPaletteProviders.add(provider);
            mRenderableSeries.get(i).setPaletteProvider(provider);
        }


    }

    /**
     * Hides the single-touch markers and tells TouchHelper to emit a cancel, so a selection made
     * on the old data does not persist.
     */
    private void reset() {
        touchAnnotation.clearPoints();
        touchAnnotation.hide(surface);
        mTouchHelper.sendCancelEvent();
    }

    /**
     * Empties every parallel list and detaches all series from the surface; the axes stay attached
     * so renderCharts does not add them twice.
     */
    private void clear() {
        mCharts.clear();
        // renderCharts adds the bottom line again.
        surface.getAnnotations().remove(bottomAnnotation);

        if(surface.getRenderableSeries() != null) {
            surface.getRenderableSeries().clear();
        }
        // Each data series is emptied before the list is dropped, and the renderable series' data
        // series are emptied as well.
        for (int i = 0; i < mDataSeries.size(); i++) {
            mDataSeries.get(i).clear();
        }
        mDataSeries.clear();

        for (int i = 0; i < mRenderableSeries.size(); i++) {
            mRenderableSeries.get(i).getDataSeries().clear();
        }
        mRenderableSeries.clear();

        mPaletteProviders.clear();
    }

    /**
     * Parses each entry into a horizontal-line or point annotation and re-renders after each entry
     * that parses. Unknown types are ignored without an error, and an entry with no type is logged
     * and skipped.
     */
    @ReactProp(name = "annotations")
    public void setAnnotations(SciChartSurface surface, ReadableArray annotations) {
        mAnnotations.clear();
        // The earlier set goes even when no entry parses, e.g. for an empty list.
        renderAnnotations();

        // Called for each entry, so after the call the surface shows only the entries that parsed.
        for (int i = 0; i < annotations.size(); i++) {
            ReadableMap field = annotations.getMap(i);

            try {
                // Caught by the catch below, so this only logs the entry and moves on to the next
                // one.
                if (!field.hasKey("type")) {
                    throw new IllegalArgumentException("Incorrect type of annotation");
                }
                String type = field.getString("type");

                if (type.equals("horizontal-line")) {
                    CFHorizontalLineAnnotation annotation = CFHorizontalLineAnnotation.parse(field, new CFHorizontalLineAnnotation());
                    mAnnotations.add(annotation);
                }

                if (type.equals("point")) {
                    CFPointAnnotation annotation = CFPointAnnotation.parse(field, new CFPointAnnotation());
                    mAnnotations.add(annotation);
                }

                // Rendering inside the loop means a later failure does not undo the annotations
                // already shown.
                renderAnnotations();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the surface annotations built from mAnnotations: new ones are set up and added right
     * away, and the ones from the previous call are removed shortly after. Does nothing until init
     * has set surface.
     */
    private void renderAnnotations() {
        if(surface == null) return;

        // A copy is taken because cfAnnotations is refilled below, while the delayed removal must
        // still target the previous set.
        final ArrayList<AnnotationBase> annotationsToRemove = (ArrayList<AnnotationBase>) cfAnnotations.clone();
        cfAnnotations.clear();

        for (int i = 0; i < mAnnotations.size(); i++) {
            AnnotationBase cfBaseAnnotation = mAnnotations.get(i).setup(surface);
            cfAnnotations.add(cfBaseAnnotation);
        }
        // Added before the old set is removed, so the chart is not left without annotations
        // between the two steps.
        surface.getAnnotations().addAll(cfAnnotations);

        // The previous annotations are removed shortly after the new ones have been added
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper about 10 ms later; if two renders happen within that gap, each
        // removes only the set captured in its own copy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surface.getAnnotations().removeAll(annotationsToRemove);
            }
        }, 10);
    }

    /**
     * Creates the axes, label formatting, range listener, box and bottom annotations, touch
     * annotations and the touch listener. Must run before the prop setters, which all use these
     * objects; the axes are attached later by renderCharts.
     */
    public void init(final SciChartView surface, final ThemedReactContext themedReactContext) {
        this.surface = surface;
        this.mStyles.clear();
        this.viewId = this.getId();

        // The builder is initialized with the React context before instance() is taken, since the
        // axes and annotations below are built through it.
        this.surface.setRenderSurface(new RenderSurface(themedReactContext));
        SciChartBuilder.init(themedReactContext);
        this.sciChartBuilder = SciChartBuilder.instance();

        // The x format falls back to the default date format only when no format has been set yet.
        this.formatXAxis = this.formatXAxis == null ? DateChartFormatter.defaultDateFormat : this.formatXAxis;

        // A category date axis: points are spaced by index, and dates are shown through the label
        // provider set below.
        this.xAxis = sciChartBuilder.newCategoryDateAxis()
                .withTextFormatting(formatXAxis)
                .withGrowBy(0d, 0.04d)
                .withDrawMajorGridLines(true)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .build();

        // Builds each x label as the formatted date, then cut to labelLimit characters when it is
        // positive, then replaced by the first regexp match when one is found. For example, with
        // labelLimit 5 and regexp \d+, the label "ab123456" becomes "ab123" and then "123". Reads
        // styleOptions on each call, so setStyleOptions must have run before labels are drawn.
        DateChartFormatter dateChartFormatter = new DateChartFormatter() {
            public String formatDate(Date date) {
                String str = FormatterHelper.format(date, formatXAxis);

                if (styleOptions.getXAxisStyle().labelLimit > 0) {
                    str = str.substring(0, Math.min(styleOptions.getXAxisStyle().labelLimit, str.length()));
                }

                if (styleOptions.getXAxisStyle().regexp != null) {
                    // The pattern is wrapped in a group so that group 1 is the whole match; with
                    // no match the truncated text is kept.
                    Matcher m = Pattern.compile("(" + styleOptions.getXAxisStyle().regexp + ")").matcher(str);
                    if (m.find()) {
                        str = m.group(1);
                    }
                }

                return str;
            }
        };
        xAxis.setLabelProvider(dateChartFormatter.getProvider());

        // Auto ticks with at most COUNT_TICK labels and a grow-by of 0.01 and 0.1; styleOptions
        // padding may later replace the grow-by.
        this.yAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0.01d, 0.1d)
                .withDrawLabels(true)
                .withDrawMajorGridLines(true)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .build();
        this.yAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN);
        this.yAxis.setMaxAutoTicks(COUNT_TICK);
        this.yAxis.setAutoTicks(true);
        // Keeps the visual baseline at the bottom of the view: each mountain series' zero line
        // moves to the new visible minimum so its fill reaches the bottom edge, and a visible
        // bottom line is moved to the same y.
        this.yAxis.setVisibleRangeChangeListener(new VisibleRangeChangeListener() {
            @Override
            public void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimated) {
                for (final IRenderableSeries r : mRenderableSeries) {
                    if (r instanceof FastMountainRenderableSeries) {
                        ((FastMountainRenderableSeries) r).setZeroLineY(newRange.getMinAsDouble());
                    }
                }
                if (!bottomAnnotation.isHidden()) {
                    bottomAnnotation.setY1(newRange.getMin());

                    bottomAnnotation.invalidateElement();
                }
            }
        });

        // Uses RelativeY coordinates, so its vertical extent is given as a fraction of the chart
        // height rather than in data values; it is handed to TouchHelper in initTouch.
        this.boxAnnotation = this.sciChartBuilder.newBoxAnnotation()
                .withBackgroundDrawableId(R.drawable.box_annotation_bg)
                .withIsEditable(true)
                .withCoordinateMode(AnnotationCoordinateMode.RelativeY)
                .build();

        this.bottomAnnotation = new HorizontalLineAnnotation(themedReactContext);


        // The single-touch annotation never draws a horizontal line and may mark several points at
        // once, one per series.
        touchAnnotation.create(sciChartBuilder, themedReactContext);
        touchAnnotation.setHorizontalAnnotationDisable(true);
        touchAnnotation.setMultiplePoint(true);
        // The two-finger annotation starts hidden, and both halves can mark several points.
        doubleTouchAnnotation.create(sciChartBuilder, themedReactContext);
        doubleTouchAnnotation.hide(surface);
        doubleTouchAnnotation.getTouchAnnotation1().setMultiplePoint(true);
        doubleTouchAnnotation.getTouchAnnotation2().setMultiplePoint(true);

        // Every touch goes to TouchHelper first and is always consumed (returns true), so the
        // surface's own modifiers do not see these events through this path.
        surface.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchHelper.onTouch(event);

                if(event.getAction() == MotionEvent.ACTION_MOVE ) {
                    // After a horizontal drag of more than 20 px from the start, or a press held
                    // over 500 ms, parent views are told not to intercept, so a scrolling
                    // container does not take over the gesture; shorter or slower moves let the
                    // parent scroll again.
                    if(Math.abs(mTouchHelper.getStartX() - event.getX()) > 20 || (event.getEventTime()- event.getDownTime()) > 500) {
                        surface.requestDisallowInterceptTouchEvent(true);
                    }else{
                        surface.requestDisallowInterceptTouchEvent(false);
                    }
                }

                surface.invalidateElement();
                return true;
            }
        });
    }

    /**
     * Builds the TouchHelper once; later calls return at once. It needs init to have set surface
     * and boxAnnotation, and the view's context must be a ThemedReactContext for the cast to work.
     */
    private void initTouch(final SciChartView surface) {
        if (mTouchHelper != null) return;

        this.viewId = surface.getId();

        ThemedReactContext themedReactContext = (ThemedReactContext) surface.getContext();

        this.mTouchHelper = new TouchHelper(themedReactContext, this.surface, this.viewId, this.viewId);
        this.mTouchHelper.setTouchAnnotation(touchAnnotation);
        this.mTouchHelper.setDoubleTouchAnnotation(doubleTouchAnnotation);
        this.mTouchHelper.setBoxAnnotation(boxAnnotation);
        // On each selection change every column provider gets the new index and the surface is
        // redrawn; the index is used as -1 for no selection.
        mTouchHelper.setOnSelectionListener(new ISelectionListener() {
            @Override
            public void onSelectionIndex(Integer selectionIndex) {
                for (int i = 0; i < mPaletteProviders.size(); i++) {
                    mPaletteProviders.get(i).setSelectedIndex(selectionIndex);
                }

                SciChartView.this.surface.invalidateElement();
            }
        });
    }

    /**
     * Rebuilds all charts from the array; the order matters because each step uses the lists
     * filled by the previous one.
     */
    @ReactProp(name = "data")
    public void setData(SciChartView surface, ReadableArray data) {
        // initTouch comes first because reset calls mTouchHelper.sendCancelEvent.
        this.initTouch(surface);

        // clear comes after reset so that the old selection is cancelled before its series go.
        reset();
        clear();
        handleInputData(data);
        createChart();
        renderCharts();
        // initData only posts the point appending, so applyStyles below runs on the new, still
        // empty series.
        initData();
        applyStyles();
    }

    /**
     * Each entry needs type, xAxis, yAxis and data; one that throws while being read is logged and
     * skipped, so later entries shift down in mCharts.
     */
    private void handleInputData(final ReadableArray data) {
        for (int i = 0; i < data.size(); i++) {

            ReadableMap field = data.getMap(i);

            try {
                CFChart chart = new CFChart();
                chart.type = field.getString("type");
                chart.xAxis = field.getString("xAxis");
                chart.yAxis = field.getString("yAxis");
                chart.data = field.getArray("data");

                mCharts.add(chart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a data and renderable series pair for each "line" or "column" chart, in mCharts
     * order, and hands the longest series to TouchHelper. Charts of other types add no pair, and
     * the two lists stay equal in length.
     */
    private void createChart() {
        for (int i = 0; i < mCharts.size(); i++) {
            CFChart chart = mCharts.get(i);

            // A "line" chart is drawn as a mountain series with gaps on missing values and no
            // digital steps.
            if (chart.type.equals("line")) {
                IXyDataSeries<Date, Double> dataSeries = (IXyDataSeries<Date, Double>) sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
                dataSeries.setAcceptsUnsortedData(true);

                IRenderableSeries renderableSeries = this.sciChartBuilder.newMountainSeries()
                        .withDrawLineMode(LineDrawMode.Gaps)
                        .withDataSeries(dataSeries)
                        .withIsDigitalLine(false)
                        .build();
                mDataSeries.add(dataSeries);
                mRenderableSeries.add(renderableSeries);
            }

            // A "column" chart uses FastColumnRenderableSeriesEx with a zero-thickness stroke, so
            // only the palette fill shows.
            if (chart.type.equals("column")) {
                final IXyDataSeries<Date, Double> dataSeries = (IXyDataSeries<Date, Double>) sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
                dataSeries.setAcceptsUnsortedData(true);

                FastColumnRenderableSeriesEx renderableSeries = new FastColumnRenderableSeriesEx();
                renderableSeries.setDataSeries(dataSeries);
                renderableSeries.setStrokeStyle(new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                        .withThickness(0)
                        .build());

                mDataSeries.add(dataSeries);
                mRenderableSeries.add(renderableSeries);


            }
        }

        // Picks the series with the most points, the first one on a tie; if every count is 0 the
        // index stays -1 and TouchHelper is not updated here.
        if (mRenderableSeries.size() > 0) {
            int maxRenderableSeriesIndex = -1, len = 0;
            for (int i = 0; i < mRenderableSeries.size(); i++) {
                int renderableSeriesLen = mRenderableSeries.get(i).getDataSeries().getCount();

                if (len < renderableSeriesLen) {
                    len = renderableSeriesLen;
                    maxRenderableSeriesIndex = i;
                }
            }

            if (maxRenderableSeriesIndex > -1) {
                mTouchHelper.setRenderableSeries(mRenderableSeries.get(maxRenderableSeriesIndex));
                mTouchHelper.setDataSeries(mDataSeries);
            }
        }

    }

    /**
     * Attaches the axes only when the surface has none, then the bottom line and all renderable
     * series, inside UpdateSuspender so the surface redraws once at the end.
     */
    private void renderCharts() {
        UpdateSuspender.using(surface, new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (surface.getYAxes().size() == 0) {
                    Collections.addAll(surface.getYAxes(), yAxis);
                }

                if (surface.getXAxes().size() == 0) {
                    Collections.addAll(surface.getXAxes(), xAxis);
                }

                // Added again on every call, which is why clear removes it first.
                Collections.addAll(surface.getAnnotations(),
                        bottomAnnotation
                );

                surface.getRenderableSeries().addAll(mRenderableSeries);
            }
        });
    }

    /**
     * Posted to the surface's message queue, so the points are parsed and appended after the
     * current setData call returns, once the series are attached.
     */
    private void initData() {
        this.surface.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mCharts.size(); i++) {
                    CFChart chart = mCharts.get(i);

                    chart.parseData();

                    // Guarded by size because an entry of an unknown type has a CFChart but no
                    // series, so indexes past the last pair are skipped.
                    if (i < mDataSeries.size()) {
                        mDataSeries.get(i).append(chart.xValues, chart.yValues);
                    }

                    if (i < mRenderableSeries.size()) {
                        mRenderableSeries.get(i).invalidateElement();
                    }
                }

                // Repeats the longest-series choice now that the points exist; because of <=, a
                // tie goes to the later series. For counts 30, 50, 50 the third series (index 2)
                // is chosen.
                if (mRenderableSeries.size() > 0) {
                    int maxRenderableSeriesIndex = -1, len = 0;
                    for (int i = 0; i < mRenderableSeries.size(); i++) {
                        int renderableSeriesLen = mRenderableSeries.get(i).getDataSeries().getCount();

                        if (len <= renderableSeriesLen) {
                            len = renderableSeriesLen;
                            maxRenderableSeriesIndex = i;
                        }
                    }
                    if (maxRenderableSeriesIndex > -1) {
                        mTouchHelper.setRenderableSeries(mRenderableSeries.get(maxRenderableSeriesIndex));
                        mTouchHelper.setDataSeries(mDataSeries);
                    }
                }
            }
        });
    }

    /**
     * Returns the fallback 0xFF807F80 both when the key is missing and when Color.parseColor
     * rejects the string.
     */
    private Integer getColor(ReadableMap style, String key) {
        try {
            if (style != null && style.hasKey(key)) {
                String colorString = style.getString(key);
                Log.d(TAG, "Try parsed color with key: " + key + " value: " + colorString);
                return Color.parseColor(colorString);
            }
        } catch (Exception e) {
            Log.d(TAG, "Parsed color failed with key: " + key);
        }
        return 0xFF807F80;
    }

    /**
     * Like getColor, returns the fallback 0xFF807F80 when the key is missing or the string is
     * malformed.
     */
    private Integer getStrokeColor(ReadableMap style) {
        if (style != null && style.hasKey("lineColor")) {
            String colorString = style.getString("lineColor");
            try {
                return Color.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Parsed color failed with key: lineColor");
            }
        }
        return 0xFF807F80;
    }

    /**
     * Returns 1.6 when the style has no strokeThickness; a value such as 2.5 is narrowed from
     * double to float.
     */
    private Float getStrokeThickness(ReadableMap style) {
        if (style != null && style.hasKey("strokeThickness")) {
            return (float) style.getDouble("strokeThickness");
        }
        return 1.6f;
    }

    public class Item {
        Date date;
        Double value;
        Integer index;
        String label;
        String color;

        public Item(Date date, Double value, Integer index, String label, String color) {
            this.date = date;
            this.value = value;
            this.index = index;
            this.label = label;
            this.color = color;
        }
    }

    /**
     * Remembers the pixel geometry of its last draw so that touch code can test a point against
     * the drawn columns.
     */
    class FastColumnRenderableSeriesEx extends FastColumnRenderableSeries {
        float columnPixelWidth;
        float[] xCoords;
        float[] yCoords;
        float zeroLineCoord;

        public FastColumnRenderableSeriesEx() {
            super();
        }

        @Override
        protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
            // The coordinates are copied only after the base class has drawn, so they match what
            // is on screen.
            super.internalDraw(renderContext, assetManager, renderPassData);

            ColumnRenderPassData data = (ColumnRenderPassData) renderPassData;

            columnPixelWidth = data.columnPixelWidth;

            xCoords = data.xCoords.getItemsArray();
            yCoords = data.yCoords.getItemsArray();
            zeroLineCoord = data.zeroLineCoord;
        }

        /**
         * Checking Touched
         *
         * @param point TouchPoint in Pixels
         * @return isTouch
         */
        public boolean isInsideTouch(PointF point) {
            // Returns false until the series has been drawn at least once.
            if (xCoords == null || yCoords == null || xCoords.length <= 0 || yCoords.length <= 0)
                return false;

            // The accepted span is 1.5 column widths on each side of a column's x center, and y is
            // not checked. With a 10 px width the span is 15 px, so a column at x 100 accepts 85 <
            // x < 115.
            float halfWidth = columnPixelWidth + (columnPixelWidth / 2);

            for (int i = 0; i < xCoords.length; i++) {
                if (point.x > xCoords[i] - halfWidth && point.x < xCoords[i] + halfWidth)
                    return true;
            }

            return false;
        }
    }

    /**
     * Colors each column by whether a selection exists: every column gets color when there is
     * none, otherwise the column at the selected data index gets selectedColor and all others get
     * unselectedColor.
     */
    private class ColumnsPaletteProvider extends PaletteProviderBase<FastColumnRenderableSeries> implements IFillPaletteProvider {
        protected ColumnsPaletteProvider() {
            super(FastColumnRenderableSeries.class);
        }

        /**
         * -1 means no selection; it is set only through the selection listener in initTouch.
         */
        private int selectedIndex = -1;
        private final IntegerValues colors = new IntegerValues();
        private Integer color, selectedColor, unselectedColor;
        private IXyDataSeries dataSeries;

        public void setColor(Integer color) {
            this.color = color;
        }

        public void setSelectedColor(Integer selectedColor) {
            this.selectedColor = selectedColor;
        }

        public void setUnselectedColor(Integer unselectedColor) {
            this.unselectedColor = unselectedColor;
        }

        public void setSeries(IXyDataSeries dataSeries) {
            this.dataSeries = dataSeries;
        }

        private void setSelectedIndex(Integer selectionIndex) {
            this.selectedIndex = selectionIndex;
        }

        /**
         * Runs per render pass and writes one color per drawn point into colors, which
         * getFillColors returns to the series.
         */
        @Override
        public void update() {
            XSeriesRenderPassData xSeriesRenderPassData = (XSeriesRenderPassData) renderableSeries.getCurrentRenderPassData();
            int pointsCount = xSeriesRenderPassData.pointsCount();
            // Sized to the points in this render pass, not to the whole data series, so index i
            // here is relative to the visible slice.
            colors.setSize(pointsCount);
            final int[] colorsArray = colors.getItemsArray();

            for (int i = 0; i < xSeriesRenderPassData.xValues.size(); i++) {
                // Adds the first visible data index to turn the slice position back into a data
                // index. If the view starts at index 40, slice position 2 is data index 42, so it
                // gets selectedColor when 42 is selected.
                int xValueIndex = xSeriesRenderPassData.xPointRange.getMin() + i;
                if (selectedIndex != -1) {
                    if (xValueIndex == selectedIndex)
                        colorsArray[i] = selectedColor;
                    else
                        colorsArray[i] = unselectedColor;
                } else
                    colorsArray[i] = color;
            }
        }

        @Override
        public IntegerValues getFillColors() {
            return colors;
        }
    }
}
