/*
 * Adapter for a calendar's year grid. It shows one row per year in the constraints' yearSpan,
 * beginning at the start year. Each row shows its year, gets a content description built from a
 * format string, and is styled by whether it is the current year or holds a selected day. Its
 * click listener receives this adapter and the row's year.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

public class YearGridAdapter extends RecyclerView.Adapter {
   public final MaterialCalendar<?> calendar;

   public YearGridAdapter(MaterialCalendar<?> calendar) {
      this.calendar = calendar;
   }

   @Override
   public int getItemCount() {
      return this.calendar.calendarConstraints.yearSpan;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      YearViewHolder holder = (YearViewHolder) viewHolder;
      // Position and year differ by the start year; with start year Y, position 5 shows Y+5, and
      // positionForYear maps back.
      int year = this.calendar.calendarConstraints.start.year + position;
      String navigateDescription = holder.yearText.getContext().getString(Strings.mtrl_picker_navigate_to_year_description);
      // Formats with the default locale, so the digits match the user's locale.
      holder.yearText.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(year)));
      holder.yearText.setContentDescription(String.format(navigateDescription, Integer.valueOf(year)));
      CalendarStyleSet styles = this.calendar.calendarStyle;
      Calendar current = Preconditions2.getCurrentCalendar();
      // The current-year check must come first, because the loop below reuses this Calendar for
      // the selected days.
      ItemStyle style = current.get(Calendar.YEAR) == year ? styles.todayYear : styles.year;
      // a selected day inside this year overrides the style
      for (Long day : this.calendar.dateSelector.getSelectedDays()) {
         current.setTimeInMillis(day);
         if (current.get(Calendar.YEAR) == year) {
            // Any selected day in this year wins, even when it is also the current year.
            style = styles.selectedYear;
         }
      }
      style.applyTo(holder.yearText);
      holder.yearText.setOnClickListener(new YearClickListener(this, year));
   }

   public int positionForYear(int year) {
      return year - this.calendar.calendarConstraints.start.year;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextView yearText = (TextView) LayoutInflater.from(parent.getContext()).inflate(Layouts.mtrl_calendar_year, parent, false);
      return new YearViewHolder(yearText);
   }

   public static class YearViewHolder extends RecyclerView.ViewHolder {
      public final TextView yearText;

      public YearViewHolder(TextView yearText) {
         super(yearText);
         this.yearText = yearText;
      }
   }
}
