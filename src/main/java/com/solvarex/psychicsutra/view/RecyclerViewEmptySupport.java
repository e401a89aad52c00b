/*
 * Draws the empty-list message itself in onDraw instead of swapping in another view. setAdapter
 * records the message and moves the data observer from the old adapter to the new one. From then
 * on, each change in the item count causes a redraw that checks the count again.
 */
package com.solvarex.psychicsutra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarex.psychicsutra.R;

/**
 * A RecyclerView that writes a text in its middle while its adapter has no items, e.g. "No blocks
 * yet". The text goes away as soon as items come and is back when the list empties again.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * Stays null unless the two-argument setAdapter is used, and then no message is drawn.
     */
    private String emptyText;
    private final TextPaint emptyTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    /**
     * Any change of the adapter's items redraws the view, so the text follows the item count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        // Only callbacks that can change the item count are overridden; changed or moved ranges
        // keep the count as it was.
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        this(context, null);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emptyTextPaint.setColor(ContextCompat.getColor(context, R.color.emptyText));
        // Converts 16sp to pixels, e.g. 32 px at a scaled density of 2.
        emptyTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // A ViewGroup may skip onDraw unless told otherwise, and then the message would never
        // appear.
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter, @StringRes int emptyText) {
        // The string is resolved before setAdapter, so the redraw that setAdapter asks for already
        // has the text.
        this.emptyText = getContext().getString(emptyText);
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering stops the old adapter from triggering redraws of this view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyText != null && getAdapter() != null && getAdapter().getItemCount() == 0) {
            // The width is clamped at 0 because StaticLayout cannot take a negative width, which
            // padding could give before the first layout.
            int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
            StaticLayout layout = new StaticLayout(emptyText, emptyTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            // ALIGN_CENTER centres the text across the padded width, and this shift centres it
            // vertically, e.g. a height of 800 and a text height of 40 give a top at 380.
            canvas.translate(getPaddingLeft(), (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
