/*
 * Log entry that carries a raw byte blob, which is written to a file of its own instead of the
 * shared text log.
 */
package com.nd.up91.core.log;

public class FileEntry extends LogEntry{

    private String name;

    private byte[] data;

    public FileEntry(long time, byte[] data, String suffix) {
        super(time, null);
        this.data = data;
        // The file name is the millisecond time in decimal plus the optional suffix, e.g. time
        // 12345 with ".jpg" gives 12345.jpg. Entries made in the same millisecond with the same
        // suffix append to one file.
        name = String.valueOf(time);
        if(suffix != null){
            name += suffix;
        }
    }

    @Override
    public String getFileName() {
        return name;
    }

    @Override
    public byte[] writeDate() {
        // Returns the bytes as given, without the timestamp-and-newline formatting that LogEntry
        // applies.
        return data;
    }
}
