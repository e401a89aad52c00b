/*
 * Binds the PDF viewer fragment's single PDFView field from the inflated layout and clears it on
 * unbind; a second unbind throws because the target reference is already null.
 */
package com.solvarex.psychicsutra.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarex.psychicsutra.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfViewFragment_ViewBinding implements Unbinder {
  private PdfViewFragment target;

  @UiThread
  public PdfViewFragment_ViewBinding(PdfViewFragment target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
  }
}
