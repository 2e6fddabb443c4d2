// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders.base;

import android.content.Context;

import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidPenStyle;

public class PenStyleBuilder {
    public static class SolidPenStyleBuilder {
        private int color;
        private float thickness = 1;
        private boolean antiAliasing = true;
        private float[] strokeDashArray;

        public SolidPenStyleBuilder(Context context) {
        }

        public SolidPenStyleBuilder withColor(int color) {
            this.color = color;
            return this;
        }

        public SolidPenStyleBuilder withThickness(float thickness) {
            // The thickness is kept as given, unlike the library's builder, which reads it as
            // density-independent pixels and converts it using the context.
            this.thickness = thickness;
            return this;
        }

        public SolidPenStyleBuilder withStrokeDashArray(float[] strokeDashArray) {
            this.strokeDashArray = strokeDashArray;
            return this;
        }

        public SolidPenStyleBuilder withAntiAliasing(boolean antiAliasing) {
            this.antiAliasing = antiAliasing;
            return this;
        }

        public PenStyle build() {
            return new SolidPenStyle(color, antiAliasing, thickness, strokeDashArray);
        }
    }
}
