/*
 * Builds one list row for each DeviceModel, picking a layout, labels, a status badge and sliders
 * from the item's switch code. In compact mode every row is a plain tile whose drag handle writes
 * the touched position into static drag fields of DeviceListFragment. Otherwise a first pass
 * inflates the slider layout for light codes and stores the shown sliders in static fields. A
 * second pass fills the text views and attaches slider listeners that write the chosen value into
 * the item and pass a command string with the row's address and credentials to
 * Tasmoco.sendCommand. The static string fields hold the last seeded or sent dimmer, white,
 * colour-temperature and HSB values, and every row and adapter instance shares one copy of them.
 */
package app.devices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import codes.side.andcolorpicker.group.PickerGroup;
import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;
import codes.side.andcolorpicker.model.Color;
import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

import com.robtech.tasmotaremota.R;

import control.remote.Tasmoco;

import java.util.List;

/**
 * Extends ArrayAdapter, so getItem(position) returns an element of the list given as objects, and
 * the slider listeners below write back into those same items through getItem. Most state lives in
 * static fields, so a second adapter instance sees and changes the same slider and baseline values
 * as the first.
 */
public class DeviceAdapter extends ArrayAdapter<DeviceModel> {

    public final Context context;
    /**
     * Compared with equals against "full" in getView, so it must not be null. Any other value
     * hides the address and Wi-Fi lines of every non-compact row, and also hides the switch label
     * of plain switch rows.
     */
    public final String detailLevel;
    /**
     * Number of memory lines added to energy tiles, with 0 meaning none. Each line reads one
     * '|'-separated entry of the item's memories string, so that string needs at least this many
     * entries. The placeholder set at the top of getView supplies eight.
     */
    public final Integer memoryCount;
    /**
     * All shared across rows and adapters and kept as decimal text. lastDimmer, whiteValue,
     * lastCtValue and lastHsb are the baselines the drag handlers compare against before sending.
     * defaultDimmer, lastWhite, ctValue and hsbCache hold the latest picked value. dimmerSource,
     * hsbString, ctMired and whiteSetting are overwritten with the current item's values on every
     * getView call.
     */
    public static String whiteSetting,whiteValue,ctValue,ctMired,lastWhite,lastCtValue,defaultDimmer,dimmerSource,lastDimmer,hsbCache,lastHsb,hsbString;
    /**
     * Point at the sliders of the most recently built light row. The first pass reassigns only the
     * sliders its layout shows, and the second pass then seeds and listens to whatever these
     * fields hold at that moment, so both passes must run in the same getView call.
     */
    public static HSLColorPickerSeekBar hueSlider,satSlider,lightSlider,ctSlider;
    /**
     * When true, getView ignores the switch code and builds the same drag tile for every item.
     */
    public Boolean compactMode = false;
    /**
     * Only made visible by the first pass. Nothing in getView sets their text.
     */
    public static TextView hueLabel,satLabel,lightLabel,ctLabel;
    /**
     * A new group is created for each RGB-style row. The second pass seeds and listens to the
     * group rather than to each slider, so which sliders were registered decides what the listener
     * covers.
     */
    public static PickerGroup<IntegerHSLColor> colorPickerGroup;

    /**
     * Only resource and objects go to ArrayAdapter. context, detailLevel, memoryCount and
     * compactMode are stored for getView.
     */
    public DeviceAdapter(@NonNull Context context, int resource, int textViewResourceId,
                         @NonNull List<DeviceModel> objects, String detailLevel, Integer memoryCount,Boolean compactMode) {
        super(context, resource, objects);
        this.context = context;
        this.detailLevel = detailLevel;
        this.memoryCount = memoryCount;
        this.compactMode = compactMode;
    }

    /**
     * Outside compact mode, works in two passes: first pick a layout by switch code and make its
     * sliders visible, then fill the text and wire the sliders. The order matters because the
     * second pass uses the static sliders and colorPickerGroup that the first pass just assigned.
     * Both passes test the same light codes, so a light code gets its sliders in the first pass
     * and its listeners in the second.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.e("DeviceAdapter", "getView: POSITION"+position);


        // Address and credentials are final because the slider listeners capture them and send
        // them with every command long after getView has returned.
        final String ip = getItem(position).getIp();

        final String port = getItem(position).getPort();

        final String user = getItem(position).getUser();

        final String password = getItem(position).getPassword();

        String name = getItem(position).getName();

        final String sw_number = getItem(position).getSwitchNumber();

        // Not final because it may be replaced by "offline" below. Depending on the code it is
        // shown as is, suffixed with a unit, or split on '#' or '|' into several readings.
        String sw_stat = getItem(position).getSwitchStatus();

        Integer wifi_rssi = getItem(position).getWifiRssi();

        Integer wifi_channel = getItem(position).getWifiChannel();

        String energy_mem = getItem(position).getMemories();

        // These four assignments overwrite shared static fields on every call. The seeding steps
        // in the second pass therefore always read the values of the row being built, not of an
        // earlier one.
        dimmerSource = getItem(position).getDimmer();

        hsbString = getItem(position).getHsbColor();

        ctMired = getItem(position).getColorTemperature();

        whiteSetting = getItem(position).getWhite();

        // Any of these three values is replaced by eight zero entries, so the energy tile can
        // index parts1 up to memoryCount minus one. With memoryCount 3 it shows 0, 0 and 0. equals
        // is called on energy_mem, so the model has to return a non-null string.
        if(energy_mem.equals("mems") || energy_mem.equals("|||||||") || energy_mem.equals("")){
            energy_mem = "0|0|0|0|0|0|0|0";
        }

        LayoutInflater inflater = LayoutInflater.from(context);


        View rowView;
        // Compact tiles show the name, the address and the switch label with a drag handle, and
        // nothing else: no status, no Wi-Fi line and no sliders. The detailLevel hiding at the end
        // of getView sits inside the other branch, so it never applies to these rows.
        if(compactMode) {
            rowView = inflater.inflate(R.layout.tile_sensor_item, parent, false);
            TextView textViewItem1 = rowView.findViewById(R.id.textview1);
            TextView textViewItem2 = rowView.findViewById(R.id.textview2);
            TextView textViewItem3 = rowView.findViewById(R.id.textview3);
            TextView textViewItem4 = rowView.findViewById(R.id.textview4);
            TextView textViewItem6 = rowView.findViewById(R.id.textview6);

            textViewItem1.setText(name);
            textViewItem2.setText(ip + ":" + port);
            // getDimension returns pixels, so dividing by density gives back the dp number, which
            // setTextSize then reads as sp. For example, a 14dp dimension on a density-2 screen
            // gives 28 / 2 = 14. Every text size in this method is set the same way.
            textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
            textViewItem3.setText(context.getString(R.string.sswitch) + " " + sw_number);
            textViewItem4.setText("");
            textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
            textViewItem6.setTypeface(null, Typeface.NORMAL);
            textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_move));
            textViewItem6.setPadding(0, 0, 0, 0);
            textViewItem6.setText(R.string.drag_move);

            // On ACTION_DOWN the handle records this row as both touch index and drag start,
            // resets dragPosition to -1, and switches on dragging and sorting in
            // DeviceListFragment. Returning true claims the gesture for this view. Every other
            // action returns false and changes nothing.
            textViewItem6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        DeviceListFragment.touchIndex = DeviceListFragment.dragStart = position;
                        DeviceListFragment.dragPosition = -1;
                        DeviceListFragment.dragEnabled = DeviceListFragment.sortEnabled = true;
                        return true; // Consume the touch event
                    }
                    return false;
                }
            });
        }
        else {
            // First pass. W and RGBW2 need only the brightness slider. The codes tested here must
            // match those of the second pass, which configures lightSlider, ctSlider and
            // colorPickerGroup for the same codes.
            if(sw_number.equals("W") || sw_number.equals("RGBW2")) {
                rowView = inflater.inflate(R.layout.tile_slider_item, parent, false);

                lightLabel = (TextView) rowView.findViewById(R.id.lighttxt);
                lightSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.lightSeekBar);
                lightLabel.setVisibility(View.VISIBLE);
                lightSlider.setVisibility(View.VISIBLE);

            }else if(sw_number.equals("CT") || sw_number.equals("RGBCT2")) {
                // CT and RGBCT2 add the colour-temperature slider beside brightness. No group is
                // created, because each slider gets its own listener later.
                rowView = inflater.inflate(R.layout.tile_slider_item, parent, false);

                lightLabel = (TextView) rowView.findViewById(R.id.lighttxt);
                lightSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.lightSeekBar);
                lightLabel.setVisibility(View.VISIBLE);
                lightSlider.setVisibility(View.VISIBLE);
                ctLabel = (TextView) rowView.findViewById(R.id.CTtxt);
                ctSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.CTSeekBar);
                ctLabel.setVisibility(View.VISIBLE);
                ctSlider.setVisibility(View.VISIBLE);


            }else if(sw_number.equals("RGB") || sw_number.equals("RGBW") || sw_number.equals("RGBW1") || sw_number.equals("RGBCT1")) {
                // RGB, RGBW, RGBW1 and RGBCT1 show hue, saturation and lightness. All three go
                // into one new group, so the second pass seeds and reads them as a single HSB
                // colour.
                rowView = inflater.inflate(R.layout.tile_slider_item, parent, false);

                hueLabel = (TextView) rowView.findViewById(R.id.huetxt);
                hueSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.hueSeekBar);
                hueLabel.setVisibility(View.VISIBLE);
                hueSlider.setVisibility(View.VISIBLE);
                satLabel = (TextView) rowView.findViewById(R.id.sattxt);
                satSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.satSeekBar);
                satLabel.setVisibility(View.VISIBLE);
                satSlider.setVisibility(View.VISIBLE);
                lightLabel = (TextView) rowView.findViewById(R.id.lighttxt);
                lightSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.lightSeekBar);
                lightLabel.setVisibility(View.VISIBLE);
                lightSlider.setVisibility(View.VISIBLE);

                colorPickerGroup = new PickerGroup<>();
                colorPickerGroup.registerPicker(hueSlider);
                colorPickerGroup.registerPicker(satSlider);
                colorPickerGroup.registerPicker(lightSlider);

            }else if(sw_number.equals("RGBCT")) {
                // RGBCT shows all four sliders. Lightness and colour temperature are wired one by
                // one in the second pass.
                rowView = inflater.inflate(R.layout.tile_slider_item, parent, false);

                hueLabel = (TextView) rowView.findViewById(R.id.huetxt);
                hueSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.hueSeekBar);
                hueLabel.setVisibility(View.VISIBLE);
                hueSlider.setVisibility(View.VISIBLE);
                satLabel = (TextView) rowView.findViewById(R.id.sattxt);
                satSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.satSeekBar);
                satLabel.setVisibility(View.VISIBLE);
                satSlider.setVisibility(View.VISIBLE);
                lightLabel = (TextView) rowView.findViewById(R.id.lighttxt);
                lightSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.lightSeekBar);
                lightLabel.setVisibility(View.VISIBLE);
                lightSlider.setVisibility(View.VISIBLE);
                ctLabel = (TextView) rowView.findViewById(R.id.CTtxt);
                ctSlider = (HSLColorPickerSeekBar) rowView.findViewById(R.id.CTSeekBar);
                ctLabel.setVisibility(View.VISIBLE);
                ctSlider.setVisibility(View.VISIBLE);

                // The light slider is driven separately (white level), so only hue and saturation are grouped
                colorPickerGroup = new PickerGroup<>();
                colorPickerGroup.registerPicker(hueSlider);
                colorPickerGroup.registerPicker(satSlider);

            }else {
                // Every other code, including sensors, energy meters and plain switches, uses the
                // sensor tile with no sliders.
                rowView = inflater.inflate(R.layout.tile_sensor_item, parent, false);

            }



            // Both layouts have these five ids. Their text is cleared first, so a branch that
            // leaves a field alone shows it empty, as the 1F tile does for statuses it does not
            // know.
            TextView textViewItem1 = rowView.findViewById(R.id.textview1);
            TextView textViewItem2 = rowView.findViewById(R.id.textview2);
            TextView textViewItem3 = rowView.findViewById(R.id.textview3);
            TextView textViewItem4 = rowView.findViewById(R.id.textview4);
            TextView textViewItem6 = rowView.findViewById(R.id.textview6);

            textViewItem2.setText("");
            textViewItem3.setText("");
            textViewItem4.setText("");
            textViewItem6.setText("");
            textViewItem6.setPadding(0, 0, 0, 0);

            Log.e("DeviceAdapter", "wifi_rssi: "+ip+" - "+wifi_rssi+" - "+sw_stat);
            // No signal means the device is unreachable, except for the X and Y status tiles
            if(wifi_rssi == 0 && !sw_number.equals("X") && !sw_number.equals("Y")){
                // Every later branch tests for exactly "offline". Forcing it here gives the tile
                // its offline badge whatever status the item held.
                sw_stat = "offline";

            }

            // E and EC show the power readings in the final else. All other codes go through this
            // chain, and because each test is an equals on the whole code, the first match wins
            // and no code reaches two branches.
            if (!sw_number.equals("E") && !sw_number.equals("EC")) {
                if (sw_number.equals("X")) {
                    String line_a = null;
                    String line_b = null;
                    if(!sw_stat.equals("offline")) {
                        Log.e("DeviceAdapter", "sw_stat: "+sw_stat);
                        // An online X status is "label#value". The label is cut to ten characters
                        // for the left column, and the part after the first '#' goes in the badge.
                        // For example, "LivingRoomTemp#21.5" gives "LivingRoom" and "21.5". The
                        // status therefore needs a '#'.
                        String[] parts2 = sw_stat.split("#");
                        if(parts2[0].length() <= 10){
                            line_a = "" + parts2[0];
                        }else {
                            line_a = "" + parts2[0].substring(0,10);
                        }
                        line_b = "" + parts2[1];
                    }else{
                        // Offline X tiles pair the fixed word Status with offline.
                        line_a = "Status";
                        line_b = "offline";
                    }

                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(line_a);

                    // The online X badge uses the energy drawable and an 8 px left padding for the
                    // single value.
                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setPadding(8, 0, 0, 0);
                        textViewItem6.setText(line_b);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
                    }
                }else
                if (sw_number.equals("Y")) {
                    String line_a = "";
                    String line_b = "";
                    if(!sw_stat.equals("offline")) {
                        Log.e("DeviceAdapter", "sw_stat: "+sw_stat);
                        // An online Y status is a '|'-separated list of "label#value" entries.
                        // Labels build the left column and values the badge, one per line. For
                        // example, "Temp#21|Humidity#40" gives "Temp\nHumidity" and "21\n40".
                        // Labels longer than ten characters are cut to ten.
                        String[] parts2 = sw_stat.split("\\|");
                        for (int i = 0; i <= parts2.length - 1; i++) {
                            String[] parts3 = parts2[i].split("#");

                            // Every entry except the last ends with a newline, so the two columns
                            // line up row for row and neither ends with an empty line.
                            if ((i < parts2.length - 1)) {
                                if(parts3[0].length() <= 10){
                                    line_a = line_a + parts3[0] + "\n";
                                }else {
                                    line_a = line_a + parts3[0].substring(0,10) + "\n";
                                }
                                line_b = line_b + parts3[1] + "\n";
                            } else if (i == parts2.length - 1) {
                                if(parts3[0].length() <= 10) {
                                    line_a = line_a + parts3[0];
                                }else {
                                    line_a = line_a + parts3[0].substring(0,10);
                                }
                                line_b = line_b + parts3[1];
                            }



                        }
                    }else{
                        line_a = "Status";
                        line_b = "offline";
                    }

                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(line_a);
                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        // Left-aligned text with 32 px padding keeps the stacked values under each
                        // other instead of centred.
                        textViewItem6.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                        textViewItem6.setPadding(32, 0, 0, 0);
                        textViewItem6.setText(line_b);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("I")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.illuminance);
                    // The Wi-Fi line shows the channel and the wifi_rssi value with a percent
                    // sign. Channel 6 with 80 gives "Wifi: [CH 6] 80%".
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setPadding(8, 0, 0, 0);
                        // Illuminance is shown as the raw status with lx appended, for example
                        // "350lx".
                        textViewItem6.setText(sw_stat + "lx");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
                    }
                }else if (sw_number.equals("1F")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.FanSpeed);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        // This second call overrides the one above it, so the offline 1F badge
                        // ends at 10 dp.
                        textViewItem6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setPadding(8, 0, 0, 0);
                        // OFF gets the off drawable and the text OFF. Any other online value gets
                        // the on drawable, and only ON-1, ON-2 and ON-3 map to the slow, medium
                        // and fast strings.
                        if(sw_stat.equals("OFF")) {
                            textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                            textViewItem6.setText("OFF");
                        }else {
                            textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                            switch (sw_stat) {
                                case "ON-1":
                                    textViewItem6.setText(R.string.SLOW);
                                    break;
                                case "ON-2":
                                    textViewItem6.setText(R.string.MED);
                                    break;
                                case "ON-3":
                                    textViewItem6.setText(R.string.FAST);
                                    break;
                                // An unknown value such as "ON" leaves the badge text empty, since
                                // it was cleared when the views were looked up.
                                default:
                                    break;
                            }
                        }

                    }
                }else if (sw_number.equals("T")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.temperature);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        // Temperature is shown as the status plus a degree sign, for example
                        // "21.5°". No scale letter is added.
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("T1")) {
                    // T1 to T5 differ from T only in the fixed label Temp-1 to Temp-5 and render
                    // the status the same way.
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText("Temp-1");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("T2")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText("Temp-2");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("T3")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText("Temp-3");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("T4")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText("Temp-4");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("T5")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText("Temp-5");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("H")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.Humidity);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        // Humidity gets a leading space and a percent sign, so "40" shows as "
                        // 40%".
                        textViewItem6.setText(" " + sw_stat + "%");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("D")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.dewpoint);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(" " + sw_stat + "°");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("R")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    // Range has a fixed English label and no unit. The status is shown with one
                    // leading space.
                    textViewItem3.setText("Range");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(" " + sw_stat);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("A")) {
                    // Looks up the same five views of this row again. textViewItem2 and
                    // textViewItem4 keep pointing at views of the returned row, so the detail
                    // hiding at the end still reaches them.
                    TextView textViewItem1a = rowView.findViewById(R.id.textview1);
                    textViewItem2 = rowView.findViewById(R.id.textview2);
                    TextView textViewItem3a = rowView.findViewById(R.id.textview3);
                    textViewItem4 = rowView.findViewById(R.id.textview4);
                    TextView textViewItem6a = rowView.findViewById(R.id.textview6);
                    textViewItem2.setText("");
                    textViewItem3a.setText("");
                    textViewItem4.setText("");
                    textViewItem6a.setText("");
                    // An online A status holds four '|'-separated readings, shown one per line
                    // next to the fixed labels A0 to A3. For example, "12|0|1023|5" fills four
                    // lines. The split runs before the offline test, but parts2 is read only when
                    // the tile is online.
                    String[] parts2 = sw_stat.split("\\|");
                    textViewItem1a.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3a.setText("A0\nA1\nA2\nA3");
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setTypeface(null, Typeface.NORMAL);
                        textViewItem6a.setText(sw_stat);
                    } else {
                        textViewItem6a.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        textViewItem6a.setPadding(8, 0, 0, 0);
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setText(parts2[0] + "\n" + parts2[1] + "\n" + parts2[2] + "\n" + parts2[3]);
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("DIST")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.distance);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        // Distance is the status with a leading space and cm appended, for example
                        // " 87cm".
                        textViewItem6.setText(" " + sw_stat + "cm");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }
                }else if (sw_number.equals("P")) {
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(R.string.pressure);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m3) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        // Pressure is the status with a leading space and " hPa" appended, for
                        // example " 1013 hPa".
                        textViewItem6.setText(" " + sw_stat + " hPa");
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("THD")) {
                    // Inflates a second sensor tile that replaces rowView, so this new view is the
                    // one returned. Reassigning textViewItem2 and textViewItem4 makes the detail
                    // hiding at the end act on the new row's views rather than the dropped one.
                    rowView = inflater.inflate(R.layout.tile_sensor_item, parent, false);
                    TextView textViewItem1a = rowView.findViewById(R.id.textview1);
                    textViewItem2 = rowView.findViewById(R.id.textview2);
                    TextView textViewItem3a = rowView.findViewById(R.id.textview3);
                    textViewItem4 = rowView.findViewById(R.id.textview4);
                    TextView textViewItem6a = rowView.findViewById(R.id.textview6);
                    textViewItem2.setText("");
                    textViewItem3a.setText("");
                    textViewItem4.setText("");
                    textViewItem6a.setText("");
                    // An online THD status is three '|'-separated values: temperature, humidity
                    // and dew point. For example, "21.5|40|7.2" shows as 21.5°, 40% and 7.2° on
                    // three lines. The 100 px height gives room for them.
                    String[] parts2 = sw_stat.split("\\|");
                    textViewItem6a.setHeight(100);
                    textViewItem1a.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3a.setText(R.string.temp_hum_dew);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");
                    if (sw_stat.equals("offline")) {
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setTypeface(null, Typeface.NORMAL);
                        textViewItem6a.setText(sw_stat);
                    } else {
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setText(parts2[0] + "°" + "\n" + parts2[1] + "%" + "\n" + parts2[2] + "°");
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                }else if (sw_number.equals("THDP")) {
                    rowView = inflater.inflate(R.layout.tile_sensor_item, parent, false);
                    TextView textViewItem1a = rowView.findViewById(R.id.textview1);
                    textViewItem2 = rowView.findViewById(R.id.textview2);
                    TextView textViewItem3a = rowView.findViewById(R.id.textview3);
                    textViewItem4 = rowView.findViewById(R.id.textview4);
                    TextView textViewItem6a = rowView.findViewById(R.id.textview6);
                    textViewItem2.setText("");
                    textViewItem3a.setText("");
                    textViewItem4.setText("");
                    textViewItem6a.setText("");
                    String[] parts2 = sw_stat.split("\\|");
                    // THDP adds a fourth value, shown with hPa, so the badge is 114 px tall
                    // instead of THD's 100.
                    textViewItem6a.setHeight(114);
                    textViewItem1a.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3a.setText(R.string.temp_hum_dew_pres);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");

                    if (sw_stat.equals("offline")) {
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setTypeface(null, Typeface.NORMAL);
                        textViewItem6a.setText(sw_stat);
                    } else {
                        textViewItem6a.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        textViewItem6a.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6a.setText(parts2[0] + "°" + "\n" + parts2[1] + "%" + "\n" + parts2[2] + "°" + "\n" + parts2[3] + " hPa");
                        textViewItem6a.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_temp));
                    }

                } else if (sw_number.equals("W") || sw_number.equals("RGBW2")) {

                    // Copies of ip and port that the listeners capture. The text below also shows
                    // them as the address.
                    final String line_a = ip;
                    final String line_b = port;
                    // Seeds lastDimmer, the baseline the onColorPicking handler compares against. The result
                    // must be integer text, since it is parsed a few lines down.
                    if(!dimmerSource.equals(defaultDimmer) && dimmerSource != null){
                        lastDimmer = dimmerSource;
                    }else {
                        lastDimmer = defaultDimmer;
                    }
                    // Hue 60 and saturation 100 are fixed, so only lightness carries information.
                    // The listeners send their progress value as the dimmer level.
                    IntegerHSLColor defaultColor = new IntegerHSLColor();
                    defaultColor.setIntH(60);
                    defaultColor.setIntS(100);
                    defaultColor.setIntL(Integer.parseInt(lastDimmer));
                    lightSlider.setPickedColor(defaultColor);
                    // onColorPicked always stores and sends. onColorPicking sends only when
                    // progress differs from lastDimmer and then moves lastDimmer to it, so
                    // repeated callbacks with the same value send nothing.
                    lightSlider.addListener(new ColorSeekBar.OnColorPickListener() {
                        @Override
                        public void onColorChanged(ColorSeekBar picker, Color pickedColor, int progress) {
                        }

                        @Override
                        public void onColorPicked(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            // defaultDimmer keeps the last picked level. The seeding step of the
                            // next W or CT row falls back to it when the item's own value equals
                            // it.
                            defaultDimmer = String.valueOf(progress);
                            // Stores the level in the model item itself, so the next getView for
                            // this position starts from it.
                            getItem(position).dimmer = defaultDimmer;
                            // W sends Dimmer and RGBW2 sends Dimmer2. A progress of 40 on an RGBW2
                            // row sends "Dimmer2 40".
                            if(sw_number.equals("W")) {
                                Tasmoco.sendCommand("Dimmer " + progress, line_a, line_b, user, password);
                            }else if(sw_number.equals("RGBW2")) {
                                Tasmoco.sendCommand("Dimmer2 " + progress, line_a, line_b, user, password);
                            }
                        }

                        @Override
                        public void onColorPicking(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            defaultDimmer = String.valueOf(progress);
                            if(!lastDimmer.equals(defaultDimmer)){
                                getItem(position).dimmer = defaultDimmer;
                                lastDimmer = defaultDimmer;
                                if(sw_number.equals("W")) {
                                    Tasmoco.sendCommand("Dimmer " + progress, line_a, line_b, user, password);
                                }else if(sw_number.equals("RGBW2")) {
                                    Tasmoco.sendCommand("Dimmer2 " + progress, line_a, line_b, user, password);
                                }
                            }
                        }

                    });

                    // Only ON, OFF and offline get a badge style. Other statuses keep the layout's
                    // own look. The text itself is set after the labels below.
                    if (sw_stat.equals("ON")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                    } else if (sw_stat.equals("OFF")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                    } else if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                    }
                    textViewItem1.setText(name);
                    textViewItem2.setText(line_a + ":" + line_b);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(sw_number);

                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");
                    textViewItem6.setTypeface(null, Typeface.NORMAL);
                    // A fixed 100 px badge height, set in pixels.
                    textViewItem6.setHeight(100);
                    textViewItem6.setText(sw_stat);
                }else if (sw_number.equals("CT") || sw_number.equals("RGBCT2")) {
                    // Same dimmer handling as the W branch, with CT and RGBCT2 standing in for W
                    // and RGBW2, plus a colour-temperature slider.
                    final String line_a = ip;
                    final String line_b = port;
                    if(!dimmerSource.equals(defaultDimmer) && dimmerSource != null){
                        lastDimmer = dimmerSource;
                    }else {
                        lastDimmer = defaultDimmer;
                    }
                    IntegerHSLColor defaultColor = new IntegerHSLColor();
                    defaultColor.setIntH(60);
                    defaultColor.setIntS(100);
                    defaultColor.setIntL(Integer.parseInt(lastDimmer));
                    lightSlider.setPickedColor(defaultColor);
                    lightSlider.addListener(new ColorSeekBar.OnColorPickListener() {
                        @Override
                        public void onColorChanged(ColorSeekBar picker, Color pickedColor, int progress) {
                        }

                        @Override
                        public void onColorPicked(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            defaultDimmer = String.valueOf(progress);
                            getItem(position).dimmer = defaultDimmer;
                            // CT sends Dimmer and RGBCT2 sends Dimmer2, the same split as W and
                            // RGBW2.
                            if(sw_number.equals("CT")) {
                                Tasmoco.sendCommand("Dimmer " + progress, line_a, line_b, user, password);
                            }else if(sw_number.equals("RGBCT2")) {
                                Tasmoco.sendCommand("Dimmer2 " + progress, line_a, line_b, user, password);
                            }
                        }

                        @Override
                        public void onColorPicking(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            defaultDimmer = String.valueOf(progress);
                            if(!lastDimmer.equals(defaultDimmer)){
                                getItem(position).dimmer = defaultDimmer;
                                lastDimmer = defaultDimmer;
                                if(sw_number.equals("CT")) {
                                    Tasmoco.sendCommand("Dimmer " + progress, line_a, line_b, user, password);
                                }else if(sw_number.equals("RGBCT2")) {
                                    Tasmoco.sendCommand("Dimmer2 " + progress, line_a, line_b, user, password);
                                }
                            }
                        }

                    });

                    // Convert the mired value reported by the device into the slider position
                    if (ctMired != null) {
                        ctMired = String.valueOf((Integer.parseInt(ctMired) - 153) / 3.47);
                        // Keeps only the text before the decimal point, which truncates toward
                        // zero. 326 mireds gives 173 / 3.47 = 49.855..., so "49". From here on
                        // ctMired holds a slider position, not mireds.
                        ctMired = ctMired.substring(0, ctMired.indexOf("."));
                    }
                    // lastCtValue must end as integer text, because it is parsed below and is the
                    // baseline the onColorPicking handler compares against.
                    if(ctMired != null && !ctMired.equals(ctValue)){
                        lastCtValue = ctMired;
                    }else {
                        lastCtValue = ctValue;
                    }
                    // Hue 50 and saturation 100 are fixed. Lightness carries the slider position
                    // taken from lastCtValue.
                    IntegerHSLColor defaultColor2 = new IntegerHSLColor();
                    defaultColor2.setIntH(50);
                    defaultColor2.setIntS(100);
                    defaultColor2.setIntL(Integer.parseInt(lastCtValue));
                    ctSlider.setPickedColor(defaultColor2);
                    // Works like the dimmer listener. onColorPicked always stores and sends, while
                    // onColorPicking sends only when progress differs from lastCtValue. Both store
                    // the slider position, not mireds, in the item's colorTemperature.
                    ctSlider.addListener(new ColorSeekBar.OnColorPickListener() {
                        @Override
                        public void onColorChanged(ColorSeekBar picker, Color pickedColor, int progress) {
                        }

                        @Override
                        public void onColorPicked(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            ctValue = String.valueOf(progress);
                            getItem(position).colorTemperature = ctValue;
                            // Inverse mapping from slider position p to mireds, p * 3.47 + 153
                            // truncated. 0 gives 153, 100 gives 500 and 50 gives 326. The onColorPicking
                            // handler casts before adding 153, but 153 is whole, so both forms
                            // give the same number.
                            Tasmoco.sendCommand("CT " + (int) (Integer.parseInt(ctValue) * 3.47 + 153), line_a, line_b, user, password);
                        }

                        @Override
                        public void onColorPicking(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                            ctValue = String.valueOf(progress);
                            if(!lastCtValue.equals(ctValue)){
                                getItem(position).colorTemperature = ctValue;
                                lastCtValue = ctValue;
                                // Slider 49 gives 49 * 3.47 = 170.03, cast to 170, plus 153, which
                                // sends "CT 323".
                                Tasmoco.sendCommand("CT " + ((int) (Integer.parseInt(ctValue) * 3.47) + 153), line_a, line_b, user, password);


                            }
                        }

                    });

                    // Same badge styling as the W tile. Statuses other than ON, OFF and offline
                    // keep the layout's look.
                    if (sw_stat.equals("ON")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                    } else if (sw_stat.equals("OFF")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                    }else if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                    }

                    textViewItem1.setText(name);
                    textViewItem2.setText(line_a + ":" + line_b);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(sw_number);

                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");
                    textViewItem6.setTypeface(null, Typeface.NORMAL);
                    textViewItem6.setHeight(100);
                    textViewItem6.setText(sw_stat);
                }else if (sw_number.equals("RGB") || sw_number.equals("RGBW") || sw_number.equals("RGBW1") || sw_number.equals("RGBCT1") || sw_number.equals("RGBCT")) {
                    // Shared by all five RGB-style codes. The listeners capture these to address
                    // the device.
                    final String line_a = ip;
                    final String line_b = port;

                    // RGBCT is handled in the else branch, where it may drive white instead of
                    // colour and always adds the CT slider. The other RGB codes get only the HSB
                    // group.
                    if(!sw_number.equals("RGBCT")) {
                        // Seeds lastHsb, the baseline the onColorPicking handler below compares against before
                        // sending.
                        if(!hsbString.equals(hsbCache) && hsbString != null){
                            lastHsb = hsbString;
                        }else {
                            lastHsb = hsbCache;
                        }
                        // hsbString must be three comma-separated integers such as "120,50,75".
                        // The parts go to setIntH, setIntS and setIntL in that order.
                        String hsbParts[] = hsbString.split(",");
                        IntegerHSLColor defaultHslColor = new IntegerHSLColor();
                        defaultHslColor.setIntH(Integer.parseInt(hsbParts[0]));
                        defaultHslColor.setIntS(Integer.parseInt(hsbParts[1]));
                        defaultHslColor.setIntL(Integer.parseInt(hsbParts[2]));
                        // Seeds the sliders in the group from the item's HSB string instead of
                        // seeding each one separately.
                        colorPickerGroup.setColor(defaultHslColor);
                        // Both handlers rebuild an ARGB colour from the picked HSL and its alpha,
                        // convert it with Tasmoco.colorToHsb, and scale the result to whole
                        // degrees and percents. A result of {0.5, 0.25, 1.0} becomes "180,25,100".
                        colorPickerGroup.addListener(new ColorSeekBar.OnColorPickListener() {

                            @Override
                            public void onColorChanged(ColorSeekBar colorPickerView, Color pickedColor, final int index) {
                            }

                            @Override
                            public void onColorPicked(ColorSeekBar colorPickerView, Color pickedColor, int pos, final boolean value) {

                                final float[] pickedHsl = {0.0F, 0.0F, 0.0F};
                                // Only IntegerHSLColor is handled. Any other picked colour type
                                // throws IllegalArgumentException and nothing is sent.
                                if (pickedColor instanceof IntegerHSLColor) {
                                    if (pickedColor instanceof IntegerHSLColor) {
                                        pickedHsl[0] = ((IntegerHSLColor)pickedColor).getFloatH();
                                        pickedHsl[1] = ((IntegerHSLColor)pickedColor).getFloatS();
                                        pickedHsl[2] = ((IntegerHSLColor)pickedColor).getFloatL();
                                        // The picked color is rebuilt from these three components
                                        // and its getIntA alpha, then turned into HSB by colorToHsb.
                                        float[] hsv = Tasmoco.colorToHsb(androidx.core.graphics.ColorUtils.setAlphaComponent(androidx.core.graphics.ColorUtils.HSLToColor(pickedHsl), ((IntegerHSLColor)pickedColor).getIntA()));
                                        // The casts truncate, so a saturation of 0.999 becomes 99,
                                        // not 100.
                                        int h = (int)(hsv[0] * 360.0F);
                                        int s = (int)(hsv[1] * 100.0F);
                                        int b = (int)(hsv[2] * 100.0F);
                                        // hsbCache keeps the latest colour as "h,s,b". The item's
                                        // hsbColor gets the same text, so this row is seeded with
                                        // it when it is built again.
                                        hsbCache = String.valueOf(h) + ',' + String.valueOf(s) + ',' + String.valueOf(b);
                                        getItem(position).hsbColor = hsbCache;
                                        Tasmoco.sendCommand("HSBColor " + hsbCache, line_a, line_b, user, password);
                                        return;
                                    } else {
                                        throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                    }
                                } else {
                                    throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                }

                            }

                            @Override
                            public void onColorPicking(ColorSeekBar colorPickerView, Color pickedColor, int pos, final boolean value) {
                                final float[] pickedHsl = {0.0F, 0.0F, 0.0F};
                                if (pickedColor instanceof IntegerHSLColor) {
                                    if (pickedColor instanceof IntegerHSLColor) {
                                        pickedHsl[0] = ((IntegerHSLColor)pickedColor).getFloatH();
                                        pickedHsl[1] = ((IntegerHSLColor)pickedColor).getFloatS();
                                        pickedHsl[2] = ((IntegerHSLColor)pickedColor).getFloatL();
                                        float[] hsv = Tasmoco.colorToHsb(androidx.core.graphics.ColorUtils.setAlphaComponent(androidx.core.graphics.ColorUtils.HSLToColor(pickedHsl), ((IntegerHSLColor)pickedColor).getIntA()));
                                        int h = (int)(hsv[0] * 360.0F);
                                        int s = (int)(hsv[1] * 100.0F);
                                        int b = (int)(hsv[2] * 100.0F);
                                        hsbCache = String.valueOf(h) + ',' + String.valueOf(s) + ',' + String.valueOf(b);
                                        // Drag callbacks send only when the truncated "h,s,b" text
                                        // changes. Small moves that truncate to the same triple
                                        // send nothing.
                                        if(!lastHsb.equals(hsbCache)){
                                            getItem(position).hsbColor = hsbCache;
                                            lastHsb = hsbCache;
                                            Tasmoco.sendCommand("HSBColor " + hsbCache, line_a, line_b, user, password);
                                        }

                                        return;
                                    } else {
                                        throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                    }
                                } else {
                                    throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                }

                            }


                        });
                    } else {
                        Log.e("DeviceAdapter", "getView: RBGCT");

                        // A white level other than "0" gives lightSlider to White commands, and
                        // the hue and saturation group gets neither a colour nor a listener. With
                        // "0", the group drives HSBColor as it does for the other RGB codes.
                        if(!whiteSetting.equals("0")) {
                            // Seeds whiteValue, the baseline the onColorPicking handler compares against. It
                            // must be integer text, as it is parsed below.
                            if(!whiteSetting.equals(lastWhite) && whiteSetting != null){
                                whiteValue = whiteSetting;
                            }else {
                                whiteValue = lastWhite;
                            }
                            IntegerHSLColor defaultColor = new IntegerHSLColor();
                            defaultColor.setIntH(60);
                            defaultColor.setIntS(100);
                            defaultColor.setIntL(Integer.parseInt(whiteValue));
                            lightSlider.setPickedColor(defaultColor);
                            // onColorPicked stores into lastWhite and the item's white field and
                            // always sends, for example "White 30". onColorPicking compares
                            // against whiteValue instead, so whiteValue is this branch's drag
                            // baseline.
                            lightSlider.addListener(new ColorSeekBar.OnColorPickListener() {
                                @Override
                                public void onColorChanged(ColorSeekBar picker, Color pickedColor, int progress) {
                                }

                                @Override
                                public void onColorPicked(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                                    lastWhite = String.valueOf(progress);

                                    getItem(position).white = lastWhite;
                                    Tasmoco.sendCommand("White " + progress, line_a, line_b, user, password);
                                }

                                @Override
                                public void onColorPicking(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                                    lastWhite = String.valueOf(progress);
                                    if (!whiteValue.equals(lastWhite)) {
                                        getItem(position).white = lastWhite;
                                        whiteValue = lastWhite;
                                        Tasmoco.sendCommand("White " + progress, line_a, line_b, user, password);

                                    }
                                }

                            });
                        }else {
                            // Same seeding as for the other RGB codes. hsbString still needs three
                            // comma-separated integers, because all three parts are parsed even
                            // though this group holds only hue and saturation.
                            if(!hsbString.equals(hsbCache) && hsbString != null){
                                lastHsb = hsbString;
                            }else {
                                lastHsb = hsbCache;
                            }
                            String hsbParts[] = hsbString.split(",");
                            IntegerHSLColor defaultHslColor2 = new IntegerHSLColor();
                            defaultHslColor2.setIntH(Integer.parseInt(hsbParts[0]));
                            defaultHslColor2.setIntS(Integer.parseInt(hsbParts[1]));
                            defaultHslColor2.setIntL(Integer.parseInt(hsbParts[2]));
                            colorPickerGroup.setColor(defaultHslColor2);



                            // Same conversion and sending as the RGB handlers above: rebuild the
                            // colour, convert it with colorToHsb, scale and truncate, store it in
                            // hsbCache and the item, then send HSBColor.
                            colorPickerGroup.addListener(new ColorSeekBar.OnColorPickListener() {

                                @Override
                                public void onColorChanged(ColorSeekBar colorPickerView, Color pickedColor, final int index) {
                                }

                                @Override
                                public void onColorPicked(ColorSeekBar colorPickerView, Color pickedColor, int pos, final boolean value) {

                                    final float[] pickedHsl = {0.0F, 0.0F, 0.0F};
                                    if (pickedColor instanceof IntegerHSLColor) {
                                        if (pickedColor instanceof IntegerHSLColor) {
                                            pickedHsl[0] = ((IntegerHSLColor)pickedColor).getFloatH();
                                            pickedHsl[1] = ((IntegerHSLColor)pickedColor).getFloatS();
                                            pickedHsl[2] = ((IntegerHSLColor)pickedColor).getFloatL();
                                            float[] hsv = Tasmoco.colorToHsb(androidx.core.graphics.ColorUtils.setAlphaComponent(androidx.core.graphics.ColorUtils.HSLToColor(pickedHsl), ((IntegerHSLColor)pickedColor).getIntA()));
                                            int h = (int)(hsv[0] * 360.0F);
                                            int s = (int)(hsv[1] * 100.0F);
                                            int b = (int)(hsv[2] * 100.0F);
                                            hsbCache = String.valueOf(h) + ',' + String.valueOf(s) + ',' + String.valueOf(b);
                                            getItem(position).hsbColor = hsbCache;
                                            Tasmoco.sendCommand("HSBColor " + hsbCache, line_a, line_b, user, password);

                                            return;
                                        } else {
                                            throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                        }
                                    } else {
                                        throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                    }

                                }

                                @Override
                                public void onColorPicking(ColorSeekBar colorPickerView, Color pickedColor, int pos, final boolean value) {
                                    final float[] pickedHsl = {0.0F, 0.0F, 0.0F};
                                    if (pickedColor instanceof IntegerHSLColor) {
                                        if (pickedColor instanceof IntegerHSLColor) {
                                            pickedHsl[0] = ((IntegerHSLColor)pickedColor).getFloatH();
                                            pickedHsl[1] = ((IntegerHSLColor)pickedColor).getFloatS();
                                            pickedHsl[2] = ((IntegerHSLColor)pickedColor).getFloatL();
                                            float[] hsv = Tasmoco.colorToHsb(androidx.core.graphics.ColorUtils.setAlphaComponent(androidx.core.graphics.ColorUtils.HSLToColor(pickedHsl), ((IntegerHSLColor)pickedColor).getIntA()));
                                            int h = (int)(hsv[0] * 360.0F);
                                            int s = (int)(hsv[1] * 100.0F);
                                            int b = (int)(hsv[2] * 100.0F);
                                            hsbCache = String.valueOf(h) + ',' + String.valueOf(s) + ',' + String.valueOf(b);
                                            // As with the other RGB rows, drag callbacks send only
                                            // when the truncated triple differs from lastHsb.
                                            if(!lastHsb.equals(hsbCache)) {
                                                getItem(position).hsbColor = hsbCache;
                                                lastHsb = hsbCache;
                                                Tasmoco.sendCommand("HSBColor " + hsbCache, line_a, line_b, user, password);

                                            }

                                            return;
                                        } else {
                                            throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                        }
                                    } else {
                                        throw new IllegalArgumentException("Unsupported color type supplied".toString());
                                    }

                                }


                            });
                        }

                        // Convert the mired value reported by the device into the slider position
                        if (ctMired != null) {
                            ctMired = String.valueOf((Integer.parseInt(ctMired) - 153)/3.47);
                            // 153 mireds gives 0 / 3.47 = 0.0, so "0". 250 mireds gives 97 / 3.47
                            // = 27.95..., so "27".
                            ctMired = ctMired.substring(0,ctMired.indexOf("."));
                        }
                        // lastCtValue and ctValue are the same static fields the CT and RGBCT2
                        // rows use. A drag on any such row changes the baseline and fallback seen
                        // by the next row built.
                        if(ctMired != null && !ctMired.equals(ctValue)){
                            lastCtValue = ctMired;
                        }else {
                            lastCtValue = ctValue;
                        }
                        IntegerHSLColor defaultColor2 = new IntegerHSLColor();
                        defaultColor2.setIntH(50);
                        defaultColor2.setIntS(100);
                        defaultColor2.setIntL(Integer.parseInt(lastCtValue));
                        ctSlider.setPickedColor(defaultColor2);
                        ctSlider.addListener(new ColorSeekBar.OnColorPickListener() {
                            @Override
                            public void onColorChanged(ColorSeekBar picker, Color pickedColor, int progress) {
                            }

                            @Override
                            public void onColorPicked(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                                ctValue = String.valueOf(progress);
                                getItem(position).colorTemperature = ctValue;
                                // Same mapping as the CT branch. Slider 20 gives 20 * 3.47 = 69.4,
                                // and (int)(69.4 + 153) sends "CT 222".
                                Tasmoco.sendCommand("CT " + (int)(Integer.parseInt(ctValue)*3.47+153),line_a,line_b,user,password);
                            }

                            @Override
                            public void onColorPicking(ColorSeekBar picker, Color pickedColor, int progress, boolean fromUser) {
                                ctValue = String.valueOf(progress);
                                if(!lastCtValue.equals(ctValue)){
                                    getItem(position).colorTemperature = ctValue;
                                    lastCtValue = ctValue;
                                    // Casting before adding 153 gives the same number. Slider 20
                                    // gives (int)69.4 = 69, plus 153, which is 222.
                                    Tasmoco.sendCommand("CT " + ((int)(Integer.parseInt(ctValue)*3.47)+153),line_a,line_b,user,password);


                                }
                            }

                        });
                    }

                    // Same badge styling as the other light tiles. The status text itself is set
                    // just below.
                    if (sw_stat.equals("ON")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                    } else if (sw_stat.equals("OFF")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                    } else if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                    }

                    textViewItem1.setText(name);
                    textViewItem2.setText(line_a + ":" + line_b);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(sw_number);

                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");
                    textViewItem6.setTypeface(null, Typeface.NORMAL);
                    textViewItem6.setHeight(100);
                    textViewItem6.setText(sw_stat);

                }else if (!sw_number.equals("WS")) {
                    // Plain switch rows label the tile with the localised switch word followed by
                    // the code, so code 2 shows that word and 2. The status text is set before the
                    // styling, so ON and OFF keep their text.
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip + ":" + port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(context.getString(R.string.sswitch) + " " + sw_number);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");


                    textViewItem6.setText(sw_stat);

                    // Only this branch hides the switch label outside full detail. The address and
                    // Wi-Fi lines are hidden for every non-compact row at the end.
                    if(!detailLevel.equals("full")){
                        textViewItem3.setVisibility(View.INVISIBLE);
                    }

                    // Debug output of position, status and address for each plain switch row as it
                    // is built.
                    Log.d("DeviceAdapter", "getView onItemRefresh: SWITCH STATUS "+position +" = "+sw_stat+" - "+ip);


                    if (sw_stat.equals("ON")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                    } else if (sw_stat.equals("OFF")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                    } else if (sw_stat.equals("offline")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    }

                }else{
                    // WS shows its code directly as the label and, unlike plain switches, keeps it
                    // visible at any detail level.
                    textViewItem6.setHeight(100);
                    textViewItem1.setText(name);
                    textViewItem2.setText(ip+":"+port);
                    textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2)/ context.getResources().getDisplayMetrics().density);
                    textViewItem3.setText(sw_number);
                    textViewItem4.setText("Wifi: [CH " + wifi_channel + "] " + wifi_rssi + "%");
                    textViewItem6.setText(sw_stat);
                    if (sw_stat.equals("ON")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_on));
                    } else if (sw_stat.equals("OFF")) {
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_off));
                    } else if (sw_stat.equals("offline")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_offline));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                    }


                }
            } else {

                // For E and EC, sw_stat holds at least seven '|'-separated readings: values shown
                // with V, A and W, a fourth value with no unit, then three kWh values. For
                // example, "230|0.5|115|0.98|1.2|3.4|56.7". Each entry of parts1 holds one memory
                // value.
                String[] parts = sw_stat.split("\\|");

                String[] parts1 = energy_mem.split("\\|");

                textViewItem1.setText(name);
                textViewItem2.setText(ip + ":" + port);
                textViewItem3.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                // With memories, the label column gets the titles, a blank line, then Mem1 to
                // MemN. This matches the blank line and N values added to the readings.
                // memoryCount 2 gives Mem1 and Mem2.
                if (memoryCount == 0) {
                    textViewItem3.setText(R.string.power_titles);
                }else{
                    String line="";
                    line = getContext().getString(R.string.power_titles)+"\n";
                    for(int i=1; i<=memoryCount ;i++){
                        line = line + "\nMem"+i;
                    }
                    textViewItem3.setText(line);
                }
                textViewItem4.setText("Wifi: [CH "+wifi_channel+"] "+wifi_rssi + "%");
                if (sw_stat.equals("offline")) {
                    // An offline EC tile uses the critical drawable and bold text. An offline E
                    // tile keeps the energy drawable with normal text.
                    if (sw_number.equals("EC")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_critical));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.BOLD);
                        textViewItem6.setText(sw_stat);
                    } else {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
                        textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                        textViewItem6.setTypeface(null, Typeface.NORMAL);
                        textViewItem6.setText(sw_stat);
                    }
                } else {

                    textViewItem6.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    textViewItem6.setPadding(8, 0, 0, 0);
                    textViewItem6.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_m2) / context.getResources().getDisplayMetrics().density);
                    String line = null;
                    if (memoryCount == 0) {
                        // When the first, second and fourth readings are all "-", they are shown
                        // without units. "-|-|12|-|1|2|3" gives -, -, 12 W, -, a blank line, then
                        // 1 kWh, 2 kWh and 3 kWh.
                        if (parts[0].equals("-") && parts[1].equals("-") && parts[3].equals("-")) {
                            line = parts[0] + "\n" + parts[1] + "\n" + parts[2] + " W" + "\n" + parts[3] + "\n\n" + parts[4] + " kWh" + "\n" + parts[5] + " kWh" + "\n" + parts[6] + " kWh";
                        } else {
                            line = parts[0] + " V" + "\n" + parts[1] + " A" + "\n" + parts[2] + " W" + "\n" + parts[3] + "\n\n" + parts[4] + " kWh" + "\n" + parts[5] + " kWh" + "\n" + parts[6] + " kWh";
                        }
                    }else {
                        if (parts[0].equals("-") && parts[1].equals("-") && parts[3].equals("-")) {
                            // The trailing newline plus the "\n" added before each memory value
                            // leaves one blank line between the kWh readings and the first memory
                            // value, mirroring the label column.
                            line = parts[0] + "\n" + parts[1] + "\n" + parts[2] + " W" + "\n" + parts[3] + "\n\n" + parts[4] + " kWh" + "\n" + parts[5] + " kWh" + "\n" + parts[6] + " kWh\n";
                            for(int i=0; i<memoryCount ;i++){
                                line = line + "\n" + parts1[i];
                            }
                        } else {
                            line = parts[0] + " V" + "\n" + parts[1] + " A" + "\n" + parts[2] + " W" + "\n" + parts[3] + "\n\n" + parts[4] + " kWh" + "\n" + parts[5] + " kWh" + "\n" + parts[6] + " kWh\n";
                            for(int i=0; i<memoryCount ;i++){
                                line = line + "\n" + parts1[i];
                            }
                        }
                    }

                    textViewItem6.setText(line);
                    // EC tiles stay on the critical drawable when online too. E tiles use the
                    // energy drawable.
                    if (sw_number.equals("EC")) {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_critical));
                    }else {
                        textViewItem6.setBackground(AppCompatResources.getDrawable(context, R.drawable.ind_energy));
                    }
                }
            }

            // Applies to every non-compact row. Outside full detail, the address and Wi-Fi lines
            // become INVISIBLE, which keeps their space in the layout, unlike GONE.
            if(!detailLevel.equals("full")){
                textViewItem2.setVisibility(View.INVISIBLE);
                textViewItem4.setVisibility(View.INVISIBLE);
            }
        }

        return rowView;
    }
}
