/*
 * Base fragment for the app's screens. In onCreate it receives UserPreferences, ApiClient and the
 * device id by injection, and it creates a non-cancelable progress dialog and a
 * CompositeSubscription that subclasses share. Subscriptions in the composite are cleared on every
 * pause, and the composite is closed for good on destroy. The other members are helpers called by
 * subclasses: alert dialogs, navigation through the hosting PsychicActivity, a status-driven start
 * of voice or video calls, tooltips, and image picking from the gallery or camera with runtime
 * permission checks.
 */
package com.solvarex.psychicsutra.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.CallActivity;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.fragments.dialogs.TransparentProgressDialog;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.shared.UserPreferences;
import com.solvarex.psychicsutra.util.OnFragmentInteractionListener;
import com.solvarex.psychicsutra.util.Utils;
import com.google.common.base.Strings;
import com.trello.rxlifecycle.components.RxFragment;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends RxFragment implements OnFragmentInteractionListener {

    /**
     * plain text content type
     */
    protected final static MediaType TEXT_MIME = MediaType.parse("text/plain");
    /**
     * image content type
     */
    protected static final MediaType IMAGE_MIME = MediaType.parse("image/jpeg");

    protected static final int REQUEST_IMAGE_CAPTURE = 1888;          // Request Code for CaptureImage Mode Selection
    protected static final int TAKE_IMAGE_FROM_GALLERY = 1;           // Request Code for Gallery
    /**
     * Request Code for permission requests
     */
    protected static final int REQUEST_PERMISSION = 101;
    /**
     * Request Code for storage permission
     */
    protected static final int REQUEST_GALLERY_PERMISSION = 101;
    public static final int REQUEST_CAMERA_PERMISSION = 300;
    /**
     * Paging state for subclasses, starting at page 1 with 25 items per page and a page count of
     * 0.
     */
    public int currentPage = 1;
    protected int pageSize = 25;
    protected int pageCount = 0;
    @Inject
    public UserPreferences userPreferences;
    @Inject
    public ApiClient apiClient;
    @Inject
    @Named("android_id")
    protected String androidId;
    /**
     * Created in onCreate. onPause empties it and onDestroy closes it.
     */
    protected CompositeSubscription mSubscriptionList;
    /**
     * progress dialog
     */
    public TransparentProgressDialog progressDialog = null;
    private File currentFile = null;
    private int currentRequestCode = 0;
    private boolean requestMultiple = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((App) getActivity().getApplicationContext()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        progressDialog = new TransparentProgressDialog(getActivity());
        // The user cannot dismiss this dialog, so every request path that shows it must dismiss it
        // itself.
        progressDialog.setCancelable(false);
        mSubscriptionList = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // unsubscribe also closes the composite, so any subscription added after this point is
        // unsubscribed at once.
        if (mSubscriptionList != null)
            mSubscriptionList.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // clear unsubscribes the current members but leaves the composite usable, so loads started
        // after resuming can still be added.
        if (mSubscriptionList != null)
            mSubscriptionList.clear();

        super.onPause();
    }

    @Override
    public void navigateToFragment(RxFragment fragment, boolean addToBackStack, String tag) {
        // Requires the host to be a PsychicActivity; see getPsychicActivity.
        getPsychicActivity().navigateToFragment(fragment, addToBackStack, tag);
    }

    public void goToProfilePage(int profileId) {
        // When isUser is true, PsychicProfileFragment opens with 0 as its second argument;
        // otherwise ClientProfileFragment opens. Both go on the back stack.
        if (userPreferences.isUser()) {
            navigateToFragment(PsychicProfileFragment.newInstance(profileId, 0), true, PsychicProfileFragment.TAG);
        } else {
            navigateToFragment(ClientProfileFragment.newInstance(profileId), true, ClientProfileFragment.TAG);
        }
    }

    public void handleErrorResponse(Throwable throwable) {
        // The progress dialog is closed first, so an error never leaves it on screen.
        progressDialog.dismiss();
        // Offline, the connection message is shown; with the network up, the error's own message.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
        } else if (throwable != null) {
            showFlashMessage(throwable.getMessage());
        }
    }

    public void handleErrorResponse(BaseResponse response) {
        progressDialog.dismiss();
        // A null response only closes the dialog. An empty error message also shows nothing,
        // because showMessageOK skips empty text.
        if (response != null) {
            showMessageOK(response.getErrorMessage(), null);
        }
    }

    public void showFlashMessage(String message) {
        showMessageOK(message, null);
    }

    public void showMessageOK(String message, DialogInterface.OnClickListener okListener) {
        showMessageOK(null, message, okListener);
    }

    /**
     * display alert message with "OK" button
     *
     * @param title      optional title
     * @param message    error message
     * @param okListener listener
     */
    public void showMessageOK(String title, String message, DialogInterface.OnClickListener okListener) {
        // A null or empty message produces no dialog at all, so callers can pass server text
        // without checking it first.
        if (Strings.isNullOrEmpty(message))
            return;

        // The message is parsed as HTML, so any tags in it are rendered rather than shown
        // literally.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, okListener);

        if (title != null) {
            builder.setTitle(title);
        }

        // With a listener, the dialog cannot be cancelled, so the only way out is OK, which runs
        // the listener. Without one, back or a tap outside also closes it.
        if (okListener != null) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
        }
        builder.create().show();
    }

    /**
     * display alert message with "Update" or "Cancel" button
     *
     * @param title
     * @param message error message
     */
    protected void showUpdateAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(title);
        builder
                .setMessage(message)
                .setPositiveButton(R.string.update, (dialogInterface, i) -> {
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        // Update opens the store app on this app's own package. If no app handles
                        // the market link, the ActivityNotFoundException leads to the web store
                        // page for the same package.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException exception) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        builder.show().setCancelable(false);
    }

    /**
     * Display a dialog
     */
    public void showCloseAlert(String title, String message) {
        if (Strings.isNullOrEmpty(message))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        if (title != null) {
            builder.setTitle(title);
        }

        // The message is rendered as HTML, and Close only dismisses the dialog.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shownDialog -> {

        });
        dialog.show();
    }

    /**
     * Display a dialog
     *
     * @param title
     * @param msg
     * @param yesListener
     */
    public void showDialogYesNo(String title, String msg, DialogInterface.OnClickListener yesListener) {
        // Returns quietly when the fragment is not attached, because the dialog needs an Activity.
        if (getContext() == null)
            return;

        new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, yesListener)
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Show buy credits dialog
     */
    public void showBuyCreditAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // Buy credit opens BalanceFragment with argument 0 on the back stack; Close only dismisses
        // the dialog.
        builder.setMessage(getString(R.string.insufficient_balance))
                .setPositiveButton(R.string.buy_credit, (dialog, which) -> navigateToFragment(BalanceFragment.newInstance(0), true, BalanceFragment.TAG))
                .setNegativeButton(R.string.close, null)
                .create();
        builder.show().setCancelable(false);
    }

    public void navigateToCallScreen(PsychicProfile psychicProfile, boolean voiceCall) {
        // A null profile does nothing and a logged-out user is sent to login. A logged-in account
        // for which isUser is false gets no action.
        if (psychicProfile == null)
            return;

        if (userPreferences.isLoggedIn()) {
            if (userPreferences.isUser()) {
                // The video status decides unless voiceCall is set, in which case the phone status
                // decides. For example, voiceCall true with phone status InCall shows the Busy
                // dialog.
                String callStatus = psychicProfile.getVideoStatus();
                if (voiceCall)
                    callStatus = psychicProfile.getPhoneStatus();
                switch (callStatus) {
                    case "Online":
                        // The server decides whether the call may start. On failure its error
                        // message is shown, and a network error goes to handleErrorResponse.
                        apiClient.callValidate("YOUR_API_KEY",
                                5,
                                userPreferences.restoreAccessToken(), psychicProfile.getId())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(callValidate -> {
                                    if (callValidate.getSuccess()) {
                                        if (voiceCall) {
                                            // The call kind passed to CallActivity is the string
                                            // voice or video, matching voiceCall.
                                            startActivity(CallActivity.getInstance(getActivity(), psychicProfile.getId().intValue(), "voice"));
                                        } else {
                                            startActivity(CallActivity.getInstance(getActivity(), psychicProfile.getId().intValue(), "video"));
                                        }
                                    } else {
                                        showCloseAlert(null, callValidate.getErrorMessage());
                                    }

                                }, throwable -> {
                                    handleErrorResponse(throwable);
                                });
                        break;
                    case "Offline":
                        showMessageOK("Offline", getString(R.string.call_offline_message, psychicProfile.getName()), null);
                        break;
                    case "Inactive":
                        showMessageOK("Inactive", getString(R.string.inactive_message, psychicProfile.getName()), null);
                        break;
                    case "InCall":
                        showMessageOK("Busy", getString(R.string.call_busy_message, psychicProfile.getName()), null);
                        break;
                    // Any status other than the four named cases falls here and shows the Away
                    // message.
                    default:
                        showMessageOK("Away", getString(R.string.call_away_message, psychicProfile.getName()), null);
                }
            }
        } else {
            getPsychicActivity().navigateToLogin();
        }
    }

    private void showTooltip(View anchorView, CharSequence text) {
        // The tooltip is anchored below the view, without an arrow or animation, and uses the
        // tooltip_custom layout with its text in tipsTextView.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(getActivity())
                .anchorView(anchorView)
                .text(text)
                .gravity(Gravity.BOTTOM)
                .animated(false)
                .showArrow(false)
                .transparentOverlay(true)
                .contentView(R.layout.tooltip_custom, R.id.tipsTextView)
                .modal(true)
                .build();
        tooltip.show();
    }

    public void showFavouriteTips(View anchorView) {
        showTooltip(anchorView, getString(R.string.total_favourites));
    }

    public void showBonusTips(View anchorView) {
        showTooltip(anchorView, getString(R.string.total_bonus));
    }

    public PsychicActivity getPsychicActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity. Navigation,
        // login and call helpers here all depend on this cast.
        return ((PsychicActivity) getActivity());
    }

    public void showLoginAlert(String message, final Runnable navigationRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(R.string.login);
        builder
                .setMessage(message)
                .setPositiveButton(R.string.login, (dialog, which) -> {
                    // The runnable is stored in the activity's navigationRunnable field before
                    // LoginFragment is pushed onto the back stack.
                    getPsychicActivity().navigationRunnable = navigationRunnable;
                    navigateToFragment(LoginFragment.newInstance(false), true, LoginFragment.TAG);
                })
                .setNegativeButton(R.string.cancel, null)
                .create().setCancelable(false);

        builder.show();
    }

    // Create File for Image From Camera
    protected File createImageFile() throws IOException {
        // The name uses the current time in yyyyMMdd_HHmmss form. createTempFile adds random
        // digits before .jpg, so two calls in the same second still get distinct files. The
        // directory is the app's own external Pictures folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    protected String getRealPathFromURI(Context context, Uri contentUri) {
        // A file: URI carries the path directly. Any other URI is resolved by reading the media
        // DATA column from the first row of a content query.
        if (contentUri.getScheme().equals("file")) {
            return contentUri.getPath();
        } else {
            Cursor cursor = null;
            try {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                // The cursor is closed on every path, including when the column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * image picker
     *
     * @param requestCode request code for the picker result
     * @param multiple    whether several images may be picked
     */
    protected void chooseFromLibrary(int requestCode, boolean multiple) {
        currentRequestCode = requestCode;
        requestMultiple = multiple;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // If a rationale is due, a settings alert is shown instead of asking again. In
                // either branch no picker opens, so the caller must call again once access is
                // granted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    Utils.showSettingsAlert(getActivity(), getString(R.string.storage_alert));
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                            REQUEST_GALLERY_PERMISSION);
                }
                return;
            }

            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            // Below line is to allow multiple selection of Images
            if (multiple) {
                // Lets the picking app offer several selections; the request code is the same
                // either way.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, requestCode);
        } else {
            // Check permission
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Utils.showSettingsAlert(getActivity(), getString(R.string.storage_alert));
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_GALLERY_PERMISSION);
                }
                return;
            }

            // Create intent to Open Image applications like Gallery
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Below line is to allow multiple selection of Images
            if (multiple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    protected void chooseFromCamera(File file, int requestCode) {
        currentRequestCode = requestCode;
        currentFile = file;
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                Utils.showSettingsAlert(getActivity(), getString(R.string.camera_alert));
            } else {
                // Camera and write-storage access are requested together under
                // REQUEST_CAMERA_PERMISSION. As with the gallery, the caller must retry after the
                // grant.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA_PERMISSION);
            }
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Continue only if a target file was given
            if (file != null) {
                // The authority must match the FileProvider declared for the app, and the file
                // must lie in a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.solvarex.psychicsutra.fileprovider",
                        file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Grants the camera app write access to the content URI, so it can save the photo
                // into the given file.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }
}
