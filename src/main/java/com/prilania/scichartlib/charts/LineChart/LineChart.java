/*
 * Shows a time series of dated values as a filled mountain line and lets the user inspect it by
 * touch. setData replaces all points and addItem appends or updates them in the base series
 * `dataSeries`. resetDataSerieses then copies that series into `mainDataSeries` and, while a
 * two-finger range is selected, into `altDataSeries`; NaN values split the two copies so that the
 * selected span and the rest draw in different colours. The surface touch listener drives the
 * touch annotations, the selection box and the bridge events, with `mode` and a shared `lastIndex`
 * holding gesture state. setStyleOptions builds the pens and point styles the touch code uses, so
 * it must run before the user touches the chart.
 */
package com.prilania.scichartlib.charts.LineChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.IRenderableSeriesArea;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.DataRangeChangeListener;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.axes.VisibleRangeChangeListener;
import com.scichart.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.LineDrawMode;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.data.model.IRange;
import com.scichart.data.model.ISciList;
import com.scichart.data.numerics.SearchMode;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.LinearGradientBrushStyle;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.utility.ColorUtil;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.R;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.GradientStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.charts.Styles.MarkerStyle;
import com.prilania.scichartlib.charts.Styles.PaletteColorsStyle;
import com.prilania.scichartlib.charts.Styles.TouchAnnotationStyle;
import com.prilania.scichartlib.charts.callbacks.EventHelper;
import com.prilania.scichartlib.charts.formatters.DateChartFormatter;
import com.prilania.scichartlib.charts.providers.palette.CustomSeriesInfoProvider;
import com.prilania.scichartlib.charts.providers.palette.PaletteSettings;
import com.prilania.scichartlib.charts.select.DoubleTouchAnnotation;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.prilania.scichartlib.charts.setting.ChartSetting;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.utils.AxisNumericLabelProvider;
import com.prilania.scichartlib.views.CSciChartSurface;
import com.prilania.scichartlib.views.point.CPointStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Chart view built on ChartSetting, whose inherited fields (surface, xAxis, yAxis, dataSeries,
 * sciChartBuilder, styleOptions, gridStyle, isRendered) this class fills in and uses.
 */
public class LineChart extends ChartSetting {
    /**
     * Smallest Y visible range the axis may zoom to, applied to yAxis in the constructor.
     */
    private final double MINIMAL_ZOOM_CONSTRAIN = 1e-6;

//    Data
    private ReadableArray data = null;
    private ReadableMap options = null;
    /**
     * Stored by setPeriodType from the "periodType" key.
     */
    private String periodType = null;
    /**
     * When true, the touch listener returns false at once, so it handles no touch events.
     */
    private boolean disableTouchHandle = false;
    /**
     * When true, two-pointer events fall through to the single-touch branch instead of selecting a
     * range.
     */
    private boolean disableDoubleTouchHandle = false;
    /**
     * Counts each item addItem parses; setData resets it to zero.
     */
    private int count = 0;

//    points for hits
    private final PointF touchPoint = new PointF();
    /**
     * Reused on every touch event to avoid allocations: the unnumbered fields serve the first
     * pointer or a single touch, and the "2" fields serve the second pointer.
     */
    private final PointF touchPoint2 = new PointF();
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final HitTestInfo hitTestInfo2 = new HitTestInfo();

//    palette
    private final PaletteSettings paletteSetting = new PaletteSettings(0xff808080);

//    touch annotations
    private final TouchAnnotation<Integer, Double> touchAnnotation = new TouchAnnotation<>();
    /**
     * Pair of markers shown at the two ends of a two-finger range selection.
     */
    private DoubleTouchAnnotation doubleTouchAnnotation = new DoubleTouchAnnotation();
    private TouchAnnotationStyle touchAnnotationStyle = new TouchAnnotationStyle();

    //    styles
    private LineStyle pointSelectionStyle;
    /**
     * These selection styles are parsed in setStyleOptions, and the pen and point styles below are
     * built from them there.
     */
    private LineStyle pointPositiveSelectionStyle;
    private LineStyle pointNegativeSelectionStyle;
    private PenStyle penStyleNegative, penStylePositive, penStyleLine;
    private CPointStyle pointStyleNegative, pointStylePositive, pointStyleLine;
    private PaletteColorsStyle paletteColorsStyle = new PaletteColorsStyle();

//    color
    private int startPaletteColor = 0xff808080;
    /**
     * Top and bottom colours of the area gradient while nothing is selected.
     */
    private int endPaletteColor = 0;
    /**
     * Nullable: when no "singleSelectPaletteColor" is given, the single-touch branch passes null
     * and the line falls back to the unselected gradient and stroke.
     */
    private Integer singleSelectPaletteColor;
    /**
     * Reset to the palette default on each setStyleOptions call, then overridden by the matching
     * style keys when they are present.
     */
    private int selectedPositivePaletteColor;
    private int selectedNegativePaletteColor;

//    mode
    private Mode mode = Mode.DEFAULT;
    /**
     * Upper bound on automatic Y-axis ticks.
     */
    private final int COUNT_TICK = 7;

//    last mark
    private AxisMarkerAnnotation lastAxisMarkerAnnotation;
    private MarkerStyle lastMarkerStyle = new MarkerStyle();

//    touch
    private float startX, startY;
    /**
     * A move counts as a chart gesture once the finger has drifted more than OFFSET_BY_X pixels
     * horizontally from startX, or has been held longer than DURATION_OF_PRESSING milliseconds.
     * Otherwise parent views may take the touch, for example to scroll.
     */
    private int DURATION_OF_PRESSING = 500;
    private int OFFSET_BY_X = 20;

//    axis
    private AxisStyle xAxisStyle, yAxisStyle;

//    line
    private HorizontalLineAnnotation bottomAnnotation;
//    data series
    private IXyDataSeries<Date, Double> mainDataSeries, altDataSeries;

//    render
    private FastMountainRenderableSeries clearRenderableSeries, lineRenderableSeries, lineAltRenderableSeries;

//    annotation
    private BoxAnnotation annotation;

    enum Mode {
        DEFAULT,
        TOUCH,
        DOUBLE_TOUCH
    }

    /**
     * Parsed point, used by addItem to sort incoming items into appends and updates.
     */
    public class LineChartData {
        private final Date date;
        private final double end;

        public LineChartData(Date date, double end){
            this.date = date;
            this.end = end;
        }

        public Date getDate() {
            return date;
        }

        public double getEnd() {
            return end;
        }
    }

    /**
     * Builds the surface, axes, series and annotations, adds them to the surface, and registers
     * the Y-range, touch and X data-range listeners.
     */
    public LineChart(Context context) {
        super(context);
        surface = new CSciChartSurface(context);
        surface.setRenderSurface(new RenderSurface(context));
        // The builder must be initialised with a context before instance() is used.
        SciChartBuilder.init(context);
        sciChartBuilder = SciChartBuilder.instance();

        // A category axis places points by index, which is why the touch code sets annotation X
        // values to data indices. GrowBy adds 4% padding after the last point only.
        xAxis = sciChartBuilder.newCategoryDateAxis()
                .withTextFormatting(DateChartFormatter.defaultDateFormat)
                .withGrowBy(0, 0.04)
                .withDrawMajorGridLines(true)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .build();

        // Pads the Y range by 10% above and below the data.
        yAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0.1, 0.1)
                .withDrawLabels(true)
                .withDrawMajorGridLines(true)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .build();

        yAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN);
        yAxis.setMaxAutoTicks(COUNT_TICK);
        yAxis.setAutoTicks(true);

        xAxisStyle = new AxisStyle();
        yAxisStyle = new AxisStyle();

        // #region lines

        bottomAnnotation = new HorizontalLineAnnotation(context);

        // #endregion lines

        // #region touch annotation

        touchAnnotation.create(sciChartBuilder, context);
        // Single touch shows only the vertical line of the touch annotation.
        touchAnnotation.setHorizontalAnnotationDisable(true);

        doubleTouchAnnotation.create(sciChartBuilder, context);
        // The pair stays hidden until a two-finger gesture shows it.
        doubleTouchAnnotation.hide(surface);

        //        data series
        dataSeries = sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
        // Lets points be appended out of X order, as addItem and setData may do.
        dataSeries.setAcceptsUnsortedData(true);

        mainDataSeries = sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
        mainDataSeries.setAcceptsUnsortedData(true);

        altDataSeries = sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
        altDataSeries.setAcceptsUnsortedData(true);

        //        line
        clearRenderableSeries = sciChartBuilder.newMountainSeries()
                .withAreaFillLinearGradientColors(ColorUtil.argb(0x00, 0f), ColorUtil.argb(0x00, 0f))
                .withIsDigitalLine(false)
                .withStrokeStyle(0x00000000, 0, true)
                .build();
        clearRenderableSeries.setDataSeries(dataSeries);

        // Gaps mode breaks the line at NaN values instead of joining across them, which the split
        // in resetDataSerieses relies on. Colour and thickness fall back to grey and 1.6 unless
        // styleOptions already holds them.
        lineRenderableSeries = sciChartBuilder.newMountainSeries()
                .withDrawLineMode(LineDrawMode.Gaps)
                .withAreaFillLinearGradientColors(startPaletteColor, endPaletteColor)
                .withIsDigitalLine(false)
                .withSeriesInfoProvider(new CustomSeriesInfoProvider(getStrokeColor()))
                .withStrokeStyle(getStrokeColor(), getStrokeThickness(), true)
                .build();
        lineRenderableSeries.setDataSeries(mainDataSeries);

        // Draws the part outside a selection in the palette default colour, fading from full alpha
        // to 1%.
        lineAltRenderableSeries = sciChartBuilder.newMountainSeries()
                .withDrawLineMode(LineDrawMode.Gaps)
                .withAreaFillLinearGradientColors(
                        ColorUtil.argb(paletteSetting.getDefaultColor(), 1.0f),
                        ColorUtil.argb(paletteSetting.getDefaultColor(), 0.01f))
                .withIsDigitalLine(false)
                .withStrokeStyle(getStrokeColor(), getStrokeThickness(), true)
                .build();
        lineAltRenderableSeries.setDataSeries(altDataSeries);

        // RelativeY lets Y1 = 0 and Y2 = 1 span the full plot height, whatever the data values
        // are.
        annotation = sciChartBuilder.newBoxAnnotation()
                .withBackgroundDrawableId(R.drawable.box_annotation_bg)
                .withIsEditable(true)
                .withIsHidden(true)
                .withCoordinateMode(AnnotationCoordinateMode.RelativeY)
                .build();

        // Sits on the Y-axis surface and stays hidden until updateLastMarker has a value to show.
        lastAxisMarkerAnnotation = sciChartBuilder.newAxisMarkerAnnotation()
                .withAnnotationSurface(AnnotationSurfaceEnum.YAxis)
                .withIsHidden(true)
                .withY1(0)
                .build();


        Collections.addAll(surface.getYAxes(), yAxis);
        Collections.addAll(surface.getXAxes(), xAxis);
        // Series draw in list order, so the alt series paints over the main line.
        Collections.addAll(surface.getRenderableSeries(), clearRenderableSeries, lineRenderableSeries, lineAltRenderableSeries);
        Collections.addAll(surface.getAnnotations(), bottomAnnotation, lastAxisMarkerAnnotation, annotation);

        // Inside the suspender, the initial range calculation causes a single redraw.
        UpdateSuspender.using(surface, new Runnable() {
            @Override
            public void run() {
                calculateYAxisRange();
            }
        });

        // Sets the mountain zero line to the visible minimum so the fill reaches the bottom of the
        // plot instead of value 0. It also moves the bottom line with that minimum and
        // recalculates the Y range.
        yAxis.setVisibleRangeChangeListener(new VisibleRangeChangeListener() {
            @Override
            public void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimated) {
                lineRenderableSeries.setZeroLineY(newRange.getMinAsDouble());
                if (!bottomAnnotation.isHidden()) {
                    bottomAnnotation.setY1(newRange.getMin());
                    bottomAnnotation.invalidateElement();
                }
                calculateYAxisRange();
            }
        });

        // Array so that the anonymous listener can mutate it. Single touch keeps the last index it
        // reported in slot 0, two-finger mode keeps the min/max pair, and release resets both
        // slots to -1.
        Integer[] lastIndex = { -1, -1 };

        // Captured once so every event sent to the bridge carries the same context and view id.
        final Context surfaceContext = surface.getContext();
        final int surfaceId = surface.getId();

        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (disableTouchHandle) {
                    return false;
                }

                int action = motionEvent.getAction();
                int pointCount = motionEvent.getPointerCount();
                // A single touch starts when a pointer goes down, the pointer count is not two,
                // and the touch annotation is not already showing. This makes repeated downs
                // within one gesture no-ops.
                if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                        && (pointCount != 2) && !touchAnnotation.getIsShow()) {
                    mode = Mode.TOUCH;
                    surface.setDisableParentsTouch(true);
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    touchAnnotation.show(surface);
                    updateLastMarker();
                }

                // Re-evaluated on every move, so a short quick swipe is handed back to the parent
                // views.
                if (action == MotionEvent.ACTION_MOVE) {
                    if ((Math.abs(startX - motionEvent.getX()) > OFFSET_BY_X)
                            || motionEvent.getEventTime() - motionEvent.getDownTime() > DURATION_OF_PRESSING) {
                        surface.setDisableParentsTouch(true);
                    } else {
                        surface.setDisableParentsTouch(false);
                    }
                }

                if (pointCount == 2 && !disableDoubleTouchHandle) {
                    mode = Mode.DOUBLE_TOUCH;
                    touchAnnotation.hide(surface);
                    // The marker enable flag from the touch style decides whether both ends show
                    // markers.
                    MarkerStyle markerStyle = touchAnnotationStyle.markerStyle;

                    TouchAnnotation touchAnnotation1 = doubleTouchAnnotation.getTouchAnnotation1();
                    touchAnnotation1.setMarkerDisable(!markerStyle.enable);
                    TouchAnnotation touchAnnotation2 = doubleTouchAnnotation.getTouchAnnotation2();
                    touchAnnotation2.setMarkerDisable(!markerStyle.enable);
                    // Shows the pair only on the first two-pointer event of a gesture, using the
                    // first vertical line's hidden state as the flag.
                    if (doubleTouchAnnotation.getTouchAnnotation1().getVerticalLineAnnotation().isHidden()) {
                        doubleTouchAnnotation.show(surface);
                        updateLastMarker();
                    }

                    // Pointer ids are resolved back to indices because an index can change between
                    // events.
                    int pointerId1 = motionEvent.getPointerId(0);
                    int pointerId2 = motionEvent.getPointerId(1);
                    float x1,y1,x2,y2;
                    try {
                        x1 = motionEvent.getX(motionEvent.findPointerIndex(pointerId1));
                        y1 = motionEvent.getY(motionEvent.findPointerIndex(pointerId1));
                        x2 = motionEvent.getX(motionEvent.findPointerIndex(pointerId2));
                        y2 = motionEvent.getY(motionEvent.findPointerIndex(pointerId2));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return false;
                    }
                    IRenderableSeriesArea seriesParentArea = surface.getRenderableSeriesArea();
                    touchPoint.set(x1, y1);
                    // Converts view coordinates into the series area, which the hit tests expect.
                    surface.translatePoint(touchPoint, seriesParentArea);
                    touchPoint2.set(x2, y2);
                    surface.translatePoint(touchPoint2, seriesParentArea);


                    // Hit-tests the full invisible series so that both ends resolve to real
                    // indices even inside NaN gaps.
                    clearRenderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
                    clearRenderableSeries.verticalSliceHitTest(hitTestInfo2, touchPoint2.x, touchPoint2.y);

                    annotation.setIsHidden(false);
                    // X values are indices because the X axis is a category axis.
                    annotation.setX1(hitTestInfo.dataSeriesIndex);
                    annotation.setX2(hitTestInfo2.dataSeriesIndex);
                    annotation.setY1(0);
                    annotation.setY2(1.0);

                    int minIndex = Math.min(hitTestInfo.dataSeriesIndex, hitTestInfo2.dataSeriesIndex);
                    int maxIndex = Math.max(hitTestInfo.dataSeriesIndex, hitTestInfo2.dataSeriesIndex);

                    // Recolouring, data splitting and the period event run only when the ordered
                    // index pair changes, not on every move.
                    if (lastIndex[0] != minIndex || lastIndex[1] != maxIndex) {
                        lastIndex[0] = minIndex;
                        lastIndex[1] = maxIndex;

                        ISciList<Double> yValues = dataSeries.getYValues();

                        // Compares the values at the two ends. For example, 120 then 100 is a fall
                        // and takes the negative styles, 100 then 120 takes the positive ones, and
                        // equal values keep the default colour and the current pens.
                        double startValue = yValues.get(minIndex);
                        double endValue = yValues.get(maxIndex);
                        int color = paletteSetting.getDefaultColor();
                        GradientStyle selectColor = new GradientStyle(paletteSetting.getDefaultColor());
                        if (startValue > endValue) {
                            color = selectedNegativePaletteColor;
                            selectColor = paletteColorsStyle.negativeSelected == null ?
                                    new GradientStyle(selectedNegativePaletteColor) :
                                    paletteColorsStyle.negativeSelected;
                            doubleTouchAnnotation.updateLineStyle(penStyleNegative);
                            doubleTouchAnnotation.updatePointStyle(pointStyleNegative);
                            markerStyle.applyStyleTo(touchAnnotation1.getMarker(), MarkerStyle.Type.Negative);
                            markerStyle.applyStyleTo(touchAnnotation2.getMarker(), MarkerStyle.Type.Negative);
                        } else if (startValue < endValue) {
                            color = selectedPositivePaletteColor;
                            selectColor = paletteColorsStyle.positiveSelected == null ?
                                    new GradientStyle(selectedPositivePaletteColor) :
                                    paletteColorsStyle.positiveSelected;
                            doubleTouchAnnotation.updateLineStyle(penStylePositive);
                            doubleTouchAnnotation.updatePointStyle(pointStylePositive);
                            markerStyle.applyStyleTo(touchAnnotation1.getMarker(), MarkerStyle.Type.Positive);
                            markerStyle.applyStyleTo(touchAnnotation2.getMarker(), MarkerStyle.Type.Positive);
                        }

                        // Records the selection colour, which resetRenderableSeriesPalette does
                        // not read back for the alt series.
                        paletteSetting.setColor(color);

                        resetRenderableSeriesPalette(color, selectColor);

                        // The annotations use the raw hit indices, so each marker follows its own
                        // finger whichever finger is on the left.
                        doubleTouchAnnotation.update1(hitTestInfo.dataSeriesIndex, yValues.get(hitTestInfo.dataSeriesIndex));
                        doubleTouchAnnotation.update2(hitTestInfo2.dataSeriesIndex, yValues.get(hitTestInfo2.dataSeriesIndex));

                        // Must run after the box X1/X2 are set above, since the split reads them.
                        resetDataSerieses();
                        // Sends the ordered pair, so the first index is never greater than the
                        // second.
                        EventHelper.sendPeriodEvent(surfaceContext, surfaceId, minIndex, maxIndex);
                    }
                } else {
                    // Also reached with two pointers when two-finger handling is disabled, in
                    // which case only the first pointer is used.
                    touchPoint.set(motionEvent.getX(), motionEvent.getY());
                    surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());

                    // Each series overwrites the shared hitTestInfo, and the annotation follows
                    // each result in turn. The event fires only in TOUCH mode on a non-release
                    // action, and only when the index differs from the one last sent.
                    for (IRenderableSeries rSeries : surface.getRenderableSeries()) {
                        rSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
                        try {
//                            лог попыталось прочитать элемент с индексом -1
                            int xIndex = hitTestInfo.dataSeriesIndex;
                            touchAnnotation.update(xIndex, dataSeries.getYValues().get(xIndex));
                            if (mode == Mode.TOUCH && action != MotionEvent.ACTION_CANCEL
                                    && action != MotionEvent.ACTION_UP
                                    && action != MotionEvent.ACTION_POINTER_UP
                                    && lastIndex[0] != xIndex) {
                                lastIndex[0] = xIndex;
                                EventHelper.sendEvent(surfaceContext, surfaceId, xIndex);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    // Restyles the single-touch annotation and colours the line with the
                    // single-select colour; a null colour gives the unselected look.
                    touchAnnotation.updatePointStyle(pointStyleLine);
                    touchAnnotation.updateStyle(penStyleLine);
                    resetRenderableSeriesPalette(singleSelectPaletteColor, paletteColorsStyle.singleSelected);
                }

                // Lifting any pointer, including one of two fingers, ends the whole gesture and
                // restores the unselected state.
                if (action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_UP) {
                    mode = Mode.DEFAULT;
                    EventHelper.sendEventCancel(surfaceContext, surfaceId);
                    lastIndex[0] = lastIndex[1] = -1;
                    doubleTouchAnnotation.hide(surface);
                    touchAnnotation.hide(surface);
                    surface.setDisableParentsTouch(false);

                    // Must be hidden before resetDataSerieses, which then copies the full data
                    // into the main series without a split.
                    annotation.setIsHidden(true);

                    resetRenderableSeriesPalette(null);
                    resetDataSerieses();
                    updateLastMarker();
                }

                // Consumes every event that gets this far, so the surface keeps receiving the rest
                // of the gesture.
                return true;
            }
        });

        // On the first data range change, renderHistoryTrades runs once. Every change then zooms
        // to fit all the data.
        xAxis.setDataRangeChangeListener(new DataRangeChangeListener() {
            @Override
            public void onDataRangeChanged(IAxisCore axis) {
                if (!isRendered) {
                    renderHistoryTrades();
                    isRendered = true;
                }
                if (surface != null) {
                    surface.zoomExtents();
                }
            }
        });

        isRendered = false;
        setBackgroundColor(Color.TRANSPARENT);
        addView(surface);
    }

    /**
     * Ignores a null map or a map without "periodType", keeping the previous value.
     */
    public void setPeriodType(ReadableMap periodTypeMap) {
        if (periodTypeMap != null && periodTypeMap.hasKey("periodType")) {
            periodType = periodTypeMap.getString("periodType");
        }
    }

    /**
     * Applies theme, palette, selection, grid, axis and marker styles from the bridge map, and
     * builds the pens and point styles the touch listener needs. Missing keys keep defaults; later
     * keys override earlier ones.
     */
    public void setStyleOptions(ReadableMap styleOptions) {
        this.styleOptions = styleOptions;

        if (surface != null) {
            String theme = this.styleOptions.getString("theme");
            if (theme != null && theme.equals("dark")) {
                surface.setTheme(R.style.Dark);
            } else {
                surface.setTheme(R.style.Light);
            }
        }

        pointSelectionStyle = new LineStyle();
        pointNegativeSelectionStyle = new LineStyle();
        pointPositiveSelectionStyle = new LineStyle();

        if (styleOptions != null && styleOptions.hasKey("defaultPaletteColor")) {
            int defaultPaletteColor = styleOptions.getInt("defaultPaletteColor");
            paletteSetting.setDefaultColor(defaultPaletteColor);
        }

        if (styleOptions != null && styleOptions.hasKey("lang")) {
            FormatterHelper.language = styleOptions.getString("lang");
        }

        // Runs after "defaultPaletteColor" is read, so without explicit selected colours both
        // directions use that default.
        selectedPositivePaletteColor = paletteSetting.getDefaultColor();
        selectedNegativePaletteColor = paletteSetting.getDefaultColor();

        if (styleOptions != null && styleOptions.hasKey("pointSelectionStyle")) {
            pointSelectionStyle = LineStyle.parseLineStyle(styleOptions.getMap("pointSelectionStyle"), new LineStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("pointPositiveSelectionStyle")) {
            pointPositiveSelectionStyle = LineStyle.parseLineStyle(styleOptions.getMap("pointPositiveSelectionStyle"), new LineStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("pointNegativeSelectionStyle")) {
            pointNegativeSelectionStyle = LineStyle.parseLineStyle(styleOptions.getMap("pointNegativeSelectionStyle"), new LineStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("selectedPositivePaletteColor")) {
            selectedPositivePaletteColor = styleOptions.getInt("selectedPositivePaletteColor");
        }

        if (styleOptions != null && styleOptions.hasKey("selectedNegativePaletteColor")) {
            selectedNegativePaletteColor = styleOptions.getInt("selectedNegativePaletteColor");
        }

        if (styleOptions != null && styleOptions.hasKey("startPaletteColor")) {
            startPaletteColor = styleOptions.getInt("startPaletteColor");
        }
        if (styleOptions != null && styleOptions.hasKey("endPaletteColor")) {
            endPaletteColor = styleOptions.getInt("endPaletteColor");
        }

        if (styleOptions != null && styleOptions.hasKey("singleSelectPaletteColor")) {
            singleSelectPaletteColor = styleOptions.getInt("singleSelectPaletteColor");
        }

        if (styleOptions != null && styleOptions.hasKey("gridStyle")) {
            gridStyle = GridStyle.parseGridStyle(styleOptions.getMap("gridStyle"), new GridStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("touchAnnotationStyle")) {
            touchAnnotationStyle = TouchAnnotationStyle.parseStyle(styleOptions.getMap("touchAnnotationStyle"), touchAnnotationStyle);
        }

        if (styleOptions != null && styleOptions.hasKey("paletteColorsStyle")) {
            ReadableMap paletteColorsStyleMap = styleOptions.getMap("paletteColorsStyle");
            paletteColorsStyle.parseStyle(paletteColorsStyleMap);
        }

        // Built only after any "gridStyle" has been parsed, so the background, bottom line and
        // both grids share one pen.
        PenStyle gridPenStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(gridStyle.lineColor)
                .withThickness(gridStyle.strokeThickness)
                .build();
        surface.setBackgroundColor(gridStyle.background);

        bottomAnnotation.setStroke(gridPenStyle);
        xAxis.setMajorGridLineStyle(gridPenStyle);
        yAxis.setMajorGridLineStyle(gridPenStyle);

        pointStylePositive = new CPointStyle(pointPositiveSelectionStyle.pointColor, pointPositiveSelectionStyle.pointBorderColor);
        pointStyleNegative = new CPointStyle(pointNegativeSelectionStyle.pointColor, pointNegativeSelectionStyle.pointBorderColor);
        penStyleNegative = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                .withColor(pointNegativeSelectionStyle.lineColor)
                .withThickness(pointNegativeSelectionStyle.strokeThickness)
                .build();
        penStylePositive = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                .withColor(pointPositiveSelectionStyle.lineColor)
                .withThickness(pointPositiveSelectionStyle.strokeThickness)
                .build();
        penStyleLine = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                .withColor(pointSelectionStyle.lineColor)
                .withThickness(pointSelectionStyle.strokeThickness)
                .build();

        pointStyleLine = new CPointStyle(pointSelectionStyle.pointColor, pointSelectionStyle.pointBorderColor);

        // Applies the unselected gradient and stroke, which may have changed above.
        resetRenderableSeriesPalette(null);

        if (styleOptions.hasKey("xAxis")) {
            xAxisStyle = AxisStyle.parseStyle(styleOptions.getMap("xAxis"), new AxisStyle());
        }

        if (styleOptions.hasKey("yAxis")) {
            yAxisStyle = AxisStyle.parseStyle(styleOptions.getMap("yAxis"), new AxisStyle());
        }

        if (styleOptions.hasKey("lastMarkerStyle")) {
            lastMarkerStyle.parseStyle(styleOptions.getMap("lastMarkerStyle"));
        }

        yAxis.setTextFormatting(yAxisStyle.format);
        yAxis.setLabelProvider(new AxisNumericLabelProvider(yAxisStyle.format, yAxisStyle.isUnsign));

        // An empty or missing X format falls back to the default date format, which is then used
        // both for text and for labels.
        String formatX = TextUtils.isEmpty(xAxisStyle.format) ? DateChartFormatter.defaultDateFormat : xAxisStyle.format;
        xAxis.setTextFormatting(formatX);
        xAxis.setLabelProvider(new DateChartFormatter(formatX).getProvider());

        AxisStyle.applyStyleToAxis(xAxis, xAxisStyle);
        AxisStyle.applyStyleToAxis(yAxis, yAxisStyle);
        TouchAnnotationStyle.applyStyleToAnnotation(touchAnnotation, touchAnnotationStyle);

        surface.invalidateElement();
        xAxis.invalidateElement();
        yAxis.invalidateElement();
        lineRenderableSeries.invalidateElement();
        // Re-checks the last-value marker, since "lastMarkerStyle" may have turned it on or off.
        updateLastMarker();
    }

    /**
     * Выключить обработчик одиночного нажатия
     *
     * @param disable выключить обработчик нажатия
     */
    public void disableTouchHandle(Boolean disable) {
        disableTouchHandle = disable;
    }

    /**
     * Выключить обработчик двойного нажатия
     *
     * @param disable выключить обработчик нажатия
     */
    public void disableDoubleTouchHandle(Boolean disable) {
        disableDoubleTouchHandle = disable;
    }

    /*
        данные в формате
        0: { time: "2019-05-24T14:31:47Z", end: 123 }
        1: { time: "2019-05-24T14:31:48Z", end: 123 }
     */
    public void addItem(ReadableArray addData) {
        // Expects items like { time, end } as in the comment above; items lacking either key are
        // skipped, and parse errors are printed and skipped.
        if (addData == null || dataSeries == null) {
            return;
        }

        int length = addData.size();
        Date maxDate = dataSeries.getXMax();
        // Each item gets its own lists, suspender and marker refresh, so the running maxDate
        // carries ordering across items.
        for (int i = 0; i < length; i++) {
            final ArrayList<LineChartData> items = new ArrayList<>();
            final ArrayList<LineChartData> itemsUpdate = new ArrayList<>();
            ReadableMap item = addData.getMap(i);
            if (item != null) {
                try {
                    if (item.hasKey("time") && item.hasKey("end")) {
                        String time = item.getString("time");
                        Double end = item.getDouble("end");

                        count++;
                        Date date = FormatterHelper.parse(time, FormatterHelper.CHART_DATE_FORMAT);
                        // Whole seconds decide whether a point is new. For example, with the max
                        // at 14:31:47, an item at 14:31:48 is 1000 ms later, becomes 1 s, is
                        // appended and advances maxDate; an item at 14:31:47.500 becomes 0 s and
                        // updates an existing point instead.
                        long millisecondsDif = date.getTime() - maxDate.getTime();
                        long seconds = TimeUnit.SECONDS.convert(millisecondsDif, TimeUnit.MILLISECONDS);
                        if (seconds > 0) {
                            items.add(new LineChartData(date, end));
                            maxDate = date;

                        } else {
                            itemsUpdate.add(new LineChartData(date, end));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            UpdateSuspender.using(surface, new Runnable() {
                @Override
                public void run() {
                    for (LineChartData item: items) {
                        dataSeries.append(item.getDate(), item.getEnd());
                    }
                    resetDataSerieses();

                    if (itemsUpdate.size() > 0 && dataSeries.getCount() > 0) {
                        for (LineChartData item: itemsUpdate) {
                            Date date = item.getDate();
                            // Updates look for an exact date match in the base series.
                            int index = dataSeries.getXValues().findIndex(
                                    date, SearchMode.Exact, false);

                            // An index outside the series falls back to the last point. For
                            // example, with 10 points a date that is not found updates index 9.
                            index = index < 0 || index > dataSeries.getCount() ? dataSeries.getCount() - 1 : index;

                            dataSeries.updateYAt(index, item.getEnd());
                            // Rebuilds the copies after each update so they carry the new value.
                            resetDataSerieses();
                        }
                    }
                }
            });
            lineRenderableSeries.invalidateElement();
            updateLastMarker();
        }
    }

    /**
     * Replaces all points: every item is parsed first, then the base series is cleared and
     * refilled in one append.
     */
    public void setData(ReadableArray data) {
        if (data == null) {
            return;
        }

        count = 0;
        this.data = data;

        ArrayList<Date> dates = new ArrayList<>();
        ArrayList<Double> ends = new ArrayList<>();
        for (int i = 0; i < this.data.size(); i++) {
            ReadableMap item = this.data.getMap(i);
            String time = item.getString("time");
            ends.add(item.getDouble("end"));
            dates.add(FormatterHelper.parse(time, FormatterHelper.CHART_DATE_FORMAT));
        }

        dataSeries.clear();
        dataSeries.append(dates, ends);
        resetDataSerieses();
        lineRenderableSeries.invalidateElement();
        updateLastMarker();
    }

    /**
     * "lineColor" is a colour string parsed by Color.parseColor, such as "#RRGGBB"; otherwise
     * opaque grey is used.
     */
    private Integer getStrokeColor() {
        if (styleOptions != null && styleOptions.hasKey("lineColor")) {
            return Color.parseColor(styleOptions.getString("lineColor"));
        }

        return 0xff808080;
    }

    /**
     * Uses "strokeThickness" from the style map when present, otherwise 1.6.
     */
    private Float getStrokeThickness() {
        if (styleOptions != null && styleOptions.hasKey("strokeThickness")) {
            return (float) styleOptions.getDouble("strokeThickness");
        }

        return 1.6f;
    }

    /**
     * Rebuilds the two drawn copies from the base series, splitting them with NaN gaps while the
     * selection box is visible. With 10 points (last index 9) and a selection of 6 and 2, the alt
     * copy gets NaN at 3..5 and keeps 0..2 and 6..9. The main copy gets NaN at 0..1 and, per the
     * comment below, at 7..9, so it shows only 2..6.
     */
    private void resetDataSerieses() {
        mainDataSeries.clear();
        altDataSeries.clear();
        mainDataSeries.append(dataSeries.getXValues(), dataSeries.getYValues());
        if (!annotation.isHidden()) {
            // The casts hold because the touch listener sets X1 and X2 to int indices.
            int index0 = (Integer) annotation.getX1();
            int index1 = (Integer) annotation.getX2();
            int indexMin = Math.min(index0, index1);
            int indexMax = Math.max(index0, index1);
            // This local is the last index, not the item-count field.
            int count = dataSeries.getCount() - 1;
            int fillStart = indexMin + 1;
            Double[] nans = new Double[Math.max(Math.min(Math.max(indexMax - indexMin - 1, 0), count - 2), 0)];
            Arrays.fill(nans, Double.NaN);

            altDataSeries.append(dataSeries.getXValues(), dataSeries.getYValues());
            altDataSeries.updateRangeYAt(fillStart, nans);

            if (indexMin > 0) {
                nans = new Double[indexMin];
                Arrays.fill(nans, Double.NaN);
                mainDataSeries.updateRangeYAt(0, nans);
            }

            if (indexMax < count) {
                // The number of values blanked after indexMax is the last index minus indexMax.
                // Example: last index 9 and indexMax 6 give 3 NaNs starting at index 7.
                nans = new Double[Math.max(count - indexMax, 0)];
                Arrays.fill(nans, Double.NaN);
                mainDataSeries.updateRangeYAt(Math.min(indexMax + 1, count), nans);
            }
        }
    }

    /**
     * Stored only; it is not read here.
     */
    public void setOptions(ReadableMap options) {
        this.options = options;
    }

    /**
     * Disposes of the builder singleton that the constructor initialised.
     */
    public void onDropViewInstance() {
        data = null;
        SciChartBuilder.dispose();
    }

    /**
     * A null colour restores the unselected gradient and stroke, and a non-null colour gives a
     * single-colour gradient.
     */
    private void resetRenderableSeriesPalette(Integer color) {
        resetRenderableSeriesPalette(color, new GradientStyle(color));
    }

    /**
     * The main line takes the given colour and gradient, or the unselected style when the colour
     * is null. The alt series takes the palette default colour with the default-selected gradient,
     * or a gradient built from that colour if none is set.
     */
    private void resetRenderableSeriesPalette(Integer color, GradientStyle gradientStyle) {
        if (lineRenderableSeries != null) {
            if (color != null) {
                lineRenderableSeries.setAreaStyle(new LinearGradientBrushStyle(
                        0f, 0f, 0f, 1f,
                        gradientStyle.startColor, gradientStyle.endColor));

                PenStyle stroke  = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                        .withColor(color)
                        .withThickness(getStrokeThickness())
                        .withAntiAliasing(true)
                        .build();
                lineRenderableSeries.setStrokeStyle(stroke);
            } else {
                lineRenderableSeries.setAreaStyle(new LinearGradientBrushStyle(
                        0f, 0f, 0f, 1f,
                        startPaletteColor, endPaletteColor));

                PenStyle stroke  = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                        .withColor(getStrokeColor())
                        .withThickness(getStrokeThickness())
                        .withAntiAliasing(true)
                        .build();
                lineRenderableSeries.setStrokeStyle(stroke);
            }
        }

        if (altDataSeries != null) {
            // Reassigns the parameter, so the alt stroke uses the palette default whatever colour
            // was passed in.
            color = paletteSetting.getDefaultColor();
            GradientStyle gradient = paletteColorsStyle.getDefaultSelectedColor() != null ?
                    paletteColorsStyle.getDefaultSelectedColor() :
                    new GradientStyle(color);

            if (gradient != null) {
                lineAltRenderableSeries.setAreaStyle(new LinearGradientBrushStyle(
                        0f, 0f, 0f, 1f,
                        gradient.startColor, gradient.endColor));
            }

            if (color != null) {
                PenStyle stroke  = new PenStyleBuilder.SolidPenStyleBuilder(getContext())
                        .withColor(color)
                        .withThickness(getStrokeThickness())
                        .withAntiAliasing(true)
                        .build();
                lineAltRenderableSeries.setStrokeStyle(stroke);
            }
        }
    }

    /**
     * Hides the marker when its style is off, when either touch annotation is showing, or when the
     * main series is empty. Otherwise it restyles the marker and places it at the main series'
     * last Y value.
     */
    private void updateLastMarker() {
        if (lastAxisMarkerAnnotation == null) {
            return;
        }

        if (!lastMarkerStyle.enable) {
            lastAxisMarkerAnnotation.setIsHidden(true);
            return;
        }

        if (touchAnnotation.getIsShow() || doubleTouchAnnotation.getIsShow()) {
            lastAxisMarkerAnnotation.setIsHidden(true);
            return;
        }

        ISciList<Double> yValues = mainDataSeries.getYValues();
        if (yValues.size() < 1) {
            lastAxisMarkerAnnotation.setIsHidden(true);
            return;
        }

        lastMarkerStyle.applyStyleTo(lastAxisMarkerAnnotation);

        // The enable flag is true at this point, so this shows the marker.
        lastAxisMarkerAnnotation.setIsHidden(!lastMarkerStyle.enable);

        double lastY = yValues.getDoubleValue(yValues.size() - 1);
        lastAxisMarkerAnnotation.setY1(lastY);
    }
}
