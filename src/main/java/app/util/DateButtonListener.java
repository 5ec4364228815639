package app.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date button: opens a date picker on today and writes the picked date on the clicked button, in
 * the order the FORMAT_DATE setting gives (yearType 2 puts the month first), and on the linked
 * button when one is given (an end date that follows its begin date).
 */
class DateButtonListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final Activity sourceActivity;
    final Context context;
    final int yearType;
    final Button button;
    Button clicked;

    DateButtonListener(Activity sourceActivity, Context context, int yearType, Button button) {
        this.sourceActivity = sourceActivity;
        this.context = context;
        this.yearType = yearType;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        clicked = (Button) v;
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(sourceActivity, this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        String text = AppUtils.formatDatePicker(picker, yearType);
        clicked.setText(text);
        if (button != null) {
            button.setText(text);
        }
    }
}
