/*
 * Fills the view fields of a PsychicAdapter.PsychicViewHolder from an inflated row, then clears
 * them again later. The constructor looks up each of the twenty-four views by resource id under
 * the source view and stores it directly into the holder's fields. unbind releases those
 * references and can succeed only once per binding. Every lookup is optional, so the same holder
 * type can also be built over the adapter's empty-state layout, where these views do not exist,
 * without failing.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class PsychicAdapter$PsychicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set in the constructor and nulled by unbind, which is how a
   * second unbind is detected.
   */
  private PsychicAdapter.PsychicViewHolder target;

  /**
   * source is the inflated row root that ids are searched under, and target receives the found
   * views. The quoted field descriptions only feed ButterKnife's error messages, such as the one
   * raised when a view with the id exists but has a different type.
   */
  public PsychicAdapter$PsychicViewHolder_ViewBinding(PsychicAdapter.PsychicViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType yields null instead of throwing when the id is absent from source.
    // PsychicAdapter inflates its emptyLayout into this same holder type, so for that row every
    // field below ends up null. Its onBindViewHolder returns before touching them when the list is
    // empty.
    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.operatorRatingBar = Utils.findOptionalViewAsType(source, R.id.operatorRatingBar, "field 'operatorRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findOptionalViewAsType(source, R.id.ratingCountTextView, "field 'ratingCountTextView'", TextView.class);
    target.briefProfileTextView = Utils.findOptionalViewAsType(source, R.id.briefProfileTextView, "field 'briefProfileTextView'", TextView.class);
    target.psychicCardView = Utils.findOptionalViewAsType(source, R.id.psychicCardView, "field 'psychicCardView'", CardView.class);
    target.favouriteCountTextView = Utils.findOptionalViewAsType(source, R.id.favouriteCountTextView, "field 'favouriteCountTextView'", TextView.class);
    target.bonusCountTextView = Utils.findOptionalViewAsType(source, R.id.bonusCountTextView, "field 'bonusCountTextView'", TextView.class);
    target.bonusImageView = Utils.findOptionalViewAsType(source, R.id.bonusImageView, "field 'bonusImageView'", ImageView.class);
    target.favouriteImageView = Utils.findOptionalViewAsType(source, R.id.favouriteImageView, "field 'favouriteImageView'", ImageView.class);
    target.messageCostTextView = Utils.findOptionalViewAsType(source, R.id.messageCostTextView, "field 'messageCostTextView'", TextView.class);
    target.callCostTextView = Utils.findOptionalViewAsType(source, R.id.callCostTextView, "field 'callCostTextView'", TextView.class);
    target.chatNowLinearLayout = Utils.findOptionalViewAsType(source, R.id.chatNowLinearLayout, "field 'chatNowLinearLayout'", LinearLayout.class);
    target.callNowLinearLayout = Utils.findOptionalViewAsType(source, R.id.callNowLinearLayout, "field 'callNowLinearLayout'", LinearLayout.class);
    target.callTextView = Utils.findOptionalViewAsType(source, R.id.callTextView, "field 'callTextView'", TextView.class);
    target.chatTextView = Utils.findOptionalViewAsType(source, R.id.chatTextView, "field 'chatTextView'", TextView.class);
    target.videoCallNowLinearLayout = Utils.findOptionalViewAsType(source, R.id.videoCallNowLinearLayout, "field 'videoCallNowLinearLayout'", LinearLayout.class);
    target.videoCallTextView = Utils.findOptionalViewAsType(source, R.id.videoCallTextView, "field 'videoCallTextView'", TextView.class);
    target.videoCallCostTextView = Utils.findOptionalViewAsType(source, R.id.videoCallCostTextView, "field 'videoCallCostTextView'", TextView.class);
    target.rankingTextView = Utils.findOptionalViewAsType(source, R.id.rankingTextView, "field 'rankingTextView'", TextView.class);
    target.rankingLayout = Utils.findOptionalViewAsType(source, R.id.rankingLayout, "field 'rankingLayout'", LinearLayout.class);
    target.chatButtonLayout = Utils.findOptionalViewAsType(source, R.id.chatButtonLayout, "field 'chatButtonLayout'", LinearLayout.class);
    target.phoneButtonLayout = Utils.findOptionalViewAsType(source, R.id.phoneButtonLayout, "field 'phoneButtonLayout'", LinearLayout.class);
    target.videoButtonLayout = Utils.findOptionalViewAsType(source, R.id.videoButtonLayout, "field 'videoButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PsychicAdapter.PsychicViewHolder target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    // Dropping each view reference means the holder no longer keeps the row's views reachable
    // through these fields.
    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.operatorRatingBar = null;
    target.ratingCountTextView = null;
    target.briefProfileTextView = null;
    target.psychicCardView = null;
    target.favouriteCountTextView = null;
    target.bonusCountTextView = null;
    target.bonusImageView = null;
    target.favouriteImageView = null;
    target.messageCostTextView = null;
    target.callCostTextView = null;
    target.chatNowLinearLayout = null;
    target.callNowLinearLayout = null;
    target.callTextView = null;
    target.chatTextView = null;
    target.videoCallNowLinearLayout = null;
    target.videoCallTextView = null;
    target.videoCallCostTextView = null;
    target.rankingTextView = null;
    target.rankingLayout = null;
    target.chatButtonLayout = null;
    target.phoneButtonLayout = null;
    target.videoButtonLayout = null;
  }
}
