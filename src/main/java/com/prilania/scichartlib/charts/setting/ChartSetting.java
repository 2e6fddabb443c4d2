/*
 * Extends a SciChart surface, exposed to React Native through props, to draw trading marks on the
 * chart: horizontal lines with marker glyphs and optional text for active orders, and glyph
 * markers for history trades placed at the data point nearest their date. Each prop setter removes
 * the annotations it added before, zooms to extents if any were removed, adds the new ones and
 * records them in its own list. It then widens the Y visible range so the new marks fit with a
 * margin. validateHistoryTrades hides history markers whose X lies outside the visible X range.
 * The surface, axes, builder, grid style and series fields are read here but assigned elsewhere,
 * and the setters skip work while surface or xAxis is null.
 */
package com.prilania.scichartlib.charts.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.scichart.charting.model.dataSeries.IOhlcDataSeries;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.HorizontalAnchorPoint;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.annotations.TextAnnotation;
import com.scichart.charting.visuals.annotations.VerticalAnchorPoint;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;
import com.scichart.data.model.ISciList;
import com.scichart.data.numerics.SearchMode;
import com.scichart.drawing.common.FontStyle;
import com.scichart.drawing.common.PenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.helpers.FormatterHelper;
import com.prilania.scichartlib.views.CSciChartSurface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChartSetting extends SciChartSurface {
    protected CSciChartSurface surface;
    protected IAxis yAxis;
    protected IAxis xAxis;

    protected ReadableMap styleOptions = null;
    protected GridStyle gridStyle ;

    protected IXyDataSeries<Date, Double> dataSeries;
    protected IOhlcDataSeries<Date, Double> dataCandleSeries;

    protected Typeface typeface;
    protected SciChartBuilder sciChartBuilder;
    protected Boolean showYAxis = true;
    protected boolean isRendered = false;
    private ReadableArray historyTrades;

    /**
     * Used as the X1 of annotations in RelativeX coordinate mode, where X is a fraction of the
     * viewport width, so 0.93 places order marks near the right edge whatever the visible X range.
     */
    private final double X_OFFSET_SYMBOL = 0.93;
    /**
     * Tracks every annotation added for active orders, so the next update can remove exactly these
     * from the surface and calculateYAxisRange can fit them.
     */
    private final ArrayList<AnnotationBase> annotationsForOrder ;
    /**
     * Tracks every history trade annotation, for removal on the next render, for visibility checks
     * in validateHistoryTrades and for Y range fitting.
     */
    private final ArrayList<AnnotationBase> annotationsForHistory;

    public ChartSetting(Context context) {
        super(context);
        annotationsForOrder =  new ArrayList<AnnotationBase>();
        annotationsForHistory = new ArrayList<AnnotationBase>();
    }

    @ReactProp(name = "settingOptions")
    public void setSettingOptions(ReadableMap options) {
        // If the key is absent, the previous value is kept but still reapplied.
        if(options.hasKey("yAxisVisible")) {
            this.showYAxis = options.getBoolean("yAxisVisible");
        }
        applyYAxisVisible();
    }

   /**
    * Does nothing until yAxis is set; otherwise it toggles axis labels only, not the axis itself.
    */
   public void applyYAxisVisible() {
       if(yAxis != null) {
           yAxis.setDrawLabels(showYAxis);
       }
   }

    @ReactProp(name = "historyTrades")
    public void setHistoryTrades(ReadableArray entity) {
       // The array is kept even when xAxis is still null, so a later call to renderHistoryTrades
       // can draw it.
       historyTrades= entity;
       if(xAxis==null) return;
       isRendered = false;
       renderHistoryTrades();
       validateHistoryTrades();
    }

    /**
     * Отрисовать сделки из истории
     */
    public void renderHistoryTrades() {
      if (historyTrades == null) return;
       // Zooming to extents after removal drops any earlier widening made by calculateYAxisRange,
       // so margins do not pile up across updates.
       boolean removed = _removeOldIsExist(annotationsForHistory);
       if(removed) {
           resetYAxisRange();
       }
       int backgroundColor = _getMainBackground();
       HashMap<String, Integer> linesObj = _getLinesColorObject();
       ISciList<Date> xValues = null;
       // The candle series takes precedence when both series exist; its X values are the dates
       // that trades are matched against.
       if (dataCandleSeries != null) {
           xValues = dataCandleSeries.getXValues();
       } else if (dataSeries != null) {
           xValues = dataSeries.getXValues();
       }
       if(xValues ==null)return;
       for (int i = 0; i < historyTrades.size(); i++) {
           try {
               ReadableMap tradeMap = historyTrades.getMap(i);

               double price = tradeMap.getDouble("Price");
               String dateString = tradeMap.getString("Date");
               String colorName = tradeMap.getString("ColorName");
               boolean underLine = tradeMap.hasKey("UnderLine") && tradeMap.getBoolean("UnderLine");
               Integer color = linesObj.get(colorName) != null ? linesObj.get(colorName) : Color.BLACK;
               // findIndex with Nearest returns the index of the closest date in the series, so x
               // is a point index rather than a date value.
               double x = xValues.findIndex(FormatterHelper.parse(dateString, FormatterHelper.CHART_DATE_FORMAT), SearchMode.Nearest, false);
               // Two glyphs are stacked: a larger one (size 11) in the background color is added
               // first, then a smaller one (size 8, padding 2) in the line color, so the marker
               // shows an outline against nearby series.
               _writeSymbol(x, price, backgroundColor, "]", 11 , 0, underLine);
               _writeSymbol(x, price, color, "]", 8 , 2, underLine);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
        calculateYAxisRange();
    }

    /**
     * Отрегулировать вертикальные рамки шкалы
     */
    public void calculateYAxisRange() {
         if(yAxis==null) return;
         final IRange<Double> rangeY = yAxis.getVisibleRange();
         final IRange<Double> rangeX = xAxis.getVisibleRange();
        if(rangeY==null) return;
        double max = rangeY.getMaxAsDouble();
        double min = rangeY.getMinAsDouble();
        double diff = max-min;
        double offsetOrder = 12 * diff / 100;
        double offsetHistory = 5 * diff / 100;
        double newMax = max;
        double newMin = min;
        for(AnnotationBase annotation : annotationsForOrder) {
            double newVal = (double)annotation.getY1();
            if((max-offsetOrder)<newVal) {
                newMax = Math.max(newMax, newVal +offsetOrder);
            }
            if((min+offsetOrder)>newVal) {
                newMin = Math.min(newMin, newVal - offsetOrder);
            }
        }
        if(rangeX != null) {
            for (AnnotationBase annotation : annotationsForHistory) {
                double newVal = (double) annotation.getY1();
                double xVal = (double) annotation.getX1();
                if (rangeX.isValueWithinRange(xVal)) {
                    if ((max - offsetHistory) < newVal) {
                        newMax = Math.max(newMax, newVal + offsetHistory);
                    }
                    if ((min + offsetHistory) > newVal) {
                        newMin = Math.min(newMin, newVal - offsetHistory);
                    }
                }
            }
        }
        // The range is set only when a bound actually moved, so calls with no marks near the edges
        // leave the user's zoom alone.
        if(newMax != max || newMin != min) {
            IRange<Double> newVisibleRange = new DoubleRange(newMin,newMax);
            yAxis.setVisibleRange(newVisibleRange);
        }
    }

    /**
     * Сбросить масштабирование
     */
    public void resetYAxisRange() {
        // Zooms only when an axis, at least one data series and the surface exist.
        if(yAxis == null) return;
        if(dataSeries == null && dataCandleSeries==null)return;
        if(surface==null) return;
        surface.zoomExtents();
    }

    /**
     * Проверить видимость объектов
     */
    public void validateHistoryTrades() {
        if(xAxis ==null) return;
        final IRange<Double> range = xAxis.getVisibleRange();

        for(AnnotationBase annotation : annotationsForHistory) {
            // Markers leave the view as the X range scrolls or zooms; they are hidden rather than
            // removed so they reappear when scrolled back.
            annotation.setIsHidden(!range.isValueWithinRange((double)annotation.getX1()));
        }
    }
    @ReactProp(name = "activeOrders")
    public void setActiveOrders(ReadableArray entity) {
        if(surface==null) return;
        // Removal happens before the null check, so a null prop still clears the old orders.
        boolean removed = _removeOldIsExist(annotationsForOrder);
        if(removed) {
            resetYAxisRange();
        }
        // A cleared (null) list only removes the old orders.
        if(entity == null) return;
        int backgroundColor = _getMainBackground();
        HashMap<String,Integer> linesObj = _getLinesColorObject();

        for (int i = 0; i < entity.size(); i++)
        {
            try
            {
                double value;
                ReadableMap jsonObject = entity.getMap(i);
                value = jsonObject.getDouble("Price");
                String text = jsonObject.hasKey("Text") ? jsonObject.getString("Text") : "";
                boolean underLine = jsonObject.hasKey("UnderLine") && jsonObject.getBoolean("UnderLine");
                boolean isDashed = jsonObject.hasKey("Dashed") && jsonObject.getBoolean("Dashed");
                // Without ColorName the primary color is used; a name missing from the color map
                // falls back to black.
                String colorName = jsonObject.hasKey("ColorName") ? jsonObject.getString("ColorName") : "primaryColor";
                Integer color = linesObj.get(colorName) != null ? linesObj.get(colorName) : Color.BLACK;
                // Each order adds up to four annotations: the line, an outlined glyph pair at the
                // right edge, and text only when Text is non-empty.
                _writeLine(value, color, isDashed);
                _writeRelativeSymbol(value, backgroundColor, "]", 11 , 0, underLine);
                _writeRelativeSymbol(value, color, "^", 8 , 2, underLine);
                if(!text.equals("")) {
                    _writeRelativeText(value, color,text,underLine);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        calculateYAxisRange();
    }

    /**
     * Удалить объекты
     */
    private boolean _removeOldIsExist(ArrayList<AnnotationBase> annotations) {
        // Returns true only if the list held at least one annotation; the list is emptied either
        // way.
        boolean removed = false;
        for(AnnotationBase annotation : annotations) {
            surface.getAnnotations().remove(annotation);
            removed = true;
        }
        annotations.clear();
        return removed;
    }

    /**
     * Отрисовать линию
     */
    private void _writeLine(double price, int color, boolean isDashed) {
        // The line spans the whole chart width at the given price.
        HorizontalLineAnnotation annotation = sciChartBuilder.newHorizontalLineAnnotation().withYValue(price).build();
        final PenStyle stroke;
        if(isDashed) {
           // A dash array of 20 on and 8 off makes the line dashed; thickness comes from gridStyle
           // in both branches.
           stroke  = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                    .withColor(color)
                    .withThickness(gridStyle.strokeThickness)
                    .withStrokeDashArray(new float[] {20f, 8f}).build();
        } else {
            stroke = new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext()).withColor(color).withThickness(gridStyle.strokeThickness).build();
        }

        // Binding to the Y axis id makes the price read in that axis's units.
        annotation.setYAxisId(yAxis.getAxisId());
        annotation.setStroke(stroke);
        surface.getAnnotations().add(annotation);
        annotationsForOrder.add(annotation);
    }

    /**
     * Отрисовать текст под линией
     */
    private void _writeRelativeText(double price, int color, String text, boolean underLine) {
        TextAnnotation annotation = this.sciChartBuilder.newTextAnnotation()
                .withText(text)
                .withFontStyle(10, color)
                .withHorizontalAnchorPoint(HorizontalAnchorPoint.Center)
                .withPadding(0, 10, 0, 10).build();
        annotation.setYAxisId(yAxis.getAxisId());
        // Top anchoring hangs the text below the price, Bottom places it above; the 10 px vertical
        // padding keeps it off the line.
        annotation.setVerticalAnchorPoint(underLine?VerticalAnchorPoint.Top:VerticalAnchorPoint.Bottom);
        annotation.setCoordinateMode(AnnotationCoordinateMode.RelativeX);
        annotation.setX1(X_OFFSET_SYMBOL);
        annotation.setY1(price);
        surface.getAnnotations().add(annotation);
        annotationsForOrder.add(annotation);
    }

    /**
     * Отрисовать символ под линией
     */
    private void _writeRelativeSymbol(double price, int color, String sign, float fontSize, int padding, boolean underLine) {
        TextAnnotation annotation = _createSymbol(color, sign, fontSize, padding, underLine);
        annotation.setCoordinateMode(AnnotationCoordinateMode.RelativeX);
        annotation.setX1(X_OFFSET_SYMBOL);
        annotation.setY1(price);
        surface.getAnnotations().add(annotation);
        annotationsForOrder.add(annotation);
    }

    private void _writeSymbol(double x, double y, int color, String sign, float fontSize, int padding, boolean underLine) {
        TextAnnotation annotation = _createSymbol(color, sign, fontSize, padding, underLine);
        annotation.setX1(x);
        annotation.setY1(y);
        surface.getAnnotations().add(annotation);
        annotationsForHistory.add(annotation);
    }

    /**
     * Builds a glyph from the bundled icon font, centered horizontally and anchored like the order
     * text, so it sits below the price when underLine is set and above it otherwise.
     */
    private TextAnnotation _createSymbol(int color, String sign, float fontSize, int padding, boolean underLine) {
        TextAnnotation annotation = this.sciChartBuilder.newTextAnnotation()
                .withText(sign)
                .withHorizontalAnchorPoint(HorizontalAnchorPoint.Center)
                .withPadding(0, padding, 0, padding)
                .build();
        annotation.setYAxisId(yAxis.getAxisId());
        annotation.setVerticalAnchorPoint(underLine?VerticalAnchorPoint.Top:VerticalAnchorPoint.Bottom);
        FontStyle fontStyle =  this.sciChartBuilder.newFont().withTypeface(_getTypeface()).withTextSize(fontSize).withTextColor(color).build();
        if(!underLine) {
            // Above the line the glyph is turned 180 degrees, mirroring its below-line
            // orientation.
            annotation.setRotation(180);
        }
        annotation.setFontStyle(fontStyle);
        return annotation;
    }
    /**
     * Loads the font asset on first use and caches it in the field for later glyphs.
     */
    private Typeface _getTypeface() {
        if(this.typeface == null) {
            this.typeface = Typeface.createFromAsset(surface.getContext().getAssets(), "fonts/glyph-icon-font.ttf");
        }
        return this.typeface;
    }

    /**
     * Starts with two default colors; entries under chartLinesStyle override them or add new
     * names. Numbers from the JS map arrive as Double and are truncated to int ARGB values.
     */
    private HashMap<String, Integer> _getLinesColorObject() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        result.put("primaryColor", 0xFF007AFF);
        result.put("secondaryColor", 0xFF8E8E8E);
        if(styleOptions !=null && styleOptions.hasKey("chartLinesStyle")) {
           HashMap<String, Object> lines= styleOptions.getMap("chartLinesStyle").toHashMap();
           for (Map.Entry<String, Object> entry: lines.entrySet())
           {
               double value = (Double)entry.getValue();
               result.put(entry.getKey(), (int)value);
           }
        }
        return result;
    }
    private int _getMainBackground() {
        // Falls back to white when no style options or no background key are given.
        return styleOptions != null && styleOptions.hasKey("background") ?  styleOptions.getInt("background"): Color.WHITE;
    }
    public void onDropViewInstance(SciChartSurface view) {
        // Clearing the stored trades makes any later renderHistoryTrades call return at once.
        this.historyTrades = null;
    }
}
