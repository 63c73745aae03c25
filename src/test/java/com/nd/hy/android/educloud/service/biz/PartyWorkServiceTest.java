/*
 * Signs in as the student, then calls PartyWorkService.getArticleList with arguments 2, 0 and 20.
 * The first test checks that the single returned item is also stored as one PartyWorkItem row
 * under typeId 2 and projectId "1". The second test switches Config.APP_ID to project 9 first. It
 * expects a BizException carrying the server's 403 code and message, and fail() catches a call
 * that returns normally.
 */
package com.nd.hy.android.educloud.service.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.CommunityScreens;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.PartyWorkItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** A service call through BizProtocol against the stub server: a reply is stored as rows, an error code throws. */
@RunWith(AppHost.Runner.class)
public class PartyWorkServiceTest {

    @Before
    public void setUp() throws Exception {
        CommunityScreens.signIn("student");
    }

    @Test
    public void firstPageIsStoredForTheType() throws Exception {
        assertEquals(1, PartyWorkService.getArticleList(2, 0, 20).getItems().size());

        List<PartyWorkItem> rows = new Select().from(PartyWorkItem.class)
                .where("typeId = ? and projectId = ?", 2, "1").execute();
        assertEquals(1, rows.size());
        assertEquals("走进红色教育基地", rows.get(0).getTitle());
    }

    @Test
    public void errorCodeThrows() {
        Config.APP_ID = "9"; // a project the student is not in
        try {
            PartyWorkService.getArticleList(2, 0, 20);
            fail();
        } catch (BizException e) {
            assertEquals(403, e.getCode());
            assertEquals("无权访问该项目", e.getMessage());
        }
    }
}
