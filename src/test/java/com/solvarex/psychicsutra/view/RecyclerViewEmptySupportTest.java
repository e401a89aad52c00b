/*
 * Checks that RecyclerViewEmptySupport draws its empty text only while its adapter has no items.
 * Each check measures and lays the list out at 1000 by 800 and draws it onto a canvas that records
 * every text drawn instead of painting it, then compares the joined texts. The adapter's rows hold
 * no text, so whatever is recorded comes from the list itself. Inserting and then removing rows
 * shows that the list follows the adapter's change notifications.
 */
package com.solvarex.psychicsutra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.solvarex.psychicsutra.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The empty text of the block, balance, check-in, earnings, referral and testimonial lists. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewEmptySupportTest {

    /** Remembers the texts drawn on it. */
    private static class TextRecordingCanvas extends Canvas {
        /**
         * Texts in the order they were drawn.
         */
        final List<String> texts = new ArrayList<>();

        TextRecordingCanvas() {
            // The bitmap only gives the canvas a size, matching the 1000 by 800 layout.
            super(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        }

        /**
         * Each drawText and drawTextRun overload records just the drawn range and skips painting,
         * so text drawn by any of these paths is caught.
         */
        @Override
        public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawText(@NonNull CharSequence text, int start, int end, float x, float y, @NonNull Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawText(@NonNull char[] text, int index, int count, float x, float y, @NonNull Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawTextRun(@NonNull CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, @NonNull Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawTextRun(@NonNull char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, @NonNull Paint paint) {
            texts.add(new String(text, index, count));
        }
    }

    /** Rows without text, so only the list's own empty text can be drawn. */
    private static class BlankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Item count, changed by the test before each notify call.
         */
        int count;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // A fixed height of 40 px lets three rows lay out inside the 800 px list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Exact measure specs give the list a fixed size without a window; the texts are joined with
     * spaces, so drawing no text gives an empty string.
     */
    private static String drawnText(RecyclerViewEmptySupport list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        TextRecordingCanvas canvas = new TextRecordingCanvas();
        list.draw(canvas);
        return String.join(" ", canvas.texts);
    }

    @Test
    public void theEmptyTextShowsWhileTheAdapterHasNoItems() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerViewEmptySupport list = new RecyclerViewEmptySupport(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        BlankAdapter adapter = new BlankAdapter();
        list.setAdapter(adapter, R.string.blocks_blank_page);

        String emptyText = context.getString(R.string.blocks_blank_page);
        // A non-empty resource keeps the first check from matching the empty result that a filled
        // list gives.
        assertTrue(emptyText.length() > 0);
        assertEquals(emptyText, drawnText(list));

        adapter.count = 3;
        // After the insert notification, no text is drawn.
        adapter.notifyItemRangeInserted(0, 3);
        assertEquals("", drawnText(list));

        adapter.count = 0;
        // Removing all rows brings the empty text back.
        adapter.notifyItemRangeRemoved(0, 3);
        assertEquals(emptyText, drawnText(list));
    }
}
