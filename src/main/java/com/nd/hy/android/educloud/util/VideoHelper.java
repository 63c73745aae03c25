/*
 * Probes a list of URL prefixes, each joined with the same suffix, by opening an HTTP connection
 * to each in turn and reading the response content type. The first URL whose type is a raw byte
 * stream or mentions video or audio is returned. Failed connections are logged and skipped, and
 * null means no candidate matched.
 */
package com.nd.hy.android.educloud.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class VideoHelper
{
    // 视频流的最终URL检测时连接超时
    private static final int CONNECT_TIME_OUT = 10000;

    // 视频流的最终URL检测时读取超时
    private static final int READ_TIME_OUT = 10000;

    // 在视频流的URL检测返回内容中，如果包含此字串说明正确
    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "video";

    // 在视频流的URL检测返回内容中，如果等于此字串说明正确
    private static final String CORRECT_STREAM_CONNECTION_TYPE = "application/octet-stream";

    // 在音频流的URL检测返回内容中，如果包含此字串说明正确
    private static final String CORRECT_AUDIO_CONNECTION_TYPE = "audio";

    private static final String TAG = VideoHelper.class.getName();

    /**
     * 检测有效的url
     * 
     * @param urlList
     *            URL前缀列表
     * @param type
     *            拼接在每个URL后面的部分
     * @return 有效的URL，没有则返回null
     */
    public static String detectUrlValidity(List<String> urlList, String type)
    {
        // A null list yields null, and an empty list falls through the loop to the same result.
        if (urlList == null)
        {
            return null;
        }
        // The stream is shared across iterations so the finally block can close whichever stream
        // the current attempt opened. It is reset to null there so that a later attempt which
        // fails before opening does not close an old stream again.
        InputStream stream = null;
        for (int i = 0; i < urlList.size(); i++)
        {
            Log.v(TAG, "detector url = " + urlList.get(i) + type + " url size = " + urlList.size());
            HttpURLConnection con = null;
            try
            {
                // The suffix is appended exactly as given, so prefix A and suffix B give the
                // address AB; any separator must already be in one of them.
                String urlDetector = urlList.get(i) + type;
                URL url = new URL(urlDetector);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(CONNECT_TIME_OUT);
                con.setReadTimeout(READ_TIME_OUT);
                con.setUseCaches(false);
                con.setDoInput(true);
                // HttpURLConnection throws IOException here for error statuses and timeouts. That
                // sends the attempt to the catch block and then on to the next prefix.
                stream = con.getInputStream();
                String contentType;
                contentType = con.getContentType();
                Log.v(TAG, "contentType = " + contentType);
                // The byte-stream type must match in full, ignoring case and surrounding spaces.
                // Video and audio only need to appear somewhere in the type, and that check is
                // case-sensitive, so a type such as video/mp4 passes.
                if (contentType != null && (contentType.trim().equalsIgnoreCase(CORRECT_STREAM_CONNECTION_TYPE)
                        || contentType.trim().contains(CORRECT_VIDEO_CONNECTION_TYPE)
                        || contentType.trim().contains(CORRECT_AUDIO_CONNECTION_TYPE)))
                {
                    // The finally block still runs on this return, so the stream is closed and the
                    // connection dropped before the caller gets the URL.
                    return urlDetector;
                }

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.v(TAG, "get video timeout.");
            }
            finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    stream = null;
                }
                // 连接可能尚未建立（如URL格式错误）
                if (con != null)
                {
                    con.disconnect();
                }
            }
        }
        return null;
    }
}
