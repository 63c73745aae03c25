/*
 * Holds a document's name, uuid, its pages in order and one extra serializable payload, and is
 * itself Serializable so it can be passed as a whole. The page count is never set directly:
 * addPageInfo recomputes it from the list each time a page is added.
 */
package com.nd.hy.android.educloud.view.resource.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentInfo implements Serializable {

    private int pageCount;
    private String name;
    private String uuid;
    private List<PageInfo> pageInfoList = new ArrayList<>();
    private Serializable mSerializableData;
    public int getPageCount() {
        return pageCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps pageCount equal to the list size, so adding a third page makes it 3. Pages added
     * straight to the list returned by getPageInfoList do not update the count.
     */
    public void addPageInfo(PageInfo pageInfo) {
        pageInfoList.add(pageInfo);
        this.pageCount = pageInfoList.size();
    }

    public List<PageInfo> getPageInfoList() {
        return pageInfoList;
    }

    public void setSerializableData(Serializable serializableData) {
        this.mSerializableData = serializableData;
    }

    public Serializable getSerializableData() {
        return mSerializableData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
