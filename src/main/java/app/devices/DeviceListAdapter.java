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

/**
 * Adapter for device rows. It also listens to every row's checkbox and records each check state in
 * checkedStates, keyed by list position.
 */
public class DeviceListAdapter extends ArrayAdapter<DeviceModel> implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public SparseBooleanArray checkedStates;
    public int layoutResId;

    /**
     * The list size is only an initial capacity hint for checkedStates; a position with no entry
     * reads as unchecked.
     */
    public DeviceListAdapter(Context context, int layoutResourceId, List<DeviceModel> list) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.layoutResId = layoutResourceId;
        checkedStates = new SparseBooleanArray(list.size());
    }

    /**
     * A new row is inflated on every call instead of reusing rowView, so the smaller text and
     * plain typeface set for offline rows never carry over to another row.
     */
    @Override public View getView(int position, View rowView, ViewGroup parent) {
        String name = getItem(position).name;
        String ip = getItem(position).ip;
        String spnet = getItem(position).port;
        String ndx = getItem(position).switchNumber;
        String ggrp = getItem(position).switchGroup;
        String stonoff = getItem(position).switchStatus;
        Integer wrssi = getItem(position).wifiRssi;
        Integer wch = getItem(position).wifiChannel;

        rowView = LayoutInflater.from(context).inflate(layoutResId, parent, false);

        TextView tp_1 = rowView.findViewById(R.id.textview1);
        TextView tp_2 = rowView.findViewById(R.id.textview2);
        TextView tp_3 = rowView.findViewById(R.id.textview3);
        TextView tp_4 = rowView.findViewById(R.id.textview4);
        TextView tp_6 = rowView.findViewById(R.id.textview6);
        CheckBox thecb_1 = rowView.findViewById(R.id.switch1);

        tp_1.setText(ggrp);
        tp_3.setText(name);

        // The second line is ip plus a type label. Some types also replace stonoff with a fixed
        // tag, and that tag then chooses the indicator further down.
        if ("T".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + ")";
            tp_2.setText(set_ret);
        } else if ("T1".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + "-1)";
            tp_2.setText(set_ret);
        } else if ("T2".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + "-2)";
            tp_2.setText(set_ret);
        } else if ("T3".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + "-3)";
            tp_2.setText(set_ret);
        } else if ("T4".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + "-4)";
            tp_2.setText(set_ret);
        } else if ("T5".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.temperature) + "-5)";
            tp_2.setText(set_ret);
        } else if ("H".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.Humidity) + ")";
            tp_2.setText(set_ret);
        } else if ("D".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.dewpoint) + ")";
            tp_2.setText(set_ret);
        } else if ("DIST".equals(ndx)) {
            String set_ret = ip + "(" + context.getString(R.string.distance) + ")";
            tp_2.setText(set_ret);
        } else if ("E".equals(ndx)) {
            stonoff = "POW";
            String set_ret = ip + "(" + context.getString(R.string.energy) + ")";
            tp_2.setText(set_ret);
        } else if ("I".equals(ndx)) {
            stonoff = "Lx";
            String set_ret = ip + "(" + context.getString(R.string.illumin) + ")";
            tp_2.setText(set_ret);
        } else if ("THD".equals(ndx)) {
            stonoff = "SENS";
            String set_ret = ip + "(" + context.getString(R.string.temp_hum) + ")";
            tp_2.setText(set_ret);
        } else if ("THDP".equals(ndx)) {
            stonoff = "SENS";
            String set_ret = ip + "(" + context.getString(R.string.temp_hum_press) + ")";
            tp_2.setText(set_ret);
        } else if ("A".equals(ndx)) {
            stonoff = "SENS";
            String set_ret = ip + "(A0,A1,A2,A3)";
            tp_2.setText(set_ret);
        } else if ("R".equals(ndx)) {
            stonoff = "SENS";
            String set_ret = ip + "(Range)";
            tp_2.setText(set_ret);
        } else if ("W".equals(ndx)) {
            String set_ret = ip + "(LED-W)";
            tp_2.setText(set_ret);
        } else if ("CT".equals(ndx)) {
            String set_ret = ip + "(LED-CT)";
            tp_2.setText(set_ret);
        } else if ("RGB".equals(ndx)) {
            String set_ret = ip + "(LED-RGB)";
            tp_2.setText(set_ret);
        } else if ("RGBW".equals(ndx)) {
            String set_ret = ip + "(LED-RGBW)";
            tp_2.setText(set_ret);
        } else if ("RGBW1".equals(ndx)) {
            String set_ret = ip + "(LED-RGBW1)";
            tp_2.setText(set_ret);
        } else if ("RGBW2".equals(ndx)) {
            String set_ret = ip + "(LED-RGBW2)";
            tp_2.setText(set_ret);
        } else if ("RGBCT".equals(ndx)) {
            String set_ret = ip + "(LED-RGBCT)";
            tp_2.setText(set_ret);
        } else if ("WS".equals(ndx)) {
            String set_ret = ip + "(Addressed-LED)";
            tp_2.setText(set_ret);
        } else if ("1F".equals(ndx)) {
            stonoff = "iFan";
            String set_ret = ip + "(ifan02)";
            tp_2.setText(set_ret);
        } else {
            // Any ndx not matched above is treated as a switch index; for example, ndx "2" shows
            // ip followed by "(SW 2)".
            String set_ret = ip + "(SW " + ndx + ")";
            tp_2.setText(set_ret);
        }

        // For example, channel 6 and signal 80 give " Wifi  [CH 6] 80%".
        tp_4.setText(" Wifi  [CH " + wch + "] " + wrssi + "%");

        // This must run after the type branch, so a zero signal overrides any tag set there and
        // the row always shows offline.
        if (wrssi == 0) {
            stonoff = "offline";
        }

        if ((stonoff == null) || stonoff.equals("")) {  // placeholder for a missing state
            stonoff = "NULL";
        }

        tp_6.setText(stonoff);

        // The state text is tested before ndx, so the ON, OFF, iFan and offline indicators win
        // over the per-type backgrounds below. "1F" reaches here as iFan. An ndx that matches
        // nothing keeps the layout's default background.
        if ("ON".equals(stonoff)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_on));
        } else if ("OFF".equals(stonoff)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_off));
        } else if ("iFan".equals(stonoff)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_temp));
        } else if ("offline".equals(stonoff)) {
            rowView.findViewById(R.id.textview6).setBackground(ContextCompat.getDrawable(context, R.drawable.ind_offline));
            // setTextSize takes scaled pixels, so the pixel dimension is divided by the display
            // density; for example, 36 px at density 3.0 gives 12.
            float f_px_size = context.getResources().getDimension(R.dimen.font_size_m2);
            float f_dp_size = f_px_size / context.getResources().getDisplayMetrics().density;
            ((TextView) rowView.findViewById(R.id.textview6)).setTextSize(f_dp_size);
            ((TextView) rowView.findViewById(R.id.textview6)).setTypeface(null, Typeface.NORMAL);
        } else if ("E".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
        } else if ("I".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
        } else if ("A".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T1".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T2".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T3".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T4".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("T5".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("H".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("D".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("DIST".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("THDP".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("THD".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("R".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
        } else if ("W".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("CT".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGB".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW1".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBW2".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("RGBCT".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        } else if ("WS".equals(ndx)) {
            tp_6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_ledw));
        }

        // Rows in this group cannot be toggled, but any stored check state is still shown.
        if (ggrp.equals("- EXISTS -")) {
            thecb_1.setEnabled(false);
        }

        // The tag carries the position to onCheckedChanged, which stores the new state under it.
        thecb_1.setTag(position);
        thecb_1.setChecked(checkedStates.get(position, false));
        // The listener is attached only after setChecked, so restoring the stored state does not
        // call back and write into checkedStates.
        thecb_1.setOnCheckedChangeListener(this);
        return rowView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be the Integer set in getView; a checkbox without one fails the cast or the
        // unboxing.
        checkedStates.put((Integer) buttonView.getTag(), isChecked);
    }
}
