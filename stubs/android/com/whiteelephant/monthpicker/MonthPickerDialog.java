/*
 * Stand-in for the month picker library (com.whiteelephant.monthpicker): a dialog with a month
 * picker and a year picker (NumberPicker in an AlertDialog). OK hands the chosen month (0-11) and
 * year to the OnDateSetListener. Only the Builder members the app calls are here.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int year;
        private int month;
        private int minYear;
        private int maxYear;
        private boolean yearOnly = false;

        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.listener = listener;
            this.year = activatedYear;
            this.month = activatedMonth;
            int current = Calendar.getInstance().get(Calendar.YEAR);
            this.minYear = Math.min(current - 100, activatedYear);
            this.maxYear = Math.max(current + 100, activatedYear);
        }

        public Builder showYearOnly() {
            this.yearOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        /**
         * The dialog is two NumberPicker wheels in a plain AlertDialog. The library draws its own
         * header, month grid and year list instead. Only the chosen values reach the listener, as
         * month 0-11 and the year.
         */
        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            // getShortMonths() has a 13th, empty entry for lunar calendars
            monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            monthPicker.setValue(Math.max(0, Math.min(11, month)));
            monthPicker.setVisibility(yearOnly ? View.GONE : View.VISIBLE);

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
            yearPicker.setWrapSelectorWheel(false);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(monthPicker);
            layout.addView(yearPicker);

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) {
                            listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(alertDialog);
        }
    }
}
