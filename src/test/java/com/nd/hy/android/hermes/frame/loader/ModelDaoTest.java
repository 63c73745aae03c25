/*
 * Writes OfflineRequest rows through a ModelDao whose ProviderCriteria limits it to one user id,
 * then reads the table back with Select queries. The second test registers ActiveAndroid's
 * ContentProvider and queries it by a model uri. It then turns the cursor into models with
 * ModelDao.listFromCursor. setUp opens a fresh ActiveAndroid database before each test and
 * tearDown disposes it, so rows never leak from one test into the next.
 */
package com.nd.hy.android.hermes.frame.loader;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.model.OfflineRequest;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** ModelDao replacing a user's OfflineRequest rows, and reading them back through the provider uri. */
@RunWith(RobolectricTestRunner.class)
public class ModelDaoTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    private static OfflineRequest request(String uid, String url) {
        // Builds an unsaved request with only the user id, url and "GET" filled in; the other
        // three arguments are null.
        return OfflineRequest.build(uid, url, null, "GET", null, null);
    }

    @Test
    public void updateListReplacesOnlyTheCriteriaRowsFromTheOffset() {
        // This row belongs to user u2, outside the dao's criteria, so it must survive both
        // updateList calls; the last assertion counts it.
        request("u2", "/other").save();
        ModelDao<OfflineRequest> dao = new ModelDao<OfflineRequest>(OfflineRequest.class,
                new ProviderCriteria().addEq(OfflineRequest.DB_UID, "u1"));
        dao.updateList(Arrays.asList(request("u1", "/a"), request("u1", "/b")), 0);
        // Offset 1 keeps the first criteria row and replaces from the second on: after [/a, /b] at
        // 0, writing [/c] at 1 leaves [/a, /c], which the asserts below expect.
        dao.updateList(Arrays.asList(request("u1", "/c")), 1);

        List<OfflineRequest> rows = new Select().from(OfflineRequest.class).where("userId = ?", "u1").execute();
        assertEquals(2, rows.size());
        assertEquals("/a", rows.get(0).getUrl());
        assertEquals("/c", rows.get(1).getUrl());
        assertEquals(1, new Select().from(OfflineRequest.class).where("userId = ?", "u2").execute().size());
    }

    @Test
    public void providerUriServesTheModelTableToCursorReaders() {
        // Registers the provider under the application's package name so that the uri built by
        // createUri resolves to it.
        Robolectric.setupContentProvider(ContentProvider.class, RuntimeEnvironment.getApplication().getPackageName());
        request("u1", "/a").save();
        // save returns the new row's id; it goes into the uri and is also the id the read-back
        // model must carry.
        Long id = request("u1", "/b").save();

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentProvider.createUri(OfflineRequest.class, id), null, "userId = ?", new String[]{"u1"}, null);
        List<OfflineRequest> rows = ModelDao.listFromCursor(cursor, OfflineRequest.class);
        cursor.close();
        // Both rows belong to u1, yet only one comes back: the id in the uri narrows the query to
        // the second saved row.
        assertEquals(1, rows.size());
        assertEquals("/b", rows.get(0).getUrl());
        assertEquals(id, rows.get(0).getId());
    }
}
