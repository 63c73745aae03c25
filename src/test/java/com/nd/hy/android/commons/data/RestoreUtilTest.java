/*
 * Saves a page's @Restore fields into a Bundle with RestoreUtil and loads them into a second page,
 * checking the keys used and which fields keep their initial values.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Pages keep their @Restore fields (own and inherited) across a saved state; absent keys leave a field alone. */
@RunWith(RobolectricTestRunner.class)
public class RestoreUtilTest {

    static class BasePage {
        @Restore("course_id")
        int courseId;
    }

    static class Page extends BasePage {
        /**
         * With no key given, the field name is the key, as the removal of "title" below relies on.
         */
        @Restore
        ArrayList<String> names;
        @Restore
        String title = "默认";
        String notKept = "a";
    }

    @Test
    public void savedFieldsComeBackUnderTheirKeys() {
        Page page = new Page();
        page.courseId = 42;
        page.names = new ArrayList<>(Arrays.asList("x", "y"));
        page.notKept = "b";
        Bundle state = new Bundle();
        RestoreUtil.saveState(state, page);
        // Dropping the key stands for a state saved without it, so restored.title keeps its
        // initializer.
        state.remove("title");

        Page restored = new Page();
        RestoreUtil.loadState(state, restored);

        assertEquals(42, state.getInt("course_id"));
        assertEquals(42, restored.courseId);
        assertEquals(Arrays.asList("x", "y"), restored.names);
        assertEquals("默认", restored.title);
        // Not annotated: the saved page's "b" is never stored, so the new page keeps "a".
        assertEquals("a", restored.notKept);
        assertFalse(state.containsKey("notKept"));
    }
}
