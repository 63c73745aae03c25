package com.nd.hy.android.educloud.view.party;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PartyWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 48-59 (JOBS.md G, H, I): party-work, hometown and theory articles, their comments. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(qualifiers = "h2400dp") // an article's header and its rows on one screen
public class ArticleJobsTest {

    private static FragmentActivity partyWork() throws Exception {
        Bundle title = new Bundle();
        title.putString("module_title", "阳光工作");
        return open(a -> PartyWorkActivity.start(a, MenuFragmentTag.PartyWorkActivity, title));
    }

    /** Job 48: party-work articles, all types, then one type picked in the type filter. */
    @Test
    public void browsePartyWorkArticlesByType() throws Exception {
        signIn("student");
        FragmentActivity party = partyWork();
        await(party, "十二月支部党员大会");
        await(party, "走进红色教育基地");

        tap(party.findViewById(R.id.tv_select));
        PopupWindow types = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(types);
        tapItem(types.getContentView().findViewById(R.id.gv_type), "主题党日");
        AppHost.runUntil(() -> !shows(party, "十二月支部党员大会"), 10000);
        await(party, "走进红色教育基地");
    }
}
