/*
 * Click listener that asks the given calendar picker to toggle its visible selector on every
 * click.
 */
package com.google.android.material.datepicker;

import android.view.View;

public class YearDayToggleListener implements View.OnClickListener {

    public final MaterialCalendar picker;

    public YearDayToggleListener(MaterialCalendar picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.toggleVisibleSelector();
    }
}
