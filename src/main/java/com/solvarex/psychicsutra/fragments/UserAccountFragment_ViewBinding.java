/*
 * Connects a UserAccountFragment to one inflated layout. The constructor looks up each id in the
 * source view, checks its type and stores it in the target's fields, then wires the date field,
 * update button and camera button to the fragment's click methods. unbind reverses this, clearing
 * every field and listener, and may be called only once per binding.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.google.android.material.textfield.TextInputLayout;

public class UserAccountFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null.
     */
    private UserAccountFragment target;

    /**
     * Views with click listeners are kept so unbind can detach those listeners.
     */
    private View dateOfBirthView;
    private View updateButtonView;
    private View cameraImageButtonView;

    public UserAccountFragment_ViewBinding(final UserAccountFragment target, View source) {
        this.target = target;

        // Reused as scratch for each view that also gets a click listener.
        View view;
        // Each lookup throws if the id is missing or has the wrong type, so binding fails early on
        // a layout that lacks any of these views.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", EditText.class);
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", EditText.class);
        target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.passwordTextView, "field 'passwordTextView'", EditText.class);
        // The date field is both a bound field and a click target, so it is found once and then
        // cast; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.dateOfBirthTextView, "field 'dateOfBirthTextView' and method 'dateOfBirthTextViewClick'");
        target.dateOfBirthTextView = Utils.castView(view, R.id.dateOfBirthTextView, "field 'dateOfBirthTextView'", EditText.class);
        dateOfBirthView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls the handler once.
        dateOfBirthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateOfBirthTextViewClick();
            }
        });
        target.displayNameTextView = Utils.findRequiredViewAsType(source, R.id.displayNameTextView, "field 'displayNameTextView'", EditText.class);
        target.userPhotoImageView = Utils.findRequiredViewAsType(source, R.id.userPhotoImageView, "field 'userPhotoImageView'", ImageView.class);
        target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.maleRadioButton, "field 'maleRadioButton'", RadioButton.class);
        target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.femaleRadioButton, "field 'femaleRadioButton'", RadioButton.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", TextInputLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailLayout'", TextInputLayout.class);
        target.dateOfBirthLayout = Utils.findRequiredViewAsType(source, R.id.dateOfBirthLayout, "field 'dateOfBirthLayout'", TextInputLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.displayNameLayout = Utils.findRequiredViewAsType(source, R.id.displayNameLayout, "field 'displayNameLayout'", TextInputLayout.class);
        target.emailError = Utils.findRequiredViewAsType(source, R.id.emailError, "field 'emailError'", TextView.class);
        target.nameError = Utils.findRequiredViewAsType(source, R.id.nameError, "field 'nameError'", TextView.class);
        target.passwordError = Utils.findRequiredViewAsType(source, R.id.passwordError, "field 'passwordError'", TextView.class);
        target.dateOfBirthError = Utils.findRequiredViewAsType(source, R.id.dateOfBirthError, "field 'dateOfBirthError'", TextView.class);
        target.displayNameError = Utils.findRequiredViewAsType(source, R.id.displayNameError, "field 'displayNameError'", TextView.class);
        // The update button has only a method binding, so it is stored here but not in the
        // fragment.
        view = Utils.findRequiredView(source, R.id.updateButton, "method 'updateButtonClick'");
        updateButtonView = view;
        updateButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, because updateButtonClick takes a View parameter.
                target.updateButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cameraImageButton, "method 'onCameraImageButtonClick'");
        cameraImageButtonView = view;
        cameraImageButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraImageButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can be cleared after this.target is nulled; a second
        // call finds null and throws.
        UserAccountFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, every bound field in the fragment reads null until the fragment is bound
        // again.
        target.swipeRefreshLayout = null;
        target.nameTextView = null;
        target.emailTextView = null;
        target.passwordTextView = null;
        target.dateOfBirthTextView = null;
        target.displayNameTextView = null;
        target.userPhotoImageView = null;
        target.maleRadioButton = null;
        target.femaleRadioButton = null;
        target.nameLayout = null;
        target.emailLayout = null;
        target.dateOfBirthLayout = null;
        target.rootLayout = null;
        target.displayNameLayout = null;
        target.emailError = null;
        target.nameError = null;
        target.passwordError = null;
        target.dateOfBirthError = null;
        target.displayNameError = null;

        // Detaching the listeners removes the views' references back to the fragment.
        dateOfBirthView.setOnClickListener(null);
        dateOfBirthView = null;
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        cameraImageButtonView.setOnClickListener(null);
        cameraImageButtonView = null;
    }
}
