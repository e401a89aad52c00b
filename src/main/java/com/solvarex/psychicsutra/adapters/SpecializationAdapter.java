/*
 * Shows specializations as a list of checkboxes and sends each tick or untick to the server
 * through the fragment's API client. setDataSource supplies the list, the fragment and a read-only
 * switch. onAttachedToRecyclerView captures the context that onCreateViewHolder inflates with.
 * Each bound row takes its title, checked state, id tag and enabled flag from its item. Its click
 * listener then calls add or remove, depending on the checkbox's state after the click.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.Specialization;
import com.solvarex.psychicsutra.fragments.BaseFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecializationAdapter extends RecyclerView.Adapter<SpecializationAdapter.SpecializationViewHolder> {

  private List<Specialization> dataSource = null;
  private Context context = null;
  private BaseFragment baseFragment;
  /**
   * When true, every bound checkbox is disabled, so its click listener never fires and no server
   * call is made.
   */
  private boolean isReadOnly = false;

  public static class SpecializationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.specializationCheckBox)
    protected CheckBox specializationCheckBox;

    public SpecializationViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  /**
   * The list is kept by reference and every row is redrawn. The fragment given here is the one
   * whose API client, preferences and error handler the click listeners use.
   */
  public void setDataSource(List<Specialization> dataSource, BaseFragment baseFragment, boolean isReadOnly) {
    this.dataSource = dataSource;
    this.baseFragment = baseFragment;
    this.isReadOnly = isReadOnly;
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // onCreateViewHolder inflates with this context, so it depends on this having run first.
    context = recyclerView.getContext();
  }

  @NonNull
  @Override
  public SpecializationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_specialization_item, viewGroup, false);
    return new SpecializationViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull SpecializationViewHolder viewHolder, int i) {
    Specialization specialization = dataSource.get(i);
    viewHolder.specializationCheckBox.setText(specialization.getTitle());
    viewHolder.specializationCheckBox.setChecked(specialization.isChecked());
    // The id is stored on the view because the listener reads it back from the tag, and it is
    // cast to int there.
    viewHolder.specializationCheckBox.setTag(specialization.getId());
    // This is set on every bind, so a recycled row follows the current read-only flag rather than
    // the one it was last bound with.
    viewHolder.specializationCheckBox.setEnabled(!isReadOnly);
    // Each bind replaces the previous listener. The new one captures this row's specialization
    // object, so the server reply updates the right item even after the holder is reused.
    viewHolder.specializationCheckBox.setOnClickListener(view -> {
      // the tag holds the specialization id
      int id = (int) view.getTag();
      CheckBox checkBox = (CheckBox) view;
      // The checkbox has already toggled when the click listener runs. Checked here therefore
      // means the user just ticked it, and the add call is made; unchecked means remove.
      if (checkBox.isChecked()) {
        // The checkbox keeps its new state whatever the server returns; the item's own checked
        // flag follows once the server has taken the change, so a rebound row shows it, and a
        // failed call goes to the screen's error handler.
        baseFragment.apiClient.addSpecialization("API_KEY_PLACEHOLDER", 5, baseFragment.userPreferences.restoreAccessToken(), id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              if (response.isSuccess()) specialization.setChecked(true);
            }, baseFragment::handleErrorResponse);
      } else {
        baseFragment.apiClient.removeSpecialization("API_KEY_PLACEHOLDER", 5, baseFragment.userPreferences.restoreAccessToken(), id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              if (response.isSuccess()) specialization.setChecked(false);
            }, baseFragment::handleErrorResponse);
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no rows are created or bound before setDataSource runs.
    return dataSource == null ? 0 : dataSource.size();
  }

}
