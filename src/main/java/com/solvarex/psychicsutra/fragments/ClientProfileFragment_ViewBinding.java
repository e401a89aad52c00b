/*
 * Fills the client profile fragment's view fields from an inflated layout and forwards taps on
 * three rows to the fragment's click handlers; unbind later reverses both. The constructor must
 * run once with the fragment's root view before any bound field is read, and unbind must run at
 * most once. A second call throws. Each lookup is a required lookup, so a missing id or wrong view
 * type fails at bind time with the quoted field or method description in the message. The three
 * clickable rows are also kept here so their listeners can be removed after the fragment's fields
 * are nulled.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

/**
 * Binds the client profile's views and wires the block, unblock and chat rows to their handlers.
 */
public class ClientProfileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private ClientProfileFragment target;

  /**
   * Kept so unbind can detach the listener after target.blockLinearLayout has been nulled.
   */
  private View blockLinearLayoutView;

  private View unblockLinearLayoutView;

  /**
   * The only reference to the chat row, since the fragment has no field for it.
   */
  private View chatLinearLayoutView;

  public ClientProfileFragment_ViewBinding(final ClientProfileFragment target, View source) {
    this.target = target;

    View view;
    target.userPhotoImageView = Utils.findRequiredViewAsType(source, R.id.userPhotoImageView, "field 'userPhotoImageView'", ImageView.class);
    target.genderTextView = Utils.findRequiredViewAsType(source, R.id.genderTextView, "field 'genderTextView'", EditText.class);
    target.dateOfBirthTextViewTextView = Utils.findRequiredViewAsType(source, R.id.dateOfBirthTextViewTextView, "field 'dateOfBirthTextViewTextView'", EditText.class);
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.countryTextView, "field 'countryTextView'", EditText.class);
    target.joinedTextView = Utils.findRequiredViewAsType(source, R.id.joinedTextView, "field 'joinedTextView'", EditText.class);
    target.clientRatingBar = Utils.findRequiredViewAsType(source, R.id.clientRatingBar, "field 'clientRatingBar'", RatingBar.class);
    target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.rankingTextView, "field 'rankingTextView'", TextView.class);
    target.totalRatingBar = Utils.findRequiredViewAsType(source, R.id.totalRatingBar, "field 'totalRatingBar'", RatingBar.class);
    target.favouriteCountTextView = Utils.findRequiredViewAsType(source, R.id.favouriteCountTextView, "field 'favouriteCountTextView'", TextView.class);
    target.bonusGivenTextView = Utils.findRequiredViewAsType(source, R.id.bonusGivenTextView, "field 'bonusGivenTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ratingSummaryTextView = Utils.findRequiredViewAsType(source, R.id.ratingSummaryTextView, "field 'ratingSummaryTextView'", TextView.class);
    // One lookup serves both the field and the handler, so the description names both for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.blockLinearLayout, "field 'blockLinearLayout' and method 'blockButtonClick'");
    target.blockLinearLayout = Utils.castView(view, R.id.blockLinearLayout, "field 'blockLinearLayout'", LinearLayout.class);
    blockLinearLayoutView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls blockButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unblockLinearLayout, "field 'unblockLinearLayout' and method 'unblockButtonClick'");
    target.unblockLinearLayout = Utils.castView(view, R.id.unblockLinearLayout, "field 'unblockLinearLayout'", LinearLayout.class);
    unblockLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unblockButtonClick(p0);
      }
    });
    // Only the click is bound here; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.chatLinearLayout, "method 'chatLinearLayoutClick'");
    chatLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatLinearLayoutClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClientProfileFragment target = this.target;
    // Binding state is single-use: after the first unbind, any further call fails here instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.userPhotoImageView = null;
    target.genderTextView = null;
    target.dateOfBirthTextViewTextView = null;
    target.countryTextView = null;
    target.joinedTextView = null;
    target.clientRatingBar = null;
    target.rankingTextView = null;
    target.totalRatingBar = null;
    target.favouriteCountTextView = null;
    target.bonusGivenTextView = null;
    target.rootLayout = null;
    target.swipeRefreshLayout = null;
    target.ratingSummaryTextView = null;
    target.blockLinearLayout = null;
    target.unblockLinearLayout = null;

    // The anonymous listeners capture the fragment, so removing them breaks the view-to-fragment
    // reference before the view fields are dropped.
    blockLinearLayoutView.setOnClickListener(null);
    blockLinearLayoutView = null;
    unblockLinearLayoutView.setOnClickListener(null);
    unblockLinearLayoutView = null;
    chatLinearLayoutView.setOnClickListener(null);
    chatLinearLayoutView = null;
  }
}
