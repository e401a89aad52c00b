/*
 * Lists the user's referrals in a RecyclerView, one row each with name, referral time and credit.
 * setDataSource replaces the list and refreshes all rows. The inflating context comes from
 * onAttachedToRecyclerView, so attachment must precede row creation. A null list shows no rows,
 * and an empty list has no placeholder row.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.MyReferral;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class MyReferralAdapter extends RecyclerView.Adapter<MyReferralAdapter.MyReferralsViewHolder> {
    private List<MyReferral> dataSource = null;
    private Context context = null;

    public void setDataSource(List<MyReferral> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public MyReferralsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_referrals_item, parent, false);
        return new MyReferralsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyReferralsViewHolder holder, int position) {
        // getItemCount bounds position, so dataSource is non-null and the index valid here.
        MyReferral referral = dataSource.get(position);
        holder.nameTextView.setText(referral.getName());
        holder.dateTextView.setText(referral.getReferralTime());
        holder.creditTextView.setText(referral.getCredit());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();
        // Row 0 gets a 24dp top margin; the others are reset, as a recycled holder may have
        // shown row 0.
        if(position == 0) {
            layoutParams.setMargins(0, Utils.dpToPx(24), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // requestLayout applies the changed margins, which were edited in place on the existing
        // layout params.
        holder.rootLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // A null list, before setDataSource is called, counts as no rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class MyReferralsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTextView)
        protected TextView nameTextView;

        @BindView(R.id.dateTextView)
        protected TextView dateTextView;

        @BindView(R.id.creditTextView)
        protected TextView creditTextView;

        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;

        /**
         * ButterKnife.bind fills the annotated fields from itemView through the matching binding
         * class, so the views are ready before the first bind.
         */
        public MyReferralsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
