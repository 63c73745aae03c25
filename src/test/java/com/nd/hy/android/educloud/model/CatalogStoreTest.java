/*
 * Turns catalog JSON into Catalog rows, stamps each with a user, project and course, and stores
 * them through BaseModelDao so that only that scope's old rows are replaced. The test then reads
 * one course back by column selection and walks the nested chapter tree. Setup and teardown open
 * and close the ActiveAndroid database around each test, so no rows carry over between tests.
 */
package com.nd.hy.android.educloud.model;

import static org.junit.Assert.assertEquals;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A course's catalog stored the way CourseIndexService stores it (stamped, then replaced within
 * the user, project and course scope) and read back with the catalog screen's selection: the
 * chapter tree and resources kept as JSON text in the row come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogStoreTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    /**
     * Parses a JSON array of catalogs and stamps the scope fields, which are absent from the JSON.
     * It then replaces whatever is stored for user 5, project p1 and the given course.
     */
    private static void store(String json, String courseId) throws Exception {
        List<Catalog> data = new ObjectMapper().readValue(json, new TypeReference<List<Catalog>>() { });
        for (Catalog catalog : data) {
            catalog.setCourseId(courseId);
            catalog.setUserId("5");
            catalog.setProjectId("p1");
        }
        // The DAO's where clause limits the replace to this scope, so storing c1 again leaves c2's
        // rows alone.
        ProviderCriteria criteria = new ProviderCriteria("userId", 5L).addEq("projectId", "p1").addEq("courseId", courseId);
        new BaseModelDao<>(Catalog.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(data);
    }

    @Test
    public void catalogTreeReplacesTheCourseScopeAndComesBackWhole() throws Exception {
        // Course c1 is stored twice: the second store must replace the row with catalogId 9, not
        // add to it.
        store("[{\"catalogId\":9}]", "c1");
        store("[{\"catalogId\":8}]", "c2");
        store("[{\"catalogId\":1,\"title\":\"第一章\",\"resources\":[{\"id\":\"r1\",\"type\":2,\"title\":\"讲义\"}],"
                + "\"children\":[{\"catalogId\":2,\"children\":[{\"catalogId\":3}]},{\"catalogId\":4}]}]", "c1");

        // The parameters follow the column order given, userId, courseId and projectId, and are
        // passed as strings.
        List<Catalog> rows = new Select().from(Catalog.class)
                .where(SelectionUtil.getSelectionByColumns("userId", "courseId", "projectId"), "5", "c1", "p1").execute();
        assertEquals(1, rows.size());
        Catalog row = rows.get(0);
        assertEquals("第一章", row.getTitle());
        // A resource with type 2 maps to ResourceType.DOCUMENT.
        assertEquals(ResourceType.DOCUMENT, row.getResources().get(0).getResourceType());
        assertEquals("讲义", row.getResources().get(0).getTitle());
        // Seeded with the root's id "1", the list comes back as 1, 2, 3, 4: catalog 2, then its
        // child 3, then 4, in depth-first order from the stored JSON tree.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("1"));
        row.appendCatalogIds(ids);
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids);
        // Course c2's single row survived both stores of c1.
        assertEquals(1, new Select().from(Catalog.class).where("courseId = ?", "c2").execute().size());
    }
}
