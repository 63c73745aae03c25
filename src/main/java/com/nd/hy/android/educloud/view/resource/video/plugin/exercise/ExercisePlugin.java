/*
 * Draws a clickable marker for each question on an absolute layout, placed along its width by the
 * question's time in the video, and stops playback when a question falls due. The question list
 * arrives in onReceived under ACTION, and addViews rebuilds the markers from delayed posts in
 * onCreated, onReceived and after each play start. MediaListener is registered in onLoad; at a
 * question whose time is reached and whose bAllowed is false it broadcasts "pluginNotifyAction"
 * and pauses or returns false. onReceived and onVideoAfterPlay post to absoluteLayout, which
 * onCreated assigns, so they rely on onCreated having run.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin.exercise;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.ExerciseItemData;
import com.nd.hy.android.educloud.view.resource.video.plugin.exercise.mode.Questions;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.ViewUtil;
import com.nd.hy.media.core.listener.BaseMediaListener;

import java.util.List;

public class ExercisePlugin extends MediaPlugin implements View.OnClickListener {

    /**
     * Broadcast action whose message object carries the List of Questions to show.
     */
    public static final String ACTION = "videoExerciseReceived";
    private MediaListener mediaListener = new MediaListener();
    private AbsoluteLayout absoluteLayout;
    private int padding;
    private int thumbSizePortail;
    private int thumbSizeLandscape;
    /**
     * Questions for the current video, null until an ACTION message arrives; marker tags and
     * broadcast indexes refer to positions in this list.
     */
    private List<Questions> questions;
    /**
     * Widths cached per orientation, where zero means none measured yet; see getLayoutWidth.
     */
    private int layoutLandscapeWidth;
    private int layoutPortraitWidth;

    public ExercisePlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        getMediaPlayer().addVideoListener(mediaListener);
    }

    class MediaListener extends BaseMediaListener {

        @Override
        public void onVideoAfterPlay() {
            // Rebuilds markers a second after play starts; addViews does nothing until the player
            // length is at least 1000 ms.
            absoluteLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    addViews(absoluteLayout);
                }
            }, 1000);
        }

        @Override
        public void onVideoPlayingChanged(long length) {
            // Position arrives in milliseconds and is compared in whole seconds, e.g. 65400 ms
            // gives 65.
            int currentTime = (int) (length / 1000);
            if (isNeedPauseNow(currentTime)) {
                getMediaPlayer().pause();
            }
        }

        @Override
        public boolean onVideoBeforePlay() {
            // Returns false while a question at or before the current second is still not allowed.
            int currentTime = (int) (getMediaPlayer().getTime() / 1000);
            return !isNeedPauseNow(currentTime);
        }

        @Override
        public boolean onVideoBeforeSeek(long length) {
            return true;
        }

        /**
         * Checks questions in list order and returns true at the first one whose time is reached
         * and whose bAllowed is false, after broadcasting it with its indexOf position and the
         * whole list as object1. With times 30 and 90, neither allowed, second 45 sends the 30 s
         * question. Returns false if questions is null or nothing matches.
         */
        private boolean isNeedPauseNow(int currentTime) {
            if (questions != null) {
                for (final Questions question : questions) {
                    if (question.questionInTime <= currentTime && !question.bAllowed) {
                        ExerciseItemData itemData = new ExerciseItemData();
                        itemData.question = question;
                        itemData.questionIndex = questions.indexOf(question);
                        PluginMessage pluginMessage = new PluginMessage(itemData);
                        pluginMessage.object1 = questions;
                        Ln.v(ExercisePlugin.class.getSimpleName(), "questionInTime = " + question.questionInTime + " currentTime = " + getMediaPlayer().getTime() / 1000);
                        getPluginContext().sendBroadcast("pluginNotifyAction", pluginMessage);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void onCreated() {
        absoluteLayout = (AbsoluteLayout) findViewById(R.id.abs_exercise);
        absoluteLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                addViews(absoluteLayout);
            }
        }, 10);
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_6dp);
        thumbSizeLandscape = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp);
        thumbSizePortail = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp);
    }

    @Override
    public void onReceived(String action, PluginMessage pluginMessage) {
        if (action.equalsIgnoreCase(ACTION)) {
            questions = (List<Questions>) pluginMessage.object;
            absoluteLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    addViews(absoluteLayout);
                }
            }, 1000);
        }
    }

    /**
     * Clears and recreates one ImageButton per question only when the layout exists, the list is
     * not empty and the length is at least 1000 ms, which keeps the seconds divisor at least 1.
     */
    private void addViews(AbsoluteLayout absoluteLayout) {
        int parentWith = getLayoutWidth(absoluteLayout);
        if (absoluteLayout != null && questions != null && questions.size() > 0 && (getMediaPlayer().getLength()) >= 1000) {
            absoluteLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int index = 0; index < questions.size(); index++) {
                final Questions question = questions.get(index);
                ImageButton imgBtn = (ImageButton) inflater.inflate(R.layout.plugin_item_exercise, null);
                imgBtn.setPadding(padding, padding, padding, padding);
                int realItemWith = ViewUtil.getViewMeasureSpecWidth(imgBtn);
                int thumbSize = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? thumbSizeLandscape : thumbSizePortail;
                // Centres the marker at the question's share of the width: width 1000 px, length
                // 200000 ms (200 s), question at 50 s and marker 40 px give 1000*50/200 - 20 =
                // 230.
                int x = (int) (parentWith * question.questionInTime / (getMediaPlayer().getLength() / 1000)) - realItemWith / 2;

                // Keeps the marker inside the layout: with width 1000 and marker 40, x = -20
                // becomes 0 and anything above 960 becomes 960.
                int leftMargin = Math.min(parentWith - realItemWith, Math.max(0, x));
                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, leftMargin, 0);

                // onClick reads this index back to find the question.
                imgBtn.setTag(index);
                absoluteLayout.addView(imgBtn, layoutParams);
                imgBtn.setOnClickListener(this);
            }
        }
    }

    /**
     * Landscape keeps the largest measured width seen so far. In portrait, a measured width above
     * the cached one returns the cached value; otherwise the new width is cached, e.g. cached 720
     * with 800 measured yields 720, with 700 measured yields and caches 700. Other orientations
     * use the measured width uncached.
     */
    private int getLayoutWidth(AbsoluteLayout absoluteLayout) {
        int parentWidth = 0;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutLandscapeWidth == 0 || absoluteLayout.getMeasuredWidth() >= layoutLandscapeWidth) {
                layoutLandscapeWidth = absoluteLayout.getMeasuredWidth();
            }
            parentWidth = layoutLandscapeWidth;
        } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (layoutPortraitWidth != 0 && absoluteLayout.getMeasuredWidth() > layoutPortraitWidth) {
                return layoutPortraitWidth;
            }
            layoutPortraitWidth = absoluteLayout.getMeasuredWidth();
            parentWidth = layoutPortraitWidth;
        } else {
            parentWidth = absoluteLayout.getMeasuredWidth();
        }
        return parentWidth;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        ExerciseItemData itemData = new ExerciseItemData();
        itemData.question = questions.get(index);
        itemData.questionIndex = index;

        // x is the marker's horizontal centre plus a dimension offset; y lies one dimension up
        // from the player's bottom edge.
        itemData.x = view.getLeft() + view.getWidth() / 2 + getContext().getResources().getDimensionPixelSize(R.dimen.plugin_exercise_x);
        itemData.y = getMediaPlayer().getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.plugin_exercise_y);

        PluginMessage pluginMessage = new PluginMessage(itemData);
        pluginMessage.object1 = questions;
        // Sends the chosen item with the full list as object1, then the same item again under the
        // auto-hide reset action.
        getPluginContext().sendBroadcast("pluginExerciseItemData", pluginMessage);
        getPluginContext().sendBroadcast("pluginActionResetAutoHide", new PluginMessage(itemData));
    }
}
