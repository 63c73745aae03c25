/*
 * Saves OfflineRequest rows through ActiveAndroid and reads them back by column. It checks that
 * the header lists are stored as one JSON text column, that query values are bound as parameters,
 * and how delete and a later save interact. Each test initializes the database first and disposes
 * of it afterwards.
 */
package com.nd.hy.android.educloud.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.client.Header;

/** Saves, queries and deletes OfflineRequest rows through the ActiveAndroid replacement in stubs/java. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRequestStoreTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    @Test
    public void savedRowsComeBackByUserWithTheirJsonHeaders() {
        // build takes user, url, a third string, method, headers and body. The two headers are
        // split into parallel key and value lists.
        OfflineRequest mine = OfflineRequest.build("u1", "/notes", "c", "POST",
                Arrays.asList(new Header("Auth", "t1"), new Header("X-Lang", "zh")), "{\"a\":1}");
        Long id = mine.save();
        // An empty request and one for user u2 are added so that the userId filter below has rows
        // it must skip.
        new OfflineRequest().save();
        OfflineRequest.build("u2", "/other", null, "GET", null, null).save();

        List<OfflineRequest> rows = new Select().from(OfflineRequest.class).where("userId = ?", "u1").execute();
        assertEquals(1, rows.size());
        OfflineRequest back = rows.get(0);
        assertEquals(id, back.getId());
        assertEquals("/notes", back.getUrl());
        assertEquals(Arrays.asList("Auth", "X-Lang"), back.getHeaderKeys());
        assertEquals(Arrays.asList("t1", "zh"), back.getHeaderValues());
        // The create time is set when the request is built and is stored unchanged.
        assertEquals(mine.getCreateTime(), back.getCreateTime());

        // A raw query on the column shows the stored form: the key list as JSON array text.
        Cursor raw = ActiveAndroid.getDatabase().rawQuery(
                "SELECT headerKeys FROM OfflineRequest WHERE Id = ?", new String[]{String.valueOf(id)});
        assertTrue(raw.moveToFirst());
        assertEquals("[\"Auth\",\"X-Lang\"]", raw.getString(0));
        raw.close();

        // a quote in a value is a parameter, not SQL
        assertFalse(new Select().from(OfflineRequest.class).where("userId = ?", "u1' OR '1'='1").exists());
        // executeSingle gives null, not an exception, when no row matches.
        OfflineRequest none = new Select().from(OfflineRequest.class).where("url = ?", "/missing").executeSingle();
        assertNull(none);
    }

    @Test
    public void deleteRemovesRowsAndSaveWritesADeletedRowBack() {
        // One request has an empty header list and one has a null list; both save without error.
        OfflineRequest req = OfflineRequest.build("u1", "/a", null, "GET", Collections.<Header>emptyList(), null);
        req.save();
        OfflineRequest.build("u1", "/b", null, "GET", null, null).save();

        req.delete();
        assertFalse(new Select().from(OfflineRequest.class).where("url = ?", "/a").exists());

        // the first-commit DAO's update path deletes, then saves the same object
        req.addSendTime();
        // Saving after a delete writes the row back under the same id, and it carries the
        // incremented send count.
        req.save();
        OfflineRequest back = new Select().from(OfflineRequest.class).where("url = ?", "/a").executeSingle();
        assertEquals(req.getId(), back.getId());
        // A single addSendTime takes the count from 0 to 1.
        assertEquals(1, back.getSendTime());

        // Deleting by user removes both remaining u1 rows, /a and /b, which leaves the table
        // empty.
        new Delete().from(OfflineRequest.class).where("userId = ?", "u1").execute();
        assertTrue(new Select().from(OfflineRequest.class).execute().isEmpty());
    }
}
