/*
 * Renders a chat thread in a RecyclerView using four row layouts: outgoing, incoming, a typing
 * indicator, and a blank page for an empty list. getItemViewType chooses the layout from the
 * message type and which side the viewer is on. onBindViewHolder then fills in text, audio or an
 * image attachment, delete buttons for unanswered messages, and a sent/seen mark on outgoing rows.
 * A null list shows no rows, while an empty list still yields one row for the welcome text.
 */
package com.solvarex.psychicsutra.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.FullScreenImageViewActivity;
import com.solvarex.psychicsutra.api.model.ChatMessage;
import com.solvarex.psychicsutra.util.Utils;
import com.solvarex.psychicsutra.view.SimpleAudioPlayerView;
import com.google.common.base.Strings;
import com.makeramen.roundedimageview.RoundedImageView;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. Any value
     * other than EMPTY, OUTGOING or TYPING inflates the incoming layout.
     */
    private final int OUTGOING = 0;
    private final int INCOMING = 1;
    private final int EMPTY = 2;
    private final int TYPING = 3;
    private List<ChatMessage> dataSource = null;
    private Context context = null;
    /**
     * Which side of the conversation the viewer is on. It decides whether "question" or "answer"
     * messages count as outgoing.
     */
    private boolean mIsUser = true;
    /**
     * Static, so every instance of this adapter shares one delete listener, and the most recent
     * set applies to all of them.
     */
    private static OnDeleteMessageClickListener mOnDeleteMessageClickListener;
    /**
     * Text for the blank-page row's intro view. When it is null, the intro view is left unchanged.
     */
    private String welcomeMessageText;

    public ChatMessageAdapter() {

    }

    /**
     * Unlike the other adapters, this does not notify. The caller must trigger a notify call for
     * rows to refresh.
     */
    public void setDataSource(List<ChatMessage> dataSource, boolean isUser, String welcomeMessageText) {
        this.dataSource = dataSource;
        this.mIsUser = isUser;
        this.welcomeMessageText = welcomeMessageText;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Context used for inflation and for starting the full-screen image activity. It is null
        // until the adapter is attached.
        context = recyclerView.getContext();
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each branch picks a layout. The single holder class then binds whichever of its optional
        // views that layout contains.
        if (viewType == EMPTY) {
            view = LayoutInflater.from(context).inflate(R.layout.view_chat_blank_page, parent, false);
        } else if (viewType == OUTGOING) {
            view = LayoutInflater.from(context).inflate(R.layout.outgoing_chat_message_item, parent, false);
        } else if (viewType == TYPING) {
            view = LayoutInflater.from(context).inflate(R.layout.typing_chat_message_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.incoming_chat_message_item, parent, false);
        }
        return new ChatMessageViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The starting value is always replaced, because every branch below assigns a type.
        int itemViewType = -1;
        // An empty list still has one placeholder row (see getItemCount), so that row maps to
        // EMPTY without reading the list.
        if (dataSource.size() == 0) {
            itemViewType = EMPTY;
        } else {
            ChatMessage msg = dataSource.get(position);
            // "typing" is tested first, so a typing row is never placed on either side. With
            // mIsUser true, "question" is OUTGOING and "answer" is INCOMING; with mIsUser false it
            // is the reverse.
            if (msg != null && msg.getType().equals("typing")){
                itemViewType = TYPING;
            } else if (mIsUser && msg != null && msg.getType().equals("question")) {
                itemViewType = OUTGOING;
            } else if (!mIsUser && msg != null && msg.getType().equals("answer")) {
                itemViewType = OUTGOING;
            } else {
                itemViewType = INCOMING;
            }
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(ChatMessageViewHolder viewHolder, int position) {
        // When the list is empty, the single row is the blank page, which the else branch fills.
        if (dataSource.size() > 0) {
            final ChatMessage chatMessage = dataSource.get(position);
            // For a typing row only the message text is set, and the rest of the bind is skipped.
            if (chatMessage.getType() != null && chatMessage.getType().equals("typing")) {
                viewHolder.messageTextView.setText(chatMessage.getMessageText());
            } else {

                viewHolder.sentTimeTextView.setText(chatMessage.getSentTime());

                // Visibility is reset first because holders are reused, and an earlier message may
                // have hidden the bubble or shown an image.
                viewHolder.attachmentImageView.setVisibility(View.GONE);
                viewHolder.bubbleLinearLayout.setVisibility(View.VISIBLE);

                // Media is handled only when there is a media URL and a message type of "audio" or
                // "image". Anything else falls through to the plain-text branch.
                if (!Strings.isNullOrEmpty(chatMessage.getMediaUrl()) && !Strings.isNullOrEmpty(chatMessage.getMessageType()) &&
                        (chatMessage.getMessageType().equals("audio") || chatMessage.getMessageType().equals("image"))) {
                    if (chatMessage.getMessageType().equals("audio")) {
                        // Audio rows hide the text and show the player. invalidate then redraws
                        // the bubble after the swap.
                        viewHolder.audioPlayerView.setUrl(chatMessage.getMediaUrl());
                        viewHolder.messageTextView.setVisibility(View.GONE);
                        viewHolder.audioPlayerView.setVisibility(View.VISIBLE);
                        viewHolder.bubbleLinearLayout.invalidate();
                    } else if (chatMessage.getMessageType().equals("image")) {
                        // A recycled holder may still show an audio player.
                        viewHolder.audioPlayerView.setVisibility(View.GONE);
                        // 4 dp converted to pixels, used for all four corners of the attachment.
                        int radius = Utils.dpToPx(4);
                        // An image with no caption hides the bubble entirely, leaving only the
                        // picture.
                        if (Strings.isNullOrEmpty(chatMessage.getMessageText())) {
                            viewHolder.bubbleLinearLayout.setVisibility(View.GONE);
                            viewHolder.attachmentImageView.setCornerRadius(radius, radius, radius, radius);
                        } else {
                            viewHolder.messageTextView.setText(chatMessage.getMessageText());
                            viewHolder.messageTextView.setVisibility(View.VISIBLE);
                            viewHolder.bubbleLinearLayout.setVisibility(View.VISIBLE);
                            int viewType = getItemViewType(position);
                            if (viewType == OUTGOING) {
                                viewHolder.attachmentImageView.setCornerRadius(radius, radius, radius, radius);
                            } else if (viewType == INCOMING) {
                                viewHolder.attachmentImageView.setCornerRadius(radius, radius, radius, radius);
                            }
                        }
                        viewHolder.attachmentImageView.setVisibility(View.VISIBLE);
                        // Loads the thumbnail URL, not the media URL. Both callbacks return false,
                        // so Glide itself still places the image or handles the failure.
                        Glide.with(viewHolder.itemView.getContext()).load(chatMessage.getThumbnailUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Redraws the rounded image view once the thumbnail has arrived.
                                viewHolder.attachmentImageView.invalidate();
                                return false;
                            }
                        })
                                .into(viewHolder.attachmentImageView);
                        // Stores the message id as the view id for the click handler to read back.
                        // FullScreenImageViewActivity receives the whole message list plus that
                        // id.
                        viewHolder.attachmentImageView.setId(chatMessage.getId());
                        viewHolder.attachmentImageView.setOnClickListener(v -> {
                            context.startActivity(FullScreenImageViewActivity.getInstance(context, dataSource, v.getId()));
                        });
                    }
                } else {
                    // Plain-text rows also hide any audio player left over on a reused holder.
                    viewHolder.messageTextView.setText(chatMessage.getMessageText());
                    viewHolder.messageTextView.setVisibility(View.VISIBLE);
                    viewHolder.audioPlayerView.setVisibility(View.GONE);
                    viewHolder.bubbleLinearLayout.invalidate();
                }

                // Both delete buttons start hidden on every bind and are shown below only for
                // unanswered messages. INVISIBLE keeps the message button's space, while GONE
                // collapses the attachment button.
                viewHolder.deleteMessageImageView.setVisibility(View.INVISIBLE);
                viewHolder.deleteAttachmentImageView.setVisibility(View.GONE);

                // Status is matched case-insensitively. A captionless image shows the attachment
                // delete button; a captioned image or any other message shows the message delete
                // button.
                if (chatMessage.getStatus() != null && chatMessage.getStatus().equalsIgnoreCase("unanswered")) {
                    if ("image".equals(chatMessage.getMessageType())) {
                        if (Strings.isNullOrEmpty(chatMessage.getMessageText())) {
                            viewHolder.deleteAttachmentImageView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.deleteMessageImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.deleteMessageImageView.setVisibility(View.VISIBLE);
                    }
                    // Both buttons get the id as a tag and a listener, even the one left hidden.
                    // On click the tag is cast back to int.
                    viewHolder.deleteMessageImageView.setTag(chatMessage.getId());
                    viewHolder.deleteMessageImageView.setOnClickListener(v -> {
                        int messageId = (int) v.getTag();
                        // If no listener has been set, taps on the delete buttons do nothing.
                        if (mOnDeleteMessageClickListener != null) {
                            mOnDeleteMessageClickListener.onDeleteMessage(messageId);
                        }
                    });
                    viewHolder.deleteAttachmentImageView.setTag(chatMessage.getId());
                    viewHolder.deleteAttachmentImageView.setOnClickListener(v -> {
                        int messageId = (int) v.getTag();
                        if (mOnDeleteMessageClickListener != null) {
                            mOnDeleteMessageClickListener.onDeleteMessage(messageId);
                        }
                    });
                }

                // Only outgoing rows show a delivery mark: a check icon for "sent", the receiver's
                // avatar for "seen", and otherwise an invisible view that keeps its space.
                if (getItemViewType(position) == OUTGOING) {

                    if (chatMessage.getMessageStatus().equals("sent")) {
                        viewHolder.photoCircleImageView.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.itemView.getContext()).load(R.drawable.ic_ok_12dp).into(viewHolder.photoCircleImageView);
                    } else if (chatMessage.getMessageStatus().equals("seen")) {
                        viewHolder.photoCircleImageView.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.itemView.getContext()).load(chatMessage.getReceiver().getAvatarImage()).into(viewHolder.photoCircleImageView);
                    } else {
                        viewHolder.photoCircleImageView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // This view may be absent from the current layout, in which case the optional
                    // binding left the field null.
                    if (viewHolder.photoCircleImageView != null) {
                        viewHolder.photoCircleImageView.setVisibility(View.INVISIBLE);
                    }
                }

            }
        } else {
            // Blank-page row: the welcome text is shown only when both the intro view and the text
            // exist.
            if (viewHolder.introTextView != null && welcomeMessageText != null) {
                viewHolder.introTextView.setText(welcomeMessageText);
            }
        }
    }

    /**
     * Replaces the shared static listener that delete taps in every row call.
     */
    public void setOnDeleteMessageClickListener(OnDeleteMessageClickListener onDeleteMessageClickListener) {
        mOnDeleteMessageClickListener = onDeleteMessageClickListener;
    }

    public interface OnDeleteMessageClickListener {
        void onDeleteMessage(int messageId);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, an empty list gives 1 placeholder row, and otherwise there is
        // one row per message. For example, 3 messages give 3 rows.
        if (dataSource == null) {
            return 0;
        } else if (dataSource.size() == 0) {
            return 1;
        } else {
            return dataSource.size();
        }
    }

    public static class ChatMessageViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.messageTextView)
        protected EmojiTextView messageTextView;
        @Nullable
        @BindView(R.id.introTextView)
        protected TextView introTextView;
        @Nullable
        @BindView(R.id.sentTimeTextView)
        protected TextView sentTimeTextView;
        @Nullable
        @BindView(R.id.deleteMessageImageView)
        protected ImageView deleteMessageImageView;
        @Nullable
        @BindView(R.id.deleteAttachmentImageView)
        protected ImageView deleteAttachmentImageView;
        @Nullable
        @BindView(R.id.bubbleLinearLayout)
        protected LinearLayout bubbleLinearLayout;
        @Nullable
        @BindView(R.id.photoCircleImageView)
        protected CircleImageView photoCircleImageView;
        @Nullable
        @BindView(R.id.audioPlayerView)
        protected SimpleAudioPlayerView audioPlayerView;
        @Nullable
        @BindView(R.id.attachmentImageView)
        protected RoundedImageView attachmentImageView;

        public ChatMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
