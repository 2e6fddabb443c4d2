/*
 * Supplies custom tooltips for chart series when the rollover modifier asks for them, and leaves
 * the tooltips of every other modifier to the default provider. The provider keeps a background
 * colour given at construction and passes it to each rollover tooltip it creates. That tooltip
 * then builds two-line text from the hit point's formatted X and Y values and paints it in white
 * on the stored background.
 */
package com.prilania.scichartlib.charts.providers.palette;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.scichart.charting.modifiers.RolloverModifier;
import com.scichart.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.charting.visuals.renderableSeries.hitTest.XySeriesInfo;
import com.scichart.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.scichart.charting.visuals.renderableSeries.tooltips.XySeriesTooltip;

public class CustomSeriesInfoProvider extends DefaultXySeriesInfoProvider {
    /**
     * Background colour handed to every rollover tooltip; the constructor unboxes its Integer
     * argument, so a null colour throws there.
     */
    private int bgTooltipColor = 0;

    private static class FirstCustomXySeriesTooltip extends XySeriesTooltip {
        private int bgTooltipColor = 0;

        public FirstCustomXySeriesTooltip(final Context context, final XySeriesInfo<?> info, Integer bgColor) {
            super(context, info);
            bgTooltipColor = bgColor;
        }

        @Override
        public void update(final HitTestInfo info, final boolean showModifierTooltips) {
            super.update(info, showModifierTooltips);            
        }

        @Override
        protected void internalUpdate(final XySeriesInfo seriesInfo) {
            super.internalUpdate(seriesInfo);

            // Built after the base update runs, so this text and the colours set below override
            // what the base set; for example X "10:30" and Y "42.5" become two lines, X above Y.
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(seriesInfo.getFormattedXValue()).append("\n");
            str.append(seriesInfo.getFormattedYValue());

            this.setTooltipBackgroundColor(bgTooltipColor);
            this.setTooltipTextColor(Color.WHITE);
            this.setText(str);
        }
    }

    public CustomSeriesInfoProvider(Integer bgColor) {
        super();
        bgTooltipColor = bgColor;
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(final Context context, final XySeriesInfo<?> seriesInfo, Class<?> clazz) {
        // custom tooltip only for RolloverModifier requests
        if (clazz == RolloverModifier.class) {
            return new FirstCustomXySeriesTooltip(context, seriesInfo, bgTooltipColor);
        }
        return super.getSeriesTooltipInternal(context, seriesInfo, clazz);
    }
}
