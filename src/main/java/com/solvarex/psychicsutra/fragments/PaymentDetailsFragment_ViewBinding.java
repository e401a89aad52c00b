/*
 * Connects the payment details screen's layout to its fragment. The constructor looks up every
 * required view by id, stores it in the fragment's fields, and wires click listeners for the
 * country, state, bank account country and currency fields and for the update and edit buttons.
 * The six clickable views are also kept in this binder's own fields so that unbind can detach
 * their listeners later. A binder serves one bind and one unbind: unbind clears the fragment's
 * fields and the listeners, and a second unbind call throws.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being populated; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private PaymentDetailsFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the country field; the other View
   * fields below serve the same purpose for their own views.
   */
  private View countryView;

  private View stateView;

  private View bankAccountCountryView;

  private View currencyCodeView;

  private View updateView;

  private View editView;

  @UiThread
  public PaymentDetailsFragment_ViewBinding(final PaymentDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.paymentRadioGroup = Utils.findRequiredViewAsType(source, R.id.paymentRadioGroup, "field 'paymentRadioGroup'", RadioGroup.class);
    target.paypalRadioButton = Utils.findRequiredViewAsType(source, R.id.paypalRadioButton, "field 'paypalRadioButton'", RadioButton.class);
    target.bankTransferRadioButton = Utils.findRequiredViewAsType(source, R.id.bankTransferRadioButton, "field 'bankTransferRadioButton'", RadioButton.class);
    target.emailCardView = Utils.findRequiredViewAsType(source, R.id.emailCardView, "field 'emailCardView'", CardView.class);
    target.stateCardView = Utils.findRequiredViewAsType(source, R.id.stateCardView, "field 'stateCardView'", CardView.class);
    target.emailError = Utils.findRequiredViewAsType(source, R.id.emailError, "field 'emailError'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", EditText.class);
    target.bankAccountLayout = Utils.findRequiredViewAsType(source, R.id.bankAccountLayout, "field 'bankAccountLayout'", LinearLayout.class);
    target.accountError = Utils.findRequiredViewAsType(source, R.id.accountError, "field 'accountError'", TextView.class);
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.accountNameTextView, "field 'accountNameTextView'", EditText.class);
    target.countryError = Utils.findRequiredViewAsType(source, R.id.countryError, "field 'countryError'", TextView.class);
    // Views that also get a click handler are found untyped first and then cast for the field,
    // because the same View object is needed both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.countryTextView, "field 'countryTextView' and method 'countryTextViewClick'");
    target.countryTextView = Utils.castView(view, R.id.countryTextView, "field 'countryTextView'", EditText.class);
    countryView = view;
    // The debouncing listener collapses rapid repeated clicks into one handler call, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countryTextViewClick();
      }
    });
    target.stateError = Utils.findRequiredViewAsType(source, R.id.stateError, "field 'stateError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stateTextView, "field 'stateTextView' and method 'stateTextViewClick'");
    target.stateTextView = Utils.castView(view, R.id.stateTextView, "field 'stateTextView'", EditText.class);
    stateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stateTextViewClick();
      }
    });
    target.cityError = Utils.findRequiredViewAsType(source, R.id.cityError, "field 'cityError'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.cityTextView, "field 'cityTextView'", EditText.class);
    target.addressError = Utils.findRequiredViewAsType(source, R.id.addressError, "field 'addressError'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", EditText.class);
    target.zipCodeError = Utils.findRequiredViewAsType(source, R.id.zipCodeError, "field 'zipCodeError'", TextView.class);
    target.zipCodeTextView = Utils.findRequiredViewAsType(source, R.id.zipCodeTextView, "field 'zipCodeTextView'", EditText.class);
    target.bankAccountCountryError = Utils.findRequiredViewAsType(source, R.id.bankAccountCountryError, "field 'bankAccountCountryError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bankAccountCountryTextView, "field 'bankAccountCountryTextView' and method 'bankAccountCountryTextViewClick'");
    target.bankAccountCountryTextView = Utils.castView(view, R.id.bankAccountCountryTextView, "field 'bankAccountCountryTextView'", EditText.class);
    bankAccountCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankAccountCountryTextViewClick();
      }
    });
    target.routingError = Utils.findRequiredViewAsType(source, R.id.routingError, "field 'routingError'", TextView.class);
    target.routingTextView = Utils.findRequiredViewAsType(source, R.id.routingTextView, "field 'routingTextView'", EditText.class);
    target.accountNumberError = Utils.findRequiredViewAsType(source, R.id.accountNumberError, "field 'accountNumberError'", TextView.class);
    target.accountNumberTextView = Utils.findRequiredViewAsType(source, R.id.accountNumberTextView, "field 'accountNumberTextView'", EditText.class);
    // This field is bound to the currencyError id, not to an id named after the field; a rename in
    // the layout must keep this pairing.
    target.currencyCodeError = Utils.findRequiredViewAsType(source, R.id.currencyError, "field 'currencyCodeError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.currencyCodeTextView, "field 'currencyCodeTextView' and method 'currencyCodeTextViewClick'");
    target.currencyCodeTextView = Utils.castView(view, R.id.currencyCodeTextView, "field 'currencyCodeTextView'", EditText.class);
    currencyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the country, state and bank account country handlers, this handler and the two
        // button handlers receive the clicked view.
        target.currencyCodeTextViewClick(p0);
      }
    });
    // routingLayout is the TextInputLayout wrapper, not the text field; the routing text itself is
    // routingTextView.
    target.routingLayout = Utils.findRequiredViewAsType(source, R.id.routingLayout, "field 'routingLayout'", TextInputLayout.class);
    target.savingsRadioButton = Utils.findRequiredViewAsType(source, R.id.savingsRadioButton, "field 'savingsRadioButton'", RadioButton.class);
    target.checkingRadioButton = Utils.findRequiredViewAsType(source, R.id.checkingRadioButton, "field 'checkingRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'updateButtonClick'");
    target.updateButton = Utils.castView(view, R.id.updateButton, "field 'updateButton'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editButton, "field 'editButton' and method 'editButtonClick'");
    target.editButton = Utils.castView(view, R.id.editButton, "field 'editButton'", Button.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailsFragment target = this.target;
    // Guards against a second unbind: target is null after the first call, so the call fails fast
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which marks the binder as used before any field is nulled.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view hierarchy
    // while the fragment instance may live on; code that reads these fields after unbind sees
    // null.
    target.swipeRefreshLayout = null;
    target.rootLayout = null;
    target.paymentRadioGroup = null;
    target.paypalRadioButton = null;
    target.bankTransferRadioButton = null;
    target.emailCardView = null;
    target.stateCardView = null;
    target.emailError = null;
    target.emailTextView = null;
    target.bankAccountLayout = null;
    target.accountError = null;
    target.accountNameTextView = null;
    target.countryError = null;
    target.countryTextView = null;
    target.stateError = null;
    target.stateTextView = null;
    target.cityError = null;
    target.cityTextView = null;
    target.addressError = null;
    target.addressTextView = null;
    target.zipCodeError = null;
    target.zipCodeTextView = null;
    target.bankAccountCountryError = null;
    target.bankAccountCountryTextView = null;
    target.routingError = null;
    target.routingTextView = null;
    target.accountNumberError = null;
    target.accountNumberTextView = null;
    target.currencyCodeError = null;
    target.currencyCodeTextView = null;
    target.routingLayout = null;
    target.savingsRadioButton = null;
    target.checkingRadioButton = null;
    target.updateButton = null;
    target.editButton = null;

    // Listeners are removed from the stored views so the anonymous listeners, which hold the
    // fragment, are no longer referenced by those views; each stored field is then nulled.
    countryView.setOnClickListener(null);
    countryView = null;
    stateView.setOnClickListener(null);
    stateView = null;
    bankAccountCountryView.setOnClickListener(null);
    bankAccountCountryView = null;
    currencyCodeView.setOnClickListener(null);
    currencyCodeView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
