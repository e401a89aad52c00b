/*
 * Connects JobSeekerProfileFragment to its inflated view. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it, then routes update button clicks to
 * updateButtonClick through a debouncing listener. unbind reverses this by clearing the fields and
 * the click listener, and it may be called only once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class JobSeekerProfileFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, and a null value marks the bindings as already cleared.
   */
  private JobSeekerProfileFragment target;

  /**
   * Kept so that unbind can still remove the click listener after the fragment's field has been
   * cleared.
   */
  private View updateButtonView;

  public JobSeekerProfileFragment_ViewBinding(final JobSeekerProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.mainTabHost = Utils.findRequiredViewAsType(source, R.id.mainTabHost, "field 'mainTabHost'", TabHost.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", EditText.class);
    target.briefProfileTextView = Utils.findRequiredViewAsType(source, R.id.briefProfileTextView, "field 'briefProfileTextView'", EditText.class);
    target.detailedProfileTextView = Utils.findRequiredViewAsType(source, R.id.detailedProfileTextView, "field 'detailedProfileTextView'", EditText.class);
    target.introVideoTextView = Utils.findRequiredViewAsType(source, R.id.introVideoTextView, "field 'introVideoTextView'", EditText.class);
    target.nameError = Utils.findRequiredViewAsType(source, R.id.nameError, "field 'nameError'", TextView.class);
    target.briefProfileError = Utils.findRequiredViewAsType(source, R.id.briefProfileError, "field 'briefProfileError'", TextView.class);
    target.detailedProfileError = Utils.findRequiredViewAsType(source, R.id.detailedProfileError, "field 'detailedProfileError'", TextView.class);
    target.introVideoError = Utils.findRequiredViewAsType(source, R.id.introVideoError, "field 'introVideoError'", TextView.class);
    // The button is first found as a plain View so that the same reference serves both the field
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'updateButtonClick'");
    target.updateButton = Utils.castView(view, R.id.updateButton, "field 'updateButton'", Button.class);
    updateButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // validations and saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateButtonClick(clickedView);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JobSeekerProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails the check above.
    this.target = null;

    target.mainTabHost = null;
    target.swipeRefreshLayout = null;
    target.nameTextView = null;
    target.briefProfileTextView = null;
    target.detailedProfileTextView = null;
    target.introVideoTextView = null;
    target.nameError = null;
    target.briefProfileError = null;
    target.detailedProfileError = null;
    target.introVideoError = null;
    target.updateButton = null;
    target.rootLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
