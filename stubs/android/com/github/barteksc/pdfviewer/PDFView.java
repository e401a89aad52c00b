// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer; its pdfium .so files are Android builds
// that cannot load on this JVM): opens the file with the platform's PdfRenderer and shows its pages, one image
// each, in a scrolling column.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator configurator) {
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            // All pages are rendered here at once, on the calling thread, each to a full-width
            // bitmap with no zoom, where the library decodes in the background and draws only the
            // pages in view.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        } catch (Throwable t) {
            // As the library does: a file that cannot be opened is logged and the view stays empty.
            Log.e("PDFView", "load pdf error " + configurator.file, t);
        }
        setOnTouchListener(configurator.enableSwipe ? null : (v, event) -> true);
        post(() -> {
            if (configurator.defaultPage < pages.getChildCount()) scrollTo(0, pages.getChildAt(configurator.defaultPage).getTop());
        });
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
