/*
 * Shows a list of past phone or video readings in a RecyclerView and handles playing or buying
 * their recordings. The owning fragment supplies the list, itself and a call type through
 * setDataSource. An empty list gives one placeholder row, and a null list gives none. In each
 * bound row, tapping the name opens the operator's profile, the play icon opens an audio dialog or
 * a video player, and the download icon starts a balance check. Both network calls run off the
 * main thread and report back through the fragment's progress dialog, alerts and reload method.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.PsychicActivity;
import com.solvarex.psychicsutra.activities.VideoPlayerActivity;
import com.solvarex.psychicsutra.api.model.PhoneReading;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.MyPhoneReadingsFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.fragments.dialogs.AudioPlayerDialog;
import com.solvarex.psychicsutra.util.Utils;
import com.google.common.base.Strings;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneReadingAdapter extends RecyclerView.Adapter<PhoneReadingAdapter.PhoneReadingViewHolder> {

    /**
     * Both are passed as the first two arguments to each API call below.
     */
    private static final String PRESS1P_API_KEY = "YOUR_API_KEY";
    private static final int PRESS1P_API_SITE = 5;

    /**
     * These are the view type codes from getItemViewType. EMPTY selects a blank layout in
     * onCreateViewHolder.
     */
    private final int EMPTY = 0;
    private final int NORMAL = 1;
    private List<PhoneReading> dataSource = null;
    /**
     * Set once the adapter is attached, and read by onCreateViewHolder and the video branch of the
     * play listener.
     */
    private Context context = null;
    private MyPhoneReadingsFragment baseFragment;
    /**
     * Read only for the placeholder row: "phone" picks the phone blank layout, and any other value
     * picks the video one.
     */
    private String callType;

    public PhoneReadingAdapter() {
        super();
    }

    /**
     * Until this runs, the list is null and getItemCount reports no rows. So no row is created or
     * bound before baseFragment and callType are set.
     */
    public void setDataSource(List<PhoneReading> items, MyPhoneReadingsFragment baseFragment, String callType) {
        this.dataSource = items;
        this.baseFragment = baseFragment;
        this.callType = callType;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public PhoneReadingViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        int layout = R.layout.view_phone_reading_item;
        // This check is case-sensitive, unlike the call type check in the play listener.
        if (viewType == EMPTY) {
            if (callType.equals("phone"))
                layout = R.layout.view_phone_reading_blank;
            else
                layout = R.layout.view_video_reading_blank;
        }
        final View itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        return new PhoneReadingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhoneReadingViewHolder holder, final int position) {

        // The single placeholder row for an empty list has no data to bind, so binding stops here.
        if (dataSource.size() == 0) {
            return;
        }

        final PhoneReading item = dataSource.get(position);
        holder.nameTextView.setText(item.getOperator().getName());
        holder.callDateTextView.setText(item.getCallDate());
        holder.callDurationTextView.setText(item.getCallDuration() + ".");
        holder.callCostTextView.setText(item.getDialCallCost());

        // When there is a recording, a paid call shows play and an unpaid one shows download. With
        // no recording file name, both icons are hidden.
        if (!Strings.isNullOrEmpty(item.getRecordingFileName())) {
            if (item.isPaid()) {
                holder.playImageView.setVisibility(View.VISIBLE);
                holder.downloadImageView.setVisibility(View.GONE);
            } else {
                holder.playImageView.setVisibility(View.GONE);
                holder.downloadImageView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.playImageView.setVisibility(View.GONE);
            holder.downloadImageView.setVisibility(View.GONE);
        }

        // The position is read back from the tag at click time and looked up in the current list.
        // The tag is rewritten on every bind, so a recycled view plays the row it now shows.
        holder.playImageView.setTag(position);
        holder.playImageView.setOnClickListener((v) -> {
            int item_pos = (Integer) v.getTag();
            PhoneReading item_selected = dataSource.get(item_pos);
            // A missing call type does nothing. "phone" in any letter case opens the audio dialog,
            // and any other value opens the video player with the same recording URL.
            if (!Strings.isNullOrEmpty(item_selected.getCallType())) {
                if (item_selected.getCallType().equalsIgnoreCase("phone")) {
                    PsychicActivity activity = (PsychicActivity) baseFragment.getActivity();
                    AudioPlayerDialog dialog = AudioPlayerDialog.newInstance(baseFragment.getString(R.string.my_phone_reading), item_selected.getRecordingUrl());
                    dialog.show(activity.getSupportFragmentManager(), AudioPlayerDialog.TAG);
                } else {
                    baseFragment.startActivity(VideoPlayerActivity.getInstance(context, context.getString(R.string.video_reading), item_selected.getRecordingUrl()));
                }
            }
        });

        holder.downloadImageView.setTag(item.getCallSID());
        // The tag carries the call SID, so a tap starts the balance check for that row's call.
        holder.downloadImageView.setOnClickListener((v) -> getBalance(v.getTag().toString()));

        // The view id is replaced by the operator's id, so the click listener can read it back
        // with getId.
        holder.nameTextView.setId(item.getOperator().getId());
        holder.nameTextView.setOnClickListener((v) ->
                baseFragment.navigateToFragment(PsychicProfileFragment.newInstance(v.getId(), 0), true, "PsychicProfileFragment"));

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.rootLayout.getLayoutParams();

        // Top margins are 16dp for the first row and 11dp for the rest; only the last row gets an
        // 11dp bottom margin. A single-item list matches position 0 first, so it gets 16dp on top
        // and nothing below.
        if (position == 0)
            lp.setMargins(0, Utils.dpToPx(16), 0, 0);
        else if (position == dataSource.size() - 1 && dataSource.size() > 0)
            lp.setMargins(0, Utils.dpToPx(11), 0, Utils.dpToPx(11));
        else
            lp.setMargins(0, Utils.dpToPx(11), 0, 0);

        // This makes the new margins take effect on a reused view.
        holder.rootLayout.requestLayout();
    }

    /**
     * Called from the confirm dialog in getBalance. On a successful response, the fragment's
     * history is reloaded from page 1. Otherwise, the response's error message is shown in an
     * alert.
     */
    public void downloadConversation(String callSid) {


        baseFragment.progressDialog.show();
        baseFragment.apiClient.downloadPhoneReading(PRESS1P_API_KEY,
                PRESS1P_API_SITE,
                baseFragment.userPreferences.restoreAccessToken(),
                callSid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> baseFragment.progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        baseFragment.currentPage = 1;
                        baseFragment.getPhoneReadingHistory();
                    } else
                        baseFragment.showCloseAlert(null, response.getErrorMessage());
                }, throwable -> {
                    // On error the screen's error handler reports it and closes the progress
                    // dialog, since doOnCompleted does not run after an error.
                    baseFragment.handleErrorResponse(throwable);
                });
    }

    /**
     * Asks the server whether this call's recording can be downloaded. A downloadable answer shows
     * a dialog whose Download button calls downloadConversation. Otherwise, a dialog offers to
     * open the balance screen. If isSuccess is false, no dialog appears, and only the progress
     * dialog closes on completion.
     */
    public void getBalance(final String callSid) {

        baseFragment.progressDialog.show();
        String accessToken = baseFragment.userPreferences.restoreAccessToken();
        baseFragment.apiClient.checkBalanceForDownload(
                PRESS1P_API_KEY,
                PRESS1P_API_SITE,
                accessToken,
                callSid
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> baseFragment.progressDialog.dismiss())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        if (response.getData().isDownloadable()) {
                            // The server's message text is rendered as HTML in both dialogs.
                            AlertDialog dialog = new AlertDialog.Builder(baseFragment.getActivity(), R.style.AlertDialogStyle)
                                    .setTitle(R.string.download_conversation)
                                    .setMessage(Html.fromHtml(response.getData().getMessageText()))
                                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            downloadConversation(callSid);
                                        }
                                    }).setNegativeButton(R.string.cancel, null).create();
                            dialog.show();
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(baseFragment.getActivity(), R.style.AlertDialogStyle)
                                    .setTitle(R.string.insufficient_balance_title)
                                    .setMessage(Html.fromHtml(response.getData().getMessageText()))
                                    .setPositiveButton(R.string.buy_phone_reading, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            baseFragment.navigateToFragment(BalanceFragment.newInstance(0), true, BalanceFragment.TAG);
                                        }
                                    }).setNegativeButton(R.string.cancel, null).create();
                            dialog.show();
                        }
                    }
                }, throwable -> {
                    baseFragment.handleErrorResponse(throwable);
                });
    }

    @Override
    public int getItemViewType(int position) {
        // This is only called for existing rows, and getItemCount gives zero rows for a null list,
        // so dataSource is non-null here.
        if (dataSource.size() == 0)
            return EMPTY;
        else
            return NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list means no data yet, so there are no rows. An empty list still gets one row
        // for the blank placeholder.
        if (dataSource == null)
            return 0;

        if (dataSource.size() == 0)
            return 1;
        else
            return dataSource.size();
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields through the ViewBinding
     * class, and a field stays null when its id is missing from the layout.
     */
    public static class PhoneReadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTextView)
        protected TextView nameTextView;
        @BindView(R.id.callDurationTextView)
        protected TextView callDurationTextView;
        @BindView(R.id.callDateTextView)
        protected TextView callDateTextView;
        @BindView(R.id.downloadImageView)
        protected ImageView downloadImageView;
        @BindView(R.id.playImageView)
        protected ImageView playImageView;
        @BindView(R.id.callCostTextView)
        protected TextView callCostTextView;
        @BindView(R.id.rootLayout)
        protected LinearLayout rootLayout;

        public PhoneReadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
