/*
 * Robolectric tests cover the account screens reached from MainActivity entries: settings,
 * personal info, password change, exam news, monthly activities and messages. They also cover the
 * chat customizations the app registers with NimUIKit. entry() taps a named MainActivity entry and
 * opens the screen it starts. tap() and tapRow() click a view or a list row, idle the main looper
 * so posted work runs, and return the next started Intent, or null if nothing was started. rows()
 * returns -1 while a list has no adapter, so a poll can tell "not loaded yet" from "empty".
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.LFapp.im.session.ServiceAttachment;
import com.example.LFapp.signin.SignInStandIn;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.activity.all_methodLibrary.ActiveWebActivity;
import com.example.LFapp.view.activity.all_methodLibrary.GongKaoActivity;
import com.example.LFapp.view.activity.all_mine.PersonalInfoActivity;
import com.example.LFapp.view.activity.all_mine.ZixunWebActivity;
import com.example.LFapp.view.activity.all_mine.setPassword.SetPasswordTwoActivity;
import com.example.LFapp.view.fragment.GongkaoInfomationFragment;
import com.netease.nim.mf.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MineNewsChatTest extends TestSupport {

    // taps the MainActivity entry and opens the screen it starts
    private static Activity entry(String name) throws Exception {
        // The inner entry call produces the Intent from main(), and open builds the activity from
        // it.
        return open(entry(main(), name));
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent tapRow(Activity activity, int list, int row) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for a row
        // that has not been laid out.
        recyclerView.scrollToPosition(row);
        idle();
        recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int rows(Activity activity, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void settingsShowsAndClearsTheCacheOpensItsScreensAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache directory should show as 2048 / 1024 = 2.00KB.
        File cached = new File(app.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setting = entry("设置");
        assertEquals("设置", text(setting, R.id.my_title));
        assertEquals("2.00KB", text(setting, R.id.cacheTotal));

        tap(setting, R.id.line_setting_space_clear);
        // Confirming the dialog clears the cache, so the total drops to "0B" and the file is
        // deleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0B", text(setting, R.id.cacheTotal));
        assertFalse(cached.exists());

        assertEquals(PersonalInfoActivity.class.getName(), tap(setting, R.id.line_setting_personal_info).getComponent().getClassName());
        // The password screen receives the signed-in user's account as set_username.
        assertEquals(UserConstant.USER_PHONE, tap(setting, R.id.line_setting_edit_password).getStringExtra("set_username"));

        // An account is set first, so logout can be seen clearing it.
        NimUIKit.setAccount(UserConstant.USER_PHONE);
        Intent main = tap(setting, R.id.btn_logout);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Logout restarts MainActivity with CLEAR_TASK and NEW_TASK, so no earlier screen stays
        // behind it, and stores "00" under automaticLogin.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertEquals("00", app.getSharedPreferences("usernameInfo", Context.MODE_PRIVATE).getString("automaticLogin", null));
        assertNull(NimUIKit.getAccount());
    }

    @Test
    public void personalInfoShowsTheAccountAndSavesTheExamTypeAndProvince() throws Exception {
        Intent intent = tap(entry("设置"), R.id.line_setting_personal_info);
        Activity info = open(intent);
        waitFor(() -> text(info, R.id.tv_phone).equals("账号：13800138000"));
        assertEquals("报考类型：国考", text(info, R.id.line_personal_exam));
        assertEquals("考生所在地：北京", text(info, R.id.line_personal_province));

        tap(info, R.id.line_personal_exam);
        // Picking exam-list row 1 and province row 10 saves both choices. The saved values must
        // come back when the same Intent is opened again.
        tapRow(info, R.id.rv_exam, 1);
        tap(info, R.id.line_personal_province);
        tapRow(info, R.id.rv_province, 10);
        assertEquals("考生所在地：浙江", text(info, R.id.line_personal_province));

        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = open(intent);
        waitFor(() -> text(again, R.id.line_personal_exam).equals("报考类型：省考")
                && text(again, R.id.line_personal_province).equals("考生所在地：浙江"));
    }

    @Test
    public void changePasswordGivesTheNewPasswordToTheSignInService() throws Exception {
        Activity password = open(tap(entry("设置"), R.id.line_setting_edit_password));
        ((EditText) password.findViewById(R.id.et_password)).setText("new-pass-1");
        ((EditText) password.findViewById(R.id.et_password_again)).setText("new-pass-1");
        // Matching passwords are handed to SignInStandIn, and the screen finishes.
        tap(password, R.id.btn_submit);
        assertEquals("new-pass-1", SignInStandIn.getPassword(UserConstant.USER_PHONE));
        assertTrue(password.isFinishing());
    }

    @Test
    public void aMismatchedOrEmptyPasswordIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordTwoActivity.class);
        Activity password = open(intent.putExtra("set_username", "13900000001"));
        ((EditText) password.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) password.findViewById(R.id.et_password_again)).setText("abc124");
        // A mismatch is reported first. Clearing the second field then gives the empty-password
        // toast. Neither attempt stores a password, and the screen stays open.
        tap(password, R.id.btn_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.et_password_again)).setText("");
        tap(password, R.id.btn_submit);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(SignInStandIn.getPassword("13900000001"));
        assertFalse(password.isFinishing());
    }

    @Test
    public void examNewsPagesAModulesArticlesAndOpensOneWithItsShareMenu() throws Exception {
        Activity news = entry("公考资讯");
        assertEquals("公考资讯", text(news, R.id.my_title));
        // The first page holds 5 articles and "more" adds 2. A third request adds none and shows a
        // toast, and the count stays at 7.
        waitFor(() -> rows(news, R.id.rv_gongkao) == 5);
        tap(news, R.id.btn_more);
        waitFor(() -> rows(news, R.id.rv_gongkao) == 7);
        tap(news, R.id.btn_more);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(news, R.id.rv_gongkao));

        Intent intent = tapRow(news, R.id.rv_gongkao, 0);
        assertEquals(ZixunWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity article = open(intent);
        WebView web = article.findViewById(R.id.wv_examintion_consulta);
        // The article page URL is built from the article's id and the user's account.
        assertEquals("http://127.0.0.1:8030/articleview/107/13800138000/", shadowOf(web).getLastLoadedUrl());

        tap(article, R.id.img_right);
        // The share button shows a popup, and choosing a share target closes it.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_weixin_friend).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void recreatedExamNewsKeepsOneNewsList() throws Exception {
        // Recreating the activity must not leave a second GongkaoInfomationFragment next to the
        // restored one.
        GongKaoActivity news = Robolectric.buildActivity(GongKaoActivity.class, entry(main(), "公考资讯")).setup().recreate().get();
        assertEquals(1, news.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GongkaoInfomationFragment).count());
    }

    @Test
    public void monthlyActivitiesListTheServersActivitiesAndOpenOnesPage() throws Exception {
        Activity month = entry("本月活动");
        assertEquals("本月活动", text(month, R.id.my_title));
        waitFor(() -> rows(month, R.id.rv_active) == 3);
        View row = ((RecyclerView) month.findViewById(R.id.rv_active)).findViewHolderForAdapterPosition(0).itemView;
        // Each row shows how many people have joined, as a count followed by a fixed suffix.
        assertEquals("128人已加入", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

        Intent intent = tapRow(month, R.id.rv_active, 0);
        assertEquals(ActiveWebActivity.class.getName(), intent.getComponent().getClassName());
        WebView web = open(intent).findViewById(R.id.wv_examintion_consulta);
        assertEquals("http://127.0.0.1:8030/activeview/1/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myMessagesOpensAndTheAppRegisteredItsAttachmentParser() throws Exception {
        assertEquals("我的消息", text(entry("我的消息"), R.id.my_title));
        // A custom message whose JSON has type 1 must parse into a ServiceAttachment, which only
        // works once the app has registered its parser.
        IMMessage card = new IMMessage(MsgTypeEnum.custom, MsgDirectionEnum.In, "", "{\"type\":1,\"data\":{}}");
        assertTrue(card.getAttachment() instanceof ServiceAttachment);
    }

    @Test
    public void theLocalAntiSpamCheckReplacesOrDropsAMessage() {
        IMMessage rude = new IMMessage(MsgTypeEnum.text, MsgDirectionEnum.Out, "你这个笨蛋", null);
        // The check rewrites the message in place, masking the matched word with "**", and still
        // allows it to be sent. A message containing a banned phrase is refused outright.
        assertTrue(NimUIKit.getCommonP2PSessionCustomization().isAllowSendMessage(rude));
        assertEquals("你这个**", rude.getContent());
        IMMessage banned = new IMMessage(MsgTypeEnum.text, MsgDirectionEnum.Out, "笨蛋可以代考", null);
        assertFalse(NimUIKit.getCommonP2PSessionCustomization().isAllowSendMessage(banned));
    }
}
