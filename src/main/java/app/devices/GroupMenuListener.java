/*
 * Opens a group's menu on long press. It builds six item labels whose text reflects the fragment's
 * current enabled, sort and version state, and passes the choice to a GroupMenuClickListener that
 * reads drag and groupName from this object.
 */
package app.devices;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

public class GroupMenuListener implements View.OnLongClickListener {
    public final DeviceListFragment drag;
    public final String groupName;

    public GroupMenuListener(DeviceListFragment fragment, String s) {
        drag = fragment;
        groupName = s;
    }



    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(drag.context, R.style.AlertDialogCustom));
        String disableText = drag.getString(R.string.disable_group);
        if (!drag.groupEnabled) { disableText = drag.getString(R.string.enable_group); }
        String sortText = drag.getString(R.string.disable_sort);
        if (!DeviceListFragment.sortEnabled) { sortText = drag.getString(R.string.enable_sort); }
        // A BASIC version replaces the sort label whatever sortEnabled holds.
        if (drag.version.equals("BASIC")) { sortText = drag.getString(R.string.premium_for_dragdrop); }
        // Item order here sets the which index handled in GroupMenuClickListener; reordering one
        // requires reordering the other.
        String[] groupString = new String[] {drag.getString(R.string.switch_group_on), drag.getString(R.string.switch_group_off), disableText,  drag.getString(R.string.add_new_device_to_group), drag.getString(R.string.edit_group_name_colour), sortText};
        TextView titleView = new TextView(drag.context);
        titleView.setText(groupName + " - MENU");
        titleView.setBackgroundColor(drag.getPrimaryColor());
        titleView.setPadding(10, 16, 10, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        float textSize = drag.getContext().getResources().getDimension(R.dimen.font_size_l);
        // getDimension gives pixels; dividing by density yields the scaled-pixel size setTextSize
        // expects.
        titleView.setTextSize((textSize / drag.context.getResources().getDisplayMetrics().density));
        builder.setCustomTitle(titleView);

        builder.setItems(groupString,  new GroupMenuClickListener(this));
        AlertDialog alert = builder.create();
        builder.show();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
