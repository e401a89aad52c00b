/*
 * Lists rank slots for a ReserveRankFragment, one row per RankAvailable, showing whether each slot
 * is available and offering a reserve button only when it is. setDataSource must supply the list
 * and fragment, and attaching to the RecyclerView must supply the Context, before rows are bound.
 * A reserve tap hands the slot's confirm message, date and rank back to the fragment.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.RankAvailable;
import com.solvarex.psychicsutra.fragments.ReserveRankFragment;

import java.util.List;

public class RankAvailabilityAdapter extends RecyclerView.Adapter<RankAvailabilityAdapter.RankAvailabilityViewHolder> {
    /**
     * Null until setDataSource is called, and getItemCount then reports no rows. Unlike
     * PsychicAdapter, an empty list gets no placeholder row.
     */
    private List<RankAvailable> dataSource = null;
    private Context context = null;
    private ReserveRankFragment baseFragment;

    public static class RankAvailabilityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootLayout) protected CardView rootLayout;
        @BindView(R.id.rankTextView) protected TextView rankTextView;
        @BindView(R.id.availableTextView) protected TextView availableTextView;
        @BindView(R.id.reserveButton) protected Button reserveButton;

        public RankAvailabilityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setDataSource(List<RankAvailable> data, ReserveRankFragment baseFragment) {
        this.dataSource = data;
        this.baseFragment = baseFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
    }

    @Override
    public RankAvailabilityAdapter.RankAvailabilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_rank_availability, parent, false);
        return new RankAvailabilityAdapter.RankAvailabilityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RankAvailabilityAdapter.RankAvailabilityViewHolder viewHolder, int position) {
        RankAvailable rankAvailable = dataSource.get(position);

        // Both branches set button visibility, text and color, so a recycled row never keeps the
        // other state.
        if (rankAvailable.isAvailable()) {
            viewHolder.reserveButton.setVisibility(View.VISIBLE);
            viewHolder.availableTextView.setText(context.getString(R.string.available));
            viewHolder.availableTextView.setTextColor(context.getResources().getColor(R.color.colorTeal));

            // The position is stored in the tag, and the list is read through the field at click
            // time. A tap therefore reads whatever list setDataSource installed last.
            viewHolder.reserveButton.setTag(position);
            viewHolder.reserveButton.setOnClickListener(v -> {
                int pos = (int)v.getTag();
                // setDataSource can swap in a shorter list while an older row is still on screen.
                // This check skips the tap instead of indexing past the end; for example, a tag of
                // 3 with a 2-element list does nothing.
                if (pos < dataSource.size()) {
                    RankAvailable ra = dataSource.get(pos);
                    baseFragment.reserve(ra.getConfirmMessage(), ra.getDate(), ra.getRank());
                }
            });
        } else {
            viewHolder.reserveButton.setVisibility(View.GONE);
            viewHolder.availableTextView.setText(context.getString(R.string.not_available));
            viewHolder.availableTextView.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        // The rank text is set on every bind, whether or not the slot is available.
        viewHolder.rankTextView.setText(rankAvailable.getOrdinal());
    }

    @Override
    public int getItemCount() {
        if (dataSource == null) return 0;
        return dataSource.size();
    }
}
