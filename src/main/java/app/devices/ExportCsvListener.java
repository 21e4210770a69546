/*
 * Handles the end date of a power export. It stores the date, then writes a CSV in the app's
 * external files directory: a header with every day from activity.exportStartDate to that date,
 * and one row per device from activity.dbHelper.getDevices(5, null). It then offers the file
 * through an ACTION_SEND intent. It shares state with MainActivity through exportStartDate,
 * exportEndDate, csvPieceIndex and the static powerEntries list, which it replaces. The start date
 * must already be set, as StartDateListener does before it opens this picker.
 */
package app.devices;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.DatePicker;

import androidx.core.content.FileProvider;

import com.example.tasmotaremota.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Second step of the export: writes one CSV row per device, with a cell for each day from
 * exportStartDate to the chosen end date inclusive, then sends the file.
 */
public class ExportCsvListener implements DatePickerDialog.OnDateSetListener {
        public final MainActivity activity;

    public ExportCsvListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both dates end up as zero-padded yyyy-MM-dd strings, so the equals checks against the dates
     * formatted below compare like with like.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String Year = String.valueOf(year);
        String Month;
        // DatePicker months count from 0, so month 0 becomes "01" and month 10 becomes "11".
        // Single-digit days get a leading zero the same way.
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

        activity.exportEndDate = Year+"-"+Month+"-"+Day;
        String start_date = activity.exportStartDate;
        String end_date = activity.exportEndDate;

        Log.e("MainActivity", "exportDATE: " + start_date + " - " + end_date);
        // Get Power Data and write to CSV.


        String power_filename = "TasRem_PowerData_("+start_date+"__"+end_date+").csv";
        File filePath = new File(activity.context.getExternalFilesDir(null), power_filename);
        FileOutputStream stream = null;

        try {
            // If the file cannot be opened, the user sees the error, and nothing is written or
            // shared.
            stream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            activity.showSnackbar(e.getMessage(), Color.BLACK, Color.RED, 5000);
            return;
        }


        // The header starts with the start date and gains one column for each following day until
        // the cursor equals end_date. A three-day range gives IP, NAME, three dates, then Total.
        // When start and end are equal, the loop does not run and there is one date column.
        String record = "IP, NAME," + start_date;
        String d1 = start_date;
        while(!d1.equals(end_date))
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(format.parse(d1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar rolls the month and year over, so the last day of a month is followed by
            // the first day of the next.
            c.add(Calendar.DAY_OF_MONTH, 1);  // number of days to add
            d1 = (format.format(c.getTime()));
            record += "," + d1;
            Log.e("MainActivity", "exportPowerToCSV: columndate - end_date" + d1 + " - " + end_date);
        }
        record += ",Total\n";
        try {
            stream.write(record.getBytes());
        } catch (IOException e) {
            activity.showSnackbar("File Write Error - " + e, Color.BLACK, Color.RED, 5000);
        }
        try {
            stream.flush();
        } catch (IOException e) {
            activity.showSnackbar("File Flush Error - " + e, Color.BLACK, Color.RED, 5000);
        }

        // Now write out each record

        //Enter processing loop for each device
        int x;

        MainActivity.powerEntries = activity.dbHelper.getDevices(5, null);

        for (x = 0; x <= MainActivity.powerEntries.size() - 1; x++) {
            String row = MainActivity.powerEntries.get(x).ip + ",";
            row += MainActivity.powerEntries.get(x).name;
            String powerHistory = MainActivity.powerEntries.get(x).powerUsage;
            Boolean end = false;
            // Start of the range, restored after each device
            String rangeStart = start_date;
            // Appends one cell per day and checks for the end only after adding the cell. So the
            // end date gets a cell, and each row has as many date cells as the header.
            while (!end)
            {

                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c1 = Calendar.getInstance();
                try {
                    c1.setTime(format1.parse(start_date));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Boolean match = false;

                if (powerHistory.contains("}")) {
                    // For a history of "{A:1}{B:2}", the split gives "{A:1" and "{B:2"
                    // (String.split drops the trailing empty piece). substring(1) then removes the
                    // first character, and splitting on ":" yields the day and its value.
                    String[] dayEntries = powerHistory.split("\\}");
                    activity.csvPieceIndex = 0;
                    while (activity.csvPieceIndex < dayEntries.length) {
                        Log.e("MainActivity", "exportPowerToCSV1: " + dayEntries[activity.csvPieceIndex]);
                        String[] dayEntry = dayEntries[activity.csvPieceIndex].substring(1).split("\\:");
                        Log.e("MainActivity", "exportPowerToCSV2: " + dayEntry[0] + " - " + dayEntry[1]);
                        // Every piece is scanned even after a match, so a day listed twice adds
                        // two cells to the row.
                        if (dayEntry[0].equals(start_date)) {
                            row += "," + dayEntry[1];
                            match = true;
                        }

                        activity.csvPieceIndex++;
                    }
                }
                // A day with no entry, or a history with no "}", gets the text null so the columns
                // stay aligned.
                if (!match) {
                    row += ",null";
                }
                if (start_date.equals(end_date)) {
                    end = true;
                }
                c1.add(Calendar.DAY_OF_MONTH, 1);  // number of days to add
                // start_date serves as the day cursor here and is reset from rangeStart after each row.
                start_date = (format1.format(c1.getTime()));

            }
            // The device's powerTotal fills the last column, under Total.
            row += "," + MainActivity.powerEntries.get(x).powerTotal + "\n";
            Log.d("MainActivity", "exportPowerToCSV: " + row);

            try {
                stream.write(row.getBytes());
            } catch (IOException e) {
                activity.showSnackbar("File Write Error - " + e, Color.BLACK, Color.RED, 5000);
            }
            try {
                stream.flush();
            } catch (IOException e) {
                activity.showSnackbar("File Flush Error - " + e, Color.BLACK, Color.RED, 5000);
            }
            // Resets the cursor so the next device starts again from the first day.
            start_date = rangeStart;
        }
        try {
            stream.close();
        } catch (IOException e) {
            activity.showSnackbar("File Close Error - " + e, Color.BLACK, Color.RED, 5000);
        }
        Log.e("MainActivity", "ReturnFile : " + filePath);
        Intent intentExport = new Intent(Intent.ACTION_SEND);
        intentExport.setType("text/plain");
        // FileProvider needs a provider with this authority (the package name plus ".provider")
        // declared by the app. The receiving app reads the file through the content URI.
        intentExport.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity.context, this.activity.context.getApplicationContext().getPackageName()+".provider",filePath));
        this.activity.startActivity(intentExport);
    }
}
