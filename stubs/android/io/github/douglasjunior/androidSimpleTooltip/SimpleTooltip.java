// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (android-simple-tooltip, old support
// library): a popup below (or above, for Gravity.TOP) the anchor view showing the text in the given content
// layout; a touch on it or, when modal, anywhere closes it. It draws no arrow, overlay or animation.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final PopupWindow popupWindow;
    private final View anchorView;
    private final View contentView;
    private final int gravity;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        contentView = LayoutInflater.from(builder.context).inflate(builder.contentLayoutId, null, false);
        ((TextView) contentView.findViewById(builder.textViewId)).setText(builder.text);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(builder.modal);
        contentView.setOnClickListener(v -> popupWindow.dismiss());
    }

    public void show() {
        int yOffset = 0;
        if (gravity == Gravity.TOP) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            yOffset = -(anchorView.getHeight() + contentView.getMeasuredHeight());
        }
        popupWindow.showAsDropDown(anchorView, 0, yOffset);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private int contentLayoutId;
        private int textViewId;
        private boolean modal;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder contentView(int contentLayoutId, int textViewId) {
            this.contentLayoutId = contentLayoutId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public SimpleTooltip build() {
            // The library's build throws IllegalArgumentException when no context or anchor view
            // was given; this stub makes no such check.
            return new SimpleTooltip(this);
        }
    }
}
