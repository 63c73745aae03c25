/*
 * Wraps a hermes ModelDao for one ActiveAndroid model class, optionally scoped by a where clause,
 * and forwards single and list saves to it.
 */
package com.nd.hy.android.educloud.base;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;

/**
 * 业务数据的本地存储：按查询条件替换本地的行，条件之外的行不动
 *
 * @param <T> ActiveAndroid 模型
 */
public class BaseModelDao<T extends Model> {

    private final ModelDao<T> mDao;

    public BaseModelDao(Class<T> clazz) {
        mDao = new ModelDao<T>(clazz);
    }

    public BaseModelDao(Class<T> clazz, String where, String... whereArgs) {
        // An empty varargs array becomes null, so a where clause without arguments reaches
        // ModelDao with null args rather than a zero-length array.
        mDao = new ModelDao<T>(clazz, where, whereArgs.length == 0 ? null : whereArgs);
    }

    /** 删除符合条件的行，再保存 data */
    public void update(T data) {
        mDao.update(data);
    }

    /** 删除符合条件的行，再保存整个列表 */
    public void updateList(List<T> dataList) {
        mDao.updateList(dataList, 0);
    }

    /** 在一个事务中保存整个列表，不删除已有的行（mode 2：重复时替换） */
    public void updateList(List<T> dataList, int mode) {
        // A null list returns at once, before any transaction starts.
        if (dataList == null) {
            return;
        }
        // All saves share one transaction. If any save throws, endTransaction runs without success
        // set, so the whole batch is rolled back.
        ActiveAndroid.beginTransaction();
        try {
            for (T data : dataList) {
                data.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /** 分页保存：offset 之前的行保留，之后的行换成这一页 */
    public void updateList(List<T> dataList, int pageSize, int offset) {
        mDao.updateList(dataList, offset);
    }
}
