// Stand-in for ir.mirrajabi.searchdialog.SimpleSearchDialogCompat (SimpleSearchDialog, old support library):
// the search dialog; without a filter of the caller's it keeps the items whose title holds the typed text.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseFilter;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context, title, searchHint, filter, items, searchResultListener);
        if (filter == null) {
            setFilter(new BaseFilter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<T> found = new ArrayList<>();
                    for (T item : items) {
                        if (item.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) found.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    getFilterResultListener().onFilter((ArrayList<T>) results.values);
                }
            });
        }
    }
}
