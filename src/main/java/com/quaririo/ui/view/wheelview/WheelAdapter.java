/*
 * Supplies a wheel's item count, each item's text and a maximum length.
 */
package com.quaririo.ui.view.wheelview;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
