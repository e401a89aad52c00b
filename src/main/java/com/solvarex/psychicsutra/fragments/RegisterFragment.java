/*
 * Collects the registration fields, checks them all on one tap and sends one register request; the
 * response data is handed to PsychicActivity before moving on. The job seeker preference is read
 * both when laying out the form and when submitting. dateOfBirth is set only by the date picker,
 * so the form cannot be sent until a date is picked. When email verification is on, the email
 * comes from the stored register email, which is cleared after a successful registration.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.view.ContextThemeWrapper;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.view.FixedHoloDatePickerDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The registration form. It creates the account on the server (a client, or a job seeker when the
 * job seeker path was taken in LoginFragment) and then signs in with it as LoginFragment does. An
 * email verified in RegisterEmailVerificationFragment is filled in and cannot be changed.
 */
public class RegisterFragment extends BaseFragment {

    public static final String TAG = RegisterFragment.class.getSimpleName();

    protected TextInputLayout nameLayout;
    protected EditText nameTextView;
    protected TextInputLayout displayNameLayout;
    protected EditText displayNameTextView;
    protected TextInputLayout emailLayout;
    protected EditText emailTextView;
    protected TextInputLayout passwordLayout;
    protected EditText passwordTextView;
    protected TextInputLayout dateOfBirthLayout;
    protected EditText dateOfBirthTextView;
    protected RadioButton maleRadioButton;
    protected RadioButton femaleRadioButton;
    protected TextInputLayout referralCodeLayout;
    protected EditText referralCodeTextView;

    /**
     * Kept in the server form "dd/MM/yyyy"; the field shows "dd MMM yyyy".
     */
    private String dateOfBirth;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        nameLayout = view.findViewById(R.id.nameLayout);
        nameTextView = view.findViewById(R.id.nameTextView);
        displayNameLayout = view.findViewById(R.id.displayNameLayout);
        displayNameTextView = view.findViewById(R.id.displayNameTextView);
        emailLayout = view.findViewById(R.id.emailLayout);
        emailTextView = view.findViewById(R.id.emailTextView);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        passwordTextView = view.findViewById(R.id.passwordTextView);
        dateOfBirthLayout = view.findViewById(R.id.dateOfBirthLayout);
        dateOfBirthTextView = view.findViewById(R.id.dateOfBirthTextView);
        maleRadioButton = view.findViewById(R.id.maleRadioButton);
        femaleRadioButton = view.findViewById(R.id.femaleRadioButton);
        referralCodeLayout = view.findViewById(R.id.referralCodeLayout);
        referralCodeTextView = view.findViewById(R.id.referralCodeTextView);
        dateOfBirthTextView.setOnClickListener(v -> showDatePicker());
        view.findViewById(R.id.registerButton).setOnClickListener(this::registerButtonClick);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A job seeker has no display name and no referral code.
        displayNameLayout.setVisibility(userPreferences.isJobSeekerRegister() ? View.GONE : View.VISIBLE);
        // Shown only when referral codes are enabled and this is not a job seeker; the field's
        // text is still read and sent when it is hidden.
        referralCodeLayout.setVisibility(userPreferences.isReferralCodeEnable() && !userPreferences.isJobSeekerRegister() ? View.VISIBLE : View.GONE);
        if (userPreferences.isEnableEmailVerification()) {
            // This form and RegisterEmailVerificationFragment share the stored register email; the
            // disabled field keeps the sent address equal to the verified one.
            emailTextView.setText(userPreferences.restoreRegisterEmail());
            emailTextView.setEnabled(false);
        }
    }

    protected void registerButtonClick(View view) {
        String name = nameTextView.getText().toString().trim();
        String displayName = displayNameTextView.getText().toString().trim();
        String email = emailTextView.getText().toString().trim();
        // Not trimmed, so spaces count toward the six-character minimum.
        String password = passwordTextView.getText().toString();
        boolean jobSeeker = userPreferences.isJobSeekerRegister();

        // Each rule sets or clears its own error before anything is checked, so all problems show
        // at once; an empty name and a five-letter password, for example, mark both fields in one
        // tap.
        nameLayout.setError(name.isEmpty() ? getString(R.string.name_required) : null);
        // The display name is required only for users who are not job seekers.
        displayNameLayout.setError(!jobSeeker && displayName.isEmpty() ? getString(R.string.display_name_required) : null);
        emailLayout.setError(Patterns.EMAIL_ADDRESS.matcher(email).matches() ? null : getString(R.string.invalid_email));
        passwordLayout.setError(password.length() < 6 ? getString(R.string.password_too_short) : null);
        // dateOfBirth stays null until the picker sets it.
        dateOfBirthLayout.setError(dateOfBirth == null ? getString(R.string.date_of_birth_required) : null);
        // The layouts' errors are the validation result: any one that is not null stops the
        // submit.
        if (nameLayout.getError() != null || displayNameLayout.getError() != null || emailLayout.getError() != null
                || passwordLayout.getError() != null || dateOfBirthLayout.getError() != null) {
            return;
        }

        // Gender is "1" for male and "0" for female, as in UserAccountFragment; none is not sent.
        String gender = null;
        // With neither button checked gender stays null.
        if (maleRadioButton.isChecked()) {
            gender = "1";
        } else if (femaleRadioButton.isChecked()) {
            gender = "0";
        }

        progressDialog.show();
        // A job seeker sends an empty display name and flag 1; any other user sends the typed name
        // and 0. The device brand, model and stored FCM token go with the request.
        mSubscriptionList.add(apiClient.register("YOUR_CLIENT_KEY", 5, name, jobSeeker ? "" : displayName, email, password, dateOfBirth, gender,
                referralCodeTextView.getText().toString().trim(), jobSeeker ? 1 : 0, androidId, getString(R.string.device_type),
                Build.BRAND, Build.MODEL, userPreferences.restoreFCMToken(), "2.0.1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Signed in with the new account, the way LoginFragment does it.
                        PsychicActivity psychicActivity = getPsychicActivity();
                        psychicActivity.handleUserProfileResponse(response.getData());
                        psychicActivity.configureNavigationItem();
                        psychicActivity.updateBadges();
                        psychicActivity.registerCallToken();
                        // Clears the verified email so a later registration does not start with
                        // it.
                        userPreferences.saveRegisterEmail(null);
                        // Picks the landing screen with isJobSeeker, not the isJobSeekerRegister
                        // flag that shaped the form.
                        if (userPreferences.isJobSeeker()) {
                            psychicActivity.navigateToJobApplication();
                        } else {
                            psychicActivity.navigateToHome();
                        }
                        // Shown through the activity, since the navigation above has just moved
                        // away from this fragment.
                        psychicActivity.showMessageOK(response.getMessage(), null);
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> handleErrorResponse(e)));
    }

    private void showDatePicker() {
        // The picker opens on today's date, and the same Calendar then holds the chosen day for
        // formatting.
        final Calendar myCalendar = Calendar.getInstance();
        // Both formats use the default locale, so the month name in the field follows the device
        // language.
        SimpleDateFormat sdfServer = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // The themed context gives the picker a Holo light dialog look and is passed to
        // FixedHoloDatePickerDialog.
        Context wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        DatePickerDialog dialog = new FixedHoloDatePickerDialog(
                wrapper,
                (picker, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based, as Calendar expects: 4 March 1990 arrives as
                    // (1990, 2, 4), is stored as "04/03/1990" and shows as "04 Mar 1990" in an
                    // English locale.
                    myCalendar.set(year, monthOfYear, dayOfMonth);
                    dateOfBirth = sdfServer.format(myCalendar.getTime());
                    dateOfBirthTextView.setText(sdfDisplay.format(myCalendar.getTime()));
                },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );
        // Only taps outside are blocked; the dialog's own buttons can still close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Closes the keyboard, since the date is chosen in the dialog, not typed.
        getPsychicActivity().hideKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.register);
    }
}
