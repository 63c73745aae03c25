/*
 * Holds one byte that is written to and read back from a stream as a single byte, one field of a
 * DataBuilder layout.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteData implements IData {

    byte data;

    public ByteData() {

    }

    public ByteData(byte data){
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    public void writeToStream(OutputStream stream) throws IOException {
        stream.write(data & 0xFF);
    }

    public void readFromStream(InputStream stream) throws IOException {
        // At end of stream read returns -1, which casts to the same value as a 0xFF byte.
        data = (byte) stream.read();
    }
}
