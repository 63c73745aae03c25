/*
 * Records the media player's state as an int code and answers, operation by operation, whether a
 * call is allowed from the current state. It also holds a started-playing flag set by buffering
 * updates, plus stored current and total times. The state changes only through setCurrentState;
 * this class checks state codes but does not itself move between them. The inner MPInfo class
 * holds only buffering and video-output info codes.
 */
package com.nd.hy.media.core.engine.sdk.mp;

public class MPState {
    /**
     * The state stays MP_UNKONWN until setCurrentState is called, and every enable check except
     * release, reset, video size and audio stream type returns false in that state.
     */
    private int mCurrentState = MP_UNKONWN;
    /**
     * MPEventHandler.onBufferingUpdate sets this flag to true.
     */
    private boolean mStartPlayed = false;
    private int courrentTime;
    private int totalTime;

    public static final int MP_UNKONWN = -1;
    public static final int MP_IDLE = 0;
    public static final int MP_INITIALIZED = 1;
    public static final int MP_PREPARNING = 2;
    public static final int MP_PREPARED = 3;
    public static final int MP_STARTED = 4;
    public static final int MP_PAUSED = 5;
    public static final int MP_STOPED = 6;
    public static final int MP_PLAYBACK_COMPLETED = 7;
    public static final int MP_END = 8;
    public static final int MP_ERROR = 9;
    public static final int MP_NEED_RESET = 10;

    /**
     * This is a non-static inner class used only as a holder for constants. Its codes 11 to 13
     * follow on from MP_NEED_RESET.
     */
    public class MPInfo {
        public static final int MP_STARTED_BUFFERING_START = 11;
        public static final int MP_STARTED_BUFFERING_END = 12;
        public static final int MP_STARTED_VIDEO_OUTPUT = 13;

        public MPInfo() {
        }

    }

    public int getCurrentState() {
        return this.mCurrentState;
    }

    public void setCurrentState(int state) {
        this.mCurrentState = state;
    }

    public boolean enableRelease() {
        return true;
    }

    public boolean enableReset() {
        // Reset is allowed from any state except end (8).
        return this.mCurrentState != MP_END;
    }

    public boolean enableSetDataSource() {
        return this.mCurrentState == MP_IDLE;
    }

    public boolean enableGetCurrentPosition() {
        // Getting the position needs a started or paused state and also the started-playing flag.
        // A player that is started but has had no buffering report is refused.
        return ((this.mCurrentState == MP_STARTED) || (this.mCurrentState == MP_PAUSED)) && (this.mStartPlayed);
    }

    public boolean enableGetDuration() {
        return (this.mCurrentState == MP_STARTED) || (this.mCurrentState == MP_PAUSED);
    }

    public boolean enablePause() {
        return this.mCurrentState == MP_STARTED;
    }

    public boolean enableStart() {
        // Start is allowed after prepare, after pause, or after completion, which lets a finished
        // clip play again.
        return (this.mCurrentState == MP_PREPARED) || (this.mCurrentState == MP_PLAYBACK_COMPLETED) || (this.mCurrentState == MP_PAUSED);
    }

    public boolean enableStop() {
        return (this.mCurrentState == MP_STARTED) || (this.mCurrentState == MP_PAUSED) || (this.mCurrentState == MP_PREPARED) || (this.mCurrentState == MP_PLAYBACK_COMPLETED);
    }

    public boolean enableSeekTo() {
        return (this.mCurrentState == MP_PREPARED) || (this.mCurrentState == MP_STARTED) || (this.mCurrentState == MP_PAUSED) || (this.mCurrentState == MP_PLAYBACK_COMPLETED);
    }

    public boolean enablePrepare() {
        // Prepare is allowed only after a data source is set (initialized) or after a stop, and
        // never while already preparing.
        return (this.mCurrentState == MP_INITIALIZED) || (this.mCurrentState == MP_STOPED);
    }

    public boolean enableGetVideoWidth() {
        return true;
    }

    public boolean enableGetVideoHeight() {
        return true;
    }

    public boolean enableSetAudioStreamType(int streamType) {
        return true;
    }

    public boolean isStartPlayed() {
        return this.mStartPlayed;
    }

    public void setStartPlayed(boolean enable) {
        this.mStartPlayed = enable;
    }

    public int getCourrentTime() {
        return this.courrentTime;
    }

    public void setCurrentTime(int time) {
        this.courrentTime = time;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    /**
     * MPEventHandler.isEarlyFinish reads this value. If it is 0 or less, no finish counts as
     * early.
     */
    public void setTotalTime(int time) {
        this.totalTime = time;
    }

    @Override
    public String toString() {
        return "当前状态 --> " + getCurrentStateDesc();
    }

    /**
     * MP_NEED_RESET and any code not listed return the empty string.
     */
    public String getCurrentStateDesc() {
        String state = "";
        switch (this.mCurrentState) {
            case MP_UNKONWN:
                state = "未知";
                break;
            case MP_IDLE:
                state = "空闲";
                break;
            case MP_INITIALIZED:
                state = "已始化";
                break;
            case MP_PREPARNING:
                state = "准备中";
                break;
            case MP_PREPARED:
                state = "已准备";
                break;
            case MP_STARTED:
                state = "已开始";
                break;
            case MP_PAUSED:
                state = "已暂停";
                break;
            case MP_STOPED:
                state = "已停止";
                break;
            case MP_PLAYBACK_COMPLETED:
                state = "已播放完成";
                break;
            case MP_END:
                state = "结束";
                break;
            case MP_ERROR:
                state = "出错";
                break;
            default:
                break;
        }
        return state;
    }

}
