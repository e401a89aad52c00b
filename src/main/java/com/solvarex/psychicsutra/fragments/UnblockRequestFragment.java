/*
 * Sends an unblock request with a user message for the psychic whose id comes from the fragment
 * arguments, after showing the fee and the user's balance. onResume and pull-to-refresh call
 * getFee, which stores the fee and balance. proceedButtonClick compares these two values, then
 * runs the saripaar validator over the annotated message field, and the request is sent only when
 * validation passes. On success, an OK dialog leaves the screen through back navigation; failures
 * go to handleErrorResponse.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnblockRequestFragment extends BaseFragment {

    public static String TAG = "UnblockRequestFragment";
    private static String PSYCHIC_ID = "psychic_id";

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.messageLayout)
    protected TextInputLayout messageInputLayout;
    @BindView(R.id.unblockMessageTextView)
    protected TextView unblockMessageTextView;
    @BindView(R.id.messageEditText)
    @NotEmpty
    protected EditText messageEditText;
    @BindView(R.id.balanceTextView)
    protected TextView balanceTextView;
    @BindView(R.id.messageError)
    protected TextView messageError;

    private int psychicId;
    /**
     * Both stay at 0.00 until getFee succeeds, so a click before that fails the balance check and
     * shows the buy-credit alert.
     */
    private double unblocRequestFee = 0.00d;
    private double balance = 0.00d;
    private Validator validator;

    public static UnblockRequestFragment newInstance(int psychicId) {
        UnblockRequestFragment fragment = new UnblockRequestFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so onCreate can read it back, including after the fragment is
        // recreated.
        args.putInt(PSYCHIC_ID, psychicId);
        fragment.setArguments(args);
        return fragment;
    }

    public UnblockRequestFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // With no arguments, psychicId stays 0.
        if (bundle != null) {
            psychicId = bundle.getInt(PSYCHIC_ID);
        }

        // The validator scans this fragment's annotated fields, here the @NotEmpty message field;
        // its listener is set on each click in proceedButtonClick.
        validator = new Validator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unblock_request, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFee();
            }
        });
    }

    @OnClick(R.id.proceedButton)
    protected void proceedButtonClick(View view) {
        // Needs a positive balance that covers the fee: with a fee of 2.50, a balance of 3.00
        // passes and 2.00 does not, and a balance of 0 fails even when the fee is 0.
        if (balance > 0.00d && balance >= unblocRequestFee) {
            // The listener is replaced on every click before validate runs, and validate then
            // calls back into it.
            validator.setValidationListener(new Validator.ValidationListener() {
                @Override
                public void onValidationSucceeded() {
                    // Clears error state left by an earlier failed validation before sending.
                    messageInputLayout.setErrorEnabled(false);
                    messageError.setVisibility(View.GONE);

                    progressDialog.show();
                    // The message is read at send time; the call runs on a new thread and its
                    // result is handled on the main thread.
                    mSubscriptionList.add(apiClient.unblockRequest("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), psychicId, messageEditText.getText().toString())
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(() -> {
                                progressDialog.dismiss();
                            })
                            .subscribe(response -> {
                                if (response.getSuccess()) {
                                    showMessageOK(response.getMessage(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Leaves this screen once the user acknowledges the
                                            // success message.
                                            getPsychicActivity().onBackPressed();
                                        }
                                    });
                                } else {
                                    handleErrorResponse(response);
                                }
                            }, e -> {
                                // doOnCompleted does not run on error, so the dialog is dismissed
                                // here too.
                                progressDialog.dismiss();
                                handleErrorResponse(e);
                            }));
                }

                @Override
                public void onValidationFailed(List<ValidationError> errors) {
                    // Only errors on EditText views are shown; a field inside a TextInputLayout is
                    // reported through that layout, which setError matches by the messageLayout
                    // id.
                    for (ValidationError error : errors) {
                        View view = error.getView();
                        String message = error.getCollatedErrorMessage(getActivity());

                        if (view instanceof EditText) {
                            if (view.getParentForAccessibility() instanceof TextInputLayout) {
                                TextInputLayout textField = (TextInputLayout) view.getParentForAccessibility();
                                setError(textField, message);
                            } else {
                                ((EditText)view).setError(message);
                                setError(view, message);
                            }
                        }
                    }
                }
            });
            validator.validate();
        } else {
            showBuyCreditAlert();
        }
    }

    private void setError(View view, String message) {
        // Only the message field or its layout is handled and any other view is ignored; the
        // message goes into the separate messageError text, and the edit text's background is
        // tinted with the error colour.
        if (view.getId() == R.id.messageLayout || view.getId() == R.id.messageEditText) {
            messageError.setText(message);
            messageError.setVisibility(View.VISIBLE);
            if (messageEditText.getBackground() != null)
                messageEditText.getBackground().setColorFilter(getResources().getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
        }
    }

    private void getFee() {
        // The pull spinner is turned off at once because the progress dialog shows the loading
        // state instead.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.show();
        mSubscriptionList.add(apiClient.getUnblockRequestFee("YOUR_API_KEY", 5, userPreferences.restoreAccessToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // The server's message text is parsed as HTML, so its markup is rendered
                        // rather than shown as raw tags.
                        unblockMessageTextView.setText(Html.fromHtml(response.getData().getMessageText()));
                        // Fee and balance are kept for the check in proceedButtonClick; the
                        // balance is also shown formatted as currency.
                        unblocRequestFee = response.getData().getFee();
                        balance = response.getData().getBalance();
                        balanceTextView.setText(Utils.formatCurrency(getActivity(), response.getData().getBalance()));
                    } else {
                        handleErrorResponse(response);
                    }
                }, e -> {
                    // As in the send request, doOnCompleted is skipped on error, so the dialog is
                    // dismissed here.
                    progressDialog.dismiss();
                    handleErrorResponse(e);
                }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.unblock_request);
        // Fee and balance are fetched again on every resume, so they reflect changes made while
        // another screen was in front.
        getFee();
    }
}
