/*
 * Runs RequestTask with inline BaseRequests and records what reaches the callback in two fields.
 * run() blocks on get() until the background work ends, then idles the main looper so callbacks
 * delivered there have run before the assertions.
 */
package com.nd.up91.module.exercise.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's request runner: the result reaches onSuccess, any failure becomes a CUSTOM error. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    /**
     * Both fields stay null unless the matching callback runs.
     */
    private Object success;
    private RequestCallback.ErrorType failure;

    private void run(BaseRequest<String> request) throws Exception {
        RequestTask<String> task = new RequestTask<String>(request, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onFail(ErrorType errorType) {
                failure = errorType;
            }
        });
        task.execute();
        // Blocks until the background execute has finished.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultReachesOnSuccess() throws Exception {
        run(new BaseRequest<String>() {
            @Override
            public String execute() {
                return "ok";
            }
        });
        assertEquals("ok", success);
        assertNull(failure);
    }

    @Test
    public void failedRequestReportsCustomError() throws Exception {
        run(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                // The exception's message is not passed on; the failure arrives only as CUSTOM.
                throw new Exception("服务器返回错误");
            }
        });
        assertNull(success);
        assertEquals(RequestCallback.ErrorTypeEnum.CUSTOM, failure);
    }
}
