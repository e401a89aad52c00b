/*
 * ButterKnife binding for JobSeekerPersonalDetailsFragment: the constructor finds each bound view
 * by id in the inflated layout, casts it to its field's type and stores it on the fragment, and
 * wires the click handlers for countryTextView and updateButton. unbind nulls each field and
 * detaches both listeners, and it can run only once per binding.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;

public class JobSeekerPersonalDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; set to null once unbind has run.
   */
  private JobSeekerPersonalDetailsFragment target;

  /**
   * Click-bound views are kept so unbind can remove their listeners.
   */
  private View countryTextViewView;

  private View updateButtonView;

  @UiThread
  public JobSeekerPersonalDetailsFragment_ViewBinding(JobSeekerPersonalDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is of another type, naming the field
    // from the description string.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", EditText.class);
    target.address1TextView = Utils.findRequiredViewAsType(source, R.id.address1TextView, "field 'address1TextView'", EditText.class);
    target.address2TextView = Utils.findRequiredViewAsType(source, R.id.address2TextView, "field 'address2TextView'", EditText.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.cityTextView, "field 'cityTextView'", EditText.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.stateTextView, "field 'stateTextView'", EditText.class);
    target.postcodeTextView = Utils.findRequiredViewAsType(source, R.id.postcodeTextView, "field 'postcodeTextView'", EditText.class);
    // Found as a plain View first because it is both a bound field and a click target, then cast
    // to EditText.
    view = Utils.findRequiredView(source, R.id.countryTextView, "field 'countryTextView' and method 'countryTextViewClick'");
    target.countryTextView = Utils.castView(view, R.id.countryTextView, "field 'countryTextView'", EditText.class);
    countryTextViewView = view;
    // The debouncing listener keeps rapid repeated taps from calling the handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryTextViewClick();
      }
    });
    target.nameError = Utils.findRequiredViewAsType(source, R.id.nameError, "field 'nameError'", TextView.class);
    target.addressLine1Error = Utils.findRequiredViewAsType(source, R.id.addressLine1Error, "field 'addressLine1Error'", TextView.class);
    target.cityError = Utils.findRequiredViewAsType(source, R.id.cityError, "field 'cityError'", TextView.class);
    target.stateError = Utils.findRequiredViewAsType(source, R.id.stateError, "field 'stateError'", TextView.class);
    target.postcodeError = Utils.findRequiredViewAsType(source, R.id.postcodeError, "field 'postcodeError'", TextView.class);
    target.countryError = Utils.findRequiredViewAsType(source, R.id.countryError, "field 'countryError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'updateButtonClick'");
    target.updateButton = Utils.castView(view, R.id.updateButton, "field 'updateButton'", Button.class);
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to updateButtonClick.
        target.updateButtonClick(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobSeekerPersonalDetailsFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.nameTextView = null;
    target.address1TextView = null;
    target.address2TextView = null;
    target.cityTextView = null;
    target.stateTextView = null;
    target.postcodeTextView = null;
    target.countryTextView = null;
    target.nameError = null;
    target.addressLine1Error = null;
    target.cityError = null;
    target.stateError = null;
    target.postcodeError = null;
    target.countryError = null;
    target.updateButton = null;
    target.rootLayout = null;

    // Removing the listeners stops these views from keeping a reference to the fragment through
    // the handlers.
    countryTextViewView.setOnClickListener(null);
    countryTextViewView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
