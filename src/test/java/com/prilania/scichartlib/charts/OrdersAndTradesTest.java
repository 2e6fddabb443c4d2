/*
 * Checks the order and trade annotations that line and candlestick charts draw from props, plus
 * hiding the y labels on a candlestick chart. Each chart is built with shared style options,
 * including a "buy" line colour, then filled with data and framed. The at helper collects
 * annotations of one type whose Y1 equals a given price, which is how each test finds the line and
 * texts of one order or trade. Later prop updates replace earlier annotations, and the tests check
 * both the new ones and what is removed.
 */
package com.prilania.scichartlib.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.CandlestickChart.CandlestickChart;
import com.prilania.scichartlib.charts.CandlestickChart.CandlestickChartManager;
import com.prilania.scichartlib.charts.LineChart.LineChart;
import com.prilania.scichartlib.charts.LineChart.LineChartManager;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.annotations.TextAnnotation;
import com.scichart.charting.visuals.axes.NumericAxis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersAndTradesTest {
  private static final int BUY = 0xFF00AA00;

  private ReactHost host;

  @Before
  public void setUp() {
    host = new ReactHost();
  }

  private static Object styleOptions() {
    return map("theme", "light", "gridStyle", map("lineColor", 0xFF404040), "yAxis", map("format", "0.00"),
        "chartLinesStyle", map("buy", (double) BUY));
  }

  private LineChart lineChart(LineChartManager manager) {
    LineChart chart = host.create(manager, 3);
    host.set(manager, chart, "styleOptions", styleOptions());
    JavaOnlyArray data = new JavaOnlyArray();
    for (int i = 0; i < 5; i++) {
      data.pushMap(map("time", LineChartTest.time(i), "end", 100.0 + i));
    }
    host.set(manager, chart, "data", data);
    host.frame(chart);
    return chart;
  }

  /**
   * Setting options may be passed before the data to check that their effect does not depend on
   * call order.
   */
  private CandlestickChart candlestickChart(CandlestickChartManager manager, Object settingOptionsBeforeData) {
    CandlestickChart chart = host.create(manager, 4);
    // One set call here sets two props: periodType and styleOptions.
    host.set(manager, chart, "periodType", map("periodType", "1h"), "styleOptions", styleOptions());
    if (settingOptionsBeforeData != null) {
      host.set(manager, chart, "settingOptions", settingOptionsBeforeData);
    }
    JavaOnlyArray data = new JavaOnlyArray();
    // Forty hourly bars with values 100 to 139 are enough to put older bars out of the initial
    // view.
    for (int hour = 0; hour < 40; hour++) {
      data.pushMap(CandlestickChartTest.bar(hour, 100 + hour));
    }
    host.set(manager, chart, "data", data);
    host.frame(chart);
    return chart;
  }

  private static SciChartSurface surface(SciChartSurface chart) {
    return (SciChartSurface) chart.getChildAt(0);
  }

  private static <T extends AnnotationBase> List<T> at(SciChartSurface chart, Class<T> type, double price) {
    List<T> found = new ArrayList<>();
    for (AnnotationBase annotation : surface(chart).getAnnotations()) {
      // The instanceof check skips annotations whose Y1 is not a Double; exact equality works
      // since each test sets the prices it then looks for.
      if (type.isInstance(annotation) && annotation.getY1() instanceof Double && (Double) annotation.getY1() == price) {
        found.add(type.cast(annotation));
      }
    }
    return found;
  }

  @Test
  public void ordersDrawPriceLinesGlyphsAndText() {
    LineChartManager manager = new LineChartManager();
    LineChart chart = lineChart(manager);
    host.set(manager, chart, "activeOrders", array(
        map("Price", 104.0, "Text", "Buy 10", "ColorName", "buy", "Dashed", true, "UnderLine", true),
        map("Price", 101.0, "Text", "", "ColorName", "unknown")));

    HorizontalLineAnnotation buyLine = at(chart, HorizontalLineAnnotation.class, 104.0).get(0);
    assertEquals(BUY, buyLine.getStroke().color);
    assertNotNull(buyLine.getStroke().strokeDashArray);
    List<TextAnnotation> buyTexts = at(chart, TextAnnotation.class, 104.0);
    // A dashed, underlined order gives three texts at its price: two glyphs set in a font other
    // than the default, then the order text last.
    assertEquals(3, buyTexts.size());
    assertEquals("Buy 10", buyTexts.get(2).getText());
    for (TextAnnotation glyph : buyTexts.subList(0, 2)) {
      assertTrue(glyph.getFontStyle().typeface != null && glyph.getFontStyle().typeface != Typeface.DEFAULT);
    }
    HorizontalLineAnnotation otherLine = at(chart, HorizontalLineAnnotation.class, 101.0).get(0);
    // A ColorName with no match falls back to black, and without "Dashed" the stroke has no dash
    // array.
    assertEquals(Color.BLACK, otherLine.getStroke().color);
    assertNull(otherLine.getStroke().strokeDashArray);
    assertEquals(2, at(chart, TextAnnotation.class, 101.0).size());

    host.set(manager, chart, "activeOrders", array(map("Price", 102.0, "ColorName", "secondaryColor")));
    // A new order list removes every annotation of the old orders.
    assertTrue(at(chart, HorizontalLineAnnotation.class, 104.0).isEmpty());
    assertTrue(at(chart, TextAnnotation.class, 101.0).isEmpty());
    // "secondaryColor" maps to 0xFF8E8E8E, and an order with no ColorName gets 0xFF007AFF.
    assertEquals(0xFF8E8E8E, at(chart, HorizontalLineAnnotation.class, 102.0).get(0).getStroke().color);
    assertEquals(0xFF007AFF, lineColorOfAnOrderWithoutColorName(manager, chart));
    host.set(manager, chart, "activeOrders", null);
    // Setting the orders to null removes the last order's line too.
    assertTrue(at(chart, HorizontalLineAnnotation.class, 102.5).isEmpty());
  }

  private int lineColorOfAnOrderWithoutColorName(LineChartManager manager, LineChart chart) {
    host.set(manager, chart, "activeOrders", array(map("Price", 102.5)));
    return at(chart, HorizontalLineAnnotation.class, 102.5).get(0).getStroke().color;
  }

  @Test
  public void anOrderAtTheEdgeWidensThePriceRange() {
    LineChartManager manager = new LineChartManager();
    LineChart chart = lineChart(manager);
    NumericAxis yAxis = (NumericAxis) surface(chart).getYAxes().get(0);
    double max = yAxis.getVisibleRange().getMaxAsDouble();
    double span = max - yAxis.getVisibleRange().getMinAsDouble();
    host.set(manager, chart, "activeOrders", array(map("Price", 102.0), map("Price", max)));
    // An order at the top of the visible range lifts the maximum by at least 12% of the old span;
    // with a span of 4, the new maximum is at least 0.48 higher.
    assertTrue(yAxis.getVisibleRange().getMaxAsDouble() >= max + 0.12 * span);
  }

  @Test
  public void tradesMarkTheirBarAndShowWhileItIsInView() {
    CandlestickChartManager manager = new CandlestickChartManager();
    CandlestickChart chart = candlestickChart(manager, null);
    host.set(manager, chart, "historyTrades", array(
        map("Price", 120.0, "Date", CandlestickChartTest.time(20), "ColorName", "buy"),
        map("Price", 105.0, "Date", CandlestickChartTest.time(2), "ColorName", "primaryColor", "UnderLine", true)));
    List<TextAnnotation> inView = at(chart, TextAnnotation.class, 120.0);
    List<TextAnnotation> older = at(chart, TextAnnotation.class, 105.0);
    assertEquals(2, inView.size());
    assertEquals(2, older.size());
    // The trade dated time(20) is placed at x 21 and the one dated time(2) at x 3; each trade gets
    // two texts, the second in the trade's colour.
    assertEquals(21.0, inView.get(0).getX1());
    assertEquals(BUY, inView.get(1).getFontStyle().textColor);
    assertEquals(3.0, older.get(0).getX1());
    assertFalse(inView.get(0).isHidden());
    // Only the trade whose bar is in view is shown; the older one starts hidden.
    assertTrue(older.get(0).isHidden());

    SciChartSurface surface = surface(chart);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, 0);
    // Dragging right in steps of 20 pixels pans back to the older bars, and both texts of the
    // older trade show.
    for (int x = 20; x <= 400; x += 20) {
      ReactHost.touch(surface, MotionEvent.ACTION_MOVE, x);
    }
    ReactHost.touch(surface, MotionEvent.ACTION_UP, 400);
    assertFalse(older.get(0).isHidden());
    assertFalse(older.get(1).isHidden());
  }

  @Test
  public void settingOptionsBeforeOrAfterDataHideTheYLabels() {
    CandlestickChartManager manager = new CandlestickChartManager();
    CandlestickChart before = candlestickChart(manager, map("yAxisVisible", false));
    CandlestickChart after = candlestickChart(manager, null);
    // The labels checked are those of the second y axis, at index 1.
    assertFalse(((NumericAxis) surface(after).getYAxes().get(1)).getTickLabels().isEmpty());
    host.set(manager, after, "settingOptions", map("yAxisVisible", false));
    host.frame(after);
    assertTrue(((NumericAxis) surface(before).getYAxes().get(1)).getTickLabels().isEmpty());
    // Hiding the y labels works whether the option arrives before the data or after it and a
    // frame.
    assertTrue(((NumericAxis) surface(after).getYAxes().get(1)).getTickLabels().isEmpty());
  }
}
