/*
 * Runs the main screen of a home-device remote: it loads settings from shared preferences into
 * fields, builds one device-list tab per group, and handles the toolbar menu for scanning, scenes,
 * power views, backups, Wi-Fi info and the upgrade purchase. The static lists, tab state, handler
 * and refresh runnable are shared with helper classes, which receive this activity as a reference.
 * loadPreferences must run before anything reads version, groupQty, groupsState or backup, so
 * onCreate and onResume call it first. updatePowerData polls each energy device over HTTP and
 * appends yesterday's reading to its database row, and a periodic WorkManager job repeats this
 * every 15 minutes.
 */
package com.example.tasmotaremota;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.example.tasmotaremota.backgroundtasks.MyWorkManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.fenlevik.library.LockableViewPager;
import com.robtech.tasmotaremota.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.work.PeriodicWorkRequest;

import com.android.billingclient.api.BillingClientImpl;
import f.a.a.a.p;
import f.a.a.a.q;
import f.a.a.a.y;
import f.a.a.a.z;

import app.devices.BillingSetupListener;
import app.devices.CancelClickListener;
import app.devices.DailyBackupCancelListener;
import app.selrator.devices.DailyBackupListener;
import app.devices.DeviceDatabase;
import app.devices.DeviceListFragment;
import app.devices.DeviceModel;
import app.devices.FilePicker;
import app.devices.GroupModel;
import app.devices.GroupPagerAdapter;
import app.devices.MainActivityHolder;
import app.devices.PageChangeListener;
import app.devices.RefreshRunnable;
import app.devices.SceneModel;
import app.devices.StartDateListener;
import app.devices.TabSelectionListener;
import app.api.StatusApi;
import app.selrator.model.SelratorJson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;

import org.json.JSONObject;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;

public class MainActivity extends AppCompatActivity{
	/**
	 * Static so that lockSwipe, the refresh menu item and the listener helpers can reach the pager
	 * without an instance; it is reassigned in onCreate.
	 */
	public static   LockableViewPager	viewPager;
	public final    Context             context            = this;
	public static   TabLayout           tabLayout;
	public          String              powerValues, yesterdayDate, currentIp;
	public          int                 csvPieceIndex      = 0;
	/**
	 * Counts back presses for the double-press exit: 1 means no recent press, 2 means the next
	 * press within two seconds exits.
	 */
	public          int                 backPressState     = 1;
	/**
	 * Index of the current tab, read by the refresh menu item to find the fragment to reload.
	 */
	public static   int                 selectedTab;
	public static   List<SceneModel>    scenes;
	public static   List<GroupModel>    groups;
	public static   List<DeviceModel>   devices, powerEntries;
	public          com.android.billingclient.api.BillingClient billingClient;
	public          String              exportStartDate, exportEndDate;
	public          String              ip, port, user, password, refreshInterval, detail, groupsState, backup, webView, notify, version;
	public          Integer             memQty, groupQty;
	public          int                 lastTabIndex;
	public final    DeviceDatabase      dbHelper           = new DeviceDatabase(MainActivity.this);
	/**
	 * Holds the upgrade SKU, added only in BASIC mode during onCreate.
	 */
	public          List                tabKeys            = new ArrayList<>();
	public          String              SKU_CPP_UPGRADE    = "tasmotaremota_upgrade";
	/**
	 * Static handler that schedules refreshRunnable; stopRefresh removes from it whatever
	 * refreshRunnable currently points to.
	 */
	public static final Handler        handler 		      = new Handler();
	/**
	 * Replaced with a new RefreshRunnable on every onResume, so only the latest one can be
	 * cancelled by stopRefresh.
	 */
	public static      Runnable       refreshRunnable;
	
	/**
	 * Receives the result of a purchase flow from the billing client
	 **/
	public interface BillingResultSink {
		/**
		 * Implemented by purchasesUpdatedListener, which is handed to the billing client created
		 * for the upgrade menu item.
		 */
		void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases);
	}
	
	/**
	 * Handles the result of a purchase flow
	 **/
	public BillingResultSink purchasesUpdatedListener = new BillingResultSink() {
		public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
			// The response code picks the branch: 0 with a non-null list walks the purchases, 7
			// unlocks like a purchase, 1 and 4 show their own toasts, and any other code shows a
			// generic unavailable message.
			int responseCode = billingResult.a;
			if (responseCode == 0 && purchases != null) {
				boolean purchased = false;
				for (Purchase purchase : purchases) {
					// Any purchase whose purchaseState is not 4 counts as bought, whether or not
					// it still needs acknowledging; a missing state defaults to 1.
					if (purchase.c.optInt("purchaseState", 1) != 4) {
						purchased = true;
					}
					// Acknowledge purchased items that are not yet acknowledged
					if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.c.optBoolean("acknowledged", true)) {
						JSONObject purchaseJson = purchase.c;
						// Uses the "token" key and falls back to "purchaseToken"; if both are
						// absent the result is empty rather than null, so the isEmpty check below
						// is what catches it.
						String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
						if (purchaseToken == null) {
							throw new IllegalArgumentException("Purchase token must be set");
						}
						// Each early exit below reports a result to acknowledgeListener and moves
						// on to the next purchase with continue, so one failing acknowledgement
						// does not stop the loop or the unlock.
						f.a.a.a.a acknowledgeParams = new f.a.a.a.a();
						acknowledgeParams.a = purchaseToken;
						BillingClientImpl client = (BillingClientImpl) billingClient;
						if (!client.a()) {
							acknowledgeListener.a(q.l);
							continue;
						}
						if (TextUtils.isEmpty(acknowledgeParams.a)) {
							f.f.a.a.a.a.a.b("BillingClient", "Please provide a valid purchase token.");
							acknowledgeListener.a(q.i);
							continue;
						}
						if (!client.m) {
							acknowledgeListener.a(q.b);
							continue;
						}
						// Submits the acknowledge task with a 30000 ms timeout, with z handling
						// the timeout path; a null future means it could not be scheduled, so the
						// listener gets client.b() directly.
						if ((Future) client.e(new y(client, acknowledgeParams, acknowledgeListener), 30000L, new z(acknowledgeListener)) == null) {
							acknowledgeListener.a(client.b());
						}
					}
				}
				// Pending purchases unlock the full version once they complete
				if (purchased) {
					// Writes FULL with commit so the value is on disk before restartApp relaunches
					// the activity, which then reads it in loadPreferences.
					SharedPreferences.Editor editor = getSharedPreferences("SelratorRemotaPrefs", 0).edit();
					editor.putString("SelratorVersion", "FULL");
					editor.commit();
					restartApp();
				}
			} else if (responseCode == 7) {
				// Item already owned
				SharedPreferences.Editor editor = getSharedPreferences("SelratorRemotaPrefs", 0).edit();
				editor.putString("SelratorVersion", "FULL");
				editor.commit();
				restartApp();
			} else if (responseCode == 1) {
				showToast(getString(R.string.purchase_cancelled));
			} else if (responseCode == 4) {
				showToast(getString(R.string.premium_unavailable));
			} else {
				showToast("Billing Unavailable");
			}
		}
	};
	
	/**
	 * Receives every acknowledge outcome, including the early failures above, and always shows the
	 * same acknowledged toast whatever the result code is.
	 */
	public f.a.a.a.b acknowledgeListener = new f.a.a.a.b() {
		public void a(com.android.billingclient.api.BillingResult billingResult) {
			showToast(getString(R.string.purchase_acknowledged));
		}
	};
	
	/**
	 * Turns swiping on or off for both the pager and the tab strip; the tab strip is taken to be
	 * the first child of the TabLayout.
	 */
	public static void lockSwipe(Boolean locked) {
		viewPager.setSwipeLocked(locked);
		LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			// Replaces the touch listener on every tab view, so the latest call always decides: a
			// listener that returns true consumes the touch and blocks tab taps.
			tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns the value captured at call time, so it is true while locked and
					// false while unlocked.
					return locked;
				}
			});
		}
	}
	
	public static void stopRefresh() {
		// Removes only pending posts of the current refreshRunnable; a runnable that has already
		// started is not interrupted.
		handler.removeCallbacks(refreshRunnable);
	}

	/**
	 * Writes all settings, groups, scenes and devices to a pipe-delimited text file in the app's
	 * external files directory and returns that file. It returns null only when the file cannot be
	 * opened; later write, flush or close errors show a red snackbar with a short prefix and the
	 * export goes on. When action is 0 it also shows a dialog with the file path; the share and
	 * email menu items pass 1 and send the file themselves.
	 */
	public static File exportData(MainActivity activityRef, int action) {
		String timeStampString;
		
		SimpleDateFormat simpleDateFormat;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date();
		
		timeStampString = simpleDateFormat.format(date);
		// The name carries only the yyyy-MM-dd date, and FileOutputStream truncates an existing
		// file, so a second export on the same day replaces the first.
		File file = new File(activityRef.context.getExternalFilesDir(null), "TasRem_Data_(" + timeStampString + ").tas");
		// Every record has the form |type|field|...|field| followed by a newline, where type is V,
		// P, G, S or D.
		String delim = "|";
		String terminator = "|\n";
		String versionLine = "|V|2.2.3a|\n";
		String path = file.toString();
		FileOutputStream out = null;
		try {
			// Only a failure to open the file aborts the export; from this point on, each failure
			// is reported and the next record is still attempted.
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			activityRef.showSnackbar(e.getMessage(), BLACK, RED, 5000);
			return null;
		}
		
		try {
			out.write(versionLine.getBytes());
		} catch (IOException e) {
			activityRef.showSnackbar("Vw - " + e.getMessage(), BLACK, RED, 5000);
		}
		
		try {
			out.flush();
		} catch (IOException e) {
			activityRef.showSnackbar("Vf - " + e.getMessage(), BLACK, RED, 5000);
		}
		
		String result;
		
		try {
			// Reloads the saved preferences into the activity's fields before writing them, so the
			// P record reflects what is stored rather than stale fields.
			SharedPreferences prefs = activityRef.getSharedPreferences("SelratorRemotaPrefs", MODE_PRIVATE);
			activityRef.groupsState = prefs.getString("SelratorGroups", "1111111111111111");
			// Widens an 8-character group mask to 16 by appending eight 1s; any other length
			// except 16 is reset to all 1s.
			if (activityRef.groupsState.length() == 8) {
				activityRef.groupsState = activityRef.groupsState + "11111111";
			}
			
			if (activityRef.groupsState.length() != 16) {
				activityRef.groupsState = "1111111111111111";
			}
			
			activityRef.memQty = prefs.getInt("SelratorMemQty", 0);
			activityRef.backup = prefs.getString("SelratorBackup", "no");
			activityRef.webView = prefs.getString("SelratorWebView", "browser");
			activityRef.notify = prefs.getString("SelratorNotify", "no");
			activityRef.groupQty = prefs.getInt("SelratorGroupQty", 16);
			// Field order in the P record: ip, port, user, password, refresh interval, detail,
			// group mask, memQty, backup, webView, notify, groupQty.
			result = "|P|" + activityRef.ip + delim + activityRef.port + delim + activityRef.user + delim + activityRef.password + delim + activityRef.refreshInterval + delim + activityRef.detail + delim + activityRef.groupsState + delim + activityRef.memQty + delim + activityRef.backup + delim + activityRef.webView + delim + activityRef.notify + delim + activityRef.groupQty + terminator;
			out.write(result.getBytes());
		} catch (IOException e) {
			activityRef.showSnackbar("Sw - " + e.getMessage(), BLACK, RED, 5000);
		}
		
		try {
			out.flush();
		} catch (IOException e) {
			activityRef.showSnackbar("Pf - " + e.getMessage(), BLACK, RED, 5000);
		}
		
		groups = activityRef.dbHelper.getGroups();
		int lastIndex = groups.size() - 1;
		
		// Also refreshes the static groups list, which onCreate and other code read.
		for(int s = 0; s <= lastIndex; ++s) {
			result = "|G|" + groups.get(s).groupId + delim + groups.get(s).groupName + delim + groups.get(s).groupColor + terminator;
			
			try {
				out.write(result.getBytes());
			} catch (IOException e) {
				activityRef.showSnackbar("Gw - " + e.getMessage(), BLACK, RED, 5000);
			}
			
			try {
				out.flush();
			} catch (IOException e) {
				activityRef.showSnackbar("Gf - " + e.getMessage(), BLACK, RED, 5000);
			}
		}
		
		scenes = activityRef.dbHelper.getScenes();
		lastIndex = scenes.size() - 1;
		
		for(int s = 0; s <= lastIndex; ++s) {
			// Scenes are numbered from 20 in list order, so the first scene is written as 20 and
			// the third as 22; the stored scene id is not used.
			int sceneID = 20 + s;
			result = "|S|" + sceneID + delim + scenes.get(s).sceneName + delim + scenes.get(s).sceneColor + terminator;
			
			try {
				out.write(result.getBytes());
			} catch (IOException e) {
				activityRef.showSnackbar("Sw - " + e.getMessage(), BLACK, RED, 5000);
			}
			
			try {
				out.flush();
			} catch (IOException e) {
				activityRef.showSnackbar("Sf - " + e.getMessage(), BLACK, RED, 5000);
			}
		}
		
		devices = activityRef.dbHelper.getDevices(0, null);
		lastIndex = devices.size() - 1;
		
		for(int s = 0; s <= lastIndex; ++s) {
			// Works on the objects returned by getDevices, so the padding below changes those
			// in-memory models as well as the output.
			DeviceModel device = devices.get(s);
			// Single digit groups are stored with a leading zero
			if (device.switchGroup.length() == 1) {
				// The two-character padding gives the group a fixed width, because sceneStates
				// follows it directly with no delimiter; for example group "3" becomes "03".
				device.switchGroup = "0" + device.switchGroup;
			}
			
			// Device fields in order: id, ip, port, name, user, password, switchNumber,
			// switchGroup with sceneStates, switchStatus, powerUsage, powerTotal, deviceSort.
			result = "|D|" + device.id + delim + device.ip + delim + device.port + delim + device.name + delim + device.user + delim + device.password + delim + device.switchNumber + delim + device.switchGroup + device.sceneStates + delim + device.switchStatus + delim + device.powerUsage + delim + device.powerTotal + delim + device.deviceSort + terminator;
			Log.d("MainActivity", "exportAllDataToTextfile: device " + device.id);
			
			try {
				out.write(result.getBytes());
			} catch (IOException e) {
				activityRef.showSnackbar("Dw - " + e.getMessage(), BLACK, RED, 5000);
			}
			
			try {
				out.flush();
			} catch (IOException e) {
				activityRef.showSnackbar("Df - " + e.getMessage(), BLACK, RED, 5000);
			}
		}
		
		try {
			out.close();
		} catch (IOException e) {
			activityRef.showSnackbar("ERROR - " + e.getMessage(), BLACK, RED, 5000);
		}
		
		// The dialog's OK button uses CancelClickListener; the shown text is the absolute path of
		// the file just written.
		if (action == 0) {
			View dialogView = LayoutInflater.from(activityRef.context).inflate(R.layout.exportdatafile, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(activityRef.context, R.style.AlertDialogCustom));
			builder.setView(dialogView);
			builder.setCancelable(false).setPositiveButton("OK", new CancelClickListener(activityRef));
			AlertDialog exportDialog = builder.create();
			TextView pathView = dialogView.findViewById(R.id.export_data_file);
			pathView.setText(path);
			exportDialog.show();
		}
		
		return file;
	}
	
	/**
	 * Lists .tas files in a dialog so a backup can be picked for import. Type 0 looks in the app's
	 * external files directory and type 1 in the root of external storage. Choosing a file is
	 * handled by FilePicker's adapter through the MainActivityHolder.
	 */
	public static void showFileChooser(MainActivity activityRef, int type) {
		FilePicker filePicker = new FilePicker(activityRef, new String[]{".tas"});
		MainActivityHolder activityHolder = new MainActivityHolder(activityRef);
		filePicker.folderType = type;
		
		String rootDir = String.valueOf(filePicker.context.getExternalFilesDir(null));
		if (type == 1) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		filePicker.loadFiles(new File(rootDir));
		int titlePadding;
		// An empty directory still shows one row with a placeholder name, so the dialog never
		// opens blank.
		if (filePicker.fileList.size() == 0) {
			FilePicker.ImportFile emptyEntry = filePicker.new ImportFile(null);
			emptyEntry.fileName = "No tas Files Found";
			filePicker.fileList.add(emptyEntry);
		}
		
		LinearLayout layout = new LinearLayout(filePicker.context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 0 dp to pixels with rounding, which gives 0, so the layout has no padding.
		int padding = (int)(0 * filePicker.context.getResources().getDisplayMetrics().density + 0.5F);
		layout.setPadding(padding, padding, padding, padding);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(filePicker.context);
		if (filePicker.folderType == 0) {
			title.setText(R.string.backup_folder);
		} else {
			title.setText(R.string.download_folder);
		}
		
		TypedValue typedValue = new TypedValue();
		int[] attrsClr = new int[]{R.attr.colorPrimary};
		TypedArray colorArray = filePicker.context.obtainStyledAttributes(typedValue.data, attrsClr);
		int primaryColor = colorArray.getColor(0, 0);
		colorArray.recycle();
		title.setBackgroundColor(primaryColor);
		titlePadding = 10;
		title.setPadding(titlePadding, titlePadding + 6, titlePadding, titlePadding + 6);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		// Dividing the pixel dimension by the density gives a dp-sized number, which setTextSize
		// applies as sp; for example 24 px at density 2.0 gives 12.
		title.setTextSize(filePicker.context.getResources().getDimension(R.dimen.font_size_l) / filePicker.context.getResources().getDisplayMetrics().density);
		RecyclerView recyclerView = new RecyclerView(filePicker.context, null);
		layout.addView(title);
		layout.addView(recyclerView);
		// The dialog is shown before the adapter and layout manager are attached; the RecyclerView
		// lays out its rows once these are set.
		Dialog dialog = new Dialog(filePicker.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.show();
		// The adapter gets the dialog so it can dismiss it, and the holder so it can call back
		// into the activity after a pick.
		FilePicker.RecyclerViewAdapterImport adapter = filePicker.new RecyclerViewAdapterImport(dialog, activityHolder, filePicker.fileList);
		recyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(filePicker.context, LinearLayoutManager.VERTICAL, false);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setLayoutManager(layoutManager);
	}
	
	/**
	 * Polls the energy devices and stores yesterday's power reading
	 **/
	public void updatePowerData() {
		// Steps the calendar back one day, so every field below describes the same time yesterday.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		int dia = c.get(Calendar.DAY_OF_MONTH);
		int mes = c.get(Calendar.MONTH) + 1;
		int ano = c.get(Calendar.YEAR);
		int hora = c.get(Calendar.HOUR_OF_DAY);
		int minuto = c.get(Calendar.MINUTE);
		int segundo = c.get(Calendar.SECOND);
		// Zero-padded yyyy-MM-dd, the same format SimpleDateFormat gives elsewhere; this string is
		// used only for the log line.
		String ontem = String.format("%04d", ano) + "-" + String.format("%02d", mes) + "-" + String.format("%02d", dia);
		String timenow = String.format("%02d", hora) + ":" + String.format("%02d", minuto) + ":" + String.format("%02d", segundo);
		Log.d("MainActivity", "Yesterday : " + ontem + " " + timenow);
		yesterdayDate = String.format("%04d", ano) + "-" + String.format("%02d", mes) + "-" + String.format("%02d", dia);
		// Fills the static powerEntries list synchronously, even though the HTTP calls below run
		// later; onCreate relies on this when it checks powerEntries.size() right after calling
		// this method.
		powerEntries = dbHelper.getDevices(5, null);
		for (int i = 0; i <= powerEntries.size() - 1; i++) {
			// One Retrofit instance per entry, because the base URL carries each device's ip and
			// port.
			String baseUrl = "http://" + powerEntries.get(i).ip + ":" + powerEntries.get(i).port + "/";
			String user = powerEntries.get(i).user;
			String password = powerEntries.get(i).password;
			Log.e("MainActivity", "OUTPUT: " + baseUrl + "STATUS 0 - " + user);
			Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
			retrofitBuilder.baseUrl(baseUrl);
			retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
			Retrofit retrofit = retrofitBuilder.build();
			StatusApi statusApi = retrofit.create(StatusApi.class);
			// Sends the STATUS 0 command with the entry's credentials, and its response supplies
			// both the network IP and the energy values.
			retrofit2.Call<SelratorJson> call = statusApi.sendCommand("STATUS 0", user, password);
			call.enqueue(new Callback<SelratorJson>() {
				@Override
				public void onResponse(retrofit2.Call<SelratorJson> call, Response<SelratorJson> response) {
					// Only HTTP 200 responses without a warning are used; failures and other codes
					// are ignored apart from the onFailure log.
					if (response.code() == 200 && response.body().getWarning() == null) {
						// The IP the device reports matches the response to database rows, because
						// callbacks may arrive in any order; it is stored in a field that all
						// callbacks share.
						currentIp = response.body().getStatusNet().getIpAddress();
						if (!(powerEntries.size() <= 0)) {
							int num = 0;
							String yesterdayEnergy = "0.000";
							String totalEnergy = "0.000";
							do {
								// Only entries whose switchNumber starts with "E" and whose ip
								// equals the reported address are updated; each such entry repeats
								// the same update for that IP.
								if (powerEntries.get(num).ip.equals(currentIp) && "E".equals(powerEntries.get(num).switchNumber.substring(0, 1))) {
									if (response.body().getStatusSns().getEnergy() == null) {
										// Handle the case where getEnergy() is null
										yesterdayEnergy = "0.000";
										totalEnergy = "0.000";
									} else {
										// Handle the case when getEnergy() is not null
										if (response.body().getStatusSns().getEnergy().getYesterday() != null) {
											yesterdayEnergy = response.body().getStatusSns().getEnergy().getYesterday();
										} else {
											// Handle the case where getYesterday() is null
											yesterdayEnergy = "0.000";
										}
										if (response.body().getStatusSns().getEnergy().getTotal() != null) {
											totalEnergy = response.body().getStatusSns().getEnergy().getTotal();
										} else {
											// Handle the case where getTotal() is null
											totalEnergy = "0.000";
										}
									}
									String groupNumber = powerEntries.get(num).switchGroup;
									int groupInt = Integer.parseInt(groupNumber);
									// A five-character reading is given a leading zero so values
									// line up in the stored string; for example "1.234" becomes
									// "01.234", while "12.345" is kept as it is.
									if (yesterdayEnergy.length() == 5) {
										powerValues = "{" + yesterdayDate + ":0" + yesterdayEnergy + "}";
									} else {
										powerValues = "{" + yesterdayDate + ":" + yesterdayEnergy + "}";
									}
									Log.d("MainActivity", "PowerValues " + powerValues);
									// Append the reading unless one for this date is already stored
									SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
									// Reads the power column, index 9, of every matching row and
									// keeps the last one; an empty or null column gives "".
									Cursor cursor = readableDatabase.rawQuery("SELECT * FROM DEVICE_TABLE WHERE (DEVICE_IP=? AND SUBSTR(COLUMN_SW_NO, 1, 1)=\"E\")", new String[]{currentIp});
									String storedPower = "";
									if (cursor.moveToFirst()) {
										do {
											storedPower = cursor.getString(9) != null ? cursor.getString(9) : "";
										} while (cursor.moveToNext());
									}
									cursor.close();
									readableDatabase.close();
									// Appends only when yesterday's date is not yet in the stored
									// string, so repeated calls from onCreate, onResume and the
									// periodic job store one reading per day.
									if (!storedPower.contains(yesterdayDate)) {
										SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
										// Concatenates the new {date:value} piece onto
										// COLUMN_POWER and replaces the total, for every E row
										// with this IP.
										String sql = "UPDATE DEVICE_TABLE SET COLUMN_POWER=(COLUMN_POWER || ?), COLUMN_POWER_TOTAL=? WHERE (DEVICE_IP=? AND SUBSTR(COLUMN_SW_NO, 1, 1)=\"E\")";
										Log.d("DatabaseHelper", "updatePower sql: " + sql);
										writableDatabase.execSQL(sql, new Object[]{powerValues, totalEnergy, currentIp});
									}
								}
								++num;
							} while (num <= powerEntries.size() - 1);
						}
					}
				}
				
				@Override
				public void onFailure(retrofit2.Call<SelratorJson> call, Throwable t) {
					Log.e("MainActivity", "onFailure: Name - FAILED SELRATOR JSON " + t.getMessage());
				}
			});
		}
	}
	
	/**
	 * Relaunches the app's launch activity and finishes this one, so onCreate runs again and
	 * rebuilds the tabs from the newly saved version.
	 */
	public void restartApp() {
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	/**
	 * Build the Main Menu Options
	 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_toolbar_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, including unmatched ids, so the menu event never passes on to
		// the default handling.
		if (item.getItemId() == R.id.item2) {
			startActivity(new Intent(this, Scanner_Activity.class));
			return true;
		} else if (item.getItemId() == R.id.item7) {
			startActivity(new Intent(this, Scene_Activity.class));
			return true;
		} else if (item.getItemId() == R.id.refresh) {
			GroupPagerAdapter adapter = (GroupPagerAdapter) viewPager.getAdapter();
			// Reloads the visible tab by calling onResume on its fragment directly; a tab whose
			// fragment is not yet created is skipped.
			androidx.fragment.app.Fragment fragment = adapter.getFragmentAt(selectedTab);
			if (fragment != null) {
				fragment.onResume();
			}
			return true;
		} else if (item.getItemId() == R.id.item3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positions of these labels must match the cases in the switch below.
			final String[] items = new String[]{getString(R.string.power_by_device), getString(R.string.power_by_group), getString(R.string.power_total), getString(R.string.export_csv), getString(R.string.live_power_charts)};
			TextView title = new TextView(context);
			title.setText(R.string.Power_Consumption);
			title.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.teal_700));
			int titlePadding = 10;
			title.setPadding(titlePadding, titlePadding + 6, titlePadding, titlePadding + 6);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(getResources().getDimension(R.dimen.font_size_l) / getResources().getDisplayMetrics().density);
			builder.setCustomTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
						case 0:
							Intent intent = new Intent(MainActivity.this, Power_Activity.class);
							intent.putExtra("POWER TYPE", "DEVICE");
							startActivity(intent);
							return;
						case 1:
							Intent groupIntent = new Intent(MainActivity.this, Power_Activity.class);
							groupIntent.putExtra("POWER TYPE", "GROUP");
							startActivity(groupIntent);
							return;
						case 2:
							Intent totalIntent = new Intent(MainActivity.this, Power_Activity.class);
							totalIntent.putExtra("POWER TYPE", "TOTAL");
							startActivity(totalIntent);
							return;
						case 3:
							Calendar calendar = Calendar.getInstance();
							// The date picker only starts the CSV export; StartDateListener
							// handles the chosen start date.
							DatePickerDialog datePickerDialog = new DatePickerDialog(context, new StartDateListener(MainActivity.this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
							datePickerDialog.setMessage("Select Range Start");
							datePickerDialog.show();
							return;
						case 4:
							// Live charts need the FULL version; otherwise the user is shown an
							// upgrade message instead.
							if (version.equals("FULL")) {
								Intent liveIntent = new Intent(MainActivity.this, Power_Activity.class);
								liveIntent.putExtra("POWER TYPE", "POWER");
								startActivity(liveIntent);
							} else {
								showSnackbar(getString(R.string.upgrade_to_premium_power_charts), BLACK, RED, 2000);
							}
							return;
						default:
					}
				}
			});
			builder.create();
			builder.show();
			return true;
		} else if (item.getItemId() == R.id.item4) {
			startActivity(new Intent(this, Settings_Activity.class));
			return true;
		} else if (item.getItemId() == R.id.item5) {
			startActivity(new Intent(this, Help_Activity.class));
			return true;
		} else if (item.getItemId() == R.id.import_export_data) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positions of these labels must match the cases below: 0 backup with path dialog,
			// 1 share, 2 email, 3 import from backup folder, 4 import from storage root.
			final String[] items = new String[]{getString(R.string.backup_data), getString(R.string.export_to_selected), getString(R.string.backup_email), getString(R.string.import_backup), getString(R.string.import_download)};
			TextView title = new TextView(context);
			title.setText(R.string.IMPORT_EXPORT_DATA);
			TypedValue typedValue = new TypedValue();
			int[] attrsClr = new int[]{R.attr.colorPrimary};
			TypedArray colorArray = context.obtainStyledAttributes(typedValue.data, attrsClr);
			int primaryColor = colorArray.getColor(0, 0);
			colorArray.recycle();
			title.setBackgroundColor(primaryColor);
			title.setPadding(10, 16, 10, 16);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			builder.setCustomTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
						case 0:
							exportData(MainActivity.this, 0);
							break;
						case 1:
							File file = exportData(MainActivity.this, 1);
							if (file == null) break;
							Intent intent = new Intent("android.intent.action.SEND");
							intent.setType("text/plain");
							// The authority is the package name plus ".provider", which has to
							// match the FileProvider declared for the app, or getUriForFile
							// throws.
							intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(MainActivity.this.context, MainActivity.this.context.getApplicationContext().getPackageName() + ".provider", file));
							startActivity(intent);
							break;
						case 2:
							// A null file means the export could not open its output, so nothing
							// is sent.
							File backupFile = exportData(MainActivity.this, 1);
							if (backupFile == null) break;

							Intent emailIntent = new Intent("android.intent.action.SEND");
							emailIntent.setType("text/plain");
							String body = getString(R.string.attached_backup_file);
							emailIntent.putExtra("android.intent.extra.TITLE", "SelratorRemota.tas");
							emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
							emailIntent.putExtra("android.intent.extra.TEXT", body);
							emailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.tas_rem_backup_file));
							Uri attach = FileProvider.getUriForFile(MainActivity.this.context, MainActivity.this.context.getApplicationContext().getPackageName() + ".provider", backupFile);
							emailIntent.putExtra("android.intent.extra.STREAM", attach);
							startActivity(Intent.createChooser(emailIntent, "Select Destination..."));
							break;
						case 3:
							showFileChooser(MainActivity.this, 0);
							break;
						case 4:
							showFileChooser(MainActivity.this, 1);
					}
				}
			});
			builder.create();
			builder.show();
			return true;
		} else if (item.getItemId() == R.id.item6 && version.equals("BASIC")) {
			if (purchasesUpdatedListener == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
			// Creates a new billing client on every tap and keeps it in billingClient, so
			// purchasesUpdatedListener can use it to acknowledge purchases.
			BillingClientImpl client = new BillingClientImpl(null, this, purchasesUpdatedListener);
			billingClient = client;
			// Start the setup of billing client
			BillingSetupListener setupListener = new BillingSetupListener(this);
			// If client.a() reports a valid connection, setup finishes at once through the
			// listener with q.k.
			if (client.a()) {
				f.f.a.a.a.a.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
				setupListener.a(q.k);
			} else {
				// The log messages tie state 1 to a connection already in progress and state 3 to
				// a closed client; both end setup through the listener.
				int clientState = client.a_4;
				if (clientState == 1) {
					f.f.a.a.a.a.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
					setupListener.a(q.d);
				} else if (clientState == 3) {
					f.f.a.a.a.a.a.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
					setupListener.a(q.l);
				} else {
					// The state is set to 1 before binding and put back to 0 at the end if binding
					// fails, so a failed attempt can be retried.
					client.a_4 = 1;
					f.a.a.a.u broadcastManager = client.d;
					f.a.a.a.t receiver = broadcastManager.b;
					Context receiverContext = broadcastManager.a;
					IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
					// The flag keeps the purchases-updated receiver from being registered twice.
					if (!receiver.b) {
						receiverContext.registerReceiver(receiver.c.b, filter);
						receiver.b = true;
					}
					f.f.a.a.a.a.a.a("BillingClient", "Starting in-app billing setup.");
					// p wraps the setup listener and is passed to bindService, so a successful
					// bind reports through that connection rather than here.
					client.h = new p(client, setupListener);
					Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
					serviceIntent.setPackage("com.android.vending");
					// Only the first service found is tried, and it must belong to
					// com.android.vending with a non-null class name.
					List<ResolveInfo> services = client.f_4.getPackageManager().queryIntentServices(serviceIntent, 0);
					if (services != null && !services.isEmpty()) {
						ServiceInfo serviceInfo = services.get(0).serviceInfo;
						if (serviceInfo != null) {
							String packageName = serviceInfo.packageName;
							String serviceName = serviceInfo.name;
							if ("com.android.vending".equals(packageName) && serviceName != null) {
								ComponentName component = new ComponentName(packageName, serviceName);
								Intent bindIntent = new Intent(serviceIntent);
								bindIntent.setComponent(component);
								bindIntent.putExtra("playBillingLibraryVersion", client.b);
								// A successful bind returns at once and leaves the state at 1;
								// every other path falls through to the reset below.
								if (client.f_4.bindService(bindIntent, client.h, 1)) {
									f.f.a.a.a.a.a.a("BillingClient", "Service was bonded successfully.");
									return true;
								}
								f.f.a.a.a.a.a.b("BillingClient", "Connection to Billing service is blocked.");
							} else {
								f.f.a.a.a.a.a.b("BillingClient", "The device doesn't have valid Play Store.");
							}
						}
					}
					client.a_4 = 0;
					f.f.a.a.a.a.a.a("BillingClient", "Billing service unavailable on device.");
					setupListener.a(q.c);
				}
			}
			return true;
		} else if (item.getItemId() == R.id.item1) {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				showSnackbar(getString(R.string.no_wifi), BLACK, RED, 5000);
			} else {
				// getIpAddress packs the IPv4 address with the first octet in the lowest byte, so
				// masking from the low end prints it in order.
				int ip = wifiInfo.getIpAddress();
				int signalLevel = wifiInfo.getRssi();
				String ipText = String.format("%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
				int channel = 0;
				// Frequency to channel: 2412 MHz gives (2412-2407)/5 = 1, 2484 MHz is channel 14,
				// and 5 GHz 5180 MHz gives 5180/5-1000 = 36.
				if (wifiInfo.getFrequency() == 2484) {
					channel = 14;
				} else if (wifiInfo.getFrequency() < 2484) {
					channel = (wifiInfo.getFrequency() - 2407) / 5;
				} else {
					channel = wifiInfo.getFrequency() / 5 - 1000;
				}
				// RSSI is mapped to a percentage as 2×(dBm+100), so -60 dBm shows 80; values
				// outside -100 to -50 dBm fall outside 0 to 100.
				String message = "SSID = " + wifiInfo.getSSID() + "      IP = " + ipText + "\n" + "Channel = " + channel + "      " + "RSSI = " + (2 * (signalLevel + 100)) + " %";
				TypedValue value = new TypedValue();
				this.context.getTheme().resolveAttribute(R.attr.snack_background, value, true);
				showSnackbar(message, BLACK, value.data, 5000);
			}
			return true;
		}
		return true;
	}
	
	
	/**
	 * Other Overrides
	 **/
	@Override
	public void onPause() {
		Log.e("MainActivity", "Received onPause: ");
		stopRefresh();
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// The first press moves the state to 2 and shows a hint; a second press while the state is
		// still 2 ends all activities and the process.
		if (backPressState == 2) {
			finishAffinity();
			System.exit(0);
		} else {
			backPressState++;
			showSnackbar(getString(R.string.back_exit), BLACK, GREEN, 2000);
		}
		// Every press posts a reset to 1 after 2000 ms, so the second press must come within two
		// seconds of the first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				backPressState = 1;
			}
		}, 2000);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// version is set by loadPreferences in onCreate, which runs before the menu is prepared.
		if (!version.equals("BASIC")) {
			MenuItem item = menu.findItem(R.id.item6);
			item.setVisible(false);
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1000 matches the request code used for the storage permission in onCreate; a denied or
		// empty result means imports cannot read files.
		if (requestCode == 1000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showToast(getString(R.string.permission_granted));
			} else {
				showToast(getString(R.string.cannot_import));
			}
		}
	}
	
	@SuppressLint({"DefaultLocale", "ObsoleteSdkInt"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null means no saved fragment state is restored, so the tabs and fragments are
		// always built fresh below.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// The permission is only requested here; the outcome is handled in
		// onRequestPermissionsResult, and onCreate goes on without waiting for it.
		int permission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission to read external storage yet. Request it from the user.
			String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
			requestPermissions(permissions, 1000);
		}
		loadPreferences();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.drawable.ic_output_tool_title);
		toolbar.setPopupTheme(R.style.ToolBarMenuStyle);
		viewPager = findViewById(R.id.view_pager);
		tabLayout = findViewById(R.id.tab_layout);
		List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
		groups = dbHelper.getGroups();
		// FULL shows groupQty tabs, indexes 0 to groupQty-1; BASIC always shows two tabs. groups
		// must hold at least lastTabIndex+1 entries, or groups.get(i) below throws.
		if (version.equals("FULL")) {
			lastTabIndex = groupQty - 1;
		} else {
			lastTabIndex = 1;
			tabKeys.add(SKU_CPP_UPGRADE);
		}
		for (int i = 0; i <= lastTabIndex; i++) {
			// Each fragment gets its tab index as a string and the group mask.
			fragments.add(new DeviceListFragment(String.valueOf(i), groupsState));
			Bundle args = new Bundle();
			args.putInt("position", i);
			args.putString("title", groups.get(i).groupName);
			fragments.get(i).setArguments(args);
			// Set the tab names
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(groups.get(i).groupName);
			// Only the first tab added is selected, because the tab count is 0 only on the first
			// pass.
			tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
		}
		androidx.fragment.app.Fragment[] fragmentArray = new androidx.fragment.app.Fragment[fragments.size()];
		fragments.toArray(fragmentArray);
		
		// Create the adapter for ViewPager
		GroupPagerAdapter adapter = new GroupPagerAdapter(getSupportFragmentManager(), this, fragmentArray);
		viewPager.setAdapter(adapter);
		// The limit equals the last index, so all other pages stay alive; with two BASIC tabs it
		// is 1.
		viewPager.setOffscreenPageLimit(lastTabIndex);
		// PageListener does nothing, so pages keep the pager's default placement.
		viewPager.setPageTransformer(true, new PageListener());
		// Connect the ViewPager with TabLayout
		TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
		tabLayout.addOnTabSelectedListener(tabSelectionListener);
		PageChangeListener pageChangeListener = new PageChangeListener(this);
		viewPager.addOnPageChangeListener(pageChangeListener);

		// Initial power data update
		updatePowerData();
		// Set up periodic power data updates every 15 minutes
		if (powerEntries.size() > 0) {
			// Cancel work already scheduled under this tag
			androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(this);
			// Cancels the unique work first, so the KEEP policy below enqueues the new request
			// with its new initial delay.
			workManager.cancelUniqueWork("15mins");

			int delay = 0;
			// The delay lines the first run up with the next quarter hour: minute 7 gives 8, 20
			// gives 10, 50 gives 10, and minute 0 gives 0.
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			if ((minute >= 1) && (minute <= 15)) delay = 15 - minute;
			if ((minute >= 16) && (minute <= 30)) delay = 30 - minute;
			if ((minute >= 31) && (minute <= 45)) delay = 45 - minute;
			if ((minute >= 46) && (minute <= 59)) delay = 60 - minute;
			TimeUnit unit = TimeUnit.MINUTES;
			// Fifteen minutes is the smallest interval WorkManager accepts for periodic work.
			PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(MyWorkManager.class, 15L, unit);
			builder.addTag("15mins");
			builder.setInitialDelay(delay, unit);
			// Checks that now plus the delay cannot overflow a long; with a delay of at most 15
			// minutes this check never throws.
			if (Long.MAX_VALUE - System.currentTimeMillis() <= unit.toMillis(delay)) {
				throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
			}
			PeriodicWorkRequest periodicSyncTask = builder.build();
			workManager.enqueueUniquePeriodicWork("15mins", androidx.work.ExistingPeriodicWorkPolicy.KEEP, periodicSyncTask);
			Log.d("MyActivity", "Set WorkRequest to start in " + delay + " mins");
		}
		// Daily backup prompt
		if (backup.equals("yes")) {
			// Only the day of the month is compared, so the prompt appears at most once per
			// calendar day.
			Calendar calendar = Calendar.getInstance();
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			SharedPreferences pref = getSharedPreferences("SelratorRemotaPrefs", MODE_PRIVATE);
			int day = pref.getInt("Day", 0);
			if (day != currentDay) {
				SharedPreferences.Editor editor = pref.edit();
				// The day is saved before the dialog is shown, so recreating the activity the same
				// day does not prompt again, whatever the user chooses.
				editor.putInt("Day", currentDay);
				editor.commit();
				final View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_yes_no, null);
				TextView messageView = dialogView.findViewById(R.id.del_dev);
				AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
				builder.setView(dialogView);
				messageView.setText(R.string.do_daily_backup);
				TextView title = new TextView(context);
				title.setText(R.string.daily_backup);
				title.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.teal_700));
				int titlePadding = 10;
				title.setPadding(titlePadding, titlePadding + 6, titlePadding, titlePadding + 6);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(Color.WHITE);
				title.setTextSize(getResources().getDimension(R.dimen.font_size_l) / getResources().getDisplayMetrics().density);
				builder.setCustomTitle(title);
				//set up the buttons
				builder.setCancelable(false).setPositiveButton("OK", new DailyBackupListener(MainActivity.this));
				builder.setNegativeButton("Cancel", new DailyBackupCancelListener(MainActivity.this));
				AlertDialog backupDialog = builder.create();
				backupDialog.show();
			}
		}
	}
	
	@Override
	public void onResume() {
		// Reloads settings on every resume so changes made in Settings_Activity take effect when
		// the user returns.
		loadPreferences();
		// Initial power data update
		updatePowerData();
		// A new runnable is created each time and first posted after 3000 ms; the value passed to
		// it is given as its own interval.
		refreshRunnable = new RefreshRunnable(3000);
		handler.postDelayed(refreshRunnable, 3000);
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		Log.e("MainActivity", "Received onStop: ");
		// onPause, onStop and onDestroy all cancel the refresh, so no posts are left while the
		// screen is hidden.
		stopRefresh();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		Log.e("MainActivity", "Received onDestroy: ");
		stopRefresh();
		super.onDestroy();
	}
	
	public class PageListener implements androidx.viewpager.widget.ViewPager.PageTransformer {
	
		/**
		 * Leaves each page unchanged; it exists to give setPageTransformer a transformer.
		 */
		@Override
		public void transformPage(View page, float position) {
		}
	}
	
	public final void showSnackbar(String message, int textColor, int bgColor, int duration) {
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
		// The colours are applied to the text view only; the rest of the snackbar keeps its
		// default background.
		TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(textColor);
		textView.setBackgroundColor(bgColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		snackbar.show();
	}
	
	/**
	 * Uses the activity as context with the short duration.
	 */
	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Copies all settings into fields with defaults for first launch, and must run before version,
	 * groupQty, groupsState or backup are read.
	 */
	public final void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences("SelratorRemotaPrefs", 0);
		ip = prefs.getString("SelratorIP", "192.168.1");
		port = prefs.getString("SelratorPort", "80");
		user = prefs.getString("SelratorUser", "admin");
		password = prefs.getString("SelratorPass", "password");
		refreshInterval = prefs.getString("SelratorRefresh", "manual");
		version = prefs.getString("SelratorVersion", "BASIC");
		detail = prefs.getString("SelratorDetail", "full");
		groupsState = prefs.getString("SelratorGroups", "1111111111111111");
		// Any group mask that is not exactly 16 characters is reset to all 1s; unlike exportData,
		// an 8-character mask is not widened here.
		if (groupsState.length() != 16) {
			groupsState = "1111111111111111";
		}
		
		memQty = prefs.getInt("SelratorMemQty", 0);
		backup = prefs.getString("SelratorBackup", "yes");
		webView = prefs.getString("SelratorWebView", "browser");
		notify = prefs.getString("SelratorNotify", "no");
		groupQty = prefs.getInt("SelratorGroupQty", 16);
		
	}
}
