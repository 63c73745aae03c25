/*
 * Holds one int and writes or reads it as four bytes, least significant byte first.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A four-byte int, little-endian like {@link ShortData}.
 */
public class IntData implements IData {

    int data;

    public IntData() {
        this(0);
    }

    public IntData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public void writeToStream(OutputStream stream) throws IOException {
        // Writes the bytes at shifts 0, 8, 16 and 24, so 0x01020304 goes out as 04 03 02 01.
        for (int shift = 0; shift < 32; shift += 8) {
            stream.write((data >>> shift) & 0xFF);
        }
    }

    public void readFromStream(InputStream stream) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // Masking with 0xFF keeps each byte unsigned before it is shifted into place, so 04 03
            // 02 01 rebuilds 0x01020304.
            value |= (stream.read() & 0xFF) << shift;
        }
        data = value;
    }
}
