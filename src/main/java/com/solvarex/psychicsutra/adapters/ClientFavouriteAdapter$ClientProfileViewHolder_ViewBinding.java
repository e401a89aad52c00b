/*
 * Binds the views of a favourite-client row to a ClientProfileViewHolder and later clears them.
 * The constructor looks up each child of the row by id and stores it in the matching holder field.
 * unbind reverses this once, and a second call is rejected.
 */
package com.solvarex.psychicsutra.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * The holder's own ButterKnife.bind call creates this binder, so its fields are filled as soon as
 * the holder is built.
 */
public class ClientFavouriteAdapter$ClientProfileViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. It is set to null by unbind, which also marks the
   * binding as spent.
   */
  private ClientFavouriteAdapter.ClientProfileViewHolder target;

  /**
   * Each lookup is optional: if the id is absent from the inflated row, the field is left null
   * instead of throwing. The quoted string only names the field in error messages.
   */
  public ClientFavouriteAdapter$ClientProfileViewHolder_ViewBinding(
      ClientFavouriteAdapter.ClientProfileViewHolder target, View source) {
    this.target = target;

    target.photoCircleImageView = Utils.findOptionalViewAsType(source, R.id.photoCircleImageView, "field 'photoCircleImageView'", ImageView.class);
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // The field is named clientRatingBar but is found under the id operatorRatingBar. Renaming
    // either side must keep this pairing.
    target.clientRatingBar = Utils.findOptionalViewAsType(source, R.id.operatorRatingBar, "field 'clientRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findOptionalViewAsType(source, R.id.ratingCountTextView, "field 'ratingCountTextView'", TextView.class);
    target.chatButton = Utils.findOptionalViewAsType(source, R.id.chatButton, "field 'chatButton'", Button.class);
    target.profileCardView = Utils.findOptionalViewAsType(source, R.id.profileCardView, "field 'profileCardView'", CardView.class);
    target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteLinearLayout = Utils.findOptionalViewAsType(source, R.id.deleteLinearLayout, "field 'deleteLinearLayout'", LinearLayout.class);
    target.favouriteCountTextView = Utils.findOptionalViewAsType(source, R.id.favouriteCountTextView, "field 'favouriteCountTextView'", TextView.class);
    target.bonusCountTextView = Utils.findOptionalViewAsType(source, R.id.bonusCountTextView, "field 'bonusCountTextView'", TextView.class);
    target.bonusImageView = Utils.findOptionalViewAsType(source, R.id.bonusImageView, "field 'bonusImageView'", ImageView.class);
    target.favouriteImageView = Utils.findOptionalViewAsType(source, R.id.favouriteImageView, "field 'favouriteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClientFavouriteAdapter.ClientProfileViewHolder target = this.target;
    // A second unbind on the same binder throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later unbind fails at
    // the check above.
    this.target = null;

    target.photoCircleImageView = null;
    target.nameTextView = null;
    target.clientRatingBar = null;
    target.ratingCountTextView = null;
    target.chatButton = null;
    target.profileCardView = null;
    target.swipeLayout = null;
    target.deleteLinearLayout = null;
    target.favouriteCountTextView = null;
    target.bonusCountTextView = null;
    target.bonusImageView = null;
    target.favouriteImageView = null;
  }
}
