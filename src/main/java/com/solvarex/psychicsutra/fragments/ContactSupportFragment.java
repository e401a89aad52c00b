/*
 * Validates a support form with name, email and message and posts it to the API with the stored
 * access token. For a signed-in user the name and email are prefilled. All three fields are
 * checked on each send; each invalid one shows an error on its layout, and nothing is sent while
 * any error remains. A progress dialog covers the request. On success, a dialog shows the server's
 * message and its OK button navigates back.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.model.UserDataTable;
import com.google.android.material.textfield.TextInputLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A form that sends a message to the support team. A signed-in account has its name and email
 * filled in.
 */
public class ContactSupportFragment extends BaseFragment {

    public static final String TAG = ContactSupportFragment.class.getSimpleName();

    protected TextInputLayout nameLayout;
    protected EditText nameTextView;
    protected TextInputLayout emailLayout;
    protected EditText emailTextView;
    protected TextInputLayout messageLayout;
    protected EditText messageEditText;

    public static ContactSupportFragment newInstance() {
        ContactSupportFragment fragment = new ContactSupportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_support, container, false);
        nameLayout = view.findViewById(R.id.nameLayout);
        nameTextView = view.findViewById(R.id.nameTextView);
        emailLayout = view.findViewById(R.id.emailLayout);
        emailTextView = view.findViewById(R.id.emailTextView);
        messageLayout = view.findViewById(R.id.messageLayout);
        messageEditText = view.findViewById(R.id.messageEditText);
        // The send button is wired here, not in onViewCreated, because this is the only place that
        // holds its view.
        view.findViewById(R.id.sendButton).setOnClickListener(this::sendButtonClick);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A guest gets empty fields and must type the name and email.
        if (userPreferences.isLoggedIn()) {
            UserDataTable userData = userPreferences.getUserData();
            nameTextView.setText(userData.getName());
            emailTextView.setText(userData.getEmail());
        }
    }

    protected void sendButtonClick(View view) {
        // Trimmed so that input made only of spaces counts as empty; the trimmed values are also
        // what gets sent.
        String name = nameTextView.getText().toString().trim();
        String email = emailTextView.getText().toString().trim();
        String message = messageEditText.getText().toString().trim();

        // All three errors are set before any is checked, so every problem shows at once, and
        // setting null clears an error left from an earlier attempt.
        nameLayout.setError(name.isEmpty() ? getString(R.string.name_required) : null);
        emailLayout.setError(Patterns.EMAIL_ADDRESS.matcher(email).matches() ? null : getString(R.string.invalid_email));
        messageLayout.setError(message.isEmpty() ? getString(R.string.message_required) : null);
        // The errors just set are read back, so a non-null error on any layout stops the send.
        if (nameLayout.getError() != null || emailLayout.getError() != null || messageLayout.getError() != null) {
            return;
        }

        // Dismissed by doOnCompleted when the request finishes.
        progressDialog.show();
        mSubscriptionList.add(apiClient.contactSupport("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), name, email, message)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Leaves the form once the user has read the confirmation.
                        showMessageOK(response.getMessage(), (dialog, which) -> getPsychicActivity().onBackPressed());
                    } else {
                        // A response without success goes to the shared handler, and the form
                        // stays filled so the user can try again.
                        handleErrorResponse(response);
                    }
                }, e -> handleErrorResponse(e)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back after returning from another screen.
        getActivity().setTitle(R.string.contact_support);
    }
}
