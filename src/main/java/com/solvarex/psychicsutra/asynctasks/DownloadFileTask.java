/*
 * Downloads a URL to a file inside a fixed folder on external storage on a background thread. It
 * reports percentage progress and returns the saved file's absolute path, or null on a non-200
 * reply, any exception or cancellation. start() passes the URL and the file name as the two
 * varargs that doInBackground reads, and runs the task on the shared thread pool.
 */
package com.solvarex.psychicsutra.asynctasks;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "DownloadFileTask";
    /**
     * Name of the folder created under the external storage root to hold every downloaded file.
     */
    public final static String FOLDER_NAME = "PsychicsInvoices";

    /**
     * Expects sUrl[0] as the URL and sUrl[1] as a bare file name; fewer than two arguments throw
     * inside the try, and the catch turns that into a null result. An existing file with the same
     * name is overwritten.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                return null;
            }

            // used to compute the download progress
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            File downloadFolder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
            boolean folderExists = downloadFolder.exists();
            if (!folderExists) {
                // If mkdir cannot create the folder, the FileOutputStream below throws and the
                // catch leads to a null result.
                downloadFolder.mkdir();
            }
            File filePath = new File(downloadFolder, sUrl[1]);
            output = new FileOutputStream(filePath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                // total is a long, so total * 100 cannot overflow for large files. Example: with
                // fileLength 8192, the first 4096-byte read publishes 4096 * 100 / 8192 = 50.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

            // Reached only after the stream ends; the finally block still closes both streams
            // before this path is delivered.
            return filePath.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, failure and cancellation alike: it closes output before input and
            // disconnects last.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    public void start(String url, String path) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel rather than on AsyncTask's default serial
        // executor, so several downloads can proceed at once; each instance can be executed only
        // once.
        executeOnExecutor(THREAD_POOL_EXECUTOR, url, path);
    }
}
