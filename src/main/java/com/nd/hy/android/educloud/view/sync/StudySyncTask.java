/*
 * Sends the current user's stored offline requests over HTTP and removes the ones that succeed
 * from local storage. The constructor loads the queue and sizes a SyncProgress to it, then call()
 * makes up to three passes over the queue. Each attempt updates the shared progress and posts
 * "syncProgressNotify" while it is unfinished. After a pass, succeeded requests leave the queue so
 * that only failures are retried. onFinally() marks progress finished and posts a last event.
 */
package com.nd.hy.android.educloud.view.sync;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.educloud.model.OfflineRequestDao;
import com.nd.hy.android.educloud.model.SyncProgress;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线请求发送
 */
public class StudySyncTask extends SafeAsyncTask<Void> {
    /**
     * Caps both the retry passes in call() and a request's stored send count in appendToFailList.
     */
    private static final int       MAX_SEND_NUM = 3;

    /**
     *  需要发送的请求列表
     */
    private List<OfflineRequest>   entries;
    private SyncProgress           mSyncTotal;

    public StudySyncTask() {

        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId());
        // Only rows whose userId matches the signed-in user are loaded; a null result becomes an
        // empty list so the progress total and loops work on zero entries.
        entries = new Select()
                .from(OfflineRequest.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                .execute();

        if(entries == null) {
            entries = new ArrayList<OfflineRequest>();
        }

        mSyncTotal = new SyncProgress(entries.size());
    }

    @Override
    public Void call() throws Exception {

        List<OfflineRequest> entries_complete = new ArrayList<OfflineRequest>();
        List<OfflineRequest> entries_current = new ArrayList<OfflineRequest>();
        List<OfflineRequest> entries_failed = new ArrayList<OfflineRequest>();

        String tailStr = "";
        // The token is added only for a logged-in user with a non-null token; otherwise requests
        // go out without it.
        if(AuthProvider.INSTANCE.isUserLogin() && AuthProvider.INSTANCE.getUserAccessToken() != null) {
            tailStr = "&accessToken=" + AuthProvider.INSTANCE.getUserAccessToken();
        }
        for(int i = 0; i < MAX_SEND_NUM; i ++) {
            for (OfflineRequest request : entries) {

                // When offline, the request is skipped without counting progress, so a pass can
                // end with nothing sent.
                if(!NetStateManager.onNet(false)) {
                    continue;
                }

                boolean isSuccess = false;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    // the access token is kept out of the log
                    Ln.d("offline request:\n" + request.getUrl() + request.getContent());
                    // tailStr starts with "&", so it is appended after whatever the stored content
                    // adds to the URL.
                    URL url = new URL(request.getUrl() + request.getContent() + tailStr);
                    conn = (HttpURLConnection) url.openConnection();

                    // add headerMap
                    int size = request.getHeaderKeys().size();
                    // Header keys and values are parallel lists paired by index, with the key
                    // count as the bound.
                    for (int j = 0; j < size; j++) {
                        conn.setRequestProperty(request.getHeaderKeys().get(j), request.getHeaderValues().get(j));
                    }

                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setReadTimeout(10*1000);
                    // 不使用缓存
                    conn.setUseCaches(false);
                    if (request.getMethod().equals("POST")) {  //POST    需要输出流
                        conn.setRequestMethod("POST");
                        conn.setDoInput(true);   //需要返回输入 默认为true
                        conn.setDoOutput(true); //需要输出
                    }

                    if (request.getBody() != null && !TextUtils.isEmpty(request.getBody())) { //提交数据不为空

                        Ln.d("offline body:\n" + request.getBody());
                        // Each getOutputStream() call returns the connection's single request
                        // stream, so write, flush and close act on the same stream.
                        conn.getOutputStream().write(request.getBody().getBytes("utf-8"));
                        conn.getOutputStream().flush();
                        conn.getOutputStream().close();
                    }


                    is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    Ln.d("offline response:\n" );
                    BufferedReader reader = new BufferedReader(isr);
                    String result;

                    // Reading the whole response completes the exchange; HttpURLConnection throws
                    // from getInputStream for error statuses, which lands in the catch and counts
                    // as a failure.
                    while ((result = reader.readLine()) != null) {
                        Ln.d("" + result);
                    }

                    entries_complete.add(request);
                    entries_current.add(request);
                    isSuccess = true;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // 重发机制
                    appendToFailList(entries_complete, entries_failed, request);

                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Every attempt that reached the network counts once, success or not, so retried
                // requests add to the count again on each pass.
                mSyncTotal.addProgress(isSuccess);

                if(!mSyncTotal.isFinish()) {
                    EventBus.postEvent("syncProgressNotify", mSyncTotal);
                }
            }

            // Stops retrying once progress reports finished; otherwise succeeded requests leave
            // the queue and the next pass resends only the rest.
            if(mSyncTotal.isFinish()) {
                break;
            }

            entries.removeAll(entries_current);
            entries_current.clear();
        }

        //本次顺序发完的请求，从list中删除
        OfflineRequestDao offlineRequestDao = new OfflineRequestDao();
        // Only requests that succeeded in this run are passed for deletion.
        offlineRequestDao.deleteList(entries_complete);


        return null;
    }


    private void appendToFailList(List<OfflineRequest> entries_complete, List<OfflineRequest> entries_failed, OfflineRequest offlineEntry) {
        // A request is counted at most once per run, because the failed list lives only for this
        // call, and never beyond MAX_SEND_NUM sends in total.
        if (offlineEntry.getSendTime() >= MAX_SEND_NUM || entries_failed.contains(offlineEntry)) {
            return;
        }

        offlineEntry.addSendTime();
        entries_failed.add(offlineEntry);
        return;
    }

    @Override
    protected void onFinally() throws RuntimeException {
        super.onFinally();
        // call() posts only while unfinished, so this final post is what tells listeners the sync
        // has ended.
        mSyncTotal.finish();
        EventBus.postEvent("syncProgressNotify", mSyncTotal);
    }
}
