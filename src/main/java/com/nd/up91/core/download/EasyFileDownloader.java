/*
 * Downloads a URL to a file with resume support: bytes go to a temporary file named as the target
 * plus ".bak", which is renamed to the target only when the byte count matches the expected total.
 * The existing temporary file's length is sent as the start of a Range request, so a stopped or
 * failed download can continue from there. Progress, status, success and failure go to the
 * listener when one was given. Work runs on the calling thread; stopDownloader can end the loop
 * from another thread through a volatile flag.
 */
package com.nd.up91.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class EasyFileDownloader {
	public static final String TEMP_POSTFIX = ".bak";

	private final static int READ_TIME_OUT = 1000 * 30;
	private final static int CONNECT_TIME_OUT = 1000 * 15;

	private final static int PACKAGE_LENGTH = 4096;

	private final static String CONTENT_RANGE = "Content-Range"; // 断点续传
	private final static String RANGE = "Range";

	private final static String GZIP = "gzip";
	private static final String TAG = "NewFileDownloader";

	private static final int RETRY_COUNT_LIMIT = 2;

	private long lOffset;
	private long lTotal;

	private EssyDownloaderListener mDownloadListener;
	private long mLastStarted;
	private long mElapsedTime;

	private volatile boolean mIsDownloading;

	public EasyFileDownloader(EssyDownloaderListener listener) {
		mDownloadListener = listener;
	}

	public void downloadFile(String dir, String url, String targetFileName) {
		File fileDir = new File(dir);
		if (!fileDir.isDirectory())
			fileDir.mkdirs();

		File f1 = new File(dir, targetFileName + TEMP_POSTFIX);
		File f2 = new File(dir, targetFileName);
		downloadFile(f1, f2, url);
	}

	private void downloadFile(File tmpFile, File targetFile, String url) {
		mIsDownloading = true;
		reportStatus("准备下载中...");
		byte[] buf = new byte[PACKAGE_LENGTH];

		startAndCount();

		OutputStream outstream = null;
		InputStream instream = null;

		try {
			// Resume point: a partial temp file of 500 bytes leads to the header "Range:
			// bytes=500-".
			lOffset = tmpFile.length();

			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setRequestProperty(RANGE, "bytes=" + lOffset + "-");
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setReadTimeout(READ_TIME_OUT);

			String fileContHeader = conn.getHeaderField(CONTENT_RANGE);

			instream = conn.getInputStream();

			// With a Content-Range reply such as "bytes 500-999/1000", the total is 1000 and data
			// is appended after the 500 bytes already held; without one, the whole body is
			// expected and the temp file is overwritten.
			if (fileContHeader != null) {
				// request debug
				Log.v("doFileGet", "Content-Range:" + fileContHeader);
				lTotal = getTotalLength(fileContHeader);
				outstream = new FileOutputStream(tmpFile, true);
			} else {
				lTotal = conn.getContentLength();
				// server ignored the range, so the file is written from the start
				lOffset = 0;
				outstream = new FileOutputStream(tmpFile);
			}

			changeProgress(lOffset, lTotal);

			String encoding = conn.getContentEncoding();
			// zip 格式的内容抽取
			if (encoding != null && encoding.equalsIgnoreCase(GZIP)) {
				instream = new GZIPInputStream(instream);
			}

			int count = 0;
			int changed = 0;
			// A stop request is seen only after the next read completes; that chunk is not written
			// and the loop ends.
			while ((count = instream.read(buf)) != -1 && mIsDownloading) {
				outstream.write(buf, 0, count);
				lOffset += count;
				changeProgress(lOffset, lTotal);

				changed++;
				if (changed > 5) {
					changeProgress(lOffset, lTotal);
					changed = 0;
				}
			}

			// A stopped download, a short body or an unknown length (-1 from getContentLength)
			// leaves offset unequal to total, so failure is reported and the temp file is kept for
			// a later resume.
			if (isDownloadSuc(lOffset, lTotal)) {
				finishAndCountTime(tmpFile, targetFile);
			} else {
				onDownloadFail("下载失败");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			onDownloadFail(e.getMessage());
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}

			if (outstream != null) {
				try {
					outstream.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	private void onDownloadFail(String msg) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadFail(msg);
		}
	}

	private void finishAndCountTime(File tmpFile, File targetFile) {
		long offset = System.currentTimeMillis() - mLastStarted;
		mElapsedTime += offset;
		mLastStarted = 0;

		tmpFile.renameTo(targetFile);

		if (mDownloadListener != null) {
			mDownloadListener.onDownloadSuccess();
		}
	}

	private void changeProgress(long offset, long max) {
		if (mDownloadListener == null)
			return;

		mDownloadListener.onProgressChanged(offset, max);
	}

	private void startAndCount() {
		mLastStarted = System.currentTimeMillis();
	}

	public void reportStatus(String status) {
		if (mDownloadListener == null)
			return;

		mDownloadListener.onDownloadStatus(status);
	}

	/**
	 * Parses the text after "/" as the total; a "*" there throws NumberFormatException, which the
	 * download's catch reports as a failure.
	 */
	protected int getTotalLength(String s) {
		int index = s.indexOf('/');
		return Integer.parseInt(s.substring(index + 1), 10);
	}

	public long getDownloadProgress() {
		return lOffset;
	}

	public long getTotalProgressSize() {
		return lTotal;
	}

	public void stopDownloader() {
		mIsDownloading = false;
	}

	private boolean isDownloadSuc(long offset, long total) {
		return (total == offset && offset > 0);
	}
}
