/*
 * Integer codes for question types with their display names, and predicates that group codes by
 * how answers are picked and checked.
 */
package com.nd.up91.module.exercise.model;

import android.support.v4.util.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目类型
 */
public class QuestionType {

    /**单选题 */
    public static final int SINGLE_CHOICE   = 10;
    /**多选题 */
    public static final int MULTIPLE_CHOICE = 15;
    /**不定向选择题 */
    public static final int X_CHOICE        = 18;
    /**填空题 */
    public static final int COMPLETION      = 20;
    /**简答题 */
    public static final int BRIEF           = 25;
    /**判断题 */
    public static final int TRUE_OR_FALSE   = 30;
    /**套题 */
    public static final int GROUP           = 50;
    
    /**
     * Judge answers are stored as these strings; SubAnswer maps index 0 to check value 1 and index
     * 1 to check value 2.
     */
    public static final String[] JUDGE_ANSWERS = new String[]{"对", "错"};
    
    private static final int[] TYPE_CODES = new int[]{SINGLE_CHOICE, MULTIPLE_CHOICE, X_CHOICE, COMPLETION, BRIEF, TRUE_OR_FALSE, GROUP};
    private static final String[] TYPE_NAMES = new String[]{"单选题", "多选题", "不定项选择题", "填空题", "简答题", "判断题", "套题"};
    private static SparseArrayCompat<String> QUESTION_TYPES = new SparseArrayCompat<String>();

    static{
        // Codes and names are paired by position, so both arrays must stay the same length and
        // order.
        for(int i=0; i<TYPE_CODES.length; i++){
            QUESTION_TYPES.put(TYPE_CODES[i], TYPE_NAMES[i]);
        }
    }

    public static boolean isObjective(int type){
        // Anything other than COMPLETION and BRIEF counts as objective, unknown codes included.
        return !(type == COMPLETION || type == BRIEF);
    }

    public static boolean isSingleChoice(int type){
        // True for every code except MULTIPLE_CHOICE and X_CHOICE, so COMPLETION, BRIEF,
        // TRUE_OR_FALSE and GROUP also take a single check.
        return !(type == MULTIPLE_CHOICE || type == X_CHOICE);
    }
    /**
     * 是否为单选、判断
     */
    public static boolean isSingleOrJudge(int type){
        return (type == SINGLE_CHOICE || type == TRUE_OR_FALSE);
    }
    
    public static final List<String> OBJECTIVE_OPTIONS = new ArrayList<String>();
    public static final List<String> TRUE_OR_FALSE_OPTIONS = new ArrayList<String>();
    static{
        OBJECTIVE_OPTIONS.add("这题我会，对下答案");
        OBJECTIVE_OPTIONS.add("这题我不会，看下答案");
        TRUE_OR_FALSE_OPTIONS.add("对");
        TRUE_OR_FALSE_OPTIONS.add("错");
    }

}
