/*
 * Shows a screen whose single button asks for a yes/no confirmation and, on yes, calls the
 * account-deletion endpoint with the stored access token. The request runs on a new thread, and
 * its result is handled on the main thread. On success the hosting activity is forced to log out
 * and the server's message is shown. Otherwise the server's error message is shown.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteAccountFragment extends BaseFragment {
    public static String TAG = "DeleteAccountFragment";


    public static DeleteAccountFragment newInstance() {
        return new DeleteAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_delete_account, container, false);
        // Binding wires the delete button's click to deleteAccountButtonClick; without it the
        // button does nothing.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick(R.id.delAccountButton)
    protected void deleteAccountButtonClick(View view) {
        // Deletion runs only from the dialog's positive-button callback, never directly from the
        // click.
        showDialogYesNo(getString(R.string.del_account_menu), getString(R.string.del_account_confirm), (dialog, which) -> performDeleteAccount());
    }


    protected void performDeleteAccount() {
        progressDialog.show();
        // The activity is captured before the request starts so the success handler can reach it;
        // the cast throws ClassCastException if the host is not a PsychicActivity.
        PsychicActivity psychicActivity = (PsychicActivity) getActivity();
        // bindToLifecycle ties the request to this fragment's lifecycle, and the subscription is
        // kept in the base class's list alongside the others.
        Subscription s = apiClient.deleteMyAccount(
                "YOUR_API_TOKEN",
                5,
                userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(progressDialog::dismiss)
                .subscribe(
                        response -> {
                            if (response.getSuccess()) {
                                // Logout is forced before the confirmation message is shown, so
                                // the message appears after the session is cleared.
                                psychicActivity.forceLogout();
                                showMessageOK(response.getMessage(), null);

                            } else {
                                showMessageOK(response.getErrorMessage(), null);
                            }
                        }
                        , this::handleErrorResponse);
        mSubscriptionList.add(s);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume so that returning to this screen from the back stack
        // restores it.
        getActivity().setTitle(R.string.del_account_menu);
    }
}
