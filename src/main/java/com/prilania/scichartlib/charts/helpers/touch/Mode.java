/*
 * Touch states of TouchHelper: idle, one-finger tracking, or two-finger period selection.
 */
package com.prilania.scichartlib.charts.helpers.touch;

public enum Mode {
    DEFAULT,
    TOUCH,
    DOUBLE_TOUCH
}
