/*
 * Fixed-width text field. It writes the string's default-charset bytes when they fill exactly
 * length bytes, and otherwise writes length zero bytes. Reading takes length bytes and decodes
 * them with the default charset.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class StringData implements IData {

    String data;
    int length;

    public StringData(String data, int length) {
        this.data = data;
        this.length = length;
    }

    public String getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    @Override
    public void writeToStream(OutputStream stream) throws IOException {
        // With length 4, "abcd" writes its four bytes, while "abc" or null writes four zeros.
        if (data != null && data.getBytes().length == length) {
            stream.write(data.getBytes(), 0, length);
        } else {
            writeNull(stream);
        }
    }

    private void writeNull(OutputStream stream) throws IOException {
        for (int i = length; --i >= 0; ) {
            stream.write(0);
        }
    }

    @Override
    public void readFromStream(InputStream stream) throws IOException {
        byte[] b = new byte[length];
        // Reads until the field is full or the stream ends.
        IOUtils.read(stream, b);
        // Zero bytes, including those left unfilled when the stream ends early, stay in the string
        // as NUL characters.
        data = new String(b);
    }
}
