/*
 * Hosts a line chart from the package's RNSciLineChart manager under tag 11, gives it five prices
 * one minute apart, and taps the third point. It then prints each event JavaScript received and
 * the number of points in the first series.
 */
package example;

import android.view.MotionEvent;

import com.facebook.react.uimanager.ViewManager;
import com.prilania.scichartlib.ReactHost;
import com.prilania.scichartlib.SciChartPackage;
import com.prilania.scichartlib.charts.LineChart.LineChart;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.NumericAxis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilania.scichartlib.ReactHost.array;
import static com.prilania.scichartlib.ReactHost.map;

/**
 * Hosts a line chart as a React Native app would: the view manager from the package, props,
 * a frame, a touch; prints what JavaScript receives.
 */
@RunWith(RobolectricTestRunner.class)
public class LineChartExample {

  @Test
  public void run() {
    ReactHost host = new ReactHost();
    // Throws NoSuchElementException if the package has no manager with that name.
    ViewManager manager = new SciChartPackage().createViewManagers(host.context.getReactApplicationContext()).stream()
        .filter(m -> m.getName().equals("RNSciLineChart")).findFirst().get();
    LineChart chart = (LineChart) host.create(manager, 11);
    host.set(manager, chart, "styleOptions", map("theme", "dark", "lineColor", "#FF2E7D32", "gridStyle", map("lineColor", 0xFF404040),
        "yAxis", map("format", "0.00"), "lastMarkerStyle", map("enable", true)));
    // Each item gives its time under "time" and its value under "end".
    host.set(manager, chart, "data", array(
        map("time", "2024-01-10T10:00:00.000+0300", "end", 101.5),
        map("time", "2024-01-10T10:01:00.000+0300", "end", 102.25),
        map("time", "2024-01-10T10:02:00.000+0300", "end", 100.75),
        map("time", "2024-01-10T10:03:00.000+0300", "end", 103.0),
        map("time", "2024-01-10T10:04:00.000+0300", "end", 102.5)));
    host.frame(chart);

    // The chart surface is the LineChart's first child view, and touches go to it directly.
    SciChartSurface surface = (SciChartSurface) chart.getChildAt(0);
    // Pixel of x value 2, the third point.
    float third = ((NumericAxis) surface.getXAxes().get(0)).getCoordinate(2);
    ReactHost.touch(surface, MotionEvent.ACTION_DOWN, third);
    ReactHost.touch(surface, MotionEvent.ACTION_UP, third);

    for (ReactHost.Received event : host.received) {
      System.out.println("JavaScript received: " + event);
    }
    System.out.println("Points on the chart: " + surface.getRenderableSeries().get(0).getDataSeries().getCount());
  }
}
