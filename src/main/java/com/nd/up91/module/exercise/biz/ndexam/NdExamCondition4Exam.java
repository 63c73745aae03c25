package com.nd.up91.module.exercise.biz.ndexam;

/**
 * 独立考试(v1 接口)的条件, 只用到项目与考试Id, 其余同 NdExamCondition
 */
public class NdExamCondition4Exam extends NdExamCondition {
}
