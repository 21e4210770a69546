/*
 * Shows ten scene cards, each with a title, a button that sends the scene to devices, and a list
 * of devices that can be opened to edit each device's state in that scene. onCreate loads the
 * devices and scenes from DeviceDatabase into shared lists, binds the views and wires the rename,
 * send and expand handlers. Tapping a device in an open list changes one character of its
 * sceneStates in memory. sendScene reads those characters to build POWER commands and sends them
 * over HTTP with Retrofit. The home button writes every device's states back to the database and
 * closes the screen; in BASIC mode only scenes 0 and 1 stay visible.
 */
package com.example.tasmotaremota;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;

import app.devices.SceneDeviceAdapter;
import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import app.devices.SceneModel;
import app.api.PowerApi;
import app.selrator.model.PowerStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each scene slot uses its own set of fields, numbered 0 to 9. The numbers match the Scene_0 to
 * Scene_9 containers, the positions in scenes and the character positions in each device's
 * sceneStates.
 */
public class Scene_Activity extends AppCompatActivity {
    /**
     * Scene records from the database. onCreate reads entries 0 to 9, so the list must hold at
     * least ten, and a rename changes sceneName here before it is saved.
     */
    public List<SceneModel> scenes;
    /**
     * These start from preferences, but sendScene overwrites them with each device's own
     * credentials before every request. After a send they hold the values used for the last
     * device.
     */
    public String username;
    public String password;
    /**
     * Adapter of the list opened most recently. After an expand click only that list can have
     * nonzero height, so toggleDevicePower refreshes the list the tap came from.
     */
    public SceneDeviceAdapter sceneAdapter;
    /**
     * Host and port of the command sendScene built last; only sendScene uses it.
     */
    public String selratorHost;
    /**
     * Preference value; the exact string "BASIC" hides scenes 2 to 9.
     */
    public String selratorVersion;
    /**
     * Devices shared by the whole screen: toggleDevicePower edits their sceneStates, sendScene
     * reads them and the home action saves them.
     */
    public List<DeviceModel> devices;
    /**
     * At most one flag is true after any expand click, because each handler flips its own flag and
     * clears the other nine. resizeAllListViews turns these flags into list heights.
     */
    public boolean expanded0, expanded1, expanded2, expanded3, expanded4, expanded5, expanded6, expanded7, expanded8, expanded9;
    public FrameLayout sceneOn0, sceneOn1, sceneOn2, sceneOn3, sceneOn4, sceneOn5, sceneOn6, sceneOn7, sceneOn8, sceneOn9;
    public ListView deviceList0, deviceList1, deviceList2, deviceList3, deviceList4, deviceList5, deviceList6, deviceList7, deviceList8, deviceList9;
    public TextView sceneTitle0, sceneTitle1, sceneTitle2, sceneTitle3, sceneTitle4, sceneTitle5, sceneTitle6, sceneTitle7, sceneTitle8, sceneTitle9;
    public View sceneContainer0, sceneContainer1, sceneContainer2, sceneContainer3, sceneContainer4, sceneContainer5, sceneContainer6, sceneContainer7, sceneContainer8, sceneContainer9;
    /**
     * Cards 0 and 1 are locals in onCreate because only cards 2 to 9 are ever hidden.
     */
    public CardView sceneCard2, sceneCard3, sceneCard4, sceneCard5, sceneCard6, sceneCard7, sceneCard8, sceneCard9;
    /**
     * The activity itself, kept so that anonymous listeners can reach resources and inflate views.
     */
    public final Context context = this;
    /**
     * Opened in onCreate and used for the first load, for renames and for the save on home.
     */
    public DeviceDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes);

        // Missing preferences fall back to "admin", "password" and "BASIC", so a first run starts
        // in BASIC mode.
        SharedPreferences sharedpreferences = getSharedPreferences("SelratorRemotaPrefs", Context.MODE_PRIVATE);
        username = sharedpreferences.getString("SelratorUser", "admin");
        password = sharedpreferences.getString("SelratorPass", "password");
        selratorVersion = sharedpreferences.getString("SelratorVersion", "BASIC");

        // Both lists are loaded before any view is bound, because the titles and every click
        // handler read them.
        database = new DeviceDatabase(this);
        devices = database.getDevices(4, null);
        scenes = database.getScenes();

        Log.d("Scene_Activity", "onCreate: DEVICELIST = " +  devices.toString());
        Log.d("Scene_Activity", "onCreate: SCENELIST = " +  scenes.toString());

        Toolbar toolbar = findViewById(R.id.toolbar_scenes);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each Scene_n container holds inner views with the same ids, so those views must be
        // looked up through their container and not through the activity.
        sceneContainer0 = findViewById(R.id.Scene_0);
        sceneContainer1 = findViewById(R.id.Scene_1);
        sceneContainer2 = findViewById(R.id.Scene_2);
        sceneContainer3 = findViewById(R.id.Scene_3);
        sceneContainer4 = findViewById(R.id.Scene_4);
        sceneContainer5 = findViewById(R.id.Scene_5);
        sceneContainer6 = findViewById(R.id.Scene_6);
        sceneContainer7 = findViewById(R.id.Scene_7);
        sceneContainer8 = findViewById(R.id.Scene_8);
        sceneContainer9 = findViewById(R.id.Scene_9);

        sceneTitle0 = sceneContainer0.findViewById(R.id.scene_name);
        sceneTitle1 = sceneContainer1.findViewById(R.id.scene_name);
        sceneTitle2 = sceneContainer2.findViewById(R.id.scene_name);
        sceneTitle3 = sceneContainer3.findViewById(R.id.scene_name);
        sceneTitle4 = sceneContainer4.findViewById(R.id.scene_name);
        sceneTitle5 = sceneContainer5.findViewById(R.id.scene_name);
        sceneTitle6 = sceneContainer6.findViewById(R.id.scene_name);
        sceneTitle7 = sceneContainer7.findViewById(R.id.scene_name);
        sceneTitle8 = sceneContainer8.findViewById(R.id.scene_name);
        sceneTitle9 = sceneContainer9.findViewById(R.id.scene_name);

        // Entry n of scenes names container Scene_n; if there are fewer than ten scenes, these
        // calls throw.
        sceneTitle0.setText(scenes.get(0).sceneName);
        sceneTitle1.setText(scenes.get(1).sceneName);
        sceneTitle2.setText(scenes.get(2).sceneName);
        sceneTitle3.setText(scenes.get(3).sceneName);
        sceneTitle4.setText(scenes.get(4).sceneName);
        sceneTitle5.setText(scenes.get(5).sceneName);
        sceneTitle6.setText(scenes.get(6).sceneName);
        sceneTitle7.setText(scenes.get(7).sceneName);
        sceneTitle8.setText(scenes.get(8).sceneName);
        sceneTitle9.setText(scenes.get(9).sceneName);

        sceneOn0 = sceneContainer0.findViewById(R.id.scene_on);
        sceneOn1 = sceneContainer1.findViewById(R.id.scene_on);
        sceneOn2 = sceneContainer2.findViewById(R.id.scene_on);
        sceneOn3 = sceneContainer3.findViewById(R.id.scene_on);
        sceneOn4 = sceneContainer4.findViewById(R.id.scene_on);
        sceneOn5 = sceneContainer5.findViewById(R.id.scene_on);
        sceneOn6 = sceneContainer6.findViewById(R.id.scene_on);
        sceneOn7 = sceneContainer7.findViewById(R.id.scene_on);
        sceneOn8 = sceneContainer8.findViewById(R.id.scene_on);
        sceneOn9 = sceneContainer9.findViewById(R.id.scene_on);

        deviceList0 = sceneContainer0.findViewById(R.id.scene_list);
        deviceList1 = sceneContainer1.findViewById(R.id.scene_list);
        deviceList2 = sceneContainer2.findViewById(R.id.scene_list);
        deviceList3 = sceneContainer3.findViewById(R.id.scene_list);
        deviceList4 = sceneContainer4.findViewById(R.id.scene_list);
        deviceList5 = sceneContainer5.findViewById(R.id.scene_list);
        deviceList6 = sceneContainer6.findViewById(R.id.scene_list);
        deviceList7 = sceneContainer7.findViewById(R.id.scene_list);
        deviceList8 = sceneContainer8.findViewById(R.id.scene_list);
        deviceList9 = sceneContainer9.findViewById(R.id.scene_list);

        final CardView sceneCard0 = sceneContainer0.findViewById(R.id.scene_card);
        final CardView sceneCard1 = sceneContainer1.findViewById(R.id.scene_card);
        sceneCard2 = sceneContainer2.findViewById(R.id.scene_card);
        sceneCard3 = sceneContainer3.findViewById(R.id.scene_card);
        sceneCard4 = sceneContainer4.findViewById(R.id.scene_card);
        sceneCard5 = sceneContainer5.findViewById(R.id.scene_card);
        sceneCard6 = sceneContainer6.findViewById(R.id.scene_card);
        sceneCard7 = sceneContainer7.findViewById(R.id.scene_card);
        sceneCard8 = sceneContainer8.findViewById(R.id.scene_card);
        sceneCard9 = sceneContainer9.findViewById(R.id.scene_card);

        // Any value other than "BASIC" leaves all ten cards visible and shows no notice.
        if(selratorVersion.equals("BASIC")) {
            sceneCard2.setVisibility(View.GONE);
            sceneCard3.setVisibility(View.GONE);
            sceneCard4.setVisibility(View.GONE);
            sceneCard5.setVisibility(View.GONE);
            sceneCard6.setVisibility(View.GONE);
            sceneCard7.setVisibility(View.GONE);
            sceneCard8.setVisibility(View.GONE);
            sceneCard9.setVisibility(View.GONE);

            String snackMessage =  getString(R.string.Upgrade_10_scenes);
            // The duration is given directly as 2000 milliseconds rather than as a Snackbar length
            // constant.
            final Snackbar snackObject = Snackbar.make(findViewById(android.R.id.content), snackMessage, 2000);
            final TextView snackText = snackObject.getView().findViewById(R.id.snackbar_text);
            snackText.setTextColor(Color.BLACK);
            snackText.setBackgroundColor(Color.RED);
            snackText.setTextSize(context.getResources().getDimension(R.dimen.font_size_m2)/ context.getResources().getDisplayMetrics().density);
            snackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            snackText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            snackObject.show();
        }

        // Tapping a title opens the rename dialog. The index passed must match the container's
        // position in scenes, because the dialog writes to that entry.
        sceneTitle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle0, 0);}
        });
        sceneTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle1, 1);}
        });
        sceneTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle2, 2);}
        });
        sceneTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle3, 3);}
        });
        sceneTitle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle4, 4);}
        });
        sceneTitle5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle5, 5);}
        });
        sceneTitle6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle6, 6);}
        });
        sceneTitle7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle7, 7);}
        });
        sceneTitle8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle8, 8);}
        });
        sceneTitle9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showRenameDialog(sceneTitle9, 9);}
        });

        // The send button fires the commands of every device taking part in that scene at once,
        // with no confirmation.
        sceneOn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(0);}
        });
        sceneOn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(1);}
        });
        sceneOn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(2);}
        });
        sceneOn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(3);}
        });
        sceneOn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(4);}
        });
        sceneOn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(5);}
        });
        sceneOn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(6);}
        });
        sceneOn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(7);}
        });
        sceneOn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(8);}
        });
        sceneOn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {sendScene(9);}
        });

        // Each expand handler takes the same steps. It flips its own flag and clears the rest,
        // builds a fresh adapter from devices for its scene number, resizes all ten lists so only
        // this one keeps height, then sets the item listener that edits this scene. Because a new
        // adapter is built on every open, the list always shows the current sceneStates.
        findViewById(R.id.Scene_0).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 0");
                expanded0 = !expanded0; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                // This replaces sceneAdapter, so later taps refresh this list's adapter.
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 0);
                deviceList0.setAdapter(sceneAdapter);
                // This must run after setAdapter, because resizeListView measures the adapter's
                // rows and skips lists that have no adapter.
                resizeAllListViews();
                // This finds the same ListView as deviceList0; the new listener replaces any
                // listener set on an earlier open.
                ListView scene0ListView = findViewById(R.id.Scene_0).findViewById(R.id.scene_list);
                scene0ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 0 - DEVICE " + position);
                        toggleDevicePower(position, 0);
                    }
                });
            }
        });

        // Same steps as the scene 0 handler, for index 1.
        findViewById(R.id.Scene_1).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 1");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 1);
                expanded0 = false; expanded1 = !expanded1; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList1.setAdapter(sceneAdapter);
                resizeAllListViews();
                ListView scene1ListView = findViewById(R.id.Scene_1).findViewById(R.id.scene_list);
                scene1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 1 - DEVICE " + position);
                        toggleDevicePower(position, 1);
                    }
                });
            }
        });

        // The handlers for scenes 2 to 9 repeat this pattern; only the index and the views differ.
        findViewById(R.id.Scene_2).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 2");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 2);
                expanded0 = false; expanded1 = false; expanded2 = !expanded2; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList2.setAdapter(sceneAdapter);
                resizeAllListViews();
                ListView scene2ListView = findViewById(R.id.Scene_2).findViewById(R.id.scene_list);
                scene2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 2 - DEVICE " + position);
                        toggleDevicePower(position, 2);
                    }
                });
            }
        });

        findViewById(R.id.Scene_3).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 3");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 3);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = !expanded3; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList3.setAdapter(sceneAdapter);
                resizeAllListViews();
                ListView scene3ListView = findViewById(R.id.Scene_3).findViewById(R.id.scene_list);
                scene3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 3 - DEVICE " + position);
                        toggleDevicePower(position, 3);
                    }
                });
            }
        });

        findViewById(R.id.Scene_4).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 4");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 4);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = !expanded4; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList4.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene4ListView = findViewById(R.id.Scene_4).findViewById(R.id.scene_list);
                scene4ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 4 - DEVICE " + position);
                        toggleDevicePower(position, 4);
                    }
                });
            }
        });

        findViewById(R.id.Scene_5).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 5");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 5);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = !expanded5; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList5.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene5ListView = findViewById(R.id.Scene_5).findViewById(R.id.scene_list);
                scene5ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 5 - DEVICE " + position);
                        toggleDevicePower(position, 5);
                    }
                });
            }
        });

        findViewById(R.id.Scene_6).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 6");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 6);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = !expanded6; expanded7 = false; expanded8 = false; expanded9 = false;
                deviceList6.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene6ListView = findViewById(R.id.Scene_6).findViewById(R.id.scene_list);
                scene6ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 6 - DEVICE " + position);
                        toggleDevicePower(position, 6);
                    }
                });
            }
        });

        findViewById(R.id.Scene_7).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 7");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 7);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = !expanded7; expanded8 = false; expanded9 = false;
                deviceList7.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene7ListView = findViewById(R.id.Scene_7).findViewById(R.id.scene_list);
                scene7ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 7 - DEVICE " + position);
                        toggleDevicePower(position, 7);
                    }
                });
            }
        });

        findViewById(R.id.Scene_8).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 8");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 8);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = !expanded8; expanded9 = false;
                deviceList8.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene8ListView = findViewById(R.id.Scene_8).findViewById(R.id.scene_list);
                scene8ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 8 - DEVICE " + position);
                        toggleDevicePower(position, 8);
                    }
                });
            }
        });

        // The last slot, so every scene number passed from this screen lies in 0 to 9.
        findViewById(R.id.Scene_9).findViewById(R.id.scene_open).setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Log.d("Scene_Activity", "SCENE 9");
                sceneAdapter = new SceneDeviceAdapter(Scene_Activity.this, R.layout.scene_listview_item, R.layout.scene_listview_item, devices, 9);
                expanded0 = false; expanded1 = false; expanded2 = false; expanded3 = false; expanded4 = false; expanded5 = false; expanded6 = false; expanded7 = false; expanded8 = false; expanded9 = !expanded9;
                deviceList9.setAdapter(sceneAdapter);
                resizeAllListViews();

                ListView scene9ListView = findViewById(R.id.Scene_9).findViewById(R.id.scene_list);
                scene9ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("Scene_Activity", "SCENE 9 - DEVICE " + position);
                        toggleDevicePower(position, 9);
                    }
                });
            }
        });
    }

    /**
     * Inflates the toolbar menu; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scene_toolbar_menu, menu);
        return true;
    }

    /**
     * Only the Up/home item does any work; any other item id is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Saves each device's edited sceneStates. COLUMN_SW_GROUP gets switchGroup followed by
            // sceneStates, in the row matched by ip and switch number. Example: group "A" with
            // states "1-0" stores "A1-0". With no devices the loop does nothing and the screen
            // just closes.
            for (int i = 0; i <= devices.size() - 1; i++) {
                String devIP = devices.get(i).ip;
                String devSwitchNo = devices.get(i).switchNumber;
                String devSwitchGroup = devices.get(i).switchGroup;
                String devSceneStates = devices.get(i).sceneStates;

                // A writable handle is fetched on every pass. If no row matches the ip and switch
                // number, update changes zero rows and nothing else happens.
                SQLiteDatabase deviceWriteDB = database.getWritableDatabase();
                ContentValues sceneValues = new ContentValues();
                sceneValues.put("COLUMN_SW_GROUP", (devSwitchGroup + devSceneStates));

                deviceWriteDB.update("DEVICE_TABLE", sceneValues, "DEVICE_IP=? AND COLUMN_SW_NO=?", new String[]{devIP, devSwitchNo});
            }
            // finish runs after all the updates, which are synchronous, so the saved states are in
            // place before the screen closes.
            finish();
            return true;
        }
        return true;
    }

    /**
     * Works in two passes. First it collects one packed command string for each device that takes
     * part in the scene. Then it unpacks each string and sends it as an asynchronous HTTP request,
     * so requests to different devices may finish in any order.
     */
    public void sendScene(final int sceneNumber) {
        ArrayList<String> commandList = new ArrayList<>();
        for (int i = 0; i <= devices.size() - 1; i++) {
            // Each device's sceneStates holds one character per scene, indexed by scene number.
            // Only "0" and "1" produce a command, so a "-" leaves the device out of this scene.
            // The string must be longer than sceneNumber or substring throws. Example: with "1-0",
            // scene 0 sends POWER<n> 1, scene 1 sends nothing and scene 2 sends POWER<n> 0.
            String sceneValue = devices.get(i).sceneStates.substring(sceneNumber, sceneNumber + 1);
            if (sceneValue.equals("0") || sceneValue.equals("1")) {
                // The device's user and password must be non-null, since isEmpty is called on
                // them; an empty value is replaced by the default.
                String sceneValueUsername = devices.get(i).user.isEmpty() ? "admin" : devices.get(i).user;
                String sceneValuePassword = devices.get(i).password.isEmpty() ? "password" : devices.get(i).password;
                // The fields are joined with "#" and split into four parts again below, so ip, port,
                // switch number and user must not contain "#", or the parts shift; the password may.
                // Example: ip "h", port "80", switch "1", value "1", user "u" and password "p"
                // give "h:80#POWER1 1#u#p".
                String commandToSend = devices.get(i).ip + ":" + devices.get(i).port + "#" + "POWER" + devices.get(i).switchNumber + " " + sceneValue + "#" + sceneValueUsername + "#" + sceneValuePassword;
                Log.e("Scene_Activity", "SceneSwitch: " + devices.get(i).ip + ":" + devices.get(i).port + "#" + "POWER" + devices.get(i).switchNumber + " " + sceneValue);
                commandList.add(commandToSend);
            }
        }

        // If no device takes part in the scene, commandList is empty and no request is made.
        for (int i = 0; i <= commandList.size() - 1; i++) {
            String[] commandParts = commandList.get(i).split("#", 4);
            selratorHost = commandParts[0];
            String cmd = commandParts[1];
            String changedUser = commandParts[2];
            String changedPass = commandParts[3];
            String postUrl = "http://" + selratorHost + "/";
            // These write into the activity fields, so the last device's credentials remain after
            // the loop; each if acts as a plain assignment.
            if(!(username.equals(changedUser))) { username = changedUser; }
            if(!(password.equals(changedPass))) { password = changedPass; }
            // A separate Retrofit instance is built for each command because the base URL differs
            // per device.
            retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
            builder.baseUrl(postUrl);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofit2.Retrofit retrofit = builder.build();
            Call<PowerStatus> call = retrofit.create(PowerApi.class).sendCommand(cmd, username, password);  //Commands the power switch of selrator device
            // The response body is ignored. A failed request is only logged and does not stop the
            // other requests.
            call.enqueue(new Callback<PowerStatus>() {
                @Override
                public void onResponse(Call<PowerStatus> call, Response<PowerStatus> response) {}

                @Override
                public void onFailure(Call<PowerStatus> call, Throwable t) {
                    Log.e("Scene_Activity", "onFailure: Name - FAILED SELRATOR JSON " + t.getMessage());
                }
            });
        }
    }

    /**
     * Edits the name of the scene at sceneNumber. The new name goes to the list, the visible title
     * and the database only when OK is pressed.
     */
    public void showRenameDialog(final TextView sceneNameView, final int sceneNumber) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.change_scene_title, null);
        final TextView titleInput = dialogView.findViewById(R.id.change_title);
        titleInput.setText(sceneNameView.getText().toString());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertDialogBuilder.setView(dialogView);

        TextView title = new TextView(this);
        title.setText("Change Scene Title");
        TypedValue outValue = new TypedValue();
        // Reads colorPrimary from the theme; if it is not set, getColor returns the default 0, a
        // fully transparent color.
        TypedArray typedArray = this.obtainStyledAttributes(outValue.data, new int[]{R.attr.colorPrimary});
        int attributeColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        title.setBackgroundColor(attributeColor);  //title background takes the theme's primary color
        title.setPadding(10, 16, 10, 16);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        // getDimension returns pixels, and dividing by density turns them into dp, which
        // setTextSize takes as sp. Example: 36 px at density 2.0 gives 18.
        title.setTextSize(context.getResources().getDimension(R.dimen.font_size_l) / context.getResources().getDisplayMetrics().density);
        alertDialogBuilder.setCustomTitle(title);

        // The dialog is not cancelable, so back or a tap outside does not close it; one of the two
        // buttons must be pressed.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                scenes.get(sceneNumber).sceneName = titleInput.getText().toString();
                sceneNameView.setText(scenes.get(sceneNumber).sceneName);
                // The database key is 17 plus the scene number, so scenes 0 to 9 use keys 17 to
                // 26.
                database.insertGroup((17 + sceneNumber), scenes.get(sceneNumber).sceneName);
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * When expanded, sets the list's height to fit all its rows; when collapsed, sets it to 0. A
     * list with no adapter, one never opened, keeps its current height.
     */
    public void resizeListView(ListView listView, Boolean listExpanded) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Every row is built and measured with no size limit. This costs one row view per device
        // each time the lists are resized.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View rowView = listAdapter.getView(i, null, listView);
            rowView.measure(0, 0);
            totalHeight += rowView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listExpanded) {
            // The expanded height is the rows' total plus 30 pixels, plus one divider between each
            // pair of rows. Example: three rows of 40 px with 2 px dividers give 120 + 30 + 4 =
            // 154. With no rows the divider term is negative, giving 30 minus one divider height.
            totalHeight = totalHeight+30;
            final int dividerHeight = listView.getDividerHeight();
            totalHeight += (dividerHeight * (listAdapter.getCount() - 1));
            params.height = totalHeight;
        } else {
            params.height = 0;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Recomputes all ten lists from the flags, so opening one list collapses any other list that
     * was open.
     */
    public void resizeAllListViews() {
        resizeListView(findViewById(R.id.Scene_0).findViewById(R.id.scene_list),expanded0);
        resizeListView(findViewById(R.id.Scene_1).findViewById(R.id.scene_list),expanded1);
        resizeListView(findViewById(R.id.Scene_2).findViewById(R.id.scene_list),expanded2);
        resizeListView(findViewById(R.id.Scene_3).findViewById(R.id.scene_list),expanded3);
        resizeListView(findViewById(R.id.Scene_4).findViewById(R.id.scene_list),expanded4);
        resizeListView(findViewById(R.id.Scene_5).findViewById(R.id.scene_list),expanded5);
        resizeListView(findViewById(R.id.Scene_6).findViewById(R.id.scene_list),expanded6);
        resizeListView(findViewById(R.id.Scene_7).findViewById(R.id.scene_list),expanded7);
        resizeListView(findViewById(R.id.Scene_8).findViewById(R.id.scene_list),expanded8);
        resizeListView(findViewById(R.id.Scene_9).findViewById(R.id.scene_list),expanded9);
    }

    // cycles the device's state in this scene: "-" -> "1" -> "0" -> "-"
    public void toggleDevicePower(int listViewPosition, int sceneNumber) {
        // listViewPosition indexes devices directly, and sceneNumber indexes sceneStates, which must
        // be longer than sceneNumber. Any character other than "-", "0" or "1" is reset to "-". The
        // change stays in memory until the home button writes it back. sceneAdapter is the clicked
        // list's adapter because the item listener is set in the same handler that assigns it.
        String devSceneString = devices.get(listViewPosition).sceneStates;
        String sceneValue = devSceneString.substring(sceneNumber,sceneNumber+1);
        switch(sceneValue) {
            case "-": {
                // Example: "1-0" at scene 1 becomes "110"; all the other characters are kept as
                // they were.
                devices.get(listViewPosition).sceneStates = devSceneString.substring(0, sceneNumber) + "1" + devSceneString.substring(sceneNumber + 1);
                break;
            }
            case "0": {
                devices.get(listViewPosition).sceneStates = devSceneString.substring(0,sceneNumber) + "-" + devSceneString.substring(sceneNumber+1);
                break;
            }
            case "1": {
                // A "1" becomes "0", so successive taps take a device from included-on to
                // included-off to left out.
                devices.get(listViewPosition).sceneStates = devSceneString.substring(0,sceneNumber) + "0" + devSceneString.substring(sceneNumber+1);
                break;
            }
            default: {
                devices.get(listViewPosition).sceneStates = devSceneString.substring(0, sceneNumber) + "-" + devSceneString.substring(sceneNumber + 1);
                break;
            }
        }
        // Redraws the open list so that the row shows the new state.
        sceneAdapter.notifyDataSetChanged();
    }
}
