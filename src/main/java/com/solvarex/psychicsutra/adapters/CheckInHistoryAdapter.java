/*
 * Shows check-in history entries in a RecyclerView, one row per item with description, check-in
 * date and formatted amount. setDataSource swaps the list and redraws every row. onBindViewHolder
 * also resets the row's margins each time a row is bound. The context for inflation comes from
 * onAttachedToRecyclerView, so the adapter must be attached before rows are created.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.CheckInHistoryItem;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class CheckInHistoryAdapter extends RecyclerView.Adapter<CheckInHistoryAdapter.TransactionViewHolder> {

    /**
     * Null until setDataSource runs. getItemCount then reports zero, so no bind reads it.
     */
    private List<CheckInHistoryItem> dataSource = null;

    private Context context = null;

    public void setDataSource(List<CheckInHistoryItem> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Context for inflation. It is null until the adapter is attached.
        context = recyclerView.getContext();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_check_in_item, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder viewHolder, int position) {
        CheckInHistoryItem checkInHistoryItem = dataSource.get(position);

        viewHolder.descriptionTextView.setText(checkInHistoryItem.getDescription());
        viewHolder.checkedInDateTextView.setText(checkInHistoryItem.getCheckedInDate());
        // The amount is shown already formatted by the item, with no formatting done here.
        viewHolder.amountTextView.setText(checkInHistoryItem.getAmountFormatted());

        // Margins are set on every bind because holders are reused. Each row gets an 8 dp top
        // margin, and only a last row that is not also the first gets 8 dp at the bottom. With 3
        // items, positions 0 and 1 get 8/0 and position 2 gets 8/8. With 1 item, the first branch
        // wins and there is no bottom margin.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams();
        if (position == 0) {
            params.setMargins(0, Utils.dpToPx(8), 0, 0);
        } else if (position == dataSource.size() - 1 && dataSource.size() > 0) {
            params.setMargins(0, Utils.dpToPx(8), 0, Utils.dpToPx(8));
        } else {
            params.setMargins(0, Utils.dpToPx(8), 0, 0);
        }
        // Without requestLayout, the new margins are not applied to the row.
        viewHolder.rootLayout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // One row per item, and no rows before a list is set.
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.descriptionTextView)
        protected TextView descriptionTextView;
        @BindView(R.id.checkedInDateTextView)
        protected TextView checkedInDateTextView;
        @BindView(R.id.amountTextView)
        protected TextView amountTextView;
        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
