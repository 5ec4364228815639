package app.util;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time button: opens a 24-hour time picker on the current time and writes the picked HH:mm on the
 * clicked button, and on the linked button when one is given (an end time that follows its begin
 * time).
 */
class TimeButtonListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final Activity sourceActivity;
    final Context context;
    final Button button;
    Button clicked;

    TimeButtonListener(Activity sourceActivity, Context context, Button button) {
        this.sourceActivity = sourceActivity;
        this.context = context;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        clicked = (Button) v;
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(sourceActivity, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        String text = AppUtils.formatTimePicker(picker);
        clicked.setText(text);
        if (button != null) {
            button.setText(text);
        }
    }
}
