/*
 * Checks the strings ProviderCriteria builds for a provider query: the where clause, its string
 * parameters and the order clause.
 */
package com.nd.hy.android.hermes.frame.loader.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProviderCriteriaTest {

    @Test
    public void equalitiesAreJoinedWithAndAndValuesBecomeParametersInOrder() {
        ProviderCriteria criteria = new ProviderCriteria("userId", 7L).addEq("courseId", 12).addEq("projectId", "p1");

        assertEquals("userId = ? AND courseId = ? AND projectId = ?", criteria.getWhereClause());
        // Values are turned into strings in the order they were added, so 7L becomes "7" and 12
        // becomes "12".
        assertArrayEquals(new String[]{"7", "12", "p1"}, criteria.getWhereParams());
        assertNull(criteria.getOrderClause());
    }

    @Test
    public void emptyCriteriaSelectsEverythingAndOrderIsListed() {
        ProviderCriteria criteria = new ProviderCriteria().orderBy("time", false).orderBy("id", true);

        // With no equalities, both the clause and the params are null rather than empty, so a
        // query with them filters nothing.
        assertNull(criteria.getWhereClause());
        assertNull(criteria.getWhereParams());
        assertEquals("time DESC, id ASC", criteria.getOrderClause());
    }
}
