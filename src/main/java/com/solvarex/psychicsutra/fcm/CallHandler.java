/*
 * Delivers an incoming call invite to the UI in two ways: a local broadcast that reaches a running
 * PsychicActivity, and an explicit launch of that activity carrying the same invite. Both use the
 * action "NEW_INCOMING_CALL" and the extra key "NEW_INCOMING_CALL_INVITE", and receivers must use
 * the same strings.
 */
package com.solvarex.psychicsutra.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.shared.App;
import com.zalnorex.webrtc.CallInvite;

public class CallHandler {

    public static void sendCallInviteToActivity(CallInvite callInvite) {
        Intent intent = new Intent("NEW_INCOMING_CALL");
        intent.putExtra("NEW_INCOMING_CALL_INVITE", callInvite);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    public static void showCallInviteActivity(Context context, CallInvite callInvite) {
        // Only pending invites start the activity; an invite in any other state is dropped without
        // notice.
        if (callInvite.getState() == CallInvite.State.PENDING) {
            final Intent intent = new Intent(context, PsychicActivity.class);
            // NEW_TASK is required when context is not an Activity, such as the messaging service.
            // CLEAR_TOP with SINGLE_TOP sends the intent to an existing instance instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("NEW_INCOMING_CALL");

            intent.putExtra("NEW_INCOMING_CALL_INVITE", callInvite);

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; the launch runs after the current message finishes.
            Handler handler = new Handler();
            handler.post(() -> {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            });
        }
    }
}
