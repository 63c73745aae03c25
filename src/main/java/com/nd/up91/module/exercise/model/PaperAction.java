package com.nd.up91.module.exercise.model;

/**
 * 试卷界面广播的操作, 随 Intent 的 "paperAction" 附加值传递
 */
public enum PaperAction {
    /** 退出 */
    EXIT,
    /** 交卷 */
    SUBMIT,
    /** 考试计时结束 */
    TIMER,
    /** 新开卷 */
    NEW_PAPER,
    /** 重做错题 */
    REDO_WRONG,
    /** 跳转至指定题目 */
    SET_INDEX,
    /** 答题卡 */
    SHOW_CARD,
    /** 试卷说明 */
    SHOW_SUMMARY,
    /** 添加主观题答案 */
    ADDREPLY,
    /** 继续作答 */
    CONTINUE,
    /** 修改主观题答案 */
    EDITREPLY,
    /** 查看成绩后退出 */
    SCORE_EXIT,
    /** 回顾本份试卷 */
    BACK_THIS_PAPER,
    /** 下一题 */
    NEXT,
    /** 刷新 */
    REFRESH,
    /** 提交本题答案 */
    SUBMIT_REPLY
}
