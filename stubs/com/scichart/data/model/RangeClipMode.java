// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.data.model;

public enum RangeClipMode {
    MinMax
}
