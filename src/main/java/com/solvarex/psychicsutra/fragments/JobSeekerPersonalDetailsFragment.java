/*
 * Loads the signed-in user's job-application personal details into an address form, lets the user
 * edit them unless the record is read-only, and saves them back. onViewCreated fills the two
 * country lists and then calls getProfile, whose response handleResponse writes into the fields
 * and into the shared countryCode. Choosing from the country dialog sets countryCode by position
 * in countriesCode, which lines up with displayCountries because both come from
 * Locale.getISOCountries in the same order. The update button runs the Saripaar @NotEmpty checks,
 * shows per-field errors on failure, and on success posts every field together with the
 * upper-cased countryCode and the device time zone ID.
 */
package com.solvarex.psychicsutra.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.JobApplication;
import com.solvarex.psychicsutra.util.Utils;
import com.google.common.base.Strings;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobSeekerPersonalDetailsFragment extends BaseFragment
{
    public static final String TAG = "UserAccountFragment";
    /**
     * Localized country names shown in the picker; entry i names the code at countriesCode entry
     * i.
     */
    List<String> displayCountries = new ArrayList<>();
    List<String> countriesCode = new ArrayList<>();
    /**
     * ISO code sent on save, while countryTextView shows only its display name; it is set from the
     * loaded record, the telephone-country fallback or the picker.
     */
    private String countryCode = "";

    public static JobSeekerPersonalDetailsFragment newInstance()
    {
        return new JobSeekerPersonalDetailsFragment();
    }
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nameTextView)
    @NotEmpty(message = "Name is required")
    protected EditText nameTextView;
    @BindView(R.id.address1TextView)
    @NotEmpty(message = "Address line1 is required")
    protected EditText address1TextView;
    @BindView(R.id.address2TextView)
    protected EditText address2TextView;
    @BindView(R.id.cityTextView)
    @NotEmpty(message = "City is required")
    protected EditText cityTextView;
    @BindView(R.id.stateTextView)
    @NotEmpty(message = "State is required")
    protected EditText stateTextView;
    @BindView(R.id.postcodeTextView)
    @NotEmpty(message = "Postcode/Zip code is required")
    protected EditText postcodeTextView;
    @BindView(R.id.countryTextView)
    @NotEmpty(message = "Country is required")
    protected EditText countryTextView;
    @BindView(R.id.nameError)
    protected TextView nameError;
    @BindView(R.id.addressLine1Error)
    protected TextView addressLine1Error;
    @BindView(R.id.cityError)
    protected TextView cityError;
    @BindView(R.id.stateError)
    protected TextView stateError;
    @BindView(R.id.postcodeError)
    protected TextView postcodeError;
    @BindView(R.id.countryError)
    protected TextView countryError;
    @BindView(R.id.updateButton)
    protected Button updateButton;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    /**
     * Built in onCreate over this fragment's annotated fields; its listener is set in
     * updateButtonClick just before each validate().
     */
    private Validator validator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The validator reads the @NotEmpty annotations on this fragment's EditText fields.
        validator = new Validator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_job_seeker_personal_details, container, false);
        // Fields must be bound here, before onViewCreated and the load callbacks touch them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The form stays hidden until getProfile gets a successful response and makes it visible,
        // so empty fields are not shown while loading.
        rootLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getProfile();
            }
        });
        // Lists are built before the load so getDisplayCountry can map the returned code when the
        // response arrives.
        initCountries();
        getProfile();
    }

    private void getProfile()
    {
        // The spinner is stopped by doOnCompleted when the stream completes, or in the error
        // handler.
        swipeRefreshLayout.setRefreshing(true);
        String accessToken = userPreferences.restoreAccessToken();
        // The request runs on a new thread and its result is delivered on the main thread, because
        // the callbacks change views; bindToLifecycle ties the stream to the fragment's lifecycle.
        mSubscriptionList.add(apiClient.myJobApplication("YOUR_API_KEY", 5, accessToken).compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response ->
                {

                    // When isSuccess is false nothing is filled in and rootLayout keeps its
                    // previous visibility.
                    if (response.isSuccess())
                    {
                        handleResponse(response.getData());
                        rootLayout.setVisibility(View.VISIBLE);
                    }

                }, throwable -> {
                    handleErrorResponse(throwable);
                    // The error path does not pass through doOnCompleted, so the spinner is
                    // stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                }));
    }


    private void handleResponse(JobApplication data)
    {
        nameTextView.setText(data.getFullName());
        address1TextView.setText(data.getAddressLine1());
        address2TextView.setText(data.getAddressLine2());
        cityTextView.setText(data.getCity());
        stateTextView.setText(data.getState());
        postcodeTextView.setText(data.getPostcode());
        // Example: a record country of "de" matches "DE" in countriesCode and shows as "Germany"
        // in an English locale; an empty one falls back to the phone's country code.
        countryCode = data.getCountry();
        if (Strings.isNullOrEmpty(countryCode))
        {
            countryCode = Utils.getTelephoneCountryCode(getActivity());
        }
        countryTextView.setText(getDisplayCountry(countryCode));

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if(data.isReadOnly())
        {
            updateButton.setVisibility(View.INVISIBLE);
        }else
        {
            updateButton.setVisibility(View.VISIBLE);
        }
        // Both enabled and focusable are cleared for a read-only record, so the fields can neither
        // be edited nor take focus.
        boolean canEdit = !data.isReadOnly();
        nameTextView.setEnabled(canEdit);
        address1TextView.setEnabled(canEdit);
        address2TextView.setEnabled(canEdit);
        cityTextView.setEnabled(canEdit);
        stateTextView.setEnabled(canEdit);
        postcodeTextView.setEnabled(canEdit);
        countryTextView.setEnabled(canEdit);

        nameTextView.setFocusable(canEdit);
        address1TextView.setFocusable(canEdit);
        address2TextView.setFocusable(canEdit);
        cityTextView.setFocusable(canEdit);
        stateTextView.setFocusable(canEdit);
        postcodeTextView.setFocusable(canEdit);
        countryTextView.setFocusable(canEdit);
    }

    @OnClick(R.id.updateButton)
    protected void updateButtonClick(View view)
    {
        // Labels from an earlier attempt are hidden first, so only this attempt's failures are
        // shown.
        hideErrors();

        // The listener is set again on each click, before validate(), so its callbacks read the
        // current field values.
        validator.setValidationListener(new Validator.ValidationListener()
        {
            @Override
            public void onValidationSucceeded()
            {
                progressDialog.show();
                // An unset countryCode is sent as an empty string; the last argument is a zone ID
                // such as "Europe/Berlin".
                apiClient.savePersonalDetailsForJobApplication("YOUR_API_KEY", 5,
                        userPreferences.restoreAccessToken(), nameTextView.getText().toString(),
                        address1TextView.getText().toString(), address2TextView.getText().toString(),
                        cityTextView.getText().toString(), Strings.isNullOrEmpty(countryCode) ? "" : countryCode.toUpperCase(),
                        stateTextView.getText().toString(), postcodeTextView.getText().toString(), TimeZone.getDefault().getID())
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> progressDialog.dismiss())
                        .subscribe(response ->
                        {
                            // On success the server's message is shown in a dialog; otherwise the
                            // response goes to handleErrorResponse.
                            if (response.getSuccess())
                            {
                                JobSeekerPersonalDetailsFragment.this.showMessageOK(getString(R.string.job_app), response.getMessage(), null);
                            } else
                            {
                                handleErrorResponse(response);
                            }
                        }, throwable -> handleErrorResponse(throwable));
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors)
            {
                // Each failing view is passed to setError, which shows its message under the
                // matching field.
                for (ValidationError error : errors)
                {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getActivity());

                    // Display error messages ;)
                    if (view instanceof EditText)
                    {
                        setError(view, message);
                    }
                }
            }
        });
        // Runs the @NotEmpty rules and calls back one of the two methods above.
        validator.validate();
    }

    @OnClick(R.id.countryTextView)
    protected void countryTextViewClick()
    {
        // Items are the display names, so the chosen position indexes straight into countriesCode.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.country)
                .items(displayCountries)
                .itemsCallback(new MaterialDialog.ListCallback()
                {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
                    {
                        countryTextView.setText(text);
                        // The bound check keeps a position outside countriesCode from throwing;
                        // countryTextView still shows the chosen text.
                        if (position < countriesCode.size())
                        {
                            countryCode = countriesCode.get(position);
                        }

                    }
                })

                .show();
    }


    private void setError(View view, String message)
    {
        if (view.getId() == R.id.nameTextView)
        {
            displayError(message, nameError, nameTextView);
        } else if (view.getId() == R.id.address1TextView)
        {
            displayError(message, addressLine1Error, address1TextView);
        } else if (view.getId() == R.id.cityTextView)
        {
            displayError(message, cityError, cityTextView);
        }
        else if (view.getId() == R.id.postcodeTextView)
        {
            displayError(message, postcodeError, postcodeTextView);
        }
        else if (view.getId() == R.id.stateTextView)
        {
            displayError(message, stateError, stateTextView);
        }
        else if (view.getId() == R.id.countryTextView)
        {
            displayError(message, countryError, countryTextView);
        }
    }

    private void displayError(String message, TextView errorView, EditText view)
    {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        // The field background is tinted with the errorText colour when it has one; a null
        // background is skipped.
        if (view.getBackground() != null)
        {
            view.getBackground().setColorFilter(getResources().getColor(R.color.errorText), PorterDuff.Mode.SRC_IN);
        }
    }

    private void hideErrors()
    {
        // GONE also frees the labels' layout space.
        nameError.setVisibility(View.GONE);
        addressLine1Error.setVisibility(View.GONE);
        cityError.setVisibility(View.GONE);
        stateError.setVisibility(View.GONE);
        postcodeError.setVisibility(View.GONE);
        countryError.setVisibility(View.GONE);
    }


    /**
     * Build a locale for every ISO country code
     *
     * @return List of Locale
     */
    private List<Locale> getAvailableLocales()
    {
        // new Locale("", "FR") has only a country, and its getDisplayCountry gives that country's
        // name in the default locale, for example "France".
        final List<Locale> countries = new ArrayList<Locale>();
        for (final String country : Locale.getISOCountries())
        {
            final Locale locale = new Locale("", country);
            countries.add(locale);
        }
        return countries;
    }

    private void initCountries()
    {
        // Emptied first, because a view made again (e.g. back from the back stack) calls this again.
        displayCountries.clear();
        countriesCode.clear();
        final List<Locale> locales = getAvailableLocales();
        for (Locale country : locales)
        {
            displayCountries.add(country.getDisplayCountry());
        }
        // A second pass over the same getISOCountries order keeps each code at the same index as
        // its display name.
        for (final String country : Locale.getISOCountries())
        {
            countriesCode.add(country);
        }
    }
    private String getDisplayCountry(String countryCode)
    {
        // A null or empty code gives an empty display name.
        if(Strings.isNullOrEmpty(countryCode)) return "";
        int index = 0;
        for(int i = 0; i<countriesCode.size(); i++)
        {
            // The comparison ignores case, so "us" matches "US".
            if(countriesCode.get(i).equalsIgnoreCase(countryCode))
            {
                index = i;
                break;
            }
        }
        if(index < displayCountries.size())
        {
            return  displayCountries.get(index);
        }
        return "";
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The activity title is set again on each resume.
        getActivity().setTitle(R.string.job_app);
    }
}
