package com.nd.hy.android.educloud.view.party;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.nd.hy.android.educloud.AppHost;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.nd.hy.android.educloud.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Party-work, hometown and theory articles, their comments. */
@RunWith(AppHost.Runner.class)
@org.robolectric.annotation.Config(qualifiers = "h2400dp") // an article's header and its rows on one screen
public class ArticleJobsTest {

    /** The party-work area as a user opens it: the home screen's party-work tile (module type 1). */
    private static FragmentActivity partyWork() throws Exception {
        return tile(home(), 1);
    }

    /** The month header rows the party-work list shows: "month count > the title of the row below; " each; each a short row (under 64dp); a row's shown empty text adds "ID blank; ". */
    private static String monthHeaders(FragmentActivity party) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) party.findViewById(R.id.plv_contents)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            android.widget.TextView month = row.findViewById(R.id.tv_type_date);
            if (month != null && month.isShown() && month.length() > 0) {
                android.widget.TextView below = i + 1 < list.getChildCount() ? list.getChildAt(i + 1).findViewById(R.id.tv_meeting_title) : null;
                out.append(month.getText()).append(' ')
                        .append(((android.widget.TextView) row.findViewById(R.id.tv_type_count)).getText())
                        .append(" > ").append(below == null ? "" : below.getText())
                        .append(row.getHeight() < 64 * party.getResources().getDisplayMetrics().density ? "" : " (" + row.getHeight() + "px high)")
                        .append("; ");
            }
            blanks(row, out);
        }
        return out.toString();
    }

    private static void blanks(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).length() == 0) {
            out.append(view.getResources().getResourceEntryName(view.getId())).append(" blank; ");
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            blanks(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Party-work articles under month headers that count them, all types, then one type picked in the type filter. */
    @Test
    public void browsePartyWorkArticlesByType() throws Exception {
        signIn("student");
        FragmentActivity party = partyWork();
        await(party, "十二月支部党员大会");
        await(party, "走进红色教育基地");
        assertEquals("2026-12 1篇 > 十二月支部党员大会; 2026-11 1篇 > 走进红色教育基地; ", monthHeaders(party));

        tap(party.findViewById(R.id.tv_select));
        PopupWindow types = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(types);
        // its empty view with the spinner, then the text, then the types again
        android.view.View grid = types.getContentView().findViewById(R.id.gv_type);
        android.view.View empty = types.getContentView().findViewById(R.id.rl_empty_view);
        ((PartyWorkCatePopWindow) types).showEmpty();
        ((PartyWorkCatePopWindow) types).showLoading();
        assertEquals(android.view.View.GONE, grid.getVisibility());
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.pb_empty_loader).getVisibility());
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.tv_empty).getVisibility());
        ((PartyWorkCatePopWindow) types).hideLoading();
        AppHost.run(600);
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        ((PartyWorkCatePopWindow) types).hideEmpty();
        AppHost.run(400);
        assertEquals(android.view.View.GONE, empty.getVisibility());
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        tapItem(types.getContentView().findViewById(R.id.gv_type), "主题党日");
        AppHost.runUntil(() -> !shows(party, "十二月支部党员大会"), 10000);
        await(party, "走进红色教育基地");
    }

    /** A keyword search over party-work articles, kept in the search history. */
    @Test
    public void searchPartyWorkArticlesWithHistory() throws Exception {
        signIn("student");
        FragmentActivity party = partyWork();
        await(party, "十二月支部党员大会");
        tap(party.findViewById(R.id.tv_search));
        FragmentActivity search = next(party);
        android.widget.TextView box = search.findViewById(R.id.actv_search);
        box.setText("红色");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(search, "走进红色教育基地");
        assertFalse(shows(search, "十二月支部党员大会"));
        assertTrue(com.nd.hy.android.educloud.cache.PartySearchCache.getList().toString().contains("红色"));
    }

    /** The size of the picture an image view shows (the stub's course.png is 64x40), or null. */
    private static String picture(android.widget.ImageView view) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth()
                + "x" + ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getHeight() : null;
    }

    /** A party-work article's detail: its picture, large; its comment count and list; a comment on it. */
    @Test
    public void readAPartyWorkArticleAndComment() throws Exception {
        signIn("student");
        FragmentActivity party = partyWork();
        await(party, "十二月支部党员大会");
        tap(party, "十二月支部党员大会");
        FragmentActivity detail = next(party);
        await(detail, "十二月支部党员大会");

        android.widget.ImageView image = (android.widget.ImageView) ((android.view.ViewGroup) detail.findViewById(R.id.ll_img)).getChildAt(0);
        AppHost.runUntil(() -> "64x40".equals(picture(image)), 10000);
        tap(image);
        FragmentActivity large = next(detail);
        AppHost.runUntil(() -> "64x40".equals(picture(large.findViewById(R.id.iv_image))), 10000);

        // as many comments as the article's comment list holds (the hometown one on the same id is not one)
        await(detail, "评论 1");
        assertEquals(1, ask("/v1/comments?objectId=301&contentTypeId=0&page=0&size=20").split("\"commentId\"").length - 1);

        tap(detail.findViewById(R.id.et_reply));
        AppHost.runUntil(() -> fragment(detail, PartyWorkReplyDialogFragment.class) != null, 5000);
        android.app.Dialog reply = fragment(detail, PartyWorkReplyDialogFragment.class).getDialog();
        ((android.widget.TextView) reply.findViewById(R.id.et_quiz_content)).setText("会议精神要落到实处。");
        tap(reply.findViewById(R.id.tv_send));
        AppHost.runUntil(() -> !reply.isShowing(), 10000);
        assertTrue(ask("/v1/comments?objectId=301&contentTypeId=0&page=0&size=20").contains("会议精神要落到实处。"));
    }

    /** The article pictures' pager (ViewpagerAdapter, which no screen holds yet): its pictures 16:9 to the screen's
     * width before any layout; one new picture in place of three leaves one page, a new one. */
    @Test
    public void articlePicturesPager() throws Exception {
        AppHost.awaitApp();
        FragmentActivity activity = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String picture = AppHost.serverUrl() + "/files/images/icon.png";
        com.nd.hy.android.educloud.view.adapter.ViewpagerAdapter adapter = new com.nd.hy.android.educloud.view.adapter.ViewpagerAdapter(
                activity, java.util.Arrays.asList(picture, picture, picture), activity.getSupportFragmentManager(), true);
        android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int exactly = android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY);
        pager.measure(exactly, exactly);
        pager.layout(0, 0, width, width);
        assertEquals(width * 9 / 16, pager.getChildAt(0).findViewById(R.id.iv_image).getHeight());
        android.view.View first = pager.getChildAt(0);

        adapter.updateData(java.util.Collections.singletonList(picture));
        pager.measure(exactly, exactly);
        pager.layout(0, 0, width, width);
        assertEquals(1, pager.getChildCount());
        assertTrue(pager.getChildAt(0) != first);
    }

    /** An article the server does not know is refused; the screen says it does not exist. */
    @Test
    public void unknownPartyWorkArticleIsRefused() throws Exception {
        signIn("student");
        Bundle args = new Bundle();
        args.putInt("article_id", 999);
        FragmentActivity detail = open(a -> com.nd.hy.android.educloud.view.main.PartyWorkDetailActivity.start(a,
                MenuFragmentTag.PartyWorkDetailFragment, args));
        await(detail, detail.getString(R.string.article_not_exist));
    }

    /** An empty keyword is not searched. */
    @Test
    public void emptyPartySearchKeywordIsRefused() throws Exception {
        signIn("student");
        FragmentActivity search = open(a -> com.nd.hy.android.educloud.view.main.ContainerActivity.start(a,
                MenuFragmentTag.PartySearchFragment, null));
        android.widget.TextView box = search.findViewById(R.id.actv_search);
        box.setText("  ");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.runUntil(() -> "搜索关键字不能为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(com.nd.hy.android.educloud.cache.PartySearchCache.getList().toString().contains("  "));
    }

    /** A party article's comments: praise one, reply to it, delete my own. */
    @Test
    public void praiseReplyToAndDeleteComments() throws Exception {
        signIn("student");
        Bundle args = new Bundle();
        args.putInt("comment_type", 0);
        args.putInt("content_id", 301);
        FragmentActivity comments = open(a -> com.nd.hy.android.educloud.view.main.ContainerActivity.start(a, MenuFragmentTag.CommentFragment, args));
        await(comments, "支部会议很有收获。");

        tap(comments.findViewById(R.id.tv_praise));
        AppHost.runUntil(() -> ask("/v1/comments?objectId=301&contentTypeId=0&page=0&size=20").contains("\"diggCount\":1"), 5000);

        tap(comments, "支部会议很有收获。");
        AppHost.runUntil(() -> fragment(comments, PartyWorkReplyDialogFragment.class) != null, 5000);
        android.app.Dialog reply = fragment(comments, PartyWorkReplyDialogFragment.class).getDialog();
        ((android.widget.TextView) reply.findViewById(R.id.et_quiz_content)).setText("同感。");
        tap(reply.findViewById(R.id.tv_send));
        AppHost.runUntil(() -> !reply.isShowing(), 10000);
        await(comments, "同感。");

        tap(comments, "同感。");
        AppHost.runUntil(() -> fragment(comments, CommentOperationDialogFragment.class) != null, 5000);
        tap(fragment(comments, CommentOperationDialogFragment.class).getDialog().findViewById(R.id.tv_delete));
        AppHost.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null, 5000);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppHost.runUntil(() -> !ask("/v1/comments?objectId=301&contentTypeId=0&page=0&size=20").contains("同感。"), 5000);
    }

    private static FragmentActivity hometown() throws Exception {
        Bundle title = new Bundle();
        title.putString("module_title", "美丽家乡");
        return open(a -> com.nd.hy.android.educloud.view.main.BeautifulHometownActivity.start(a,
                MenuFragmentTag.BeautifulHometownActivity, title));
    }

    /** The hometown search, opened from the hometown home's header, with the keyword searched. */
    private static FragmentActivity searchHometown(String keyword) throws Exception {
        FragmentActivity home = hometown();
        await(home, "美食");
        tap(home.findViewById(R.id.tv_header_right));
        FragmentActivity search = next(home);
        android.widget.TextView box = search.findViewById(R.id.actv_search);
        box.setText(keyword);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The hometown home: recommendations and the category grid; a category opens its list. */
    @Test
    public void openTheHometownHome() throws Exception {
        signIn("student");
        FragmentActivity home = hometown();
        await(home, "海边日出");
        await(home, "美食");
        tap(home, "美食");
        FragmentActivity food = next(home);
        await(food, "郓城烧饼");
        assertFalse(shows(food, "海边日出"));
    }

    /** A category's articles filtered by area: all areas at first, a whole city, a county, all areas again. */
    @Test
    public void browseHometownArticlesByArea() throws Exception {
        signIn("student");
        FragmentActivity home = hometown();
        await(home, "美景");
        tap(home, "美景");
        FragmentActivity list = next(home);
        await(list, "海边日出");
        await(list, "tv_select: 全部地区"); // the list is not filtered
        AppHost.run(300); // the area tree arrives

        tap(list.findViewById(R.id.tv_select));
        PopupWindow areas = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapItem(areas.getContentView().findViewById(R.id.lvfirst), "烟台市");
        tapItem(areas.getContentView().findViewById(R.id.lvsecond), "全部");
        await(list, "tv_select: 烟台市");
        await(list, "海边日出");

        tap(list.findViewById(R.id.tv_select));
        tapItem(areas.getContentView().findViewById(R.id.lvfirst), "菏泽市");
        tapItem(areas.getContentView().findViewById(R.id.lvsecond), "郓城县");
        AppHost.runUntil(() -> !shows(list, "海边日出"), 10000);

        tap(list.findViewById(R.id.tv_select));
        tapItem(areas.getContentView().findViewById(R.id.lvfirst), "全部地区");
        tapItem(areas.getContentView().findViewById(R.id.lvsecond), "全部");
        await(list, "tv_select: 全部地区");
        await(list, "海边日出");
    }

    /** A keyword search over hometown articles, kept in the search history. */
    @Test
    public void searchHometownArticlesWithHistory() throws Exception {
        signIn("student");
        FragmentActivity search = searchHometown("烧饼");
        await(search, "郓城烧饼");
        assertFalse(shows(search, "海边日出"));
        assertTrue(com.nd.hy.android.educloud.cache.HomeSearchCache.getList().toString().contains("烧饼"));
    }

    /** Pulling the search results down reloads them; a row is then tapped. */
    @Test
    public void pullDownReloadsHometownSearchResults() throws Exception {
        signIn("student");
        FragmentActivity search = searchHometown("烧饼");
        await(search, "郓城烧饼");

        // a finger drags the list down from its top and lets go
        android.view.View results = search.findViewById(R.id.plv_contents);
        float x = results.getWidth() / 2f;
        long t0 = android.os.SystemClock.uptimeMillis();
        results.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 40; i++) {
            results.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, 10 + 10 * i, 0));
        }
        results.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 410, android.view.MotionEvent.ACTION_UP, x, 410, 0));
        // before the answer comes, the emptied list is drawn without its old row, which a tap would no longer find
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertFalse(shows(search, "郓城烧饼"));
        await(search, "郓城烧饼");
        tap(search, "郓城烧饼");
        await(next(search), "郓城县城区");
    }

    /** A hometown article: praise it once, share it, call its contact. */
    @Test
    public void readAHometownArticlePraiseShareCall() throws Exception {
        signIn("student");
        FragmentActivity home = hometown();
        await(home, "美食");
        tap(home, "美食");
        FragmentActivity list = next(home);
        await(list, "郓城烧饼");
        tap(list, "郓城烧饼");
        FragmentActivity detail = next(list);
        await(detail, "郓城县城区");

        android.widget.TextView praise = detail.findViewById(R.id.tv_praise);
        String before = praise.getText().toString();
        tap(praise);
        AppHost.runUntil(() -> !praise.getText().toString().equals(before), 5000);
        assertTrue(ask("/v1/home/article?articleId=602").contains("\"hasPraise\":true"));

        // share: the system's share sheet with the title and the article's page
        tap(detail.findViewById(R.id.tv_header_right));
        android.content.Intent share = started(detail);
        assertNotNull(share);
        android.content.Intent sent = share.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(sent), sent != null && sent.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("郓城烧饼")
                && sent.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("/files/pages/share.html"));

        tap(detail.findViewById(R.id.iv_phone));
        android.content.Intent call = started(detail);
        assertNotNull(call);
        assertTrue(call.toString(), android.content.Intent.ACTION_CALL.equals(call.getAction())
                && "tel:05301234567".equals(call.getDataString()));
    }

    /** The theory area as a user opens it: from the start, project 莱州美丽乡村, its theory tile (module type 6). */
    private static FragmentActivity theory() throws Exception {
        return tile(com.nd.hy.android.educloud.view.main.MainJobsTest.homeFromStart("student", "莱州美丽乡村"), 6);
    }

    /** Theory articles by catalog tab, each row with its date: the recommend tab, then a type's tab. */
    @Test
    public void browseTheoryArticlesByCatalogTab() throws Exception {
        FragmentActivity theory = theory();
        await(theory, "学术前沿");
        await(theory, "基层治理调研报告");
        await(theory, "tv_date: 2026-12-01");
        tap(theory, "学术前沿");
        await(theory, "人工智能与课堂教学");
        await(theory, "tv_date: 2026-11-15");
    }

    /** The recommend tab's search row opens the article search; a keyword finds its article. */
    @Test
    public void searchTheoryArticles() throws Exception {
        FragmentActivity theory = theory();
        await(theory, "基层治理调研报告");
        tap(theory.findViewById(R.id.actv_search)); // the recommend tab's search row
        FragmentActivity search = next(theory);
        android.widget.TextView box = search.findViewById(R.id.actv_search);
        box.setText("调研");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(search, "基层治理调研报告");
        assertFalse(shows(search, "人工智能与课堂教学"));
        assertTrue(com.nd.hy.android.educloud.cache.SearchCache.getList().toString().contains("调研"));
    }

    /** A theory article: read it, praise it, comment on it. */
    @Test
    public void readATheoryArticlePraiseAndComment() throws Exception {
        FragmentActivity theory = theory();
        await(theory, "基层治理调研报告");
        tap(theory, "走访十个村镇的调研");
        FragmentActivity detail = next(theory);
        await(detail, "王华");

        tap(detail.findViewById(R.id.et_diggCount));
        AppHost.runUntil(() -> ask("/v1/article?articleId=801").contains("\"isDigg\":true"), 5000);

        tap(detail.findViewById(R.id.et_reply));
        AppHost.runUntil(() -> fragment(detail, com.nd.hy.android.educloud.view.theory.articledetail.ArticleReplyDialogFragment.class) != null, 5000);
        android.app.Dialog reply = fragment(detail, com.nd.hy.android.educloud.view.theory.articledetail.ArticleReplyDialogFragment.class).getDialog();
        ((android.widget.TextView) reply.findViewById(R.id.et_quiz_content)).setText("经验值得推广。");
        tap(reply.findViewById(R.id.tv_send));
        AppHost.runUntil(() -> ask("/v1/comments?objectId=801&contentTypeId=2&page=0&size=20").contains("经验值得推广。"), 10000);
    }

    /** A theory article's comments, from its detail's comment count: listed and praised. */
    @Test
    public void theoryArticleComments() throws Exception {
        FragmentActivity theory = theory();
        await(theory, "基层治理调研报告");
        tap(theory, "走访十个村镇的调研");
        FragmentActivity detail = next(theory);
        await(detail, "王华");
        tap(detail.findViewById(R.id.et_reply_num));
        FragmentActivity comments = next(detail);
        await(comments, "调研很扎实。");
        tap(comments.findViewById(R.id.tv_praise));
        AppHost.runUntil(() -> ask("/v1/comments?objectId=801&contentTypeId=2&page=0&size=20").contains("\"isDigg\":true"), 5000);
    }
}
