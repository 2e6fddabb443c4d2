/*
 * Holds a text colour, a size and a named weight, fills them from a React Native options map, and
 * builds a SciChart FontStyle from them. getFontStyle combines the colour and size with the
 * Typeface from typeface(). That method maps the weight name to a numeric weight and adapts it to
 * the running Android version.
 */
package com.prilania.scichartlib.charts.Styles;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.common.FontStyle;
import com.scichart.extensions.builders.base.FontStyleBuilder;

public class TextStyle {
    public int textColor = 0xFF808080;
    public float textSize = 12f;
    /**
     * Null until set, in which case typeface() falls back to weight 400.
     */
    public String textWeight;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextWeight() {
        return textWeight;
    }

    public void setTextWeight(String textWeight) {
        this.textWeight = textWeight;
    }

    /**
     * Changes this instance in place for the keys present in options and returns it, and a null
     * map changes nothing.
     */
    public TextStyle parseStyle(ReadableMap options) {
        if (options != null && options.hasKey("textColor")) {
            this.textColor = options.getInt("textColor");
        }

        if (options != null && options.hasKey("textSize")) {
            this.textSize = (float) options.getDouble("textSize");
        }

        if (options != null && options.hasKey("textWeight")) {
            this.textWeight = options.getString("textWeight");
        }
        return this;
    }

    public FontStyle getFontStyle(Context context) {
        return new FontStyleBuilder(context)
                .withTextColor(textColor)
                .withTextSize(textSize)
                .withTypeface(typeface())
                .build();
    }

    public Typeface typeface() {
        // Names that the switch does not list, such as "regular", also keep 400.
        int weight = 400;
        if (this.textWeight != null) {
            switch (this.textWeight) {
                case "thin":
                    weight = 100;
                    break;
                case "ultraLight":
                    weight = 200;
                    break;
                case "light":
                    weight = 300;
                    break;
                case "normal":
                    weight = 400;
                    break;
                case "medium":
                    weight = 500;
                    break;
                case "semibold":
                    weight = 600;
                    break;
                case "bold":
                    weight = 700;
                    break;
                case "heavy":
                    weight = 800;
                    break;
                case "black":
                    weight = 900;
                    break;
            }
        }
        // From API 28, Typeface.create takes a numeric weight, so the exact weight is used there,
        // not italic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(Typeface.DEFAULT, weight, false);
        } else {
            // Before API 28 only normal/bold can be chosen
            int fontStyle = Typeface.NORMAL;
            // The fallback is coarse: 500 and above become bold, so "medium" renders bold while
            // "light" and "thin" render normal.
            if (weight > 400) {
                fontStyle = Typeface.BOLD;
            }
            return Typeface.create(Typeface.DEFAULT, fontStyle);
        }
    }
}
