/*
 * Binds a list of DeviceModel items to list rows, building one new row for each getView call. Each
 * row shows the device's group and name, an address line with a type label, its Wi-Fi channel and
 * signal, and a state text on a coloured indicator. The type code in switchNumber picks the label
 * and, for some types, replaces the state text with a fixed tag. When the indicator is picked, the
 * state text is checked before the type. Each row's checkbox carries its position as a tag, and
 * the adapter itself listens to every checkbox, so ticks land in checkedStates keyed by position
 * and are restored whenever a row is built again.
 */
package app.devices;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.robtech.tasmotaremota.R;

import java.util.List;

public class DeviceListAdapter extends ArrayAdapter<DeviceModel> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used to inflate rows and to look up strings, drawables and dimensions.
     */
    public final Context context;
    /**
     * Checked state per row position; a position never stored reads as false. Keys are positions,
     * not items, so a stored state stays with its position if the list's order changes.
     */
    public SparseBooleanArray checkedStates;
    /**
     * Row layout inflated for every item; it must contain textview1 to textview4, textview6 and
     * switch1, because getView calls methods on each of these views.
     */
    public int layoutResId;

    public DeviceListAdapter(Context context, int layoutResourceId, List<DeviceModel> list) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.layoutResId = layoutResourceId;
        // The list size is only an initial capacity; the array grows as more positions are stored.
        checkedStates = new SparseBooleanArray(list.size());
    }

    /**
     * The passed-in row is not reused; a new one is inflated on every call, so nothing set on an
     * earlier row, such as a disabled checkbox or the offline font size, has to be reset here.
     */
    @Override public View getView(int position, View rowView, ViewGroup parent) {
        String name = getItem(position).name;
        String ip = getItem(position).ip;
        String switchNumber = getItem(position).switchNumber;
        String switchGroup = getItem(position).switchGroup;
        // switchStatus is a local copy, so the branches below overwrite it for display only and
        // leave the DeviceModel unchanged.
        String switchStatus = getItem(position).switchStatus;
        Integer wifiRssi = getItem(position).wifiRssi;
        Integer wifiChannel = getItem(position).wifiChannel;

        // attachToRoot is false, so parent only supplies layout parameters and the row is returned
        // for the list to add.
        rowView = LayoutInflater.from(context).inflate(layoutResId, parent, false);

        TextView groupView = rowView.findViewById(R.id.textview1);
        TextView addressView = rowView.findViewById(R.id.textview2);
        TextView nameView = rowView.findViewById(R.id.textview3);
        TextView wifiView = rowView.findViewById(R.id.textview4);
        TextView statusView = rowView.findViewById(R.id.textview6);
        CheckBox checkBox = rowView.findViewById(R.id.switch1);

        groupView.setText(switchGroup);
        nameView.setText(name);

        // The second line is ip plus a type label. Some types also replace switchStatus with a fixed
        // tag, and that tag then chooses the indicator further down.
        if ("T".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + ")");
        } else if ("T1".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + "-1)");
        } else if ("T2".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + "-2)");
        } else if ("T3".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + "-3)");
        } else if ("T4".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + "-4)");
        } else if ("T5".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.temperature) + "-5)");
        } else if ("H".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.Humidity) + ")");
        } else if ("D".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.dewpoint) + ")");
        } else if ("DIST".equals(switchNumber)) {
            addressView.setText(ip + "(" + context.getString(R.string.distance) + ")");
        } else if ("E".equals(switchNumber)) {
            // POW matches none of the state branches below, so an E row takes its indicator from
            // the switchNumber chain (ind_energy).
            switchStatus = "POW";
            addressView.setText(ip + "(" + context.getString(R.string.energy) + ")");
        } else if ("I".equals(switchNumber)) {
            switchStatus = "Lx";
            addressView.setText(ip + "(" + context.getString(R.string.illumin) + ")");
        } else if ("THD".equals(switchNumber)) {
            // SENS matches no state branch either; THD, THDP, A and R all end on ind_temp.
            switchStatus = "SENS";
            addressView.setText(ip + "(" + context.getString(R.string.temp_hum) + ")");
        } else if ("THDP".equals(switchNumber)) {
            switchStatus = "SENS";
            addressView.setText(ip + "(" + context.getString(R.string.temp_hum_press) + ")");
        } else if ("A".equals(switchNumber)) {
            switchStatus = "SENS";
            addressView.setText(ip + "(A0,A1,A2,A3)");
        } else if ("R".equals(switchNumber)) {
            switchStatus = "SENS";
            addressView.setText(ip + "(Range)");
        } else if ("W".equals(switchNumber)) {
            // LED types keep the device's own state, so an ON or OFF report still gets the ON or
            // OFF indicator rather than ind_ledw.
            addressView.setText(ip + "(LED-W)");
        } else if ("CT".equals(switchNumber)) {
            addressView.setText(ip + "(LED-CT)");
        } else if ("RGB".equals(switchNumber)) {
            addressView.setText(ip + "(LED-RGB)");
        } else if ("RGBW".equals(switchNumber)) {
            addressView.setText(ip + "(LED-RGBW)");
        } else if ("RGBW1".equals(switchNumber)) {
            addressView.setText(ip + "(LED-RGBW1)");
        } else if ("RGBW2".equals(switchNumber)) {
            addressView.setText(ip + "(LED-RGBW2)");
        } else if ("RGBCT".equals(switchNumber)) {
            addressView.setText(ip + "(LED-RGBCT)");
        } else if ("WS".equals(switchNumber)) {
            addressView.setText(ip + "(Addressed-LED)");
        } else if ("1F".equals(switchNumber)) {
            // iFan is one of the state branches below, so 1F rows get ind_temp from there.
            switchStatus = "iFan";
            addressView.setText(ip + "(ifan02)");
        } else {
            // Any switchNumber not matched above is treated as a switch index; for example, switchNumber "2" shows
            // ip followed by "(SW 2)".
            addressView.setText(ip + "(SW " + switchNumber + ")");
        }

        // For example, channel 6 and RSSI 72 give " Wifi  [CH 6] 72%"; a null channel prints as
        // null.
        wifiView.setText(" Wifi  [CH " + wifiChannel + "] " + wifiRssi + "%");

        // A zero signal overrides any state or tag set above, so an E device with RSSI 0 shows
        // offline rather than POW. wifiRssi must not be null, because comparing it with 0 unboxes
        // it.
        if (wifiRssi == 0) {
            switchStatus = "offline";
        }

        if ((switchStatus == null) || switchStatus.equals("")) {  // placeholder for a missing state
            switchStatus = "NULL";
        }

        statusView.setText(switchStatus);

        // The state text is tested before switchNumber, so the ON, OFF, iFan and offline indicators win
        // over the per-type backgrounds below. "1F" reaches here as iFan. A switchNumber that matches
        // nothing keeps the layout's default background.
        if ("ON".equals(switchStatus)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_on));
        } else if ("OFF".equals(switchStatus)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_off));
        } else if ("iFan".equals(switchStatus)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_temp));
        } else if ("offline".equals(switchStatus)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_offline));
            // getDimension returns pixels while setTextSize(float) takes sp, so the value is
            // divided by the density; for example, 36 px at density 3.0 becomes 12.
            float pxSize = context.getResources().getDimension(R.dimen.font_size_m2);
            float spSize = pxSize / context.getResources().getDisplayMetrics().density;
            ((TextView) rowView.findViewById(R.id.textview6)).setTextSize(spSize);
            ((TextView) rowView.findViewById(R.id.textview6)).setTypeface(null, Typeface.NORMAL);
        } else if ("E".equals(switchNumber)) {
            // Energy and illuminance rows share ind_energy.
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
        } else if ("I".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
        } else if ("A".equals(switchNumber)) {
            // All sensor-style types use ind_temp.
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T1".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T2".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T3".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T4".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T5".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("H".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("D".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("DIST".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("THDP".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("THD".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("R".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("W".equals(switchNumber)) {
            // All LED types share ind_ledw.
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("CT".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGB".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW1".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW2".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBCT".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("WS".equals(switchNumber)) {
            statusView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        }

        // Rows in this group can't be ticked, though any stored state is still shown. switchGroup
        // must not be null here, because equals is called on it.
        if (switchGroup.equals("- EXISTS -")) {
            checkBox.setEnabled(false);
        }

        // The shared listener reads this tag to learn which position a checkbox belongs to.
        checkBox.setTag(position);
        checkBox.setChecked(checkedStates.get(position, false));
        // The listener is attached after setChecked, so restoring the saved state on the newly
        // inflated checkbox does not call onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);
        return rowView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records both ticks and unticks under the position read from the tag, so the next getView
        // for that position restores the last choice. The cast relies on getView having stored an
        // Integer tag.
        checkedStates.put((Integer) buttonView.getTag(), isChecked);
    }
}
