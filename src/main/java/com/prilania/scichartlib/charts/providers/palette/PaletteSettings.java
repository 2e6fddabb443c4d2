package com.prilania.scichartlib.charts.providers.palette;

/**
 * The palette's colour for highlighted points and its default colour for the rest. The colour
 * starts as the default.
 */
public class PaletteSettings {

    private int defaultColor;
    private int color;

    public PaletteSettings(int defaultColor) {
        this.defaultColor = defaultColor;
        this.color = defaultColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
