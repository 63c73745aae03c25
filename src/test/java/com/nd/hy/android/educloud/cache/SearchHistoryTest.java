/*
 * Feeds keywords into the course search history and checks its order, trimming, deduplication,
 * size cap and clearing, and that the home search history is kept apart from it.
 */
package com.nd.hy.android.educloud.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A search history keeps the latest keyword first, once, within its limit; clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Before
    public void setUp() {
        AppContextUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void latestFirstWithoutRepeatsAndCleared() {
        CourseSearchCache.updateData("党史");
        CourseSearchCache.updateData("安全");
        // The padded repeat is trimmed to an existing keyword and moves it to the front instead of
        // adding a second entry, while the blank one is dropped.
        CourseSearchCache.updateData(" 党史 ");
        CourseSearchCache.updateData("  ");
        assertEquals(Arrays.asList("党史", "安全"), CourseSearchCache.getList());
        // The home history shares nothing with the course history, so it stays empty.
        assertTrue(HomeSearchCache.getList().isEmpty());

        // Writing MAX_SIZE + 2 new keywords overflows the cap, so the oldest entries fall off and
        // the last one written, k(MAX_SIZE + 1), sits first.
        for (int i = 0; i < SearchHistory.MAX_SIZE + 2; i++) {
            CourseSearchCache.updateData("k" + i);
        }
        assertEquals(SearchHistory.MAX_SIZE, CourseSearchCache.getList().size());
        assertEquals("k" + (SearchHistory.MAX_SIZE + 1), CourseSearchCache.getList().get(0));

        CourseSearchCache.clearHistory();
        assertTrue(CourseSearchCache.getList().isEmpty());
    }
}
