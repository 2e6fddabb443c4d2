// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.data.model;

public class DoubleRange implements IRange<Double> {
    /**
     * Fixed when the range is made in this stub, unlike SciChart's DoubleRange, whose min and max
     * can be changed afterwards.
     */
    private final double min;
    private final double max;

    public DoubleRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Double getMin() {
        return min;
    }

    @Override
    public Double getMax() {
        return max;
    }

    @Override
    public Double getDiff() {
        return max - min;
    }

    @Override
    public double getMinAsDouble() {
        return min;
    }

    @Override
    public double getMaxAsDouble() {
        return max;
    }

    @Override
    public boolean isValueWithinRange(Double value) {
        return value >= min && value <= max;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DoubleRange && ((DoubleRange) other).min == min && ((DoubleRange) other).max == max;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(min) * 31 + Double.hashCode(max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
