/*
 * Robolectric tests that drive library classes through a ReactHost. They cover a plain chart
 * surface with a mountain series, used for the point-selection touch listener and the box palette,
 * plus the axis label and date formatters, licence init logging, the biometric availability helper
 * and initializeFlipper. Chart tests call showLine first, which builds, attaches and draws the
 * surface so axis coordinates exist before touches are sent. Events meant for JavaScript are read
 * from host.received, and biometric callback results collect in biometricResults.
 */
package com.prilania.scichartlib;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.prilania.scichartlib.charts.LineChart.LineChart;
import com.prilania.scichartlib.charts.LineChart.LineChartManager;
import com.prilania.scichartlib.charts.events.OnSelectPointListener;
import com.prilania.scichartlib.charts.formatters.DateChartFormatter;
import com.prilania.scichartlib.charts.providers.palette.PaletteSettings;
import com.prilania.scichartlib.charts.providers.palette.XyCustomPaletteProvider;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.utils.AxisNumericLabelProvider;
import com.prilania.scichartlib.utils.AxisNumericLabelProviderEx;
import com.prilania.scichartlib.utils.BillionsLabelProvider;
import com.prilania.scichartlib.views.CSciChartSurface;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.scichart.drawing.utility.ColorUtil;
import com.scichart.extensions.builders.SciChartBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ckb.invest.mapp.ReactNativeFlipper;
import ru.garsario.RNSecurity.helpers.BiometricCallback;
import ru.garsario.RNSecurity.helpers.BiometricHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
  /**
   * Action code for a second finger going down: ACTION_POINTER_DOWN with pointer index 1 shifted
   * into the index bits.
   */
  private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

  private ReactHost host;
  private CSciChartSurface surface;
  private FastMountainRenderableSeries series;

  @Before
  public void setUp() {
    // A fresh host per test, so recorded events do not carry over between tests.
    host = new ReactHost();
  }

  /**
   * A surface with a line of eight points, drawn once.
   */
  private void showLine() {
    // The builder must be initialised with the host's context before any series or axis is built.
    SciChartBuilder.init(host.context);
    SciChartBuilder builder = SciChartBuilder.instance();
    IXyDataSeries<Date, Double> data = builder.newXyDataSeries(Date.class, Double.class).build();
    for (int i = 0; i < 8; i++) {
      // X values are one minute apart and y values run from 100 to 107, one for each index 0 to 7.
      data.append(new Date(i * 60000L), 100.0 + i);
    }
    surface = new CSciChartSurface(host.context);
    // Id 12 becomes the tag on events the listener sends, which the test checks through
    // host.last(...).tag.
    surface.setId(12);
    surface.getXAxes().add(builder.newCategoryDateAxis().build());
    surface.getYAxes().add(builder.newNumericAxis().build());
    series = builder.newMountainSeries().withDataSeries(data).build();
    surface.getRenderableSeries().add(series);
    ReactHost.attach(surface);
    // One layout and draw, so the axes have pixel coordinates before any touch.
    host.frame(surface);
  }

  private float x(int point) {
    // Pixel position of a data index on the category axis, used to aim touches at specific points.
    return ((NumericAxis) surface.getXAxes().get(0)).getCoordinate(point);
  }

  @Test
  public void selectPointListenerReportsPointsAndAPeriodOnce() {
    showLine();
    List<String> periods = new ArrayList<>();
    surface.setOnTouchListener(new OnSelectPointListener(surface, new OnSelectPointListener.EventCallback() {
      @Override
      public void onPeriodSelect(int x1, int x2) {
        periods.add(x1 + "-" + x2);
      }

      @Override
      public void onPeriodUnselect() {
        periods.add("unselect");
      }
    }));
    // A single finger down on point 2 sends topSelect for tag 12 with action onSelect and x 2.
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x(2));
    assertEquals(12, host.last("topSelect").tag);
    assertEquals(Map.of("action", "onSelect", "x", 2), host.last("topSelect").data);
    // The second finger lands on points 1 and 5, both fingers move to 2 and 6, then they lift.
    // Exactly one period is reported, "5-1", from the positions at the second finger's touch-down
    // rather than after the move.
    ReactHost.touch(surface, POINTER_1_DOWN, x(1), x(5));
    ReactHost.touch(surface, MotionEvent.ACTION_MOVE, x(2), x(6));
    ReactHost.touch(surface, MotionEvent.ACTION_UP, x(2));
    assertEquals(List.of("5-1"), periods);
    // A new single touch after a period clears it with onPeriodUnselect.
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, x(4));
    assertEquals(List.of("5-1", "unselect"), periods);
    // Pointer ids 1 and 2 instead of 0 and 1, as after the first finger has lifted; the period is
    // still reported, from points 6 and 3.
    ReactHost.touchFrom(1, surface, POINTER_1_DOWN, x(3), x(6));
    assertEquals(List.of("5-1", "unselect", "6-3"), periods);
  }

  @Test
  public void paletteColoursThePointsInsideTheBox() {
    showLine();
    BoxAnnotation box = SciChartBuilder.instance().newBoxAnnotation().build();
    box.setX1(2);
    box.setX2(5);
    PaletteSettings settings = new PaletteSettings(0xFF808080);
    settings.setColor(0xFF00AA00);
    // The box spans x 2 to 5, yet the assertions expect the highlight colour only on points 3, 4
    // and 5; point 2 at the left edge keeps the default.
    XyCustomPaletteProvider palette = new XyCustomPaletteProvider(settings, box);
    series.setPaletteProvider(palette);
    host.frame(surface);
    int[] strokes = palette.getStrokeColors().getItemsArray();
    assertEquals(8, strokes.length);
    for (int i = 0; i < 8; i++) {
      int color = i >= 3 && i <= 5 ? 0xFF00AA00 : 0xFF808080;
      assertEquals(color, strokes[i]);
      assertEquals(color, palette.getPointMarkerColors().getItemsArray()[i]);
      // The fill colour is the same colour at 0.2 alpha.
      assertEquals(ColorUtil.argb(color, 0.2f), palette.getFillColors().getItemsArray()[i]);
    }
    ((IXyDataSeries<Date, Double>) series.getDataSeries()).append(new Date(8 * 60000L), 108.0);
    surface.zoomExtents();
    host.frame(surface);
    assertEquals(9, palette.getStrokeColors().getItemsArray().length);
    assertEquals(0xFF808080, palette.getStrokeColors().getItemsArray()[8]);
  }

  @Test
  public void axisLabelsFollowTheirFormats() {
    // The percent format prints a space before %. bigAmount scales to billions or millions with a
    // Russian suffix and keeps the sign.
    assertEquals("12.50 %", new AxisNumericLabelProvider("0.00%", false).formatLabel(12.5).toString());
    assertEquals("2.50 млрд", new AxisNumericLabelProvider("bigAmount", false).formatLabel(2.5e9).toString());
    assertEquals("-1.50 млн", new AxisNumericLabelProvider("bigAmount", false).formatLabel(-1.5e6).toString());
    // With the second argument true, -3.5 is printed without its minus sign; the label is compared
    // after trim.
    assertEquals("3.50", new AxisNumericLabelProvider("0.00", true).formatLabel(-3.5).toString().trim());
    // Zero prints as plain 0, not 0.00.
    assertEquals("0", new AxisNumericLabelProvider("0.00", false).formatLabel(0.0).toString());
    assertEquals("1.2346", new AxisNumericLabelProviderEx(4).formatLabel(1.23456));
    assertEquals("1234.50", new AxisNumericLabelProviderEx("#0.00", 2).formatLabel(1234.5));
    // Negative zero also prints as 0.
    assertEquals("0", new AxisNumericLabelProviderEx(4).formatLabel(-0.0));
    assertEquals("2.5B", new BillionsLabelProvider().formatLabel(2.5e9).toString());

    Date date = FormatterHelper.parse("2024-01-10T10:00:00.000+0300", FormatterHelper.CHART_DATE_FORMAT);
    // Month names follow FormatterHelper.language: Russian at first, English once the styleOptions
    // prop sets lang to en. The static field is set back to ru so later tests see Russian again.
    assertEquals("10 января", new DateChartFormatter("d MMMM").formatDate(date));
    LineChartManager manager = new LineChartManager();
    LineChart chart = host.create(manager, 3);
    host.set(manager, chart, "styleOptions", ReactHost.map("lang", "en", "gridStyle", ReactHost.map(), "yAxis", ReactHost.map("format", "0")));
    assertEquals("10 January", new DateChartFormatter("d MMMM").formatDate(date));
    FormatterHelper.language = "ru";

    // The default zone moves to +03:00 and is restored in finally. Parsing a Z timestamp must give
    // the exact UTC instant, and format must print that UTC time with a Z suffix, not local time.
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
    try {
      Date utc = FormatterHelper.parse("2024-01-10T07:00:00Z");
      assertEquals(Instant.parse("2024-01-10T07:00:00Z").toEpochMilli(), utc.getTime());
      assertEquals("10-01-2024T07:00:00Z", FormatterHelper.format(utc));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void theLicenceKeyIsRefusedAndLogged() {
    // Any string passed to init ends in an error logged under the SciChart tag with an exception
    // attached.
    new SciChartLib().init("any key");
    ShadowLog.LogItem logged = ShadowLog.getLogsForTag("SciChart").get(0);
    assertEquals(Log.ERROR, logged.type);
    assertTrue(logged.throwable != null);
  }

  /**
   * Shared by the biometric tests. A success adds "success on main" when run on the main looper
   * and "success" otherwise; a failure adds its message.
   */
  private final List<String> biometricResults = new ArrayList<>();

  private void waitForBiometrics() {
    new BiometricHelper(host.context).onBiometricAvailable(new BiometricCallback() {
      @Override
      public void onSuccess() {
        biometricResults.add(Looper.myLooper() == Looper.getMainLooper() ? "success on main" : "success");
      }

      @Override
      public void onFailure(Exception e) {
        biometricResults.add(e.getMessage());
      }
    });
  }

  private void biometricsAvailable(boolean available) {
    // The BiometricManager from the context is a Robolectric shadow whose canAuthenticate answer
    // the test sets.
    ShadowBiometricManager biometrics = Shadow.extract(host.context.getSystemService(BiometricManager.class));
    biometrics.setCanAuthenticate(available);
  }

  @Test
  public void biometricHelperReportsAvailabilityOnceItComes() {
    biometricsAvailable(true);
    waitForBiometrics();
    // Idling the main looper for virtual time runs the helper's delayed work. With biometrics
    // available from the start, one success arrives on the main thread.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(List.of("success on main"), biometricResults);

    biometricResults.clear();
    biometricsAvailable(false);
    waitForBiometrics();
    // While unavailable, nothing is reported for a second. After availability turns on, success
    // arrives within the next six seconds, so the helper keeps checking instead of failing at
    // once.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(biometricResults.isEmpty());
    biometricsAvailable(true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(List.of("success on main"), biometricResults);
  }

  @Test
  public void biometricHelperTimesOutAfterFiveSeconds() {
    biometricsAvailable(false);
    waitForBiometrics();
    // No result after 4.9 seconds; once five seconds have passed, the timeout message is the only
    // result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
    assertTrue(biometricResults.isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(List.of("Timeout: Biometric authentication is not available within the time limit."), biometricResults);
  }

  @Test
  public void flipperDoesNothingInRelease() {
    // With a null second argument, no event reaches the host.
    ReactNativeFlipper.initializeFlipper(host.context, null);
    assertTrue(host.received.isEmpty());
  }
}
