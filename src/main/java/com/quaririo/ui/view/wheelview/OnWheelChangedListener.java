/*
 * Callback for a change of a wheel's value, given the old and new values.
 */
package com.quaririo.ui.view.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
