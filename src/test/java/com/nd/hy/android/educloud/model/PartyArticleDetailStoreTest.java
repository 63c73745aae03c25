/*
 * Turns a server reply wrapped in BaseEntry into a PartyArticleDetail, stamps its user, meeting
 * and project, and stores it so it replaces the rows in that scope. The test reads meeting 3 back
 * with ProviderCriteria and checks that list-valued fields survive storage, that a later reply for
 * the same meeting replaces the earlier one and that other meetings are left alone.
 */
package com.nd.hy.android.educloud.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * A party article detail read from the server's reply, stored the way PartyWorkService stores it
 * and read back with PartyWorkDetailFragment's criteria: the JSON-text columns come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyArticleDetailStoreTest {

    /**
     * The parameters passed with this clause must follow its order: user, meeting, project.
     */
    private static final String WHERE = "userId=? and meetingId=? and projectId = ?";

    @Before
    public void setUp() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
    }

    /**
     * Returns the parsed detail after storing it. The scope fields are set here because the
     * reply's data object carries none of them.
     */
    private static PartyArticleDetail fromReply(String json, int meetingId) throws Exception {
        BaseEntry<PartyArticleDetail> entry = new ObjectMapper().readValue(json,
                new TypeReference<BaseEntry<PartyArticleDetail>>() { });
        PartyArticleDetail detail = entry.getData();
        detail.setUserId(7L);
        detail.setMeetingId(meetingId);
        detail.setProjectId("12");
        // updateList first clears the rows matching WHERE for this user, meeting and project, then
        // saves the new list.
        new BaseModelDao<PartyArticleDetail>(PartyArticleDetail.class, WHERE,
                "7", String.valueOf(meetingId), "12").updateList(Collections.singletonList(detail));
        return detail;
    }

    @Test
    public void storedDetailKeepsItsTypesAndImagesAndIsReplacedPerMeeting() throws Exception {
        // Meeting 4 is stored once, and meeting 3 twice, so the later "支部会议" reply must be the
        // only row left for meeting 3.
        fromReply("{\"code\":0,\"data\":{\"title\":\"别的会\",\"commentCount\":1}}", 4);
        fromReply("{\"code\":0,\"data\":{\"title\":\"旧\",\"commentCount\":1}}", 3);
        // The reply's "unknown" field does not stop the parse, and imgUrls and types are kept as
        // the row's list values.
        fromReply("{\"code\":0,\"data\":{\"title\":\"支部会议\",\"commentCount\":2,\"unknown\":1,"
                + "\"imgUrls\":[\"a.png\",\"b.png\"],\"types\":[{\"typeId\":5,\"title\":\"三会一课\"}]}}", 3);

        ProviderCriteria criteria = new ProviderCriteria("userId", 7L).addEq("meetingId", 3).addEq("projectId", "12");
        List<PartyArticleDetail> rows = new Select().from(PartyArticleDetail.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
        assertEquals(1, rows.size());
        PartyArticleDetail row = rows.get(0);
        assertEquals("支部会议", row.getTitle());
        assertEquals(2, row.getCommentCount());
        assertArrayEquals(new String[]{"a.png", "b.png"}, row.getImgUrls());
        // Each element of getTypes is cast to PartyWorkType before its title is read.
        assertEquals("三会一课", ((PartyWorkType) row.getTypes().get(0)).getTitle());
        // Two rows remain across the table: one for meeting 3 and one for meeting 4.
        assertEquals(2, new Select().from(PartyArticleDetail.class).execute().size());
    }
}
