/*
 * Carries one download status update: an EVENT_TYPE, an error code, and the resource id, download
 * id, progress and file name from DownloadInfoBean. Each constructor fills more of these fields
 * than the one before it, and any field not passed keeps its inherited default.
 */
package com.nd.up91.downloadcenter.provider.pojo;

public class DownloadEvent extends DownloadInfoBean{

    public enum EVENT_TYPE{
        DOWNLOADING, SUCCESS, FAILED, PAUSE

    }
    public DownloadEvent(EVENT_TYPE eventType){
        this.eventType = eventType;
    }

    public DownloadEvent(EVENT_TYPE eventType, String resourceId, long downloadId){
        this.eventType = eventType;
        this.setResourceId(resourceId);
        this.setDownloadId(downloadId);
    }

    public DownloadEvent(EVENT_TYPE eventType, String resourceId, long downloadId, float progress, String fileName){
        this.eventType = eventType;
        this.setResourceId(resourceId);
        this.setDownloadId(downloadId);
        this.setProcessPercent(progress);
        this.setFileName(fileName);
    }

    /**
     * Every constructor overwrites this DOWNLOADING initializer, because field initializers run
     * before the constructor body; it can also be changed later through setEventType.
     */
    public EVENT_TYPE eventType  = EVENT_TYPE.DOWNLOADING;

    /**
     * Stays 0 unless setErrorCode is called, since no constructor sets it.
     */
    private int errorCode = 0;


    public void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public void setEventType(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public int getErrorCode(){
        return this.errorCode;
    }
}
