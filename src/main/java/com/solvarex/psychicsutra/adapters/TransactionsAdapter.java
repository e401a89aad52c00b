/*
 * Lists payment history entries, each row showing the purchase time, description and amount
 * exactly as the entry returns them. setDataSource swaps in a new list and redraws every row. The
 * inflation context is taken when the adapter is attached to its RecyclerView. Binding also resets
 * the root layout's margins, so only the first row is pushed down.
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
import com.solvarex.psychicsutra.api.model.PaymentHistory;
import com.solvarex.psychicsutra.util.Utils;

import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

  private List<PaymentHistory> dataSource = null;
  private Context context = null;

  public static class TransactionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.amountTextView)
    protected TextView amountTextView;
    @BindView(R.id.descriptionTextView)
    protected TextView descriptionTextView;
    @BindView(R.id.purchaseDateTextView)
    protected TextView purchaseDateTextView;
    @BindView(R.id.rootLayout)
    protected LinearLayout rootLayout;

    public TransactionViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  /**
   * The list is kept by reference, not copied, so changes made to it later appear only after
   * another notify.
   */
  public void setDataSource(List<PaymentHistory> dataSource) {
    this.dataSource = dataSource;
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
  public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_transaction_item, viewGroup, false);
    return new TransactionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull TransactionViewHolder viewHolder, int i) {
    PaymentHistory paymentHistory = dataSource.get(i);
    viewHolder.purchaseDateTextView.setText(paymentHistory.getPurchaseDateTime());
    viewHolder.descriptionTextView.setText(paymentHistory.getDescription());
    viewHolder.amountTextView.setText(paymentHistory.getAmount());

    // Position 0 gets a 24dp top margin; the others are reset, as a holder first used for row 0
    // may be recycled to a later row.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.rootLayout.getLayoutParams();
    if (i == 0) {
      params.setMargins(0, Utils.dpToPx(24), 0, 0);
    } else {
      params.setMargins(0, 0, 0, 0);
    }
    // The margins were changed on the existing params object, so a layout pass is requested to
    // apply them.
    viewHolder.rootLayout.requestLayout();
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so nothing is bound before setDataSource supplies one.
    return dataSource == null ? 0 : dataSource.size();
  }

}
