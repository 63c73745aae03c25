/*
 * Fixed-width raw byte field. It writes the whole array, or size zero bytes when the array is
 * null, and reads exactly size bytes back into a fresh array.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class BytesData implements IData {

    byte[] data;
    int size;

    public BytesData(byte[] data){
        // The width defaults to the array length, so this constructor needs a non-null array.
        this(data, data.length);
    }

    public BytesData(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToStream(OutputStream stream) throws IOException {
        if (null != data) {
            stream.write(data);
        } else {
            writeNull(stream);
        }
    }

    private void writeNull(OutputStream stream) throws IOException {
        // Counts down from size and writes one zero per step, so size 3 writes three zeros and a
        // size of 0 or below writes nothing.
        for (int i = size; --i >= 0; ) {
            stream.write(0);
        }
    }

    @Override
    public void readFromStream(InputStream stream) throws IOException {
        // Replaces any earlier array; size alone decides how many bytes this field takes from the
        // stream.
        data = new byte[size];
        // Reads until the field is full or the stream ends.
        IOUtils.read(stream, data);
    }
}
