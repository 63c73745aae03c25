/*
 * Gson-mapped description of a slide document: a numeric type plus a list of file entries, read
 * from the JSON keys "type" and "document". Each entry carries a time, a file path, a title and an
 * index. ImageDocument.open turns each entry into one Page, keeping this list order. Both classes
 * are Serializable so they can be stored in a Bundle.
 */
package com.nd.hy.screen.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentInfo implements Serializable {

    @SerializedName("type")
    private int documentType;     // 文档类型

    @SerializedName("document") // 幻灯片文档.
    private List<FileInfo> fileList;// 内部类 文件信息，时间，文件路径，文件描述


    /********************************** Construtors Methods. **********************************************/

    public DocumentInfo() {
        // The list starts empty so that addFileInfo works on an instance that was built by hand
        // rather than filled by Gson.
        fileList = new ArrayList<FileInfo>();
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public Type getType() {
        // The raw int from JSON is converted on every call and is not cached.
        return Type.map(documentType);
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }


    public static enum Type implements Serializable {
        IMAGE;

        /**
         * Every input maps to IMAGE, whether it is 0 or any other value, so an unknown type still
         * yields an image document.
         */
        public static Type map(int type) {
            switch (type) {
                case 0:
                    return IMAGE;
            }
            return IMAGE;
        }

    }


    public static class FileInfo implements Serializable {
        @SerializedName("time")
        private int time;
        @SerializedName("filepath")
        private String filePath;
        @SerializedName("title")
        private String title;
        @SerializedName("index")
        private int index;

        /********************************** Construtors Methods. **********************************************/

        public FileInfo(int time, String filePath, String title, int index) {
            // ImageDocument treats time as the moment a page becomes current: getPageIndex picks
            // the last page whose time is at or below the playback time.
            this.time = time;
            this.filePath = filePath;
            this.title = title;
            this.index = index;
        }


        /********************************** Getter Methods. **********************************************/

        public int getTime() {
            return time;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }

    public void addFileInfo(FileInfo fileInfo) {
        fileList.add(fileInfo);
    }


}
