/*
 * Lets the user spend account balance on testimonial credits for one psychic, picked with two
 * buttons. On view creation and on pull-to-refresh it fetches the balance. When that request ends,
 * whether it succeeds or fails, it fetches the app settings, whose info text the options menu
 * shows. buyCredit checks the cached balance against a fixed price before calling the API, and the
 * OK button of a success message returns to the previous screen. The shared progressDialog is
 * shown for each request and dismissed when it completes or fails.
 */
package com.solvarex.psychicsutra.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.response.BalanceResponse;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.util.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BuyTestimonialCreditsFragment extends BaseFragment {
    public static final String TAG = BuyTestimonialCreditsFragment.class.getSimpleName();

    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.balanceTextView) protected TextView balanceTextView;

    private String info;
    /**
     * Read from the arguments; 0 if none were set.
     */
    private int psychicId;
    /**
     * Cached from the last successful balance response. It stays 0 until then, so a purchase tried
     * before the balance loads shows the buy-credit alert.
     */
    private double balance = 0;

    public BuyTestimonialCreditsFragment() {
    }

    public static BuyTestimonialCreditsFragment newInstance(int psychicId) {
        BuyTestimonialCreditsFragment fragment = new BuyTestimonialCreditsFragment();
        Bundle args = new Bundle();
        args.putInt("psychic_id", psychicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            psychicId = bundle.getInt("psychic_id");
        }

        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_buy_testimonial_credits, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBalance();
            }
        });

        // Get balance & app settings.
        getBalance();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.info, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuInfo) {
            if (info != null) {
                showCloseAlert(null, info);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.sku1Button) protected void sku1ButtonClick() {
        buyCredit(1);
    }

    @OnClick(R.id.sku2Button) protected void sku2ButtonClick() {
        buyCredit(2);
    }

    private void buyCredit(final int credit) {
        // Credit 2 costs 7.99 and any other count costs 3.99. Example: with a balance of 5.00,
        // credit 2 fails the check (5 < 7.99) and shows the alert, while credit 1 passes (5 ≥
        // 3.99) and sends the request.
        double cost = (credit == 2 ? 7.99 : 3.99);
        if (balance <= 0 || balance < cost) {
            showBuyCreditAlert();
        } else {
            // Dismissed in doOnCompleted after a response and in the error handler after a
            // failure.
            progressDialog.show();

            String accessToken = userPreferences.restoreAccessToken();
            Observable<BaseResponse> observable =
                    apiClient.buyTestimonialCredit("YOUR_API_KEY", 5, accessToken, psychicId, credit);
            mSubscriptionList.add(
                    observable
                            .compose(this.<BaseResponse>bindToLifecycle())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(new Action0() {
                                @Override
                                public void call() {
                                    progressDialog.dismiss();
                                }
                            })
                            .subscribe(new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse response) {
                                    if (response.isSuccess()) {
                                        // The OK button closes the dialog and leaves this screen.
                                        showMessageOK(response.getMessage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressDialog.dismiss();
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    } else {
                                        // A failed purchase shows the server's error with no
                                        // follow-up action.
                                        showMessageOK(response.getErrorMessage(), null);
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    handleErrorResponse(e);
                                    progressDialog.dismiss();
                                }
                            }));
        }
    }

    private void getBalance() {
        // The pull spinner is stopped at once because the progress dialog shows the loading state
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.show();

        mSubscriptionList.add(
            apiClient.getBalance("YOUR_API_KEY", 5, userPreferences.restoreAccessToken())
                .compose(this.<BalanceResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    progressDialog.dismiss();

                    // Get app settings.
                    getAppSettings();
                })
                .subscribe(response -> {
                            if (response.getSuccess()) {
                                // Kept for the price check in buyCredit, and shown formatted as
                                // currency.
                                balance = response.getData().getBalance();
                                balanceTextView.setText(Utils.formatCurrency(getActivity(), response.getData().getBalance()));
                            } else {
                                handleErrorResponse(response);
                            }
                        }, e -> {
                            progressDialog.dismiss();
                            handleErrorResponse(e);

                            // Get app settings.
                            getAppSettings();
                        }
                ));

    }

    private void getAppSettings() {
        // Errors are swallowed and info keeps its previous value.
        apiClient.getAppSettings("YOUR_API_KEY", 5)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                        if (response.getSuccess()) {
                            // Save information.
                            info = response.getData().getBuyTestimonialCreditInfo();
                        }
                    }, e -> {});
    }

    @Override public void onResume() {
        super.onResume();

        // Set title name.
        getActivity().setTitle(R.string.buy_testimonial_credit_title);
    }
}
