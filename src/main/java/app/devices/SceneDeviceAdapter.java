/*
 * Renders one row per DeviceModel for the scene being edited. Each row shows the group, the name,
 * a switch label and an ON, OFF or blank status taken from one character of the device's
 * sceneStates. Each getView call reads the item by position from the ArrayAdapter's list, fills in
 * a missing sceneStates, and picks the status text and background from the character at mScene.
 */
package app.devices;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.robtech.tasmotaremota.R;

import java.util.List;

/**
 * Lists devices with their state in one scene. mScene is a zero-based character index into each
 * device's sceneStates string.
 */
public class SceneDeviceAdapter extends ArrayAdapter<DeviceModel> {
    public final Context context;
    public final int layoutResId;

    /**
     * Boxed; a null scene throws NullPointerException when it is unboxed in getView.
     */
    public final Integer mScene ;

    /**
     * The list goes to ArrayAdapter, so getItem(position) returns the caller's own model objects.
     */
    public SceneDeviceAdapter(Context context, int layoutResourceId, int textViewId, List<DeviceModel> listItems, Integer scene) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.mScene = scene;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // getItem returns the same model object on each call here, so a sceneStates written below
        // is seen by the later reads.
        final String nameTxt = getItem(position).name;
        final String numberTxt = getItem(position).switchNumber;
        final String groupText  = getItem(position).switchGroup;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(layoutResId, parent, false);
        TextView groupField = view.findViewById(R.id.scene_item_group);
        TextView nameField = view.findViewById(R.id.scene_item_name);
        TextView switchField = view.findViewById(R.id.scene_item_switch);
        TextView statusView = view.findViewById(R.id.scene_item_status);

        groupField.setText(groupText);
        nameField.setText(nameTxt);
        // The resource text and switch number are joined with a space; a null switchNumber makes
        // the label end in "null".
        switchField.setText(context.getString(R.string.sswitch) +" "+ numberTxt);

        // A device with no scene states gets ten '-' characters, which show a blank status. The
        // value is written back into the model itself.
        if (getItem(position).sceneStates==null){getItem(position).sceneStates="----------";}

        // Logged at debug level under DeviceAdapter for every row drawn.
        Log.d("DeviceAdapter", "getView: position "+position+" . "+ getItem(position).sceneStates);
        Log.d("DeviceAdapter", "getView: mScene "+mScene);

        // With sceneStates "10-" and mScene 1 the status reads OFF. An mScene at or past the
        // string length throws StringIndexOutOfBoundsException. Characters other than 1, 0 and -
        // leave the layout's default text.
        if (getItem(position).sceneStates.substring(mScene,mScene+1).equals("1") ){
            statusView.setText("ON");
            statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.ind_on));}
            else if (getItem(position).sceneStates.substring(mScene,mScene+1).equals("0")) {
            statusView.setText("OFF");statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.ind_off));}
            else if (getItem(position).sceneStates.substring(mScene,mScene+1).equals("-")) {
            // A '-' clears the text but keeps the layout's default background.
            statusView.setText("");
        }

        return view;
    }
}
