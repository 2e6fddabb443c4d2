// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.axes;

import android.content.Context;

import com.scichart.charting.numerics.labelProviders.ILabelProvider;
import com.scichart.charting.numerics.tickProviders.ITickProvider;
import com.scichart.data.model.IRange;
import com.scichart.data.model.RangeClipMode;
import com.scichart.drawing.common.FontStyle;
import com.scichart.drawing.common.PenStyle;

/**
 * Declares only the members these charts call; the library's axis interface has many more.
 */
public interface IAxis extends IAxisCore {
    Context getContext();

    void setVisibility(int visibility);

    void setTextFormatting(String textFormatting);

    void setIsLabelCullingEnabled(boolean isLabelCullingEnabled);

    void setMaxAutoTicks(int maxAutoTicks);

    void setAutoTicks(boolean autoTicks);

    void setDrawMajorGridLines(boolean drawMajorGridLines);

    void setDrawMinorGridLines(boolean drawMinorGridLines);

    void setDrawLabels(boolean drawLabels);

    void setAxisAlignment(AxisAlignment axisAlignment);

    void setGrowBy(IRange<Double> growBy);

    void setMinorTickLineStyle(PenStyle style);

    void setMajorTickLineStyle(PenStyle style);

    void setMajorGridLineStyle(PenStyle style);

    void setAutoRange(AutoRange autoRange);

    void setVisibleRange(IRange visibleRange);

    void setVisibleRangeLimit(IRange visibleRangeLimit);

    IRange getVisibleRangeLimit();

    void setVisibleRangeLimitMode(RangeClipMode mode);

    void animateVisibleRangeTo(IRange range, long durationMs);

    void setMinimalZoomConstrain(double minimalZoomConstrain);

    void setTickLabelStyle(FontStyle style);

    void setAxisTickLabelStyle(AxisTickLabelStyle style);

    void setTickProvider(ITickProvider tickProvider);

    void setLabelProvider(ILabelProvider labelProvider);

    String getAxisId();

    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);

    void setDataRangeChangeListener(DataRangeChangeListener listener);

    void invalidateElement();
}
