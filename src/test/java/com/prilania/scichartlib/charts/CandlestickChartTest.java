/*
 * Robolectric tests of the candlestick chart driven through its React view manager and a
 * ReactHost. setUp creates the chart with tag 7, sets its period, style and candle-style props,
 * sends BARS hourly bars in scrambled order and draws one frame. Each test then inspects the
 * surface's series, axes and annotations and the events the host recorded. The expectations show
 * the chart sorts bars by time, keeps one NaN bar at index 0 before them, and shows the newest 30
 * indices.
 */
package com.prilania.scichartlib.charts;

import android.os.Looper;
import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.CandlestickChart.CandlestickChart;
import com.prilania.scichartlib.charts.CandlestickChart.CandlestickChartManager;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.scichart.charting.model.dataSeries.IOhlcDataSeries;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CandlestickChartTest {
  /**
   * Forty hourly bars. setUp's order i * 7 % 40 visits every hour from 0 to 39 exactly once,
   * because 7 and 40 share no factor.
   */
  private static final int BARS = 40;
  private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

  private final CandlestickChartManager manager = new CandlestickChartManager();
  private ReactHost host;
  private CandlestickChart chart;
  private SciChartSurface surface;

  /**
   * Hourly bars from 2024-01-10 00:00 (+03:00), hour 0 being the first.
   */
  static String time(int hour) {
    // Hour n is n × 3,600,000 ms after the base instant, formatted with milliseconds and a numeric
    // zone offset.
    return FormatterHelper.format(new Date(1704834000000L + hour * 3600000L), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  }

  static JavaOnlyMap bar(int hour, double start) {
    // Example: bar(3, 103) has highest 105, lowest 101, end 102 (odd hours end one lower, even
    // hours one higher) and volume 1003.
    return map("time", time(hour), "start", start, "highest", start + 2, "lowest", start - 2,
        "end", start + (hour % 2 == 0 ? 1 : -1), "volume", 1000.0 + hour);
  }

  @Before
  public void setUp() {
    host = new ReactHost();
    chart = host.create(manager, 7);
    surface = (SciChartSurface) chart.getChildAt(0);
    host.set(manager, chart, "periodType", map("periodType", "1h"));
    host.set(manager, chart, "styleOptions", map("theme", "light", "gridStyle", map("lineColor", 0xFF404040, "topBorder", true)));
    host.set(manager, chart, "candleStyleOptions", map("barStyle", map("positiveColor", 0xFF00AA00, "negativeColor", 0xFFAA0000),
        "lastPriceLineStyle", map("lineColor", 0xFF0000FF)));
    JavaOnlyArray data = new JavaOnlyArray();
    for (int i = 0; i < BARS; i++) {
      // Example: i = 0, 1, 2, 3 give hours 0, 7, 14, 21. Start is 100 + hour, so the sorted open
      // values run from 100 to 139.
      int hour = i * 7 % BARS;
      data.pushMap(bar(hour, 100 + hour));
    }
    host.set(manager, chart, "data", data);
    host.frame(chart);
  }

  private IOhlcDataSeries<?, ?> candles() {
    // The assertions rely on series 1 being the candles and series 0 the volumes.
    return (IOhlcDataSeries<?, ?>) surface.getRenderableSeries().get(1).getDataSeries();
  }

  private IXyDataSeries<?, ?> volumes() {
    return (IXyDataSeries<?, ?>) surface.getRenderableSeries().get(0).getDataSeries();
  }

  private NumericAxis xAxis() {
    return (NumericAxis) surface.getXAxes().get(0);
  }

  private String isoDate(int index) {
    return FormatterHelper.formatISO((Date) candles().getXValues().get(index));
  }

  @Test
  public void showsTheNewestBarsInTimeOrder() {
    // The bar for hour h sits at index h + 1 with open 100 + h, after the NaN at index 0; for
    // example, index 40 has open 139.
    assertEquals(BARS + 1, candles().getCount());
    assertEquals(BARS + 1, volumes().getCount());
    assertTrue(Double.isNaN(candles().getOpenValues().getDoubleValue(0)));
    for (int i = 1; i <= BARS; i++) {
      assertEquals(100 + i - 1, candles().getOpenValues().getDoubleValue(i), 0);
      assertEquals(1000 + i - 1, volumes().getYValues().getDoubleValue(i), 0);
    }
    // The view shows the last 30 indices, 11 to 41.
    assertEquals(new DoubleRange(BARS + 1 - 30, BARS + 1), xAxis().getVisibleRange());
    HorizontalLineAnnotation lastPrice = (HorizontalLineAnnotation) surface.getAnnotations().get(0);
    assertFalse(lastPrice.isHidden());
    // The last-price line sits at the newest close: hour 39 starts at 139 and, being odd, ends at
    // 138.
    assertEquals(100 + 39 - 1, ((Number) lastPrice.getY1()).doubleValue(), 0);
    // The visible-range event names the first and last bars in view, indices 11 and 40, as ISO
    // strings.
    assertEquals(Map.of("action", "dateRangeChanged", "x1", isoDate(11), "x2", isoDate(BARS)),
        host.last("onChartVisibleDateRangeEvent").data);

    int dates = 0;
    for (CharSequence label : xAxis().getTickLabels()) {
      dates += label.toString().matches("\\d\\d\\.\\d\\d\\.\\d\\d") ? 1 : 0;
      // Each label is either two pairs of digits or three dot-separated pairs; some labels, but
      // not all, must be the three-part kind.
      assertTrue(label.toString(), label.toString().matches("\\d\\d[.:]\\d\\d(\\.\\d\\d)?"));
    }
    assertTrue(dates > 0 && dates < xAxis().getTickLabels().size());
  }

  @Test
  public void aHeldPressShowsTheCrosshairOnABar() {
    // Index 20 holds the bar for hour 19. The touch event reports 19, without the leading NaN
    // slot, while the crosshair sits at index 20.
    float x = xAxis().getCoordinate(20);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x);
    // The press is held for 200 ms of virtual time before the crosshair and touch event are
    // checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(19, host.last("onChartTouchEvent").data.get("x"));
    CustomAnnotation crosshair = null;
    for (AnnotationBase annotation : surface.getAnnotations()) {
      // The last CustomAnnotation on the surface is taken as the crosshair.
      crosshair = annotation instanceof CustomAnnotation ? (CustomAnnotation) annotation : crosshair;
    }
    assertFalse(crosshair.isHidden());
    assertEquals(20, crosshair.getX1());

    ReactHost.touch(surface, MotionEvent.ACTION_UP, x);
    // Lifting sends exactly one onChartCancelEvent and hides the crosshair.
    assertEquals(1, host.named("onChartCancelEvent").size());
    assertTrue(crosshair.isHidden());
  }

  @Test
  public void aDragPansTowardsOlderBarsAndAsksForMoreOnce() {
    host.received.clear();
    drag(200, 260);
    IRange range = xAxis().getVisibleRange();
    // Dragging 60 pixels right shifts 30 bars by 60 / 400 × 30 = 4.5 toward older data, so the
    // range goes from 11 to 6.5 and keeps a width of 30.
    assertEquals(11 - 4.5, range.getMinAsDouble(), 1e-9);
    assertEquals(30, range.getMaxAsDouble() - range.getMinAsDouble(), 1e-9);
    assertFalse(host.named("onChartVisibleDateRangeEvent").isEmpty());
    assertFalse(host.named("onChartIsReturnBackButtonEvent").isEmpty());
    drag(200, 260);
    // After both drags exactly one topChange was sent, with needLoadMore true and tag 7, so the
    // load request is not repeated.
    assertEquals(1, host.named("topChange").size());
    assertEquals(7, host.last("topChange").tag);
    assertEquals(true, host.last("topChange").data.get("needLoadMore"));
    assertEquals("onChange", host.last("topChange").data.get("action"));
  }

  private void drag(float from, float to) {
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, from);
    // Moves in 20-pixel steps up to the end point, then lifts there.
    for (float x = from + 20; x <= to; x += 20) {
      ReactHost.touch(surface, MotionEvent.ACTION_MOVE, x);
    }
    ReactHost.touch(surface, MotionEvent.ACTION_UP, to);
  }

  @Test
  public void spreadingTwoFingersZoomsInAboutTheirMidpointDownToSevenBars() {
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, 180);
    // Fingers at 180 and 220 (midpoint 200, index 26) spread to 170 and 230. The span grows from
    // 40 to 60 pixels, so 30 bars shrink to 30 × 40 / 60 = 20 centred on 26, giving 16 to 36.
    ReactHost.touch(surface, POINTER_1_DOWN, 180, 220);
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, 170, 230);
    assertEquals(new DoubleRange(16, 36), xAxis().getVisibleRange());
    assertEquals(Map.of("action", "dateRangeChanged", "x1", isoDate(16), "x2", isoDate(36)),
        host.last("onChartVisibleDateRangeEvent").data);
    for (float half = 40; half <= 140; half += 20) {
      // Spreading on to 60 and 340 would give 30 × 40 / 280 ≈ 4.3 bars, so the zoom stops at seven
      // bars centred on 26: 22.5 to 29.5.
      ReactHost.touch(surface, MotionEvent.ACTION_MOVE, 200 - half, 200 + half);
    }
    assertEquals(new DoubleRange(22.5, 29.5), xAxis().getVisibleRange());
    // Lifting the second finger leaves one at 60. Moving it to 50 pans 10 pixels, 10 / 400 × 7 =
    // 0.175 bars toward newer data.
    ReactHost.touch(surface, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 340);
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, 50);
    IRange range = xAxis().getVisibleRange();
    assertEquals(22.675, range.getMinAsDouble(), 1e-9);
    assertEquals(29.675, range.getMaxAsDouble(), 1e-9);
    ReactHost.touch(surface, POINTER_1_DOWN, 50, 300);
    // ACTION_POINTER_UP without an index lifts pointer 0, the finger at 50. The pan then continues
    // from 300, so the move to 310 shifts 0.175 back.
    ReactHost.touch(surface, MotionEvent.ACTION_POINTER_UP, 50, 300);
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, 310);
    range = xAxis().getVisibleRange();
    assertEquals(22.5, range.getMinAsDouble(), 1e-9);
    assertEquals(29.5, range.getMaxAsDouble(), 1e-9);
  }

  @Test
  public void olderBarsLoadAfterThePlaceholderAndTheViewKeepsItsBars() {
    String leftDate = isoDate(11);
    JavaOnlyArray older = new JavaOnlyArray();
    // Twenty older hours, from -1 down to -20, with opens from 49 down to 30. Once sorted, index 1
    // holds hour -20 (open 30) and index 20 holds hour -1 (open 49), with the NaN still at index
    // 0.
    for (int hour = -1; hour >= -20; hour--) {
      older.pushMap(bar(hour, 50 + hour));
    }
    host.set(manager, chart, "dataLoadMore", older);
    assertEquals(BARS + 21, candles().getCount());
    assertTrue(Double.isNaN(candles().getOpenValues().getDoubleValue(0)));
    assertEquals(30, candles().getOpenValues().getDoubleValue(1), 0);
    assertEquals(49, candles().getOpenValues().getDoubleValue(20), 0);
    assertEquals(100, candles().getOpenValues().getDoubleValue(21), 0);
    // The range moves by the 20 inserted bars, from 11..41 to 31..61, so the same bars stay in
    // view: index 31 now has the date index 11 had.
    assertEquals(new DoubleRange(31, 61), xAxis().getVisibleRange());
    assertEquals(leftDate, isoDate(31));

    // Two full-width drags toward older data stop at 0..30 and turn the return-back button event
    // on.
    drag(0, 400);
    drag(0, 400);
    assertEquals(new DoubleRange(0, 30), xAxis().getVisibleRange());
    assertEquals(true, host.last("onChartIsReturnBackButtonEvent").data.get("enable"));
    // resetChartToStart returns to the newest 30 bars and turns the button off.
    host.set(manager, chart, "resetChartToStart", true);
    assertEquals(new DoubleRange(31, 61), xAxis().getVisibleRange());
    assertEquals(false, host.last("onChartIsReturnBackButtonEvent").data.get("enable"));
    host.received.clear();
    // After 600 ms of virtual time the reset range is reported, indices 31 to 60.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(Map.of("action", "dateRangeChanged", "x1", isoDate(31), "x2", isoDate(60)),
        host.last("onChartVisibleDateRangeEvent").data);
  }

  @Test
  public void newDataReplacesTheSeriesModifiersLinesAndPriceAxis() {
    JavaOnlyArray data = new JavaOnlyArray();
    for (int hour = 0; hour < 35; hour++) {
      data.pushMap(bar(hour, 200 + hour));
    }
    // The 35 new bars replace the old ones: two series, 36 points including the NaN, one modifier,
    // and no annotation listed twice.
    host.set(manager, chart, "data", data);
    host.set(manager, chart, "settingOptions", map("yAxisVisible", false));
    host.frame(chart);
    assertEquals(2, surface.getRenderableSeries().size());
    assertEquals(36, candles().getCount());
    assertEquals(1, surface.getChartModifiers().size());
    assertEquals(new HashSet<>(surface.getAnnotations()).size(), surface.getAnnotations().size());
    // yAxisVisible false leaves the second y axis with no tick labels.
    assertTrue(((NumericAxis) surface.getYAxes().get(1)).getTickLabels().isEmpty());
  }

  @Test
  public void withoutPeriodTypeOrStylesDatesAreLabelledAndAPressShowsTheBar() {
    // A second chart, tag 8, gets only data, with bars a day apart (hour × 24); every x label is
    // then two dot-separated pairs.
    CandlestickChart plain = host.create(manager, 8);
    SciChartSurface plainSurface = (SciChartSurface) plain.getChildAt(0);
    JavaOnlyArray data = new JavaOnlyArray();
    for (int hour = 0; hour < 5; hour++) {
      data.pushMap(bar(hour * 24, 100 + hour));
    }
    host.set(manager, plain, "data", data);
    host.frame(plain);
    NumericAxis plainX = (NumericAxis) plainSurface.getXAxes().get(0);
    assertFalse(plainX.getTickLabels().isEmpty());
    for (CharSequence label : plainX.getTickLabels()) {
      assertTrue(label.toString(), label.toString().matches("\\d\\d\\.\\d\\d"));
    }
    ReactHost.touch(plainSurface, MotionEvent.ACTION_DOWN, plainX.getCoordinate(3));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    // Touching index 3 reports x 2, the same offset of one as on the styled chart.
    assertEquals(2, host.last("onChartTouchEvent").data.get("x"));
  }

  @Test
  public void addItemAppendsTheNextBarOrUpdatesTheNewest() {
    // The bar for hour 40 appends at index 41, and the view follows it from 11..41 to 12..42. A
    // second bar with the same time replaces that bar's values: open 300, and close 301 because
    // hour 40 is even.
    host.set(manager, chart, "addItem", array(bar(BARS, 200)));
    assertEquals(BARS + 2, candles().getCount());
    assertEquals(BARS + 2, volumes().getCount());
    assertEquals(200, candles().getOpenValues().getDoubleValue(BARS + 1), 0);
    assertEquals(new DoubleRange(12, 42), xAxis().getVisibleRange());

    host.set(manager, chart, "addItem", array(bar(BARS, 300)));
    assertEquals(BARS + 2, candles().getCount());
    assertEquals(300, candles().getOpenValues().getDoubleValue(BARS + 1), 0);
    assertEquals(301, candles().getCloseValues().getDoubleValue(BARS + 1), 0);
  }

  @Test
  public void aDoubleTapZoomsToThirtyBarsAroundTheBar() {
    xAxis().setVisibleRange(new DoubleRange(20, 40));
    float x = xAxis().getCoordinate(25);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x);
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x);
    // The two taps are 100 ms apart in virtual time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x);
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x);
    // From 20..40, a double tap at index 25 shows 30 bars centred on 25, which is 10..40.
    assertEquals(new DoubleRange(10, 40), xAxis().getVisibleRange());
  }
}
