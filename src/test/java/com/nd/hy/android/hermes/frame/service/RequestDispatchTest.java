package com.nd.hy.android.hermes.frame.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.SimpleOperation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** An action posted through ActionHandler runs in the request service off the main thread; its result or error reaches the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatchTest {

    static final List<Boolean> ACTION_ON_MAIN = Collections.synchronizedList(new ArrayList<Boolean>());

    public static class TestRequestService extends RequestService {
    }

    static class TestRequestManager extends RequestManager {
        TestRequestManager(Context context) {
            super(context, TestRequestService.class);
        }
    }

    public static class EchoAction implements Action<String> {
        private String text;
        private int failure;

        public EchoAction() {
        }

        EchoAction(String text, int failure) {
            this.text = text;
            this.failure = failure;
        }

        @Override
        public String execute() throws Exception {
            ACTION_ON_MAIN.add(Looper.myLooper() == Looper.getMainLooper());
            switch (failure) {
                case 1:
                    throw new HermesException("余额不足");
                case 2:
                    throw new ConnectException("refused");
                case 3:
                    throw new IllegalStateException("broken");
                default:
                    return text + "!";
            }
        }
    }

    private final List<String> results = new ArrayList<>();

    private final RequestManager.RequestListener listener = new RequestManager.RequestListener() {
        private String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:";
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            results.add(thread() + "ok " + resultData.getSerializable(SimpleOperation.BUNDLE_RESULT));
        }

        @Override
        public void onRequestConnectionError(Request request, int statusCode) {
            results.add(thread() + "connection " + statusCode);
        }

        @Override
        public void onRequestDataError(Request request) {
            results.add(thread() + "data");
        }

        @Override
        public void onRequestCustomError(Request request, Bundle resultData) {
            results.add(thread() + "custom " + resultData.getString("message")
                    + " " + ((Class<?>) resultData.getSerializable("exception")).getSimpleName());
        }
    };

    @Test
    public void resultsAndErrorsReachListenerOnMainThread() throws Exception {
        final RequestManager manager = new TestRequestManager(RuntimeEnvironment.getApplication());
        ActionHandler.INSTANCE.init(manager);
        Request ok = ActionHandler.INSTANCE.postAction(new EchoAction("hi", 0), listener);
        for (int failure = 1; failure <= 3; failure++) {
            ActionHandler.INSTANCE.postAction(new EchoAction("x", failure), listener);
        }
        RequestServiceRunner.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 4;
            }
        }, 5000);

        Collections.sort(results);
        assertEquals("[main:connection -1, main:custom 余额不足 HermesException, main:data, main:ok hi!]", results.toString());
        assertEquals("[false, false, false, false]", ACTION_ON_MAIN.toString());

        // a finished request with memory cache is replayed to a page that comes back
        results.clear();
        manager.callListenerWithCachedData(listener, ok);
        assertEquals("[main:ok hi!]", results.toString());
    }
}
