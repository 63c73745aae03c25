/*
 * Keeps an ordered list of fixed-width fields and turns it into one byte array, or fills the same
 * fields from a byte array. Fields are written and read in the order they were appended. A reader
 * must therefore append the same field types and sizes as the writer before calling readBytes.
 * Both methods return null when no field was appended or a stream error occurs.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataBuilder {

    private List<IData> datas = new ArrayList<IData>();

    public DataBuilder() {
    }

    /**
     * 构建数据
     */
    public byte[] getBytes() {
        int count = null != datas ? datas.size() : 0;
        if (count == 0) {
            // With no fields there is nothing to build, so the result is null rather than an empty
            // array.
            return null;
        }
        ByteArrayOutputStream builder = null;
        try {
            builder = new ByteArrayOutputStream();
            for (int i = 0; i < count; i++) {
                this.datas.get(i).writeToStream(builder);
            }
            // For example, appendByte((byte) 1) followed by appendShort((short) 2) yields 01 02
            // 00, because ShortData writes its low byte first.
            return builder.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (builder != null) {
                try {
                    builder.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * 根据byte分析数据
     */
    public List<IData> readBytes(byte[] data) {
        int count = null != datas ? datas.size() : 0;
        if (count == 0) {
            return null;
        }
        ByteArrayInputStream builder = null;
        try {
            builder = new ByteArrayInputStream(data);
            for (int i = 0; i < count; i++) {
                // Each field reads only its own width, so the array is consumed from the start one
                // field at a time, and any trailing bytes are left unread.
                datas.get(i).readFromStream(builder);
            }
            // The returned list is the builder's own, so a later readBytes overwrites these
            // values.
            return datas;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (builder != null) {
                try {
                    builder.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public DataBuilder appendData(IData data) {
        datas.add(data);
        return this;
    }

    public DataBuilder appendInt(int data) {
        datas.add(new IntData(data));
        return this;
    }

    public DataBuilder appendByte(byte data) {
        datas.add(new ByteData(data));
        return this;
    }

    public DataBuilder appendShort(short data) {
        datas.add(new ShortData(data));
        return this;
    }

    public DataBuilder appendString(String data) {
        // The width is the character count, and StringData writes the text only when its encoded
        // byte count equals that width; otherwise it writes zeros.
        datas.add(new StringData(data, data.length()));
        return this;
    }

    public DataBuilder appendString(int size) {
        // Reserves a size-byte text slot for reading; if written, it becomes size zero bytes.
        datas.add(new StringData("", size));
        return this;
    }
}
