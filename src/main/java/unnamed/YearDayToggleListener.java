package unnamed;

import android.view.View;

public class YearDayToggleListener implements View.OnClickListener {

    public final MaterialCalendar picker;

    public YearDayToggleListener(MaterialCalendar picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        MaterialCalendar.CalendarSelector newMode;
        // Only YEAR and DAY switch to each other; any other mode leaves the click with no effect.
        if (picker.calendarSelector == MaterialCalendar.CalendarSelector.YEAR) {
            newMode = MaterialCalendar.CalendarSelector.DAY;
        } else if (picker.calendarSelector == MaterialCalendar.CalendarSelector.DAY) {
            newMode = MaterialCalendar.CalendarSelector.YEAR;
        } else {
            return;
        }
        picker.setSelector(newMode);
    }
}
