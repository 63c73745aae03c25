package com.nd.up91.core.datadroid.bytedata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One fixed-width field of a binary request or answer (see {@link DataBuilder}).
 */
public interface IData {

    void writeToStream(OutputStream stream) throws IOException;

    void readFromStream(InputStream stream) throws IOException;
}
