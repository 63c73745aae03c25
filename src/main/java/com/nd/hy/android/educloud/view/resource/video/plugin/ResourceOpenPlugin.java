/*
 * Prepares everything a video page needs before playback. On creation it reads the MediaData from
 * the player arguments, sets the title and, in portrait, blurs the controller over a passed-in
 * bitmap. When the player asks for a clip, GetResourceTask loads the video info off the main
 * thread, falling back to data stored in MediaData. It builds one Clip per usable quality, or a
 * single local clip, and for signed-in users also builds the linked document pages and the
 * in-video exercises. Results reach the listener and, through plugin broadcasts, other plugins.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.educloud.util.VideoHelper;
import com.nd.hy.android.educloud.util.ViewBlurUtil;
import com.nd.hy.android.educloud.util.image.AsyncImgLoadThread;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.Questions;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.plugins.core.BaseResourceOpenPlugin;
import com.nd.hy.screen.biz.model.DocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceOpenPlugin extends BaseResourceOpenPlugin {
    /**
     * This stays null when the player has no arguments, and onRequestClip then reports failure at
     * once.
     */
    private MediaData mediaData;

    public ResourceOpenPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * Set to true by the background task when the server returned no video info and the wrapper
     * stored in MediaData was used instead.
     */
    private boolean fromLocal;

    @Override
    public void onCreated() {
        Bundle params = getMediaPlayer().getArguments();
        if (params != null) {
            // The blur is applied only in portrait orientation.
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                doBlur();
            }
            mediaData = (MediaData) params.getSerializable("resourceData");
            setTitle(mediaData.title);
        }
        // mediaData and the title are set before the base class's onCreated runs.
        super.onCreated();
    }

    @Override
    public void onRequestClip(IResourceOpenListener listener) {
        if (mediaData != null) {
            new GetResourceTask(listener).execute();
        } else {
            // Without MediaData there is nothing to load, so the listener is told of failure with
            // a null exception.
            if (listener != null) {
                listener.onFailed(null);
            }
        }
    }

    private void doBlur() {
        // The bitmap to blur comes from the arguments under "blurView"; if it is absent, the
        // controller is left as is.
        Bitmap bluredView = (Bitmap) getMediaPlayer().getArguments().getParcelable("blurView");
        View video_media_controller = getContentView();
        if (bluredView != null) {
            // UNSPECIFIED specs with size 0 let the view measure to its own preferred size before
            // it is laid out at the origin.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //再次对控件进行测量、布局
            video_media_controller.measure(widthSpec, heightSpec);
            video_media_controller.layout(0, 0, video_media_controller.getMeasuredWidth(), video_media_controller.getMeasuredHeight());

            //创建一个Cache给View，防止getDrawingCache()时为空
            video_media_controller.setDrawingCacheEnabled(true);
            video_media_controller.buildDrawingCache();
            ViewBlurUtil.blur(AppContextUtil.getContext(), bluredView, video_media_controller);
        }
    }


    @Override
    protected void exit() {
        // Finishing is delayed by 3000 ms and happens only if the plugin is still resumed then, so
        // leaving the page within that time prevents the finish. The Handler posts to the looper
        // of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    getPluginContext().getApp().finish(0);
                }
            }
        }, 3000);
    }


    /**
     * Fetches clips, document pages and exercises in doInBackground, then hands them on in
     * onPostExecute. Results pass between the two phases through the fields below.
     */
    class GetResourceTask extends AsyncTask<String, Integer, List<Clip>> {
        private IResourceOpenListener listener;
        private VideoInfoWrapper       videoWrapper;
        private Exception              exception;
        private List<Questions>        questions;
        private DocInfoEntry           docInfoEntry;
        private DocumentInfo           documentInfo;

        public GetResourceTask(IResourceOpenListener listener) {
            this.listener = listener;
            // The failure exception is built up front with the localized video-URL error text.
            // onPostExecute passes it on when no clip could be built.
            this.exception = new Exception(getContext().getResources().getString(R.string.video_url_error));
        }

        @Override
        protected List<Clip> doInBackground(String... params) {
            List<Clip> clipList = getVideoInfo();
            // A non-empty clip list means videoWrapper is non-null, so getDocument and getExercise
            // can dereference it. Visitors get video only.
            if (clipList.size() > 0 && !AuthProvider.INSTANCE.isVisitor()) {
                documentInfo = getDocument(videoWrapper);
                questions = getExercise(videoWrapper);
            }
            return clipList;
        }

        private List<Clip> getVideoInfo() {
            List<Clip> clipList = new ArrayList<Clip>();
            try {
                // The wrapper from the server takes precedence. A BizException is logged, and the
                // finally block falls back to the stored wrapper.
                videoWrapper = ResourceService.getVideoUrl(mediaData.courseId, String.valueOf(mediaData.baseResourceId));
            } catch (BizException e) {
                e.printStackTrace();
            } finally {
                if (videoWrapper == null) {
                    videoWrapper = mediaData.videoInfoWrapper;
                    fromLocal = true;
                }
                if (videoWrapper != null) {
                    // The serial id of whichever wrapper was used is copied back into MediaData.
                    mediaData.serialId = videoWrapper.serialId;
                    for (VideoInfoWrapper.FileSerial item : videoWrapper.fileList) {
                        // A downloaded local URL replaces any host lookup. The first file entry is
                        // used with it, and the loop then stops.
                        String url = mediaData.localUrl;
                        //没有下载了
                        if (TextUtils.isEmpty(url)) {

                            // Without a local file, only the first entry of each quality is kept.
                            // For example, two 720 entries give one clip.
                            if (containsSameQualityClip(item, clipList)) {
                                Ln.v(ResourceOpenPlugin.class.getSimpleName(), "has same quality video");
                                continue;
                            }
                            // An entry whose file cannot be resolved to a valid URL on any host is
                            // skipped and produces no clip.
                            url = VideoHelper.detectUrlValidity(videoWrapper.hostList, item.fileName);
                            if (url == null) {
                                continue;
                            }
                        }
                        Clip clip = new Clip(url);
                        clip.setId(getClipId());
                        clip.setQuality(item.quality);
                        clip.setWidth(item.videoWidth);
                        clip.setHeight(item.videoHeight);
                        clip.setTitle(mediaData.title);
                        clipList.add(clip);
                        if (!TextUtils.isEmpty(mediaData.localUrl)) {
                            break;
                        }
                    }

                }
            }
            return clipList;
        }

        private DocumentInfo getDocument(VideoInfoWrapper wrapper) {
            DocumentInfo documentInfo = null;
            boolean resolved = false;
            try {
                // A missing id or "0" means no linked document. The finally block still runs, but
                // resolved stays false, so this null is returned.
                if (wrapper.getDocumentId() == null || wrapper.getDocumentId().equals("0")) {
                    return null;
                }
                // A server lookup happens only when MediaData carries no stored entry; otherwise
                // the finally block takes the stored one.
                if (mediaData.docInfoEntry == null) {
                    docInfoEntry = ResourceService.getDocUrl(mediaData.courseId, wrapper.documentId);
                }
                resolved = true;
            } catch (BizException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (docInfoEntry == null) {
                    docInfoEntry = mediaData.docInfoEntry;
                }

                //设置课件播放规则
                if (resolved && docInfoEntry != null) {
                    // Time spans are sorted ascending by duration, so spans of 30 and 10 become
                    // 10, 30. The pages are then added in that order.
                    Collections.sort(wrapper.documentTimeSpanList, new Comparator<VideoInfoWrapper.LinkDocumentTimeSpan>() {
                        @Override
                        public int compare(VideoInfoWrapper.LinkDocumentTimeSpan lhs, VideoInfoWrapper.LinkDocumentTimeSpan rhs) {
                            return lhs.duration - rhs.duration;
                        }
                    });
                    // Page images are addressed as base image URL, slash, page number and ".jpg".
                    // For example, page 3 gives ".../3.jpg".
                    String baseUrl = docInfoEntry.getUrlByType("image") + "/";

                    documentInfo = new DocumentInfo();
                    for (VideoInfoWrapper.LinkDocumentTimeSpan item : wrapper.documentTimeSpanList) {
                        String cacheUrl = baseUrl + item.pageNumber + ".jpg";
                        String url = cacheUrl;
                        try {
                            // The image loader's cache path is preferred. If that file is missing
                            // or the lookup throws, url stays the remote address.
                            url = AsyncImgLoadThread.getCacheFile(AppContextUtil.getContext(), cacheUrl).toString();
                            if (!new File(url).exists()) {
                                url = cacheUrl;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (mediaData.docInfoEntry != null) {
                            documentInfo.addFileInfo(new DocumentInfo.FileInfo(item.duration, url.equals(cacheUrl) ? cacheUrl : "file://" + url, null, item.pageNumber));
                        } else {
                            documentInfo.addFileInfo(new DocumentInfo.FileInfo(item.duration, cacheUrl, null, item.pageNumber));
                        }
                        // Nothing is copied unless url names an existing file, so remote URLs are
                        // skipped inside copyFile.
                        copyFile(url, item.pageNumber + ".jpg");
                    }
                    // resolved is set only when the try block ran to its end, so this return
                    // overrides no earlier return
                    return documentInfo;
                }
            }
            return documentInfo;
        }

        private void copyFile(String srcFile, String destFile) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File checkFile = new File(srcFile);
                if (checkFile.exists()) {
                    is = new FileInputStream(srcFile);
                    // The target is the app's files directory named by page number, so a page with
                    // the same number overwrites the earlier copy.
                    fos = new FileOutputStream(new File(AppContextUtil.getContext().getFilesDir(), destFile));
                    int byteCount = 0;
                    byte[] bytes = new byte[1024];
                    // Copying runs in 1024-byte chunks until read returns -1 at end of stream.
                    while ((byteCount = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, byteCount);
                    }
                    is.close();
                    fos.close();
                }
            } catch (Exception e) {
                Ln.e("复制单个文件操作出错");
                e.printStackTrace();
            } finally {
                // These closes cover an exception thrown mid-copy; errors while closing are
                // ignored.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ignored) {
                }
            }

        }

        private List<Questions> getExercise(VideoInfoWrapper wrapper) {
            List<Questions> questionsList = new ArrayList<Questions>();
            // With no question list the method still returns an empty, non-null list.
            if (wrapper.questionList != null) {
                for (VideoInfoWrapper.QuestionSerial item : videoWrapper.questionList) {
                    Questions questions = new Questions();
                    questions.questionIds.addAll(item.questionIds);
                    questions.questionInTime = item.questionInTime;
                    // An exercise point is marked true when any of its questions already has an
                    // answer.
                    questions.bAllowed = generatedAnswerResult(questions.questionIds, wrapper.answerList);
                    questions.serialId = wrapper.serialId;
                    questionsList.add(questions);
                }
            }
            // Exercise points are sorted ascending by questionInTime, so points at 90 and 15
            // become 15, 90.
            Collections.sort(questionsList, new Comparator<Questions>() {
                @Override
                public int compare(Questions lhs, Questions rhs) {
                    return lhs.questionInTime - rhs.questionInTime;
                }
            });
            return questionsList;

        }

        private boolean generatedAnswerResult(List<Integer> questionIds, List<VideoInfoWrapper.AnswerSerial> answers) {
            // With no answer list, nothing counts as answered.
            if (answers == null) {
                return false;
            }
            // For example, ids [4, 9] with an answer whose questionId is 9 return true. An empty
            // id list returns false.
            for (int id : questionIds) {
                for (int i = 0; i < answers.size(); i++) {
                    if (id == answers.get(i).questionId) {
                        return true;
                    }
                }
            }
            return false;
        }

        private String getClipId() {
            // The string forms are concatenated with no separator. For example, userId 7,
            // baseResourceId 12 and courseId 3 give "7123".
            return mediaData.userId + String.valueOf
                    (mediaData.baseResourceId) + mediaData.courseId;
        }

        private boolean containsSameQualityClip(VideoInfoWrapper.FileSerial fileSerial, List<Clip> clipList) {
            // A null list or entry counts as no match, so the clip is not skipped.
            if (clipList == null || fileSerial == null) {
                return false;
            }
            int quality = fileSerial.getQuality();
            for (Clip clip : clipList) {
                if (clip.getQuality() == quality) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(List<Clip> clipList) {
            // With no listener the method returns early, so none of the broadcasts below are sent.
            if (listener == null) {
                return;
            }
            if (clipList.size() <= 0) {
                listener.onFailed(exception);
            } else {
                listener.onSuccess(clipList, null);
            }
            // A document is broadcast only when one was built. The startup-state message with
            // false follows it.
            if (documentInfo != null) {
                getPluginContext().sendBroadcast("open_document", new PluginMessage(documentInfo));
                getPluginContext().sendBroadcast("pluginActionStartupSetState", new PluginMessage(false));
            }
            // questions is non-null whenever getExercise ran, so signed-in users with at least one
            // clip get this broadcast even for an empty list.
            if (questions != null) {
                getPluginContext().sendBroadcast("videoExerciseReceived", new PluginMessage(questions));
            }
        }
    }

}
