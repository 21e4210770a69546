/*
 * Builds and posts Android notifications for the app. createLiveDataChannel registers the quiet
 * channel used for routine live-power posts. showNotification assembles a platform
 * Notification.Builder, copying defaults from a scratch Notification. It caps title and text at
 * 5120 characters, attaches a full-screen intent that opens NoticeActivity, and posts through
 * NotificationManagerCompat under the caller's id, so reusing an id replaces the earlier
 * notification. The static liveDataSetting is shared state that LiveDataCallback reads to decide
 * whether to notify at all.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.devices.NoticeActivity;

import com.robtech.tasmotaremota.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationHelper {
    public static SharedPreferences prefs;
    /**
     * Read by LiveDataCallback, where only the exact value "yes" enables notifications; equals is
     * called on it there, so it must be assigned first.
     */
    public static String liveDataSetting;

    /**
     * The channel has IMPORTANCE_LOW, so live updates make no sound. The id "LiveDataUpdate" must
     * match the channelId passed to showNotification.
     */
    public static void createLiveDataChannel(Context context) {
        // Below Android O there are no channels, so the call does nothing and the builder's own
        // priority governs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("LiveDataUpdate",
                    "SelratorRemota - Live Data Update", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Successful Live Data Update Notification");
            channel.enableVibration(false);
            channel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * On Android O and later, channelId should name a channel already created, such as
     * "LiveDataUpdate" here or "PowerDeviceOffline" in LiveDataCallback, or the system will not
     * show the post. title must be non-null, while message may be null.
     */
    public static void  showNotification(Context context, int id, int priority,
                                         String category, String title, String message, String channelId){
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        Intent intent = new Intent(context, NoticeActivity.class);
        // NEW_TASK is needed because the caller may pass a non-activity context, such as the one
        // held by a network callback.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, which
        // is refreshed in place rather than duplicated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        List<NotificationCompat.Action> actionList = new ArrayList<>();
        List<androidx.core.app.Person> personList = new ArrayList<>();
        List<NotificationCompat.Action> invisibleActionList = new ArrayList<>();
        List<String> peopleList = new ArrayList<>();

        CharSequence cTitle = title;
        // Caps both strings at 5 * 1024 = 5120 characters, e.g. a 6000-character message keeps
        // only its first 5120.
        if (cTitle.length() > 5 * 1024) {
            cTitle = cTitle.subSequence(0, 5 * 1024);
        }
        CharSequence cText = message;
        if (cText != null && cText.length() > 5 * 1024) {
            cText = cText.subSequence(0, 5 * 1024);
        }
        // A scratch object whose fields are only copied into the builder; fields never set here,
        // such as contentView, tickerText, the LED values and sound, stay null or zero.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.icon = R.drawable.ic_alert;
        notification.flags |= Notification.FLAG_HIGH_PRIORITY;

        // Values alternate between wait and vibrate, in milliseconds: wait 100, buzz 1000, pause
        // 1000, buzz 2000.
        notification.vibrate = new long[]{100, 1000,1000,2000};
        // With auto-cancel cleared, setAutoCancel below gets false, so tapping does not dismiss
        // the notification.
        notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_HIGH_PRIORITY;

            Bundle extras = new Bundle();

            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
            // Content intent is null, so NoticeActivity is reached only through the full-screen
            // intent, which is marked high priority because FLAG_HIGH_PRIORITY was set above.
            // Ongoing and only-alert-once come out false because those flags are never set.
            builder.setWhen(notification.when)
                    .setSmallIcon(notification.icon, notification.iconLevel)
                    .setContent(notification.contentView)
                    .setTicker(notification.tickerText, null)
                    .setVibrate(notification.vibrate).setLights(notification.ledARGB,
                            notification.ledOnMS, notification.ledOffMS)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(notification.defaults)
                    .setContentTitle(cTitle).setContentText(cText)
                    .setContentInfo(null).setContentIntent(null)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(contentIntent,
                            (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon((Bitmap) null)
                    .setNumber(0)
                    .setProgress(0, 0, false);
            // setPriority governs ranking only before Android O; from O the channel's importance
            // decides.
            builder.setSubText(null)
                    .setUsesChronometer(false)
                    .setPriority(priority);
            // Each action is rebuilt with no icon, title or intent, and with extras that turn off
            // generated replies, set no semantic action and mark that it shows no UI.
            for (NotificationCompat.Action action : actionList) {
                Objects.requireNonNull(action);
                final Notification.Action.Builder actionBuilder =
                        new Notification.Action.Builder(null, null, null);

                Bundle remoteInputExtras = new Bundle();

                remoteInputExtras.putBoolean("android.support.allowGeneratedReplies", false);
                actionBuilder.setAllowGeneratedReplies(false);

                remoteInputExtras.putInt("android.support.action.semanticAction", NotificationCompat.Action.SEMANTIC_ACTION_NONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false);
                }
                remoteInputExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(remoteInputExtras);
                builder.addAction(actionBuilder.build());
            }

            builder.setShowWhen(true);
            builder.setLocalOnly(false)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null);
            // COLOR_DEFAULT leaves no accent color. VISIBILITY_PRIVATE hides the content on a secure
            // lock screen.
            builder.setCategory(category)
                    .setColor(Notification.COLOR_DEFAULT)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // personList is always empty, so no people are merged into peopleList
            }
            if (peopleList != null && !peopleList.isEmpty()) {
                for (String person : peopleList) {
                    builder.addPerson(person);
                }
            }
            Bundle invisibleActionExtras;
            // Each invisible action becomes a bundle keyed by its index ("0", "1", …) under
            // "invisible_actions" in the car extensions bundle, which is then handed to the
            // builder as its extras.
            if (invisibleActionList.size() > 0) {
                invisibleActionExtras = new Bundle();
                Bundle carExtensions = invisibleActionExtras.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle carExtensionsCopy = new Bundle(carExtensions);

                final Bundle invisibleExtras = new Bundle();
                for (int index = 0; index < invisibleActionList.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationCompat.Action invisibleAction = invisibleActionList.get(index);
                    Bundle actionBundle = new Bundle();
                    Objects.requireNonNull(invisibleAction);
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionExtras);
                    actionBundle.putParcelableArray("remoteInputs", null);
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", NotificationCompat.Action.SEMANTIC_ACTION_NONE);
                    invisibleExtras.putBundle(key, actionBundle);

                }
                carExtensions.putBundle("invisible_actions", invisibleExtras);
                carExtensionsCopy.putBundle("invisible_actions", invisibleExtras);
                invisibleActionExtras.putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
            } else {
                invisibleActionExtras = null;
            }
            // When there are no invisible actions the extras are null, so the builder carries no
            // extras from here.
            builder.setExtras(invisibleActionExtras).setRemoteInputHistory((CharSequence[]) null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // No badge icon, no timeout (0), and GROUP_ALERT_ALL.
                builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setSettingsText(null)
                        .setShortcutId(null)
                        .setTimeoutAfter(0)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
                // With a non-empty channelId, sound, defaults, lights and vibration are cleared on
                // the builder, so alerting follows the channel: the offline channel vibrates, the
                // live-data one does not. The vibrate pattern above then matters only before O or
                // with an empty id.
                if (!TextUtils.isEmpty(channelId)) {
                    builder.setSound(null)
                            .setDefaults(0)
                            .setLights(0, 0, 0)
                            .setVibrate(null);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Each person is added with every field null and not marked as bot or important.
                for (androidx.core.app.Person person : personList) {
                    Objects.requireNonNull(person);
                    builder.addPerson(new Person.Builder()
                            .setName(null)
                            .setIcon(null)
                            .setUri( null)
                            .setKey(null)
                            .setBot(false)
                            .setImportant(false)
                            .build());
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Lets the system suggest contextual actions such as smart replies; no bubble is
                // attached.
                builder.setAllowSystemGeneratedContextualActions(true);
                builder.setBubbleMetadata(null);
            }

            final Notification built;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                built = builder.build();
            } else {
                built = builder.build();

            }
            // notifications flagged for the side channel are queued there instead of posted directly
            Bundle builtExtras = built.extras;
            boolean useSideChannel = builtExtras != null &&
                    builtExtras.getBoolean("android.support.useSideChannel");
            if (useSideChannel) {
                // A null tag means the notification is identified by id alone.
                notificationManagerCompat.notify(null, id, built);


            } else {
                notificationManagerCompat.notify(null, id, built);

            }

        }
    }
