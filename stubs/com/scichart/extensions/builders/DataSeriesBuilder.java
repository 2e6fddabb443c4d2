// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import com.scichart.charting.model.dataSeries.XyDataSeries;

public class DataSeriesBuilder {
    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final XyDataSeries<TX, TY> dataSeries;
        private String seriesName;

        XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            dataSeries = new XyDataSeries<>(xType, yType);
        }

        public XyDataSeriesBuilder<TX, TY> withAcceptsUnsortedData() {
            dataSeries.setAcceptsUnsortedData(true);
            return this;
        }

        public XyDataSeriesBuilder<TX, TY> withSeriesName(String seriesName) {
            this.seriesName = seriesName;
            return this;
        }

        public XyDataSeries<TX, TY> build() {
            return dataSeries;
        }
    }
}
