/*
 * Keeps download tasks in a static LRU cache of up to 32 entries, so repeated requests for one key
 * reuse the same task. Each query first drops finished or cancelled tasks. An unfinished task
 * pushed out by eviction is cancelled. The count and pause helpers walk a snapshot, so they can
 * remove entries inside the loop.
 */
package com.nd.up91.module.exercise.download;

import android.support.v4.util.LruCache;

import com.nd.up91.module.exercise.ExerciseScene;

import java.util.Map;

public class ExerciseDownloadManager {
    
    /**
     * Shared by all callers; the builder and finder synchronize on the class, while the other
     * helpers rely on LruCache's own locking.
     */
    private static final DownloadTaskCache taskCache = new DownloadTaskCache(32);
    
    /**
     * 构造下载控制器
     * @param paperKey
     * @param scene 试卷信息
     * @param listener
     * @return
     */
    public synchronized static DownloadController buildDownloadTask(String paperKey, ExerciseScene scene, DownloadListener listener){
        // 先清理一次任务缓存
        taskCache.cleanFinishTask();
        // Because finished tasks were just cleared, a finished task for this key is replaced by a
        // new one. A live or paused task is returned as is, keeping its original scene and
        // listener, and the arguments passed now are ignored.
        ExerciseDownloadTask task = taskCache.get(paperKey);
        if(null != task){
            return task;
        }
        task = new ExerciseDownloadTask(scene, listener);
        taskCache.put(paperKey, task);
        return task;
    }
    
    /**
     * 查询下载控制器
     * @param uid
     * @param scoreGuid
     * @param testCode
     * @return
     */
    public synchronized static DownloadController findDownloadTask(String uid, String scoreGuid, String testCode){
        // Found only if a task was stored under exactly this composed key, for example "u1_g2_t3";
        // otherwise the do-nothing controller is returned instead of null.
        String cacheKey = genCacheKey(uid, scoreGuid, testCode);
        DownloadController task = taskCache.get(cacheKey);
        if(null == task){
            task = DownloadController.NO_CONTROLLER;
        }
        return task;
    }
    
    /**
     * 查询正在运行的任务数量(即获取任务既不结束，也没有暂停，也没有取消)
     * @return
     */
    public static int queryRunningTaskNum(){
        return taskCache.computeRunningTask();
    }
    
    /**
     * 查询未结束的任务数(包含正在运行的、和已暂停的)
     * <p/>
     * 即获取任务没有完成下载(不包括被取消的)
     * @return
     */
    public static int queryNotFinishTaskNum(){
        return taskCache.getNotFinishTask();
    }
    
    public static void pauseAllTask(){
        taskCache.pauseAllTask();
    }
    
    public static String genCacheKey(String uid, String scoreGuid, String testCode){
        return String.format("%s_%s_%s", uid, scoreGuid, testCode);
    }
    
    private static class DownloadTaskCache extends LruCache<String, ExerciseDownloadTask>{

        public DownloadTaskCache(int maxSize) {
            super(maxSize);
        }

        /**
         * LruCache calls this both on eviction and on remove; the helpers below remove only
         * finished tasks, so a cancel here comes from eviction past 32 entries.
         */
        @Override
        protected void entryRemoved(boolean evicted, String key, ExerciseDownloadTask oldValue, ExerciseDownloadTask newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if(!oldValue.isFinish()){
                // 未结束的任务都进行取消
                oldValue.cancel();
            }
        }
        
        /**
         * 暂停所有任务
         */
        public void pauseAllTask(){
            // Tasks that are already paused are skipped, so their listener is not told again.
            Map<String, ExerciseDownloadTask> snapshop = snapshot();
            for(Map.Entry<String, ExerciseDownloadTask> entry : snapshop.entrySet()){
                if(entry.getValue().isFinish()){
                    remove(entry.getKey());
                }else if(!entry.getValue().isPause()){
                    entry.getValue().pause();
                }
            }
        }
        
        /**
         * 清理所有完成的任务
         */
        public void cleanFinishTask(){
            Map<String, ExerciseDownloadTask> snapshop = snapshot();
            for(Map.Entry<String, ExerciseDownloadTask> entry : snapshop.entrySet()){
                if(entry.getValue().isFinish()){
                    remove(entry.getKey());
                }
            }
        }
        
        public int computeRunningTask(){
            int runningTaskNum = 0;
            Map<String, ExerciseDownloadTask> snapshop = snapshot();
            // Example: one finished, one paused and one running task give a result of 1 and leave
            // two entries in the cache.
            for(Map.Entry<String, ExerciseDownloadTask> entry : snapshop.entrySet()){
                if(entry.getValue().isFinish()){
                    remove(entry.getKey());
                }else if(!entry.getValue().isPause()){
                    runningTaskNum++;
                }
            }
            return runningTaskNum;
        }
        
        public int getNotFinishTask(){
            int notFinishTaskNum = 0;
            Map<String, ExerciseDownloadTask> snapshop = snapshot();
            for(Map.Entry<String, ExerciseDownloadTask> entry : snapshop.entrySet()){
                // Unlike the running count, paused tasks count here too; cancelled tasks report
                // finished and are removed.
                if(entry.getValue().isFinish()){
                    remove(entry.getKey());
                }else{
                    notFinishTaskNum++;
                }
            }
            return notFinishTaskNum;
        }
    }
}
