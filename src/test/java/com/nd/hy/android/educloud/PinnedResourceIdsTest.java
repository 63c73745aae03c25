/*
 * Reads a list of resource names paired with hex ids and checks that the built app's resources map
 * each id back to exactly that name, so ids fixed elsewhere in code still point at the intended
 * resources.
 */
package com.nd.hy.android.educloud;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ids that the first commit's own R classes hold resolve to the same names in the built app. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    @Test
    public void everyPinnedIdResolvesToItsName() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/res-ids.txt"), StandardCharsets.UTF_8);
        // A missing or truncated list would let the loop below pass without checking anything, so
        // the list must hold more than a hundred entries.
        assertTrue(lines.size() > 100);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String line : lines) {
            String[] parts = line.split(" = ");
            // Each line reads "name = 0x…": substring(2) drops the 0x, and parsing as a long
            // before narrowing accepts any 32-bit hex value, where Integer.parseInt would reject
            // one above 0x7fffffff.
            int id = (int) Long.parseLong(parts[1].substring(2), 16);
            assertEquals(parts[0], res.getResourceName(id));
        }
    }
}
