// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

import android.content.Context;

import com.scichart.drawing.common.FontStyle;

public class TextAnnotation extends AnnotationBase {
    private CharSequence text;
    private FontStyle fontStyle;

    public TextAnnotation(Context context) {
        super(context);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }
}
