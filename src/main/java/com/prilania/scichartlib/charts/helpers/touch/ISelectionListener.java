/*
 * Callback that receives the touched data point index, or -1 when a cancelable touch ends.
 */
package com.prilania.scichartlib.charts.helpers.touch;

public interface ISelectionListener {
    void onSelectionIndex(Integer index);
}
