package com.solvarex.psychicsutra.fragments.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.shared.UserPreferences;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Base for the app's dialogs, the dialog counterpart of BaseFragment: it gets the same injected
 * services. Shown on the activity's support fragment manager.
 */
public class BaseDialog extends DialogFragment {

    @Inject
    public UserPreferences userPreferences;
    @Inject
    public ApiClient apiClient;
    @Inject
    @Named("android_id")
    protected String androidId;

    /**
     * The fragment must be attached here, since the App is reached through getActivity().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((App) getActivity().getApplicationContext()).getAppComponent().inject(this);
        // Injection comes before super.onCreate, so the fields are set before anything the base
        // class starts there.
        super.onCreate(savedInstanceState);
    }
}
