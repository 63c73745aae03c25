/*
 * Tracks processed and successful items against a total fixed in the constructor. addProgress
 * advances the processed count and, on success, the success count, each capped at total;
 * getFailNum is their difference.
 */
package com.nd.hy.android.educloud.model;

/**
 * 选修课进度
 */
public class SyncProgress{
    private int progress;
    private int success;
    private int total;
    public SyncProgress(int total){
        this.total = total;
    }
    public void setProgress(int currentProgress ){
        this.progress = currentProgress;
    }
    public int getProgress(){
        return this.progress;
    }
    public int getTotal(){
        return this.total;
    }

    public void addProgress(boolean isSuccess){
        this.addProgress(1, isSuccess);
    }

    /**
     * With total 5 and progress 4, addProgress(3, true) gives progress 5; success rises only when
     * isSuccess is true, because the += sits after the && check.
     */
    public void addProgress(int num,boolean isSuccess){
        this.progress += num;
        if(this.progress > this.total)
            this.progress = this.total;
        if(isSuccess && ((this.success += num) > this.total)){
            this.success = this.total;
        }
    }

    public void finishWithStatus(boolean isSuccess){
        this.addProgress(this.total - this.progress,isSuccess);
    }

    public int getSuccess(){
        return this.success;
    }

    public boolean isFinish(){
        return this.progress == this.total;
    }

    /**
     * Leaves success unchanged, so every unreported item counts as failed in getFailNum.
     */
    public void finish(){
        this.progress = this.total;
    }

    public int getFailNum(){
        return this.progress - this.success;
    }
}
