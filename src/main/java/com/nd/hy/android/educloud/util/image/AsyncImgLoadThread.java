/*
 * Runs a background thread that works through a queue of tasks, each holding an image URL and
 * usually an ImageView. For each task it looks for a file under the context cache's IMAGE folder,
 * named by a 16-character MD5 slice plus the URL's extension. If the file is missing, or
 * download-only mode is on, it downloads the image over HTTP into that file. It then decodes the
 * file, optionally scales it and posts it back through a Handler so the view is updated on the
 * constructing thread. pushTask adds tasks under the thread's monitor and notifies. When the queue
 * is empty, run either waits or ends the thread, depending on stopInsteadOfWait.
 */
package com.nd.hy.android.educloud.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 异步加载图片，本地会进行缓存
 * 
 * 
 */

public class AsyncImgLoadThread extends Thread {
    /**
     * One queued request. Every constructor derives imgCacheName from imgUrl, and run treats an
     * empty name as a failed lookup.
     */
    public static class Task {
        /**
         * Drawable posted to the view while a download runs; it is used only on the download path,
         * not on a cache hit.
         */
        public int loadingImgResourceId;
        /**
         * Drawable shown when the URL is blank or loading fails; 0 means no failure image is
         * decoded.
         */
        public int loadingImgFailedResourceId = 0;

        /**
         * Constructor without a view; pushTask accepts such a task only while download-only mode
         * is on.
         */
        public Task(String imgUrl) {
            this.imgUrl = imgUrl;
            this.imgCacheName = getMD516(imgUrl);
        }

        public Task(String imgUrl, ImageView imageView, int loadingImgResourceId) {
            this.imgUrl = imgUrl;
            this.imageView = imageView;
            this.loadingImgResourceId = loadingImgResourceId;
            this.imgCacheName = getMD516(imgUrl);
        }

        public Task(String imgUrl, ImageView imageView, int loadingImgResourceId, int loadingImgFailedResourceId) {
            this.imgUrl = imgUrl;
            this.imageView = imageView;
            this.loadingImgResourceId = loadingImgResourceId;
            this.loadingImgFailedResourceId = loadingImgFailedResourceId;
            this.imgCacheName = getMD516(imgUrl);
        }

        public String imgUrl;

        public ImageView imageView;

        /**
         * Set on the worker thread to the scaled result, then replaced on the handler thread by
         * what callBeForeSetImage returns.
         */
        public Bitmap bitmap = null;

        public String imgCacheName = null;
    }

    public static final String CACHE_DIR = "IMAGE";

    private Context context;

    private List<Task> taskList;

    /**
     * Reset for each task by run; posted runnables read a copied local instead, because this field
     * changes as soon as the next task starts.
     */
    private boolean imgFirstDownLoad = false; // 图片是否首次下载，首次下载时显示渐显动画

    /**
     * Bound to the looper of the thread that constructs this object, so construct it on the UI
     * thread; every view update is posted here.
     */
    private Handler handler;

    private long duration = 1500; // 设置动画的播放时长,单位毫秒

    /**
     * Folder name deleted by interrupt when deleteCacheAfterInterrupt is set; getCacheFile builds
     * its path from CACHE_DIR, not from this value.
     */
    private String cacheDir = CACHE_DIR;

    /**
     * Target size for scaleImage; scaling happens only when both values are above 0.
     */
    private int specifiedWidth = 0;
    private int specifiedHeight = 0;

    /**
     * Stays false with the one-argument constructor.
     */
    private boolean deleteCacheAfterInterrupt;

    /** 更新列表完成后，是停止线程还是等待 */
    private boolean stopInsteadOfWait;

    /** 仅仅下载好图片，并不进行回显 */
    private boolean onlyDownlad = false;

    public AsyncImgLoadThread(Context context) {
        this.context = context;
        this.taskList = new ArrayList<Task>();
        handler = new Handler();
    }

    public AsyncImgLoadThread(Context context, boolean deleteCacheAfterInterrupt) {
        this.context = context;
        this.deleteCacheAfterInterrupt = deleteCacheAfterInterrupt;
        taskList = new ArrayList<Task>();
        handler = new Handler();
    }

    /**
     * Hook run on the handler thread just before the bitmap is set, so subclasses can return a
     * transformed or different bitmap; whatever it returns goes to setImageBitmap.
     */
    protected Bitmap callBeForeSetImage(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * 对字符串md5加密(取中间16位，大写)
     * 
     * @param str 传入字符串
     * @return
     */
    private static String getMD516(String str) {
        // Hashes the default-charset bytes of str into 16 bytes, hex-encodes them at two digits
        // each into 32 characters and keeps characters 8 to 23. It returns "" if MD5 is
        // unavailable.
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] digest = md5.digest();

            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0..255 first; a byte of -1
                // becomes 255 and then "ff".
                int v = digest[i];
                if (v < 0) {
                    v += 256;
                }
                // Pads values below 16, for example 5 to "05", so each byte yields exactly two
                // characters and the substring offsets stay aligned.
                if (v < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(v));
            }

            // From 32 hex characters, indices 8 through 23 give 16, which are upper-cased.
            return hexString.toString().substring(8, 24).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            Ln.e(e);
        }

        return "";
    }

    /**
     * Stretches to exactly width by height with filtering, without keeping the aspect ratio; a
     * zero or negative dimension returns the bitmap untouched.
     */
    private static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            Ln.wtf("bitmap is null!");
            return null;
        }
        if (width > 0 && height > 0) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Deletes a file, or a directory tree depth-first with children before their parent. The
     * result reflects only the final delete of dir itself, since child results are ignored. False
     * also means dir was null or absent.
     */
    public boolean delDirFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }

        if (dir.isFile()) {
            return dir.delete();
        }

        String[] paths = dir.list();
        // An empty directory is deleted at once.
        if (paths.length == 0) {
            return dir.delete();
        }
        for (int i = 0; i < paths.length; i++) {
            File file = new File(dir, paths[i]);
            if (file.isDirectory()) {
                delDirFiles(file);
            } else {
                file.delete();
            }
        }

        return dir.delete();
    }

    public String getCacheDir() {
        return this.cacheDir;
    }

    /**
     * 获取存储的图片缓存文件，存储在应用缓存目录的"IMAGE"目录下 参数：imgUrl 图片的网路地址
     * 
     */
    public File getCacheFile(final String imgUrl) {
        // Returns null for a blank URL, or when the context cache directory is unavailable.
        if (null == imgUrl || imgUrl.trim().length() == 0) {
            return null;
        }

        File cacheFile = null;
        try {
            File sdCard = context.getCacheDir();
            if (null != sdCard) {
                final String fileName = getFileName(imgUrl);

                // Creates the IMAGE folder on demand; the returned file may not exist yet, so
                // callers check exists() before reading it.
                File dir = new File(sdCard.getCanonicalPath() + File.separator + CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cacheFile = new File(dir, fileName);
                Ln.d("cacheFile exists:" + cacheFile.exists() + ",dir:" + dir + ",file:" + fileName);
            }
        } catch (IOException e) {
            Ln.e(e);
        }
        return cacheFile;
    }

    /**
     * 获取存储的图片缓存文件，存储在应用缓存目录的"IMAGE"目录下 参数：imgUrl 图片的网路地址
     * 
     */
    public static File getCacheFile(Context context, final String imgUrl) {
        // Same lookup as the instance method for callers without a thread object; it returns null
        // for a blank URL or a missing cache directory.
        if (null == imgUrl || imgUrl.trim().length() == 0) {
            return null;
        }

        File cacheFile = null;
        try {
            File sdCard = context.getCacheDir();
            if (null != sdCard) {
                final String fileName = getFileName(imgUrl);

                File dir = new File(sdCard.getCanonicalPath() + File.separator + CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cacheFile = new File(dir, fileName);
                Ln.d("cacheFile exists:" + cacheFile.exists() + ",dir:" + dir + ",file:" + fileName);
            }
        } catch (IOException e) {
            Ln.e(e);
        }
        return cacheFile;
    }

    public static String getFileName(String fileName) {
        Ln.d("before md5 fileName:[%s]", fileName);
        String extentName = "";
        if (fileName.length() > 4 && fileName.indexOf(".") > 0
            && fileName.lastIndexOf(".") > fileName.lastIndexOf("/"))
            extentName = fileName.substring(fileName.lastIndexOf("."));
        fileName = getMD516(fileName);
        fileName += extentName;
        Ln.d("after md5 fileName:[%s]", fileName);
        return fileName;
    }

    @Override
    public void interrupt() {
        // Deletes cacheDir under the context cache directory before interrupting. An
        // IOException skips the deletion silently.
        if (deleteCacheAfterInterrupt) {

            File file = context.getCacheDir();// 获取缓存目录
            try {
                file = new File(file.getCanonicalPath() + File.separator + cacheDir);
                if (file.exists()) {
                    delDirFiles(file);
                }
            } catch (IOException e) {
            }
        }

        // Interrupting a thread blocked in wait makes run catch InterruptedException and leave its
        // loop.
        super.interrupt();
    }

    /**
     * Adds the task to the queue under this thread's monitor and wakes run if it is waiting, then
     * returns this for chaining. A task without a view is dropped unless download-only mode is
     * already on when it is pushed.
     */
    public synchronized AsyncImgLoadThread pushTask(final Task task) {
        if (null == task || (null == task.imageView && !onlyDownlad)) {
            Ln.wtf("task is null or task.imageView is null !");
            return this;
        }

        taskList.add(task);
        this.notify();
        return this;
    }

    @Override
    public void run() {
        while (true) {
            if (taskList.size() > 0) {
                final Task task;
                synchronized (this) {
                    // Tasks are handled first in, first out.
                    task = taskList.remove(0);// 取出一个任务
                }

                // 加载原始图片
                Bitmap bitmap = null;
                // Cleared for each task so that a cache hit does not fade in.
                imgFirstDownLoad = false;
                if (null != task.imgCacheName && task.imgCacheName.length() > 0) {
                    try {
                        File imgFile = null;
                        imgFile = getCacheFile(task.imgUrl);
                        // In download-only mode the file is fetched again even when it is already
                        // cached.
                        if (null == imgFile || !imgFile.exists() || onlyDownlad) {
                            // Blank URL or no cache directory: show the failure drawable if one is
                            // set, otherwise leave bitmap null so no update is posted.
                            if (null == task.imgUrl || task.imgUrl.trim().length() <= 0 || imgFile == null) {
                                if (0 != task.loadingImgFailedResourceId) {
                                    if (onlyDownlad) {
                                        // In download-only mode nothing is displayed, so this task
                                        // is dropped.
                                        continue;
                                    }
                                    bitmap = BitmapFactory.decodeResource(context.getApplicationContext()
                                        .getResources(), task.loadingImgFailedResourceId);
                                }
                            } else {
                                Ln.wtf("not found cache,start load.." + "[" + task.imgUrl + "]");

                                // Marks the task for the fade-in once its bitmap is shown.
                                imgFirstDownLoad = true;

                                // The placeholder is posted before the blocking download so the
                                // view shows it during network I/O.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() { // 使用占位图片
                                        if (task.imageView != null) {
                                            task.imageView.setImageResource(task.loadingImgResourceId);
                                        }
                                    }
                                });

                                // 获取图片的地址
                                URL url = new URL(task.imgUrl);
                                // co为一个URLConnection对象
                                HttpURLConnection co = (HttpURLConnection) url.openConnection();
                                InputStream is = null;
                                BufferedOutputStream bo = null;
                                try {
                                    co.setDoInput(true);
                                    // 打开到此URL引用的资源的通信链接
                                    co.connect();
                                    // 获取图片
                                    is = co.getInputStream();
                                    // 文件写入输出流
                                    bo = new BufferedOutputStream(new FileOutputStream(imgFile));

                                    Ln.d("save image cache file to:[" + imgFile.getCanonicalPath() + "]");
                                    // Copies the response in 1024-byte chunks until read signals
                                    // end of stream.
                                    byte[] bb = new byte[1024];
                                    int len = -1;
                                    while ((len = is.read(bb)) > 0) {
                                        bo.write(bb, 0, len);
                                    }
                                    bo.flush();
                                    is.close();
                                    bo.close();
                                } catch (IOException e) {
                                    // Removes the partly written file so a later lookup does not
                                    // take it for a cached image. The exception is rethrown to the
                                    // outer catch, which decodes the failure drawable.
                                    if (bo != null) {
                                        IOUtils.closeQuietly(bo);
                                        imgFile.delete();
                                    }
                                    throw e;
                                } finally {
                                    // closeQuietly tolerates streams already closed above, and
                                    // disconnect releases the connection on success and on
                                    // failure.
                                    IOUtils.closeQuietly(is);
                                    IOUtils.closeQuietly(bo);
                                    co.disconnect();
                                }

                                if (!onlyDownlad) {
                                    bitmap = BitmapFactory.decodeFile(imgFile.getCanonicalPath());
                                }
                            }
                        } else {
                            // Cache hit: decode directly, with imgFirstDownLoad still false so no
                            // fade is shown.
                            bitmap = BitmapFactory.decodeFile(imgFile.getCanonicalPath());
                        }
                    } catch (IOException e1) {
                        // Catches malformed URLs, connection and copy failures, and
                        // getCanonicalPath errors.
                        Ln.e(e1);

                        // 如果出现异常加载
                        if (0 != task.loadingImgFailedResourceId && !onlyDownlad) {
                            bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                                task.loadingImgFailedResourceId);
                        }
                    }
                } else {
                    // Reached when the cache name is empty, which happens only when MD5 is
                    // unavailable.
                    bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                        task.loadingImgFailedResourceId);
                    Ln.wtf(this.getClass().getName() + " imgUrl is null.");
                }

                if (!onlyDownlad) {
                    // A null bitmap passes through scaleImage as null, and then no update is
                    // posted.
                    task.bitmap = scaleImage(bitmap, specifiedWidth, specifiedHeight);// 按指定大小缩放
                    if (null != task.bitmap) {
                        // Copied into a final local because the next task resets the field before
                        // the posted runnable may run.
                        final boolean firstDownLoad = imgFirstDownLoad;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                task.bitmap = callBeForeSetImage(task.bitmap);
                                setImg(task.imageView, task.bitmap, firstDownLoad);
                            }
                        });
                    }
                }
            } else { // 结束
                // No tasks left: either finish for good or block until pushTask notifies.
                if (stopInsteadOfWait) {
                    // Goes through the overridden interrupt, so the cache folder is deleted when
                    // deleteCacheAfterInterrupt is set.
                    interrupt();
                    break;
                } else {
                    // Emptiness is checked again under the lock because the size test above runs
                    // unlocked; a task pushed in between would otherwise be followed by a wait
                    // with no later notify.
                    synchronized (this) {
                        try {
                            // Woken by pushTask's notify. An interrupt ends the thread.
                            if (taskList.isEmpty()) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 
     * @param duration 单位毫秒
     */
    public AsyncImgLoadThread setAlphaAnimationDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AsyncImgLoadThread setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /**
     * Runs on the handler thread. Fresh downloads fade from fully transparent to opaque over
     * duration milliseconds, 1500 by default, while cached images appear at once.
     */
    private void setImg(final ImageView imgView, Bitmap b, boolean imgFirstDownLoad) {
        imgView.setImageBitmap(b);
        if (imgFirstDownLoad) {
            Animation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(duration);

            imgView.startAnimation(aa);
        }
    }

    /** 图片缩放至指定大小 */
    public AsyncImgLoadThread setImgScaleSize(int width, int height) {
        // Applies to every task decoded afterwards; 0 for either value turns scaling off.
        this.specifiedWidth = width;
        this.specifiedHeight = height;
        return this;
    }

    /**
     * 
     * @param stopInsteadOfWait 更新列表完成后，是停止线程还是等待
     */
    public AsyncImgLoadThread setStopInsteadOfWait(boolean stopInsteadOfWait) {
        this.stopInsteadOfWait = stopInsteadOfWait;
        return this;
    }

    public AsyncImgLoadThread setOnlyDownload(boolean onlyDownlad) {
        // pushTask reads this at push time and run reads it for each task, so set it before
        // pushing.
        this.onlyDownlad = onlyDownlad;
        return this;
    }
}
