/*
 * Downloads one song into an album folder under the app's external music directory and reports
 * progress and the outcome. download builds the target paths, stops if any of them resolves
 * outside the amtvServerMusic folder, creates the album folder and starts a DownloadTask on the
 * thread pool. The task streams the response into the file on a worker thread and sends
 * percentages to the row's progress bar. At the end it passes the saved path, or an empty string
 * on any failure, to the listener together with saveName.
 */
package app.velvetec;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import app.welvatix.adapter.SongListAdapter.SongViewHolder;

import listeners.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MusicDownloader {
    public final DownloadListener listener;
    public final SongViewHolder holder;
    public Context context;

    public MusicDownloader(Context context, SongViewHolder holder, DownloadListener listener) {
        this.context = context;
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * The method does nothing if a path check fails or the folder can't be created, and in that
     * case the listener is never called. Download failures are reported only through the listener.
     */
    public final void download(String url, String album, String fileName, String saveName) {
        String path = "amtvServerMusic/" + album;
        File dir = new File(context
                .getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                + File.separator + path);
        File base = new File(context
                .getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                + File.separator + "amtvServerMusic");

        // Rejects album names that climb out of the base folder; for example, "../x" canonicalizes
        // to a sibling of amtvServerMusic.
        if (!isWithin(base, dir)) return;

        if (dir.exists() || dir.mkdirs()) {
            try {
                // The file is named album_fileName inside the album folder; album "pop" with
                // "a.mp3" gives amtvServerMusic/pop/pop_a.mp3. The path is checked again because
                // fileName can contain separators or "..".
                String filePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                        + File.separator + "amtvServerMusic/"
                        + album + File.separator + album + "_" + fileName;

                if (!isWithin(base, new File(filePath))) return;

                // Keep these three arguments in this order, because doInBackground reads them as
                // URL, target path and save name.
                new DownloadTask(holder, listener)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, filePath, saveName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator is
     * appended so that a sibling such as amtvServerMusicX doesn't count as inside. An I/O error
     * counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath)
                    || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final class DownloadTask extends AsyncTask<String, Integer, String> {
        public final DownloadListener listener;
        public final SongViewHolder holder;
        public String savedName;

        public DownloadTask(SongViewHolder holder, DownloadListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public final String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String pathName = "";
            try {
                URL url = new URL(sUrl[0]);
                pathName = sUrl[1];
                savedName = sUrl[2];
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "";

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                File file = new File(pathName);
                file.createNewFile();

                output = new FileOutputStream(file);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 can't overflow on large files; for example,
                    // 2048 of 8192 bytes publishes 25.
                    total += count;

                    // publishing the progress....
                    if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                // an incomplete download is discarded
                if (fileLength >= 0 && fileLength != total) {
                    file.delete();
                    return "";
                }
                // This line is reached only when the length was unknown or matched the bytes
                // written, so a transfer of unknown size is always kept.
                return new File(pathName).getPath();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }

                // The streams are closed before the connection is released, and a close error is
                // swallowed so that disconnect still runs.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        public final void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // Runs on the main thread after doInBackground, so savedName is already set.
            if (listener != null) listener.onDownloadFinished(filePath, savedName);
        }

        @Override
        public final void onProgressUpdate(Integer[] progress) {
            super.onProgressUpdate(progress);
            // Tasks without a holder show no progress; progress[0] runs from 0 to 100.
            if (holder != null) holder.progressBar.setPercent(progress[0]);
        }
    }
}
