/*
 * Exercises the request path end to end under Robolectric. ActionHandler gets a RequestManager
 * bound to a test subclass of RequestService, and a PageDelegate posts EchoAction objects.
 * RequestServiceRunner then starts the recorded services and idles the main looper until the
 * expected callbacks have arrived. Each action records which thread it ran on and fails in a
 * chosen way, while the callback prefixes each outcome with its thread. The tests can therefore
 * check how errors are sorted and where each step ran.
 */
package com.nd.hy.android.hermes.frame.service;

import android.content.Context;
import android.os.Looper;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.view.PageDelegate;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import org.junit.Before;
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

/** An action posted through the page delegate runs in the request service off the main thread; its result or error reaches the page's RequestCallback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatchTest {

    /**
     * Synchronized because actions add to it from the service's worker thread while the test reads
     * it on the main thread. Being static, it outlives a test, so setUp clears it.
     */
    static final List<Boolean> ACTION_ON_MAIN = Collections.synchronizedList(new ArrayList<Boolean>());

    /**
     * Public so the runner can build it by the class name found in the recorded start intent; all
     * request handling is inherited.
     */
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
            // Picks the outcome. 0 returns text plus "!". 1 throws a HermesException carrying a
            // message, 2 a ConnectException and 3 an IllegalStateException. The first test expects
            // these as custom, CONNECTION and DATA_ERROR in turn.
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

    private RequestCallback<String> callback() {
        return new RequestCallback<String>() {
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:";
            }

            @Override
            public void onSuccess(String data) {
                results.add(thread() + "ok " + data);
            }

            @Override
            public void onFail(ErrorType errorType) {
                // The two built-in types are recorded by name; any other type is expected to carry
                // the HermesException's message.
                if (errorType == ErrorTypeEnum.CONNECTION || errorType == ErrorTypeEnum.DATA_ERROR) {
                    results.add(thread() + errorType);
                } else {
                    results.add(thread() + "custom " + errorType.getMessage());
                }
            }
        };
    }

    /**
     * Polls until exactly count results exist; the runner throws AssertionError after 5000 ms.
     */
    private void runUntilResults(final int count) throws Exception {
        RequestServiceRunner.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == count;
            }
        }, 5000);
    }

    @Before
    public void setUp() {
        ACTION_ON_MAIN.clear();
    }

    @Test
    public void resultsAndErrorsReachCallbackOnMainThread() throws Exception {
        ActionHandler.INSTANCE.init(new TestRequestManager(RuntimeEnvironment.getApplication()));
        PageDelegate page = new PageDelegate(this, null);
        for (int failure = 0; failure <= 3; failure++) {
            page.postAction(new EchoAction("hi", failure), callback());
        }
        runUntilResults(4);

        // The four actions may finish in any order, so the results are sorted before they are
        // compared.
        Collections.sort(results);
        // Every entry starts with "main:", which shows that each success and failure was delivered
        // on the main thread.
        assertEquals("[main:CONNECTION, main:DATA_ERROR, main:custom 余额不足, main:ok hi!]", results.toString());
        // All four are false: every action ran off the main thread.
        assertEquals("[false, false, false, false]", ACTION_ON_MAIN.toString());
    }

    @Test
    public void resultFinishedWhilePausedIsDeliveredOnResume() throws Exception {
        ActionHandler.INSTANCE.init(new TestRequestManager(RuntimeEnvironment.getApplication()));
        PageDelegate page = new PageDelegate(this, null);
        page.postAction(new EchoAction("later", 0), callback());
        // The page pauses before runUntil starts the service, so the action finishes while the
        // page is paused.
        page.onPause();
        // Waits on the services stopping rather than on results, because no callback may arrive
        // while the page is paused.
        RequestServiceRunner.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RequestServiceRunner.allStopped();
            }
        }, 5000);
        assertEquals("[]", results.toString());

        page.onResume();
        // Checked right after onResume with no looper idling, so the held result is delivered
        // inside the onResume call itself.
        assertEquals("[main:ok later!]", results.toString());
    }
}
