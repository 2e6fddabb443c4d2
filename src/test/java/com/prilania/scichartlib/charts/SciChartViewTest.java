/*
 * Robolectric tests that host a SciChartView through ReactHost the way React Native would: props
 * go in by name through the manager, a frame is run, simulated touches reach the view, and the
 * test checks what was sent to JavaScript along with the chart's series, column fills and
 * annotations. Each test gets a fresh host and a view under TAG, then calls show first. show sets
 * the shared styles and two series, then empties the received events so only the test's own
 * touches are asserted on. The x axis works in point indexes: x(i) gives the pixel of point i, and
 * a touch there is reported as x i.
 */
package com.prilania.scichartlib.charts;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.scichart.SciChartManager;
import com.prilania.scichartlib.charts.scichart.SciChartView;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SciChartViewTest {
  /**
   * Every event sent for this view must carry this tag.
   */
  private static final int TAG = 21;
  /**
   * Second finger going down: ACTION_POINTER_DOWN (5) with pointer index 1 moved into the index
   * bits (1 << 8 = 256), giving 261.
   */
  private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
  /**
   * These three parse the same strings that show passes as color, selectedColor and
   * unselectedColor, so fills can be compared as ints.
   */
  private static final int COLOR = Color.parseColor("#FF888888");
  private static final int SELECTED = Color.parseColor("#FF00AA00");
  private static final int UNSELECTED = Color.parseColor("#FF444444");

  private final SciChartManager manager = new SciChartManager();
  private ReactHost host;
  private SciChartView chart;

  @Before
  public void setUp() {
    host = new ReactHost();
    chart = host.create(manager, TAG);
  }

  /**
   * Turns two-finger period selection on or off through styleOptions; the rest of the setup is the
   * same in every test.
   */
  private void show(boolean multitouchSelection) {
    host.set(manager, chart, "styleOptions", map("lineTouch", map("lineColor", 0xFF00FF00), "multitouchSelection", multitouchSelection,
        "gridStyle", map("padding", map("left", 0.05, "right", 0.05, "top", 0.1, "bottom", 0.1)),
        "xAxis", map("format", "dd.MM"), "yAxis", map("format", "0.0"), "xAxisTickLintColor", 0xFF0000FF));
    JavaOnlyArray items = new JavaOnlyArray();
    // Days 10 to 14 give five points; day 13 gets the text "n/a" as its price, which the tests
    // expect to become NaN at index 3.
    for (int day = 10; day < 15; day++) {
      items.pushMap(map("date", "2024-01-" + day + "T10:00:00.000+0300", "price", day == 13 ? "n/a" : 100.0 + day, "volume", 10.0 * day));
    }
    // The styles follow the order of the data entries: the first is for the line, the second for
    // the column series.
    host.set(manager, chart, "styles", array(map("lineColor", "#FF2196F3"),
        map("color", "#FF888888", "selectedColor", "#FF00AA00", "unselectedColor", "#FF444444")));
    host.set(manager, chart, "data", array(map("type", "line", "xAxis", "date", "yAxis", "price", "data", items),
        map("type", "column", "xAxis", "date", "yAxis", "volume", "data", items)));
    host.frame(chart);
    // Clearing after the frame leaves only events caused by the test's own touches.
    host.received.clear();
  }

  private float x(int point) {
    return ((NumericAxis) chart.getXAxes().get(0)).getCoordinate(point);
  }

  /**
   * Runs a frame first so the fills match the current touch state, then reads the column series'
   * private paletteProvider by reflection.
   */
  private int[] columnFills() {
    host.frame(chart);
    IRenderableSeries columns = chart.getRenderableSeries().get(1);
    return ((IFillPaletteProvider) ReflectionHelpers.getField(columns, "paletteProvider")).getFillColors().getItemsArray();
  }

  @Test
  public void showsBothChartsAndReportsATouchedDate() {
    show(true);
    IXyDataSeries<?, ?> line = (IXyDataSeries<?, ?>) chart.getRenderableSeries().get(0).getDataSeries();
    assertEquals(5, line.getCount());
    assertEquals(5, chart.getRenderableSeries().get(1).getDataSeries().getCount());
    // Index 3 is day 13, whose non-numeric price must be stored as NaN rather than dropped, so
    // both series keep five points.
    assertTrue(Double.isNaN(line.getYValues().getDoubleValue(3)));

    ReactHost.touch(chart, MotionEvent.ACTION_DOWN, x(2));
    assertTrue(host.named("OnTouchEvent").size() > 0);
    for (ReactHost.Received event : host.named("OnTouchEvent")) {
      assertEquals(TAG, event.tag);
      assertEquals(Map.of("action", "touch", "x", 2), event.data);
    }
    // Only the touched column, index 2, takes the selected color; every other column takes the
    // unselected one.
    assertArrayEquals(new int[]{UNSELECTED, UNSELECTED, SELECTED, UNSELECTED, UNSELECTED}, columnFills());

    ReactHost.touch(chart, MotionEvent.ACTION_UP, x(2));
    assertEquals(TAG, host.last("OnCancelEvent").tag);
    // Lifting the finger sends a cancel, and every column goes back to the plain color.
    assertArrayEquals(new int[]{COLOR, COLOR, COLOR, COLOR, COLOR}, columnFills());
  }

  @Test
  public void twoFingersReportAPeriodLowerIndexFirst() {
    show(true);
    ReactHost.touch(chart, MotionEvent.ACTION_DOWN, x(3));
    // The first finger stays on point 3 and a second finger lands on point 1, so the two fingers
    // are given in descending order.
    ReactHost.touch(chart, POINTER_1_DOWN, x(3), x(1));
    // The period is reported lower index first, as strings: "1" then "3".
    assertEquals(Map.of("action", "doubleTouch", "x1", "1", "x2", "3"), host.last("OnPeriodEvent").data);
    assertEquals(TAG, host.last("OnPeriodEvent").tag);
    // JavaScript receives OnPeriodEvent under the prop name onPeriodEvent.
    assertEquals(Map.of("registrationName", "onPeriodEvent"), manager.getExportedCustomDirectEventTypeConstants().get("OnPeriodEvent"));
  }

  @Test
  public void withoutMultitouchSelectionTwoFingersSelectNoPeriod() {
    show(false);
    ReactHost.touch(chart, MotionEvent.ACTION_DOWN, x(3));
    ReactHost.touch(chart, POINTER_1_DOWN, x(3), x(1));
    assertTrue(host.named("OnPeriodEvent").isEmpty());
  }

  /**
   * Counts visible annotations of the given type whose X1 (x true) or Y1 equals value. equals
   * compares boxed objects, so a Double like 100.0 is needed, not an int.
   */
  private int count(Class<? extends AnnotationBase> type, boolean x, Object value) {
    int count = 0;
    for (AnnotationBase annotation : chart.getAnnotations()) {
      count += type.isInstance(annotation) && value.equals(x ? annotation.getX1() : annotation.getY1()) && !annotation.isHidden() ? 1 : 0;
    }
    return count;
  }

  @Test
  public void annotationsReplaceTheEarlierSet() {
    show(true);
    // The second entry has no type, and the test expects no horizontal line at 102 from it.
    host.set(manager, chart, "annotation", array(map("type", "horizontal-line", "y", 100.0, "style", map("lineColor", 0xFFFF0000)),
        map("y", 102.0, "style", map("lineColor", 0xFFFF0000)),
        map("type", "point", "x", 2.0, "y", 101.0, "style", map("pointColor", 0xFF00FF00))));
    // The annotations only change after the main looper runs its queued work, so 200 ms of
    // simulated time is let pass first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(1, count(HorizontalLineAnnotation.class, false, 100.0));
    assertEquals(0, count(HorizontalLineAnnotation.class, false, 102.0));
    assertEquals(1, count(CustomAnnotation.class, true, 2.0));

    host.set(manager, chart, "annotation", array(map("type", "horizontal-line", "y", 105.0, "style", map("lineColor", 0xFFFF0000))));
    // Straight after the new set the old line is still shown; the replacement waits for the
    // looper.
    assertEquals(1, count(HorizontalLineAnnotation.class, false, 100.0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(0, count(HorizontalLineAnnotation.class, false, 100.0));
    assertEquals(1, count(HorizontalLineAnnotation.class, false, 105.0));
    assertEquals(0, count(CustomAnnotation.class, true, 2.0));

    // An empty array removes every annotation.
    host.set(manager, chart, "annotation", new JavaOnlyArray());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(0, count(HorizontalLineAnnotation.class, false, 105.0));
  }

  @Test
  public void newDataKeepsEachValueWithItsDateAndOneBottomLine() {
    show(true);
    // The middle item has a date that cannot be parsed; the test expects it dropped, leaving two
    // points with 112 second, not the values moved onto the wrong dates.
    JavaOnlyArray items = array(map("date", "2024-01-10T10:00:00.000+0300", "price", 110.0),
        map("date", "not a date", "price", 111.0), map("date", "2024-01-12T10:00:00.000+0300", "price", 112.0));
    host.set(manager, chart, "data", array(map("type", "line", "xAxis", "date", "yAxis", "price", "data", items)));
    host.frame(chart);
    IXyDataSeries<?, ?> line = (IXyDataSeries<?, ?>) chart.getRenderableSeries().get(0).getDataSeries();
    assertEquals(2, line.getCount());
    assertEquals(112.0, line.getYValues().getDoubleValue(1), 0);
    // No annotation instance may appear twice in the list after the data is replaced.
    assertEquals(new HashSet<>(chart.getAnnotations()).size(), chart.getAnnotations().size());
  }

  @Test
  public void twoFingersOnAnEmptyChartSelectNoPeriodAndLiftingCancels() {
    show(true);
    // Replacing the data with an empty list leaves no points to select.
    host.set(manager, chart, "data", array(map("type", "line", "xAxis", "date", "yAxis", "price", "data", new JavaOnlyArray())));
    host.frame(chart);
    host.received.clear();
    // Raw pixels are used because there are no points for x() to locate.
    ReactHost.touch(chart, MotionEvent.ACTION_DOWN, 100);
    ReactHost.touch(chart, POINTER_1_DOWN, 100, 300);
    ReactHost.touch(chart, MotionEvent.ACTION_POINTER_UP, 100, 300);
    assertTrue(host.named("OnPeriodEvent").isEmpty());
    // Lifting one of the two fingers sends exactly one cancel.
    assertEquals(1, host.named("OnCancelEvent").size());
  }
}
