/*
 * Collects axis display settings from a React Native prop map and pushes them onto a SciChart
 * axis. parseStyle copies each key that is present into the given style and returns that same
 * object, so a later call with fewer keys keeps earlier values. applyStyleToAxis then reads the
 * style: visibility and the tick label font are set on every call, while alignment, grid lines,
 * ranges, tick styles and formatting change only when the style holds a value. A set fixedTickSize
 * swaps in an inner tick provider that reads this style's field whenever ticks are computed.
 */
package com.prilania.scichartlib.charts.Styles;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.numerics.tickProviders.NumericTickProvider;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.AxisAlignment;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.core.model.DoubleValues;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;
import com.scichart.extensions.builders.base.PenStyleBuilder;

import java.util.Objects;

/**
 * AxisStyle
 * Настройка стиля рисования осей
 */
public class AxisStyle {
    //Стиль текста
    public TextStyle textStyle =
            new TextStyle();

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    //спрятать ось
    public boolean isHide = false;
    //Форматирование
    public String format = null;
    //делитель
    public int labelLimit;
    //максимальное коол-во значений на оси
    public int maxTicks;
    //убирать пересечения
    public Boolean isCullingEnabled;
    //Знак
    public Boolean isUnsign;
    //регулярное выражение
    public String regexp;
    //растяжение границ
    public IRange<Double> growBy;
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Text color and size live in the nested textStyle, which applyStyleToAxis turns into the tick
     * label font, so these accessors and the parser's textWeight branch all feed that one object.
     */
    public int getTextColor() {
        return textStyle.getTextColor();
    }

    public void setTextColor(int textColor) {
        this.textStyle.setTextColor(textColor);
    }

    public float getTextSize() {
        return textStyle.getTextSize();
    }

    public void setTextSize(float textSize) {
        this.textStyle.setTextSize(textSize);
    }

    public int getLabelLimit() {
        return labelLimit;
    }

    public void setLabelLimit(int labelLimit) {
        this.labelLimit = labelLimit;
    }

    public boolean isCullingEnabled() {
        return isCullingEnabled;
    }

    public void setCullingEnabled(boolean cullingEnabled) {
        isCullingEnabled = cullingEnabled;
    }

    public int getMaxTicks() {
        return maxTicks;
    }

    public void setMaxTicks(int maxTicks) {
        this.maxTicks = maxTicks;
    }

    public Boolean getUnsign() {
        return this.isUnsign;
    }

    public void setUnsign(Boolean unsign) {
        isUnsign = unsign;
    }

    //проверка и вставка
    public static AxisStyle parseStyle(ReadableMap props, AxisStyle style) {
        // Every branch checks props for null, so a null map returns the style untouched; absent
        // keys leave fields as they were, which lets repeated calls layer settings onto one
        // instance.
        if(props!=null&&props.hasKey("isHide")){
            style.setHide(props.getBoolean("isHide"));
        }
        if(props!=null&&props.hasKey("format")){
            style.setFormat(props.getString("format"));
        }

        if(props!=null&&props.hasKey("textColor")){
            style.setTextColor(props.getInt("textColor"));
        }

        if(props!=null&&props.hasKey("textSize")){
            style.setTextSize((float) props.getDouble("textSize"));
        }

        if(props!=null&&props.hasKey("labelLimit")){
            style.setLabelLimit(props.getInt("labelLimit"));
        }

        if(props!=null&&props.hasKey("isCullingEnabled")){
            style.setCullingEnabled(props.getBoolean("isCullingEnabled"));
        }

        if(props!=null&&props.hasKey("maxTicks")){
            style.setMaxTicks(props.getInt("maxTicks"));
        }

        if(props!=null&&props.hasKey("isUnsign")){
            style.setUnsign(props.getBoolean("isUnsign"));
        }

        if(props!=null&&props.hasKey("regexp")){
            style.regexp=props.getString("regexp");
        }

        if(props!=null&&props.hasKey("textWeight")){
            String textWeight = props.getString("textWeight");
            style.textStyle.setTextWeight(textWeight);
        }
        // The alignment is kept as the raw string; axisAlignmentValue converts it to an
        // AxisAlignment only when the style is applied.
        if(props!=null&&props.hasKey("axisAlignment")){
            style.axisAlignment = props.getString("axisAlignment");
        }
        if(props!=null&&props.hasKey("drawMajorGridLines")){
            style.drawMajorGridLines = props.getBoolean("drawMajorGridLines");
        }
        if(props!=null&&props.hasKey("drawMinorGridLines")){
            style.drawMinorGridLines = props.getBoolean("drawMinorGridLines");
        }
        if(props!=null&&props.hasKey("majorGridLineStyle")){
            // Unlike tickPanStyle below, the grid line style is parsed into a fresh LineStyle, so
            // values from an earlier call are not carried over.
            style.majorGridLineStyle = LineStyle.parseLineStyle(props.getMap("majorGridLineStyle"),new LineStyle());
        }
        if(props!=null&&props.hasKey("growBy")){
            // Elements 0 and 1 become the min and max of the DoubleRange; any further elements are
            // ignored.
            ReadableArray arr = props.getArray("growBy");
            style.growBy= new DoubleRange(arr.getDouble(0), arr.getDouble(1));
        }
        if(props!=null&&props.hasKey("tickPanStyle")){
            // The current PenStyleItem is passed in as the base for the parse instead of a new
            // one.
            style.tickPanStyle= PenStyleItem.parse(props.getMap("tickPanStyle"), style.tickPanStyle);
        }
        if(props!=null&&props.hasKey("fixedTickSize")){
            style.fixedTickSize= props.getInt("fixedTickSize");
        }
        if(props!=null&&props.hasKey("autoRange")){
            String autorange = props.getString("autoRange");
            AutoRange at = null;
            // Objects.requireNonNull throws a NullPointerException when the key holds null;
            // matching is exact and lower-case, so a value such as "Always" matches nothing,
            // leaves at null and keeps the previous autoRange.
            switch (Objects.requireNonNull(autorange)){
                case "once":
                    at = AutoRange.Once;
                    break;
                case "always":
                    at = AutoRange.Always;
                    break;
                case "never":
                    at = AutoRange.Never;
                    break;
            }
            if(at!=null){
                style.autoRange = at;
            }
        }
        if(props!=null&&props.hasKey("visibleRange")){
            ReadableArray arr = props.getArray("visibleRange");
            // As with growBy, the first two elements become the range minimum and maximum.
            style.visibleRange= new DoubleRange(arr.getDouble(0), arr.getDouble(1));
        }

        return style;
    }
    //утсановка значения
    public static void applyStyleToAxis(IAxis axis,AxisStyle style){
        // Visibility is written on every call, so a style with isHide false makes a previously
        // hidden axis visible again; GONE also removes the axis from layout rather than only
        // hiding it.
        axis.setVisibility(style.isHide()?View.GONE:View.VISIBLE);
        // A null or empty format leaves the axis's existing text formatting in place.
        if(style.getFormat() != null&&!style.getFormat().isEmpty()){
            axis.setTextFormatting(style.getFormat());
        }
        // The Boolean stays null until parsed, and then the axis keeps its own culling setting.
        if(style.isCullingEnabled!=null){
            axis.setIsLabelCullingEnabled(style.isCullingEnabled);
        }
        // maxTicks defaults to 0, so zero or any negative value leaves the axis's own limit; a
        // value of 6 is passed to setMaxAutoTicks as 6.
        if(style.maxTicks>0){
            axis.setMaxAutoTicks(style.getMaxTicks());
        }

        if(style.drawMajorGridLines!=null){
            axis.setDrawMajorGridLines(style.drawMajorGridLines);
        }
        if(style.drawMinorGridLines!=null){
            axis.setDrawMinorGridLines(style.drawMinorGridLines);
        }
        // Only a non-null string is converted; an unrecognised one such as "center" still reaches
        // the axis, as AxisAlignment.Auto.
        if(style.axisAlignment!=null) {
            axis.setAxisAlignment(style.axisAlignmentValue());
        }
        if(style.growBy!=null){
            axis.setGrowBy(style.growBy);
        }
        if(style.tickPanStyle!=null){
            // One pen style serves both minor and major tick lines.
            axis.setMinorTickLineStyle(style.tickPanStyle.getPenStyle());
            axis.setMajorTickLineStyle(style.tickPanStyle.getPenStyle());
        }

        if(style.majorGridLineStyle!=null) {
            // A solid pen is built with the axis's context from the parsed color, thickness and
            // dash array.
            axis.setMajorGridLineStyle(
                    new PenStyleBuilder.SolidPenStyleBuilder(axis.getContext())
                            .withColor(style.majorGridLineStyle.lineColor)
                            .withThickness(style.majorGridLineStyle.strokeThickness)
                            .withStrokeDashArray(style.majorGridLineStyle.strokeDash)
                            .build()
            );
        }
        if(style.autoRange!=null){
            axis.setAutoRange(style.autoRange);
        }
        if(style.visibleRange!=null){
            axis.setVisibleRange(style.visibleRange);
        }

        // Always applied, so the default TextStyle sets the label font even when no text keys were
        // parsed.
        axis.setTickLabelStyle(style.textStyle.getFontStyle(axis.getContext()));
        if(style.fixedTickSize!=null){
            // The provider is an inner class created on this style, so it reads fixedTickSize from
            // this instance each time ticks are updated, not a copy taken here.
            axis.setTickProvider(style.new CustomNumericTickProvider());
        }
    }
    /**
     * Replaces automatic tick placement with a fixed count of evenly spaced major ticks; no minor
     * ticks are added.
     */
    class CustomNumericTickProvider extends NumericTickProvider {
            @Override
            protected void updateTicks(DoubleValues minorTickCoords, DoubleValues majorTickCoords) {
                //fixedTickSize major ticks spread evenly across the data range
                double min = axis.getDataRange().getMinAsDouble();
                double max = axis.getDataRange().getMaxAsDouble();
                // The step puts the first tick on the data minimum and the last on the maximum.
                // For example, min 0, max 100 and fixedTickSize 5 give a step of 25 and ticks at
                // 0, 25, 50, 75 and 100. A single tick sits on the minimum.
                double tickStep = fixedTickSize > 1 ? (max - min) / (fixedTickSize - 1) : 0;
                // Exactly fixedTickSize ticks are added; zero or a negative count adds none, and
                // when min equals max every tick lands on the same value.
                for (int i = 0; i < fixedTickSize; i++) {
                    majorTickCoords.add(min + i * tickStep);
                }
            }
        }
    //Выравнивание оси
    public AxisAlignment axisAlignmentValue() {
        // Maps the exact lower-case names to AxisAlignment values; null and any other string,
        // including differently cased ones, give Auto.
        if(axisAlignment==null)
            return AxisAlignment.Auto;
        switch (axisAlignment){
            case "top":
                return AxisAlignment.Top;
            case "bottom":
                return AxisAlignment.Bottom;
            case "left":
                return AxisAlignment.Left;
            case "right":
                return AxisAlignment.Right;
        }
        return AxisAlignment.Auto;
    }

    /**
     * Null means the axis keeps its own grid line setting; only an explicit true or false from the
     * props is applied.
     */
    public Boolean drawMajorGridLines;
    public Boolean drawMinorGridLines;
    public String axisAlignment;
    public PenStyleItem tickPanStyle=new PenStyleItem();
    /**
     * Null keeps the axis's own tick provider; any set value, even 0, installs the custom
     * provider.
     */
    public Integer fixedTickSize;
    /**
     * Private and set only by parseStyle, from the three recognised strings.
     */
    private AutoRange autoRange;
    public LineStyle majorGridLineStyle ;
    /**
     * Private; null leaves the axis's visible range alone, otherwise it is applied after
     * autoRange.
     */
    private IRange<Double> visibleRange;
}
