/*
 * Takes the chosen range start and stores it in activity.exportStartDate as a zero-padded
 * yyyy-MM-dd string. It then opens a second picker for the range end, which ExportCsvListener
 * handles.
 */
package app.devices;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import com.example.tasmotaremota.MainActivity;

import java.util.Calendar;

public class StartDateListener implements DatePickerDialog.OnDateSetListener {

    public final MainActivity activity;

    public StartDateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String Year = String.valueOf(year);
        String Month;
        // Picker months start at 0, so month 0 is written as "01".
        int month_out = month+1;
        if (month_out<10)
            Month = "0"+month_out;
        else
            Month = String.valueOf(month_out);
        String Day;
        if (dayOfMonth<10)
            Day = "0"+dayOfMonth;
        else
            Day = String.valueOf(dayOfMonth);
        activity.exportStartDate = Year+"-"+Month+"-"+Day;
        Log.e("MainActivity", "onDateSet: start date" + activity.exportStartDate);

        String[] ds1 = activity.exportStartDate.split("-");
        Calendar c = Calendar.getInstance();
        // Parses the stored string back into a Calendar and subtracts one from the month again, so
        // the second picker opens on the same day.
        c.set(Integer.parseInt(ds1[0]), Integer.parseInt(ds1[1]) - 1, Integer.parseInt(ds1[2]));
        DatePickerDialog dlg = new DatePickerDialog(activity.context, new ExportCsvListener(activity), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.setMessage("Select Range End");
        // Days before the start cannot be picked, so the end is never earlier than the start.
        dlg.getDatePicker().setMinDate(c.getTimeInMillis());
        dlg.show();
    }
}
