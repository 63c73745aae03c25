/*
 * Copies named asset files, on a background thread, to the root of mounted external storage and
 * reports results to a CopyListener. doInBackground walks the names, and progressCopyTask writes
 * each file and leaves its path in mFilepath. publishProgress carries that path to
 * onProgressUpdate on the main thread, which calls onSuccess. onPostExecute then reports once more
 * with whatever mFilepath last held.
 */
package com.nd.hy.screen.mock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyTask extends AsyncTask<String, String, Boolean> {

    public Context mContext;
    private CopyListener mOnCopyListener;
    private String mFilepath;

    public CopyTask(Context context, CopyListener listener) {
        mContext = context;
        mOnCopyListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        for (String filename : params) {
            // Failed files (no card, I/O error) are not published, while files that already exist
            // are published like fresh copies.
            if (progressCopyTask(filename)) {
                publishProgress(new String(mFilepath));
            }
        }
        // The result is true whatever the copies did, so onPostExecute calls onSuccess with
        // mFilepath: the last file's path, or null if that file failed.
        return true;
    }

    protected void onProgressUpdate(Integer... params) {
    }

    @Override
    public void onProgressUpdate(String... values) {
        if (mOnCopyListener != null) mOnCopyListener.onSuccess(values[0]);
    }

    /**
     * 复制任务
     * 
     * @param filename
     * @return
     */
    private boolean progressCopyTask(String filename) {
        String root = getExternalStorageState();
        // Without a mounted card the file fails, as a failed copy does.
        mFilepath = root == null ? null : root + filename;
        if (mFilepath == null) return false;
        File file = new File(mFilepath);
        // An existing file is kept as is and counted as a success.
        if (file.exists()) return true;
        FileOutputStream outputStream = null;
        InputStream in = null;
        try {
            in = mContext.getAssets().open(filename);
            // An empty asset reports 0 bytes; a zero-length buffer would read 0 bytes forever.
            byte[] buffer = new byte[Math.max(in.available(), 1024)];
            // For example, a 300-byte asset gets a 1024-byte buffer, while a 5000-byte asset gets
            // a 5000-byte buffer and is usually copied in a single read.
            outputStream = new FileOutputStream(mFilepath);
            BufferedInputStream bis = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            int i = -1;
            while ((i = bis.read(buffer)) != -1) bos.write(buffer, 0, i);
            // Closing bos flushes its buffer; without this, the last buffered bytes would never
            // reach the file.
            bis.close();
            bos.close();

            in.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Cleared so that onPostExecute reports null, not a path, when the last file failed.
            mFilepath = null;
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean state) {
        if (mOnCopyListener != null) {
            if (state) mOnCopyListener.onSuccess(mFilepath);
            else mOnCopyListener.onFailed(mFilepath);
        }
    }

    /**
     * Ends with "/", so a file name can be appended directly; null when no card is mounted.
     */
    public String getExternalStorageState() {
        // 判断SDCARD是否存在
        boolean isExternalStorageAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File filepath = null;
        if (isExternalStorageAvailable) {
            filepath = Environment.getExternalStorageDirectory();
        }
        // With a mounted card, a file name such as "a.pdf" becomes the storage directory followed
        // by "/a.pdf".
        return filepath == null ? null : filepath.toString() + "/";
    }

    public interface CopyListener {

        public void onSuccess(String filepath);

        public void onFailed(String filepath);
    }
}
