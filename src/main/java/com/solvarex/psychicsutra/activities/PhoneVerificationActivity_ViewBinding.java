/*
 * ButterKnife binding that looks up every view the activity marks with @BindView, casts each to
 * its field type, and wires five click listeners to the activity's handler methods. Each required
 * lookup throws if the view is missing or of the wrong type, naming the field in the message.
 * unbind reverses this once: it nulls the activity's view fields, removes each listener, and
 * throws if called again.
 */
package com.solvarex.psychicsutra.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.otpview.OtpView;
import com.solvarex.psychicsutra.R;

public class PhoneVerificationActivity_ViewBinding implements Unbinder {
  private PhoneVerificationActivity target;

  /**
   * The five View fields keep each view that got a click listener so that unbind can remove it;
   * they are set in the constructor in the same order.
   */
  private View view2131297120;

  private View view2131297070;

  private View view2131296381;

  private View view2131296535;

  private View view2131297301;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  public PhoneVerificationActivity_ViewBinding(PhoneVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneVerificationActivity_ViewBinding(PhoneVerificationActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a handler: found once, then cast for the
    // field and stored for unbind.
    View view;
    target.enterPhoneLayout = Utils.findRequiredViewAsType(source, R.id.enterPhoneLayout, "field 'enterPhoneLayout'", LinearLayout.class);
    target.enterCodeLayout = Utils.findRequiredViewAsType(source, R.id.enterCodeLayout, "field 'enterCodeLayout'", LinearLayout.class);
    target.mVerificationField = Utils.findRequiredViewAsType(source, R.id.codeView, "field 'mVerificationField'", OtpView.class);
    target.mPhoneNumberField = Utils.findRequiredViewAsType(source, R.id.phoneTextField, "field 'mPhoneNumberField'", EditText.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendCodeButton, "field 'sendCodeButton' and method 'sendCodeButtonClick'");
    target.sendCodeButton = Utils.castView(view, R.id.sendCodeButton, "field 'sendCodeButton'", Button.class);
    view2131297120 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCodeButtonClick(p0);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phoneNumberTextView, "field 'phoneNumberTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resendTextView, "field 'resendTextView' and method 'resendTextViewClick'");
    target.resendTextView = Utils.castView(view, R.id.resendTextView, "field 'resendTextView'", TextView.class);
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendTextViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backTextView, "field 'backTextView' and method 'backTextViewClick'");
    target.backTextView = Utils.castView(view, R.id.backTextView, "field 'backTextView'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTextViewClick(p0);
      }
    });
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'countDownTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.countryTextView, "field 'countryTextView' and method 'countryTextViewClick'");
    target.countryTextView = Utils.castView(view, R.id.countryTextView, "field 'countryTextView'", EditText.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // countryTextViewClick takes no View, so the clicked view is not passed on.
        target.countryTextViewClick();
      }
    });
    // verifyButton has a handler but no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.verifyButton, "method 'verifyButtonClick'");
    view2131297301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneVerificationActivity target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterPhoneLayout = null;
    target.enterCodeLayout = null;
    target.mVerificationField = null;
    target.mPhoneNumberField = null;
    target.messageTextView = null;
    target.sendCodeButton = null;
    target.titleTextView = null;
    target.phoneNumberTextView = null;
    target.resendTextView = null;
    target.backTextView = null;
    target.countDownTextView = null;
    target.countryTextView = null;

    // Removing the listeners keeps later clicks from reaching an activity whose view fields are
    // now null.
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
  }
}
