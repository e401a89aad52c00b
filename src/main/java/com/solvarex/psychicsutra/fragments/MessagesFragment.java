/*
 * Hosts a two-tab screen whose tab labels, screen title and child list fragments all depend on a
 * data type given at creation and, for the children, on whether the signed-in account is a user.
 * onCreate reads the tab index and data type from the arguments. onViewCreated builds the tabs and
 * puts one child fragment into each tab's container. onResume restores the title and the selected
 * tab. The search box in the options menu forwards each query to both children through doSearch,
 * and onResume replays into that box a query left pending on the hosting PsychicActivity. The
 * unanswered-count callbacks write into the second tab's label, which setupTab captures.
 */
package com.solvarex.psychicsutra.fragments;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;

public class MessagesFragment extends BaseFragment {
    public static final String TAG = "MessagesFragment";
    /**
     * These four strings are the data types the branches below test for. Any other string,
     * including the initial value of dataType when there are no arguments, takes the messages path
     * in every branch.
     */
    public static final String TYPE_MESSAGES = "messages";
    public static final String TYPE_MISSED_CALL = "missed_call";
    public static final String TYPE_READING = "reading";
    public static final String TYPE_BLOCKED = "blocked_unblock_requests";

    @BindView(R.id.messagesTabHost)
    protected TabHost messagesTabHost;

    LayoutInflater mLayoutInflater;
    SearchView searchView;

    protected String queryText = "";
    /**
     * Index of the selected tab. It is seeded from the arguments, updated by the tab-change
     * listener and applied to the TabHost on every resume, so the choice survives a pause.
     */
    protected int currentTabIndex = 0;

    /**
     * The child fragment in the first tab and the one in the second. They hold whatever pair the
     * data type selects, for example the blocked list and the unblock requests.
     */
    Fragment messagesFragment = null;
    Fragment unansweredFragment = null;
    /**
     * Label of the second tab, captured by setupTab. The unanswered callbacks update it only when
     * it is non-null.
     */
    TextView unansweredTextView = null;

    private String dataType = "";

    /**
     * Stores the initial tab index and data type in the arguments, which onCreate reads back, also
     * after the system recreates the fragment.
     */
    public static MessagesFragment newInstance(int tabIndex, String dataType) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt("select_tab_index", tabIndex);
        args.putString("data_type", dataType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            this.currentTabIndex = args.getInt("select_tab_index", 0);
            // A missing key falls back to the messages type. With no arguments at all, dataType
            // keeps its initial value and the tab index stays 0.
            dataType = args.getString("data_type", TYPE_MESSAGES);
        }

        // The blocked screen gets no options menu and so no search box. Because of this, doSearch,
        // which has no BlockFragment branch, is never reached from that screen.
        if(!dataType.equals(TYPE_BLOCKED)) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for createTabView, which runs later from onViewCreated and needs an inflater.
        mLayoutInflater = inflater;

        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TabHost.setup() must run before any addTab call when the host is not inside a
        // TabActivity.
        messagesTabHost.setup();
        // Tab one must be added before tab two, because setupTab reads children 0 and 1 of the tab
        // widget when it adds the second tab.
        if(dataType.equals(TYPE_READING)) {
            setupTab(getString(R.string.video_reading), R.id.tab1);
            setupTab(getString(R.string.phone_reading), R.id.tab2);
        } else if(dataType.equals(TYPE_MISSED_CALL)) {
            setupTab(getString(R.string.video), R.id.tab1);
            setupTab(getString(R.string.phone), R.id.tab2);
        } else if(dataType.equals(TYPE_BLOCKED)) {
            setupTab(getString(R.string.blocked), R.id.tab1);
            setupTab(getString(R.string.unblock_requests), R.id.tab2);
        } else {
            setupTab(getString(R.string.messages), R.id.tab1);
            setupTab(getString(R.string.unanswered), R.id.tab2);
        }

        messagesTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

        // Highlights the selected tab by giving its label full opacity and the other label 0.7.
        // With only two tabs, any index other than 0 means the second tab.
        messagesTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                TextView messageTextView = messagesTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
                TextView unansweredTextView = messagesTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
                if (messagesTabHost.getCurrentTab() == 0) {
                    messageTextView.setAlpha(1.0f);
                    unansweredTextView.setAlpha(0.7f);
                } else {
                    messageTextView.setAlpha(0.7f);
                    unansweredTextView.setAlpha(1.0f);
                }

                currentTabIndex = messagesTabHost.getCurrentTab();
                if(queryText != null && !queryText.equals("")) {
                }
            }
        });

        // The children depend on the account kind. A user gets reading lists or operator-exchange
        // lists; any other account gets missed calls, block lists or client-exchange lists. For a
        // user, every data type other than reading takes the operator-exchange branch.
        if(userPreferences.isUser()) {
            if(dataType.equals(TYPE_READING)) {
                this.messagesFragment = MyPhoneReadingsFragment.newInstance("video");
                this.unansweredFragment = MyPhoneReadingsFragment.newInstance("phone");
            } else {
                this.messagesFragment = MessageExchangeWithOperatorFragment.newInstance(false, false);
                // Only the second list gets a count callback, and it relabels the second tab. A
                // count of 3 gives the uppercase unanswered string followed by " (3)"; a count of
                // 0 or less gives the plain string.
                this.unansweredFragment = MessageExchangeWithOperatorFragment.newInstance(true, false);
                MessageExchangeWithOperatorFragment unansweredFragmentWithCallback = (MessageExchangeWithOperatorFragment) this.unansweredFragment;
                unansweredFragmentWithCallback.setUnansweredCallback(new MessageExchangeWithOperatorFragment.UnansweredCallback() {
                    @Override
                    public void numberOfUnanswered(int numOfUnanswered) {
                        if(unansweredTextView != null) {
                            String msg = getString(R.string.unanswered).toUpperCase();
                            if(numOfUnanswered > 0) {
                                unansweredTextView.setText(String.format("%s (%d)", msg, numOfUnanswered));
                            } else {
                                unansweredTextView.setText(msg);
                            }
                        }
                    }
                });
            }
        } else {
            if(dataType.equals(TYPE_MISSED_CALL)) {
                this.messagesFragment = MissedCallsFragment.newInstance("video");
                this.unansweredFragment = MissedCallsFragment.newInstance("phone");
            } else if(dataType.equals(TYPE_BLOCKED)) {
                this.messagesFragment = BlockFragment.newInstance(0);
                this.unansweredFragment = BlockFragment.newInstance(1);
            } else {
                // Same pattern as the user branch, but using the client-exchange fragment and its
                // own callback type.
                this.messagesFragment = MessageExchangeWithClientFragment.newInstance(false);
                this.unansweredFragment = MessageExchangeWithClientFragment.newInstance(true);
                MessageExchangeWithClientFragment unansweredFragmentWithCallback = (MessageExchangeWithClientFragment) this.unansweredFragment;
                unansweredFragmentWithCallback.setUnansweredCallback(new MessageExchangeWithClientFragment.UnansweredCallback() {
                    @Override
                    public void numberOfUnanswered(int numOfUnanswered) {
                        if(unansweredTextView != null) {
                            String msg = getString(R.string.unanswered).toUpperCase();
                            if(numOfUnanswered > 0) {
                                unansweredTextView.setText(String.format("%s (%d)", msg, numOfUnanswered));
                            } else {
                                unansweredTextView.setText(msg);
                            }
                        }
                    }
                });
            }
        }

        // Each tab container receives its child through the child fragment manager, so the
        // children follow this fragment's lifecycle. commit() is asynchronous, so the children are
        // not yet attached when this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.tab1FragmentContainer, this.messagesFragment).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.tab2FragmentContainer, this.unansweredFragment).commit();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search, menu);

        // Wires the search widget to the searchable configuration of the host activity's
        // component, obtained through SearchManager.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();

        // getActionView can return null when the item has no action view, and search then stays
        // unwired.
        if(searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting and every text change both trigger a search; only the submitted
                    // flag tells the children which one happened. Clearing the box sends an empty
                    // query.
                    doSearch(query, true);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if(newText.equals("")) {
                        doSearch("", false);
                    } else {
                        doSearch(newText, false);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Forwards the query to both tab fragments, casting each one to the concrete type that
     * declares doSearch. A fragment of any other type, or a null fragment, is skipped silently.
     */
    private void doSearch(String query, boolean submitted) {
        if(this.messagesFragment != null) {
            if(this.messagesFragment instanceof MessageExchangeWithOperatorFragment) {
                ((MessageExchangeWithOperatorFragment)this.messagesFragment).doSearch(query, submitted);
            } else if(this.messagesFragment instanceof MyPhoneReadingsFragment) {
                ((MyPhoneReadingsFragment)this.messagesFragment).doSearch(query, submitted);
            } else if(this.messagesFragment instanceof MessageExchangeWithClientFragment) {
                ((MessageExchangeWithClientFragment)this.messagesFragment).doSearch(query, submitted);
            } else if(this.messagesFragment instanceof MissedCallsFragment) {
                ((MissedCallsFragment)this.messagesFragment).doSearch(query, submitted);
            }
        }

        if(this.unansweredFragment != null) {
            if(this.unansweredFragment instanceof MessageExchangeWithOperatorFragment) {
                ((MessageExchangeWithOperatorFragment)this.unansweredFragment).doSearch(query, submitted);
            } else if(this.unansweredFragment instanceof MyPhoneReadingsFragment) {
                ((MyPhoneReadingsFragment)this.unansweredFragment).doSearch(query, submitted);
            } else if(this.unansweredFragment instanceof MessageExchangeWithClientFragment) {
                ((MessageExchangeWithClientFragment)this.unansweredFragment).doSearch(query, submitted);
            } else if(this.unansweredFragment instanceof MissedCallsFragment) {
                ((MissedCallsFragment)this.unansweredFragment).doSearch(query, submitted);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title follows the same data-type branches as the tab labels.
        if(dataType.equals(TYPE_READING)) {
            getActivity().setTitle(R.string.video_phone_reading);
        } else if(dataType.equals(TYPE_MISSED_CALL)) {
            getActivity().setTitle(R.string.missed_video_phone_calls);
        } else if(dataType.equals(TYPE_BLOCKED)) {
            getActivity().setTitle(R.string.blocked_unblock_requests);
        } else {
            getActivity().setTitle(R.string.messages);
        }

        // The cast requires the host to be a PsychicActivity; any other host throws
        // ClassCastException here.
        PsychicActivity psychicActivity = (PsychicActivity)getActivity();

        // Reapplies the remembered tab. If the selection changes, this also fires the tab-change
        // listener.
        messagesTabHost.setCurrentTab(this.currentTabIndex);

        // A pending query is replayed with submit set to true, which reaches onQueryTextSubmit and
        // so doSearch(query, true). It is then cleared whether or not a search box existed, so it
        // is applied at most once.
        if(psychicActivity.mQuery != null) {
            if(searchView != null) {
                searchView.setQuery(psychicActivity.mQuery, true);
            }
            psychicActivity.mQuery = null;
        }
    }

    /**
     * Adds one tab whose indicator shows the name in upper case, whose tag is the name as given,
     * and whose content is the layout view with viewId.
     */
    private void setupTab(String tabName, int viewId) {
        View tabView = createTabView(tabName.toUpperCase());
        TabHost.TabSpec tabSpec = messagesTabHost.newTabSpec(tabName);
        tabSpec.setIndicator(tabView);
        tabSpec.setContent(viewId);
        messagesTabHost.addTab(tabSpec);

        // Once the second tab exists, both labels can be read. This sets the initial highlight on
        // the first label and captures the second label for the unanswered count.
        if(viewId == R.id.tab2) {
            TextView messageTextView = messagesTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
            unansweredTextView = messagesTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
            messageTextView.setAlpha(1.0f);
            unansweredTextView.setAlpha(0.7f);
        }
    }

    /**
     * Inflates the indicator with no parent, so the root's layout params are not applied. It needs
     * mLayoutInflater, which onCreateView sets.
     */
    private View createTabView(final String text) {
        View view = mLayoutInflater.inflate(R.layout.tabs_bg, null);
        TextView textView = view.findViewById(R.id.tabsText);
        textView.setText(text);
        return view;
    }
}
