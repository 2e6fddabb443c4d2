/*
 * Drives a column chart through the React host and checks the SciChart surface it builds: axis
 * ranges and labels, the fill colour of each column, and the touch events a tap emits. The show
 * helper sets options, then style, then data, and only then calls frame, because axes, tick labels
 * and the palette are read after a layout pass. The fill helper reads the palette provider by
 * reflection, and tap turns a data x into a pixel through the x axis.
 */
package com.prilania.scichartlib.charts;

import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.ColumnChart.ColumnChart;
import com.prilania.scichartlib.charts.ColumnChart.ColumnChartManager;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.scichart.data.model.DoubleRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColumnChartTest {
  /**
   * The colours are set as style options in show, and the tests compare the palette's fill colours
   * against them, so each column state can be told apart.
   */
  private static final int POSITIVE = 0xFF00AA00;
  private static final int NEGATIVE = 0xFFAA0000;
  private static final int SELECTED_POSITIVE = 0xFF00FF00;
  private static final int SELECTED_NEGATIVE = 0xFFFF0000;
  private static final int GRID = 0xFF404040;
  private static final int GOLD = 0xFFFFD700;
  private static final int GOLD_SELECTED = 0xFFFFA500;

  private final ColumnChartManager manager = new ColumnChartManager();
  private ReactHost host;
  private ColumnChart chart;
  private SciChartSurface surface;

  @Before
  public void setUp() {
    host = new ReactHost();
    chart = host.create(manager, 9);
    surface = (SciChartSurface) chart.getChildAt(0);
  }

  private void show(String xType, JavaOnlyArray data) {
    // Six columns on screen is why the first test sees a visible range exactly six columns wide.
    host.set(manager, chart, "options", map("xType", xType, "maxCountColumnOnScreen", 6, "spaceBetweenColumns", 0.6));
    // The columnColors entry ties the key "gold" to a default and a selected colour; a data item
    // uses it by naming that key in its "color" field.
    host.set(manager, chart, "styleOptions", map("gridStyle", map("lineColor", GRID), "xAxis", map("format", "dd.MM"),
        "positiveColumnStyle", map("color", POSITIVE), "negativeColumnStyle", map("color", NEGATIVE),
        "selectedPositiveColumnStyle", map("color", SELECTED_POSITIVE), "selectedNegativeColumnStyle", map("color", SELECTED_NEGATIVE),
        "columnColors", array(map("key", "gold", "defaultColor", GOLD, "selectedColor", GOLD_SELECTED))));
    host.set(manager, chart, "data", data);
    host.frame(chart);
  }

  private void showLabels() {
    // Index 2 holds the zero value, index 5 a negative value, and index 3 gets the "gold" key, so
    // the palette test can hit each colour rule with one data set.
    double[] values = {5, -3, 0, 4, 2, -1, 6, 3};
    JavaOnlyArray data = new JavaOnlyArray();
    for (int i = 0; i < values.length; i++) {
      data.pushMap(i == 3 ? map("label", "L" + i, "value", values[i], "color", "gold") : map("label", "L" + i, "value", values[i]));
    }
    show("label", data);
  }

  private NumericAxis xAxis() {
    return (NumericAxis) surface.getXAxes().get(0);
  }

  /**
   * A down and an up at the same pixel make a tap with no drag; the column value is mapped through
   * the live x axis, so the tap follows the current panning.
   */
  private void tap(double column) {
    float x = xAxis().getCoordinate(column);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x);
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x);
  }

  /**
   * The fill colour of each column in the last render pass, by column index from the first shown.
   */
  private int fill(int column) {
    IRenderableSeries series = surface.getRenderableSeries().get(0);
    XSeriesRenderPassData pass = (XSeriesRenderPassData) series.getCurrentRenderPassData();
    IFillPaletteProvider palette = ReflectionHelpers.getField(series, "paletteProvider");
    // The fill array starts at the first point of the render pass, so the column index is shifted
    // by xPointRange's minimum; if the pass starts at 2, fill(3) reads item 1.
    return palette.getFillColors().getItemsArray()[column - pass.xPointRange.getMin()];
  }

  @Test
  public void showsTheLastColumnsAndSelectsATappedOne() {
    showLabels();
    assertEquals(8, surface.getRenderableSeries().get(0).getDataSeries().getCount());
    // Eight columns with six on screen show columns 2 to 7, each with half a column of margin: 1.5
    // to 7.5.
    assertEquals(new DoubleRange(1.5, 7.5), xAxis().getVisibleRange());
    assertEquals(List.of("L2", "L3", "L4", "L5", "L6", "L7"), xAxis().getTickLabels());
    // Before any tap, the last column (7) is reported as touched, and a cancel event follows as
    // the second event received.
    assertEquals(Map.of("action", "touch", "x", 7), host.named("onChartTouchEvent").get(0).data);
    assertEquals("onChartCancelEvent", host.received.get(1).name);

    // Clearing drops the events from the initial selection, so only the tap's events are counted.
    host.received.clear();
    tap(4);
    assertEquals(Map.of("action", "touch", "x", 4), host.received.get(0).data);
    assertEquals("onChartCancelEvent", host.received.get(1).name);
    assertEquals(1, host.named("onChartTouchEvent").size());
  }

  @Test
  public void newDataReplacesTheColumnsAndTheirPanning() {
    showLabels();
    host.set(manager, chart, "data", array(map("label", "A", "value", 1.0), map("label", "B", "value", 2.0)));
    host.frame(chart);
    assertEquals(1, surface.getRenderableSeries().size());
    assertEquals(2, surface.getRenderableSeries().get(0).getDataSeries().getCount());
    // After a second data set there is still one series and one modifier, so the old ones are
    // replaced rather than stacked.
    assertEquals(1, surface.getChartModifiers().size());
  }

  @Test
  public void thePaletteColoursColumnsByValueKeyAndSelection() {
    showLabels();
    // A value of 0 is filled with the grid line colour, not the positive or negative colour.
    assertEquals(GRID, fill(2));
    assertEquals(GOLD, fill(3));
    assertEquals(POSITIVE, fill(4));
    assertEquals(NEGATIVE, fill(5));
    // Column 7 starts out selected, so it shows the selected positive colour.
    assertEquals(SELECTED_POSITIVE, fill(7));

    tap(3);
    // A new frame is needed before reading fill again, since fill reads the last render pass.
    host.frame(chart);
    assertEquals(GOLD_SELECTED, fill(3));
    // Selecting column 3 gives it the key's selected colour and returns column 7 to its plain
    // positive colour.
    assertEquals(POSITIVE, fill(7));
    tap(5);
    host.frame(chart);
    assertEquals(SELECTED_NEGATIVE, fill(5));
  }

  @Test
  public void dateColumnsAreLabelledWithTheirDates() {
    JavaOnlyArray data = new JavaOnlyArray();
    for (int day = 10; day <= 12; day++) {
      data.pushMap(map("date", "2024-01-" + day + "T00:00:00.0000000+0300", "value", 1.0 * day));
    }
    show("date", data);
    assertEquals(3, xAxis().getTickLabels().size());
    for (int i = 0; i < 3; i++) {
      // The expected label uses the same parse and format helpers instead of a fixed string, since
      // midnight at +0300 can fall on the previous day in another time zone.
      Date date = FormatterHelper.parse(data.getMap(i).getString("date"), chart.DATE_FORMAT);
      assertEquals(FormatterHelper.format(date, "dd.MM"), xAxis().getTickLabels().get(i).toString());
    }
  }

  @Test
  public void yLabelsFollowTheFormatFromStyleOptions() {
    host.set(manager, chart, "options", map("xType", "label"));
    host.set(manager, chart, "styleOptions", map("gridStyle", map("lineColor", GRID), "yAxis", map("format", "0.00")));
    host.set(manager, chart, "data", array(map("label", "A", "value", 3.0), map("label", "B", "value", -2.0),
        map("label", "C", "value", 7.5)));
    host.frame(chart);
    // Values from -2 to 7.5 give ticks 2 apart from -2 to 8, each shown with two decimals by the
    // "0.00" format.
    assertEquals(List.of("-2.00", "0.00", "2.00", "4.00", "6.00", "8.00"), ((NumericAxis) surface.getYAxes().get(0)).getTickLabels());
  }

  @Test
  public void aLoneColumnGetsAZeroCompanionThatCannotBeSelected() {
    show("label", array(map("label", "only", "value", 5.0)));
    // A single item yields two points in the data series: the real column and a zero-valued
    // companion.
    assertEquals(2, surface.getRenderableSeries().get(0).getDataSeries().getCount());
    assertEquals(0, host.last("onChartTouchEvent").data.get("x"));
    host.received.clear();
    // The tap at 0.6 lands nearer the second point than the real column at 0, and no touch event
    // follows, so the companion cannot be selected.
    tap(0.6);
    assertEquals(0, host.named("onChartTouchEvent").size());
  }
}
