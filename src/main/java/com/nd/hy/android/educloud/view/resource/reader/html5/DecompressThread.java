/*
 * Runs on its own thread. It maps the package path to its folder with getDestDir and unpacks there
 * unless the folder already holds the FLAG_OK marker. The result goes to
 * OnDecompressThreadCallback on this worker thread, together with the original filePath, so one
 * callback can serve several packages. unzip keeps every entry inside the folder and rejects a
 * package with no entries; copy streams each entry through one shared 8 KB buffer.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip package (an HTML5 course or an image group) into a folder beside it:
 * "course.zip" goes to "course/". When done it writes an empty file named
 * {@link DecompressThreadManager#FLAG_OK} into the folder, so a later open of the same package
 * uses the folder as it is instead of unpacking again.
 */
public class DecompressThread extends Thread {

    public interface OnDecompressThreadCallback {
        void onComplete(String filePath, String destDir);

        void onError(String filePath, Exception ex);
    }

    private final String filePath;
    private final OnDecompressThreadCallback callback;

    public DecompressThread(String filePath, OnDecompressThreadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    /** The folder the package at filePath unpacks to, ending with a separator. */
    public static String getDestDir(String filePath) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "course.zip" gives "course". A name without a dot, or with only a leading dot such as
        // ".pkg", gets "_files" appended instead, so the folder never takes the package file's own
        // name.
        String dirName = dot > 0 ? name.substring(0, dot) : name + "_files";
        return new File(file.getParentFile(), dirName).getAbsolutePath() + File.separator;
    }

    @Override
    public void run() {
        String destDir = getDestDir(filePath);
        try {
            File dest = new File(destDir);
            if (!new File(dest, DecompressThreadManager.FLAG_OK).exists()) {
                unzip(new File(filePath), dest);
                // The marker is written only after every entry has been unpacked. If unzip throws
                // midway there is no marker, and the next run unpacks again over the partial
                // folder.
                if (!new File(dest, DecompressThreadManager.FLAG_OK).createNewFile()) {
                    throw new IOException("cannot mark " + destDir + " as unpacked");
                }
            }
            // Also reached when the marker already existed, in which case unzip is skipped
            // entirely.
            callback.onComplete(filePath, destDir);
        } catch (Exception e) {
            callback.onError(filePath, e);
        }
    }

    private static void unzip(File zip, File dest) throws IOException {
        if (!zip.isFile()) {
            throw new IOException("no package at " + zip.getPath());
        }
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot create " + dest.getPath());
        }
        // Using the canonical path with a trailing separator means a sibling folder such as
        // "course2" cannot pass the prefix test meant for "course".
        String destPath = dest.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                any = true;
                File target = new File(dest, entry.getName());
                // An entry may not leave the folder ("../x").
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // Directory entries only create folders; file entries below also create their
                    // own parents, since a zip need not list its directories.
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent.getPath());
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    // ZipInputStream reports end of data at the end of the current entry, so copy
                    // writes only this entry's bytes and leaves the stream open for getNextEntry.
                    copy(in, out, buffer);
                }
            }
            // An input that yields no entries is reported as an error, so no empty folder ever
            // gets the marker.
            if (!any) {
                throw new IOException("not a zip package: " + zip.getPath());
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // read returns -1 at the end of an entry; the > 0 test ends the loop on that and on 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
