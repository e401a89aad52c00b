/*
 * Shows one verification item, passed in as an EarnCredit argument, and lets the user upload a
 * document photo for it. initView fills the title, message, status, preview and upload button from
 * that item. The upload button opens a dialog offering the camera or the gallery, and
 * onActivityResult stores the chosen picture in photoFile, previews it and hands it to
 * performUploadDocument. A successful upload replaces earnCredit with the server's copy and runs
 * initView again, so the screen shows the new status.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.EarnCredit;
import com.google.common.base.Strings;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicVerificationFragment extends BaseFragment {
	public static final String TAG = "PicVerificationFragment";

	public static final String EARN_CREDIT = "EARN_CREDIT";
	@BindView(R.id.swipeRefreshLayout)
	protected SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.rootLayout)
	protected LinearLayout rootLayout;
	@BindView(R.id.statusTextView)
	protected TextView statusTextView;
	@BindView(R.id.titleTextView)
	protected TextView titleTextView;
	@BindView(R.id.messageTextView)
	protected TextView messageTextView;
	@BindView(R.id.docImageView)
	protected ImageView docImageView;
	@BindView(R.id.uploadButton)
	protected Button uploadButton;
	private String accessToken;
	private EarnCredit earnCredit;
	/**
	 * Set either before the camera launches or from the gallery result, and read by
	 * performUploadDocument, so it must point to the picture before an upload starts.
	 */
	private File photoFile = null;
	/**
	 * Filled by initView and used only as the option dialog's title when that dialog is first
	 * built.
	 */
	String uploadTitle = "";

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment PicVerificationFragment.
	 */
	public static PicVerificationFragment newInstance(EarnCredit earnCredit) {
		PicVerificationFragment fragment = new PicVerificationFragment();
		Bundle args = new Bundle();
		args.putParcelable(EARN_CREDIT, earnCredit);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = userPreferences.restoreAccessToken();
		// Retaining the instance keeps accessToken, earnCredit and photoFile across configuration
		// changes, so a camera result after a rotation still has the file it was given.
		setRetainInstance(true);

		// Installs a VM policy built with no detections or penalties, which replaces the
		// process-wide VM policy.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		// Requires the arguments created by newInstance.
		earnCredit = getArguments().getParcelable(EARN_CREDIT);
	}

	@Override
	public View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pic_verification, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeRefreshLayout.setOnRefreshListener(
			new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					loadRemoteData(accessToken);
				}
			});

		initView();
	}

	private void loadRemoteData(String authorization) {
		// Pull to refresh only clears the refreshing indicator; nothing is fetched.
		swipeRefreshLayout.setRefreshing(false);
	}

	private void initView() {
		if (earnCredit != null) {
			titleTextView.setText(earnCredit.getTitle());
			messageTextView.setText(earnCredit.getDetails());

			// Any menu key other than "verify_id" is treated as address verification; the key must
			// be non-null because equals is called on it.
			if (earnCredit.getMenuKey().equals("verify_id")) {
				uploadTitle = getString(R.string.upload_photo_id);
				getActivity().setTitle(R.string.verify_id);
			} else {
				uploadTitle = getString(R.string.upload_address);
				getActivity().setTitle(R.string.verify_address);
			}

			if (earnCredit.isVerified()) {
				uploadButton.setVisibility(View.GONE);
			} else {
				uploadButton.setVisibility(View.VISIBLE);
			}

			// The stored document is shown only when the metadata has both a status and an image
			// URL. If either is empty, the preview and status are hidden and the button offers a
			// first upload instead of a replacement.
			if (earnCredit.getMetaData() != null && !Strings.isNullOrEmpty(earnCredit.getMetaData().getStatus())&& !Strings.isNullOrEmpty(earnCredit.getMetaData().getImageUrl())) {
				statusTextView.setText("Status: " + earnCredit.getMetaData().getStatus());
				docImageView.setVisibility(View.VISIBLE);
				statusTextView.setVisibility(View.VISIBLE);
				Glide.with(this).load(earnCredit.getMetaData().getImageUrl()).into(docImageView);
				uploadButton.setText(getString(R.string.replace));
			} else {
				docImageView.setVisibility(View.GONE);
				statusTextView.setVisibility(View.GONE);

				if (earnCredit.getMenuKey().equals("verify_id")) {
					uploadButton.setText(getString(R.string.upload_photo_id));
				} else {
					uploadButton.setText(getString(R.string.upload_address));
				}
			}
		}
	}

	private void performUploadDocument(String authorization) {
		swipeRefreshLayout.setRefreshing(false);
		progressDialog.show();
		// The MIME type is guessed from the file extension; with an unknown extension it is null,
		// and the picture is sent as JPEG.
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(photoFile).toString());
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		final RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : IMAGE_MIME, photoFile);
		// The picture goes in a part named attachment under the file's own name; the access token
		// and the menu key travel as plain-text parts beside it.
		MultipartBody.Part body = MultipartBody.Part.createFormData("attachment", photoFile.getName(), requestFile);
		// The upload runs on a new thread and results arrive on the main thread, and
		// bindToLifecycle ties the subscription to the fragment's lifecycle. The progress dialog
		// is dismissed on completion or in the error handler. A response whose isSuccess is false
		// still completes, which closes the dialog without changing the screen.
		Subscription uploadFileSubscription =
			apiClient
				.uploadDocument(
					RequestBody.create(TEXT_MIME, "YOUR_API_KEY"),
					RequestBody.create(TEXT_MIME, String.valueOf(5)),
					RequestBody.create(TEXT_MIME, authorization),
					RequestBody.create(TEXT_MIME, earnCredit.getMenuKey()), body)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnCompleted(() -> progressDialog.dismiss())
				.subscribe(response -> {
					if (response.isSuccess()) {
						// The server's copy replaces the local item, so initView shows the new
						// status and image.
						earnCredit = response.getData();
						initView();
					}
				}, e -> {
					progressDialog.dismiss();
					handleErrorResponse(e);
				});

		mSubscriptionList.add(uploadFileSubscription);
	}

	@OnClick(R.id.uploadButton)
	protected void uploadButtonClick(View view) {
		showOptionDialog();
	}

	MaterialDialog optionDialog;

	/**
	 * The dialog and its link listeners are built once for each view and later only shown again.
	 */
	private void showOptionDialog() {
		if (optionDialog == null) {
			optionDialog =
				new MaterialDialog.Builder(getActivity())
					.title(uploadTitle)
					.customView(R.layout.view_add_avatar, true)
					.negativeText(R.string.cancel)
					.show();
			TextView takePhoto = optionDialog.getCustomView().findViewById(R.id.takePhotoLink);
			takePhoto.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						optionDialog.dismiss();

						// If creating the image file fails, the error is only printed: the camera
						// is not launched and photoFile keeps its previous value.
						try {
							photoFile = createImageFile();
							chooseFromCamera(photoFile, REQUEST_IMAGE_CAPTURE);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			TextView pickPhoto = optionDialog.getCustomView().findViewById(R.id.pickPhotoLink);
			pickPhoto.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						optionDialog.dismiss();
						chooseFromLibrary(TAKE_IMAGE_FROM_GALLERY, false);
					}
				});

			TextView deletePhoto = optionDialog.getCustomView().findViewById(R.id.deletePhotoLink);
			// The delete link in the shared layout is hidden because this screen offers no
			// removal.
			deletePhoto.setVisibility(View.GONE);
		} else {
			optionDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: photoFile was set before the camera launched, so it is previewed and
		// uploaded directly.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			try {
				Glide.with(this).load(photoFile).into(docImageView);
				performUploadDocument(accessToken);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// Gallery result: the content Uri is resolved to a file path for the upload, while the
			// preview loads from the Uri itself. Any exception here, including one from a null
			// Intent, shows the picture_not_read message.
			if (requestCode == TAKE_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK && data.getData() != null) {
				Uri selectedImageUri = data.getData();

				photoFile = new File(getRealPathFromURI(getActivity(), selectedImageUri));
				Glide.with(this).load(selectedImageUri).into(docImageView);
				performUploadDocument(accessToken);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showFlashMessage(getString(R.string.picture_not_read));
		}
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The option dialog is reopened after the gallery permission answer, whether or not
		// permission was granted.
		if (requestCode == REQUEST_GALLERY_PERMISSION) {
			showOptionDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog belongs to this view's activity; the next upload tap builds it again.
		if (optionDialog != null) {
			optionDialog.dismiss();
			optionDialog = null;
		}
	}
}
