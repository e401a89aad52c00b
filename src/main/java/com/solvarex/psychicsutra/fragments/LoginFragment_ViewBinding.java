/*
 * Connects LoginFragment to its inflated layout. It looks up each required view by id, assigns it
 * to the fragment's fields, and wires the three clickable views to the fragment's click handlers.
 * unbind reverses all of this and may be called only once.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private LoginFragment target;

    /**
     * Kept so unbind can remove the click listeners from these three views.
     */
    private View view7f090216;
    private View view7f0901bf;
    private View view7f090119;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change fails at bind time rather than on first use.
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextInputEditText.class);
        target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.passwordTextView, "field 'passwordTextView'", TextInputEditText.class);
        target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailLayout'", TextInputLayout.class);
        target.rememberMeCheckBox = Utils.findRequiredViewAsType(source, R.id.rememberMeCheckBox, "field 'rememberMeCheckBox'", CheckBox.class);
        target.emailError = Utils.findRequiredViewAsType(source, R.id.emailError, "field 'emailError'", TextView.class);
        target.passwordError = Utils.findRequiredViewAsType(source, R.id.passwordError, "field 'passwordError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonClick'");
        view7f090216 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgotPasswordTextView, "method 'forgotPasswordTextViewClick'");
        view7f0901bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgotPasswordTextViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.createAccountTextView, "method 'registerButtonClick'");
        view7f090119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerButtonClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind fails at once instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the fragment no longer holds the old view
        // hierarchy.
        target.emailTextView = null;
        target.passwordTextView = null;
        target.passwordLayout = null;
        target.emailLayout = null;
        target.rememberMeCheckBox = null;
        target.emailError = null;
        target.passwordError = null;

        // Removing the listeners drops the views' references to the fragment.
        view7f090216.setOnClickListener(null);
        view7f090216 = null;
        view7f0901bf.setOnClickListener(null);
        view7f0901bf = null;
        view7f090119.setOnClickListener(null);
        view7f090119 = null;
    }
}
