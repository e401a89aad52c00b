// Stand-in for ir.mirrajabi.searchdialog.core.SearchResultListener (SimpleSearchDialog): told the item picked.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
