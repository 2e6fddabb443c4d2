// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

public enum HorizontalAnchorPoint {
    Center
}
