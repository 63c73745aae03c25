/*
 * Document descriptor for a course item, parsed from the JSON keys Count, Files and Hosts and
 * cached per course, document and project. URLs are formed either by putting the first host in
 * front of a file path or, for image groups and three-screen content, by adding a suffix to that
 * host. querySingle finds the cached row that matches this instance's keys. update then overwrites
 * that row or inserts the given instance, all inside one transaction.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocInfoEntry extends Model implements Serializable
{
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_IMAGE_GROUP = "imagegroup";
    public static final String TYPE_HTML5 = "threescreen";

    /**
     * One file entry. getUrl matches its type against the TYPE_ constants case-insensitively,
     * while getUrlByType matches it case-sensitively.
     */
    public static class DocEntry implements Serializable
    {

        public DocEntry()
        {
        }
        @JsonProperty("Type")
        public String type;
        @JsonProperty("Urls")
        public String urls;
        @JsonProperty("FileSize")
        public long fileSize;
        @JsonProperty("FileNames")
        public ArrayList<CharSequence> fileNames;
    }

    @Column(name = "courseId")
    public String courseId;
    @Column(name = "documentId")
    public String documentId;
    @JsonProperty("Count")
    @Column(name = "count")
    public int count;
    @JsonProperty("Files")
    @Column(name = "files",collection=List.class,element=DocEntry.class,isJsonText=true)
    public List<DocEntry> files;
    @JsonProperty("Hosts")
    @Column(name = "hosts",collection=List.class,element=String.class,isJsonText=true)
    public List<String> hosts;

    @Column
    private String projectId;

    public DocInfoEntry() {
        super();
    }

    /**
     * Decides from the first file entry alone, and also needs a non-empty hosts list to return
     * true.
     */
    public boolean isImageGroup(){
        if(hosts==null||hosts.isEmpty()||files==null||files.isEmpty())
            return false;
        return this.files.get(0).type.equalsIgnoreCase(TYPE_IMAGE_GROUP);
    }

    public boolean isHtml5(){
        if(hosts==null||hosts.isEmpty()||files==null||files.isEmpty())
            return false;
        return this.files.get(0).type.equalsIgnoreCase(TYPE_HTML5);
    }

    public boolean hasHtmlRes(){
        return false;
    }

    public String getPdfUrl(){
        return getUrlByType(TYPE_PDF);
    }

    public String getImageUrl(){
        return getUrlByType(TYPE_IMAGE);
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns a one-element list, an empty list when every entry lacks type or urls, or null. An
     * image group gives the host plus .img, three-screen content gives the host plus .ths, and a
     * pdf gives the host plus urls.
     */
    public List<String> getUrl(){
        if(hosts==null||hosts.isEmpty()||files==null||files.isEmpty())
            return null;
        // only the first usable entry decides the result
        List<String> list=new ArrayList<>();
       for(DocEntry entry:files)
        {
            if (null==entry.type || null==entry.urls) {
                continue;
            }
            if(entry.type.equalsIgnoreCase(TYPE_IMAGE_GROUP)){
               String url=hosts.get(0);
                // Exactly one trailing slash is dropped before the suffix: "a/b/" becomes
                // "a/b.img", and "a/b" also becomes "a/b.img".
                list.add((url.endsWith("/")?url.substring(0,url.length()-1):url)+".img");
               break;
            }
            else if(entry.type.equalsIgnoreCase(TYPE_HTML5))
            {
                String url=hosts.get(0);
                list.add((url.endsWith("/")?url.substring(0,url.length()-1):url)+".ths");
                break;
            }
            else if(entry.type.equalsIgnoreCase(TYPE_PDF))
            {
                list.add(hosts.get(0)+entry.urls);
                break;
            }
            // A usable entry of any other type ends the scan with null rather than an empty list.
            list=null;
            break;
        }

      return list;
    }

    /**
     * The first entry whose type equals the argument exactly wins. Its urls value is joined to the
     * first host with no separator added.
     */
    public String getUrlByType(String type){
        if(hosts==null||hosts.isEmpty()||files==null||files.isEmpty())
            return null;
        for(DocEntry entry:files)
        {
            if(entry.type!=null && entry.type.equals(type))
            {
               return hosts.get(0)+entry.urls;
            }
        }
       return null;
    }

    /**
     * Filters on projectId equal to Config.APP_ID, not on this object's projectId field. It
     * returns null without querying when either key is null.
     */
    public DocInfoEntry querySingle() {
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("courseId", this.courseId).addEq("documentId", this.documentId)
                .addEq("projectId", Config.APP_ID);
        if (this.courseId == null || this.documentId == null) {
            return null;
        }

        // executeSingle yields null when no row matches, and update relies on that to insert
        // instead of overwrite.
        DocInfoEntry result = new Select().from(DocInfoEntry.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

        return result;
    }

    /**
     * Upsert keyed on this object's courseId and documentId, not on the argument's. An existing
     * row takes every field from instance plus Config.APP_ID as its project id, while a missing
     * row means instance is saved unchanged.
     */
    public void update(DocInfoEntry instance) {
        ActiveAndroid.beginTransaction();

        try {
            DocInfoEntry target = querySingle();

            if (target != null) {
                target.documentId = instance.documentId;
                target.courseId = instance.courseId;
                target.count = instance.count;
                target.files = instance.files;
                target.hosts = instance.hosts;
                target.setProjectId(Config.APP_ID);
                // Saving the loaded row keeps its database id, so the stored row is updated in
                // place rather than duplicated.
                instance = target;
            }
            instance.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
