/*
 * Shows a candlestick price chart with volume columns inside a React Native view, built on
 * SciChart. setData rebuilds the data series, axes, modifiers and annotations, and puts a NaN
 * placeholder bar at index 0. setDataLoadMore inserts older bars right after that placeholder and
 * shifts the visible range. addItem appends new bars or updates existing ones. Touches feed a
 * GestureDetector: a short press shows a crosshair, moves drag it, and lifting the finger hides
 * it; scrolls and visible-range changes report the visible dates. updateStyle rebuilds every style
 * from styleOptions and candleStyleOptions, so it can run before or after data arrives.
 */
package com.prilania.scichartlib.charts.CandlestickChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.scichart.charting.ClipMode;
import com.scichart.charting.Direction2D;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.model.dataSeries.OhlcDataSeries;
import com.scichart.charting.modifiers.ModifierGroup;
import com.scichart.charting.modifiers.PinchZoomModifier;
import com.scichart.charting.modifiers.ZoomExtentsModifier;
import com.scichart.charting.modifiers.ZoomPanModifier;
import com.scichart.charting.visuals.ISciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.AxisTickLabelStyle;
import com.scichart.charting.visuals.axes.DataRangeChangeListener;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.axes.VisibleRangeChangeListener;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;
import com.scichart.data.numerics.SearchMode;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidBrushStyle;
import com.scichart.drawing.common.SolidPenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder.SolidPenStyleBuilder;
import com.prilania.scichartlib.R;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.BarStyle;
import com.prilania.scichartlib.charts.Styles.DashLineStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.charts.Styles.TouchAnnotationStyle;
import com.prilania.scichartlib.charts.callbacks.EventHelper;
import com.prilania.scichartlib.charts.events.OnLoadMoreChangeListener;
import com.prilania.scichartlib.charts.formatters.DateChartFormatter;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.prilania.scichartlib.charts.setting.ChartSetting;
import com.prilania.scichartlib.data.PriceBar;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.utils.AxisNumericLabelProviderEx;
import com.prilania.scichartlib.utils.BillionsLabelProvider;
import com.prilania.scichartlib.views.CSciChartSurface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CandlestickChart extends ChartSetting {
    /**
     * Candle series on the price axis; stays null until setData, so updateStyle skips candle
     * styling before then.
     */
    private FastCandlestickRenderableSeries candleSeries;
    /**
     * Smallest visible span the price axis may be zoomed to, in price units.
     */
    private final double MINIMAL_ZOOM_CONSTRAIN = 1e-6;
    /**
     * The x axis is a category axis, so this limit counts bars: zooming in stops at 7 bars across.
     */
    private final double MINIMAL_ZOOM_CONSTRAIN_X = 7;
    /**
     * Number of bars shown after setData, after a reset to start and after a double-tap zoom.
     */
    private int INIT_VISIBLE_RANGE = 30;
    /**
     * Crosshair pen built on each hit in updateAnnotation; it stays null until the first hit, so
     * the crosshair keeps its own style until then.
     */
    private PenStyle penStyle;
    private ZoomPanModifier zoomPanModifier;

    /**
     * Hidden secondary axis that scales the volume columns apart from prices.
     */
    private IAxis yColumnAxis;
    /**
     * Volume per bar, kept at the same indexes as the candle series so a hit index reads both.
     */
    private IXyDataSeries<Date, Double> dataColumnSeries;
    private FastColumnRenderableSeries columnSeries;
    /**
     * Stays null until updateStyle runs; updateLastPriceLine does nothing while it is null.
     */
    private DashLineStyle lastPriceLineStyle;
    private LineStyle pointSelectionStyle = new LineStyle();
    private BarStyle barStyle;

    /**
     * Axis ids that tie each series and annotation to either the price axis or the volume axis.
     */
    private static final String PRIMARY_AXIS_ID = "PrimaryAxisId";
    private static final String SECONDARY_AXIS_ID = "SecondaryAxisId";
    private static final String MODIFIER_NAME = "RolloverModifier";

    /**
     * Last array given to setData; onDropViewInstance clears it.
     */
    private ReadableArray data = null;
    private ReadableMap options = null;
    private ReadableMap candleStyleOptions = null;
    /**
     * Chooses the x label format, and addItem ignores input while it is null.
     */
    private String periodType = null;

    /**
     * Length of animated range changes, in milliseconds.
     */
    private int DELAY_ANIMATION = 500;
    /**
     * Event delay in milliseconds; 600 is longer than the 500 ms animation, so the delayed events
     * read the range after it has settled.
     */
    private int DELAY_EVENT = 600;
    /**
     * A touch held longer than this many milliseconds keeps parent views from taking the gesture.
     */
    private int DURATION_OF_PRESSING = 2000;
    /**
     * Horizontal travel in pixels beyond which parent views stop taking the gesture.
     */
    private int OFFSET_BY_X = 20;

    private TouchAnnotation touchAnnotation = new TouchAnnotation<Date, Double>();

    /**
     * Reused by every updateAnnotation call so move events allocate no new objects; each hit test
     * overwrites them.
     */
    private final PointF touchPoint = new PointF();
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    private HorizontalLineAnnotation lastPriceLineAnnotation;
    /**
     * Top and bottom border lines of the plot area, shown or hidden by the grid style.
     */
    private HorizontalLineAnnotation topAnnotation;
    private HorizontalLineAnnotation bottomAnnotation;

    private AxisStyle xAxisStyle;
    private AxisStyle yAxisStyle;

    private TouchAnnotationStyle touchAnnotationStyle = new TouchAnnotationStyle();

    private GestureDetector gestureDetector;

    /**
     * X position of the latest ACTION_DOWN, used to measure horizontal travel during a move.
     */
    private float startX;

    /**
     * Only calls super; surface, axes and annotations stay unset, so the data and style methods
     * can be used only after the ThemedReactContext constructor.
     */
    public CandlestickChart(Context context) {
        super(context);
    }

    /**
     * Creates the surface, the crosshair, the last-price and border lines and the category x axis,
     * and wires touch handling. No y axes or series exist until setData.
     */
    public CandlestickChart(ThemedReactContext context) {
        super(context);
        // init must run before instance() returns the builder used below.
        SciChartBuilder.init(context);

        this.surface = new CSciChartSurface(context);

        surface.setRenderSurface(new RenderSurface(context));

        sciChartBuilder = SciChartBuilder.instance();

        touchAnnotation.create(sciChartBuilder, context);
        // All crosshair parts follow the price axis, so its horizontal line sits at a price and
        // not at a volume.
        touchAnnotation.getHorizontalLineAnnotation().setYAxisId(PRIMARY_AXIS_ID);
        touchAnnotation.getVerticalLineAnnotation().setYAxisId(PRIMARY_AXIS_ID);
        touchAnnotation.getAnnotation().setYAxisId(PRIMARY_AXIS_ID);
        // The crosshair starts hidden: a move pans the chart until a press shows it.
        touchAnnotation.hide(surface);

        // Kept hidden until updateLastPriceLine gives it a price.
        lastPriceLineAnnotation = new HorizontalLineAnnotation(context);
        lastPriceLineAnnotation.setIsHidden(true);
        lastPriceLineAnnotation.setYAxisId(PRIMARY_AXIS_ID);

        topAnnotation = new HorizontalLineAnnotation(context);
        // In relative mode Y1 0 is the top edge and Y1 1 the bottom edge of the chart area, so
        // these two lines frame the plot whatever the prices are.
        topAnnotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        topAnnotation.setY1(0f);
        topAnnotation.setYAxisId(PRIMARY_AXIS_ID);
        bottomAnnotation = new HorizontalLineAnnotation(context);
        bottomAnnotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        bottomAnnotation.setY1(1f);
        bottomAnnotation.setYAxisId(PRIMARY_AXIS_ID);

        this.xAxisStyle = new AxisStyle();
        this.yAxisStyle = new AxisStyle();

        // A category date axis places bars by index, not by time, so gaps between dates take no
        // space; growBy 0.04 leaves 4% of the range free to the right of the newest bar.
        this.xAxis = sciChartBuilder.newCategoryDateAxis()
            .withGrowBy(0, 0.04)
            .withDrawMajorGridLines(true)
            .withDrawMinorGridLines(false)
            .withDrawMajorBands(false)
            .withDrawMajorTicks(false)
            .withMaxAutoTicks(6)
            .withIsLabelCullingEnabled(false)
            .build();

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            // The touch listener feeds every event to the detector itself, so this return value
            // does not cut off later events.
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                // Fires when a finger rests briefly without moving, so a short hold shows the
                // crosshair at that point.
                showAnnotation(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                renderHistoryTrades();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reports the visible dates on each scroll step, so the host follows the pan as it
                // happens.
                sendRangeDateEvent();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Every touch passes through here first; returning false lets the surface and its zoom and
        // pan modifiers handle the event as well.
        this.surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                }

                // The detector sees every event before the checks below, so presses and scrolls
                // are found even when this listener returns early.
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    final float endX = event.getX();
                    // Example: down at x 100 and a move to x 125 gives distanceX -25; 25 is more
                    // than 20, so parents stop taking the gesture. A finger held more than 2000 ms
                    // has the same effect.
                    final float distanceX = startX - endX;
                    final long diff = event.getEventTime() - event.getDownTime();
                    boolean disableParentTouch = Math.abs(distanceX) > OFFSET_BY_X || diff > DURATION_OF_PRESSING;
                    surface.setDisableParentsTouch(disableParentTouch);

                    //Hide annotation if two fingers
                    if (event.getPointerCount() == 2) {
                        touchAnnotation.hide(surface);
                        surface.invalidate();
                        surface.forceLayout();
                        surface.invalidateElement();
                        return false;
                    }

                    // While the crosshair shows, a move drags it and returns true. The surface
                    // then does not get the event, so the chart does not pan under the finger.
                    if (!touchAnnotation.getAnnotation().isHidden()) {
                        updateAnnotation(event);
                        return true;
                    }
                }

                // When the gesture ends or is cancelled, the host gets a cancel event and a
                // visible crosshair is hidden and redrawn.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_POINTER_UP
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE
                ) {

                    EventHelper.sendEventCancel(surface.getContext(), surface.getId());

                    if (!touchAnnotation.getAnnotation().isHidden()) {
                        touchAnnotation.hide(surface);
                        surface.invalidate();
                        surface.forceLayout();
                        surface.invalidateElement();
                    }
                }
                return false;
            }
        });

        // The x axis is added only once and is shared by every later setData call.
        if (surface.getXAxes().size() == 0) {
            Collections.addAll(surface.getXAxes(), xAxis);
        }

        // While false, the x axis data-range listener set in setData will reset the y range on its
        // next call.
        isRendered = false;
        setBackgroundColor(Color.TRANSPARENT);
        addView(surface);
    }

    /**
     * Shows the crosshair and moves it to the touch at once, so it never appears at an old
     * position.
     */
    public void showAnnotation(MotionEvent event) {
        touchAnnotation.show(surface);
        updateAnnotation(event);
    }

    /**
     * Moves the crosshair to the bar under the finger. The touch point is converted to plot-area
     * coordinates and each series is hit-tested along a vertical slice at that x. A hit moves the
     * crosshair to that bar's index and close, and colours the crosshair by the bar's direction.
     * The index event is sent once per series; with the volume and candle series from setData,
     * that is twice per move.
     */
    private void updateAnnotation(MotionEvent e) {
        touchPoint.set(e.getX(), e.getY());
        surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());
        for (final IRenderableSeries renderableSeries : surface.getRenderableSeries()) {
            renderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
            if (hitTestInfo.dataSeriesIndex >= 0) {
                // Open and close come from the candle series even when the volume series made the
                // hit, which works because both series share indexes.
                final double open = dataCandleSeries.getOpenValues().get(hitTestInfo.dataSeriesIndex);
                final double close = dataCandleSeries.getCloseValues().get(hitTestInfo.dataSeriesIndex);

                // Index 0 is the NaN placeholder, so a hit there ends the call before the
                // crosshair moves or any event goes out.
                if (Double.isNaN(open)) return;

                touchAnnotation.update(hitTestInfo.dataSeriesIndex, close);
                // A rising bar takes the positive colour and a falling one the negative colour;
                // open == close keeps the point selection colour. Before updateStyle runs, both
                // styles are the defaults.
                int color = pointSelectionStyle.lineColor;
                if (barStyle != null) {
                    if (open < close) {
                        color = barStyle.getPositiveColorAnnotation();
                    } else if (open > close) {
                        color = barStyle.getNegativeColorAnnotation();
                    }
                }
                this.penStyle = new SolidPenStyleBuilder(surface.getContext())
                    .withColor(color)
                    .withThickness(touchAnnotationStyle.getStrokeThickness().floatValue())
                    .build();


            }
            // The index is sent whether or not this series found a point. Example: a hit at series
            // index 5 is reported as 4.
            final int index = hitTestInfo.dataSeriesIndex - 1; // First point is dummy
            EventHelper.sendEvent(surface.getContext(), surface.getId(), index);

            // The point style is reapplied on every move, so a changed style shows up on the next
            // move.
            if (pointSelectionStyle != null && pointSelectionStyle.getPointStyle() != null) {
                touchAnnotation.updatePointStyle(pointSelectionStyle.getPointStyle());
            }

            if (this.penStyle != null) {
                touchAnnotation.updateStyle(this.penStyle);
            }
        }
    }

    /**
     * Sends the visible date range and whether the view is far from the newest bar. Axis range
     * values are bar indexes and are cut to whole numbers: a range of 70.6 to 100.2 gives indexes
     * 70 and 100.
     */
    private void sendRangeDateEvent() {
        final IRange visibleRange = xAxis.getVisibleRange();
        final int leftIndex = ((Double) visibleRange.getMin()).intValue();
        final int rightIndex = ((Double) visibleRange.getMax()).intValue();

        // A left index outside the data sends no date event, but the back-button flag and the
        // calls after it still run.
        if (leftIndex >= 0 && leftIndex < dataCandleSeries.getXValues().size()) {
            // Index 0 holds the placeholder bar, so the first real bar gives the left date
            // instead.
            final int leftCalc = leftIndex == 0 ? 1 : leftIndex;
            final Date leftDate = dataCandleSeries.getXValues().get(leftCalc);
            final Date rightDate;
            // The range may reach past the last bar. Example: 101 bars and a range up to 101 gives
            // an index with no value, so the last bar at index 100 is used.
            if (rightIndex < dataCandleSeries.getXValues().size()) {
                rightDate = dataCandleSeries.getXValues().get(rightIndex);
            } else {
                rightDate = dataCandleSeries.getXValues().get(dataCandleSeries.getXValues().size() - 1);
            }

            final String leftDateString = FormatterHelper.formatISO(leftDate);
            final String rightDateString = FormatterHelper.formatISO(rightDate);

            EventHelper.sendVisibleDateRangeEvent(surface.getContext(), surface.getId(), leftDateString, rightDateString);
        }

        // True when more than one screen of bars lies to the right of the view. Example: limit 0
        // to 101 and visible 40 to 70 give 101 - 70 = 31, which is more than the width of 30, so
        // the flag is true.
        boolean isReturnBackButton = xAxis.getVisibleRangeLimit().getMaxAsDouble() - rightIndex > visibleRange.getMaxAsDouble() - visibleRange.getMinAsDouble();
        EventHelper.sendIsReturnBackButtonEvent(surface.getContext(), isReturnBackButton);

        validateHistoryTrades();
        calculateYAxisRange();

    }

    /**
     * Stores the options and rebuilds every style at once; with no data yet, updateStyle skips the
     * series.
     */
    public void setStyleOptions(ReadableMap styleOptions) {
        this.styleOptions = styleOptions;
        updateStyle();
    }

    /**
     * A null map or a map without periodType leaves the earlier period type in place.
     */
    public void setPeriodType(ReadableMap options) {
        if (options == null) return;
        if (options.hasKey("periodType")) {
            this.periodType = options.getString("periodType");
        }
    }

    public void setCandleStyleOptions(ReadableMap candleStyleOptions) {
        this.candleStyleOptions = candleStyleOptions;
        updateStyle();
    }

    /**
     * Drops the data array and disposes the shared builder; the surface and series are left as
     * they are.
     */
    public void onDropViewInstance() {
        this.data = null;
        SciChartBuilder.dispose();
    }

    /**
     * Puts older bars before the loaded ones. It needs setData to have run first, because it
     * writes into the series that setData creates. An empty array changes nothing.
     */
    public void setDataLoadMore(final ReadableArray data) {
        if (data.size() == 0) return;
        ArrayList<PriceBar> priceBars = new ArrayList<PriceBar>();

        for (int i = 0; i < data.size(); i++) {
            final ReadableMap item = data.getMap(i);
            final String time = item.getString("time");
            final Double open = item.getDouble("start");
            final Double high = item.getDouble("highest");
            final Double low = item.getDouble("lowest");
            final Double close = item.getDouble("end");
            final Long volume = (long) item.getDouble("volume");
            PriceBar priceBar = new PriceBar(
                FormatterHelper.parse(time, FormatterHelper.CHART_DATE_FORMAT),
                open,
                high,
                low,
                close,
                volume
            );
            priceBars.add(priceBar);
        }

        // Sorts by time so the inserted block runs oldest to newest.
        Collections.sort(priceBars, getComparator());

        ArrayList<Date> dataArray = new ArrayList<Date>();

        ArrayList<Double> openArray = new ArrayList<Double>();
        ArrayList<Double> closeArray = new ArrayList<Double>();

        ArrayList<Double> highArray = new ArrayList<Double>();
        ArrayList<Double> lowArray = new ArrayList<Double>();

        ArrayList<Double> volumeArray = new ArrayList<Double>();

        for (int i = 0; i < priceBars.size(); i++) {
            dataArray.add(priceBars.get(i).getDate());

            openArray.add(priceBars.get(i).getOpen());
            highArray.add(priceBars.get(i).getHigh());
            lowArray.add(priceBars.get(i).getLow());
            closeArray.add(priceBars.get(i).getClose());

            volumeArray.add((double) priceBars.get(i).getVolume());
        }

        final int insertedCount = dataArray.size();
        // The range is read before the insert so it can be shifted by exactly the inserted count.
        final IRange visibleRange = xAxis.getVisibleRange();
        dataCandleSeries.setAcceptsUnsortedData(true);
        // Inserting at index 1 keeps the placeholder bar first and puts the older bars just after
        // it, in the same place in both series.
        dataCandleSeries.insertRange(1, dataArray, openArray, highArray, lowArray, closeArray);
        dataColumnSeries.insertRange(1, dataArray, volumeArray);

        // Keeps the same bars on screen. Example: range 70 to 100 with 50 bars inserted becomes
        // 120 to 150.
        final DoubleRange r = new DoubleRange(visibleRange.getMinAsDouble() + insertedCount, visibleRange.getMaxAsDouble() + insertedCount);
        xAxis.setVisibleRange(r);
        if (xAxis != null) {
            // The limit grows to the new bar count, so panning can reach the inserted bars.
            xAxis.setVisibleRangeLimit(new DoubleRange(0d, (double) dataCandleSeries.getCount()));
            // Replaces the listener set by setData with one that behaves the same.
            xAxis.setVisibleRangeChangeListener(new OnLoadMoreChangeListener(this) {
                @Override
                public void onVisibleRangeChanged(IAxisCore axis, IRange oldVisibleRange, IRange newVisibleRange, boolean isAnimated) {
                    super.onVisibleRangeChanged(axis, oldVisibleRange, newVisibleRange, isAnimated);
                    sendRangeDateEvent();
                }
            });
        }
        // Makes the next x data-range change reset the y range and run renderHistoryTrades again.
        isRendered = false;

    }

    /**
     * Replaces all chart content with the given bars. Each call builds new series, y axes,
     * modifiers and label formatter, and swaps them onto the surface. A null array is ignored; an
     * empty one gives empty series.
     */
    public void setData(ReadableArray data) {
        if (data == null) return;
        this.data = data;
        isRendered = false;

        ArrayList<PriceBar> priceBars = new ArrayList<PriceBar>();

        // The placeholder has NaN prices and zero volume, and takes the date of the first item as
        // given, before sorting. It fills category index 0, draws nothing, and is skipped by the
        // crosshair and the range event.
        if (this.data.size() > 0) {
            final ReadableMap firstItem = this.data.getMap(0);
            final String firstTime = firstItem.getString("time");
            PriceBar placeholderBar = new PriceBar(
                FormatterHelper.parse(firstTime, FormatterHelper.CHART_DATE_FORMAT),
                Double.NaN,
                Double.NaN,
                Double.NaN,
                Double.NaN,
                0
            );
            priceBars.add(placeholderBar);
        }

        for (int i = 0; i < this.data.size(); i++) {
            final ReadableMap item = this.data.getMap(i);
            final String time = item.getString("time");
            final double open = item.getDouble("start");
            final double high = item.getDouble("highest");
            final double low = item.getDouble("lowest");
            final double close = item.getDouble("end");
            final long volume = (long) item.getDouble("volume");
            PriceBar priceBar = new PriceBar(
                FormatterHelper.parse(time, FormatterHelper.CHART_DATE_FORMAT),
                open,
                high,
                low,
                close,
                volume
            );

            priceBars.add(priceBar);
        }

        // growBy 3 on the maximum adds three times the volume range above the data, so the columns
        // fill about the lowest quarter of the plot.
        yColumnAxis = sciChartBuilder.newNumericAxis()
            .withGrowBy(0, 3)
            .withAutoRangeMode(AutoRange.Always)
            .withIsLabelCullingEnabled(false)
            .withAxisId(SECONDARY_AXIS_ID)
            .withDrawMajorTicks(false)
            .withDrawMinorTicks(false)
            .withDrawMajorGridLines(false)
            .withDrawMinorGridLines(false)
            .withDrawMajorBands(false)
            .withLabelProvider(new BillionsLabelProvider())
            .build();

        // The volume axis only scales the columns; its labels are never shown.
        yColumnAxis.setVisibility(View.GONE);

        dataCandleSeries = new OhlcDataSeries<>(Date.class, Double.class);
        // Lets the series accept x values in any order, which setDataLoadMore relies on when it
        // inserts older dates before newer ones.
        dataCandleSeries.setAcceptsUnsortedData(true);

        dataColumnSeries = sciChartBuilder.newXyDataSeries(Date.class, Double.class)
            .withSeriesName("Volume")
            .build();
        dataColumnSeries.setAcceptsUnsortedData(true);

        // The comparator puts the NaN placeholder before every real bar, so it ends at index 0 and
        // the rest run oldest to newest.
        Collections.sort(priceBars, getComparator());

        for (int i = 0; i < priceBars.size(); i++) {
            dataCandleSeries.append(
                priceBars.get(i).getDate(),
                priceBars.get(i).getOpen(),
                priceBars.get(i).getHigh(),
                priceBars.get(i).getLow(),
                priceBars.get(i).getClose()
            );

            dataColumnSeries.append(
                priceBars.get(i).getDate(),
                (double) priceBars.get(i).getVolume()
            );
        }

        // Shows the last 30 bars. Example: 100 items plus the placeholder give 101 bars, a visible
        // range of 71 to 101 and a limit of 0 to 101.
        final DoubleRange visibleRange = new DoubleRange((double) priceBars.size() - INIT_VISIBLE_RANGE, (double) priceBars.size());
        final DoubleRange range = new DoubleRange(0d, (double) priceBars.size());

        xAxis.setVisibleRangeLimit(range);
        xAxis.setVisibleRange(visibleRange);
        xAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN_X);

        // A new formatter per setData call, so its remembered previous date starts empty for each
        // data set.
        DateChartFormatter dateChartFormatter = new DateChartFormatter() {
            Calendar prevDate;

            @Override
            public String formatDate(Date date) {
                // Until periodType is set, labels use dd.MM. For intraday periods a label
                // shows dd.MM.yy when its day of year differs from the previous label's, otherwise
                // HH:mm. prevDate carries over between calls, so the first label is always a time.
                if ("1m".equals(CandlestickChart.this.periodType) ||
                    "5m".equals(CandlestickChart.this.periodType) ||
                    "30m".equals(CandlestickChart.this.periodType) ||
                    "1h".equals(CandlestickChart.this.periodType)) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Example: a label at 23:00 on one day followed by one at 01:00 the next day
                    // gives the second label a date instead of a time.
                    if (prevDate != null && calendar.get(Calendar.DAY_OF_YEAR) != prevDate.get(Calendar.DAY_OF_YEAR)) {
                        prevDate = calendar;
                        return FormatterHelper.format(date, "dd.MM.yy");
                    } else {
                        prevDate = calendar;
                        return FormatterHelper.format(date, "HH:mm");
                    }
                }

                // Daily, weekly and any other period all end in dd.MM, so this branch and the
                // fallback give the same text.
                if ("1d".equals(CandlestickChart.this.periodType) ||
                    "1w".equals(CandlestickChart.this.periodType)
                ) {
                    return FormatterHelper.format(date, "dd.MM");
                }
                return FormatterHelper.format(date, "dd.MM");
            }
        };

        xAxis.setLabelProvider(dateChartFormatter.getProvider());

        // Runs once after each isRendered reset: the flag is set first, so later data-range
        // changes skip the y reset and renderHistoryTrades.
        xAxis.setDataRangeChangeListener(new DataRangeChangeListener() {
            @Override
            public void onDataRangeChanged(IAxisCore axis) {
                if (!isRendered) {
                    isRendered = true;
                    resetYAxisRange();
                    renderHistoryTrades();
                }
            }
        });

        // Price axis that auto-ranges on every change, with 10% free above the highest price.
        yAxis = sciChartBuilder.newNumericAxis()
            .withAxisId(PRIMARY_AXIS_ID)
            .withAutoRangeMode(AutoRange.Always)
            .withGrowBy(0, 0.1)
            .withDrawMajorGridLines(true)
            .withDrawMinorGridLines(false)
            .withDrawMajorBands(false)
            .withDrawMajorTicks(false)
            .withLabelProvider(new AxisNumericLabelProviderEx(4))
            .build();
        yAxis.setAxisTickLabelStyle(new AxisTickLabelStyle(3, 0, 0, 0, 0));

        yAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN);
        yAxis.setMaxAutoTicks(6);

        if (xAxis != null) {
            // Every x range change, from panning, zooming or animation, runs the load-more
            // handling first and then reports the visible dates.
            xAxis.setVisibleRangeChangeListener(new OnLoadMoreChangeListener(this) {
                @Override
                public void onVisibleRangeChanged(IAxisCore axis, IRange oldVisibleRange, IRange newVisibleRange, boolean isAnimated) {
                    super.onVisibleRangeChanged(axis, oldVisibleRange, newVisibleRange, isAnimated);
                    sendRangeDateEvent();
                }
            });
        }

        // Draws the OHLC bars against the price axis.
        candleSeries = sciChartBuilder.newCandlestickSeries()
            .withYAxisId(PRIMARY_AXIS_ID)
            .withDataSeries(dataCandleSeries)
            .build();

        //Volume
        columnSeries = sciChartBuilder.newColumnSeries()
            .withYAxisId(SECONDARY_AXIS_ID)
            .withDataSeries(dataColumnSeries)
            .build();

        // Panning only moves along x and stops at the visible range limit, so it cannot run past
        // the first or last bar.
        zoomPanModifier = new ZoomPanModifier();
        zoomPanModifier.setIsEnabled(true);
        zoomPanModifier.setReceiveHandledEvents(true);
        zoomPanModifier.setDirection(Direction2D.XDirection);
        zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);

        PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();
        pinchZoomModifier.setIsEnabled(true);
        pinchZoomModifier.setReceiveHandledEvents(true);

        // Double tap zooms to the initial bar count around the tapped bar instead of to the full
        // extents.
        CustomZoomExtentsModifier zoomExtentsModifier = new CustomZoomExtentsModifier(INIT_VISIBLE_RANGE);
        zoomExtentsModifier.setIsEnabled(true);
        zoomExtentsModifier.setReceiveHandledEvents(true);
        zoomExtentsModifier.setIsAnimated(true);

        // Holds the pinch, double-tap and pan handlers in one group.
        final ModifierGroup modifierGroup = sciChartBuilder.newModifierGroup()
            .withModifier(pinchZoomModifier)
            .withModifier(zoomExtentsModifier)
            .withModifier(zoomPanModifier)
            .build();

        // Axes of earlier data are taken off, so the new ones are attached, volume axis first and
        // price axis second.
        surface.getYAxes().clear();
        if (surface.getYAxes().size() == 0) {
            Collections.addAll(surface.getYAxes(), yColumnAxis, yAxis);
        }

        // All surface changes in the runnable are drawn once, at the end, instead of after each
        // step.
        UpdateSuspender.using(surface, new Runnable() {
            @Override
            public void run() {
                // Series, modifiers and lines of earlier data are replaced. Volume columns are
                // added before candles, so candles draw over them.
                surface.getRenderableSeries().clear();
                surface.getChartModifiers().clear();
                surface.getAnnotations().removeAll(Arrays.asList(lastPriceLineAnnotation, topAnnotation, bottomAnnotation));
                Collections.addAll(surface.getRenderableSeries(), columnSeries, candleSeries);
                Collections.addAll(surface.getChartModifiers(), sciChartBuilder.newModifierGroup().withModifier(modifierGroup).build());
                // The same annotation objects are added again, so lines set up in the constructor
                // and updateStyle carry over to the new data.
                Collections.addAll(surface.getAnnotations(), lastPriceLineAnnotation, topAnnotation, bottomAnnotation);
            }
        });

        // Runs after the new axes and series are attached, so the date event, last-price line and
        // axis visibility read the new data.
        sendRangeDateEvent();
        updateLastPriceLine();
        this.applyYAxisVisible();
        // Runs calculateYAxisRange on every change of the price axis range.
        yAxis.setVisibleRangeChangeListener(new VisibleRangeChangeListener() {
            @Override
            public void onVisibleRangeChanged(IAxisCore axis, IRange oldVisibleRange, IRange newVisibleRange, boolean isAnimated) {
                calculateYAxisRange();
            }
        });

        resetYAxisRange();
        renderHistoryTrades();

        // Styles last, so style options that came before the data are applied to the new series.
        updateStyle();
    }

    /**
     * Only stores the map; nothing here reads it back.
     */
    public void setOptions(ReadableMap options) {
        this.options = options;
    }

    /**
     * Adds live bars. It returns early until setData has built the series and a period type is
     * set. Each item with time, start and end keys and a non-null start is compared with the
     * newest known date. A later date appends a bar, and that date becomes the reference for the
     * next item; any other date updates an existing bar. Each item is applied in its own suspended
     * update.
     */
    public void addItem(final ReadableArray items) {
        if (items == null || dataCandleSeries == null || periodType == null) {
            return;
        }

        Date xLastDate = dataCandleSeries.getXMax();

        for (int i = 0; i < items.size(); i++) {
            final ArrayList<PriceBar> priceBarsList = new ArrayList<PriceBar>();
            final ArrayList<PriceBar> priceBarsListUpdate = new ArrayList<PriceBar>();

            final ReadableMap item = items.getMap(i);
            try {
                if (item != null) {
                    if (item.hasKey("time") && item.hasKey("end") && item.hasKey("start") && !item.isNull("start")) {
                        final String time = item.getString("time");
                        final Double open = item.getDouble("start");
                        final Double high = item.getDouble("highest");
                        final Double low = item.getDouble("lowest");
                        final Double close = item.getDouble("end");
                        final Long volume = (long) item.getDouble("volume");

                        final Date xDate = FormatterHelper.parse(time, FormatterHelper.CHART_DATE_FORMAT);
                        // The gap is cut to whole seconds, so an item 500 ms after the last date
                        // gives 0 and updates a bar instead of adding one. Example: newest bar at
                        // 10:00, an item at 10:05 is appended and an item at 10:00 updates.
                        long diff = xDate.getTime() - xLastDate.getTime();
                        long seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
                        try {
                            if (seconds > 0) {
                                priceBarsList.add(
                                    new PriceBar(
                                        xDate,
                                        open,
                                        high,
                                        low,
                                        close,
                                        volume
                                    )
                                );
                                xLastDate = xDate;
                            } else {
                                priceBarsListUpdate.add(
                                    new PriceBar(
                                        xDate,
                                        open,
                                        high,
                                        low,
                                        close,
                                        volume
                                    )
                                );
                            }
                        } catch (Exception e2) {
                            // A failing item is logged and skipped; later items are still
                            // processed.
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            UpdateSuspender.using(surface, new Runnable() {
                @Override
                public void run() {
                    if (priceBarsList.size() > 0) {
                        dataCandleSeries.append(
                            priceBarsList.get(0).getDate(),
                            priceBarsList.get(0).getOpen(),
                            priceBarsList.get(0).getHigh(),
                            priceBarsList.get(0).getLow(),
                            priceBarsList.get(0).getClose()
                        );

                        dataColumnSeries.append(
                            priceBarsList.get(0).getDate(),
                            (double) priceBarsList.get(0).getVolume()
                        );

                        if (xAxis != null) {
                            final IRange visibleRange = xAxis.getVisibleRange();
                            // Moves the view one bar right so the new bar comes into view: 71 to
                            // 101 becomes 72 to 102.
                            final DoubleRange r = new DoubleRange(visibleRange.getMinAsDouble() + 1, visibleRange.getMaxAsDouble() + 1);
                            xAxis.setVisibleRange(r);
                            xAxis.setVisibleRangeLimit(new DoubleRange(0d, dataCandleSeries.getCount() + 1.0));
                        }
                    }

                    if (priceBarsListUpdate.size() > 0) {
                        final Date xDateNew = priceBarsListUpdate.get(0).getDate();
                        // An exact date match updates that bar; a date that is not found updates
                        // the last bar.
                        int index = dataCandleSeries.getXValues().findIndex(xDateNew, SearchMode.Exact, false);
                        if (index < 0 || index > dataCandleSeries.getCount()) {
                            index = dataCandleSeries.getCount() - 1;
                        }
                        dataCandleSeries.update(
                            index,
                            priceBarsListUpdate.get(0).getOpen(),
                            priceBarsListUpdate.get(0).getHigh(),
                            priceBarsListUpdate.get(0).getLow(),
                            priceBarsListUpdate.get(0).getClose()
                        );
                        // The volume at the same index changes as well, keeping both series in
                        // step.
                        dataColumnSeries.updateYAt(index, (double) priceBarsListUpdate.get(0).getVolume());
                    }

                    calculateYAxisRange();
                }
            });
        }
        if (surface != null) {
            // Fits the price axis to the data once, after every item is applied.
            surface.zoomExtentsY();
        }

        updateLastPriceLine();
        sendRangeDateEvent();
    }

    /**
     * On true, animates back to the newest 30 bars over 500 ms, clears the back button and sends
     * the dates once the animation is done. False, null, or no data or axis does nothing.
     */
    public void setResetChartToStart(Boolean reset) {
        if (xAxis == null || reset == null || dataCandleSeries == null) {
            return;
        }

        if (reset) {
            final DoubleRange visibleRange = new DoubleRange((double) dataCandleSeries.getCount() - INIT_VISIBLE_RANGE, (double) dataCandleSeries.getCount());
            xAxis.animateVisibleRangeTo(visibleRange, DELAY_ANIMATION);

            EventHelper.sendIsReturnBackButtonEvent(surface.getContext(), false);
            sendRangeDateEventDelay(DELAY_EVENT);
        }
    }

    /**
     * Runs renderHistoryTrades and then sends the visible dates after the given delay in
     * milliseconds.
     */
    private void sendRangeDateEventDelay(int delay) {
        // Posted to the surface, so it runs on the UI thread that owns the axes.
        surface.postDelayed(new Runnable() {
            @Override
            public void run() {
                renderHistoryTrades();
                sendRangeDateEvent();
            }
        }, delay);
    }

    /**
     * Rebuilds every style from the option maps. It returns until styleOptions is set, so
     * candleStyleOptions alone have no effect. Bar, last-price, point-selection and crosshair
     * styles restart from defaults on each call, so a key left out of a later map returns that
     * part to its default. Axis and grid styles change only when their keys are present.
     */
    private void updateStyle() {
        if (this.styleOptions == null) {
            return;
        }

        if (surface != null) {
            final String theme = this.styleOptions.getString("theme");
            if (theme != null && theme.equals("dark")) {
                this.surface.setTheme(R.style.Dark);
            } else {
                this.surface.setTheme(R.style.Light);
            }
        }

        if (this.styleOptions.hasKey("xAxis")) {
            this.xAxisStyle = AxisStyle.parseStyle(this.styleOptions.getMap("xAxis"), new AxisStyle());
        }

        if (this.styleOptions.hasKey("yAxis")) {
            this.yAxisStyle = AxisStyle.parseStyle(this.styleOptions.getMap("yAxis"), new AxisStyle());
        }

        this.pointSelectionStyle = new LineStyle();
        if (this.styleOptions != null && this.styleOptions.hasKey("pointSelectionStyle")) {
            this.pointSelectionStyle = LineStyle.parseLineStyle(this.styleOptions.getMap("pointSelectionStyle"), new LineStyle());
        }

        if (this.styleOptions != null && this.styleOptions.hasKey("gridStyle")) {
            this.gridStyle = GridStyle.parseGridStyle(this.styleOptions.getMap("gridStyle"), new GridStyle());
        }

        // One grid pen draws the major grid lines of both axes and both border lines.
        final PenStyle defaultPenStyle = new SolidPenStyleBuilder(surface.getContext())
            .withColor(this.gridStyle.lineColor)
            .withThickness(this.gridStyle.strokeThickness)
            .build();

        surface.setBackgroundColor(this.gridStyle.background);
        topAnnotation.setStroke(defaultPenStyle);
        bottomAnnotation.setStroke(defaultPenStyle);

        // Each border shows only when its grid flag is set.
        topAnnotation.setIsHidden(!this.gridStyle.topBorder);
        bottomAnnotation.setIsHidden(!this.gridStyle.bottomBorder);

        if (xAxis != null) {
            xAxis.setMajorGridLineStyle(defaultPenStyle);
        }
        if (yAxis != null) {
            yAxis.setMajorGridLineStyle(defaultPenStyle);
        }

        this.barStyle = new BarStyle();
        if (this.candleStyleOptions != null && this.candleStyleOptions.hasKey("barStyle")) {
            this.barStyle = BarStyle.parseBarStyle(this.candleStyleOptions.getMap("barStyle"), new BarStyle());
        }

        this.lastPriceLineStyle = new DashLineStyle();
        if (this.candleStyleOptions != null && this.candleStyleOptions.hasKey("lastPriceLineStyle")) {
            this.lastPriceLineStyle = DashLineStyle.parseStyle(this.candleStyleOptions.getMap("lastPriceLineStyle"), new DashLineStyle());
        }

        // Dash pattern as length then gap.
        float[] dashLineParams = {lastPriceLineStyle.getDashWidth(), lastPriceLineStyle.getDashGap()};

        // Applied to the last-price line even while no data exists, so the line has its style once
        // it appears.
        final PenStyle lastPricePenStyle = new SolidPenStyleBuilder(surface.getContext())
            .withColor(this.lastPriceLineStyle.lineColor)
            .withThickness(this.lastPriceLineStyle.strokeThickness)
            .withStrokeDashArray(dashLineParams)
            .build();

        lastPriceLineAnnotation.setStroke(lastPricePenStyle);

        if (candleSeries != null) {
            final PenStyle pointSelectionPenStyle = new SolidPenStyleBuilder(surface.getContext())
                .withColor(this.pointSelectionStyle.lineColor)
                .withThickness(this.pointSelectionStyle.strokeThickness)
                .build();

            // Up and down candles get antialiased borders 1.4 wide in the bar style's border
            // colours.
            candleSeries.setStrokeUpStyle(new SolidPenStyle(this.barStyle.positiveBorderColor, true, 1.4f, null));
            candleSeries.setStrokeDownStyle(new SolidPenStyle(this.barStyle.negativeBorderColor, true, 1.4f, null));
            candleSeries.setFillUpBrushStyle(new SolidBrushStyle(this.barStyle.positiveColor));
            candleSeries.setFillDownBrushStyle(new SolidBrushStyle(this.barStyle.negativeColor));
            candleSeries.setStrokeStyle(pointSelectionPenStyle);
        }

        // Volume
        if (columnSeries != null) {
            PenStyle volumeStrokeStyle = new SolidPenStyleBuilder(surface.getContext())
                .withColor(barStyle.borderColor)
                .withThickness(1f)
                .build();
            columnSeries.setStrokeStyle(volumeStrokeStyle);
            // Columns fill 0.6 of each bar slot, leaving gaps between them.
            columnSeries.setDataPointWidth(0.6);
            columnSeries.setFillBrushStyle(new SolidBrushStyle(this.barStyle.lineColor));
        }

        if (xAxis != null && this.xAxisStyle != null) {
            AxisStyle.applyStyleToAxis(xAxis, this.xAxisStyle);
        }

        if (yAxis != null && this.yAxisStyle != null) {
            AxisStyle.applyStyleToAxis(yAxis, this.yAxisStyle);
        }

        // Starts from the default crosshair style so earlier options do not carry over.
        touchAnnotationStyle = new TouchAnnotationStyle();

        if (this.styleOptions.hasKey("touchAnnotationStyle")) {
            touchAnnotationStyle = TouchAnnotationStyle.parseStyle(this.styleOptions.getMap("touchAnnotationStyle"), touchAnnotationStyle);
        }

        TouchAnnotationStyle.applyStyleToAnnotation(touchAnnotation, touchAnnotationStyle);
    }

    /**
     * Places the dashed line at the newest close. It does nothing without data or before
     * updateStyle, and it hides the line when the style asks for that.
     */
    private void updateLastPriceLine() {
        if (dataCandleSeries == null || dataCandleSeries.getCount() == 0) {
            return;
        }
        if (this.lastPriceLineStyle != null) {
            if (this.lastPriceLineStyle.isHide()) {
                if (!lastPriceLineAnnotation.isHidden()) {
                    lastPriceLineAnnotation.setIsHidden(true);
                    lastPriceLineAnnotation.invalidateElement();
                }
                return;
            }
            // The newest bar is the last index, since bars are sorted oldest to newest and live
            // bars are appended at the end.
            final float lastPrice = dataCandleSeries.getCloseValues().get(dataCandleSeries.getCount() - 1).floatValue();
            if (lastPriceLineAnnotation.isHidden()) {
                lastPriceLineAnnotation.setIsHidden(false);
            }
            lastPriceLineAnnotation.setY1(lastPrice);
            lastPriceLineAnnotation.invalidateElement();

            validateHistoryTrades();
        }
    }

    @Override
    public void resetYAxisRange() {
        // Fits the price axis only once an axis, data and the surface exist.
        if (yAxis == null || (dataSeries == null && dataCandleSeries == null) || surface == null) {
            return;
        }
        surface.zoomExtentsY();
    }

    /**
     * Orders bars by time, oldest first. A bar with a NaN low or no date counts as smaller than
     * any other, which keeps the placeholder first. Equal times compare as 0, and Collections.sort
     * is stable, so such bars keep their input order.
     */
    private Comparator<PriceBar> getComparator() {
        return new Comparator<PriceBar>() {
            @Override
            public int compare(PriceBar o1, PriceBar o2) {
                if (Double.isNaN(o1.getLow()) || o1.getDate() == null) {
                    return -1;
                }
                if (Double.isNaN(o2.getLow()) || o2.getDate() == null) {
                    return 1;
                }
                if (o1.getDate().getTime() > o2.getDate().getTime()) {
                    return 1;
                } else if (o1.getDate().getTime() < o2.getDate().getTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Zooms on double tap to a fixed number of bars centred on the tapped bar.
     */
    class CustomZoomExtentsModifier extends ZoomExtentsModifier {
        private int initZoom;

        public CustomZoomExtentsModifier(int initZoom) {
            this.initZoom = initZoom;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            final IAxis xAxis = getXAxis();
            if (xAxis != null) {
                // No zoom when the current span already rounds to the target. Example: a span of
                // 29.6 rounds to 30 and the tap does nothing.
                final int initLenZoom = (int) Math.round((Double) xAxis.getVisibleRange().getDiff());
                if (initLenZoom != initZoom) {
                    final int index = getIndex(event);
                    final IRange visibleLimitRange = xAxis.getVisibleRangeLimit();
                    // Example: target 30, tapped index 80 and limit 0 to 101 give 80 - 15 = 65 to
                    // 95. Near the ends the range is clipped to the limit, so it can be shorter
                    // than 30 bars.
                    double indexDateLeft = Math.max(visibleLimitRange.getMinAsDouble(), index - (initZoom / 2));
                    double indexDateRight = Math.min(visibleLimitRange.getMaxAsDouble(), index + (initZoom / 2));
                    xAxis.animateVisibleRangeTo(new DoubleRange(indexDateLeft, indexDateRight), DELAY_ANIMATION);
                    sendRangeDateEventDelay(DELAY_EVENT);
                }
            }
            // Returns true without calling the base handler, so the default zoom to full extents
            // never runs.
            return true;
        }

        /**
         * Finds the bar index under the touch. Each series overwrites the hit result, so the last
         * series added, the candles in setData, decides the result.
         */
        private int getIndex(MotionEvent event) {
            final PointF touchPoint = new PointF();
            final HitTestInfo hitTestInfo = new HitTestInfo();

            touchPoint.set(event.getX(), event.getY());
            final ISciChartSurface parentSurface = getParentSurface();
            parentSurface.translatePoint(touchPoint, parentSurface.getRenderableSeriesArea());
            for (final IRenderableSeries renderableSeries : parentSurface.getRenderableSeries()) {
                renderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
            }

            return hitTestInfo.dataSeriesIndex;
        }
    }

}
