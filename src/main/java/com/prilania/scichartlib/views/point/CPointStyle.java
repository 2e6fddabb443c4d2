package com.prilania.scichartlib.views.point;

/**
 * Fill and border colours of a touch point, its radius and border width in pixels.
 */
public class CPointStyle {

  private final int color;
  private final int borderColor;
  private final int radius;
  private final int borderWidth;

  public CPointStyle(int color, int borderColor) {
    this(color, borderColor, 9, 4);
  }

  public CPointStyle(int color, int borderColor, int radius, int borderWidth) {
    this.color = color;
    this.borderColor = borderColor;
    this.radius = radius;
    this.borderWidth = borderWidth;
  }

  public int getColor() {
    return color;
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getRadius() {
    return radius;
  }

  public int getBorderWidth() {
    return borderWidth;
  }
}
