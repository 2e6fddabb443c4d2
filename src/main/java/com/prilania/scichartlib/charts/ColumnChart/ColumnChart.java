/*
 * Hosts a SciChart column chart inside an Android view whose data, options and styles arrive as
 * React Native readable maps and arrays. setData turns each array entry into an Item, builds a
 * date- or index-based data series, and attaches a fresh column series and zoom-pan modifier to
 * the inner surface, then selects the last real item. setOptions and setStyleOptions can arrive
 * separately; each reparses its input and reapplies it to the axes, annotations and series. A
 * touch is translated into series-area pixels and checked against column positions cached from the
 * last draw, and a hit selects that column. Selection sends events through EventHelper and
 * triggers a redraw, and during each render pass the palette provider colours every visible column
 * from the shared items, selectedIndex and style fields.
 */
package com.prilania.scichartlib.charts.ColumnChart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.ClipMode;
import com.scichart.charting.Direction2D;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.core.model.IntegerValues;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.RangeClipMode;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.FontStyle;
import com.scichart.drawing.common.IAssetManager2D;
import com.scichart.drawing.common.IRenderContext2D;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidBrushStyle;
import com.scichart.drawing.common.SolidPenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.R;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.ColumnStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.callbacks.EventHelper;
import com.prilania.scichartlib.charts.formatters.DateChartFormatter;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.utils.AxisNumericLabelProvider;
import com.prilania.scichartlib.views.CSciChartSurface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ColumnChart extends SciChartSurface {

    /**
     * Passed to the y axis as its minimal zoom constrain in the constructor.
     */
    private final double MINIMAL_ZOOM_CONSTRAIN = 0.000001;
    /**
     * Used as the x axis text format at build time, and returned by getXFormat whenever the x axis
     * style has no format of its own.
     */
    private final String defaultDateFormat = "dd.MM.yy";
    /**
     * Pattern that FormatterHelper.parse applies to each entry's "date" string in setData, and
     * only when the x type is the date type.
     */
    public final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ";

    private IAxis yAxis;
    private IAxis xAxis;

    private ReadableArray data = null;
    private ReadableMap styleOptions = null;
    private ReadableMap options = null;

    /**
     * The top and bottom lines use Relative coordinates at Y 0 and Y 1, so they sit on the series
     * area edges whatever the visible y range is.
     */
    private HorizontalLineAnnotation topAnnotation;
    private HorizontalLineAnnotation bottomAnnotation;

    /**
     * Keeps its default coordinate mode, so its Y1 of 0 follows the y axis value 0 rather than an
     * edge of the area.
     */
    private HorizontalLineAnnotation yZeroAnnotation;

    /**
     * -1 means nothing is selected; setSelected ignores any negative index. Otherwise it indexes
     * items, which the palette provider compares against the point index it is drawing.
     */
    private int selectedIndex = -1;
    /**
     * Both objects are reused and overwritten on every touch event; touchPoint holds series-area
     * coordinates once it has been translated.
     */
    private final PointF touchPoint = new PointF();
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    private IXyDataSeries dataSeries;
    /**
     * A new instance replaces this one on every setData call, and only this instance caches the
     * pixel positions that touch detection uses.
     */
    private FastColumnRenderableSeriesEx columnSeries;

    private ColumnStyle positiveColumnStyle;
    private ColumnStyle negativeColumnStyle;
    private ColumnStyle selectedPositiveColumnStyle;

    private ColumnStyle selectedNegativeColumnStyle;
    private GridStyle gridStyle;
    private AxisStyle yAxisStyle;

    private AxisStyle xAxisStyle;

    private ColumnColors columnColors;

    /**
     * Defaults that hold until setOptions supplies a map; the label x type makes setData use
     * integer x values and label-based tick text.
     */
    private ColumnOptions columnOptions = new ColumnOptions(0.6f, 6, ColumnOptions.X_TYPE_LABEL);
    /**
     * Parallel to the data series: item i is point i, so hit-test indices and palette indices both
     * read straight from this list.
     */
    private List<Item> items = new ArrayList<>();

    /**
     * Number of real entries, taken before a one-entry list is padded with its extra item.
     */
    Integer realSize;

    /**
     * Chart content lives in the inner CSciChartSurface, which is added as this view's child at
     * the end. SciChartBuilder.init has to run before instance(). Both axes are built here but are
     * only attached to the surface inside setData. setUpXAxisProvider can run this early because
     * columnOptions is a field initializer, which has already run.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ColumnChart(@NonNull Context context) {
        super(context);
        surface = new CSciChartSurface(context);
        surface.setRenderSurface(new RenderSurface(context));

        SciChartBuilder.init(context);
        sciChartBuilder = SciChartBuilder.instance();


        xAxis = sciChartBuilder.newCategoryDateAxis()
                .withMinorDelta(2)
                .withDrawMajorTicks(false)
                .withTextFormatting(defaultDateFormat)
                .build();
        // MinMax clipping keeps panning and zooming within the data extents.
        xAxis.setVisibleRangeLimitMode(RangeClipMode.MinMax);
        setUpXAxisProvider();
        // A grow-by of 0 below and 0.1 above adds 10% headroom over the tallest column and none
        // below.
        yAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0, 0.1)
                .withAutoRangeMode(AutoRange.Always)
                .build();

        yAxis.setMinimalZoomConstrain(MINIMAL_ZOOM_CONSTRAIN);
        yAxis.setVisibleRangeLimitMode(RangeClipMode.MinMax);
        yAxis.setAutoRange(AutoRange.Always);

        yZeroAnnotation = new HorizontalLineAnnotation(context);
        yZeroAnnotation.setY1(0f);

        topAnnotation = new HorizontalLineAnnotation(context);
        topAnnotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        topAnnotation.setY1(0f);

        bottomAnnotation = new HorizontalLineAnnotation(context);
        bottomAnnotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        bottomAnnotation.setY1(1f);

        // All three lines belong to the annotation collection from the start; updateStyle later
        // sets their pens and shows or hides the border pair.
        Collections.addAll(surface.getAnnotations(), yZeroAnnotation, topAnnotation, bottomAnnotation);

        // Each callback returns false and does nothing; the detector is only fed the raw events in
        // the touch listener.
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }
        });

        // Returning false at the end leaves the event unconsumed, so the surface's own handling,
        // including the zoom-pan modifier, still receives it after selection has been checked.
        surface.setOnTouchListener(new View.OnTouchListener() {
            private float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                touchPoint.set(event.getX(), event.getY());
                // Moves the point into the series area's own coordinates, the same space as the
                // xCoords cached in FastColumnRenderableSeriesEx.
                surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());
                for (IRenderableSeries series : surface.getRenderableSeries()) {
                    // Fills hitTestInfo with the point nearest the touch's x; its dataSeriesIndex
                    // is what gets selected when the touch falls near a column.
                    series.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
                    if (columnSeries != null && columnSeries.isInsideTouch(touchPoint)) {
                        setSelected(hitTestInfo.dataSeriesIndex);
                    }
                }


                // Only ACTION_DOWN sets startX, so each move is measured from where the gesture
                // began.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // For example, with startX 100 a move to x 112 gives 12 > 10 and blocks parent
                    // touch handling; holding past 500 ms since the down event does the same even
                    // without moving.
                    if (Math.abs(startX - event.getX()) > OFFSET_BY_X ||
                            event.getEventTime() - event.getDownTime() > DURATION_OF_PRESSING) {
                        surface.setDisableParentsTouch(true);
                    } else {
                        surface.setDisableParentsTouch(false);
                    }
                }

                // Up, cancel and pointer-up each send a cancel event, so the JS side sees the end
                // of every gesture.
                if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                    EventHelper.sendEventCancel(surface.getContext(), surface.getId());
                }

                return false;
            }
        });

        this.setBackgroundColor(Color.TRANSPARENT);
        this.addView(surface);
    }

    /**
     * Stores the map and reparses it straight away; a null map leaves the current column options
     * as they are.
     */
    public void setOptions(ReadableMap options) {
        this.options = options;
        updateOptions();
    }

    /**
     * Stores the map and rebuilds every style from it at once.
     */
    public void setStyleOptions(ReadableMap styleOptions) {
        this.styleOptions = styleOptions;
        updateStyle();
    }


    //TODO: Можно отдельно сделать другие стили
    private void updateStyle() {
        // Every style field is reset to a fresh default first, so a key missing from a later
        // styleOptions map returns that part to its default instead of keeping the earlier value.
        if (surface != null) {
            surface.setTheme(R.style.Transparent);
        }

        this.gridStyle = new GridStyle();
        this.positiveColumnStyle = new ColumnStyle();
        this.negativeColumnStyle = new ColumnStyle();
        this.selectedPositiveColumnStyle = new ColumnStyle();
        this.selectedNegativeColumnStyle = new ColumnStyle();
        this.yAxisStyle = new AxisStyle();
        this.xAxisStyle = new AxisStyle();
        this.columnColors = new ColumnColors();

        if (styleOptions != null && styleOptions.hasKey("gridStyle")) {
            gridStyle = GridStyle
                    .parseGridStyle(styleOptions.getMap("gridStyle"), new GridStyle());
        }

        surface.setBackgroundColor(gridStyle.background);

        // One pen is shared by the major grid lines on both axes and by all three horizontal
        // annotations.
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                .withColor(gridStyle.lineColor)
                .withThickness(gridStyle.strokeThickness)
                .build();

        xAxis.setMajorGridLineStyle(penStyle);
        yAxis.setMajorGridLineStyle(penStyle);

        yZeroAnnotation.setStroke(penStyle);
        topAnnotation.setStroke(penStyle);
        bottomAnnotation.setStroke(penStyle);

        topAnnotation.setIsHidden(!gridStyle.topBorder);
        bottomAnnotation.setIsHidden(!gridStyle.bottomBorder);

        // Thickness 0 when the frame is off, so the border style is still set but draws nothing
        // visible.
        PenStyle strokeBorder = new PenStyleBuilder.SolidPenStyleBuilder(this.surface.getContext())
                .withColor(gridStyle.frameColor)
                .withThickness(
                        gridStyle.isFrameShow() ? gridStyle.frameStrokeThickness : 0
                ).build();

        yAxis.setDrawMajorGridLines(gridStyle.showHorizontalGridLine);

        surface.setRenderableSeriesAreaBorderStyle(strokeBorder);

        if (styleOptions != null && styleOptions.hasKey("positiveColumnStyle")) {
            positiveColumnStyle = ColumnStyle
                    .parseColumnStyle(styleOptions.getMap("positiveColumnStyle"), new ColumnStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("negativeColumnStyle")) {
            negativeColumnStyle = ColumnStyle
                    .parseColumnStyle(styleOptions.getMap("negativeColumnStyle"), new ColumnStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("selectedPositiveColumnStyle")) {
            selectedPositiveColumnStyle = ColumnStyle
                    .parseColumnStyle(styleOptions.getMap("selectedPositiveColumnStyle"), new ColumnStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("selectedNegativeColumnStyle")) {
            selectedNegativeColumnStyle = ColumnStyle
                    .parseColumnStyle(styleOptions.getMap("selectedNegativeColumnStyle"), new ColumnStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("yAxis")) {
            yAxisStyle = AxisStyle.parseStyle(styleOptions.getMap("yAxis"), new AxisStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("xAxis")) {
            xAxisStyle = AxisStyle.parseStyle(styleOptions.getMap("xAxis"), new AxisStyle());
        }

        if (styleOptions != null && styleOptions.hasKey("columnColors")) {
            columnColors = ColumnColors.parse(styleOptions.getArray("columnColors"), columnColors);
        }

        // Gives the whole series a base positive colour; the palette provider then overrides fill
        // and stroke point by point.
        if (columnSeries != null) {
            PenStyle colorStyle = new PenStyleBuilder.SolidPenStyleBuilder(this.surface.getContext())
                    .withColor(positiveColumnStyle.color)
                    .build();

            columnSeries.setStrokeStyle(colorStyle);
            columnSeries.setFillBrushStyle(new SolidBrushStyle(positiveColumnStyle.color));
        }

        if (yAxis != null) {
            // Only the hide case is handled here; nothing in this method sets the axis back to
            // visible.
            if (yAxisStyle.isHide) {
                yAxis.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(yAxisStyle.getFormat())) {
                yAxis.setTextFormatting(yAxisStyle.getFormat());
            }

            FontStyle fontStyle = yAxisStyle.textStyle.getFontStyle(this.surface.getContext());
            yAxis.setTickLabelStyle(fontStyle);
        }

        if (xAxis != null) {
            // Read as an int colour and applied as a 2-pixel pen to both the minor and major ticks
            // of the x axis.
            if (styleOptions != null && styleOptions.hasKey("xAxisTickLintColor")) {
                Integer xAxisColor = styleOptions.getInt("xAxisTickLintColor");
                SolidPenStyle solidPen = new SolidPenStyle(xAxisColor, true, 2f, null);
                xAxis.setMinorTickLineStyle(solidPen);
                xAxis.setMajorTickLineStyle(solidPen);
            }

            if (xAxisStyle.isHide) {
                xAxis.setVisibility(View.GONE);
            }

            FontStyle fontStyle = yAxisStyle.textStyle.getFontStyle(this.surface.getContext());
            xAxis.setTickLabelStyle(fontStyle);
        }

        // Runs after the individual settings above, so anything applyStyleToAxis sets takes
        // precedence over them.
        if (xAxis != null && xAxisStyle != null) {
            AxisStyle.applyStyleToAxis(xAxis, xAxisStyle);
        }

        if (yAxis != null && yAxisStyle != null) {
            AxisStyle.applyStyleToAxis(yAxis, yAxisStyle);
        }
    }

    /**
     * Shows only the last N columns, where N is the max count on screen, and enables pan only when
     * there are more. With 10 entries and N 6 the range is 3.5 to 9.5, so columns 4 to 9 fill the
     * view and pan is on. With 3 entries the range is -3.5 to 2.5 and pan stays off. It counts
     * data, the raw array, so a padding item is not included. The half-unit offsets put each
     * column's centre inside the range with half a slot of room at the edges.
     */
    private void applyOptions() {
        if (columnSeries != null && columnSeries.getDataSeries() != null && columnOptions != null) {
            isEnablePan = data.size() > columnOptions.getMaxCountColumnOnScreen();

            DoubleRange visibleRange = new DoubleRange(data.size() - columnOptions.getMaxCountColumnOnScreen() - 0.5d, data.size() - 0.5d);

            // A zero grow-by keeps the visible range exactly as computed instead of padding it.
            xAxis.setGrowBy(new DoubleRange(0d, 0d));
            xAxis.setAutoRange(AutoRange.Once);
            xAxis.setVisibleRange(visibleRange);

            // The zoom-pan group that setData installs is always the first modifier, so index 0
            // switches pan on or off.
            if (surface.getChartModifiers() != null && !surface.getChartModifiers().isEmpty()) {
                surface.getChartModifiers().get(0).setIsEnabled(isEnablePan);
            }
        }
    }

    /**
     * Each parse falls back to the current columnOptions. The label provider is rebuilt because
     * the x type decides which provider the axis gets.
     */
    private void updateOptions() {
        if (options != null) {
            columnOptions = ColumnOptions.parse(options, columnOptions);
            setUpXAxisProvider();
            if (columnSeries != null) {
                columnSeries.setDataPointWidth(columnOptions.spaceBetweenColumns);
            }
            this.applyOptions();
        }
    }

    /**
     * Read by setData when it builds the zoom-pan modifier, which happens before applyOptions
     * recomputes it from the new data size.
     */
    private boolean isEnablePan = true;

    /**
     * In milliseconds, measured from the gesture's down time.
     */
    private int DURATION_OF_PRESSING = 500; // время через которое прекращается скролл вью
    /**
     * In pixels along x, measured from the ACTION_DOWN position.
     */
    private int OFFSET_BY_X = 10; // расстояние между touches после которого прекращается скролл вью
    private CSciChartSurface surface;
    private SciChartBuilder sciChartBuilder;
    private GestureDetector gestureDetector;

    // SET DATA TO CHART
    public void setData(@NonNull ReadableArray data) {
        // Earlier items and points are dropped first, so every call fully replaces the data
        // instead of appending to it.
        this.data = data;
        this.items.clear();

        if (dataSeries != null) {
            dataSeries.clear();
        }

        for (int i = 0; i < this.data.size(); i++) {
            final String date;
            final Double value;
            final String label;
            final String color;

            final ReadableMap map = this.data.getMap(i);

            date = map.hasKey("date") ? map.getString("date") : null;
            // Missing keys default to value 0, an empty label and no colour, so an entry with no
            // fields still becomes a column of height 0.
            value = map.hasKey("value") ? map.getDouble("value") : 0;
            label = map.hasKey("label") ? map.getString("label") : "";
            color = map.hasKey("color") ? map.getString("color") : null;

            if (columnOptions.getXType().equals(ColumnOptions.X_TYPE_DATE)) {
                items.add(new Item(FormatterHelper.parse(date, DATE_FORMAT), value, i, label, color));
            } else {
                items.add(new Item(null, value, i, label, color));
            }
        }

        realSize = items.size();
        // A single entry gets a second point at index 1 with value 0, the same date and selectable
        // false, so the series holds two points and the extra one can never be selected.
        if (items.size() == 1) {
            items.add(new Item(items.get(0).date, 0d, 1, "", null, false));
        }


        if (columnOptions.getXType().equals(ColumnOptions.X_TYPE_DATE)) {
            dataSeries = sciChartBuilder
                    .newXyDataSeries(Date.class, Double.class)
                    .build();

            // Dates are appended in input order and may be unsorted; the integer branch appends
            // indices that already rise 0, 1, 2 and so on.
            dataSeries.setAcceptsUnsortedData(true);

            for (int i = 0; i < items.size(); i++) {
                dataSeries.append(items.get(i).date, items.get(i).value);
            }

        } else {
            // In label mode at most 6 ticks are drawn and none are culled, so each tick
            // formatLabel resolves keeps its label.
            xAxis.setMaxAutoTicks(6);
            xAxis.setIsLabelCullingEnabled(false);

            dataSeries = sciChartBuilder
                    .newXyDataSeries(Integer.class, Double.class)
                    .build();

            for (int i = 0; i < items.size(); i++) {
                dataSeries.append(items.get(i).index, items.get(i).value);
            }
        }


        columnSeries = new FastColumnRenderableSeriesEx();
        // The palette provider works out the colour of every point on each render pass, so
        // selection changes show up after an invalidate.
        columnSeries.setPaletteProvider(new ColumnsPaletteProvider());
        columnSeries.setDataSeries(dataSeries);
        columnSeries.setDataPointWidth(columnOptions.spaceBetweenColumns);

        surface.setHorizontalScrollBarEnabled(true);
        xAxis.setVisibleRangeLimitMode(RangeClipMode.MinMax);


        // The suspender batches every surface change below into a single redraw; the axes are
        // added only when the surface has none yet.
        UpdateSuspender.using(this.surface, new Runnable() {
            @Override
            public void run() {
                if (surface.getYAxes().size() == 0) {
                    Collections.addAll(surface.getYAxes(), yAxis);
                }
                if (surface.getXAxes().size() == 0) {
                    Collections.addAll(surface.getXAxes(), xAxis);
                }

                // The series and zoom-pan group of earlier data are replaced, so the group stays
                // the first and only modifier.
                surface.getRenderableSeries().clear();
                surface.getChartModifiers().clear();
                Collections.addAll(surface.getRenderableSeries(), columnSeries);
                Collections.addAll(surface.getChartModifiers(),
                        sciChartBuilder.newModifierGroup()
                                .withZoomPanModifier()
                                .withXyDirection(Direction2D.XDirection).withIsEnabled(isEnablePan)
                                .withClipModeX(ClipMode.ClipAtExtents)
                                .build()
                                .build());

                // Passing true forces the selection event even when the last index is already
                // selected; empty data leaves the selection as it was.
                if (realSize > 0) {
                    setSelected(realSize - 1, true);
                }
            }
        });


        // This must run after columnSeries is attached, because applyOptions does nothing until
        // the series and its data series exist. That check is also what keeps data non-null when
        // data.size() is read there.
        this.applyOptions();
        if (surface != null) {
            surface.invalidateElement();
        }
    }

    private void setSelected(int selectedIndex) {
        setSelected(selectedIndex, false);
    }

    /**
     * It returns early when the index is already selected and not forced, or when it is negative.
     * The padding item is skipped because it is not selectable. On a hit it stores the index,
     * sends the selection event, redraws so the palette recolours, and then sends a cancel event.
     */
    private void setSelected(int selectedIndex, boolean invalid) {
        if (this.selectedIndex == selectedIndex && !invalid || selectedIndex < 0) {
            return;
        }

        final Item item = items.get(selectedIndex);
        if (item != null && item.selectable) {
            this.selectedIndex = selectedIndex;
            EventHelper.sendEvent(surface.getContext(), surface.getId(), this.selectedIndex);
            surface.invalidateElement();
            EventHelper.sendEventCancel(surface.getContext(), surface.getId());
        }
    }


    /**
     * Clears the data reference and disposes the shared SciChartBuilder; the constructor calls
     * init again before using it.
     */
    public void onDropViewInstance() {
        data = null;
        SciChartBuilder.dispose();
    }

    /**
     * One chart point: date is used only in date mode, index is the x value in label mode, and
     * color is a key into columnColors.mapColors.
     */
    public class Item {
        Date date;
        Double value;
        String label;
        String color;
        Integer index;
        Boolean selectable;

        public Item(Date date, Double value, Integer index, String label, String color) {
            this(date, value, index, label, color, true);
        }

        public Item(Date date, Double value, Integer index, String label, String color, Boolean selectable) {
            this.date = date;
            this.value = value;
            this.index = index;
            this.label = label;
            this.color = color;
            this.selectable = selectable;
        }
    }

    /**
     * Read each time a label is formatted, so a later x axis style format change applies without
     * rebuilding the provider.
     */
    public String getXFormat() {
        return (xAxisStyle != null && !TextUtils.isEmpty(xAxisStyle.getFormat())) ?
                xAxisStyle.getFormat() : defaultDateFormat;
    }

    /**
     * In date mode dates are formatted with the current getXFormat. In label mode only whole
     * values inside the item range get text: 2.0 gives items[2].label, while 2.5, -1 or
     * items.size() give an empty string.
     */
    private void setUpXAxisProvider() {
        final DateChartFormatter provider = new DateChartFormatter(defaultDateFormat) {
            @Override
            public String formatDate(Date serializedDate) {
                return FormatterHelper.format(serializedDate, getXFormat());
            }
        };

        xAxis.setLabelProvider(
                columnOptions.getXType().equals(ColumnOptions.X_TYPE_DATE) ?
                        provider.getProvider() :
                        new AxisNumericLabelProvider(getXFormat(), true) {
                            @Override
                            public CharSequence formatLabel(double value) {
                                String label = "";

                                if (value < 0 || value >= items.size()) {
                                    return label;
                                }

                                int dataIndex = (int) value;
                                if (value == dataIndex) {
                                    final Item item = items.get(dataIndex);
                                    if (item != null) {
                                        label = item.label;
                                    }
                                }

                                return label;
                            }
                        }
        );
    }


    /**
     * After every draw it keeps the column pixel width, the x and y pixel coordinates and the zero
     * line; isInsideTouch returns false until the first draw has filled them.
     */
    static class FastColumnRenderableSeriesEx extends FastColumnRenderableSeries {

        float columnPixelWidth;
        float[] xCoords;
        float[] yCoords;
        float zeroLineCoord;

        @Override
        protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
            super.internalDraw(renderContext, assetManager, renderPassData);

            final ColumnRenderPassData seriesRenderPassData = (ColumnRenderPassData) renderPassData;
            columnPixelWidth = seriesRenderPassData.columnPixelWidth;
            xCoords = seriesRenderPassData.xCoords.getItemsArray();
            yCoords = seriesRenderPassData.yCoords.getItemsArray();
            zeroLineCoord = seriesRenderPassData.zeroLineCoord;
        }

        public boolean isInsideTouch(PointF touchPoint) {
            if (xCoords == null || yCoords == null || xCoords.length <= 0 || yCoords.length <= 0) {
                return false;
            }

            // The accepted band reaches 1.5 column widths from each centre: with a width of 20
            // pixels a touch counts when its x is within 30 pixels of any column.
            final float radius = columnPixelWidth + (columnPixelWidth / 2);

            for (int i = 0; i < xCoords.length; i++) {
                if (touchPoint.x > xCoords[i] - radius && touchPoint.x < xCoords[i] + radius) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Recomputes fill and stroke colours for the points of the current render pass. Slot i of the
     * arrays belongs to data point xPointRange.getMin() + i, which is also the index into items.
     * Per-item colours and their selected variants apply only to positive values. Otherwise the
     * selected column takes the selected positive or negative colour, and an unselected zero value
     * is drawn in the grid line colour.
     */
    private class ColumnsPaletteProvider extends PaletteProviderBase<FastColumnRenderableSeries> implements IFillPaletteProvider, IStrokePaletteProvider {

        private final IntegerValues colors = new IntegerValues();
        private final IntegerValues strokeColors = new IntegerValues();

        protected ColumnsPaletteProvider() {
            super(FastColumnRenderableSeries.class);
        }

        @Override
        public void update() {
            final XSeriesRenderPassData currentRenderPassData = (XSeriesRenderPassData) renderableSeries.getCurrentRenderPassData();
            final int pointsCount = currentRenderPassData.pointsCount();

            // Both arrays are resized to the pass's point count before the loop writes one entry
            // per visible point.
            colors.setSize(pointsCount);
            strokeColors.setSize(pointsCount);

            final int[] colorsArr = colors.getItemsArray();
            final int[] strokeColorsArr = strokeColors.getItemsArray();

            for (int i = 0; i < currentRenderPassData.xValues.size(); i++) {
                final int index = currentRenderPassData.xPointRange.getMin() + i;
                // Positive and negative are both false for a value of exactly 0; a selected zero
                // column then falls through to the selected negative colour.
                final boolean isPositive = (Double) dataSeries.getYValues().get(index) > 0d;
                final boolean isNegative = (Double) dataSeries.getYValues().get(index) < 0d;

                // TODO: если цвет задан для ячейки то берется он. Потом нужно настроить что бы зависил от цвета и позитив или негатив было
                Item item = ColumnChart.this.items.get(index);
                ColumnColorValue colorStyle = null;
                if (!TextUtils.isEmpty(item.color)) {
                    colorStyle = ColumnChart.this.columnColors.mapColors.get(item.color);
                }

                if (index == selectedIndex) {
                    if (colorStyle != null && isPositive) {
                        strokeColorsArr[i] = colorStyle.getSelectedStrokeColor();
                        colorsArr[i] = colorStyle.getSelectedColor();
                    } else {
                        colorsArr[i] = isPositive ? ColumnChart.this.selectedPositiveColumnStyle.getColor() : ColumnChart.this.selectedNegativeColumnStyle.getColor();
                        strokeColorsArr[i] = 0;
                    }
                } else {

                    if (colorStyle != null && isPositive) {
                        strokeColorsArr[i] = colorStyle.getDefaultStrokeColor();
                        colorsArr[i] = colorStyle.getDefaultColor();
                    } else {
                        strokeColorsArr[i] = 0;
                        if (isPositive) {
                            colorsArr[i] = ColumnChart.this.positiveColumnStyle.getColor();
                        } else if (isNegative) {
                            colorsArr[i] = ColumnChart.this.negativeColumnStyle.getColor();
                        } else {
                            colorsArr[i] = ColumnChart.this.gridStyle.lineColor;
                        }

                    }
                }

            }
        }

        /**
         * Returns the same array that update filled for the current pass.
         */
        @Override
        public IntegerValues getFillColors() {
            return colors;
        }

        @Override
        public IntegerValues getStrokeColors() {
            return strokeColors;
        }
    }
}
