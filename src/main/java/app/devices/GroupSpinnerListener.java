/*
 * Reacts to a new group selection on the Power_Activity spinner. It stores the position, looks up
 * that group's colour drawable by name to repaint the spinner, and then clears and rebuilds the
 * bar chart through updateBarChart.
 */
package app.devices;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.example.tasmotaremota.Power_Activity;

/**
 * Changes the spinner background to the drawable of the selected group and redraws the bar chart.
 */
public class GroupSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Power_Activity activity;
    public final Spinner spinner;

    public GroupSpinnerListener(Power_Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {

        // The position is stored in selectedGroup and indexes Power_Activity.groups, so groups needs
        // an entry for every spinner position.
        activity.selectedGroup = this.spinner.getSelectedItemPosition();
        // groupColor must be the name of a drawable resource, without a type prefix or file
        // extension.
        String resName = Power_Activity.groups.get(activity.selectedGroup).groupColor;
        Log.e("Power_Activity", "colour selected: " + resName);
        activity.resources = activity.getResources();
        // Looks up the drawable by name in the app package; getIdentifier returns 0 when no
        // drawable has that name.
        final int resourceId = activity.resources.getIdentifier(resName,"drawable", "com.robtech" +
                ".tasmotaremota");
        this.spinner.setBackground(androidx.core.content.ContextCompat.getDrawable(activity.context, resourceId));
        // selectedGroup is set before updateBarChart runs, so the chart is rebuilt for the newly
        // chosen group.
        activity.barChart.invalidate();
        activity.barChart.clear();
        activity.updateBarChart();
    }

    /**
     * An empty selection keeps the previous group, background and chart.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
