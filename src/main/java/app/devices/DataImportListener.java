/*
 * Restores app data from a text backup when the user picks a file in the import dialog. The click
 * closes the dialog and reads every line of the chosen file. The first line must start with |V|
 * and at least one more line must follow. A P record on the second line overwrites the stored
 * preferences. The device table is then emptied and each line is replayed, inserting D rows,
 * inserting S groups and updating G groups. The first line that fails stops the import with an
 * error snackbar; if all succeed the activity is restarted.
 */
package app.devices;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.example.tasmotaremota.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

//
// List View data Import callback method
//
public class DataImportListener implements View.OnClickListener {

    /**
     * Dialog whose activityRef must be a MainActivityHolder; onClick casts it, and any other type
     * throws ClassCastException.
     */
    public final FilePicker.DialogHolder dialogHolder;
    /**
     * The chosen file entry; only its path is read.
     */
    public final FilePicker.ImportFile fileEntry;

    public DataImportListener(FilePicker.DialogHolder dialogHolder, FilePicker.ImportFile fileEntry) {
        this.dialogHolder = dialogHolder;
        this.fileEntry = fileEntry;
    }

    @Override
    public void onClick(View view) {
        boolean lineImported = true;
        // Dismissed before any reading, so the dialog closes even when the import later fails.
        dialogHolder.dialog.dismiss();

        MainActivityHolder holder = (MainActivityHolder) dialogHolder.activityRef;
        MainActivity activity = holder.activity;
        String new_import = fileEntry.path;
        File data_file = new File (new_import);

        //  Read the Import data file lines
        String inputLine ;
        ArrayList<String> list = new ArrayList<> ();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream (data_file);
        }
        catch(FileNotFoundException e) {
            // fis stays null here, so reading is skipped and the empty list also brings up the No
            // Records Found snackbar.
            activity.showSnackbar (e.getMessage(),Color.BLACK,Color.RED,5000);
        }
        if (fis != null) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while ((inputLine = bufferedReader.readLine()) != null) {
                    list.add(inputLine);
                }
                // An IOException drops the lines read before it, so nothing is imported.
                bufferedReader.close();
                fis.close();
            }
            catch (FileNotFoundException e) {
                Log.e("Data Import", "File not found: " + e.toString());
                activity.showToast ("File not Found"+e.toString());
            } catch (IOException e) {
                Log.e("Data Import", "Cannot read file: " + e.toString());
                activity.showToast("Cannot read datafile"+e.toString());
                list.clear();
            }

        }// Read Finished.

        if(list.size() > 0){
            Log.d("MainActivity", "FILEPATHNAME "+new_import);
            Log.d("MainActivity", "DATA: "+list.size()+" lines");
            // Read data entries successful.
            String line = list.get(0).toString();
            // Records start with '|', so splitting on "\\|" leaves an empty fields[0] and puts the
            // record code at fields[1]; for "|V|x", fields[2] is "x", the value logged as the
            // version.
            if (!line.startsWith("|V|")) {
                activity.showSnackbar("Incorrect Backup File",Color.BLACK,Color.RED,5000);
            } else if (list.size() == 1) {
                activity.showSnackbar("No Records Found",Color.BLACK,Color.RED,5000);
            } else {
                //  It looks like it might be correct
                Log.d("MainActivity", "INPUT DATA VERSION : "+line.split("\\|")[2]);
                line = list.get(1).toString();
                String[]fields = line.split("\\|");
                // Only the second line is checked for preferences; without a P record there, the
                // stored preferences are kept while devices are still replaced. A P record needs
                // at least nine fields, or fields[8] throws ArrayIndexOutOfBoundsException.
                if (fields[1].equals("P")) {
                    //  Restore preference settings
                    if (fields[8].length()==8){fields[8] = fields[8]+"11111111";}
                    // With the line above, an 8-character group mask is padded with eight '1's
                    // (10101010 becomes 1010101011111111), and any other length except 16 is
                    // replaced by sixteen '1's.
                    if (fields[8].length()!=16) fields[8] =  "1111111111111111";
                    SharedPreferences preferences = holder.activity.getSharedPreferences(
                            "SelratorRemotaPrefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("SelratorIP", fields[2]);
                    editor.putString("SelratorPort", fields[3]);
                    editor.putString("SelratorUser", fields[4]);
                    editor.putString("SelratorPass", fields[5]);
                    editor.putString("SelratorRefresh", fields[6]);
                    editor.putString("SelratorDetail", fields[7]);
                    editor.putString("SelratorGroups", fields[8]);
                    // Fields after index 8 are optional. Missing ones default to backup "no", web
                    // view "browser", notify "no" and 16 groups. A memory count of "hide" or
                    // "show" stores 0; if absent, SelratorMemQty is left as it was. A non-numeric
                    // count throws NumberFormatException.
                    if (fields.length > 9) {
                        if (fields[9].equals("hide") || fields[9].equals("show")) {
                            editor.putInt("SelratorMemQty", 0);
                        } else {
                            editor.putInt("SelratorMemQty", Integer.parseInt(fields[9]));
                        }
                    }
                    if (fields.length > 10) {
                        editor.putString("SelratorBackup", fields[10]);
                    } else {
                        editor.putString("SelratorBackup", "no");
                    }
                    if (fields.length > 11) {
                        editor.putString("SelratorWebView", fields[11]);
                    } else {
                        editor.putString("SelratorWebView", "browser");
                    }
                    if (fields.length > 12) {
                        editor.putString("SelratorNotify", fields[12]);
                    } else {
                        editor.putString("SelratorNotify", "no");
                    }
                    if (fields.length > 13) {
                        editor.putInt("SelratorGroupQty", Integer.parseInt(fields[13]));
                    } else {
                        editor.putInt("SelratorGroupQty", 16);
                    }
                    // apply() updates the in-memory preferences at once and saves them to disk
                    // asynchronously.
                    editor.apply();
                }

                DeviceDatabase db = holder.activity.dbHelper;
                // Put data into Database
                SQLiteDatabase dbs = db.getWritableDatabase();
                // Every device row is deleted before any D line is checked, so an import that
                // stops partway leaves only the devices inserted before the failing line.
                // GROUP_TABLE rows are not deleted here; S lines insert into it and G lines update
                // it.
                dbs.execSQL("delete from DEVICE_TABLE");
                dbs.close();

                // Every line is walked, including V and P again. Each case must set lineImported
                // true; an unknown code leaves it false and ends the loop.
                for (int i=0;i<=list.size()-1;i++){
                    lineImported = false;
                    line = list.get(i).toString();
                    Log.d("DatabaseHelper", "tempString line "+i);
                    // A line without any '|' splits into one field, and fields[1] then throws
                    // ArrayIndexOutOfBoundsException.
                    fields = line.split("\\|");
                    String lineCode = fields[1];
                    Log.d("DatabaseHelper", "lineCode = "+lineCode);
                    switch (lineCode) {
                        case "V":
                            lineImported = true;
                            break;
                        case "P":
                            lineImported = true;
                            break;
                        case "D":
                            // A D line needs at least ten fields (indices 0 to 9); a non-numeric
                            // id throws NumberFormatException.
                            Integer tempID = Integer.parseInt(fields[2]);
                            String ip = fields[3];
                            String port = fields[4];
                            String name = fields[5];
                            String user = fields[6];
                            String pwrd = fields[7];
                            String sw_No = fields[8];
                            String sw_group = fields[9];
                            String sw_status = "offline";
                            String power ="";
                            String p_total ="";
                            // A group of 1 or 11 characters gets a leading '0': "5" becomes "05",
                            // and an 11-character value becomes 12 characters.
                            if (sw_group.length() == 1 || sw_group.length() == 11) {
                                sw_group = "0" + sw_group;
                            }

                            // With 12 fields power comes from index 11; with 13 or 14, power and
                            // total come from indices 11 and 12; any other count leaves both
                            // empty.
                            if (fields.length == 12) {
                                power = fields[11];
                            }

                            if (fields.length == 13) {
                                power = fields[11];
                                p_total = fields[12];
                            }

                            if (fields.length == 14) {
                                power = fields[11];
                                p_total = fields[12];
                            }

                            // Reopened for each D line because the handle was closed right after
                            // the delete.
                            dbs = db.getWritableDatabase();
                            ContentValues cv = new ContentValues();
                            cv.put("DEVICE_IP", ip);
                            cv.put("DEVICE_PORT", port);
                            cv.put("COLUMN_DEVICE_NAME", name);
                            cv.put("COLUMN_DEVICE_USER", user);
                            cv.put("COLUMN_DEVICE_PWRD", pwrd);
                            cv.put("COLUMN_SW_NO", sw_No);
                            cv.put("COLUMN_SW_GROUP", sw_group);
                            cv.put("COLUMN_SW_STAT", sw_status);
                            cv.put("COLUMN_POWER", power);
                            cv.put("COLUMN_POWER_TOTAL", p_total);
                            cv.put("COLUMN_DEV_SORT", "unused");
                            //  Insert the row, replacing any row it conflicts with
                            long id = dbs.insertWithOnConflict("DEVICE_TABLE", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                            // insertWithOnConflict returns the new row id, or -1 on error; only a
                            // positive id counts as imported.
                            if (id > 0){lineImported = true;} else lineImported = false;
                            Log.d("DatabaseHelper", "importALLData D : "+ lineImported);
                            break;

                        case "S":
                            // The group id is the file's scene id (20 + n) minus 3, the scene's
                            // GROUP_TABLE row; an S line with id 20 gets id 17.
                            Integer groupID = Integer.parseInt(fields[2]) - 3;
                            String grpnm = fields[3];
                            String grpcl = fields[4];
                            // Whether the line counts as imported is insertGroup's boolean result.
                            lineImported = db.insertGroup(groupID, grpnm);
                            Log.d("DatabaseHelper", "importALLData S : "+ lineImported);
                            break;
                            
                        case "G":
                            long group_ID = Long.parseLong(fields[2]);
                            String grpName = fields[3];
                            String grpColr = fields[4];
                            // Colors not starting with "col" become "col_3"; a value of "red" is
                            // stored as col_3.
                            if (!grpColr.startsWith("col")){grpColr="col_3";}
                            // updateGroup's result is not checked, so a G line always counts as
                            // imported.
                            db.updateGroup(group_ID, grpName, grpColr);
                            lineImported = true;
                            Log.d("DatabaseHelper", "importALLData G : "+ lineImported);
                            break;
                    }
                    // The break inside the switch only leaves the switch; this one leaves the loop
                    // at the first failed or unknown line.
                    if (!lineImported) {
                        break;
                    }
                }
                if (!lineImported) {
                    activity.showSnackbar("Problem Importing Data",Color.BLACK,Color.RED,5000);
                }else {
                    // Reached only when every line was imported.
                    holder.activity.restartApp();
                }

            }

        }else{
           // Empty data file ! or not found
           activity.showSnackbar("No Records Found",Color.BLACK,Color.RED,5000);
        }

    }
}
