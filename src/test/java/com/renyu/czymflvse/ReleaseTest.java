/*
 * Drives the script release and update screens under Robolectric against a test server, with the
 * "test" account logged in before each test. Static helpers write a small project onto the phone's
 * storage, open the release form and fill each sub-screen (game list, title, fee, run mode). Each
 * submit then waits up to 30 seconds for the form's hint text. Results are checked on screen and
 * on the server: httpRead API calls read the release, review() moves it between states, and a
 * plain HTTP fetch reads the uploaded files. project() sets the shared statics
 * Ones.createScriptName and Ones.gcName, so it must run before a form or update screen is opened
 * for that project.
 */
package com.renyu.czymflvse;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.ReleaseChargeActivity;
import com.zaldetec.kaifaban.guagua.activity.ReleaseGameActivity;
import com.zaldetec.kaifaban.guagua.activity.ReleaseModeActivity;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.activity.developer_release_title;
import com.zaldetec.kaifaban.guagua.activity.developer_update;
import com.zaldetec.kaifaban.guagua.activity.release.httpRead;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// Releasing a script (the form and its sub-screens, the draft, the checks, the upload, the states and editing a release) and updating one.
public class ReleaseTest extends AppTest {
    /**
     * Introduction text that release() types into the form; the tests compare it with the server's
     * introduce field and with the reloaded draft.
     */
    static final String INTRO = "每天自动完成日常任务和签到";

    @Before
    public void author() {
        // Each test starts logged in as "test"; a test may log in as another account after this.
        login("test");
    }

    // A project on the phone, made the script being released.
    static void project(String name) {
        // Both statics name the project that the release and update screens act on; the form shows
        // it as "[name]".
        Ones.createScriptName = Ones.gcName = name;
        // The project folder sits under 工程文件 in the app's storage root, one folder per project
        // name.
        String dir = Ones.sdFilePath + "/工程文件/" + name;
        // Two files are enough for the uploaded zip; the first test looks for name/脚本/main.lua and
        // name/开发者.txt in it.
        MyFileHoop.writeFile(dir + "/脚本/main.lua", "print(1)", false);
        MyFileHoop.writeFile(dir + "/开发者.txt", "dev", false);
    }

    static void dropProject(String name) {
        File dir = new File(Ones.sdFilePath + "/工程文件/" + name);
        // Children are deleted before their folders because File.delete fails on a non-empty
        // folder; with the project gone, the next upload fails with 工程不存在.
        new File(dir, "脚本/main.lua").delete();
        new File(dir, "脚本").delete();
        new File(dir, "开发者.txt").delete();
        dir.delete();
    }

    static String url(String name) {
        // Server path of the project's zip, keyed by the logged-in user's id; for example, user 7
        // and "daily" give /7/daily.zip.
        return "/" + SPUtils.getUserID() + "/" + name + ".zip";
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Calls idle(50) before reading, so a toast raised by work still pending can appear; if no
        // new toast came, Robolectric returns the latest earlier one.
        idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    // The release screen of a script not yet released, once its state is read.
    static developer_release form() {
        developer_release a = Robolectric.buildActivity(developer_release.class).setup().get();
        // rl_load is the overlay that covers the form; the form counts as ready only once it is
        // gone.
        await("the form", () -> a.findViewById(R.id.rl_load).getVisibility() == View.GONE);
        return a;
    }

    // The release screen showing a state's text.
    static developer_release shown(String load) {
        // A fresh activity is built on each call, so the state is read again after a review()
        // change.
        developer_release a = Robolectric.buildActivity(developer_release.class).setup().get();
        await("state text " + load, () -> load.equals(text(a, R.id.tv_load)));
        return a;
    }

    static ReleaseGameActivity games(Activity a) {
        a.findViewById(R.id.ll_script_game).performClick();
        ReleaseGameActivity g = next(ReleaseGameActivity.class);
        // The game list is ready when its hint is empty; after a search with no match, the same
        // hint shows 没有找到游戏.
        await("game list", () -> text(g, R.id.tv_game_hint).isEmpty());
        return g;
    }

    static void pickGame(developer_release a, String game) {
        ListView lv = games(a).findViewById(R.id.lv_game);
        // Clicks each row whose item equals the name; if none matches, nothing is clicked and the
        // await below never sees the name.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (game.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        // The pick comes back to the form as the text of tv_script_game.
        await("game " + game, () -> game.equals(text(a, R.id.tv_script_game)));
    }

    static developer_release_title titleScreen(Activity a) {
        a.findViewById(R.id.ll_script_title).performClick();
        return next(developer_release_title.class);
    }

    static void title(developer_release a, String title) {
        developer_release_title t = titleScreen(a);
        ((EditText) t.findViewById(R.id.et_title)).setText(title);
        // The title screen closes and passes the title back only when it is not blank; a blank
        // title gets a toast instead.
        t.findViewById(R.id.btn_title_ok).performClick();
        await("title", () -> title.equals(text(a, R.id.tv_script_title)));
    }

    static ReleaseChargeActivity chargeScreen(Activity a) {
        a.findViewById(R.id.ll_script_fee).performClick();
        return next(ReleaseChargeActivity.class);
    }

    // Chooses the fee and the month card's price ("" for none).
    static void charge(developer_release a, int choice, String month) {
        ReleaseChargeActivity c = chargeScreen(a);
        ((RadioGroup) c.findViewById(R.id.rg_charge)).check(choice);
        ((EditText) c.findViewById(R.id.et_card_month)).setText(month);
        c.findViewById(R.id.btn_charge_ok).performClick();
        // The fee screen finishes only when its choice and prices pass its checks; a bad price
        // keeps it open.
        assertTrue(c.isFinishing());
        idle(50);
    }

    static ReleaseModeActivity modeScreen(Activity a) {
        a.findViewById(R.id.ll_script_run_type).performClick();
        return next(ReleaseModeActivity.class);
    }

    static void mode(developer_release a, int choice) {
        ReleaseModeActivity m = modeScreen(a);
        ((RadioGroup) m.findViewById(R.id.rg_mode)).check(choice);
        // The mode screen has no OK button: checking a radio button closes it at once.
        assertTrue(m.isFinishing());
        idle(50);
    }

    static void intro(Activity a, String s) {
        ((EditText) a.findViewById(R.id.et_script_info)).setText(s);
    }

    static void submit(Activity a, String hint) {
        a.findViewById(R.id.button_ok).performClick();
        // tv_hint belongs to the com.joke.shahe R class, not this package's R; the 30-second wait
        // covers packing and uploading the project before the hint is set.
        await(hint, 30000, () -> hint.equals(text(a, com.joke.shahe.R.id.tv_hint)));
    }

    // Releases the project through the form (王者荣耀, free, ROOT) and gives the zip's path on the server.
    static String release(String name, boolean hide) {
        project(name);
        developer_release a = form();
        pickGame(a, "王者荣耀");
        title(a, name + "标题");
        // rb_cip with no month price; the online edit later shows this release's fee as cip.
        charge(a, R.id.rb_cip, "");
        intro(a, INTRO);
        ((CheckBox) a.findViewById(R.id.checkBox2)).setChecked(hide);
        submit(a, "脚本信息提交成功!");
        return url(name);
    }

    static JsonElement api(String path, String... params) {
        JsonElement c = httpRead.get(path, params);
        // A null result fails the test, with httpRead.lastMsg in the assertion message.
        assertNotNull(path + ": " + httpRead.lastMsg, c);
        return c;
    }

    static void review(String url, String state) {
        // Acts as the reviewer: it sets the release's state on the server with a fixed auditor and
        // rejection reason, which reappear in the state texts on the form.
        api("reviewScript", "url", url, "state", state, "auditor", "12345", "errWhy", "截图不清楚");
    }

    static String state(String url) {
        // The state is a string code; the tests see 0 before any release reaches the server and 3
        // after a submit that waits for review.
        return httpRead.getScriptReleaseState(url);
    }

    static JsonObject script(String url) {
        return api("getReleaseScript", "scriptUrl", url).getAsJsonObject();
    }

    // A file in the server's shared folder (what the FTP uploads reached).
    static byte[] served(String path) throws Exception {
        // Fetched over HTTP from the app.server system property plus /files, followed by the same
        // path the upload used.
        Request r = new Request.Builder().url(HttpUrl.get(System.getProperty("app.server") + "/files" + path)).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            // try-with-resources closes the response; any status other than 200 fails the test,
            // with the path as the message.
            assertEquals(path, 200, resp.code());
            return resp.body().bytes();
        }
    }

    static String servedText(String path) throws Exception {
        // Decoded as UTF-8 because these files can hold Chinese text such as the update notes.
        return new String(served(path), "UTF-8");
    }

    @Test
    public void releaseWalksFromTheEmptyFormToSubmitted() throws Exception {
        project("daily");
        // ARouter keeps the first test's application: start from this one
        ARouter.getInstance().build("/app/developer_release").navigation(RuntimeEnvironment.getApplication());
        // A one-element array holds the routed intent, because the lambda can only assign into an
        // effectively final holder.
        Intent[] route = new Intent[1];
        await("the route", () -> (route[0] = nextStarted()) != null);
        assertEquals(developer_release.class.getName(), route[0].getComponent().getClassName());
        // The activity is built from the routed intent, so the test checks what the route actually
        // opens.
        developer_release a = Robolectric.buildActivity(developer_release.class, route[0]).setup().get();
        await("the form", () -> a.findViewById(R.id.rl_load).getVisibility() == View.GONE);
        assertEquals("[daily]", text(a, R.id.tv_script_name));
        assertEquals("测试用户", text(a, R.id.tv_username));
        // A new project starts with no game chosen.
        assertEquals("", text(a, R.id.tv_script_game));
        pickGame(a, "原神");
        title(a, "原神每日");
        charge(a, R.id.rb_vip, "6");
        assertEquals("vip", text(a, R.id.tv_script_fee));
        mode(a, R.id.rb_wza);
        assertEquals("无障碍模式", text(a, R.id.tv_script_mode));
        // The trailing newline and space are trimmed before sending: the server keeps exactly
        // INTRO.
        intro(a, INTRO + "\n ");
        submit(a, "脚本信息提交成功!");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_release_success).getVisibility());
        assertEquals("审核脚本需要提供云手机授权码给客服，没有云手机可以找客服免费领取云手机", text(a, R.id.tv_review_hint));

        // the project's files went up as <uid>/daily.zip with version 1, and the release waits for review
        Set<String> entries = new HashSet<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(served(url("daily"))))) {
            // Collects every entry name in the served zip.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entries.add(e.getName());
        }
        // Entries sit under the project name, so the zip holds the folder itself, not just its
        // contents.
        assertTrue(entries.toString(), entries.contains("daily/脚本/main.lua") && entries.contains("daily/开发者.txt"));
        // A first release is version 1, written to a text file next to the zip.
        assertEquals("1", servedText("/" + SPUtils.getUserID() + "/daily-版本号.txt"));
        assertEquals("3", state(url("daily")));
        JsonObject sc = script(url("daily"));
        assertEquals("原神每日", sc.get("name").getAsString());
        assertEquals(INTRO, sc.get("introduce").getAsString());
        // gameId 3 is what the picked game is stored as; obstacles 1 with rootModel 0 is the
        // accessibility mode chosen above, and fee 1 with "6" is the vip fee with its month price.
        assertEquals(3, sc.get("gameId").getAsInt());
        assertEquals(1, sc.get("fee").getAsInt());
        assertEquals(1, sc.get("obstacles").getAsInt());
        assertEquals(0, sc.get("rootModel").getAsInt());
        assertEquals("6", sc.get("monthCardPriceStr").getAsString());

        Button ok = a.findViewById(R.id.button_ok);
        // After success the submit button becomes a way back, and clicking it closes the form.
        assertEquals("返回开发者平台", ok.getText().toString());
        ok.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void subScreensRefuseBadInputAndOpenOnTheCurrentChoice() {
        project("subs");
        developer_release a = form();
        ReleaseGameActivity g = games(a);
        // The server lists four games before any search.
        assertEquals(4, ((ListView) g.findViewById(R.id.lv_game)).getAdapter().getCount());
        ((EditText) g.findViewById(R.id.et_game_search)).setText("原");
        g.findViewById(R.id.btn_game_search).performClick();
        // A single character matches by part of the name and leaves one game.
        await("search", () -> ((ListView) g.findViewById(R.id.lv_game)).getAdapter().getCount() == 1);
        assertEquals("原神", ((ListView) g.findViewById(R.id.lv_game)).getAdapter().getItem(0));
        ((EditText) g.findViewById(R.id.et_game_search)).setText("不存在");
        g.findViewById(R.id.btn_game_search).performClick();
        await("no game", () -> "没有找到游戏".equals(text(g, R.id.tv_game_hint)));

        developer_release_title t = titleScreen(a);
        ((EditText) t.findViewById(R.id.et_title)).setText("  ");
        t.findViewById(R.id.btn_title_ok).performClick();
        assertEquals("脚本标题不能为空", toast());
        assertFalse(t.isFinishing());
        title(a, "刷金币");
        // Reopening the title screen shows the current title.
        assertEquals("刷金币", text(titleScreen(a), R.id.et_title));

        ReleaseChargeActivity c = chargeScreen(a);
        // OK with no fee chosen is refused.
        c.findViewById(R.id.btn_charge_ok).performClick();
        assertEquals("请选择收费方式", toast());
        ((RadioGroup) c.findViewById(R.id.rg_charge)).check(R.id.rb_svip);
        ((EditText) c.findViewById(R.id.et_card_season)).setText("十元");
        c.findViewById(R.id.btn_charge_ok).performClick();
        // A price that is not a number is named in the toast, and the screen stays open.
        assertEquals("价格格式不对:十元", toast());
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.et_card_season)).setText("15.5");
        c.findViewById(R.id.btn_charge_ok).performClick();
        idle(50);
        assertEquals("svip", text(a, R.id.tv_script_fee));
        c = chargeScreen(a);
        // Reopening shows the saved choice and price, and the month field stays empty because only
        // the season price was typed.
        assertEquals(R.id.rb_svip, ((RadioGroup) c.findViewById(R.id.rg_charge)).getCheckedRadioButtonId());
        assertEquals("15.5", text(c, R.id.et_card_season));
        assertEquals("", text(c, R.id.et_card_month));

        // rb_root is the default mode of a new form.
        assertEquals(R.id.rb_root, ((RadioGroup) modeScreen(a).findViewById(R.id.rg_mode)).getCheckedRadioButtonId());
        mode(a, R.id.rb_sandbox);
        assertEquals("沙盒模式", text(a, R.id.tv_script_mode));
        assertEquals(R.id.rb_sandbox, ((RadioGroup) modeScreen(a).findViewById(R.id.rg_mode)).getCheckedRadioButtonId());
    }

    @Test
    public void savedDraftComesBackOnTheNextVisit() {
        project("draft");
        developer_release a = form();
        // The action bar's right title is the save-draft button, visible on a new form.
        TextView save = ((com.zhangkongapp.basecommonlib.widget.BaseActionBar) a.findViewById(com.joke.shahe.R.id.action_bar)).getRightTitle();
        assertEquals(View.VISIBLE, save.getVisibility());
        pickGame(a, "和平精英");
        title(a, "草稿标题");
        charge(a, R.id.rb_vip, "8");
        mode(a, R.id.rb_wza);
        intro(a, INTRO);
        save.performClick();
        assertEquals("保存脚本发布信息成功", toast());
        // Finishing this form and opening a new one for the same project reloads the draft.
        a.finish();

        developer_release b = form();
        assertEquals("和平精英", text(b, R.id.tv_script_game));
        assertEquals("草稿标题", text(b, R.id.tv_script_title));
        assertEquals(INTRO, text(b, R.id.et_script_info));
        assertEquals("vip", text(b, R.id.tv_script_fee));
        assertEquals("无障碍模式", text(b, R.id.tv_script_mode));
        // The month price comes back as 8.0 rather than the typed 8.
        assertEquals("8.0", text(chargeScreen(b), R.id.et_card_month));

        // another project has no draft
        project("draft2");
        developer_release c = form();
        // A second project opens with an empty title and mode: drafts are kept per project.
        assertEquals("", text(c, R.id.tv_script_title));
        assertEquals("", text(c, R.id.tv_script_mode));
    }

    @Test
    public void eachMissingFieldIsNamedAndAFailedUploadCanBeRetried() {
        project("checks");
        developer_release a = form();
        Button ok = a.findViewById(R.id.button_ok);
        // On an empty form the first refusal shown is the nickname message.
        submit(a, "请在我的-个人详情里面设置昵称!");
        // a game named without its id
        Message m = developer_release.msgHandler.obtainMessage();
        m.arg1 = 1;
        m.obj = "王者荣耀";
        developer_release.msgHandler.sendMessage(m);
        idle(50);
        intro(a, "0123456789 \n");
        ok.performClick();
        // Ten digits with trailing whitespace are still refused by the minimum-length check, which
        // answers with a toast rather than tv_hint.
        assertEquals("功能介绍字数不能少于10个", toast());
        intro(a, INTRO);
        submit(a, "脚本所属游戏未选择!");
        pickGame(a, "王者荣耀");
        submit(a, "脚本标题必须设置!");
        title(a, "检查");
        StringBuilder longIntro = new StringBuilder();
        for (int i = 0; i < 57; i++) longIntro.append('字');// 57 x 9 = 513 once URL-encoded
        intro(a, longIntro.toString());
        submit(a, "功能介绍不能超过512个字符!");
        // One character fewer, 56 x 9 = 504 encoded bytes, passes the 512 limit, and the next
        // missing field is reported.
        intro(a, longIntro.substring(1));
        submit(a, "收费状态未选择!");
        // Refusals leave the button enabled and send nothing, so the server state stays 0.
        assertTrue(ok.isEnabled());
        assertEquals("0", state(url("checks")));

        // the project is gone from the phone: the upload fails and the button is back
        charge(a, R.id.rb_cip, "");
        // The project is deleted after the form is filled, so packing the upload fails.
        dropProject("checks");
        ok.performClick();
        // The button is disabled while the upload runs and enabled again once tv_hint reports the
        // failure.
        assertFalse(ok.isEnabled());
        await("upload failure", 30000, () -> text(a, com.joke.shahe.R.id.tv_hint).startsWith("脚本上传失败\n工程不存在:"));
        assertTrue(ok.isEnabled());
        assertEquals("0", state(url("checks")));
        // With the project back, the same form submits without refilling.
        project("checks");
        submit(a, "脚本信息提交成功!");
    }

    @Test
    public void eachReleaseStateIsShown() {
        String url = release("states", false);
        // State 3 shows the not-yet-reviewed text and keeps the edit button.
        developer_release a = shown("你发布的脚本处于未审核状态\n你可以在QQ群:123456789\n联系管理员,提醒管理审核你的脚本!");
        Button edit = a.findViewById(R.id.button_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        review(url, "2");
        // State 2, under review, hides editing.
        a = shown("你发布的脚本当前正在审核中...\n审核人QQ:12345");
        assertEquals(View.GONE, a.findViewById(R.id.button_edit).getVisibility());
        review(url, "4");
        // State 4 shows the rejection reason that review() sent.
        a = shown("很抱歉,你的脚本未通过审核!\n截图不清楚");
        // a rejected release is edited, uploaded again and waits for review again
        a.findViewById(R.id.button_edit).performClick();
        assertEquals("states标题", text(a, R.id.tv_script_title));
        // Edit mode refills the form from the server and renames the submit button.
        assertEquals("提交修改信息", text(a, R.id.button_ok));
        submit(a, "脚本信息提交成功!");
        assertEquals("3", state(url));
        review(url, "5");
        // In state 5 (taken down) the edit button becomes a back button that closes the screen.
        a = shown("你的脚本已被下架!\n");
        edit = a.findViewById(R.id.button_edit);
        assertEquals("返回", edit.getText().toString());
        edit.performClick();
        assertTrue(a.isFinishing());
        review(url, "1");
        // State 1 is the online text.
        shown("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");

        // a hidden release is shown as such and edits with "hidden" ticked
        release("hidden", true);
        assertEquals("6", state(url("hidden")));
        a = shown("已发布过隐藏脚本!");
        CheckBox hide = a.findViewById(R.id.checkBox2);
        // The hide box is hidden while the state is shown, then appears in edit mode ticked from
        // the server copy.
        assertEquals(View.GONE, hide.getVisibility());
        a.findViewById(R.id.button_edit).performClick();
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertTrue(hide.isChecked());
        assertEquals("提交修改信息", text(a, R.id.button_ok));
    }

    @Test
    public void accountWithoutPhoneCannotRelease() {
        // Replaces the account that @Before logged in.
        login("nophone");
        project("nophone");
        // form() is not used because rl_load stays visible here: the overlay carries the refusal,
        // and the edit button offers to bind a phone.
        developer_release a = Robolectric.buildActivity(developer_release.class).setup().get();
        Button edit = a.findViewById(R.id.button_edit);
        await("bind phone", () -> edit.getVisibility() == View.VISIBLE);
        assertEquals("绑定手机", edit.getText().toString());
        assertEquals("你的帐号还没有绑定手机号\n无法进行脚本发布!", text(a, R.id.tv_load));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_load).getVisibility());
    }

    @Test
    public void editingAnOnlineReleaseSendsOnlyWhatChanged() throws Exception {
        String url = release("online", false);
        review(url, "1");
        developer_release a = shown("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");
        // Waits for the mode text to show the server copy before pressing edit.
        await("the server copy the edit is compared with", () -> "ROOT模式".equals(text(a, R.id.tv_script_mode)));
        a.findViewById(R.id.button_edit).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_load).getVisibility());
        // The game of an online release cannot be changed.
        assertFalse(a.findViewById(R.id.ll_script_game).isEnabled());
        assertEquals("王者荣耀", text(a, R.id.tv_script_game));
        assertEquals("online标题", text(a, R.id.tv_script_title));
        assertEquals(INTRO, text(a, R.id.et_script_info));
        assertEquals("cip", text(a, R.id.tv_script_fee));
        assertEquals("ROOT模式", text(a, R.id.tv_script_mode));
        assertEquals("提交修改信息", text(a, R.id.button_ok));
        new File(Ones.sdFilePath + "/工程文件/online/脚本/main.lua").delete();// not uploaded again
        title(a, "online新标题");
        mode(a, R.id.rb_sandbox);
        charge(a, R.id.rb_svip, "12");
        submit(a, "脚本信息提交成功!");
        // An edit gets a different review hint from a first release.
        assertEquals("脚本审核预计需要2-3个工作日，可以联系客服加速审核", text(a, R.id.tv_review_hint));
        JsonObject sc = script(url);
        assertEquals("online新标题", sc.get("name").getAsString());
        // sandbox 1, fee 2 and month card 12 are what the sandbox mode and svip choice were stored
        // as.
        assertEquals(1, sc.get("sandbox").getAsInt());
        assertEquals("12", sc.get("monthCardPriceStr").getAsString());
        assertEquals(2, sc.get("fee").getAsInt());
        // The edit sends the release back to waiting for review.
        assertEquals("3", state(url));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(served(url)))) {
            boolean lua = false;
            // main.lua is still in the served zip though it was deleted locally, so the zip is the
            // first release's.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) lua |= e.getName().equals("online/脚本/main.lua");
            assertTrue(lua);
        }

        // an edit that leaves the fee type alone keeps it (svip, not cip)
        review(url, "1");
        developer_release c = shown("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");
        await("the server copy", () -> "沙盒模式".equals(text(c, R.id.tv_script_mode)));
        c.findViewById(R.id.button_edit).performClick();
        title(c, "online再改标题");
        submit(c, "脚本信息提交成功!");
        // The fee stays 2 even though the fee screen was never opened.
        assertEquals(2, script(url).get("fee").getAsInt());

        // a refused update in the chain (the login expired) reports the failure and offers a new release
        review(url, "1");
        developer_release b = shown("恭喜你!\n你的脚本已经成功上架到脚本市场\n可以在脚本市场看到你的脚本啦!");
        await("the server copy", () -> "沙盒模式".equals(text(b, R.id.tv_script_mode)));
        b.findViewById(R.id.button_edit).performClick();
        mode(b, R.id.rb_wza);
        // An empty token makes the update request fail.
        SPUtils.put("token", "");
        submit(b, "脚本信息提交失败");
        Button ok = b.findViewById(R.id.button_ok);
        assertEquals("重新发布", ok.getText().toString());
        assertTrue(ok.isEnabled());
        // The server keeps sandbox 1 from the previous edit, so the accessibility-mode change did
        // not land.
        assertEquals(1, script(url).get("sandbox").getAsInt());
    }

    @Test
    public void updateUploadsTheNextVersion() throws Exception {
        String url = release("upd", false);
        review(url, "1");
        // The update screen opens on the project that release() set.
        developer_update u = Robolectric.buildActivity(developer_update.class).setup().get();
        assertEquals("[upd]", text(u, R.id.txt_name));
        Button ok = u.findViewById(R.id.button_ok);
        await("update form", () -> ok.getVisibility() == View.VISIBLE);
        // Before the update: market version 1, no-auto-update version 0.
        assertEquals("脚本市场中脚本版本:1\n不自动更新版本:0", text(u, R.id.show_role_text));
        assertEquals("脚本更新", ok.getText().toString());
        CheckBox auto = u.findViewById(R.id.checkBox2);
        // Ticking then clicking toggles the box back off, so its click handler runs with the box
        // ending unchecked.
        auto.setChecked(true);
        auto.performClick();// off, and kept in the project's 更新配置.txt
        ((EditText) u.findViewById(R.id.et_update)).setText("修复闪退");
        ok.performClick();
        await("update done", 30000, () -> text(u, R.id.show_role_text).startsWith("脚本更新成功!"));
        // The version goes from 1 to 2, and with auto-update off the no-auto-update version
        // follows it to 2.
        assertEquals("脚本更新成功!\n脚本市场中脚本版本:2\n不自动更新版本:2", text(u, R.id.show_role_text));
        assertEquals("脚本更新信息提交成功!", text(u, R.id.tip));
        assertFalse(auto.isChecked());
        // Text files beside the zip hold the version, the max version and the update notes.
        assertEquals("2", servedText("/" + SPUtils.getUserID() + "/upd-版本号.txt"));
        assertEquals("2", servedText("/" + SPUtils.getUserID() + "/upd-最大版本号.txt"));
        assertEquals("修复闪退", servedText("/" + SPUtils.getUserID() + "/upd-更新内容.txt"));
        assertEquals("返回开发者平台", ok.getText().toString());
        ok.performClick();
        assertTrue(u.isFinishing());
    }

    @Test
    public void updateNeedsAnOnlineOrHiddenReleaseAndReportsAFailedUpload() {
        String url = release("upd2", false);
        developer_update u = Robolectric.buildActivity(developer_update.class).setup().get();
        Button ok = u.findViewById(R.id.button_ok);
        await("not online", () -> ok.getVisibility() == View.VISIBLE);
        // A release still waiting for review cannot be updated: the edit area is hidden and the
        // button leads to the release form.
        assertEquals("你的脚本还未成功发布\n当前发布状态(发布的脚本还未审核!)", text(u, R.id.show_role_text));
        assertEquals(View.GONE, u.findViewById(R.id.rl_edit).getVisibility());
        assertEquals("转到脚本发布", ok.getText().toString());
        ok.performClick();
        // The click starts the release form and closes the update screen.
        assertEquals(developer_release.class.getName(), started());
        assertTrue(u.isFinishing());

        review(url, "1");
        // Online, but the project is gone from the phone, so the update's upload fails.
        dropProject("upd2");
        developer_update v = Robolectric.buildActivity(developer_update.class).setup().get();
        Button ok2 = v.findViewById(R.id.button_ok);
        await("update form", () -> ok2.getVisibility() == View.VISIBLE);
        ok2.performClick();
        await("update failure", 30000, () -> text(v, R.id.show_role_text).startsWith("脚本更新失败!"));
        assertTrue(text(v, R.id.show_role_text), text(v, R.id.show_role_text)
                .startsWith("脚本更新失败!\n脚本市场中脚本版本2:1\n不自动更新版本:0\n工程不存在:"));
        // After the failure the button offers a retry and is enabled again.
        assertEquals("再次尝试更新", ok2.getText().toString());
        assertTrue(ok2.isEnabled());

        release("hid2", true);
        developer_update w = Robolectric.buildActivity(developer_update.class).setup().get();
        await("hidden", () -> ((Button) w.findViewById(R.id.button_ok)).getVisibility() == View.VISIBLE);
        // A hidden release can be updated too, under its own heading.
        assertEquals("发布隐藏脚本\n脚本市场中脚本版本:1\n不自动更新版本:0", text(w, R.id.show_role_text));
        assertEquals("脚本更新", text(w, R.id.button_ok));
    }
}
