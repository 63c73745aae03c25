package com.nd.hy.android.educloud.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Comments stored the way CommentService stores a page (stamped, then replaced within the user,
 * content, type and project scope) and read back with the comment list's criteria: the commenter
 * kept as JSON text in the row comes back whole, and rows outside the scope stay.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentStoreTest {

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    private static ProviderCriteria scope(long userId, int contentId) {
        return new ProviderCriteria("userId", userId).addEq("contentId", contentId)
                .addEq("contentTypeId", 1).addEq("projectId", "p1");
    }

    private static void store(ArticleComment page, long userId, int contentId) {
        for (ArticleComment comment : page.getCommentList()) {
            comment.setContentId(contentId);
            comment.setContentTypeId(1);
            comment.setUid(userId);
            comment.setProjectId("p1");
        }
        ProviderCriteria criteria = scope(userId, contentId);
        new BaseModelDao<>(ArticleComment.class, criteria.getWhereClause(), criteria.getWhereParams())
                .updateList(page.getCommentList());
    }

    @Test
    public void pageReplacesTheScopeAndKeepsTheCommenter() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        store(mapper.readValue("{\"commentList\":[{\"commentId\":7,\"content\":\"旧\"}],\"totalCount\":1}",
                ArticleComment.class), 5L, 30);
        store(mapper.readValue("{\"commentList\":[{\"commentId\":8}],\"totalCount\":1}", ArticleComment.class), 5L, 31);
        ArticleComment page = mapper.readValue("{\"commentList\":[{\"commentId\":9,\"content\":\"好\",\"isDigg\":true,"
                + "\"diggCount\":2,\"user\":{\"userId\":6,\"username\":\"张三\",\"UserLogo\":\"a.png\"}}],"
                + "\"totalCount\":1,\"extra\":0}", ArticleComment.class);
        store(page, 5L, 30);

        ProviderCriteria criteria = scope(5L, 30);
        List<ArticleComment> rows = new Select().from(ArticleComment.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
        assertEquals(1, rows.size());
        ArticleComment row = rows.get(0);
        assertEquals(9, row.getCommentId());
        assertTrue(row.isDigg());
        assertEquals(6L, row.getUser().userId);
        assertEquals("张三", row.getUser().username);
        assertEquals("a.png", row.getUser().UserLogo);
        criteria = scope(5L, 31);
        ArticleComment other = new Select().from(ArticleComment.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
        assertEquals(8, other.getCommentId());
    }
}
