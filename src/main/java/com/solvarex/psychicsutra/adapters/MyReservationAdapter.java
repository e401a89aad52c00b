/*
 * Shows rank reservations in a RecyclerView, each card with a rank, a date range and a cancel
 * link. setDataSource stores the list and the RankReservationFragment that handles cancellation,
 * then refreshes all rows. The inflating context comes from onAttachedToRecyclerView, so the
 * adapter must be attached first. Tapping cancel passes the reservation id back to the fragment.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.RankReservation;
import com.solvarex.psychicsutra.fragments.RankReservationFragment;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class MyReservationAdapter extends RecyclerView.Adapter<MyReservationAdapter.MyReservationViewHolder> {
    private List<RankReservation> dataSource = null;
    private Context context = null;
    private RankReservationFragment baseFragment;

    public void setDataSource(List<RankReservation> dataSource, RankReservationFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public MyReservationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_reservation, parent, false);
        return new MyReservationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyReservationViewHolder holder, int position) {
        RankReservation reservation = dataSource.get(position);
        holder.rankTextView.setText(reservation.getRank());
        holder.dateRangeTextView.setText(reservation.getDateRange());

        // Both branches set visibility and card colour, so a reused holder never keeps the other
        // state; reservations that can't be cancelled lose the cancel link and get the disabled
        // colour.
        if(reservation.isAllowCancel()) {
            holder.cancelTextView.setVisibility(View.VISIBLE);
            holder.rootLayout.setCardBackgroundColor(Color.WHITE);
        } else {
            holder.cancelTextView.setVisibility(View.GONE);
            holder.rootLayout.setCardBackgroundColor(context.getResources().getColor(R.color.disabled));
        }

        // The id travels as a tag and is read back on click, so the listener uses the id of the
        // reservation last bound to this holder.
        holder.cancelTextView.setTag(reservation.getId());
        holder.cancelTextView.setOnClickListener(v -> {
            baseFragment.cancelReservation((int)v.getTag());
        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Row 0 gets 24dp on top, the last row 11dp above and below, and all others 11dp above.
        // With one item only the first branch runs, so that item has no bottom margin; with three
        // items, row 2 gets the 11dp bottom margin.
        if(position == 0) {
            layoutParams.setMargins(0, Utils.dpToPx(24), 0, 0);
        } else if(position == dataSource.size() - 1 && dataSource.size() > 0) {
            layoutParams.setMargins(0, Utils.dpToPx(11), 0, Utils.dpToPx(11));
        } else {
            layoutParams.setMargins(0, Utils.dpToPx(11), 0, 0);
        }
        holder.rootLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // A null list, before setDataSource is called, counts as no rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class MyReservationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootLayout)
        protected CardView rootLayout;

        @BindView(R.id.rankTextView)
        protected TextView rankTextView;

        @BindView(R.id.dateRangeTextView)
        protected TextView dateRangeTextView;

        @BindView(R.id.cancelTextView)
        protected TextView cancelTextView;

        public MyReservationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
