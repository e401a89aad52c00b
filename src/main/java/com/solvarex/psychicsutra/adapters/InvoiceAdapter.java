/*
 * Turns each Invoice into a row showing its period, invoice date, total amount, a coloured status
 * label and a PDF icon. The owner passes the list and the fragment used for navigation to
 * setDataSource. The Context comes from onAttachedToRecyclerView, and both row creation and
 * binding depend on it, so attachment must happen first. Tapping a row's icon asks that fragment
 * to open PdfViewFragment with the invoice's number and PDF URL.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.api.model.Invoice;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.PdfViewFragment;

import java.util.List;

/**
 * Adapter for the list of invoices
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    private List<Invoice> dataSource = null;
    private BaseFragment baseFragment;
    private Context context = null;

    /**
     * Keeps the caller's list by reference and redraws every row; the fragment is kept for the
     * icon click handler.
     */
    public void setDataSource(List<Invoice> dataSource, BaseFragment baseFragment) {
        this.dataSource = dataSource;
        this.baseFragment = baseFragment;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is the only place the Context is set; inflation and the drawable lookups below read
        // it.
        this.context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_invoice_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
        Invoice invoice = dataSource.get(position);
        holder.peroidTextView.setText(invoice.getPeriod());
        holder.invoiceDateTextView.setText(invoice.getInvoiceDate());
        holder.amountTextView.setText(invoice.getTotalAmount());

        // Only the exact string "paid" gets the teal background; any other value, including
        // "Paid", gets the away background.
        if (invoice.getStatus().equals("paid")) {
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.background_teal_button));
        } else
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.background_away_button));

        holder.statusTextView.setText(invoice.getStatus());
        // The position at bind time goes on the icon's tag. The click handler reads it back and
        // checks it against the current list size before indexing, so a list that has since shrunk
        // through setDataSource is not read out of range.
        holder.downloadPdfImageView.setTag(position);
        holder.downloadPdfImageView.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            if (pos < dataSource.size()) {
                Invoice invoiceItem = dataSource.get(pos);
                baseFragment.navigateToFragment(PdfViewFragment.newInstance(invoiceItem.getInvoiceNo(), invoiceItem.getPdfUrl()), true, PdfViewFragment.TAG);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setDataSource, yields no rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.peroidTextView)
        protected TextView peroidTextView;

        @BindView(R.id.invoiceDateTextView)
        protected TextView invoiceDateTextView;

        @BindView(R.id.amountTextView)
        protected TextView amountTextView;

        @BindView(R.id.statusTextView)
        protected TextView statusTextView;

        @BindView(R.id.downloadPdfImageView)
        protected ImageView downloadPdfImageView;

        public InvoiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
