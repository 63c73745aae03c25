package com.nd.up91.core.datadroid.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.up91.core.datadroid.exception.ConnectionException;
import com.nd.up91.core.datadroid.exception.CustomRequestException;

/**
 * The work behind one request type (registered in OperationRegistry); its result goes back as a Bundle.
 */
public interface Operation {

    Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException;
}
