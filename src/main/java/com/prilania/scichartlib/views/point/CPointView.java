/*
 * View that draws a round point marker as two stacked discs: an outer disc in the border color,
 * covered by an inner disc in the fill color. The visible border ring is their difference.
 * Geometry is fixed at construction, so updateColor only re-applies colors from the new style and
 * redraws.
 */
package com.prilania.scichartlib.views.point;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class CPointView extends View {

  private CPointStyle pointStyle;
  private final Path path = new Path();
  private final Path pathInner = new Path();
  private final Paint paintFill = new Paint();
  private final Paint paintStroke = new Paint();

  public CPointView(Context context, CPointStyle pointStyle) {
    super(context);
    this.pointStyle = pointStyle;
    updateStyle();

    // For radius 5 and border 2, the outer radius is 7 and the minimum size is 14.
    int outerRadius = pointStyle.getRadius() + pointStyle.getBorderWidth();
    int borderWidth = pointStyle.getBorderWidth();

    // Both circles are centered at (outerRadius, outerRadius) so they fit the minimum size.
    path.addCircle(outerRadius, outerRadius, outerRadius, Path.Direction.CCW);
    // The inner radius equals the style radius, leaving a ring exactly borderWidth wide.
    pathInner.addCircle(outerRadius, outerRadius, outerRadius - borderWidth, Path.Direction.CCW);

    int size = outerRadius * 2;
    setMinimumHeight(size);
    setMinimumWidth(size);
  }

  public void updateColor(CPointStyle pointStyle) {
    this.pointStyle = pointStyle;
    updateStyle();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Stroke is drawn first so the fill disc covers its center.
    canvas.drawPath(path, paintStroke);
    canvas.drawPath(pathInner, paintFill);
  }

  public void updateStyle() {
    paintFill.setStyle(Paint.Style.FILL);
    paintFill.setColor(pointStyle.getColor());
    paintFill.setAntiAlias(true);

    // The stroke paint uses FILL because the border comes from the overlapping discs, not from an
    // outline.
    paintStroke.setStyle(Paint.Style.FILL);
    paintStroke.setColor(pointStyle.getBorderColor());
    paintStroke.setAntiAlias(true);
  }
}
