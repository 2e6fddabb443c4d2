/*
 * Drives a smooth line chart of a greek value per strike through the React host and checks its
 * annotations: a cross that follows touches, a base price point and a zero line. The tests read
 * the private annotation fields of the chart by reflection, unwrapping a TouchAnnotation into the
 * annotation it holds. An annotation counts as shown only when it is not hidden and is also
 * attached to the surface.
 */
package com.prilania.scichartlib.charts;

import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.charts.LineSmoothChart.LineSmoothChart;
import com.prilania.scichartlib.charts.LineSmoothChart.LineSmoothChartManager;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.axes.NumericAxis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.prilania.scichartlib.ReactHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineSmoothChartTest {
  /**
   * Strike i is paired with greek i in data, so the data passed there must not hold more values
   * than this array.
   */
  private static final double[] STRIKES = {90, 95, 100, 105, 110};

  private final LineSmoothChartManager manager = new LineSmoothChartManager();
  private ReactHost host;
  private LineSmoothChart chart;
  private SciChartSurface surface;

  @Before
  public void setUp() {
    host = new ReactHost();
    chart = host.create(manager, 5);
    surface = (SciChartSurface) chart.getChildAt(0);
    JavaOnlyMap line = map("lineColor", 0xFFFF0000, "strokeThickness", 1.5, "pointColor", 0xFFFF0000, "pointBorderColor", 0xFFFFFFFF);
    host.set(manager, chart, "styleOptions", map("theme", "dark", "mountainColor", 0xFF2196F3, "crossAnnotation", line,
        "basePriceAnnotation", line, "zeroLine", map("lineColor", 0xFF888888), "yAxis", map("format", "#0.00")));
    data(0.1, 0.3, 0.5, 0.3, 0.1);
  }

  private void data(double... greeks) {
    JavaOnlyArray data = new JavaOnlyArray();
    for (int i = 0; i < greeks.length; i++) {
      data.pushMap(map("strike", STRIKES[i], "greek", greeks[i]));
    }
    host.set(manager, chart, "data", data);
    host.frame(chart);
  }

  private AnnotationBase field(String name) {
    Object value = ReflectionHelpers.getField(chart, name);
    // The cross field holds a TouchAnnotation wrapper while other fields hold an annotation
    // directly; both end up as an AnnotationBase.
    return value instanceof TouchAnnotation ? ((TouchAnnotation<?, ?>) value).getAnnotation() : (AnnotationBase) value;
  }

  private boolean shown(AnnotationBase annotation) {
    return !annotation.isHidden() && surface.getAnnotations().contains(annotation);
  }

  private List<Object> touchedIndices() {
    List<Object> indices = new ArrayList<>();
    host.named("onChartTouchEvent").forEach(event -> indices.add(event.data.get("x")));
    return indices;
  }

  @Test
  public void theCrossStartsAtItsStrikeAndFollowsTheTouch() {
    assertEquals(5, surface.getRenderableSeries().get(0).getDataSeries().getCount());
    host.set(manager, chart, "startCrossValue", 100.0);
    AnnotationBase cross = field("touchAnnotation");
    assertTrue(shown(cross));
    assertEquals(100.0, cross.getX1());
    // Strike 100 is index 2, whose greek is 0.5, and setting the start value also reports index 2
    // as touched.
    assertEquals(0.5, cross.getY1());
    assertEquals(List.of(2), touchedIndices());

    NumericAxis xAxis = (NumericAxis) surface.getXAxes().get(0);
    host.received.clear();
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, xAxis.getCoordinate(95));
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, xAxis.getCoordinate(106));
    // A touch at 95 reports index 1 and a move to 106 reports index 3, the nearest strike, 105,
    // where the cross now stands.
    assertEquals(List.of(1, 3), touchedIndices());
    assertEquals(105.0, cross.getX1());
    ReactHost.touch(surface, MotionEvent.ACTION_UP, xAxis.getCoordinate(106));
    assertEquals(1, host.named("onChartCancelEvent").size());
    // Lifting the finger sends one cancel event and puts the cross back at its start strike, still
    // shown.
    assertEquals(100.0, cross.getX1());
    assertTrue(shown(cross));
  }

  @Test
  public void crossAndBasePriceStylesMayLeaveOutKeys() {
    host.set(manager, chart, "styleOptions", map("crossAnnotation", map("lineColor", 0xFF00FF00),
        "basePriceAnnotation", map("strokeThickness", 2.0)));
    host.set(manager, chart, "startCrossValue", 105.0);
    host.set(manager, chart, "basePriceValue", 95.0);
    assertEquals(105.0, field("touchAnnotation").getX1());
    assertTrue(shown(field("baseAssetPriceAnnotation")));
  }

  @Test
  public void aStartValueThatIsNoStrikeHidesTheCross() {
    host.set(manager, chart, "startCrossValue", 100.0);
    host.set(manager, chart, "startCrossValue", 101.0);
    // Setting 101, which is no strike, hides a cross that 100 had shown.
    assertFalse(shown(field("touchAnnotation")));
  }

  @Test
  public void theBasePricePointStandsAtTheNearestStrikesGreek() {
    host.set(manager, chart, "basePriceValue", 96.0);
    AnnotationBase basePrice = field("baseAssetPriceAnnotation");
    assertTrue(shown(basePrice));
    assertEquals(96.0, basePrice.getX1());
    // The point keeps x 96 but takes the greek of the nearest strike: 95 is 1 away and 100 is 4
    // away, so y is 0.3.
    assertEquals(0.3, basePrice.getY1());
  }

  @Test
  public void theZeroLineShowsOnlyForAGreekOfZeroOrBelow() {
    assertTrue(field("zeroLineAnnotation").isHidden());
    data(0.1, 0.3, 0, 0.3, 0.1);
    // Data with a greek of 0 shows the zero line, which all-positive data keeps hidden.
    assertFalse(field("zeroLineAnnotation").isHidden());
  }
}
