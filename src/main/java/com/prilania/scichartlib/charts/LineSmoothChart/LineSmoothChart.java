/*
 * Hosts a filled spline chart of x/y pairs inside an inner chart surface. The chart also draws a
 * dashed line at y=0, a marker fixed at a base price, and a cross that follows touch. React props
 * enter through setData, setBasePriceValue, setStartCrossValue and setStyleOptions; each stores
 * its value and may refresh the matching marker. The y axis range listener then moves all markers
 * again each time auto-ranging changes the visible range. A touch puts the chart in TOUCH mode,
 * where the cross follows the finger and reports the hit index through EventHelper. On release the
 * mode returns to DEFAULT and the cross snaps back to startCrossValue.
 */
package com.prilania.scichartlib.charts.LineSmoothChart;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.axes.VisibleRangeChangeListener;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.SplineMountainRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.data.model.IRange;
import com.scichart.data.numerics.SearchMode;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidBrushStyle;
import com.scichart.drawing.utility.ColorUtil;
import com.scichart.extensions.builders.AxisBuilder;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.R;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.charts.callbacks.EventHelper;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.prilania.scichartlib.utils.AxisNumericLabelProviderEx;
import com.prilania.scichartlib.views.CSciChartSurface;
import com.prilania.scichartlib.views.point.CPointStyle;

import java.util.Collections;

/**
 * Spline mountain chart hosted in a SciChartSurface.
 *
 * Data items are maps of
 * {
 *      strike - double
 *      greek - double
 * }
 */
public class LineSmoothChart extends SciChartSurface {
    private static final String TAG = "RNSciLineSmoothChart";

    private final double MINIMAL_ZOOM_CONSTRAIN = 1E-6;

    /**
     * Used both as the y axis maximum auto tick count and as the tick count passed to the label
     * provider, so the two stay in step.
     */
    private final int MAX_AUTO_TICK_Y_AXIS = 6;

    private HorizontalLineAnnotation zeroLineAnnotation;

    /**
     * Stays null until the prop arrives; while it is null, restartBasePriceAnnotation does
     * nothing.
     */
    protected Double basePriceValue = null;

    /**
     * The x value the cross rests on in DEFAULT mode; while it is null the cross is hidden outside
     * a touch.
     */
    protected Double startCrossValue = null;

    protected ReadableMap styleOptions = null;

    protected IAxis xAxis;

    protected IAxis yAxis;

    /**
     * The series last built by setData, null before any data. Each restart method returns early on
     * null, and the touch handler reads points from it by hit-test index.
     */
    protected IXyDataSeries<Double, Double> dataSeries;

    private final TouchAnnotation<Double, Double> baseAssetPriceAnnotation = new TouchAnnotation<>();

    private final TouchAnnotation<Double, Double> touchAnnotation = new TouchAnnotation<>();

    /**
     * The chart that actually holds the axes, series and annotations; this outer view only
     * contains it as a child.
     */
    protected CSciChartSurface surface;

    protected SciChartBuilder sciChartBuilder;

    /**
     * Created with an empty placeholder series in setup; setData swaps in the real data.
     */
    private SplineMountainRenderableSeries series;

    /**
     * Reused for every touch event; each hit test overwrites it.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    private final PointF touchPoint = new PointF();

    /**
     * DEFAULT lets the cross snap back to startCrossValue; TOUCH is set while a finger is down and
     * stops that snapping.
     */
    enum Mode {
        DEFAULT,
        TOUCH,
        DOUBLE_TOUCH
    }

    private Mode mode = Mode.DEFAULT;

    /**
     * The outer view gets the application context while the inner surface gets the themed context.
     * SciChartBuilder.init must run before setup, because setup builds every axis and series
     * through the builder instance.
     */
    public LineSmoothChart(ThemedReactContext context) {
        super(context.getApplicationContext());

        surface = new CSciChartSurface(context);
        surface.setRenderSurface(new RenderSurface(context));

        SciChartBuilder.init(context);
        this.sciChartBuilder = SciChartBuilder.instance();

        setup(context);

        setBackgroundColor(Color.TRANSPARENT);
        addView(surface);
    }

    /**
     * The axes and zero line are built first because they are added to the surface collections
     * below. The two touch annotations need create before they can be shown later. At construction
     * styleOptions is still null, so updateStyle returns at once; styling really happens when the
     * prop arrives.
     */
    private void setup(ThemedReactContext context) {
        setupXAxis();
        setupYAxis();
        setupZeroLine(context);

        // An Integer-typed empty placeholder that gives the series a data source before the first
        // data prop; setData replaces it with a Double series.
        IXyDataSeries<Integer, Integer> emptyDataSeries = sciChartBuilder
                .newXyDataSeries(Integer.class, Integer.class)
                .withAcceptsUnsortedData()
                .build();

        series = sciChartBuilder
                .newSplineMountainSeries()
                .withDataSeries(emptyDataSeries)
                .build();

        touchAnnotation.create(sciChartBuilder, context);
        baseAssetPriceAnnotation.create(sciChartBuilder, context);
        baseAssetPriceAnnotation.setHorizontalAnnotationDisable(true);

        Collections.addAll(surface.getYAxes(), yAxis);
        Collections.addAll(surface.getXAxes(), xAxis);
        Collections.addAll(surface.getRenderableSeries(), series);
        Collections.addAll(surface.getAnnotations(), zeroLineAnnotation);

        updateStyle();

        setupGestRecognize();
    }

    private void setupXAxis() {
        // Zero grow with AutoRange.Always makes the x range span exactly from the lowest to the
        // highest x value.
        xAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0.0, 0.0)
                .withAutoRangeMode(AutoRange.Always)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .build();
    }

    private void setupYAxis() {
        // GrowBy 0.4 pads 40% of the data span below and above. For example, y data from 0 to 10
        // gives a visible range of about -4 to 14.
        yAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0.4, 0.4)
                .withDrawLabels(true)
                .withDrawMajorGridLines(true)
                .withDrawMinorGridLines(false)
                .withDrawMajorBands(false)
                .withDrawMajorTicks(false)
                .withMaxAutoTicks(MAX_AUTO_TICK_Y_AXIS)
                .withAutoTicks(true)
                .withAutoRangeMode(AutoRange.Always)
                .withIsLabelCullingEnabled(true)
                .build();
        yAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN);

        // With AutoRange.Always, a new data set that changes the range reaches the annotations
        // through this listener, since setData itself calls none of the restart methods.
        yAxis.setVisibleRangeChangeListener(new VisibleRangeChangeListener() {
            @Override
            public void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimated) {
                // Moves the mountain fill's base to the bottom of the visible range, so the fill
                // reaches the plot floor instead of stopping at y=0.
                series.setZeroLineY(newRange.getMinAsDouble());

                restartBasePriceAnnotation();
                restartTouchAnnotationToBasePosition();
                restartShowZeroLine();
            }
        });
    }

    private void setupZeroLine(ThemedReactContext context) {
        // The line sits at y=0 above the chart; restartShowZeroLine alone toggles whether it is
        // visible.
        zeroLineAnnotation = new HorizontalLineAnnotation(context);
        zeroLineAnnotation.setAnnotationSurface(AnnotationSurfaceEnum.AboveChart);
        zeroLineAnnotation.setY1(0.0f);
    }

    private void restartBasePriceAnnotation() {
        if (basePriceValue == null) return;
        if (dataSeries == null) return;

        // A Nearest search lets the base price fall between x values. The marker keeps
        // basePriceValue as its x but takes its y from the nearest point.
        int basePriceIndex = dataSeries.getXValues().findIndex(basePriceValue, SearchMode.Nearest, false);

        // The fallback is 10 below the visible minimum, which puts the marker under the plot when
        // no index is found. With a visible minimum of -4 it lands at -14.
        double yPoint = yAxis.getVisibleRange().getMinAsDouble() - 10;

        if (basePriceIndex >= 0) {
            yPoint = dataSeries.getYValues().get(basePriceIndex);
        }

        baseAssetPriceAnnotation.update(basePriceValue, yPoint);
        baseAssetPriceAnnotation.show(surface);
    }

    /**
     * Returns at once outside DEFAULT mode, so a finger-held cross is not pulled away by a range
     * change or a new prop. An Exact search hides the cross unless startCrossValue equals some x
     * value exactly.
     */
    private void restartTouchAnnotationToBasePosition() {
        if (mode != Mode.DEFAULT) return;

        if (dataSeries == null) {
            touchAnnotation.hide(surface);
            return;
        }

        if (startCrossValue == null) {
            touchAnnotation.hide(surface);
            return;
        }

        int startCrossIndex = dataSeries.getXValues().findIndex(startCrossValue, SearchMode.Exact, false);
        if (startCrossIndex < 0) {
            touchAnnotation.hide(surface);
            return;
        }

        touchAnnotation.show(surface);

        Double yStartCross = dataSeries.getYValues().get(startCrossIndex);
        touchAnnotation.update(startCrossValue, yStartCross);

        // Sends the index each time the cross comes to rest, including on every y range change.
        EventHelper.sendEvent(surface.getContext(), surface.getId(), startCrossIndex);
    }

    private void restartShowZeroLine() {
        if (zeroLineAnnotation == null) return;
        if (dataSeries == null) return;

        // Shows the line only when the lowest y is zero or below. Data from 2 to 10 hides it; data
        // from -1 to 10 shows it.
        if (dataSeries.getYRange().getMinAsDouble() > 0) {
            zeroLineAnnotation.hide();
        } else {
            zeroLineAnnotation.show();
        }
    }

    @ReactProp(name = "data")
    public void setData(ReadableArray data) {
        if (this.series == null) return;

        // A new series is built on every call, and accepting unsorted data lets items come in any
        // x order.
        IXyDataSeries<Double, Double> dataSeries = sciChartBuilder
                .newXyDataSeries(Double.class, Double.class)
                .withAcceptsUnsortedData()
                .build();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // A bad item, such as a null entry or one missing a key, is logged and skipped;
                // the items after it are still appended.
                try {
                    ReadableMap map = data.getMap(i);
                    dataSeries.append(
                            map.getDouble("strike"),
                            map.getDouble("greek")
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The field is updated before the swap, so annotation refreshes and touch lookups read the
        // same points that are drawn.
        this.dataSeries = dataSeries;

        this.series.setDataSeries(dataSeries);
    }

    @ReactProp(name = "basePriceValue")
    public void setBasePriceValue(double basePriceValue) {
        this.basePriceValue = basePriceValue;

        // If data has not yet arrived this returns early; the range listener places the marker
        // once data changes the range.
        restartBasePriceAnnotation();
    }

    @ReactProp(name = "startCrossValue")
    public void setStartCrossValue(double startCrossValue) {
        this.startCrossValue = startCrossValue;

        restartTouchAnnotationToBasePosition();
    }

    @ReactProp(name = "styleOptions")
    public void setStyleOptions(ReadableMap styleOptions) {
        this.styleOptions = styleOptions;
        this.updateStyle();
    }

    /**
     * Each block applies only when its key is present, except the theme, mountain color and y axis
     * format, which are reset to defaults on every call. With no mountainColor, color 0 is used
     * for both the stroke and the fill at 0.1 alpha.
     */
    public void updateStyle() {
        if (styleOptions == null) return;
        if (surface == null) return;

        // Any value other than "dark", including null, selects the light theme.
        String theme = styleOptions.getString("theme");
        if (theme != null && theme.equals("dark")) {
            surface.setTheme(R.style.Dark);
        } else {
            surface.setTheme(R.style.Light);
        }

        int mountainColor = 0;
        if (styleOptions.hasKey("mountainColor")) {
            mountainColor = styleOptions.getInt("mountainColor");
        }

        // One builder serves several pens below. Each chain sets color, thickness and
        // anti-aliasing, so no setting carries over from an earlier build.
        PenStyleBuilder.SolidPenStyleBuilder builder = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext());

        if (series != null) {
            series.setAreaStyle(new SolidBrushStyle(ColorUtil.argb(mountainColor, 0.1f)));

            PenStyle penStyle = builder
                    .withColor(mountainColor)
                    .withThickness(2.0f)
                    .withAntiAliasing(true)
                    .build();

            series.setStrokeStyle(penStyle);
        }

        if (styleOptions.hasKey("crossAnnotation")) {
            ReadableMap crossAnnotation = styleOptions.getMap("crossAnnotation");

            if (crossAnnotation != null) {
                // A missing key falls back to red and a thickness of 1.6.
                int lineColor = getValueOrDefault(crossAnnotation.hasKey("lineColor") ? crossAnnotation.getInt("lineColor") : null, Color.RED);
                float thickness = getValueOrDefault(crossAnnotation.hasKey("strokeThickness") ? crossAnnotation.getDouble("strokeThickness") : null, 1.6D).floatValue();
                PenStyle lineStyle = builder
                        .withColor(lineColor)
                        .withThickness(thickness)
                        .withAntiAliasing(true)
                        .build();

                int pointColor = getValueOrDefault(crossAnnotation.hasKey("pointColor") ? crossAnnotation.getInt("pointColor") : null, Color.RED);
                int pointBorderColor = getValueOrDefault(crossAnnotation.hasKey("pointBorderColor") ? crossAnnotation.getInt("pointBorderColor") : null, Color.RED);
                // The same strokeThickness key is read again as an int to set the point's stroke
                // thickness.
                int pointStrokeThickness = getValueOrDefault(crossAnnotation.hasKey("strokeThickness") ? crossAnnotation.getInt("strokeThickness") : null, 1);
                CPointStyle pointStyle = new CPointStyle(pointColor, pointBorderColor, 5, pointStrokeThickness);

                touchAnnotation.updateStyle(lineStyle);
                touchAnnotation.updatePointStyle(pointStyle);
            }
        }

        if (styleOptions.hasKey("basePriceAnnotation")) {
            ReadableMap basePriceAnnotationMap = styleOptions.getMap("basePriceAnnotation");

            if (basePriceAnnotationMap != null) {
                // These are the same keys and defaults as the cross style, applied to the
                // base-price marker.
                int lineColor = getValueOrDefault(basePriceAnnotationMap.hasKey("lineColor") ? basePriceAnnotationMap.getInt("lineColor") : null, Color.RED);
                float thickness = getValueOrDefault(basePriceAnnotationMap.hasKey("strokeThickness") ? basePriceAnnotationMap.getDouble("strokeThickness") : null, 1.6D).floatValue();
                PenStyle lineStyle = builder
                        .withColor(lineColor)
                        .withThickness(thickness)
                        .withAntiAliasing(true)
                        .build();

                int pointColor = getValueOrDefault(basePriceAnnotationMap.hasKey("pointColor") ? basePriceAnnotationMap.getInt("pointColor") : null, Color.RED);
                int pointBorderColor = getValueOrDefault(basePriceAnnotationMap.hasKey("pointBorderColor") ? basePriceAnnotationMap.getInt("pointBorderColor") : null, Color.RED);
                int pointStrokeThickness = getValueOrDefault(basePriceAnnotationMap.hasKey("strokeThickness") ? basePriceAnnotationMap.getInt("strokeThickness") : null, 1);
                CPointStyle pointStyle = new CPointStyle(pointColor, pointBorderColor, 5, pointStrokeThickness);

                baseAssetPriceAnnotation.updateStyle(lineStyle);
                baseAssetPriceAnnotation.updatePointStyle(pointStyle);
            }
        }

        if (styleOptions.hasKey("gridStyle")) {
            ReadableMap map = styleOptions.getMap("gridStyle");
            // Parsed over a default GridStyle, and the resulting pen is shared by the major grid
            // lines of both axes.
            GridStyle gridStyle = GridStyle.parseGridStyle(map, new GridStyle());

            PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                    .withColor(gridStyle.lineColor)
                    .withThickness(gridStyle.strokeThickness)
                    .build();

            xAxis.setMajorGridLineStyle(penStyle);
            yAxis.setMajorGridLineStyle(penStyle);
        }

        if (zeroLineAnnotation != null && styleOptions.hasKey("zeroLine")) {
            ReadableMap map = styleOptions.getMap("zeroLine");
            LineStyle lineStyle = LineStyle.parseLineStyle(map, new LineStyle());

            // A 15-on, 15-off dash pattern gives the zero line its dashed look.
            PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                    .withColor(lineStyle.lineColor)
                    .withThickness(lineStyle.strokeThickness)
                    .withStrokeDashArray(new float[]{15, 15})
                    .build();

            zeroLineAnnotation.setStroke(penStyle);
        }

        if (styleOptions.hasKey("background")) {
            int color = styleOptions.getInt("background");
            surface.setBackgroundColor(color);
        }

        // With no yAxis key the default AxisStyle is used, so an earlier custom format does not
        // survive a later update.
        AxisStyle yAxisStyle = new AxisStyle();
        if (styleOptions.hasKey("yAxis")) {
            ReadableMap axisMap = styleOptions.getMap("yAxis");
            yAxisStyle = AxisStyle.parseStyle(axisMap, new AxisStyle());
        }
        yAxis.setTextFormatting(yAxisStyle.format);
        yAxis.setLabelProvider(new AxisNumericLabelProviderEx(yAxisStyle.format, MAX_AUTO_TICK_Y_AXIS));
    }

    /**
     * Returns the default only for null. The Integer or Double result is unboxed at the call site.
     */
    public static <T> T getValueOrDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }


    public void onDropViewInstance() {
        // Releases the shared builder set up in the constructor; the manager calls this before the
        // base class drops the view.
        SciChartBuilder.dispose();
    }

    private void setupGestRecognize() {
        // Fall-through is deliberate: down events also set the cross position.
        surface.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    mode = Mode.TOUCH;
                    // Stops parent views from intercepting the gesture while a finger is down; it
                    // is re-enabled on release.
                    surface.setDisableParentsTouch(true);
                    touchAnnotation.show(surface);
                    // falls through: a new touch also moves the cross to the touched point
                case MotionEvent.ACTION_MOVE:
                    touchPoint.set(event.getX(), event.getY());

                    // Converts the touch from view coordinates into the series area's coordinates
                    // before hit testing.
                    surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());

                    for (IRenderableSeries renderableSeries : surface.getRenderableSeries()) {
                        // A vertical slice test matches the data point at the touch's x position
                        // whatever its y. The index is negative when there is no match.
                        renderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);

                        if (hitTestInfo.dataSeriesIndex < 0) continue;

                        // Reads values from the dataSeries field by the hit index. An out-of-range
                        // index is logged and skipped.
                        try {
                            touchAnnotation.update(
                                    dataSeries.getXValues().get(hitTestInfo.dataSeriesIndex),
                                    dataSeries.getYValues().get(hitTestInfo.dataSeriesIndex)
                            );
                            EventHelper.sendEvent(surface.getContext(), surface.getId(), hitTestInfo.dataSeriesIndex);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Any pointer lifting ends touch mode, even if other fingers remain down.
                    // After the cancel event, the cross snaps back and may send a new index.
                    mode = Mode.DEFAULT;
                    EventHelper.sendEventCancel(surface.getContext(), surface.getId());
                    restartTouchAnnotationToBasePosition();
                    surface.setDisableParentsTouch(false);
                    break;
            }
            // Returning true consumes every event, so the surface's own onTouchEvent is never
            // called.
            return true;
        });
    }
}
