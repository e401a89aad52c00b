/*
 * Shows and edits a user's payout settings, either a PayPal email or bank-transfer details, using
 * a fetch call and an update call on the API client. When the view is created, it loads country
 * and US-state lists from raw JSON, wires listeners, hides the form and disables input, then posts
 * the first fetch; handleResponse fills the fields and reveals the form. Country, bank country and
 * state are held as codes in fields separate from the displayed titles: the search dialogs set
 * both, and performUpdate sends the codes rather than the text. The edit button enables input, and
 * a successful update makes the form read-only again.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.PaymentDetails;
import com.solvarex.psychicsutra.api.response.BaseResponse;
import com.solvarex.psychicsutra.api.response.PaymentDetailsResponse;
import com.solvarex.psychicsutra.util.CountrySearchModel;
import com.solvarex.psychicsutra.util.StateSearchModel;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.validator.routines.EmailValidator;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseFilter;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentDetailsFragment extends BaseFragment {
    public static final String TAG = "PaymentDetailsFragment";

    @BindView(R.id.paypalRadioButton)
    protected RadioButton paypalRadioButton;

    @BindView(R.id.bankTransferRadioButton)
    protected RadioButton bankTransferRadioButton;

    @BindView(R.id.paymentRadioGroup)
    protected RadioGroup paymentRadioGroup;

    @BindView(R.id.emailCardView)
    protected CardView emailCardView;

    @BindView(R.id.bankAccountCountryTextView)
    protected EditText bankAccountCountryTextView;

    @BindView(R.id.routingTextView)
    protected EditText routingTextView;

    @BindView(R.id.routingError)
    protected TextView routingError;

    @BindView(R.id.accountNumberTextView)
    protected EditText accountNumberTextView;

    @BindView(R.id.countryTextView)
    protected EditText countryTextView;

    @BindView(R.id.updateButton)
    protected Button updateButton;

    @BindView(R.id.stateError)
    protected TextView stateError;

    @BindView(R.id.checkingRadioButton)
    protected RadioButton checkingRadioButton;

    @BindView(R.id.savingsRadioButton)
    protected RadioButton savingsRadioButton;

    @BindView(R.id.accountNumberError)
    protected TextView accountNumberError;

    @BindView(R.id.bankAccountCountryError)
    protected TextView bankAccountCountryError;

    @BindView(R.id.stateCardView)
    protected CardView stateCardView;

    @BindView(R.id.currencyCodeTextView)
    protected EditText currencyCodeTextView;

    @BindView(R.id.emailTextView)
    protected EditText emailTextView;

    @BindView(R.id.zipCodeTextView)
    protected EditText zipCodeTextView;

    @BindView(R.id.currencyError)
    protected TextView currencyCodeError;

    @BindView(R.id.routingLayout)
    protected TextInputLayout routingLayout;

    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.accountNameTextView)
    protected EditText accountNameTextView;

    @BindView(R.id.zipCodeError)
    protected TextView zipCodeError;

    @BindView(R.id.stateTextView)
    protected EditText stateTextView;

    @BindView(R.id.emailError)
    protected TextView emailError;

    @BindView(R.id.accountError)
    protected TextView accountError;

    @BindView(R.id.editButton)
    protected Button editButton;

    @BindView(R.id.addressTextView)
    protected EditText addressTextView;

    @BindView(R.id.cityTextView)
    protected EditText cityTextView;

    @BindView(R.id.countryError)
    protected TextView countryError;

    @BindView(R.id.bankAccountLayout)
    protected LinearLayout bankAccountLayout;

    @BindView(R.id.cityError)
    protected TextView cityError;

    @BindView(R.id.addressError)
    protected TextView addressError;

    /**
     * Data from the last successful fetch, or null before one arrives. The bank-country watcher
     * and the currency popup read it and do nothing while it is null.
     */
    PaymentDetails paymentDetails;

    /**
     * Residence country code, sent on update in place of countryTextView's text. It starts empty
     * and is set by handleResponse or the country dialog, each time before the visible text,
     * because the country watcher reads this field when that text changes.
     */
    private String countryCode = "";
    /**
     * Bank account country code, sent on update. It is written before bankAccountCountryTextView's
     * text so the watcher on that field can pick the matching routing hint.
     */
    private String bankCountryCode = "";
    /**
     * State abbreviation, sent on update. It comes from the response or from the state dialog's
     * chosen abbreviation, not from the state field's text.
     */
    private String stateCode = "";
    /**
     * Replaced by initCountries with the parsed raw list. Both country dialogs and
     * getDisplayCountry share it, so it must be filled before handleResponse maps codes to titles.
     */
    private ArrayList<CountrySearchModel> countrySearchModelList = new ArrayList<>();
    /**
     * Replaced by initState; used by the state dialog and by getDisplayState.
     */
    private ArrayList<StateSearchModel> stateSearchModelArrayList = new ArrayList<>();

    public static PaymentDetailsFragment newInstance() {
        return new PaymentDetailsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view. The bind call
        // below fills every @BindView field, so every method that touches a view depends on this
        // method having run.
        View view = layoutInflater
                .inflate(R.layout.fragment_payment_details, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists load before the fetch is posted, because handleResponse turns codes into
        // titles through them; with empty lists each title would come back as "".
        initCountries();

        initState();

        // Pull-to-refresh runs the same fetch, and handleResponse then rewrites every field from
        // the server's data, replacing any unsaved edits.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPaymentDetails();
            }
        });

        // The form stays hidden until handleResponse ends by showing it, so a failed or
        // unsuccessful fetch leaves it hidden.
        rootLayout.setVisibility(View.GONE);

        // Starts read-only, which also sets the edit button's label that editButtonClick uses as
        // its mode flag.
        toggleInputEnabled(false);

        // The listener reads paypalRadioButton rather than the checked id it is passed. PayPal
        // shows only the email card; any other choice shows the bank layout and hides the email
        // error so it does not stay visible. The setChecked calls in handleResponse also fire this
        // listener.
        paymentRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
              public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (paypalRadioButton.isChecked()) {
                            emailCardView.setVisibility(View.VISIBLE);

                            bankAccountLayout.setVisibility(View.GONE);
                        } else {
                            emailCardView.setVisibility(View.GONE);

                            emailError.setVisibility(View.GONE);

                            bankAccountLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        bankAccountCountryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every text change, including those made by handleResponse and by the
                // bank country dialog. It needs both the fetched data and a code; otherwise the
                // routing hint is left as it is.
                if (paymentDetails!= null && !Strings.isNullOrEmpty(bankCountryCode)) {

                    boolean useGlobal = true;

                    // The loop has no break, so if several entries match, the last one's
                    // identifier becomes the hint. For example, with bankCountryCode "gb" an entry
                    // coded "GB" matches, sets the hint and turns off the fallback.
                    for(PaymentDetails.BankIdentifier bankIdentifier : paymentDetails.getBankIdentifiers()) {
                        if (bankIdentifier.getBankCountryCode().equalsIgnoreCase(bankCountryCode)) {
                            routingLayout.setHint(bankIdentifier.getBankIdentifier());

                            useGlobal = false;
                        }
                    }

                    // No country-specific identifier: use the generic "others" entry
                    if (useGlobal) {
                        // Fallback when no entry matches the bank country. If there is no "others"
                        // entry either, the hint keeps whatever value it had.
                        for(PaymentDetails.BankIdentifier bankIdentifier : paymentDetails.getBankIdentifiers()) {
                            if (bankIdentifier.getBankCountryCode().equalsIgnoreCase("others")) {
                                routingLayout.setHint(bankIdentifier.getBankIdentifier());
                            }
                        }
                    }
                }
            }
        });

        countryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The state card and its error view are toggled together: they are shown only when
                // the residence code equals "US" ignoring case, and hidden for any other code or
                // an empty one.
                if (!Strings.isNullOrEmpty(countryCode)) {
                    if (countryCode.equalsIgnoreCase("US")) {
                        stateCardView.setVisibility(View.VISIBLE);
                        stateError.setVisibility(View.VISIBLE);
                    } else {
                        stateCardView.setVisibility(View.GONE);
                        stateError.setVisibility(View.GONE);
                    }
                } else {
                    stateCardView.setVisibility(View.GONE);
                    stateError.setVisibility(View.GONE);
                }
            }
        });

        // Handler() binds to the current thread's looper, so the first fetch runs after the
        // current main-thread message, once this setup has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getPaymentDetails();
            }
        });
    }

    /**
     * Shows the refresh spinner and requests the stored data. On success, it keeps the data and
     * fills the form. doOnCompleted clears the spinner only when the stream completes, so the
     * error callback clears it too. A response that is not a success changes nothing but the
     * spinner.
     */
    private void getPaymentDetails() {
        swipeRefreshLayout.setRefreshing(true);

        String accessToken = userPreferences.restoreAccessToken();

        Observable<PaymentDetailsResponse> observable = apiClient
                .myPaymentDetails("YOUR_API_TOKEN", 5, accessToken);

        // The request runs on a new thread, and results come back on the main thread because both
        // callbacks touch views. The subscription is added to mSubscriptionList.
        mSubscriptionList.add(observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // Stored before handleResponse because the bank-country watcher, fired by
                        // setText there, needs paymentDetails to be non-null.
                        paymentDetails = response.getData();

                        handleResponse(response.getData());
                    }
                }, throwable -> {
                    handleErrorResponse(throwable);
                    swipeRefreshLayout.setRefreshing(false);
                })
        );
    }

    private void handleResponse(PaymentDetails paymentDetails) {
        // A null or empty option leaves both radio buttons as they were. Any value other than
        // "paypal" (ignoring case) selects bank transfer, so "PayPal" selects PayPal and "wire"
        // selects bank transfer.
        if (!Strings.isNullOrEmpty(paymentDetails.getPaymentOption())) {
            if (paymentDetails.getPaymentOption().equalsIgnoreCase("paypal")) {
                paypalRadioButton.setChecked(true);
            } else {
                bankTransferRadioButton.setChecked(true);
            }
        }

        emailTextView.setText(paymentDetails.getPaypalEmail());

        accountNameTextView.setText(paymentDetails.getAccountHolderName());

        // Each code is assigned before its display text is set, because the text watchers read
        // these fields. An empty code falls back to Utils.getTelephoneCountryCode, and that
        // fallback is what performUpdate later sends.
        countryCode = paymentDetails.getCountry();

        if (Strings.isNullOrEmpty(countryCode)) {
            countryCode = Utils.getTelephoneCountryCode(getActivity());
        }

        // getDisplayCountry returns "" for a code missing from the list. The field can then be
        // blank while countryCode is set, and performUpdate's required check on this field fails.
        countryTextView.setText(getDisplayCountry(countryCode));

        cityTextView.setText(paymentDetails.getCity());

        addressTextView.setText(paymentDetails.getAddress());

        zipCodeTextView.setText(paymentDetails.getZipCode());

        bankCountryCode = paymentDetails.getBankAccountCountry();

        if (Strings.isNullOrEmpty(bankCountryCode)) {
            bankCountryCode = Utils.getTelephoneCountryCode(getActivity());
        }

        bankAccountCountryTextView.setText(getDisplayCountry(bankCountryCode));

        routingTextView.setText(paymentDetails.getRoutingNumber());

        currencyCodeTextView.setText(paymentDetails.getCurrency());

        accountNumberTextView.setText(paymentDetails.getAccountNumber());

        // Assigned whatever the country is. A null or unknown abbreviation shows as an empty state
        // field.
        stateCode = paymentDetails.getState();

        stateTextView.setText(getDisplayState(stateCode));

        // A null account type leaves the checking and savings buttons unchanged.
        if (paymentDetails.getAccountType() != null) {
            if (paymentDetails.getAccountType().equalsIgnoreCase("checking")) {
                checkingRadioButton.setChecked(true);
            } else {
                savingsRadioButton.setChecked(true);
            }
        }

        // Revealed only here, after every field has been filled.
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables every input and the update button together. It also swaps the update
     * button's background and the edit button's label, and that label is the only record of which
     * mode the form is in.
     */
    private void toggleInputEnabled(boolean enabled) {
        paypalRadioButton.setEnabled(enabled);

        bankTransferRadioButton.setEnabled(enabled);

        emailTextView.setEnabled(enabled);

        accountNameTextView.setEnabled(enabled);

        countryTextView.setEnabled(enabled);

        bankAccountCountryTextView.setEnabled(enabled);

        cityTextView.setEnabled(enabled);

        addressTextView.setEnabled(enabled);

        zipCodeTextView.setEnabled(enabled);

        routingTextView.setEnabled(enabled);

        accountNumberTextView.setEnabled(enabled);

        checkingRadioButton.setEnabled(enabled);

        savingsRadioButton.setEnabled(enabled);

        stateTextView.setEnabled(enabled);

        updateButton.setEnabled(enabled);

        currencyCodeTextView.setEnabled(enabled);

        if (enabled) {
            updateButton.setBackground(getResources().getDrawable(R.drawable.background_teal_button));
            editButton.setText(R.string.update);
        } else {
            updateButton.setBackground(getResources().getDrawable(R.drawable.background_gray_button));
            editButton.setText(R.string.edit);
        }
    }

    @OnClick(R.id.editButton)
    protected void editButtonClick(View view) {
        // The label set by toggleInputEnabled acts as the mode flag: text equal to "edit"
        // (ignoring case) enables input, and any other label submits the form through
        // performUpdate.
        if (editButton.getText().toString().equalsIgnoreCase("edit")) {
            toggleInputEnabled(true);
        } else {
            performUpdate();
        }
    }

    /**
     * Submits directly. The button is disabled while the form is read-only, so this runs only in
     * edit mode.
     */
    @OnClick(R.id.updateButton)
    protected void updateButtonClick(View view) {
        performUpdate();
    }

    /**
     * Clears every error view, validates according to the chosen method, and sends the update only
     * when no check failed. Each check sets isInvalid and continues, so all failing fields show
     * their errors at once.
     */
    private void performUpdate() {
        boolean isInvalid = false;

        accountError.setVisibility(View.GONE);

        emailError.setVisibility(View.GONE);

        countryError.setVisibility(View.GONE);

        cityError.setVisibility(View.GONE);

        addressError.setVisibility(View.GONE);

        zipCodeError.setVisibility(View.GONE);

        bankAccountCountryError.setVisibility(View.GONE);

        accountNumberError.setVisibility(View.GONE);

        routingError.setVisibility(View.GONE);

        stateError.setVisibility(View.GONE);

        currencyCodeError.setVisibility(View.GONE);

        if (paypalRadioButton.isChecked()) {
            if (Strings.isNullOrEmpty(emailTextView.getText().toString())) {
                emailError.setText("This field is required.");
                emailError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            else if (!EmailValidator.getInstance(false).isValid(emailTextView.getText().toString())) {
                emailError.setText("Email is invalid.");
                emailError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }
        } else {
            if (Strings.isNullOrEmpty(accountNameTextView.getText().toString())) {
                accountError.setText("This field is required.");
                accountError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(countryTextView.getText().toString())) {
                countryError.setText("This field is required.");
                countryError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(addressTextView.getText().toString())) {
                addressError.setText("This field is required.");
                addressError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(zipCodeTextView.getText().toString())) {
                zipCodeError.setText("This field is required.");
                zipCodeError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(bankAccountCountryTextView.getText().toString())) {
                bankAccountCountryError.setText("This field is required.");
                bankAccountCountryError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(accountNumberTextView.getText().toString())) {
                accountNumberError.setText("This field is required.");
                accountNumberError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(routingTextView.getText().toString())) {
                routingError.setText("This field is required.");
                routingError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            if (Strings.isNullOrEmpty(currencyCodeTextView.getText().toString())) {
                currencyCodeError.setText("This field is required.");
                currencyCodeError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            // The state is required only when the residence code is US. The check reads the
            // visible state text, while the request sends stateCode.
            if (!Strings.isNullOrEmpty(countryCode) && countryCode.equalsIgnoreCase("US")) {
                if (Strings.isNullOrEmpty(stateTextView.getText().toString())) {
                    stateError.setText("This field is required.");
                    stateError.setVisibility(View.VISIBLE);
                    isInvalid = true;
                }
            }

            if (Strings.isNullOrEmpty(cityTextView.getText().toString())) {
                cityError.setText("This field is required.");
                cityError.setVisibility(View.VISIBLE);
                isInvalid = true;
            }

            // The account type has no inline error view, so a dialog reports it when neither radio
            // button is checked.
            if (!checkingRadioButton.isChecked() && !savingsRadioButton.isChecked()) {
                showMessageOK("Please select an account type.", null);
                isInvalid = true;
            }
        }

        // The request carries the code fields rather than the visible country and state text.
        // Payment option maps to "paypal" or "bank_transfer". The account type is "Checking" only
        // when that button is checked, and "Savings" otherwise, even in PayPal mode with neither
        // button checked.
        if (!isInvalid) {
            progressDialog.show();

            Observable<BaseResponse> observable = apiClient.updatePaymentDetails(
                    "YOUR_API_TOKEN",
                    5,
                    userPreferences.restoreAccessToken(),
                    paypalRadioButton.isChecked() ? "paypal" : "bank_transfer",
                    emailTextView.getText().toString(),
                    accountNameTextView.getText().toString(),
                    countryCode,
                    stateCode,
                    cityTextView.getText().toString(),
                    addressTextView.getText().toString(),
                    zipCodeTextView.getText().toString(),
                    bankCountryCode,
                    routingTextView.getText().toString(),
                    accountNumberTextView.getText().toString(),
                    checkingRadioButton.isChecked() ? "Checking" : "Savings",
                    currencyCodeTextView.getText().toString()
            );

            mSubscriptionList.add(observable
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                        progressDialog.dismiss();
                    })
                    .subscribe(response -> {
                        // On success the server's message is shown and the form becomes read-only.
                        // On failure the error message is shown and input stays enabled so the
                        // user can correct it. The progress dialog is closed on completion or on
                        // error.
                        if (response.isSuccess()) {
                            showMessageOK(response.getMessage(), null);
                            toggleInputEnabled(false);
                        } else {
                            showMessageOK(response.getErrorMessage(), null);
                        }
                    }, throwable -> {
                        handleErrorResponse(throwable);
                        progressDialog.dismiss();
                    })
            );
        }
    }

    /**
     * The dialog offers the shared country list. Choosing an item stores its code before setting
     * its title, so the country watcher sees the new code and shows or hides the state card.
     */
    @OnClick(R.id.countryTextView)
    protected void countryTextViewClick() {
        SimpleSearchDialogCompat searchDialog = new SimpleSearchDialogCompat(
                getActivity(),
                getString(R.string.country), "Search", null,
                countrySearchModelList,
                new SearchResultListener<CountrySearchModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, CountrySearchModel item, int position) {
                        countryCode = item.getCode();

                        countryTextView.setText(item.getTitle());

                        dialog.dismiss();
                    }
                }
        );

        // Replaces the dialog's filtering with a case-insensitive substring match on each title,
        // so a query of "zea" keeps a title such as "New Zealand". An empty query keeps every
        // item.
        searchDialog.setFilter(new BaseFilter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                doBeforeFiltering();

                FilterResults filterResults = new FilterResults();

                ArrayList<CountrySearchModel> filteredList = new ArrayList<>();

                for (CountrySearchModel model : countrySearchModelList) {
                    if (model.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(model);
                    }
                }

                filterResults.values = filteredList;

                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list goes to the dialog's filter result listener; doAfterFiltering
                // runs only when results are present.
                if (filterResults != null) {
                    ArrayList<CountrySearchModel> filteredList = (ArrayList<CountrySearchModel>) filterResults.values;

                    if (filteredList != null) {
                        searchDialog.getFilterResultListener().onFilter(filteredList);
                    }

                    doAfterFiltering();
                }
            }
        });

        searchDialog.show();
    }

    /**
     * Uses the same country list, but writes bankCountryCode before the text so the bank-country
     * watcher updates the routing hint for the new country.
     */
    @OnClick(R.id.bankAccountCountryTextView)
    protected void bankAccountCountryTextViewClick() {
        SimpleSearchDialogCompat searchDialog = new SimpleSearchDialogCompat(
                getActivity(),
                getString(R.string.bank_account_country), "Search", null,
                countrySearchModelList,
                new SearchResultListener<CountrySearchModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, CountrySearchModel item, int position) {
                        bankCountryCode = item.getCode();

                        bankAccountCountryTextView.setText(item.getTitle());

                        dialog.dismiss();
                    }
                }
        );

        searchDialog.setFilter(new BaseFilter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                doBeforeFiltering();

                FilterResults filterResults = new FilterResults();

                ArrayList<CountrySearchModel> filteredList = new ArrayList<>();

                for (CountrySearchModel model : countrySearchModelList) {
                    if (model.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(model);
                    }
                }

                filterResults.values = filteredList;

                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    ArrayList<CountrySearchModel> filteredList = (ArrayList<CountrySearchModel>) filterResults.values;

                    if (filteredList != null) {
                        searchDialog.getFilterResultListener().onFilter(filteredList);
                    }

                    doAfterFiltering();
                }
            }
        });

        searchDialog.show();
    }

    @OnClick(R.id.stateTextView)
    protected void stateTextViewClick() {
        // No watcher is attached to stateTextView, so setting the title before stateCode has no
        // side effect. The abbreviation is what gets sent.
        SimpleSearchDialogCompat searchDialog = new SimpleSearchDialogCompat(
                getActivity(),
                "State", "Search", null,
                stateSearchModelArrayList,
                new SearchResultListener<StateSearchModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, StateSearchModel item, int position) {

                        stateTextView.setText(item.getTitle());

                        stateCode = item.getAbbreviation();

                        dialog.dismiss();
                    }
                }
        );

        // Same case-insensitive substring match as the country filter, applied to state titles.
        searchDialog.setFilter(new BaseFilter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                doBeforeFiltering();

                FilterResults filterResults = new FilterResults();

                ArrayList<StateSearchModel> filteredList = new ArrayList<>();

                for (StateSearchModel model : stateSearchModelArrayList) {
                    if (model.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(model);
                    }
                }

                filterResults.values = filteredList;

                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    ArrayList<StateSearchModel> filteredList = (ArrayList<StateSearchModel>) filterResults.values;

                    if (filteredList != null) {
                        searchDialog.getFilterResultListener().onFilter(filteredList);
                    }

                    doAfterFiltering();
                }
            }
        });

        searchDialog.show();
    }

    @OnClick(R.id.currencyCodeTextView)
    protected void currencyCodeTextViewClick(View v) {
        // The popup is anchored to the clicked field and lists each currency from the fetched data
        // in upper case. Choosing one writes its title to the field. With no data or an empty
        // list, nothing is shown.
        PopupMenu popup = new PopupMenu(getActivity(), v);

        if (paymentDetails != null && paymentDetails.getListOfCurrencies().size() > 0 ) {
            for(String currency : paymentDetails.getListOfCurrencies()) {
                popup.getMenu().add(currency.toUpperCase());
            }

            popup.setOnMenuItemClickListener(item -> {
                String currencyCode = item.getTitle().toString();

                currencyCodeTextView.setText(currencyCode);

                return true;
            });

            popup.show();
        }
    }

    /**
     * Reads the whole raw resource into a buffer sized by available(), decodes it as UTF-8 and
     * parses it with Gson. The TypeToken supplies the element type, which generics erase at
     * runtime. On IOException the field keeps its empty initial list.
     */
    private void initCountries() {
        try {
            InputStream is = getResources().openRawResource(R.raw.countries);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            Type listType = new TypeToken<ArrayList<CountrySearchModel>>(){}.getType();

            countrySearchModelList = new Gson().fromJson(json, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loading steps as initCountries, for the US-state resource.
     */
    private void initState() {
        try {
            InputStream is = getResources().openRawResource(R.raw.usstate);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            Type listType = new TypeToken<ArrayList<StateSearchModel>>(){}.getType();

            stateSearchModelArrayList = new Gson().fromJson(json, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search matching codes ignoring case, so "us" finds an entry coded "US". Null, empty
     * or unknown codes give "".
     */
    private String getDisplayCountry(String countryCode) {
        if (Strings.isNullOrEmpty(countryCode)) {
            return "";
        }

        for (CountrySearchModel model : countrySearchModelList) {
            if (model.getCode().equalsIgnoreCase(countryCode)) {
                return model.getTitle();
            }
        }

        return "";
    }

    /**
     * Matches on abbreviation ignoring case and returns the title. Null, empty or unknown input
     * gives "".
     */
    private String getDisplayState(String state) {
        if (Strings.isNullOrEmpty(state)) {
            return "";
        }

        for (StateSearchModel model : stateSearchModelArrayList) {
            if (model.getAbbreviation().equalsIgnoreCase(state)) {
                return model.getTitle();
            }
        }

        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the screen title is restored when the fragment returns to the
        // foreground.
        getActivity().setTitle(R.string.my_payment_details);
    }
}
