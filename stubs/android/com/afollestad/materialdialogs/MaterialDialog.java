// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9 is built for the old support
// library): a platform dialog with a title, content text, a list of items, a custom view and negative/positive
// buttons; a button or item press calls its callback and then closes the dialog unless autoDismiss(false).
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    private View customView;
    private Button positiveButton;
    private Button negativeButton;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 8);
        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(20);
            root.addView(titleView);
        }
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            root.addView(contentView);
        }
        if (builder.items != null) {
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback != null) builder.listCallback.onSelection(this, view, position, builder.items.get(position));
                if (builder.autoDismiss) dismiss();
            });
            root.addView(listView);
        }
        if (builder.customViewId != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewId, root, false);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                root.addView(scrollView);
            } else {
                root.addView(customView);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = button(builder, buttons, builder.negativeText, DialogAction.NEGATIVE, builder.onNegative);
        positiveButton = button(builder, buttons, builder.positiveText, DialogAction.POSITIVE, builder.onPositive);
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
    }

    private Button button(Builder builder, LinearLayout buttons, CharSequence text, DialogAction action, SingleButtonCallback callback) {
        if (text == null) return null;
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (callback != null) callback.onClick(this, action);
            if (builder.autoDismiss) dismiss();
        });
        buttons.addView(button);
        return button;
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * NEUTRAL gives null here, since this stub builds no neutral button, and so does any button
     * whose text was never set, since those are not created; the library returns a button view for
     * each action, hidden when it has no text.
     */
    public Button getActionButton(DialogAction action) {
        return action == DialogAction.POSITIVE ? positiveButton : action == DialogAction.NEGATIVE ? negativeButton : null;
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private List<CharSequence> items;
        private ListCallback listCallback;
        private int customViewId;
        private boolean wrapInScrollView;
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(Collection collection) {
            this.items = new ArrayList<>();
            for (Object item : collection) items.add(item.toString());
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewId = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
