/*
 * Lets a job seeker say whether they have work experience and, if so, attach sites, each with a
 * URL, a screenshot and an earning-proof picture, then upload them. getProfile loads the saved
 * application, and handleResponse sets the radio buttons, the read-only state and the proof list,
 * which initVerticalStepperForm turns into one stepper step per entry. onStepOpening binds the
 * opened step's views and records currentStep, which the text watcher and onActivityResult use to
 * pick the list entry they update. saveButtonClick validates the entries, then
 * performSaveWorkExperience uploads them one request at a time in list order.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.JobApplication;
import com.solvarex.psychicsutra.api.model.WorkExperienceProof;
import com.google.common.base.Strings;

import org.apache.commons.validator.routines.UrlValidator;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;
import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own stepper listener: the stepper calls createStepContentView to build each step's
 * view and onStepOpening when a step opens.
 */
public class JobSeekerWorkExperienceFragment extends BaseFragment implements VerticalStepperForm {

    public static final String TAG = "JobSeekerWorkExperienceFragment";
    /**
     * Tag values put on the two camera buttons of each step, then compared against selectImageType
     * in the dialog and in onActivityResult.
     */
    private static final String SELECT_SCREENSHOT = "screenshot";
    private static final String SELECT_EARNING_PROOF = "earning_proof";
    protected JobApplication jobApplication;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.verticalStepperForm)
    protected VerticalStepperFormLayout verticalStepperForm;

    @BindView(R.id.workExperienceRadioGroup)
    protected RadioGroup workExperienceRadioGroup;
    @BindView(R.id.yesRadioButton)
    protected RadioButton yesRadioButton;
    @BindView(R.id.noRadioButton)
    protected RadioButton noRadioButton;

    @BindView(R.id.addSiteButton)
    protected Button addSiteButton;

    @BindView(R.id.formLayout)
    protected RelativeLayout formLayout;

    @BindView(R.id.rootLayout)
    protected RelativeLayout rootLayout;

    @BindView(R.id.saveButton)
    protected Button saveButton;

    /**
     * Index into workExperienceProofList of the step that opened last. Camera, gallery and text
     * results are written to the entry at this index.
     */
    private int currentStep;
    /**
     * Built lazily by showOptionDialog and set back to null in onDestroyView.
     */
    private MaterialDialog optionDialog;
    /**
     * Last picked or captured files. The camera path creates the file before launching, and
     * onActivityResult copies the field into the current entry.
     */
    private File screenshotFile = null;
    private File earningProofFile = null;
    /**
     * Either SELECT_SCREENSHOT or SELECT_EARNING_PROOF, taken from the tag of the tapped button.
     * It stays null until an image button is tapped, so onActivityResult must not run with request
     * code REQUEST_IMAGE_CAPTURE or TAKE_IMAGE_FROM_GALLERY before that.
     */
    private String selectImageType;
    /**
     * These point at the views of whichever step opened last, because onStepOpening rebinds them
     * each time.
     */
    private ImageView screenshotImageView;
    private ImageView earningProofImageView;
    private EditText siteNameEditText;
    /**
     * Backs the stepper: entry i is shown as step i, titled "Site i+1". handleResponse replaces it
     * with the server's list.
     */
    private List<WorkExperienceProof> workExperienceProofList = new ArrayList<>();
    private boolean isSetState = false;


    public static JobSeekerWorkExperienceFragment newInstance() {
        return new JobSeekerWorkExperienceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields, including the proof list and picked files, survive activity
        // recreation such as a rotation.
        setRetainInstance(true);
        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_seeker_work_experience, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays hidden until a successful load in getProfile makes it visible, so no half-filled
        // form is shown.
        rootLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProfile();
            }
        });

        // INVISIBLE rather than GONE keeps the add button and form's layout space, so the screen
        // does not shift when the answer changes.
        workExperienceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (yesRadioButton.isChecked()) {
                    addSiteButton.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.VISIBLE);
                } else {
                    addSiteButton.setVisibility(View.INVISIBLE);
                    formLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Initial load. Pull-to-refresh runs the same call again, and the result rebuilds the form
        // from the server data.
        getProfile();
    }

    private void getProfile() {
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        // The request runs on a new thread and results arrive on the main thread. doOnCompleted
        // stops the spinner on success, and the error handler stops it too, since completion does
        // not fire after an error.
        Subscription subscription = apiClient.myJobApplication("YOUR_CONSUMER_KEY", 5, accessToken)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false)).subscribe(response -> {
                    // A response that is not a success stops the spinner but leaves the root
                    // hidden and shows nothing.
                    if (response.isSuccess()) {
                        handleResponse(response.getData());
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(error);
                });
        mSubscriptionList.add(subscription);
    }

    private void handleResponse(JobApplication jobApplication) {
        this.jobApplication = jobApplication;
        // Both are hidden first, so a work-experience value other than 0 or 1 leaves them hidden
        // with neither radio checked.
        addSiteButton.setVisibility(View.INVISIBLE);
        formLayout.setVisibility(View.INVISIBLE);
        isSetState = true;
        if (jobApplication.getWorkExperience() == 0) {
            // Checking a radio fires the group listener, which sets the same visibility again.
            noRadioButton.setChecked(true);
        } else if (jobApplication.getWorkExperience() == 1) {
            yesRadioButton.setChecked(true);
            addSiteButton.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.VISIBLE);
        }
        // When read-only, the answer is locked and the add button removed. The else branch
        // re-enables the radios but leaves the add button as set above.
        if (this.jobApplication.isReadOnly()) {
            addSiteButton.setVisibility(View.GONE);
            workExperienceRadioGroup.setEnabled(false);
            yesRadioButton.setEnabled(false);
            noRadioButton.setEnabled(false);
        } else {
            yesRadioButton.setEnabled(true);
            noRadioButton.setEnabled(true);
        }

        // The server's list is used directly, and an empty one gets a blank entry, so the stepper
        // always has at least one step and index 0 is valid for saving.
        workExperienceProofList = jobApplication.getWorkExperienceProofs();
        if (workExperienceProofList.size() == 0) {
            workExperienceProofList.add(new WorkExperienceProof());
        }
        // Rebuilt on each load, so a refresh discards unsaved edits and picks in favour of the
        // server's entries.
        initVerticalStepperForm();
        isSetState = false;
    }

    @OnClick(R.id.addSiteButton)
    protected void addSiteButtonClick() {
        // Example: with 4 entries a fifth is added, steps become "Site 1" to "Site 5", and step
        // index 4 opens. With 5 entries the tap does nothing.
        if (workExperienceProofList.size() < 5) {
            workExperienceProofList.add(new WorkExperienceProof());
            // The stepper takes its step titles when it is built, so adding an entry means
            // building it again.
            initVerticalStepperForm();
            verticalStepperForm.goToStep(workExperienceProofList.size() - 1, false);
        }
    }

    @OnClick(R.id.saveButton)
    protected void saveButtonClick() {
        String message = "";
        boolean isValid = true;
        // With Yes, each entry in order needs a non-empty URL that UrlValidator accepts. The first
        // entry that fails is opened and the loop stops. For example, "example.com" without a
        // scheme such as http fails.
        if (yesRadioButton.isChecked()) {
            for (int i = 0; i < workExperienceProofList.size(); i++) {
                WorkExperienceProof workExperienceProof = workExperienceProofList.get(i);
                if (Strings.isNullOrEmpty(workExperienceProof.getAppNameUrl())) {
                    verticalStepperForm.goToStep(i, false);
                    message = getString(R.string.site_app_name) + " is required";
                    isValid = false;
                    break;
                } else if (!UrlValidator.getInstance().isValid(workExperienceProof.getAppNameUrl())) {
                    verticalStepperForm.goToStep(i, false);
                    message = getString(R.string.site_app_name) + " is invalid";
                    isValid = false;
                    break;
                }
            }
        } else {
            // Yes is unchecked in this branch, so only the No radio decides whether an answer was
            // given.
            if (yesRadioButton.isChecked() || noRadioButton.isChecked()) {
            } else {
                isValid = false;
                message = "Please select an option from the above question";
            }
        }
        if (isValid) {
            // Uploading starts at index 0 even when No is chosen. The flag then sent is "0" and
            // the entries still go out.
            performSaveWorkExperience(0);
        } else {
            showMessageOK(message, null);
        }
    }

    private void initVerticalStepperForm() {
        // One title per entry, numbered from 1.
        String[] steps = new String[workExperienceProofList.size()];
        for (int i = 0; i < workExperienceProofList.size(); i++) {
            steps[i] = "Site " + (i + 1);
        }

        int color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int colorDark = ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);
        // Bottom navigation, the confirmation step and the default next button are all off, so
        // steps change through goToStep calls in this class.
        VerticalStepperFormLayout.Builder.newInstance(verticalStepperForm, steps, this, getActivity())
                .primaryColor(color)
                .primaryDarkColor(colorDark)
                .displayBottomNavigation(false)
                .stepTitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorTitle))
                .stepSubtitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary))
                .confirmationStepEnabled(false)
                .defaultNextButtonEnabled(false)
                .init();
    }

    /**
     * Shared by both camera buttons of every step. The view's tag says which picture is wanted.
     * Taps do nothing before an application has loaded or when it is read-only.
     */
    View.OnClickListener selectImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (jobApplication != null && !jobApplication.isReadOnly()) {
                selectImageType = v.getTag().toString();
                showOptionDialog();
            }
        }
    };

    /**
     * The dialog is built once for each view and then reused. Its click listeners read
     * selectImageType at click time, so they always use the latest choice.
     */
    private void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.upload_attachment)
                    .customView(R.layout.view_add_avatar, true)
                    .negativeText(R.string.cancel)
                    .show();

            // Listeners are attached only when the dialog is built. The reuse branch just shows it
            // again.
            TextView takePhotoTextView = optionDialog.getCustomView().findViewById(R.id.takePhotoLink);
            takePhotoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionDialog.dismiss();
                    try {
                        // Each capture gets a new file from createImageFile. If that throws, the
                        // error is logged and no camera is launched.
                        if (selectImageType.equals(SELECT_SCREENSHOT)) {
                            screenshotFile = createImageFile();
                            // REQUEST_IMAGE_CAPTURE marks a camera capture. onActivityResult
                            // matches this same code.
                            chooseFromCamera(screenshotFile, REQUEST_IMAGE_CAPTURE);
                        } else if (selectImageType.equals(SELECT_EARNING_PROOF)) {
                            earningProofFile = createImageFile();
                            chooseFromCamera(earningProofFile, REQUEST_IMAGE_CAPTURE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            TextView chooseLibraryTextView = optionDialog.getCustomView().findViewById(R.id.pickPhotoLink);
            chooseLibraryTextView.setOnClickListener(view -> {
                optionDialog.dismiss();
                // TAKE_IMAGE_FROM_GALLERY marks a library pick. onActivityResult reads the chosen
                // URI from the result data.
                chooseFromLibrary(TAKE_IMAGE_FROM_GALLERY, false);
            });

            TextView clearImageTextView = optionDialog.getCustomView().findViewById(R.id.deletePhotoLink);
            // Removing a picture is not offered, so the clear option is hidden.
            clearImageTextView.setVisibility(View.GONE);
        } else {
            optionDialog.show();
        }
    }

    /**
     * Uploads the proof at position as a multipart request. The MIME type is guessed from the file
     * extension, and a picture whose extension gives none is sent as a JPEG. On success it recurses
     * to position + 1. After the last one it dismisses the progress dialog and shows the server
     * message. A refusal or an error dismisses it and shows why.
     */
    private void performSaveWorkExperience(int position) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // position must index the list. The recursion only moves forward while position + 1 is
        // still in range.
        WorkExperienceProof workExperienceProof = workExperienceProofList.get(position);
        // Stays null when the entry has no local file, as for entries loaded from the server with
        // only remote images.
        MultipartBody.Part screenshotPart = null;
        if (workExperienceProof.getScreenshotFile() != null) {
            String extensionScreenshot = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(workExperienceProof.getScreenshotFile()).toString()).toLowerCase(Locale.ROOT);
            String mimeTypeScreenshot = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionScreenshot);
            RequestBody requestFileScreenshot = RequestBody.create(mimeTypeScreenshot == null ? IMAGE_MIME : MediaType.parse(mimeTypeScreenshot), workExperienceProof.getScreenshotFile());
            screenshotPart = MultipartBody.Part.createFormData("profile_screenshot_file", workExperienceProof.getScreenshotFile().getName(), requestFileScreenshot);
        }

        MultipartBody.Part earningProofPart = null;
        if (workExperienceProof.getEarningProofFile() != null) {
            String extensionEarningProof = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(workExperienceProof.getEarningProofFile()).toString()).toLowerCase(Locale.ROOT);
            String mimeTypeEarningProof = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionEarningProof);
            RequestBody requestFileEarningProof = RequestBody.create(mimeTypeEarningProof == null ? IMAGE_MIME : MediaType.parse(mimeTypeEarningProof), workExperienceProof.getEarningProofFile());
            earningProofPart = MultipartBody.Part.createFormData("earning_proof_file", workExperienceProof.getEarningProofFile().getName(), requestFileEarningProof);
        }

        // Sends the text fields (consumer key, the number 5, access token, the "1" or "0" flag
        // from the Yes radio, the proof id and the URL) plus up to two file parts. A null URL is
        // sent as the text "null", because String.valueOf turns null into that word.
        Subscription subscription = apiClient.saveWorkExperienceForJobApplication(
                RequestBody.create(TEXT_MIME, "YOUR_CONSUMER_KEY"),
                RequestBody.create(TEXT_MIME, String.valueOf(5)),
                RequestBody.create(TEXT_MIME, userPreferences.restoreAccessToken()),
                RequestBody.create(TEXT_MIME, yesRadioButton.isChecked() ? "1" : "0"),
                RequestBody.create(TEXT_MIME, String.valueOf(workExperienceProof.getWorkExperienceProofId())),
                screenshotPart,
                earningProofPart,
                RequestBody.create(TEXT_MIME, String.valueOf(workExperienceProof.getAppNameUrl()))
        ).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (response.isSuccess()) {
                        // Example with 3 entries: success at 0 sends 1, success at 1 sends 2, and
                        // success at 2 dismisses the dialog and shows the last response's message.
                        // A failure at any step stops the chain, and earlier requests are neither
                        // repeated nor undone here.
                        if (position < workExperienceProofList.size() - 1) {
                            performSaveWorkExperience(position + 1);
                        } else {
                            if (position == workExperienceProofList.size() - 1) {
                                progressDialog.dismiss();
                                showMessageOK(response.getMessage(), null);
                            }
                        }
                    } else {
                        // The server refused this entry, so no later entries are sent.
                        progressDialog.dismiss();
                        handleErrorResponse(response);
                    }
                }, error -> {
                    progressDialog.dismiss();
                    handleErrorResponse(error);
                });
        mSubscriptionList.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained fragment outlives its activity, so the option dialog is built again for the
        // next one.
        optionDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results below assume selectImageType was set by the tap that opened the chooser.
        super.onActivityResult(requestCode, resultCode, data);

        // The capture file already exists from the dialog, so it is shown and stored in the
        // current entry. A cancelled capture leaves the entry unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (selectImageType.equals(SELECT_SCREENSHOT)) {
                Glide.with(this).load(screenshotFile).into(screenshotImageView);
                workExperienceProofList.get(currentStep).setScreenshotFile(screenshotFile);
            } else if (selectImageType.equals(SELECT_EARNING_PROOF)) {
                Glide.with(this).load(earningProofFile).into(earningProofImageView);
                workExperienceProofList.get(currentStep).setEarningProofFile(earningProofFile);
            }
        }
        try {

            // The gallery URI is resolved to a file path. Any exception in this block, including a
            // failed lookup, is logged and leaves the entry unchanged.
            if (requestCode == TAKE_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
                if (data.getData() != null) {
                    Uri fileUri = data.getData();
                    // The picked file goes into the entry at currentStep, the step open when the
                    // result arrives.
                    if (selectImageType.equals(SELECT_SCREENSHOT)) {
                        screenshotFile = new File(getRealPathFromURI(getActivity(), fileUri));
                        workExperienceProofList.get(currentStep).setScreenshotFile(screenshotFile);
                        Glide.with(this).load(screenshotFile).into(screenshotImageView);
                    } else if (selectImageType.equals(SELECT_EARNING_PROOF)) {
                        earningProofFile = new File(getRealPathFromURI(getActivity(), fileUri));
                        workExperienceProofList.get(currentStep).setEarningProofFile(earningProofFile);
                        Glide.with(this).load(earningProofFile).into(earningProofImageView);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_GALLERY_PERMISSION reopens the chooser after a permission answer, whether or not
        // permission was granted.
        if (requestCode == REQUEST_GALLERY_PERMISSION) {
            // The chooser is shown again for any answer to this request, granted or not.
            showOptionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.job_app);
    }

    @Override
    public View createStepContentView(int stepNumber) {
        // Each step gets its own fresh proof view, inflated without a parent so the stepper can
        // attach it.
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.view_upload_work_experience_proof, null, false);
    }

    @Override
    public void onStepOpening(int stepNumber) {
        // Recorded first, because everything below and the watcher's writes use it as the list
        // index.
        currentStep = stepNumber;
        View view = verticalStepperForm.getContentView(stepNumber);
        screenshotImageView = view.findViewById(R.id.photoImageView1);
        earningProofImageView = view.findViewById(R.id.photoImageView2);
        siteNameEditText = view.findViewById(R.id.appNameTextView);
        // Each opening adds a watcher. Every edit stores the text into the entry at currentStep as
        // it stands when the text changes.
        siteNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                workExperienceProofList.get(currentStep).setAppNameUrl(s.toString());
            }
        });
        RelativeLayout cameraButton1 = view.findViewById(R.id.cameraImageButton1);
        RelativeLayout cameraButton2 = view.findViewById(R.id.cameraImageButton2);
        // Tags set here tell selectImageListener which picture this button is for.
        cameraButton1.setTag(SELECT_SCREENSHOT);
        cameraButton1.setOnClickListener(selectImageListener);

        cameraButton2.setTag(SELECT_EARNING_PROOF);
        cameraButton2.setOnClickListener(selectImageListener);

        // Read-only hides picture buttons, save and add, and locks the URL field. The else branch
        // re-enables the field but does not show the hidden buttons again.
        if (jobApplication != null && jobApplication.isReadOnly()) {
            cameraButton1.setVisibility(View.GONE);
            cameraButton2.setVisibility(View.GONE);
            siteNameEditText.setEnabled(false);
            saveButton.setVisibility(View.GONE);
            addSiteButton.setVisibility(View.GONE);
        } else {
            siteNameEditText.setEnabled(true);
        }

        WorkExperienceProof workExperienceProof = workExperienceProofList.get(currentStep);
        // Setting the text fires the watcher, which writes the same value back into the entry.
        siteNameEditText.setText(workExperienceProof.getAppNameUrl());
        // A locally picked file takes priority over the server's image URL. With neither, the
        // image view keeps whatever it showed before.
        if (workExperienceProof.getScreenshotFile() != null) {
            Glide.with(this).load(workExperienceProof.getScreenshotFile()).into(screenshotImageView);
        } else if (!Strings.isNullOrEmpty(workExperienceProof.getProfileScreenshot())) {
            Glide.with(this).load(workExperienceProof.getProfileScreenshot()).into(screenshotImageView);
        }
        if (workExperienceProof.getEarningProofFile() != null) {
            Glide.with(this).load(workExperienceProof.getEarningProofFile()).into(earningProofImageView);
        } else if (!Strings.isNullOrEmpty(workExperienceProof.getEarningProof())) {
            Glide.with(this).load(workExperienceProof.getEarningProof()).into(earningProofImageView);
        }
        // Each step is marked completed when it opens, so the stepper treats any visited step as
        // done.
        verticalStepperForm.setStepAsCompleted(currentStep);
    }

    @Override
    public void sendData() {

    }
}
