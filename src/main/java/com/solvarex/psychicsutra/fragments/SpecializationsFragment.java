/*
 * Shows the server's list of specializations in a pull-to-refresh list. Once the view exists,
 * getSpecializations runs straight away and again on each swipe. It requests the list off the main
 * thread and then, on the main thread, replaces dataSource, puts a new SpecializationAdapter on
 * the list and reveals the hidden root layout. The readOnly flag goes to the adapter along with
 * the data, and setReadOnly either re-feeds the loaded list with the new flag or starts a load
 * that will carry it.
 */
package com.solvarex.psychicsutra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.SpecializationAdapter;
import com.solvarex.psychicsutra.api.model.Specialization;
import com.solvarex.psychicsutra.api.response.SpecializationListResponse;
import com.solvarex.psychicsutra.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecializationsFragment extends BaseFragment {
    public static final String TAG = "SpecializationsFragment";
    @BindView(R.id.recyclerView)
    protected RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;
    /**
     * Handed to the adapter on every successful load and by setReadOnly; it stays false until
     * setReadOnly changes it.
     */
    protected boolean readOnly = false;
    protected LinearLayoutManager mLinearLayoutManager;
    protected SpecializationAdapter adapter = null;
    /**
     * Holds the list from the last successful load and is empty until then; setReadOnly uses that
     * emptiness to decide whether a load is still needed.
     */
    private List<Specialization> dataSource = new ArrayList<>();

    public static SpecializationsFragment newInstance() {
        return new SpecializationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specializations, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden until the first successful response, so a failed first load never shows the
        // list area.
        rootLayout.setVisibility(View.GONE);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSpecializations();
            }
        });
        getSpecializations();
    }

    /**
     * The spinner is turned on here and turned off either in doOnCompleted after a response or in
     * the error handler, because doOnCompleted does not run when the stream ends in an error.
     */
    private void getSpecializations() {
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(
                apiClient.getSpecializations(
                        "YOUR_API_KEY",
                        5,
                        userPreferences.restoreAccessToken()
                )
                        .compose(this.<SpecializationListResponse>bindToLifecycle())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                        .subscribe(response -> {
                            if (response.getSuccess()) {
                                // A fresh adapter is built on each successful load, swipe
                                // refreshes included, and the server's list replaces dataSource
                                // rather than being merged into it.
                                adapter = new SpecializationAdapter();
                                recyclerView.setAdapter(adapter);
                                dataSource = response.getData().getItems();
                                adapter.setDataSource(dataSource, SpecializationsFragment.this, readOnly);
                                rootLayout.setVisibility(View.VISIBLE);
                            } else {
                                handleErrorResponse(response);
                            }
                        }, e -> {
                            swipeRefreshLayout.setRefreshing(false);
                            handleErrorResponse(e);
                        })
        );
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // With data already loaded, only the adapter is re-fed so it picks up the new flag;
        // otherwise a load is started, and its success handler reads readOnly when the response
        // arrives.
        if (dataSource.size() > 0) {
            adapter.setDataSource(dataSource, this, this.readOnly);
        } else {
            getSpecializations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only operators get the title set here; for other users the activity title is left as it
        // is.
        if (userPreferences.isOperator()) {
            getActivity().setTitle(R.string.specialization);
        }
    }
}
