/*
 * Shows a downloaded invoice PDF. The fragment takes an invoice number and a URL as arguments,
 * makes sure external storage write permission is granted, and then starts a download task that
 * shows a progress dialog and holds a partial wake lock while it runs. When the task finishes, the
 * PDF is opened from a PsychicsInvoices folder on external storage, but only if a file named after
 * the invoice exists there. The file name built in onCreate is shared by the download start, the
 * file lookup and the activity title.
 */
package com.solvarex.psychicsutra.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.asynctasks.DownloadFileTask;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewFragment extends BaseFragment {
  public static String TAG = "PdfViewFragment";
  private static final int REQUEST_PERMISSION = 101;
  private static String URL = "URL";
  private static String INVOICE_NO = "INVOICE_NO";
  private String mUrl = "";
  private String mInvoiceNo = "";

  @BindView(R.id.pdfView)
  protected PDFView pdfView;

  public static PdfViewFragment newInstance(String invoiceNo, String url) {
    PdfViewFragment fragment = new PdfViewFragment();
    Bundle args = new Bundle();
    args.putString(PdfViewFragment.URL, url);
    args.putString(PdfViewFragment.INVOICE_NO, invoiceNo);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mUrl = getArguments().getString(PdfViewFragment.URL);
      // The ".pdf" suffix is added here, so mInvoiceNo holds a file name: invoice "1042" becomes
      // "1042.pdf", and a missing argument yields "null.pdf".
      mInvoiceNo = getArguments().getString(INVOICE_NO)+".pdf";
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The download starts immediately if permission is already granted; otherwise it starts from
    // onRequestPermissionsResult after the user answers.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
          getActivity(),
          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
          REQUEST_PERMISSION);
    } else {
      downloadFileTask.start(mUrl, mInvoiceNo);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only the first grant result is checked; a denial leaves the viewer empty with no download.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      downloadFileTask.start(mUrl, mInvoiceNo);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().setTitle(mInvoiceNo);
  }

  /**
   * Created together with the fragment, so its callbacks read mInvoiceNo from the fragment at run
   * time, after onCreate has set it.
   */
  DownloadFileTask downloadFileTask =
      new DownloadFileTask() {
        public ProgressDialog mProgressDialog;
        public PowerManager.WakeLock mWakeLock;

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          mProgressDialog = new ProgressDialog(getActivity());
          mProgressDialog.setTitle("Downloading...");
          mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          mProgressDialog.setIndeterminate(false);
          mProgressDialog.setCancelable(false);
          mProgressDialog.setMax(100);
          mProgressDialog.show();

          PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
          // The partial wake lock keeps the CPU running during the download even if the screen
          // turns off; its tag is this anonymous class's name.
          mWakeLock =
              pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
          mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
          super.onProgressUpdate(values);
          // Progress values are read as percentages: setProgress(42) against the max of 100 fills
          // 42 percent of the bar.
          mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
          super.onPostExecute(result);
          // Releases the wake lock and closes the dialog that onPreExecute created, before the
          // result is checked.
          mWakeLock.release();
          mProgressDialog.dismiss();
          // A null result skips loading. Otherwise the file is looked up on disk rather than taken
          // from result, and nothing is shown if the folder or the file is missing.
          if (result != null) {
            File dir =
                new File(
                    Environment.getExternalStorageDirectory(),
                    "PsychicsInvoices" );
            if (dir.exists()) {
              File pdfFile = new File(dir, mInvoiceNo );
              if (pdfFile.exists()) {
                loadPdf(pdfFile);
              }
            }
          }
        }
      };

  /**
   * Opens the file at its first page with page swiping enabled, then calls the host activity's
   * updateBadges.
   */
  public void loadPdf(File pdfFile) {
    pdfView
        .fromFile(pdfFile)
        .defaultPage(0)
        .enableSwipe(true)
        .load();
    getPsychicActivity().updateBadges();
  }
}
