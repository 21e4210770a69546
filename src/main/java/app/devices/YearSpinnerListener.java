/*
 * Listener for the year spinner on Power_Activity. It writes the zero-based index into the
 * activity's shared selectedYear field, then clears the chart and calls updateBarChart, so the
 * rebuild always runs with the new index already set.
 */
package app.devices;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.example.tasmotaremota.Power_Activity;

/**
 * Stores the selected position in selectedYear and rebuilds the bar chart.
 */
public class YearSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Power_Activity activity;
    public final Spinner spinner;

    public YearSpinnerListener(Power_Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {

        // Uses the stored spinner's position rather than the position argument; e.g. the first
        // entry stores 0.
        activity.selectedYear = this.spinner.getSelectedItemPosition();
        // The chart is invalidated before updateBarChart rebuilds it from the new selection.
        activity.barChart.invalidate();
        activity.barChart.clear();
        activity.updateBarChart();
    }

    /**
     * With no selection, selectedYear and the chart keep their previous state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
