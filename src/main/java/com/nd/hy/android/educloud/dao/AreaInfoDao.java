/*
 * Keeps a local table of areas in step with server data and answers province, city, district and
 * name lookups from it through one lazily created instance. doLocalCache rejects the data unless
 * all three server lists are non-empty. updateDB then wipes the table, inserts provinces, cities
 * and districts, and saves the version only after every insert succeeds; an exception clears the
 * table again. Parent links are derived from six-character ids. The doingUpdate flag is shared
 * state: it makes doLocalCache skip an update, and clearing it through setDoingUpdate cancels
 * whatever async tasks the two task fields hold.
 */
package com.nd.hy.android.educloud.dao;

import android.content.ContentResolver;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.cache.AreaInfoVersionWrapper;
import com.nd.hy.android.educloud.model.AreaInfo;
import com.nd.hy.android.educloud.model.AreaInfoResult;
import com.nd.hy.android.educloud.model.AreaInfoSvr;
import com.nd.hy.android.educloud.model.DBAreaInfo;
import com.nd.hy.android.educloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 */
public class AreaInfoDao {
    private ContentResolver resolver = null;
    private static AreaInfoDao dao;

    private SafeAsyncTask doCacheTask;
    private SafeAsyncTask doCacheJob;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AreaInfoDao getInstance() {
        if (null == dao) {
            dao = new AreaInfoDao();
        }
        return dao;
    }

    /**
     * 获取省列表
     */
    public List<AreaInfo> queryProvList() {
        // Provinces are rows with no parent. Rows whose areaId is '1' or '2' are left out even
        // when their parentId is null.
        List<DBAreaInfo> result = new Select().from(DBAreaInfo.class).where("parentId is null and areaId<> '1' and areaId<> '2'").execute();
        return covertCursor2AreaInfo(result);
    }

    /**
     * 获取城市列表
     *
     * @param id
     */
    public List<AreaInfo> queryCityList(String id) {
        // String.valueOf on a null String yields the text "null", so a null id queries parentId =
        // 'null' instead of throwing.
        String[] args = new String[]{String.valueOf(id)};
        // Returns the rows whose parentId is the given province id. Cities get that link from
        // insertCityData, e.g. city "130100" has parent "130000".
        List<DBAreaInfo> result = new Select().from(DBAreaInfo.class).where("parentId = ?", args).execute();
        return covertCursor2AreaInfo(result);
    }

    /**
     * 获取区、县列表
     *
     * @param id
     */
    public List<AreaInfo> queryDistList(String id) {

        String[] args = new String[]{id};
        // Runs the same parentId query as queryCityList. Passing a city id returns its districts,
        // e.g. "130100" returns "130102".
        List<DBAreaInfo> result = new Select().from(DBAreaInfo.class).where("parentId = ?", args).execute();
        return covertCursor2AreaInfo(result);
    }

    /**
     * 根据名称获取ID
     *
     * @param name
     */
    public String queryAreaId(String name) {
        String[] args = new String[]{name};
        // Names need not be unique. When several rows match, only the first converted row's id is
        // returned, and an empty string is returned when none match.
        List<DBAreaInfo> result = new Select().from(DBAreaInfo.class).where("areaName = ?", args).execute();
        List<AreaInfo> areaInfos = covertCursor2AreaInfo(result);
        return areaInfos.isEmpty() ? "" : areaInfos.get(0).getId();
    }

    /**
     * Copies only the name, id and parent id from each row, keeping the input order. An empty
     * input gives an empty list.
     */
    private List<AreaInfo> covertCursor2AreaInfo(List<DBAreaInfo> activeAndroidResult) {
        List<AreaInfo> list = new ArrayList<>();

        for (DBAreaInfo dbAreaInfo : activeAndroidResult) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setAreaName(dbAreaInfo.getAreaName());
            areaInfo.setId(dbAreaInfo.getAreaId());
            areaInfo.setParentId(dbAreaInfo.getParentId());
            list.add(areaInfo);
        }

        return list;
    }

    private boolean doingUpdate = false;

    public boolean isDoingUpdate() {
        return doingUpdate;
    }

    /**
     * Passing false cancels both held tasks, with cancel(true) allowing interruption, before
     * clearing the flag. Passing true only sets the flag, which makes doLocalCache skip its
     * rebuild.
     */
    public void setDoingUpdate(boolean doingUpdateFlag) {
        //如果校验不用更新
        if (!doingUpdateFlag) {
            if (doCacheTask != null) {
                doCacheTask.cancel(true);
            }

            if (doCacheJob != null) {
                doCacheJob.cancel(true);
            }

            Ln.wtf("AreaInfo cacheTask be caceled.");
        }

        this.doingUpdate = doingUpdateFlag;
    }

    /**
     * 本地缓存方法
     * 注意：线程阻塞
     *
     * @param areaInfoResult
     */
    public void doLocalCache(final AreaInfoResult areaInfoResult, final long version) {
        // If any of the three lists is empty, nothing is written, so the old rows and the saved
        // version stay as they were.
        if (areaInfoResult.getCitySvrList().isEmpty() ||
                areaInfoResult.getProvSvrList().isEmpty() ||
                areaInfoResult.getDistSvrList().isEmpty()) {
            Ln.wtf("AreaInfo cache found exception .return data is not integrity!");
            return;
        }

        // This check runs outside the lock, and updateDB checks the flag again inside its
        // synchronized body.
        if (!doingUpdate) {
            updateDB(areaInfoResult, version);
            Ln.d("AreaInfo update finish.Count:[%s]", areaInfoResult.getCitySvrList().size() +
                    areaInfoResult.getProvSvrList().size() + areaInfoResult.getDistSvrList().size());
        } else {
            Ln.d("AreaInfo update is doing.Cacel current update.");
        }
    }

    //2:覆盖新数据
    private synchronized void updateDB(final AreaInfoResult areaInfoResult, final long version) {
        if (doingUpdate == false) {
            doingUpdate = true;
            //1:清除所有记录
            clearCacheData();
            try {
                //2:开始插入
                insertProvData(areaInfoResult.getProvSvrList());
                insertCityData(areaInfoResult.getCitySvrList());
                insertDistData(areaInfoResult.getDistSvrList());
                //全部插入成功后再存版本号
                AreaInfoVersionWrapper.INSTANCE.saveCurrentVersion(version);
            } catch (Exception e) {
                Ln.e("AreaInfo update catch Exception:[%s],clean data,roolBack.", e.toString());
                ToastUtil.toast(R.string.train_enroll_hint_area_info_doing_update_failed);
                //3:有异常抛出，回滚
                clearCacheData();
            } finally {
                // Resetting the flag in finally lets later updates run even after a failure.
                doingUpdate = false;
            }
        }
    }

    private void clearCacheData() {
        new Delete().from(DBAreaInfo.class).execute();
    }

    /**
     * Province rows get no parentId, which is exactly what queryProvList's "parentId is null"
     * filter selects.
     */
    private void insertProvData(List<AreaInfoSvr> provSvrList) {
        List<DBAreaInfo> areaInfos = new ArrayList<>();
        for (AreaInfoSvr areaInfoSvr : provSvrList) {
            DBAreaInfo dbAreaInfo = new DBAreaInfo();
            dbAreaInfo.setAreaId(areaInfoSvr.getId());
            dbAreaInfo.setAreaName(areaInfoSvr.getName());
            areaInfos.add(dbAreaInfo);
        }

        BaseModelDao modelDao = new BaseModelDao<>(DBAreaInfo.class);
        // 2: 重复时替换
        modelDao.updateList(areaInfos, 2);
    }

    private void insertCityData(List<AreaInfoSvr> cityInfoSvrList) {
        List<DBAreaInfo> areaInfos = new ArrayList<>();
        for (AreaInfoSvr areaInfoSvr : cityInfoSvrList) {
            DBAreaInfo dbAreaInfo = new DBAreaInfo();
            dbAreaInfo.setAreaId(areaInfoSvr.getId());
            dbAreaInfo.setAreaName(areaInfoSvr.getName());
            StringBuffer stringBuffer = new StringBuffer(areaInfoSvr.getId());
            // For a six-character id, the last four characters become zeros, e.g. "130100" becomes
            // parent "130000". Ids of any other length get no parent and would therefore show up
            // in the province query.
            if (stringBuffer.length() == 6) {
                stringBuffer.replace(stringBuffer.length() - 4, stringBuffer.length(), "0000");
                dbAreaInfo.setParentId(stringBuffer.toString());
            }
            areaInfos.add(dbAreaInfo);
        }
        BaseModelDao modelDao = new BaseModelDao<>(DBAreaInfo.class);
        modelDao.updateList(areaInfos, 2);
    }

    private void insertDistData(List<AreaInfoSvr> distInfoSvrList) {
        List<DBAreaInfo> areaInfos = new ArrayList<>();

        for (AreaInfoSvr areaInfoSvr : distInfoSvrList) {
            DBAreaInfo dbAreaInfo = new DBAreaInfo();
            dbAreaInfo.setAreaId(areaInfoSvr.getId());
            dbAreaInfo.setAreaName(areaInfoSvr.getName());
            StringBuffer stringBuffer = new StringBuffer(areaInfoSvr.getId());
            if (stringBuffer.length() == 6) {
                // For a six-character id, only the last two characters become zeros, e.g. "130102"
                // becomes parent "130100", which is the city's id.
                stringBuffer.replace(stringBuffer.length() - 2, stringBuffer.length(), "00");
                dbAreaInfo.setParentId(stringBuffer.toString());
            }
            areaInfos.add(dbAreaInfo);
        }

        BaseModelDao modelDao = new BaseModelDao<>(DBAreaInfo.class);
        modelDao.updateList(areaInfos, 2);
    }
}
