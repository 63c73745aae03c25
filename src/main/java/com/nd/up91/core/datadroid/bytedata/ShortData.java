/*
 * Two-byte short field stored low byte first.
 */
package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShortData implements IData {

    short data;

    public ShortData(){
        this((short) 0);
    }

    public ShortData(short data){
        this.data = data;
    }

    public short getData() {
        return data;
    }

    public void writeToStream(OutputStream stream) throws IOException {
        stream.write(data & 0xFF);
        // For example, 0x1234 writes 0x34 and then 0x12.
        stream.write((data >>> 8) & 0xFF);
    }

    public void readFromStream(InputStream stream) throws IOException {
        int b1 = stream.read();
        int b2 = stream.read();
        // Rebuilds the value from the two bytes, so b1 0x34 and b2 0x12 give 0x1234.
        data = (short) (b2 << 8 | b1);
    }
}
