// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.paletteProviders;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class PaletteProviderBase<T extends IRenderableSeries> implements IPaletteProvider {
    protected T renderableSeries;
    private final Class<T> renderableSeriesType;

    protected PaletteProviderBase(Class<T> renderableSeriesType) {
        this.renderableSeriesType = renderableSeriesType;
    }

    @Override
    public void onAttached(IRenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeriesType.cast(renderableSeries);
    }
}
