/*
 * Drives a line chart through the React host with five closing values one minute apart, then
 * checks the data series, the y axis, the last-value marker and touch handling. Setup sets style
 * first and data after, then calls frame so that axes and labels exist before any test reads them.
 * Tests send raw motion events at pixels taken from the x axis and read what the host receives:
 * touch, cancel and selection events. Other tests reach the annotations and series on the surface
 * by their type or index.
 */
package com.prilania.scichartlib.charts;

import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.LineChart.LineChart;
import com.prilania.scichartlib.charts.LineChart.LineChartManager;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.data.model.IRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineChartTest {
  private static final double[] ENDS = {101.5, 102.25, 100.75, 103.0, 102.5};
  /**
   * Android packs the pointer index into the action's index bits, so this is the pointer-down
   * action for the second finger (index 1).
   */
  private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

  private final LineChartManager manager = new LineChartManager();
  private ReactHost host;
  private LineChart chart;
  private SciChartSurface surface;

  /**
   * %02d pads the minute to two digits, so time(5) gives "10:05"; the order tests reuse this to
   * build line data.
   */
  static String time(int minute) {
    return String.format("2024-01-10T10:%02d:00.000+0300", minute);
  }

  @Before
  public void setUp() {
    host = new ReactHost();
    chart = host.create(manager, 7);
    surface = (SciChartSurface) chart.getChildAt(0);
    host.set(manager, chart, "styleOptions", map("theme", "dark", "lineColor", "#FF2E7D32", "strokeThickness", 2.0,
        "gridStyle", map("lineColor", 0xFF404040), "xAxis", map("format", "HH:mm"), "yAxis", map("format", "0.00"),
        "pointSelectionStyle", map("lineColor", 0xFF00FF00), "selectedPositivePaletteColor", 0xFF00AA00,
        "lastMarkerStyle", map("enable", true)));
    JavaOnlyArray data = new JavaOnlyArray();
    for (int i = 0; i < ENDS.length; i++) {
      data.pushMap(map("time", time(i), "end", ENDS[i]));
    }
    host.set(manager, chart, "data", data);
    host.frame(chart);
  }

  private IXyDataSeries<?, ?> series(int index) {
    // Index 1 holds the line of end values and index 2 the second line used during a period
    // selection; tests also check the count of index 0.
    return (IXyDataSeries<?, ?>) surface.getRenderableSeries().get(index).getDataSeries();
  }

  private NumericAxis axis(boolean x) {
    return (NumericAxis) (x ? surface.getXAxes() : surface.getYAxes()).get(0);
  }

  private float x(int point) {
    return axis(true).getCoordinate(point);
  }

  private AxisMarkerAnnotation lastMarker() {
    for (AnnotationBase annotation : surface.getAnnotations()) {
      if (annotation instanceof AxisMarkerAnnotation) {
        return (AxisMarkerAnnotation) annotation;
      }
    }
    // Failing with a message here makes a missing marker easy to tell apart from a null pointer
    // later in the test.
    throw new AssertionError("no last-value marker");
  }

  @Test
  public void showsTheDataAndReportsTouches() {
    IXyDataSeries<?, ?> line = series(1);
    assertEquals(5, line.getCount());
    for (int i = 0; i < ENDS.length; i++) {
      assertEquals(ENDS[i], line.getYValues().getDoubleValue(i), 0);
      // X values must rise strictly from one point to the next, as consecutive minutes do.
      assertTrue(i == 0 || line.getXValues().getDoubleValue(i) > line.getXValues().getDoubleValue(i - 1));
    }
    IRange yRange = axis(false).getVisibleRange();
    // The visible y range must extend past both the lowest (100.75) and highest (103.0) end value.
    assertTrue(yRange.getMinAsDouble() < 100.75 && yRange.getMaxAsDouble() > 103.0);
    assertFalse(axis(false).getTickLabels().isEmpty());
    for (CharSequence label : axis(false).getTickLabels()) {
      assertTrue(label.toString(), label.toString().trim().matches("\\d+\\.\\d\\d"));
    }
    assertFalse(lastMarker().isHidden());
    // The marker sits at the last end value, 102.5.
    assertEquals(102.5, (double) lastMarker().getY1(), 0);

    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x(2));
    // A move of three pixels stays on point 2; only two touch events arrive, one per point
    // reached, and the up adds one cancel event.
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, x(2) + 3);
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, x(3));
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x(3));
    assertEquals(2, host.named("onChartTouchEvent").size());
    assertEquals(Map.of("action", "touch", "x", 2), host.named("onChartTouchEvent").get(0).data);
    assertEquals(3, host.named("onChartTouchEvent").get(1).data.get("x"));
    assertEquals(1, host.named("onChartCancelEvent").size());
  }

  @Test
  public void twoFingersSelectAPeriodAndSplitTheLine() {
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x(1));
    // The second finger goes down at x(3) while the first stays at x(1), which yields a
    // doubleTouch selection from 1 to 3.
    ReactHost.touch(surface, POINTER_1_DOWN, x(1), x(3));
    assertEquals(Map.of("action", "doubleTouch", "x1", 1, "x2", 3), host.last("onChartSelectionEvent").data);
    BoxAnnotation box = null;
    for (AnnotationBase annotation : surface.getAnnotations()) {
      // The loop keeps the last BoxAnnotation on the surface, which marks the selected period.
      box = annotation instanceof BoxAnnotation ? (BoxAnnotation) annotation : box;
    }
    assertFalse(box.isHidden());
    assertEquals(1, box.getX1());
    assertEquals(3, box.getX2());
    // The main line keeps the selected span, the other line everything but its inside.
    IXyDataSeries<?, ?> main = series(1);
    IXyDataSeries<?, ?> alt = series(2);
    assertTrue(Double.isNaN(main.getYValues().getDoubleValue(0)));
    for (int i = 1; i <= 3; i++) {
      assertEquals(ENDS[i], main.getYValues().getDoubleValue(i), 0);
    }
    for (int i = 0; i < ENDS.length; i++) {
      // The second line is NaN only at index 2, strictly inside the span 1 to 3, so the two lines
      // meet at the span's edges.
      assertEquals(i == 2, Double.isNaN(alt.getYValues().getDoubleValue(i)));
    }

    ReactHost.touch(surface, MotionEvent.ACTION_POINTER_UP, x(1), x(3));
    // Lifting both fingers hides the box, empties the second line and restores every value on the
    // main line.
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x(3));
    assertTrue(box.isHidden());
    assertEquals(0, alt.getCount());
    for (int i = 0; i < ENDS.length; i++) {
      assertEquals(ENDS[i], main.getYValues().getDoubleValue(i), 0);
    }
  }

  @Test
  public void addItemAppendsANewerPointAndUpdatesTheLastOne() {
    host.set(manager, chart, "addItem", array(map("time", time(5), "end", 104.0)));
    assertEquals(6, series(0).getCount());
    assertEquals(6, series(1).getCount());
    assertEquals(104.0, (double) lastMarker().getY1(), 0);

    // A point at the same time as the last one replaces it instead of being appended: the count
    // stays 6 and value and marker become 99.5.
    host.set(manager, chart, "addItem", array(map("time", time(5), "end", 99.5)));
    assertEquals(6, series(0).getCount());
    assertEquals(99.5, series(1).getYValues().getDoubleValue(5), 0);
    assertEquals(99.5, (double) lastMarker().getY1(), 0);

    // An item with no "end" value adds no point.
    host.set(manager, chart, "addItem", array(map("time", time(6))));
    assertEquals(6, series(0).getCount());
  }

  @Test
  public void touchHandlingCanBeTurnedOff() {
    host.set(manager, chart, "disableTouchHandle", true);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x(2));
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x(2));
    // With touch handling off, not one event of any kind reaches the host.
    assertTrue(host.received.isEmpty());
  }

  @Test
  public void settingOptionsHideTheYLabels() {
    host.set(manager, chart, "settingOptions", map("yAxisVisible", false));
    host.frame(chart);
    // After yAxisVisible is turned off and a frame runs, the y axis has no tick labels.
    assertTrue(axis(false).getTickLabels().isEmpty());
  }
}
