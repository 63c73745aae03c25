/*
 * Paper state codes: 0 to 4 select how a paper is opened, and 10 and 11 record whether it was
 * handed in.
 */
package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * 作答状态
 */
public enum PaperState implements Serializable{
    /**新开卷 */
    NEW_PAPER(0),
    /**接着做卷 */
    DOING_PAPER(1),
    /**回顾最后试卷 */
    BACK_PAPER(2),
    /**重做错题 */
    REDO_WRONG(3),
    /**回顾本份试卷 */
	BACK_THIS_PAPER(4),
	
    /**未交卷 */
    UNCOMMIT(10),
    /**已交卷 */
    COMMITED(11);
    
    private int value;
    
    PaperState(int value){
        this.value = value;
    }
    
    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public boolean compareTo(Integer value){
        return this.value == value;
    }
    
    public int toInt(){
        return this.value;
    }
}
