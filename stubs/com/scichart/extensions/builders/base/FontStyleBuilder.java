// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders.base;

import android.content.Context;
import android.graphics.Typeface;

import com.scichart.drawing.common.FontStyle;

public class FontStyleBuilder {
    private Typeface typeface = Typeface.DEFAULT;
    private float textSize = 12;
    private int textColor;

    public FontStyleBuilder(Context context) {
    }

    public FontStyleBuilder withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public FontStyleBuilder withTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontStyleBuilder withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontStyle build() {
        return new FontStyle(typeface, textSize, textColor);
    }
}
