/*
 * Drives the login screen: it checks the email and password fields, sends the login request and,
 * on success, updates the hosting PsychicActivity and routes by user role. Field checks come from
 * annotations read by a Saripaar Validator. Its listener either shows inline errors or starts the
 * request. A forgot-password dialog is built on first use, reused on later clicks, and sends a
 * reset request, while the create-account link picks the first registration step. Every network
 * call runs on a new thread, delivers on the main thread, uses the shared progress dialog and is
 * cut off when the fragment is destroyed.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PhoneVerificationActivity;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.apache.commons.validator.routines.EmailValidator;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginFragment extends BaseFragment {
    public static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Argument key for the role flag; newInstance writes it and onCreate reads it back, so the
     * flag survives fragment recreation.
     */
    private static final String ROLE = "ROLE";
    /**
     * The Validator checks both annotations, so one field can fail more than one rule;
     * onValidationFailed shows the combined message.
     */
    @BindView(R.id.emailTextView)
    @Email
    @NotEmpty(message = "Email is required")
    protected TextInputEditText emailTextView;

    @BindView(R.id.passwordTextView)
    @NotEmpty(message = "Password is required")
    protected TextInputEditText passwordTextView;

    @BindView(R.id.passwordLayout)
    protected TextInputLayout passwordLayout;

    @BindView(R.id.emailLayout)
    protected TextInputLayout emailLayout;

    @BindView(R.id.rememberMeCheckBox)
    protected CheckBox rememberMeCheckBox;

    /**
     * Errors are shown in these separate text views rather than through the TextInputLayout error;
     * setError fills them and hideErrors collapses them.
     */
    @BindView(R.id.emailError)
    protected TextView emailError;

    @BindView(R.id.passwordError)
    protected TextView passwordError;

    private Validator validator;
    /**
     * Set only from the fragment arguments; when true, create-account skips the settings request
     * entirely.
     */
    private boolean isJobSeeker = false;

    /**
     * Kept after the first forgot-password click so later clicks reshow the same dialog, with
     * whatever email was typed into it still present.
     */
    MaterialDialog forgotPasswordDialog;

    /**
     * Passing true marks the caller as a job seeker; the flag changes only what the create-account
     * link does.
     */
    public static LoginFragment newInstance(boolean isJobSeeker) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ROLE, isJobSeeker);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Validator scans this fragment's annotated fields; loginValidation is already
        // non-null here because field initializers run before onCreate.
        validator = new Validator(this);
        validator.setValidationListener(loginValidation);

        // Without arguments the fragment keeps the default of false.
        Bundle args = getArguments();
        if(args != null) {
            isJobSeeker = args.getBoolean(ROLE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_dialog, container, false);
        // Binding must happen before any click handler or validation runs, since all of them read
        // these fields.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills from stored credentials, which a successful login writes only when remember-me
        // is checked and otherwise clears to null.
        emailTextView.setText(userPreferences.restoreEmail());
        passwordTextView.setText(userPreferences.restorePassword());
    }

    @OnClick(R.id.loginButton)
    protected void loginButtonClick(View v) {
        // Clears the previous round's messages first, so only errors from this validation remain
        // visible.
        hideErrors();
        validator.validate();
    }

    /**
     * Receives the outcome of validator.validate(): success sends the request, and failure routes
     * each message to its field.
     */
    Validator.ValidationListener loginValidation = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            hideErrors();
            progressDialog.show();
            // Binding to DESTROY drops the callbacks if the fragment goes away mid-request.
            // doOnCompleted dismisses the progress dialog only on normal completion, which is why
            // the error callback dismisses it itself.
            apiClient.login("YOUR_CLIENT_KEY", 5, emailTextView.getText().toString(), passwordTextView.getText().toString(), androidId, getString(R.string.device_type), Build.BRAND, Build.MODEL, userPreferences.restoreFCMToken(), "2.0.1")
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> progressDialog.dismiss())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            // The cast requires the host to be a PsychicActivity; the new profile
                            // is handed over before the navigation, badge and call-token updates.
                            PsychicActivity psychicActivity = (PsychicActivity) getActivity();
                            psychicActivity.handleUserProfileResponse(response.getData());
                            psychicActivity.configureNavigationItem();
                            psychicActivity.updateBadges();
                            psychicActivity.registerCallToken();

                            // When remember-me is checked, both values are stored for the next
                            // prefill; when unchecked, null is stored for both, so the fields open
                            // empty next time.
                            if (rememberMeCheckBox.isChecked()) {
                                userPreferences.saveEmail(emailTextView.getText().toString());
                                userPreferences.savePassword(passwordTextView.getText().toString());
                            } else {
                                userPreferences.saveEmail(null);
                                userPreferences.savePassword(null);
                            }

                            // Roles are tested in the order user, operator, job seeker. If none
                            // matches, no navigation happens, though important messages are still
                            // fetched.
                            if (userPreferences.isUser()) {
                                // Entries on the back stack mean login was opened over another
                                // screen. Popping returns there, and the pending
                                // navigationRunnable is posted to the main-thread queue so it runs
                                // after this callback finishes rather than inside it.
                                if (psychicActivity.getFragmentManager().getBackStackEntryCount() > 0) {
                                    psychicActivity.onBackPressed();
                                    if (getPsychicActivity().navigationRunnable != null) {
                                        new Handler().post(getPsychicActivity().navigationRunnable);
                                    }
                                } else {
                                    psychicActivity.navigateToHome();
                                }
                            } else if (userPreferences.isOperator()) {
                                psychicActivity.navigateToUnansweredMessage();
                            } else if (userPreferences.isJobSeeker()) {
                                psychicActivity.navigateToJobApplication();
                            }
                            psychicActivity.getImportantMessages();
                        } else {
                            // A failed response is passed on without touching the stored
                            // credentials or the activity.
                            handleErrorResponse(response);

                        }
                    }, e -> {
                        progressDialog.dismiss();
                        handleErrorResponse(e);
                    });
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // Only EditText views get a message; getCollatedErrorMessage joins the messages of
            // every rule that failed on that view.
            for (ValidationError error : errors) {
                View view = error.getView();
                String message = error.getCollatedErrorMessage(getActivity());
                if (view instanceof EditText) {
                    setError(view, message);
                }
            }

        }
    };

    /**
     * Matches either the layout id or the input id, so a rule reported on either one shows under
     * the same field; any other view is ignored. SRC_IN replaces the input background's colour
     * with errorText.
     */
    private void setError(View view, String message) {
        if (view.getId() == R.id.emailLayout || view.getId() == R.id.emailTextView) {
            emailError.setText(message);
            emailError.setVisibility(View.VISIBLE);
            if (emailTextView.getBackground() != null) {
                emailTextView.getBackground().setColorFilter(getResources().getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
            }
        } else if (view.getId() == R.id.passwordLayout || view.getId() == R.id.passwordTextView) {
            passwordError.setText(message);
            passwordError.setVisibility(View.VISIBLE);
            if (passwordTextView.getBackground() != null) {
                passwordTextView.getBackground().setColorFilter(getResources().getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Only the message views are collapsed; GONE also frees the space they took in the layout.
     */
    private void hideErrors() {
        passwordError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
    }

    @OnClick(R.id.forgotPasswordTextView)
    protected void forgotPasswordTextViewClick(View view) {
        // The dialog is built only once; later clicks take the else branch and just reshow it.
        if (forgotPasswordDialog == null) {
            // autoDismiss(false) keeps the dialog open when Send is pressed, so an invalid address
            // can be flagged in place; every close is done explicitly.
            forgotPasswordDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.forgot_password_title)
                    .positiveText(R.string.send)
                    .negativeText(R.string.cancel)
                    .customView(R.layout.view_forgot_password, true)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            final TextInputEditText textInputEditText = dialog.getCustomView().findViewById(R.id.emailTextView);
                            final TextInputLayout emailLayout = dialog.getCustomView().findViewById(R.id.emailLayout);

                            // getInstance(true) also accepts local addresses, so user@localhost
                            // passes, while a value with no @ such as abc fails and keeps the
                            // dialog open with an error.
                            boolean valid = EmailValidator.getInstance(true).isValid(textInputEditText.getText().toString());
                            if (!valid) {
                                emailLayout.setError("Invalid email");
                                emailLayout.setErrorEnabled(true);
                            } else {
                                emailLayout.setErrorEnabled(false);
                                // The dialog closes before the request so the progress dialog
                                // shows alone; the request sends the address typed in the dialog,
                                // not the login field.
                                forgotPasswordDialog.dismiss();

                                progressDialog.show();
                                apiClient.forgot("YOUR_CLIENT_KEY", 5, textInputEditText.getText().toString())
                                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnCompleted(progressDialog::dismiss)
                                        .subscribe(new Action1<BaseResponse>() {
                                            @Override
                                            public void call(BaseResponse response) {
                                                // On success the server's message is shown with no
                                                // follow-up action.
                                                if (response.getSuccess()) {
                                                    forgotPasswordDialog.dismiss();
                                                    showMessageOK(getString(R.string.forgot_password_title), response.getMessage(), null);
                                                } else {
                                                    // Reopen the dialog after the error is acknowledged
                                                    showMessageOK(getString(R.string.forgot_password_title), response.getErrorMessage(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            forgotPasswordDialog.show();
                                                        }
                                                    });
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                // A transport error is reported, but the
                                                // forgot-password dialog is not reopened;
                                                // doOnCompleted does not fire on error, hence the
                                                // explicit dismiss.
                                                handleErrorResponse(e);
                                                progressDialog.dismiss();
                                            }
                                        });

                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            // Send starts disabled; the text watcher added below enables it once the field holds
            // non-blank text.
            forgotPasswordDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else {
            // Returning here keeps a further watcher from being stacked on the same field on each
            // click.
            forgotPasswordDialog.show();
            // The text watcher below was added when the dialog was built.
            return;
        }

        // This local shadows the login email field: it is the input inside the dialog's custom
        // view.
        TextInputEditText emailTextView = forgotPasswordDialog.getCustomView().findViewById(R.id.emailTextView);
        emailTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty: "   " trims to "" and disables Send,
                // while " a" enables it.
                if (editable.toString() == null || editable.toString().trim().equals("")) {
                    forgotPasswordDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    forgotPasswordDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        });


    }

    @OnClick(R.id.createAccountTextView)
    protected void registerButtonClick(View view) {
        // Job seekers skip the settings request: both verification flags are forced on and
        // registration starts at email verification.
        if (isJobSeeker) {
            userPreferences.saveEmailVerification(true);
            userPreferences.savePhoneVerification(true);
            userPreferences.saveJobSeekerRegister(true);
            navigateToFragment(RegisterEmailVerificationFragment.newInstance(getString(R.string.email_verification), false, ""), true, "RegisterEmailVerificationFragment");
        } else {
            // Other users take their verification settings from the server before the first step
            // is chosen.
            userPreferences.saveJobSeekerRegister(false);

            progressDialog.show();
            apiClient.getAppSettings("YOUR_CLIENT_KEY", 5)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(progressDialog::dismiss)
                    .subscribe(response -> {
                        // Email verification comes first when enabled. Otherwise phone
                        // verification runs as an activity whose result is handled in
                        // onActivityResult, and with neither enabled the registration form opens
                        // directly. An unsuccessful response leaves the screen unchanged.
                        if (response.getSuccess()) {
                            userPreferences.saveEmailVerification(response.getData().isEnableEmailVerification());
                            userPreferences.savePhoneVerification(response.getData().isEnablePhoneVerification());
                            userPreferences.saveReferralCodeEnable(response.getData().isReferralCodeEnable());
                            if (userPreferences.isEnableEmailVerification()) {
                                navigateToFragment(RegisterEmailVerificationFragment.newInstance(getString(R.string.email_verification), false, ""), true, "RegisterEmailVerificationFragment");
                            } else {
                                if (userPreferences.isEnablePhoneVerification()) {
                                    startActivityForResult(PhoneVerificationActivity.getInstance(getActivity()), PsychicActivity.PHONE_VERIFICATION_RESULT_CODE);
                                } else {
                                    navigateToFragment(RegisterFragment.newInstance(), true, RegisterFragment.TAG);
                                }
                            }
                        }
                    }, e -> {
                        // On error only the progress dialog is dismissed, and no message is shown.
                        progressDialog.dismiss();
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from phone verification goes on to the registration form; any other
        // result leaves the login screen in place.
        if (requestCode == PsychicActivity.PHONE_VERIFICATION_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            navigateToFragment(RegisterFragment.newInstance(), true, RegisterFragment.TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when this screen returns to view, for
        // example after popping back from registration.
        getActivity().setTitle(R.string.login);
    }

}
