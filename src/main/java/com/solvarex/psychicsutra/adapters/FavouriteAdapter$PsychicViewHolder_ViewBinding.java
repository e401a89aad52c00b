/*
 * Connects a FavouriteAdapter.PsychicViewHolder to the views of one list row, and later lets go of
 * them. The constructor looks up each view id in the row's root view and stores the result
 * straight into the matching holder field. ButterKnife.bind, called from the holder's constructor,
 * finds this class by its name and runs that constructor. unbind undoes this once: it drops the
 * holder reference and nulls every field the constructor filled, so the holder no longer points at
 * the row's views. A second unbind call is rejected.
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
import com.daimajia.swipe.SwipeLayout;

public class FavouriteAdapter$PsychicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private FavouriteAdapter.PsychicViewHolder target;

  /**
   * Every lookup is optional: if the row has no view with an id, that field is left null and no
   * exception is thrown. So a row layout lacking some of these ids still binds, which matters
   * because the adapter wraps its blank placeholder layout in this same holder.
   */
  public FavouriteAdapter$PsychicViewHolder_ViewBinding(FavouriteAdapter.PsychicViewHolder target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findOptionalViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.operatorRatingBar = Utils.findOptionalViewAsType(source, R.id.operatorRatingBar, "field 'operatorRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findOptionalViewAsType(source, R.id.ratingCountTextView, "field 'ratingCountTextView'", TextView.class);
    target.briefProfileTextView = Utils.findOptionalViewAsType(source, R.id.briefProfileTextView, "field 'briefProfileTextView'", TextView.class);
    target.psychicCardView = Utils.findOptionalViewAsType(source, R.id.psychicCardView, "field 'psychicCardView'", CardView.class);
    // Looks up R.id.swipe although the field is named swipeLayout; the id given here, not the
    // field name, decides which view is found.
    target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteLinearLayout = Utils.findOptionalViewAsType(source, R.id.deleteLinearLayout, "field 'deleteLinearLayout'", LinearLayout.class);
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
    // Copies the target into a local before clearing the field. The nulling below still reaches
    // the holder, while any later unbind call sees null and throws.
    FavouriteAdapter.PsychicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set. A field bound there but not cleared here
    // would keep its view alive after unbind.
    target.rootLayout = null;
    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.operatorRatingBar = null;
    target.ratingCountTextView = null;
    target.briefProfileTextView = null;
    target.psychicCardView = null;
    target.swipeLayout = null;
    target.deleteLinearLayout = null;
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
