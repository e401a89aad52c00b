/*
 * An ArrayAdapter whose item views lose their left and right padding but keep top and bottom.
 * createFromResource builds one from a text array resource and a text view layout.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ZeroPaddingArrayAdapter<T>  extends ArrayAdapter<T> {
  public ZeroPaddingArrayAdapter(Context context, int resource, T[] objects) {
    super(context, resource, objects);
  }

  public static ArrayAdapter<CharSequence> createFromResource(Context context, int textArrayResId, int textViewResId) {
    CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
    return new ZeroPaddingArrayAdapter<>(context, textViewResId, strings);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    // This runs after super.getView on every call, so a reused convertView is trimmed too. Only
    // getView is changed; getDropDownView keeps its padding.
    view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
    return view;
  }
}
