/*
 * Checks an email address in two steps. sendCodeButtonClick validates the typed address and asks
 * the server to send a code, revealing the code field when that succeeds. verifyButtonClick then
 * posts the code with the address held in email. newInstance supplies the title, the verified flag
 * and the starting address, which onCreate reads. When the user is signed out and the code is
 * accepted, control goes to PhoneVerificationActivity and comes back through onActivityResult, or
 * goes straight to RegisterFragment.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PhoneVerificationActivity;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.google.android.material.textfield.TextInputLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Verifies an email address with a code the server sends to it. Before registration (signed out)
 * a verified email leads on to phone verification or the register form; a signed-in account
 * (from Earn credit) gets its email marked verified.
 */
public class RegisterEmailVerificationFragment extends BaseFragment {

    public static final String TAG = RegisterEmailVerificationFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String TITLE = "TITLE";
    private static final String IS_VERIFIED = "IS_VERIFIED";
    private static final String EMAIL = "EMAIL";

    protected TextView messageTextView;
    protected TextInputLayout emailLayout;
    protected EditText emailTextView;
    protected Button sendCodeButton;
    protected LinearLayout codeLayout;
    protected TextInputLayout codeInputLayout;
    protected EditText codeTextView;

    private String title;
    /**
     * When true the address field is locked and the send button hidden, so no code can be
     * requested.
     */
    private boolean isVerified;
    /**
     * Starts as the argument value and is overwritten by each send tap, even one that fails
     * validation; verify sends whatever is held here.
     */
    private String email;

    public static RegisterEmailVerificationFragment newInstance(String title, boolean isVerified, String email) {
        RegisterEmailVerificationFragment fragment = new RegisterEmailVerificationFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putBoolean(IS_VERIFIED, isVerified);
        args.putString(EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments all three keep their defaults: null title and email, not verified.
        if (args != null) {
            title = args.getString(TITLE);
            isVerified = args.getBoolean(IS_VERIFIED);
            email = args.getString(EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_email_verification, container, false);
        messageTextView = view.findViewById(R.id.messageTextView);
        emailLayout = view.findViewById(R.id.emailLayout);
        emailTextView = view.findViewById(R.id.emailTextView);
        sendCodeButton = view.findViewById(R.id.sendCodeButton);
        codeLayout = view.findViewById(R.id.codeLayout);
        codeInputLayout = view.findViewById(R.id.codeInputLayout);
        codeTextView = view.findViewById(R.id.codeTextView);
        sendCodeButton.setOnClickListener(this::sendCodeButtonClick);
        view.findViewById(R.id.verifyButton).setOnClickListener(this::verifyButtonClick);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailTextView.setText(email);
        // The code field stays hidden until a send succeeds.
        codeLayout.setVisibility(View.GONE);
        if (isVerified) {
            messageTextView.setText(R.string.email_verified_msg);
            emailTextView.setEnabled(false);
            sendCodeButton.setVisibility(View.GONE);
        } else {
            messageTextView.setText(R.string.email_verification_msg);
        }
    }

    protected void sendCodeButtonClick(View view) {
        email = emailTextView.getText().toString().trim();
        // The whole trimmed text must match Patterns.EMAIL_ADDRESS; on failure the error is shown
        // and no request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(getString(R.string.invalid_email));
            return;
        }
        // Clears an error left by an earlier bad attempt.
        emailLayout.setError(null);

        progressDialog.show();
        mSubscriptionList.add(apiClient.sendEmailVerificationCode("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), androidId, email)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // The code field appears and the button turns into resend, so the user can
                        // ask again for the same or a changed address.
                        codeLayout.setVisibility(View.VISIBLE);
                        sendCodeButton.setText(R.string.resend_code);
                        showFlashMessage(response.getMessage());
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> handleErrorResponse(e)));
    }

    protected void verifyButtonClick(View view) {
        String code = codeTextView.getText().toString().trim();
        // Only emptiness is checked here; the server decides whether the code is right.
        if (code.isEmpty()) {
            codeInputLayout.setError(getString(R.string.code_required));
            return;
        }
        codeInputLayout.setError(null);

        progressDialog.show();
        mSubscriptionList.add(apiClient.verifyEmailCode("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), androidId, email, code)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // A signed-in user gets a confirmation and goes back; none of the
                        // registration steps follow.
                        if (userPreferences.isLoggedIn()) {
                            showMessageOK(response.getMessage(), (dialog, which) -> getPsychicActivity().onBackPressed());
                        } else {
                            // Registration goes on with this email.
                            userPreferences.saveRegisterEmail(email);
                            // The preference only chooses the route; both routes end at
                            // RegisterFragment.
                            if (userPreferences.isEnablePhoneVerification()) {
                                // The same request code is matched in onActivityResult to continue
                                // after the phone step.
                                startActivityForResult(PhoneVerificationActivity.getInstance(getActivity()), PsychicActivity.PHONE_VERIFICATION_RESULT_CODE);
                            } else {
                                // Opened with the same arguments as in onActivityResult, so both
                                // routes show the form the same way.
                                navigateToFragment(RegisterFragment.newInstance(), true, RegisterFragment.TAG);
                            }
                        }
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> handleErrorResponse(e)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verified phone completes the checks; the form comes next.
        if (requestCode == PsychicActivity.PHONE_VERIFICATION_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            navigateToFragment(RegisterFragment.newInstance(), true, RegisterFragment.TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume, as RankReservationFragment and RegisterFragment also set the
        // activity title when they resume.
        getActivity().setTitle(title);
    }
}
