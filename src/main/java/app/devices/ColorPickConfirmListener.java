/*
 * Confirm handler for the group edit dialog. It stores the new name and colour for the group at
 * owner.groupIndex in the caller's arrays, in the database and in owner.groupInfos. Then it
 * repaints the group header, hides the three power views and renames the matching tab. The label
 * comes from valueView and the colour from the resource held in colorSlots[0], and both are read
 * only at click time.
 */
package app.devices;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.example.tasmotaremota.MainActivity;

import androidx.appcompat.content.res.AppCompatResources;

public class ColorPickConfirmListener implements DialogInterface.OnClickListener {
    public final DeviceListFragment owner;
    public final String[] labels;
    public final TextView valueView;
    public final String[] resourceNames;
    /**
     * Read as element 0 when the button is pressed, so a value placed in the array after
     * construction is the one that gets saved.
     */
    public final Integer[] colorSlots;

    public ColorPickConfirmListener(DeviceListFragment owner, String[] labels, TextView valueView, String[] resourceNames, Integer[] colorSlots) {
        this.owner = owner;
        this.labels = labels;
        this.valueView = valueView;
        this.resourceNames = resourceNames;
        this.colorSlots = colorSlots;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        labels[owner.groupIndex] = valueView.getText().toString();
        resourceNames[owner.groupIndex] = owner.getResources().getResourceEntryName(colorSlots[0]);
        DeviceDatabase dbHelper = new DeviceDatabase(owner.getContext());
        // The database call takes groupIndex plus one, so the group at index 0 is updated as 1 and
        // the one at index 2 as 3.
        dbHelper.updateGroup(owner.groupIndex + 1, labels[owner.groupIndex], resourceNames[owner.groupIndex]);
        owner.groupInfos.get(owner.groupIndex).groupName = labels[owner.groupIndex];
        owner.groupInfos.get(owner.groupIndex).groupColor = owner.getResources().getResourceEntryName(colorSlots[0]);
        owner.groupTitle.setText(labels[owner.groupIndex]);
        owner.groupTitle.setBackground(AppCompatResources.getDrawable(owner.context, colorSlots[0]));
        owner.groupTitleCard.setBackground(AppCompatResources.getDrawable(owner.context, colorSlots[0]));
        owner.todayPower.setVisibility(View.GONE);
        owner.yesterdayPower.setVisibility(View.GONE);
        owner.totalPower.setVisibility(View.GONE);
        // Rename the group's tab to the new label
        MainActivity.tabLayout.getTabAt(owner.groupIndex).setText(labels[owner.groupIndex]);
        dialogInterface.dismiss();
    }
}
