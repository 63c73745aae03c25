/*
 * Request priority levels; valueOf maps an ordinal and falls back to NORMAL when it is out of
 * range.
 */
package com.nd.up91.core.datadroid.base;

/**
 * 优先级
 */
public enum Priority {

	LOW, NORMAL, HIGH, IMMEDIATE;

	public static Priority valueOf(int index) {
		Priority priority;
		try {
			priority = Priority.values()[index];
		} catch (Exception e) {
			priority = Priority.NORMAL;
		}

		return priority;
	}
}
