// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.core.framework;

import com.scichart.charting.visuals.SciChartSurface;

public class UpdateSuspender {
    /**
     * Runs the changes with the surface's range updates held back, then updates it once.
     */
    public static void using(SciChartSurface surface, Runnable runnable) {
        surface.suspendUpdates(runnable);
    }
}
