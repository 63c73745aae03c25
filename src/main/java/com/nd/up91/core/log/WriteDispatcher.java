/*
 * Background writer thread that turns queued log entries into files. It blocks for the next entry,
 * drains whatever else has piled up into one batch, and appends the batch to a single text file in
 * the log directory. Entries that report their own file name, such as FileEntry, are appended to
 * that file in the same directory instead. The output file name is fixed when the dispatcher is
 * built, so each dispatcher takes its own name from its creation time. quit sets a flag and
 * interrupts the thread to end the loop.
 */
package com.nd.up91.core.log;

import android.os.Process;

import com.nd.up91.core.util.io.ObjToDiskUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class WriteDispatcher extends Thread{

    private final BlockingQueue<LogEntry> mQueue;


    private final String mLogDir;

    private final String mFileName;

    private boolean mQuit;


    /**
     *
     * @param queue
     * @param dir 日志文件存放目录
     */
    public WriteDispatcher(BlockingQueue<LogEntry> queue, String dir){
        mQueue = queue;
        mLogDir = dir;
        // Creation time via ISO_TIME_NO_T_FORMAT plus .txt, with colons turned into underscores
        // because many file systems reject colons in names.
        mFileName = (DateFormatUtils.ISO_TIME_NO_T_FORMAT.format(new Date()) + ".txt").replaceAll(":", "_");
    }

    @Override
    public void run() {
        // Background priority keeps disk writes from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<LogEntry> entries = new ArrayList<LogEntry>();

        while(true){
            LogEntry entry = null;
            try {
                // take blocks until an entry arrives, then drainTo moves everything else queued so
                // far. For example, three entries added during the last write are written in one
                // pass.
                entry = mQueue.take();
                entries.add(entry);

                if(mQueue.size() > 0){
                    mQueue.drainTo(entries);
                }


            } catch (InterruptedException e) {
                e.printStackTrace();
                // quit sets mQuit before interrupting, so an interrupt with the flag set ends the
                // thread; any other interrupt just resumes waiting.
                if(mQuit){
                    return;
                }
                continue;
            }

            // Write failures are only printed, and the batch is cleared either way, so failed
            // entries are dropped, not retried.
            try {
                writeToFile(entries, mLogDir, mFileName);
            } catch (Exception e){
                e.printStackTrace();
            }

            mQueue.remove(entry);
            entries.clear();
        }


    }

    public static boolean writeToFile(List<LogEntry> entries, String dir, String fileName){
        // If forceNewFile reports false, nothing in the batch is written, including entries meant
        // for their own files.
        boolean force = ObjToDiskUtils.forceNewFile(dir, fileName);
        if(!force){
            return false;
        }

        File fp = new File(dir, fileName);

        OutputStream out = null;
        try {
            // Append mode, so successive batches add to the same file.
            FileOutputStream fos = new FileOutputStream(fp, true);
            out = new DataOutputStream(fos);
            for(LogEntry entry : entries){
                String name = entry.getFileName();
                if(name == null){
                    out.write(entry.writeDate());
                }else{
                    // Failures in a separate file are handled there and do not stop the batch. An
                    // IOException on the main stream ends the batch early and skips the remaining
                    // entries.
                    writeToSingleFile(entry, dir, name);
                }

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }

        return true;
    }

    private static boolean writeToSingleFile(LogEntry entry, String dir, String fileName){
        byte[] data = entry.writeDate();
        // Missing or empty data creates no file.
        if(data == null || data.length == 0){
            return false;
        }

        boolean force = ObjToDiskUtils.forceNewFile(dir, fileName);
        if(!force){
            return false;
        }

        File fp = new File(dir, fileName);
        OutputStream out = null;
        try {
            FileOutputStream fos = new FileOutputStream(fp, true);
            out = new DataOutputStream(fos);
            out.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }

        return true;
    }

    public void quit(){
        mQuit = true;
        interrupt();
    }

}
