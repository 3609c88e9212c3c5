/*
 * Robolectric tests open the article screen ArticShowNoEdit the way the app reaches it, from the
 * article list that CsListsTest.open brings up. StubServerRule provides the server for each test.
 * setUp saves a login for ME whose session comes from StubServer.session. Loading, liking and
 * commenting finish off the main thread, so the helpers loaded and toast poll through
 * MainActivityTest.waitFor. The tests cover the cache, likes, comments, the 排盘 button that fills
 * AppConfig and opens BzShowForm, and a missing a_id.
 */
package com.example.mls.mdspaipan.Us;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.config.AppConfig;
import app.fortune.AppState;
import app.fortune.RequestBuilder;
import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.cs.CsListsTest;
import com.example.mls.mdspaipan.pp.BzShowForm;
import paipan.app.core.main.util.LoginUtils;
import server.StubServer;
import server.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.mls.mdspaipan.MainActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticShowNoEditTest {
    /**
     * The signed-in user. The UserView reached from the likers' list must show this id.
     */
    static final String ME = "13900000000";
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        // The login carries a session issued by StubServer for ME, so likes and comments are
        // posted as ME.
        LoginUtils.saveLogin(RuntimeEnvironment.getApplication(), ME, "pw", StubServer.session(ME));
    }

    // as the app gets there: 我的 → 文章 (rows: the articles held), and a tap on the article's row
    static Intent fromList(int row, int rows) throws Exception {
        // rows is passed on as the number of articles the list is expected to hold. A tap on row
        // row then starts the article screen.
        ArticListForm list = CsListsTest.open(R.id.self_op_artic_list_tv, ArticListForm.class, rows);
        // No view is passed; the list's click handling is driven by the position alone.
        list.listView.performItemClick(null, row, row);
        return shadowOf(list).getNextStartedActivity();
    }

    static ActivityController<ArticShowNoEdit> open(Intent i) {
        return Robolectric.buildActivity(ArticShowNoEdit.class, i).setup();
    }

    static ArticShowNoEdit loaded(Intent i) throws Exception {
        ArticShowNoEdit a = open(i).get();
        // Waits for a title and for posting to be false, so the load request has finished before
        // anything is checked.
        waitFor(() -> a.titleTv.getText().length() > 0 && !a.posting);
        return a;
    }

    static void toast(String text) throws Exception {
        // Compares the latest toast on each poll. When a test expects the same text twice, it
        // resets ShadowToast first so the old toast cannot satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // the article comes from the stand-in; opened again without a server, it shows from its cache
    @Test
    public void showsTheArticleAndCachesIt() throws Exception {
        // The article is added with style 2, and the screen is expected to show it as 易理杂谈, with
        // the author's display name.
        StubServer.addArticle("论用神", "用神者，八字之枢纽也。", 2, "13800000000", "", "");
        ArticListForm list = CsListsTest.open(R.id.self_op_artic_list_tv, ArticListForm.class, 1);
        // A list row's text starts with the title, a newline and then the author's display name.
        assertTrue(((TextView) list.getView(list.dataList.get(0), 0)).getText().toString().startsWith("论用神\n用户0000  "));
        list.listView.performItemClick(null, 0, 0);
        Intent i = shadowOf(list).getNextStartedActivity();
        ArticShowNoEdit a = loaded(i);
        assertEquals("论用神", a.titleTv.getText().toString());
        assertEquals("用神者，八字之枢纽也。", a.contentTv.getText().toString());
        assertEquals("易理杂谈", a.styleTv.getText().toString());
        assertEquals("用户0000()", a.authorTv.getText().toString());

        // Port 1 is not served, so the second screen's request fails. The title and body come from
        // the cache of the first load, and the failure shows 加载错误.
        RequestBuilder.baseUrl = "http://localhost:1";
        ArticShowNoEdit b = open(i).get();
        assertEquals("论用神", b.titleTv.getText().toString());
        assertEquals("用神者，八字之枢纽也。", b.contentTv.getText().toString());
        toast("加载错误");
    }

    // a like counts once; the second is refused by the stand-in; the likers' list shows who liked, a tap their UserView
    @Test
    public void likeCountsOnce() throws Exception {
        int id = StubServer.addArticle("标题", "正文");
        ArticShowNoEdit a = loaded(fromList(0, 1));
        a.zanClickIv.performClick();
        toast("已赞");
        // The count and the static AppState.zanChanged both become 1, and the likers link becomes
        // visible.
        assertEquals("1", a.zanCountTv.getText().toString());
        assertEquals(1, AppState.zanChanged);
        assertEquals(View.VISIBLE, a.zanUsersTv.getVisibility());

        // Cleared so the wait below can only succeed on the refusal toast.
        ShadowToast.reset();
        a.zanClickIv.performClick();
        toast("不可重复赞");
        assertEquals("1", a.zanCountTv.getText().toString());
        // StubServer holds exactly one like after the second tap.
        assertEquals(1, StubServer.likes().size());

        a.zanUsersTv.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The likers list receives the article id as the "a_id" extra.
        assertEquals(id, next.getIntExtra("a_id", -1));
        ZanUserList z = Robolectric.buildActivity(ZanUserList.class, next).setup().get();
        waitFor(() -> z.dataList.size() == 1);
        z.listView.performItemClick(null, 0, 0);
        UserView u = Robolectric.buildActivity(UserView.class, shadowOf(z).getNextStartedActivity()).setup().get();
        waitFor(() -> u.idTv.getText().length() > 0);
        assertEquals(ME, u.idTv.getText().toString());
        assertEquals("用户0000", u.nameTv.getText().toString());
    }

    // a comment is kept and raises the count; the list shows it, and its newer total reaches the article;
    // the first comment on a second article counts from that article's own count
    @Test
    public void commentShowsInTheList() throws Exception {
        int id = StubServer.addArticle("标题", "正文");
        StubServer.addArticle("第二篇", "正文");
        String other = "13700000000", s = StubServer.session(other);
        // Another user posts a comment directly, so the article's count is 1 before the screen's
        // own comment.
        Runnable otherComments = () -> new RequestBuilder(RuntimeEnvironment.getApplication()).post(RequestBuilder.baseUrl
                + "/bzpp/user/ArticPl", "a_id=" + id + "&pl_content=x&u_id=" + other + "&s_code=" + s);
        otherComments.run();
        ActivityController<ArticShowNoEdit> c = open(fromList(0, 2));
        ArticShowNoEdit a = c.get();
        waitFor(() -> a.titleTv.getText().length() > 0 && !a.posting);
        assertEquals("1", a.plCountTv.getText().toString());
        // The surrounding spaces are trimmed before sending. The stored comment, second in
        // StubServer.comments(), is "好文章", and the input is cleared.
        a.plInputEt.setText("  好文章  ");
        a.plInputClickTv.performClick();
        toast("评论成功");
        assertEquals("2", a.plCountTv.getText().toString());
        assertEquals("", a.plInputEt.getText().toString());
        assertEquals("好文章", StubServer.comments().get(1).get("pl_content"));

        // A third comment arrives while the screen is open. The comment list loads all three, and
        // the screen's own comment is at index 1.
        otherComments.run();
        a.plClickIv.performClick();
        ArticPlList l = Robolectric.buildActivity(ArticPlList.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> l.dataList.size() == 3);
        assertTrue(((TextView) l.getView(l.dataList.get(1), 1)).getText().toString().contains("好文章"));
        // Pause and resume refresh the count from 2 to 3.
        c.pause().resume();
        assertEquals("3", a.plCountTv.getText().toString());

        // The second article (row 1 of 2) counts from its own zero, so its first comment makes 1.
        ArticShowNoEdit second = loaded(fromList(1, 2));
        second.plInputEt.setText("第一条");
        // The previous toast had the same text, so it is cleared before waiting again.
        ShadowToast.reset();
        second.plInputClickTv.performClick();
        toast("评论成功");
        assertEquals("1", second.plCountTv.getText().toString());
    }

    // 排盘 fills AppConfig from the bz param (sex from the bz text; with its hour, and not as a collection chart,
    // whatever the last chart was) and opens BzShowForm; a bad param does not
    @Test
    public void paipanOpensTheChart() throws Exception {
        String p = "{\"name\":\"张三\",\"y_y\":1990,\"y_m\":5,\"y_d\":17,\"hour\":8,\"minite\":30,\"n_y\":1990,\"n_m\":4,\"n_d\":23,"
                + "\"yal\":true,\"run\":false,\"real\":false,\"zao\":true,\"summer\":false,\"city\":\"北京\"}";
        // The bz text ends in 女, which gives AppConfig.sex 0. The JSON parameter supplies the
        // name, dates, time and flags.
        StubServer.addArticle("案例", "正文", 3, "13800000000", "庚午 辛巳 庚辰 庚辰 女", p);
        ArticShowNoEdit a = loaded(fromList(0, 1));
        assertEquals(View.VISIBLE, a.bzPpTv.getVisibility());
        // Both flags are set beforehand to show that the 排盘 click clears them whatever the last
        // chart left.
        AppConfig.noHour = AppConfig.fromCollection = true;
        a.bzPpTv.performClick();
        assertEquals(BzShowForm.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", AppConfig.name);
        assertEquals(1990, AppConfig.solarYear);
        assertEquals(17, AppConfig.solarDay);
        assertEquals(30, AppConfig.minute);
        assertEquals(0, AppConfig.sex);
        assertTrue(AppConfig.isSolar && AppConfig.zaoWanZi);
        assertFalse(AppConfig.noHour || AppConfig.fromCollection);
        assertFalse(AppConfig.bzEditable);

        // A parameter without the date fields is refused with a toast, and no activity is started.
        StubServer.addArticle("案例", "正文", 3, "13800000000", "庚午", "{\"name\":\"李四\"}");
        ArticShowNoEdit b = loaded(fromList(1, 2));
        b.bzPpTv.performClick();
        assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    // no a_id: only 数据错误, nothing loaded
    @Test
    public void badIdSaysDataError() {
        // No intent extras means no a_id, so only the error toast appears and the title stays
        // empty.
        ArticShowNoEdit a = Robolectric.buildActivity(ArticShowNoEdit.class).setup().get();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.titleTv.getText().toString());
    }
}
