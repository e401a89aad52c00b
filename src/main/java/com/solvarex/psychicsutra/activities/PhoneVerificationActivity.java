/*
 * Runs a two-step phone sign-in with Firebase. The user picks a country and types a number,
 * Firebase sends an SMS code, and the typed code (or an automatic verification) becomes a
 * credential used to sign in. Every screen change goes through the updateUI overloads, which all
 * end in one switch on the STATE_ constants. After Firebase sign-in succeeds, the number is
 * reported to the backend through apiClient, and the activity finishes with RESULT_OK only when
 * that reply reports success. mVerificationId and mResendToken arrive in onCodeSent and are needed
 * by the later verify and resend clicks, while the in-progress flag and the full number survive
 * recreation through the saved instance state.
 */
package com.solvarex.psychicsutra.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.otpview.OtpView;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.util.CountryHelper;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Strings;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneVerificationActivity extends BaseActivity {

    public static final String TAG = "PhoneVerification";

    /**
     * Bundle keys under which onSaveInstanceState stores, and onRestoreInstanceState reads back,
     * the in-progress flag and the full number.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    private static final String KEY_PHONE_NUMBER = "key_phone_number";

    /**
     * UI states for updateUI; they are only compared and used as switch labels, never stored, so
     * only their distinctness matters.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;
    @BindView(R.id.enterPhoneLayout)
    protected LinearLayout enterPhoneLayout;
    @BindView(R.id.enterCodeLayout)
    protected LinearLayout enterCodeLayout;
    @BindView(R.id.codeView)
    protected OtpView mVerificationField;
    /**
     * Holds only the national part of the number; sendCodeButtonClick prepends "+" and the country
     * area code before sending.
     */
    @BindView(R.id.phoneTextField)
    @Email @NotEmpty
    protected EditText mPhoneNumberField;
    @BindView(R.id.messageTextView)
    protected TextView messageTextView;
    @BindView(R.id.sendCodeButton)
    protected Button sendCodeButton;
    @BindView(R.id.titleTextView)
    protected TextView titleTextView;
    @BindView(R.id.phoneNumberTextView)
    protected TextView phoneNumberTextView;
    @BindView(R.id.resendTextView)
    protected TextView resendTextView;
    @BindView(R.id.backTextView)
    protected TextView backTextView;
    @BindView(R.id.countDownTextView)
    protected TextView countDownTextView;
    /**
     * Shows the chosen country as code plus " +" plus area code; clicks on it open the country
     * picker.
     */
    @BindView(R.id.countryTextView)
    protected EditText countryTextView;

    /**
     * Kept so that starting a new countdown can cancel the running one first.
     */
    private CountDownTimer countDownTimer;
    private FirebaseAuth mAuth;
    /**
     * Set when verifyPhoneNumber is requested and cleared when Firebase reports completion or
     * failure; a sent code leaves it true. onStart repeats the request when it is still set after
     * recreation.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Verification ID from onCodeSent, paired with the typed code to build the credential.
     */
    private String mVerificationId;
    /**
     * Token from onCodeSent that lets a resend force a new SMS.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Seconds used both as the Firebase timeout and as the resend countdown, so 30 gives a 30000
     * ms timer that ticks every 1000 ms.
     */
    private long timeoutDuration = 30;
    /**
     * Calling-code digits without "+"; while empty, the number is sent as "+" followed by the
     * typed digits only.
     */
    private String countryAreaCode = "";
    /**
     * Full number as "+" + area code + typed digits, set on send and reused by onStart, resend,
     * the code screen label and the backend call.
     */
    private String phoneNumber;

    /**
     * Builds the Intent that opens this screen; no extras are read.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PhoneVerificationActivity.class);
    }

    /**
     * Order matters: the no-title feature must be requested before setContentView, and views must
     * be bound before signOut, because signOut calls updateUI, which touches them. Signing out
     * first puts every visit at the phone entry step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_verification);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.phone_verify);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Restore instance state
        if (savedInstanceState != null) {
            // onStart runs before the system's own onRestoreInstanceState, so restoring here is
            // what lets onStart see the saved flag and number.
            onRestoreInstanceState(savedInstanceState);
        }

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        signOut();

        // Initialize phone auth callbacks
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Called when Firebase verifies the number without the user typing the code; the
            // credential goes straight to sign-in, bypassing verifyButtonClick.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                progressDialog.dismiss();

                // Update the UI and attempt sign in with the phone credential
                Log.d(TAG, "onVerificationCompleted:" + credential);
                // Cleared so that a recreation from here on does not make onStart send the number
                // again.
                mVerificationInProgress = false;

                updateUI(STATE_VERIFY_SUCCESS, credential);

                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked when an invalid request for verification is made,
                // for instance if the phone number format is not valid.
                progressDialog.dismiss();

                Log.w(TAG, "onVerificationFailed", e);
                mVerificationInProgress = false;

                // Only the generic failure goes through updateUI; the invalid-number and quota
                // cases show their own error and leave the screen as it is.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    mPhoneNumberField.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    updateUI(STATE_VERIFY_FAILED);
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                progressDialog.dismiss();

                Log.d(TAG, "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;

                updateUI(STATE_CODE_SENT);

                Snackbar.make(findViewById(android.R.id.content), "Code sent",
                        Snackbar.LENGTH_LONG).show();

                // The countdown keeps the resend and back links hidden until it ends.
                startCountDownTimer();
            }
        };

        initDefaultCountry();
    }

    /**
     * Prefills the country from the telephony country code by scanning CountryHelper.countryCodes
     * for a case-insensitive match and reading countryAreaCodes at the same index, treating the
     * two arrays as parallel. For example, a code "us" matching entry i sets countryAreaCode to
     * countryAreaCodes[i] and shows "US +" plus that value. With a null or empty code, nothing
     * changes and countryAreaCode stays empty.
     */
    protected void initDefaultCountry() {
        String countryCode = Utils.getTelephoneCountryCode(this);
        if (Strings.isNullOrEmpty(countryCode))
            return;

        for (int i = 0; i < CountryHelper.countryCodes.length; i++) {
            if (CountryHelper.countryCodes[i].equalsIgnoreCase(countryCode)) {
                countryAreaCode = CountryHelper.countryAreaCodes[i];
                countryTextView.setText(countryCode.toUpperCase() + " +" + countryAreaCode);
            }
        }
    }

    /**
     * A signed-in user goes straight to the server step; otherwise phone entry is shown. If a
     * verification was under way before recreation and the field still has text, the request is
     * repeated with the saved full number.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);

        if (mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(phoneNumber);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
        outState.putString(KEY_PHONE_NUMBER, phoneNumber);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
        phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER);
    }

    /**
     * Cancels any running countdown first so that two timers never write to the same label. The
     * display shows whole seconds by integer division, so 29999 ms shows 29. When the countdown
     * ends, it is swapped for the resend and back links.
     */
    private void startCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTextView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(timeoutDuration * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDownTextView.setText("Resend code in " + String.valueOf(millisUntilFinished / 1000) + " secs");
            }
            public void onFinish() {
                countDownTextView.setVisibility(View.GONE);
                resendTextView.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Results come back through mCallbacks, bound to this activity. The in-progress flag is set
     * right after the request, so a recreation before any callback makes onStart repeat it.
     */
    private void startPhoneNumberVerification(String phoneNumber) {
        progressDialog.show();

        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                timeoutDuration,    // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        mVerificationInProgress = true;
    }

    /**
     * Relies on mVerificationId from onCodeSent; the credential is checked only when signing in.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Same request as startPhoneNumberVerification plus the saved token, which makes Firebase send
     * a new SMS. It leaves mVerificationInProgress untouched, and its caller shows the progress
     * dialog.
     */
    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                timeoutDuration,    // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    /**
     * The listener is tied to this activity, so the Tasks API drops it when the activity stops.
     * Success moves on to the server step. Any failure reports STATE_SIGNIN_FAILED, which keeps
     * the code screen, and the "Invalid code." message appears only for an invalid-credentials
     * exception.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        progressDialog.show();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    progressDialog.dismiss();
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d(TAG, "signInWithCredential:success");
                        FirebaseUser user = task.getResult().getUser();
                        updateUI(STATE_SIGNIN_SUCCESS, user);
                    } else {
                        // Sign in failed, display a message and update the UI
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            Snackbar.make(findViewById(android.R.id.content), "Invalid code.",
                                    Snackbar.LENGTH_SHORT).show();
                        }
                        // Update UI
                        updateUI(STATE_SIGNIN_FAILED);
                    }
                });
    }

    private void signOut() {
        mAuth.signOut();
        updateUI(STATE_INITIALIZED);
    }

    /**
     * All overloads end in the three-argument updateUI; this one looks up the current Firebase
     * user itself.
     */
    private void updateUI(int uiState) {
        updateUI(uiState, mAuth.getCurrentUser(), null);
    }

    /**
     * A signed-in user means success and the server step; null means phone entry.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            updateUI(STATE_SIGNIN_SUCCESS, user);
        } else {
            updateUI(STATE_INITIALIZED);
        }
    }

    private void updateUI(int uiState, FirebaseUser user) {
        updateUI(uiState, user, null);
    }

    private void updateUI(int uiState, PhoneAuthCredential cred) {
        updateUI(uiState, null, cred);
    }

    /**
     * The switch reads neither user nor cred, so the outcome depends on uiState alone.
     * STATE_SIGNIN_FAILED has no case and skips the reset, so it changes nothing on screen.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {
        // A failed sign-in stays on the code screen, so its countdown or its resend and back links
        // stay as they are.
        if (uiState != STATE_SIGNIN_FAILED) {
            countDownTextView.setVisibility(View.GONE);
            resendTextView.setVisibility(View.GONE);
            backTextView.setVisibility(View.GONE);
        }

        switch (uiState) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field
                enterPhoneLayout.setVisibility(View.VISIBLE);
                enterCodeLayout.setVisibility(View.GONE);
                titleTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_CODE_SENT:
                // Code sent state, show the verification field
                enterPhoneLayout.setVisibility(View.GONE);
                enterCodeLayout.setVisibility(View.VISIBLE);
                mVerificationField.clearOTP();
                // Shows the full number with its prefix, so the user can see where the code went.
                phoneNumberTextView.setText(phoneNumber);
                titleTextView.setVisibility(View.GONE);
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show an error
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.status_verification_failed),
                        Snackbar.LENGTH_LONG).show();
                break;
            case STATE_VERIFY_SUCCESS:
                // Verification has succeeded; the sign-in that follows confirms the number with
                // the server
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.status_verification_succeeded),
                        Snackbar.LENGTH_SHORT).show();
                break;
            case STATE_SIGNIN_SUCCESS:
                // Runs on every sign-in success, including a user already signed in when onStart
                // runs.
                performVerifyServerSide();
                break;
        }
    }

    /**
     * Sends the number to the backend on a new thread and handles the reply on the main thread. On
     * a success reply, the dialog's OK button returns RESULT_OK and finishes. An error reply or a
     * failed call shows its message and, on OK, returns to phone entry. The progress dialog is
     * also dismissed in the error handler, because RxJava does not run doOnCompleted after an
     * error.
     */
    private void performVerifyServerSide() {
        progressDialog.show();
        apiClient.fireBasePhoneAuth("YOUR_API_KEY", 5, androidId, phoneNumber, userPreferences.restoreAccessToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        showMessage(response.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        });
                    } else {
                        showMessage(response.getErrorMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateUI(STATE_INITIALIZED);
                            }
                        });
                    }
                }, e -> {
                    progressDialog.dismiss();
                    showMessage(e.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateUI(STATE_INITIALIZED);
                        }
                    });
                });
    }

    /**
     * Checks only that the field is non-empty; a badly formed number is reported later through
     * onVerificationFailed.
     */
    private boolean validatePhoneNumber() {
        String phoneNumber = mPhoneNumberField.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumberField.setError("Invalid phone number.");
            return false;
        }

        return true;
    }

    @OnClick(R.id.sendCodeButton)
    protected void sendCodeButtonClick(View view) {
        if (!validatePhoneNumber()) {
            return;
        }

        // For example, area code "1" and typed "5550100" give "+15550100".
        phoneNumber = "+" + countryAreaCode + mPhoneNumberField.getText().toString();
        startPhoneNumberVerification(phoneNumber);
    }

    /**
     * Checks only that a code was entered; a wrong code is reported by
     * signInWithPhoneAuthCredential.
     */
    @OnClick(R.id.verifyButton)
    protected void verifyButtonClick(View view) {
        String code = mVerificationField.getOTP();
        if (TextUtils.isEmpty(code)) {
            Snackbar.make(findViewById(android.R.id.content), "Code cannot be empty.",
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        verifyPhoneNumberWithCode(mVerificationId, code);
    }

    /**
     * The resend link appears only when a countdown ends, and countdowns start in onCodeSent, so
     * the number and token come from the last send.
     */
    @OnClick(R.id.resendTextView)
    protected void resendTextViewClick(View view) {
        progressDialog.show();
        resendVerificationCode(phoneNumber, mResendToken);
    }

    /**
     * Returns to phone entry so that a different country or number can be sent.
     */
    @OnClick(R.id.backTextView)
    protected void backTextViewClick(View view) {
        updateUI(STATE_INITIALIZED);
    }

    /**
     * Not cancelable, so back and outside taps do not close it; OK is the only way out, and its
     * listener always runs.
     */
    public void showMessage(String message, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The chosen position indexes both the code and area-code arrays, each checked against its own
     * length. If an array is too short, the label uses an empty country code or keeps the previous
     * area code.
     */
    @OnClick(R.id.countryTextView)
    protected void countryTextViewClick() {
        new MaterialDialog.Builder(this)
                .title(R.string.country)
                .items(CountryHelper.countryNames)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        String countryCode = "";
                        if (position < CountryHelper.countryCodes.length) {
                            countryCode = CountryHelper.countryCodes[position];
                        }
                        if (position < CountryHelper.countryAreaCodes.length) {
                            countryAreaCode = CountryHelper.countryAreaCodes[position];
                        }
                        countryTextView.setText(countryCode + " +" + countryAreaCode);
                    }
                }).show();
    }
}
