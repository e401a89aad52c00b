/*
 * Shows the signed-in user's profile and lets them edit it. onViewCreated hides the form and calls
 * getProfile, which fetches the profile off the main thread and fills the fields through
 * showUserProfile before showing the form; pull-to-refresh repeats that fetch. The update button
 * clears old errors and runs the annotation validator, and its success callback sends the field
 * texts plus the shared state dateOfBirth, photoFile and deleteAvatar as multipart bodies. The
 * camera button opens an option dialog whose entries start the camera, the gallery or avatar
 * removal. onActivityResult previews the chosen image, sends it through an oval 1:1 crop and then
 * points photoFile at the cropped file.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.UserProfile;
import com.solvarex.psychicsutra.view.FixedHoloDatePickerDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAccountFragment extends BaseFragment {
    public static final String TAG = "UserAccountFragment";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.nameTextView)
    @NotEmpty(message = "Name is required")
    protected EditText nameTextView;

    @BindView(R.id.emailTextView)
    @Email @NotEmpty(message = "Email is required")
    protected EditText emailTextView;

    /**
     * Carries no validation annotation, so an empty password passes validation and
     * getStringRequestBody turns it into null.
     */
    @BindView(R.id.passwordTextView)
    protected EditText passwordTextView;

    /**
     * Holds the date in display form "dd MMM yyyy", while the dateOfBirth field holds the
     * "dd/MM/yyyy" form that is sent to the server.
     */
    @BindView(R.id.dateOfBirthTextView)
    @NotEmpty(message = "Date of Birth is required")
    protected EditText dateOfBirthTextView;

    @BindView(R.id.displayNameTextView)
    @NotEmpty(message = "Display name is required")
    protected EditText displayNameTextView;

    @BindView(R.id.userPhotoImageView)
    protected ImageView userPhotoImageView;

    @BindView(R.id.maleRadioButton)
    protected RadioButton maleRadioButton;

    @BindView(R.id.femaleRadioButton)
    protected RadioButton femaleRadioButton;

    @BindView(R.id.nameLayout)
    protected TextInputLayout nameLayout;
    @BindView(R.id.emailLayout)
    protected TextInputLayout emailLayout;
    @BindView(R.id.dateOfBirthLayout)
    protected TextInputLayout dateOfBirthLayout;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    @BindView(R.id.displayNameLayout)
    protected TextInputLayout displayNameLayout;
    @BindView(R.id.emailError)
    protected TextView emailError;
    @BindView(R.id.nameError)
    protected TextView nameError;
    @BindView(R.id.passwordError)
    protected TextView passwordError;
    @BindView(R.id.dateOfBirthError)
    protected TextView dateOfBirthError;
    @BindView(R.id.displayNameError)
    protected TextView displayNameError;

    /**
     * Built on first use in showOptionDialog and reused afterwards.
     */
    MaterialDialog optionDialog;
    private Validator validator;

    /**
     * Stays null until a photo is taken or picked, and getPhotoRequestBody attaches it only when
     * non-null; after a successful crop it points at the cropped file.
     */
    private File photoFile = null;
    /**
     * Server-format date such as "05/03/1990", set from the fetched profile or by the date picker
     * and sent unchanged on update.
     */
    private String dateOfBirth;
    /**
     * Sent with every update; the delete option sets it to "1", and taking or picking a new photo
     * sets it back to "0".
     */
    private String deleteAvatar = "0";

    public static UserAccountFragment newInstance() {
        return new UserAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Validator scans this fragment's annotated fields; it is only run later, from
        // updateButtonClick.
        validator = new Validator(this);

        // Replace any StrictMode VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Job seekers get a different layout, but the binding class requires every bound id, so
        // both layouts must contain all of them.
        if(userPreferences.isJobSeeker()){
            v = inflater.inflate(R.layout.fragment_job_seeker_account, container, false);
            ButterKnife.bind(this, v);
            return v;
        }
        v = inflater.inflate(R.layout.fragment_user_account, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays hidden until getProfile gets a successful response, so the user never edits an
        // unfilled form; a failed or unsuccessful fetch leaves it hidden.
        rootLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        getProfile();
        // Fills the display name with fixed text so its @NotEmpty check passes for job seekers,
        // until showUserProfile overwrites it with the server value; on update job seekers send ""
        // here instead, which getStringRequestBody drops.
        if(userPreferences.isJobSeeker()) {
            displayNameTextView.setText("JobSeeker");
        }

    }

    private void getProfile(){
        // The spinner is stopped by doOnCompleted after a response, or by the error callback on
        // failure.
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();

        // The subscription is kept in mSubscriptionList and tied to the fragment lifecycle; the
        // request runs on a new thread and results are handled on the main thread, where views may
        // be touched.
        mSubscriptionList.add(apiClient.getProfile("YOUR_API_KEY", 5, accessToken)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if(response.isSuccess()) {
                        showUserProfile(response.getData());
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                    handleErrorResponse(e);
                    swipeRefreshLayout.setRefreshing(false);
                })
        );
    }

    private void showUserProfile(UserProfile userProfile){
        nameTextView.setText(userProfile.getName());
        emailTextView.setText(userProfile.getEmail());

        // Gender "1" checks male and "0" checks female; any other value leaves both buttons as
        // they were.
        if(userProfile.getGender() != null){
            if(userProfile.getGender().equals("1")){
                maleRadioButton.setChecked(true);
            }else if(userProfile.getGender().equals("0")){
                femaleRadioButton.setChecked(true);
            }
        }

        dateOfBirth = userProfile.getDateOfBirth();
        // Parses the server form and redisplays it, e.g. "05/03/1990" shows as "05 Mar 1990" in an
        // English locale; a parse failure is only logged, yet dateOfBirth still keeps the raw
        // string that will be sent.
        if (dateOfBirth != null && !dateOfBirth.equals("")) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdfServer = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            try {
                calendar.setTime(sdfServer.parse(dateOfBirth));
                dateOfBirthTextView.setText(sdfDisplay.format(calendar.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Glide.with(this)
                .load(userProfile.getAvatarImage())
                .into(userPhotoImageView);

        displayNameTextView.setText(userProfile.getDisplayName());
        // Email can be edited only while it is unverified.
        emailTextView.setEnabled(!userProfile.isEmailVerified());
    }

    private RequestBody getPhotoRequestBody() {
        if (photoFile == null) {
            // No new photo was chosen
            return null;
        }

        return RequestBody.create(IMAGE_MIME, photoFile);
    }

    /**
     * Null or empty input yields null rather than an empty body, so a blank password, no gender or
     * a job seeker's display name produce no value.
     */
    public RequestBody getStringRequestBody(String param) {
        if (TextUtils.isEmpty(param)) return null;
        return RequestBody.create(TEXT_MIME, param);
    }

    @OnClick(R.id.updateButton)
    protected void updateButtonClick(View v){
        // Clears earlier messages first so only this attempt's failures are shown.
        hideErrors();

        // Replaces any listener from a previous click; validate() then calls exactly one of its
        // two callbacks.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                progressDialog.show();

                // Stays null when neither button is checked.
                String gender = null;
                if(maleRadioButton.isChecked()){
                    gender = "1";
                }else if(femaleRadioButton.isChecked()){
                    gender = "0";
                }

                // Arguments are positional and must match updateProfile's parameter order; the
                // date comes from dateOfBirth, not the text view, so it is in server form.
                apiClient.updateProfile(getStringRequestBody("YOUR_API_KEY"),
                        getStringRequestBody(String.valueOf(5)),
                        getStringRequestBody(userPreferences.restoreAccessToken()),
                        getStringRequestBody(nameTextView.getText().toString()),
                        getStringRequestBody(userPreferences.isJobSeeker() ? "" : displayNameTextView.getText().toString()),
                        getStringRequestBody(emailTextView.getText().toString()),
                        getStringRequestBody(passwordTextView.getText().toString()),
                        getStringRequestBody(dateOfBirth),
                        getStringRequestBody(gender),
                        getPhotoRequestBody(),
                        getStringRequestBody(userPreferences.restoreFCMToken()),
                        getStringRequestBody("2.0.1"),
                        getStringRequestBody(deleteAvatar))
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(progressDialog::dismiss)
                        .subscribe(response -> {
                            // A false success flag passes the response itself to
                            // handleErrorResponse; a request error passes the throwable instead.
                            if (response.getSuccess()) {
                                showMessageOK(getResources().getString(R.string.profile_update_successful), null);
                            } else {
                                handleErrorResponse(response);
                            }
                        }, e -> handleErrorResponse(e));
            }


            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // getCollatedErrorMessage joins every rule that failed for a view, e.g. an empty
                // email breaks both @NotEmpty and @Email; failures on views that are not EditTexts
                // are skipped.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getActivity());
                    // Display error messages ;)
                    if (view instanceof EditText) {
                        setError(view, message);
                    }
                }
            }
        });

        validator.validate();


    }

    private void setError(View view, String message) {
        // Either the EditText id or its layout id maps to the same error label; any other id is
        // ignored.
        if ((view.getId() == R.id.emailTextView) || (view.getId() == R.id.emailLayout)) {
            displayError(message, emailError, emailTextView);
        } else if ((view.getId() == R.id.nameTextView) || (view.getId() == R.id.nameLayout)) {
            displayError(message, nameError, nameTextView);
        } else if ((view.getId() == R.id.passwordTextView) || (view.getId() == R.id.passwordLayout)) {
            displayError(message, passwordError, passwordTextView);
        } else if ((view.getId() == R.id.dateOfBirthTextView) || (view.getId() == R.id.dateOfBirthLayout)) {
            displayError(message, dateOfBirthError, dateOfBirthTextView);
        } else if ((view.getId() == R.id.displayNameTextView) || (view.getId() == R.id.displayNameLayout)) {
            displayError(message, displayNameError, displayNameTextView);
        }
    }

    private void displayError(String message, TextView errorTextView, EditText errorEditTextView) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        // SRC_IN recolours the field's background drawable with the error colour; fields without a
        // background are skipped.
        if (errorEditTextView.getBackground() != null) {
            errorEditTextView.getBackground().setColorFilter(
                    getResources().getColor(R.color.errorText),
                    PorterDuff.Mode.SRC_IN
            );
        }
    }

    private void hideErrors() {
        nameError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
        dateOfBirthError.setVisibility(View.GONE);
        displayNameError.setVisibility(View.GONE);
    }

    @OnClick(R.id.dateOfBirthTextView)
    protected void dateOfBirthTextViewClick(){
        showDatePicker();
    }

    @OnClick(R.id.cameraImageButton)
    protected void onCameraImageButtonClick() {
        showOptionDialog();
    }

    private void showOptionDialog(){
        // The dialog and its three listeners are built only once; later calls just show it again,
        // and each listener dismisses it before acting.
        if (optionDialog == null) {
            TextView view;
            optionDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.profile_changes)
                    .customView(R.layout.view_add_avatar, true)
                    .negativeText(R.string.cancel)
                    .show();
            view = optionDialog.getCustomView().findViewById(R.id.takePhotoLink);
            view.setOnClickListener(v -> {
                optionDialog.dismiss();
                try {
                    // photoFile is assigned before the camera starts so onActivityResult can load
                    // it; if creation fails the error is only logged and no camera is started.
                    photoFile = createImageFile();
                    chooseFromCamera(photoFile, REQUEST_IMAGE_CAPTURE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            view = optionDialog.getCustomView().findViewById(R.id.pickPhotoLink);
            view.setOnClickListener(v -> {
                optionDialog.dismiss();
                chooseFromLibrary(TAKE_IMAGE_FROM_GALLERY, false);
            });
            view = optionDialog.getCustomView().findViewById(R.id.deletePhotoLink);
            view.setOnClickListener(v -> {
                optionDialog.dismiss();
                Glide.with(this)
                        .load(R.drawable.ic_user_placeholder)
                        .into(userPhotoImageView);
                // Only the preview and the flag change here; photoFile is left as it is.
                deleteAvatar = "1";
            });
        } else{
            optionDialog.show();
        }
    }

    public void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdfServer = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // Starts the picker at the displayed date, parsed with the display format; empty or
        // unparsable text leaves it at today.
        if (dateOfBirthTextView != null && !dateOfBirthTextView.getText().toString().equals("")) {
            try {
                myCalendar.setTime(sdfDisplay.parse(dateOfBirthTextView.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The Holo theme wrapper gives the dialog its Holo look.
        Context wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        DatePickerDialog dialog = new FixedHoloDatePickerDialog(
                wrapper,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is 0-based like Calendar's, so picking 5 March 1990
                    // stores "05/03/1990" in dateOfBirth and shows "05 Mar 1990".
                    myCalendar.set(year, monthOfYear, dayOfMonth);
                    dateOfBirth = sdfServer.format(myCalendar.getTime());
                    dateOfBirthTextView.setText(sdfDisplay.format(myCalendar.getTime()));
                },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );
        // Only the dialog's buttons can close it, not a touch outside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        getPsychicActivity().hideKeyBoard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera wrote into the photoFile created in showOptionDialog; it is previewed at once
        // and then sent to the cropper.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                Glide.with(this)
                        .load(photoFile)
                        .into(userPhotoImageView);
                deleteAvatar = "0";
                // Crop it
                CropImage.activity(Uri.fromFile(photoFile))
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setAspectRatio(1, 1)
                        .start(getActivity(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The gallery Uri is turned into a file path so the cropper can get a file Uri and the
            // file can be uploaded; any exception here is only logged.
            if (requestCode == TAKE_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK && data.getData() != null){
                Uri filePath = data.getData();

                photoFile = new File(getRealPathFromURI(getActivity(), filePath));
                Glide.with(this)
                        .load(filePath)
                        .into(userPhotoImageView);
                deleteAvatar = "0";

                // Crop it
                CropImage.activity(Uri.fromFile(photoFile))
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setAspectRatio(1, 1)
                        .start(getActivity(), this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // On success the cropped file replaces photoFile; on any other result photoFile keeps the
        // uncropped image.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                photoFile = new File(resultUri.getPath());
                Glide.with(this)
                        .load(photoFile)
                        .into(userPhotoImageView);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The option dialog is reopened after the gallery permission request returns, whatever was
        // granted.
        if (requestCode == REQUEST_GALLERY_PERMISSION){
            showOptionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume so the title is restored when this fragment comes back to the front.
        getActivity().setTitle(R.string.my_profile);
    }
}
