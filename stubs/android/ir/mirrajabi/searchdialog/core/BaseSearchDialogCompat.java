// Stand-in for ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat (SimpleSearchDialog, old support library):
// a dialog with a search field over a list of items; typing runs the filter, a tap reports the item.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends Dialog {

    private final ArrayList<T> shownItems = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ProgressBar progressBar;
    private Filter filter;

    protected BaseSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                     ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        EditText searchBox = new EditText(context);
        searchBox.setHint(searchHint);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(titleView);
        root.addView(searchBox);
        root.addView(progressBar);
        root.addView(listView);
        setContentView(root);

        getFilterResultListener().onFilter(items);
        setFilter(filter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                searchResultListener.onSelected(this, shownItems.get(position), position));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                BaseSearchDialogCompat.this.filter.filter(s);
            }
        });
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        if (filter instanceof BaseFilter) ((BaseFilter) filter).setProgressBar(progressBar);
    }

    /** Shows the given items in place of the list. */
    public FilterResultListener<T> getFilterResultListener() {
        return items -> {
            shownItems.clear();
            shownItems.addAll(items);
            adapter.clear();
            for (T item : items) adapter.add(item.getTitle());
        };
    }
}
