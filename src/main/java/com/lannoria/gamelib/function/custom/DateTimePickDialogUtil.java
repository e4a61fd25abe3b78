/*
 * Shows a dialog built from a layout that holds a date picker and a 24-hour time picker. If the
 * user confirms, the chosen moment is written into the caller's TextView as zero-padded text:
 * year, month, day, hour and minute. The pickers are stored in fields so that the OK listener can
 * read their values when it is clicked.
 */
package com.lannoria.gamelib.function.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lannoria.gamelib.R;

import java.util.Locale;

/**
 * Date and time picker for the feedback forms. On OK the chosen moment is written as text into
 * the given TextView, which the forms send unchanged as issueTime.
 */
public class DateTimePickDialogUtil {
    /**
     * Each call to dateTimePicKDialog replaces these with the pickers of the new dialog.
     */
    private Activity activity;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the dialog after it has already been shown. Cancel closes it and leaves the TextView
     * unchanged.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // The hour is then 0 to 23, which matches the two-digit hour field in the output.
        timePicker.setIs24HourView(true);

        return new AlertDialog.Builder(activity)
                .setTitle("请选择时间")
                .setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // The text is formatted with Locale.US so that it keeps ASCII digits. For
                    // example, month index 0, hour 9 and minute 5 become 01 and 09:05.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Month is 0-based in DatePicker.
                        inputDate.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
