/*
 * Runs a three-step form in which a job applicant uploads a portrait, a photo ID and an address
 * document, and shows each step's current image. getProfile loads the application from the server,
 * and handleResponse puts its document links into the step image views. createStepContentView
 * builds those views and also loads any links already known, so whichever of the two runs second
 * fills in the images. Tapping a step's camera button records currentStep, checks storage and
 * camera permissions, then opens a dialog to take or pick a picture. onActivityResult shows the
 * picture and performUploadDocument sends it, tagged with that step's document type. A read-only
 * application hides the camera buttons and ignores their taps.
 */
package com.solvarex.psychicsutra.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.JobApplication;
import com.solvarex.psychicsutra.api.response.JobApplicationResponse;
import com.google.common.base.Strings;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;
import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobSeekerIDAddressVerificationFragment extends BaseFragment implements VerticalStepperForm {

    public static final String TAG = JobSeekerIDAddressVerificationFragment.class.getSimpleName();

    @BindView(R.id.verticalStepperForm)
    protected VerticalStepperFormLayout verticalStepperForm;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rootLayout)
    protected RelativeLayout rootLayout;

    /**
     * Created on first use by showOptionDialog and reused until onDestroyView clears it.
     */
    MaterialDialog optionDialog;
    /**
     * Last application loaded from the server. It stays null until the first successful response,
     * so click handlers and onStepOpening check for null before reading it.
     */
    protected JobApplication jobApplication;
    /**
     * Image views for steps 1, 0 and 2 in that order. Each is assigned when createStepContentView
     * builds its step, and stays null until then.
     */
    protected ImageView photoImageView;
    protected ImageView avatarImageView;
    protected ImageView addressImageView;

    public static JobSeekerIDAddressVerificationFragment newInstance() {
        return new JobSeekerIDAddressVerificationFragment();
    }


    /**
     * The picture to upload. It is set before the camera is launched or when a gallery result
     * arrives, and performUploadDocument reads it.
     */
    private File photoFile = null;
    // Step whose camera button was tapped last; selects the document type to upload
    int currentStep = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps jobApplication, photoFile and currentStep when the activity is
        // recreated, for example after the camera returns.
        setRetainInstance(true);
        // A builder with no detect calls gives a VM policy with no checks enabled, and setVmPolicy
        // replaces the policy for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_seeker_id_address_verification, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The form stays hidden until a successful profile response makes it visible in
        // getProfile.
        rootLayout.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setOnRefreshListener(() -> getProfile());

        // getProfile also runs from onResume, so a first display sends two requests.
        getProfile();

        // Step titles and subtitles
        String[] stepTitles = {getString(R.string.your_photo), getString(R.string.photo_id), getString(R.string.upload_address)};
        // Both arrays are in step order. Three titles mean steps 0 to 2, the range every switch on
        // a step number in this class handles.
        String[] stepSubtitles = {getString(R.string.your_photo_hint), getString(R.string.photo_id_hint), getString(R.string.upload_address_hint)};

        int colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        // With bottom navigation and the default next button turned off, the form advances when a
        // successful upload calls goToNextStep.
        int colorPrimaryDark = ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);

        // Finally, we create the form builder:
        VerticalStepperFormLayout.Builder.newInstance(verticalStepperForm, stepTitles, this, getActivity())
                .primaryColor(colorPrimary)
                .primaryDarkColor(colorPrimaryDark)
                .displayBottomNavigation(false)
                .stepsSubtitles(stepSubtitles)
                .stepTitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorTitle))
                .stepSubtitleTextColor(ContextCompat.getColor(getActivity(), R.color.textColorPrimary))
                .confirmationStepEnabled(false)
                .defaultNextButtonEnabled(false)
                .init();
    }

    /**
     * Reloads the application and shows the refresh spinner while waiting. It is called from
     * onViewCreated, from pull-to-refresh and from onResume.
     */
    private void getProfile() {
        swipeRefreshLayout.setRefreshing(true);

        String accessToken = userPreferences.restoreAccessToken();
        // bindToLifecycle ends the request with the fragment's lifecycle. The work runs on a new
        // thread, and the result is delivered on the main thread so that views can be touched.
        Subscription subscription = apiClient.myJobApplication("YOUR_API_KEY", 5, accessToken)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe((JobApplicationResponse jobApplicationResponse) -> {
                    // A response that is not a success leaves jobApplication unchanged and the
                    // form hidden.
                    if (jobApplicationResponse.isSuccess()) {
                        handleResponse(jobApplicationResponse.getData());
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // doOnCompleted does not run when there is an error, so the spinner is stopped
                    // here.
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(throwable);
                });

        // Stored in mSubscriptionList together with the fragment's other subscriptions.
        mSubscriptionList.add(subscription);
    }

    /**
     * An image is loaded, and its step marked complete, only when that step's view already exists
     * and the link is not empty. Otherwise createStepContentView and onStepOpening do the same
     * work later.
     */
    private void handleResponse(JobApplication jobApplication) {
        this.jobApplication = jobApplication;

        if (avatarImageView != null && !Strings.isNullOrEmpty(jobApplication.getAvatar())) {
            Glide.with(this)
                    .load(this.jobApplication.getAvatar())
                    .into(avatarImageView);
            verticalStepperForm.setStepAsCompleted(0);
        }

        if (photoImageView != null && !Strings.isNullOrEmpty(this.jobApplication.getPhotoId())) {
            Glide.with(this)
                    .load(this.jobApplication.getPhotoId())
                    .into(photoImageView);
            verticalStepperForm.setStepAsCompleted(1);
        }

        if (addressImageView != null && !Strings.isNullOrEmpty(this.jobApplication.getAddressDocument())) {
            Glide.with(this)
                    .load(this.jobApplication.getAddressDocument())
                    .into(addressImageView);
            verticalStepperForm.setStepAsCompleted(2);
        }

        // Only step 0's camera button is updated here. The other steps set theirs in
        // onStepOpening. The form was initialized in onViewCreated, before any response could
        // arrive.
        View view = verticalStepperForm.getContentView(0);
        RelativeLayout cameraImageButton = view.findViewById(R.id.cameraImageButton);
        if(this.jobApplication.isReadOnly()) {
            cameraImageButton.setVisibility(View.GONE);
        } else {
            cameraImageButton.setVisibility(View.VISIBLE);
        }
    }

    private void showOptionDialog() {
        // The dialog is built once for each view and shown again later. Its click listeners read
        // currentStep when they fire, so reusing it across steps still uploads to the right step.
        if (optionDialog == null) {
            optionDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.upload_attachment)
                    .customView(R.layout.view_add_avatar, true)
                    .negativeText(R.string.cancel)
                    .show();

            TextView takePhotoLink = optionDialog.getCustomView().findViewById(R.id.takePhotoLink);
            takePhotoLink.setOnClickListener(v -> {
                optionDialog.dismiss();
                try {
                    // If creating the file throws, the camera is not launched, photoFile keeps its
                    // old value and only the stack trace is printed.
                    photoFile = createImageFile();
                    // REQUEST_IMAGE_CAPTURE must match the camera branch in onActivityResult.
                    // photoFile must be assigned before launching, because the result reads it.
                    chooseFromCamera(photoFile, REQUEST_IMAGE_CAPTURE);
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
            });

            TextView pickPhotoLink = optionDialog.getCustomView().findViewById(R.id.pickPhotoLink);
            pickPhotoLink.setOnClickListener(v -> {
                optionDialog.dismiss();
                // TAKE_IMAGE_FROM_GALLERY must match the gallery branch in onActivityResult.
                chooseFromLibrary(TAKE_IMAGE_FROM_GALLERY, false);
            });

            TextView deletePhotoLink = optionDialog.getCustomView().findViewById(R.id.deletePhotoLink);
            // This dialog offers no delete option, so the link in the shared layout is hidden.
            deletePhotoLink.setVisibility(View.GONE);
        } else {
            optionDialog.show();
        }
    }

    /**
     * Sends photoFile as the document for currentStep, so both must be set first. Both result
     * branches of onActivityResult do this before calling it.
     */
    private void performUploadDocument() {
        progressDialog.show();
        // The MIME type is taken from the file extension. For example, a file named scan.JPG gives
        // "jpg" and then "image/jpeg"; a picture whose extension the lookup does not give is sent
        // as a JPEG.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(photoFile).toString()).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        RequestBody reqFile = RequestBody.create(mimeType == null ? IMAGE_MIME : MediaType.parse(mimeType), photoFile);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", photoFile.getName(), reqFile);

        // Maps the step to the server's document type. Step 1 gives "photo_id", for example.
        // currentStep only ever comes from a button tag between 0 and 2.
        String documentType = "";
        switch (currentStep) {
            case 0: {
                documentType = "avatar";
                break;
            }
            case 1: {
                documentType = "photo_id";
                break;
            }
            case 2: {
                documentType = "address_document";
                break;
            }
        }

        // Every field is a multipart part: the fixed key, 5, the stored token and the document
        // type as TEXT_MIME text, plus the file itself in the "file" part.
        Subscription subscription = apiClient.uploadDocumentForJobApplication (
                RequestBody.create(TEXT_MIME, "YOUR_API_KEY"),
                RequestBody.create(TEXT_MIME, String.valueOf(5)),
                RequestBody.create(TEXT_MIME, userPreferences.restoreAccessToken()),
                fileToUpload,
                RequestBody.create(TEXT_MIME, documentType))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(
                        response -> {
                            if (response.isSuccess()) {
                                // On success the step is marked complete and the form moves on.
                                // jobApplication itself is not refreshed until the next
                                // getProfile.
                                verticalStepperForm.setStepAsCompleted(currentStep);
                                verticalStepperForm.goToNextStep();
                            }
                        }
                        , throwable -> {
                            // The progress dialog is dismissed here because doOnCompleted does not
                            // run after an error.
                            progressDialog.dismiss();
                            handleErrorResponse(throwable);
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
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result itself is not read. The picture is in photoFile, which was set before
        // launch. It is shown in the image view for currentStep and then uploaded.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                switch (currentStep) {
                    case 0: {
                        if (avatarImageView != null) {
                            Glide.with(this)
                                    .load(photoFile)
                                    .into(avatarImageView);
                        }
                        break;
                    }
                    case 1: {
                        if (photoImageView != null) {
                            Glide.with(this)
                                    .load(photoFile)
                                    .into(photoImageView);
                        }
                        break;
                    }
                    case 2: {
                        if (addressImageView != null) {
                            Glide.with(this)
                                    .load(photoFile)
                                    .into(addressImageView);
                        }
                        break;
                    }
                }

                performUploadDocument();
            }catch (Exception excep) {
                excep.printStackTrace();
            }
        }
        try {
            // Cancelled results, or those with other request codes, fall through both branches and
            // change nothing.
            if (requestCode == TAKE_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
                // A gallery result without a data URI is ignored.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    // The URI is resolved to a file path because the upload needs a File. The
                    // preview below loads the URI directly.
                    String path = getRealPathFromURI(getActivity(), uri);
                    photoFile = new File(path);
                    switch (currentStep) {
                        case 0: {
                            if (avatarImageView != null) {
                                Glide.with(this)
                                        .load(uri)
                                        .into(avatarImageView);
                            }
                            break;
                        }
                        case 1: {
                            if (photoImageView != null) {
                                Glide.with(this)
                                        .load(uri)
                                        .into(photoImageView);
                            }
                            break;
                        }
                        case 2: {
                            if (addressImageView != null) {
                                Glide.with(this)
                                        .load(uri)
                                        .into(addressImageView);
                            }
                            break;
                        }
                    }
                    performUploadDocument();
                }
            }
        }catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Shows the options dialog after any result for REQUEST_PERMISSION, whether or not each
            // permission was granted.
            case REQUEST_PERMISSION: {
                // This switch has one case, so a missing break does nothing.
                showOptionDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title and reloads the application each time the fragment comes back, for
        // example after the camera or gallery returns.
        getActivity().setTitle(R.string.job_app);
        getProfile();
    }

    /**
     * Every step inflates the same layout, so each copy has its own photoImageView and
     * cameraImageButton. The image view is stored in the field for its step.
     */
    @Override
    public View createStepContentView(final int stepNumber) {
        LinearLayout stepContentLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_upload_photo, null, false);
        switch (stepNumber) {
            case 0: {
                avatarImageView = stepContentLayout.findViewById(R.id.photoImageView);
                if(jobApplication != null && !Strings.isNullOrEmpty(jobApplication.getAvatar())) {
                    Glide.with(this)
                            .load(this.jobApplication.getAvatar())
                            .into(avatarImageView);
                }

                break;
            }
            case 1: {
                photoImageView = stepContentLayout.findViewById(R.id.photoImageView);
                if(jobApplication != null && !Strings.isNullOrEmpty(jobApplication.getPhotoId())) {
                    Glide.with(this)
                            .load(this.jobApplication.getPhotoId())
                            .into(photoImageView);
                }

                break;
            }
            case 2: {
                addressImageView = stepContentLayout.findViewById(R.id.photoImageView);
                if(jobApplication != null && !Strings.isNullOrEmpty(this.jobApplication.getAddressDocument())) {
                    Glide.with(this)
                            .load(this.jobApplication.getAddressDocument())
                            .into(addressImageView);
                }
                break;
            }
        }

        RelativeLayout cameraImageButton = stepContentLayout.findViewById(R.id.cameraImageButton);
        // The tag records the step number, so the shared click listener knows which step was
        // tapped.
        cameraImageButton.setTag(stepNumber);
        cameraImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an application has loaded, and while it is read-only.
                if(jobApplication != null && !jobApplication.isReadOnly()) {
                    currentStep = (int) v.getTag();
                    // All three permissions must already be granted to open the dialog directly.
                    // If not, they are requested, and the dialog opens from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showOptionDialog();
                    } else {
                        // REQUEST_PERMISSION must match onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                        }, REQUEST_PERMISSION);
                    }
                }
            }
        });

        return stepContentLayout;
    }

    /**
     * Sets the opening step's camera button visibility and marks the step complete if its document
     * link is not empty. If jobApplication is still null, neither happens.
     */
    @Override
    public void onStepOpening(int stepNumber) {
        View view = verticalStepperForm.getContentView(stepNumber);
        RelativeLayout cameraImageButton = view.findViewById(R.id.cameraImageButton);

        if(jobApplication != null) {
            if (this.jobApplication.isReadOnly()) {
                cameraImageButton.setVisibility(View.GONE);
            } else {
                cameraImageButton.setVisibility(View.VISIBLE);
            }
        }

        switch (stepNumber) {
            case 0: {
                if(jobApplication != null && !Strings.isNullOrEmpty(jobApplication.getAvatar())) {
                    verticalStepperForm.setStepAsCompleted(0);
                }
                break;
            }
            case 1: {
                if(jobApplication != null && !Strings.isNullOrEmpty(jobApplication.getPhotoId())) {
                    verticalStepperForm.setStepAsCompleted(1);
                }
                break;
            }
            case 2: {
                if(jobApplication != null && !Strings.isNullOrEmpty(jobApplication.getAddressDocument())) {
                    verticalStepperForm.setStepAsCompleted(2);
                }
                break;
            }
        }

    }

    /**
     * Nothing is sent here. Each document is uploaded as soon as it is chosen, in
     * performUploadDocument.
     */
    @Override
    public void sendData() {

    }
}
