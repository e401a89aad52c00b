/*
 * Looks up every view the call screen needs from a root view and stores each one into the matching
 * field of the given CallActivity. It also wires a debounced click on the buy-credit button to the
 * activity's buyCreditButtonClick, and later clears all of that in unbind. The constructor does
 * all lookups at once. unbind may run only once, and afterwards every bound view field on the
 * activity is null. The buy-credit button is the one view this object keeps for itself, so its
 * listener can still be removed during unbind.
 */
package com.solvarex.psychicsutra.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.webrtc.SurfaceViewRenderer;

public class CallActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the binding as cleared, which unbind checks before
   * doing anything.
   */
  private CallActivity target;

  /**
   * Kept apart from target.buyCreditButton so the click listener can still be detached after
   * unbind has nulled the activity's fields.
   */
  private View buyCreditButtonView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception if the id is absent under source or
    // the view is not of the given class. The quoted text names the field in that error message.
    target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideo, "field 'remoteVideoView'", SurfaceViewRenderer.class);
    target.localVideoView = Utils.findRequiredViewAsType(source, R.id.localVideo, "field 'localVideoView'", SurfaceViewRenderer.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.callRelativeLayout = Utils.findRequiredViewAsType(source, R.id.callRelativeLayout, "field 'callRelativeLayout'", ViewGroup.class);
    target.speakerButton = Utils.findRequiredViewAsType(source, R.id.speakerphone_action_fab, "field 'speakerButton'", FloatingActionButton.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.callCostTextView = Utils.findRequiredViewAsType(source, R.id.callCostTextView, "field 'callCostTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    // The balanceCardView field is filled from the callStatCardView id.
    target.balanceCardView = Utils.findRequiredViewAsType(source, R.id.callStatCardView, "field 'balanceCardView'", CardView.class);
    target.callDurationCardView = Utils.findRequiredViewAsType(source, R.id.callDurationCardView, "field 'callDurationCardView'", CardView.class);
    target.userCallDurationTextView = Utils.findRequiredViewAsType(source, R.id.userCallDurationTextView, "field 'userCallDurationTextView'", TextView.class);
    target.userCallCostTextView = Utils.findRequiredViewAsType(source, R.id.userCallCostTextView, "field 'userCallCostTextView'", TextView.class);
    target.maxTalkTimeTextView = Utils.findRequiredViewAsType(source, R.id.maxTalkTimeTextView, "field 'maxTalkTimeTextView'", TextView.class);
    target.userPhotoImageView = Utils.findRequiredViewAsType(source, R.id.userPhotoImageView, "field 'userPhotoImageView'", CircleImageView.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
    // Found untyped first because the same view serves both the field and the click listener. The
    // description string names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.buyCreditButton, "field 'buyCreditButton' and method 'buyCreditButtonClick'");
    target.buyCreditButton = Utils.castView(view, R.id.buyCreditButton, "field 'buyCreditButton'", Button.class);
    buyCreditButtonView = view;
    // The debouncing listener ignores a click that arrives right after another debounced click, so
    // a double tap does not call buyCreditButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCreditButtonClick(p0);
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarLayout, "field 'avatarLayout'", LinearLayout.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_action_fab, "field 'connectButton'", FloatingActionButton.class);
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.reject_action_fab, "field 'rejectButton'", FloatingActionButton.class);
    target.hangupButton = Utils.findRequiredViewAsType(source, R.id.hangup_action_fab, "field 'hangupButton'", FloatingActionButton.class);
    target.micButton = Utils.findRequiredViewAsType(source, R.id.mute_action_fab, "field 'micButton'", FloatingActionButton.class);
    target.callerNameTextView = Utils.findRequiredViewAsType(source, R.id.callerNameTextView, "field 'callerNameTextView'", TextView.class);
    target.incomingCallStatusTextView = Utils.findRequiredViewAsType(source, R.id.incomingCallStatusTextView, "field 'incomingCallStatusTextView'", TextView.class);
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", ImageView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second call
    // throws here instead of running again.
    CallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteVideoView = null;
    target.localVideoView = null;
    target.videoContainer = null;
    target.callRelativeLayout = null;
    target.speakerButton = null;
    target.chronometer = null;
    target.callCostTextView = null;
    target.balanceTextView = null;
    target.balanceCardView = null;
    target.callDurationCardView = null;
    target.userCallDurationTextView = null;
    target.userCallCostTextView = null;
    target.maxTalkTimeTextView = null;
    target.userPhotoImageView = null;
    target.backgroundImageView = null;
    target.buyCreditButton = null;
    target.avatarLayout = null;
    target.connectButton = null;
    target.rejectButton = null;
    target.hangupButton = null;
    target.micButton = null;
    target.callerNameTextView = null;
    target.incomingCallStatusTextView = null;
    target.appLogo = null;
    target.appNameTextView = null;

    // Detached through the kept view because target.buyCreditButton was nulled above. Dropping the
    // listener also releases the inner class's reference to the activity.
    buyCreditButtonView.setOnClickListener(null);
    buyCreditButtonView = null;
  }
}
