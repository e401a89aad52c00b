/*
 * Receives push messages while a user is logged in and routes their data payloads through
 * CallControlManager. Invites it delivers go to CallHandler, for operators only. Payloads it
 * reports through onError are read as ordinary messages and shown as notifications. After each
 * notification the launcher badge is refreshed, either by broadcasting to a running
 * PsychicActivity or by fetching badge counts from the API. On a token change it stores and
 * uploads the new token and, for operators, swaps the call registration. Dependencies are injected
 * in onCreate, and every callback relies on that having run first.
 */
package com.solvarex.psychicsutra.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.api.model.PsychicBadge;
import com.solvarex.psychicsutra.api.model.UserBadge;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.shared.UserPreferences;
import com.solvarex.psychicsutra.util.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalnorex.webrtc.CallControlManager;
import com.zalnorex.webrtc.CallInvite;
import com.zalnorex.webrtc.MessageListener;

import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Sent as the first argument of every ApiClient call in this service.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String NOTIFY_INVITE_ROOM_NAME_KEY = "roomName";
    private static final String NOTIFY_INVITE_FROM_IDENTITY_KEY = "fromIdentity";
    private static final String NOTIFY_INVITE_FROM_NAME = "fromName";
    private static final String NOTIFY_INVITE_FROM_AVATAR_KEY = "fromAvatar";
    private static final String NOTIFY_REJECT_INVITE_VIDEO_CALL = "cancelVideoCall";
    private static final String NOTIFICATION_ID_KEY = "NOTIFICATION_ID";
    private static final String CALL_SID_KEY = "CALL_SID";
    private static final String NOTIFY_ROOM_SID = "roomSid";
    /**
     * Holds the most recently constructed instance, set in the constructor and returned by
     * getContext(); it stays null until the system first creates the service and is never cleared
     * here.
     */
    private static MyFcmListenerService myFcmListenerService = null;

    /**
     * Filled by the app component in onCreate; null before then.
     */
    @Inject
    public ApiClient apiClient;
    @Inject
    public UserPreferences userPreferences;
    /**
     * Device identifier bound under the "android_id" qualifier and sent with both call-token
     * requests.
     */
    @Inject
    @Named("android_id")
    public String androidId;

    public static Context getContext() {
        return myFcmListenerService;
    }

    public MyFcmListenerService() {
        MyFcmListenerService.myFcmListenerService = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        App app = (App) this.getApplication();
        // Injection must happen here, before any message or token callback reads apiClient,
        // userPreferences or androidId.
        app.getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that arrive while no one is logged in are dropped entirely, call invites
        // included.
        if (!userPreferences.isLoggedIn()) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        // Only data payloads are handled; a message with an empty data map does nothing.
        if (remoteMessage.getData().size() > 0) {
            // Payloads delivered as call invites go to onCallInvite. onError is where other
            // messages are turned into notifications, built from the raw data map.
            CallControlManager.handleMessage(data, new MessageListener() {
                @Override
                public void onCallInvite(CallInvite callInvite) {
                    // Only operators react, and only to pending invites: the broadcast reaches a
                    // running activity, and the launch starts or reorders it to the front.
                    if (userPreferences.isOperator() && callInvite.getState() == CallInvite.State.PENDING) {
                        CallHandler.sendCallInviteToActivity(callInvite);
                        CallHandler.showCallInviteActivity(MyFcmListenerService.this, callInvite);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // The error text is ignored; the notification is built from the payload's
                    // "message", "client_id", "psychic_id" and "type" entries.
                    String message = data.get("message");
                    int clientId = 0;
                    int psychicId = 0;
                    // Ids default to 0 when absent or not numeric. Both parses share one try, so a
                    // bad client_id also leaves psychicId at 0: with client_id "abc", the parse
                    // throws before psychic_id is read.
                    try {
                        if (data.get("client_id") != null) {
                            clientId = Integer.parseInt(Objects.requireNonNull(data.get("client_id")));
                        }

                        if (data.get("psychic_id") != null) {
                            psychicId = Integer.parseInt(Objects.requireNonNull(data.get("psychic_id")));
                        }
                    } catch (NumberFormatException ignored) {

                    }

                    String messageType = data.get("type");
                    // Without a message text no notification is shown; any exception while
                    // building it is swallowed.
                    if (message != null)
                        try {
                            showNotificationForMessage(psychicId, clientId, messageType, message);
                        } catch (Exception ignored) {

                        }
                }
            });
        }
    }

    /**
     * Builds and posts one notification that opens PsychicActivity with the two ids and the
     * message type as extras, then triggers a badge refresh.
     */
    private void showNotificationForMessage(int psychicId, int clientId, String messageType, String message) {
        Intent msgIntent = new Intent(this, PsychicActivity.class);
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        msgIntent.putExtra("psychic_id", psychicId);
        msgIntent.putExtra("client_id", clientId);
        msgIntent.putExtra("message_type", messageType);

        // Used both as the PendingIntent request code and as the notification id. As long as it
        // differs per call, notifications do not replace each other and each keeps its own extras.
        int noti = Utils.generateUniqueId();

        // FLAG_ONE_SHOT lets the intent fire only once; FLAG_IMMUTABLE is required for apps
        // targeting Android 12 and above.
        PendingIntent msgPendingIntent = PendingIntent.getActivity(this, noti,
                msgIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(largeIcon);

        String notificationTitle = getString(R.string.app_name);

        notificationBuilder.setContentTitle(notificationTitle).setContentText(message);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(notificationTitle);

        style.bigText(message);
        notificationBuilder.setStyle(style);

        notificationBuilder
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(msgPendingIntent)
                .setGroup(getString(R.string.default_notification_channel_id))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. The channel is re-created on every notification, and
        // re-creating an existing channel does not change the importance it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Miscellaneous", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(noti, notificationBuilder.build());
        // A running PsychicActivity updates its own badge from this broadcast; otherwise the
        // counts are fetched here.
        if (PsychicActivity.isActive) {
            Intent intent = new Intent("ACTION_UPDATE_BADGE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            performUpdateBadges();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Sums the badge counters for the current role and pushes the total to the launcher icon; an
     * unsuccessful reply or an error leaves the badge as it was.
     */
    private void performUpdateBadges() {
        if (userPreferences.isLoggedIn()) {
            // Users and non-users call different endpoints and sum different counter sets; when
            // isUser() is false, the psychic badge endpoint is used.
            if (userPreferences.isUser()) {
                apiClient.getUserBadge(API_KEY, 5, userPreferences.restoreAccessToken())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userBadgeResponse -> {
                            if (userBadgeResponse.getSuccess()) {
                                UserBadge userBadge = userBadgeResponse.getData();
                                // Example: 2 unread messages, 1 new credit and 3 system messages,
                                // with every other count 0, give a badge of 6.
                                int unreadMessages = userBadge.getCheckInBadgeCount()
                                        + userBadge.getNewCreditCount()
                                        + userBadge.getRefundsCount()
                                        + userBadge.getTotalBlocksCount()
                                        + userBadge.getTotalUnreadMessages()
                                        + userBadge.getTotalUnreadMessagesSupport()
                                        + userBadge.getSystemMessagesCount()
                                        + userBadge.getHelpfulVoteCount()
                                        + userBadge.getFreeCreditCount()
                                        + userBadge.getReferralStatementsCount();
                                Utils.updateLauncherBadge(MyFcmListenerService.this, unreadMessages, false);
                            }
                        }, error -> {
                        });
            } else {
                apiClient.getPsychicBadge(API_KEY, 5, userPreferences.restoreAccessToken())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {

                        })
                        .subscribe(psychicBadgeResponse -> {
                            if (psychicBadgeResponse.getSuccess()) {
                                PsychicBadge badges = psychicBadgeResponse.getData();
                                // Sums eight psychic-side counters, for example 1 unanswered
                                // message plus 2 missed calls gives 3 when the rest are 0.
                                int totalMessages = badges.getUnansweredMessagesCount()
                                        + badges.getMissedCallsCount()
                                        + badges.getRefundRequestsCount()
                                        + badges.getTotalUnreadInvoices()
                                        + badges.getUnblockRequestsCount()
                                        + badges.getSystemMessagesCount()
                                        + badges.getPendingTestimonialsCount()
                                        + badges.getReferralStatementsCount();


                                Utils.updateLauncherBadge(MyFcmListenerService.this, totalMessages, false);
                            }
                        }, error -> {
                        });
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Read before the new token is saved, because unregisterCallToken needs the previous value
        // while registerCallToken reads the saved one.
        final String retrievedToken = userPreferences.restoreFCMToken();
        // Saved regardless of login state; only the uploads below depend on it.
        userPreferences.saveFCMToken(token);
        if (userPreferences.isLoggedIn()) {
            // Sent once; an error is ignored and not retried.
            apiClient.updateToken(API_KEY, 5, userPreferences.restoreAccessToken(), "firebase", token)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        Log.d("FCM", "Success");
                    }, error -> {

                    });

            // The old call token is unregistered and the new (saved) token registered; both
            // requests run at the same time with no set order.
            if (userPreferences.isOperator()) {
                unregisterCallToken(retrievedToken);
                registerCallToken();
            }
        }
    }

    /**
     * Registers the currently saved FCM token for calls, together with this device's androidId and
     * the access token; the result and any error are ignored.
     */
    public void registerCallToken() {
        apiClient.registerCallToken(API_KEY,
                        5,
                        "FCM",
                        userPreferences.restoreFCMToken(),
                        userPreferences.restoreAccessToken(),
                        androidId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                }, error -> {

                });
    }

    /**
     * Takes the token as a parameter because after a refresh the saved value already holds the new
     * token.
     */
    public void unregisterCallToken(String token) {
        apiClient.unregisterCallToken(API_KEY,
                        5,
                        "FCM",
                        token,
                        userPreferences.restoreAccessToken(),
                        androidId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {

                }, error -> {

                });
    }
}
