/*
 * Robolectric tests of settings, feedback, contacts and push messages, with the rules they rest
 * on. They reuse CardJobsTest's static helpers for booting, login and tabs. Before each test the
 * temp folder path is rebuilt for the current application, and the downloads and cache clearing
 * use it. After each test push is resumed and its alias and tags are cleared through
 * JPushInterface. Restarts are simulated by calling startMain again in the same test, and push
 * messages are delivered straight through JPushInterface.deliverMessage.
 */
package com.welmero.ualbum.thrid;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.album.more.FeedbackActivity_;
import com.welmero.ualbum.thrid.ui.album.more.SettingsActivity_;
import com.welmero.ualbum.thrid.ui.album.more.ThemeSettingsActivity_;
import com.welmero.ualbum.thrid.ui.album.more.contacts.ContactsActivity_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EnterpriseMoreFragment;
import com.welmero.ualbum.thrid.ui.common.PushMessagesActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.view.dialog.GraphicTextDialog;
import com.welmero.ualbum.thrid.view.dialog.NormalPushTextDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.welmero.ualbum.thrid.CardJobsTest.MORE_TAB;
import static com.welmero.ualbum.thrid.CardJobsTest.loggedInEmployee;
import static com.welmero.ualbum.thrid.CardJobsTest.login;
import static com.welmero.ualbum.thrid.CardJobsTest.startMain;
import static com.welmero.ualbum.thrid.CardJobsTest.startWithCompany;
import static com.welmero.ualbum.thrid.CardJobsTest.started;
import static com.welmero.ualbum.thrid.CardJobsTest.tab;
import static com.welmero.ualbum.thrid.CardJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-25 (settings, feedback, contacts, push) and the rules they rest on. */
public class CardMoreJobsTest extends AppTest {

    /** Constants.TEMP_DIR is worked out once per class loading, but each test's application has its own folder. */
    @Before
    public void tempFolderOfThisApplication() {
        // The download and cache-clear checks both read this folder.
        Constants.TEMP_DIR = FileUtils.getDir() + File.separator + Constants.FileInfo.TEMP + File.separator;
    }

    @After
    public void dropPushState() {
        // Resumes push in case a test stopped it, then sets an empty tag set and a null alias so
        // the company tag cannot carry over.
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, new java.util.HashSet<String>(), null);
    }

    // ---- helpers ----

    static <T extends android.app.Activity> T open(View entry, Class<T> type) {
        // Clicks the entry, then builds the activity from the intent the click started, so that
        // intent's extras are used.
        entry.performClick();
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    static MaterialDialog latestDialog() {
        // Throws ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of that class still showing, or null. */
    static Dialog showing(Class<? extends Dialog> type) {
        // Keeps overwriting with each match, so the latest matching dialog that still shows wins.
        // The result is null when none shows.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    static void ok(MaterialDialog dialog) {
        // Clicks the positive button to confirm the dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Adds company 100001 and logs in e101. The 600 ms let the login screen finish.
     */
    static MainActivity_ loggedInMain() {
        MainActivity_ main = startWithCompany("100001");
        login(main, "13800000001", "123456");
        waitUntil("the login", () -> "e101".equals(loggedInEmployee()));
        run(600);
        return main;
    }

    static void push(String title, String message, String extras) {
        // Fails the test at once if the message could not be delivered.
        assertTrue(JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), title, message, extras));
    }

    // ---- jobs ----

    @Test
    public void settingsFindsAndDownloadsTheUpdateTogglesPushClearsTheCacheAndLogsOut() {
        MainActivity_ main = loggedInMain();
        View more = tab(main, MORE_TAB, EnterpriseMoreFragment.class);
        // The settings screen is reached from the More tab's setting row.
        SettingsActivity_ settings = open(more.findViewById(R.id.rl_setting_setting), SettingsActivity_.class);

        settings.findViewById(R.id.ll_setting_version).performClick();
        String offer = settings.getString(R.string.setting_update_content);
        // Polls until the latest dialog is a MaterialDialog whose content equals
        // setting_update_content, the update offer.
        waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && latestDialog().getContentView() != null && offer.contentEquals(latestDialog().getContentView().getText()));
        ok(latestDialog());
        waitUntil("the download", () -> ShadowToast.showedToast("下载成功"));
        // Exactly one file ending in "-2.0.0.apk" must be in the temp folder after the download.
        File[] temp = new File(Constants.TEMP_DIR).listFiles((dir, name) -> name.endsWith("-2.0.0.apk"));
        assertEquals(1, temp.length);

        // The message switch stops push on the first click and resumes it on the second.
        settings.findViewById(R.id.tb_setting_message).performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        settings.findViewById(R.id.tb_setting_message).performClick();
        assertFalse(JPushInterface.isPushStopped(settings));

        settings.findViewById(R.id.ll_settings_clear_cache).performClick();
        ok(latestDialog());
        waitUntil("the cache cleared", () -> ShadowToast.showedToast(settings.getString(R.string.setting_clear_success)));
        // Clearing the cache deletes the downloaded apk, and the shown size drops to "0B".
        assertFalse(new File(Constants.TEMP_DIR, temp[0].getName()).exists());
        assertEquals("0B", ((TextView) settings.findViewById(R.id.ftv_settings_cache_value)).getText().toString());

        settings.findViewById(R.id.ftv_logout).performClick();
        ok(latestDialog());
        // Confirming logout clears the login, and the More tab switches back to the login area.
        assertNull(loggedInEmployee());
        assertEquals(View.GONE, more.findViewById(R.id.ll_enterprise_employee).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_enterprise_login).getVisibility());
    }

    @Test
    public void feedbackIsSentToTheServer() {
        MainActivity_ main = startWithCompany("100001");
        FeedbackActivity_ feedback = open(tab(main, MORE_TAB, EnterpriseMoreFragment.class)
                .findViewById(R.id.rl_setting_feedback), FeedbackActivity_.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加视频");
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13700000000");
        // Sends the feedback through the commit menu item. Success shows common_opera_success and
        // closes the screen.
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        waitUntil("the server's answer", () -> feedback.getString(R.string.common_opera_success).equals(toast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactsRecoversTeamsAndPeopleAndAddsATeam() throws Exception {
        loggedInMain();
        // A second startMain after the login stands for a restart, and the contacts entry must
        // still be visible.
        MainActivity_ again = startMain();
        View entry = tab(again, MORE_TAB, EnterpriseMoreFragment.class).findViewById(R.id.rl_contacts);
        assertEquals(View.VISIBLE, entry.getVisibility());
        ContactsActivity_ contacts = open(entry, ContactsActivity_.class);
        // Recovery loads the employee's teams and people from the server.
        shadowOf(contacts).clickMenuItem(R.id.menu_contacts_recover);
        waitUntil("the recovery", () -> contacts.getString(R.string.contacts_recover_success).equals(toast()));
        RecyclerView teams = contacts.findViewById(R.id.rlv_contact_team);
        RecyclerView people = contacts.findViewById(R.id.rlv_contact_people);
        run(100);
        // The team list has 4 rows but the cache holds 3 teams for e101, so one row is not a
        // stored team.
        assertEquals(4, teams.getAdapter().getItemCount());
        assertEquals(4, people.getAdapter().getItemCount());
        assertEquals("Bob Smith", ((EfficientRecyclerAdapter<PeopleModel>) people.getAdapter()).get(1).getNickname());
        assertEquals(3, CacheManager_.getInstance_(contacts).loadTeamModelListByEmployeeId("e101").size());

        // The row at position 3, the last, opens the name input. Confirming adds a fifth row and
        // stores the team.
        teams.findViewHolderForAdapterPosition(3).itemView.performClick();
        MaterialDialog add = latestDialog();
        add.getInputEditText().setText("展会客户");
        ok(add);
        assertEquals(5, teams.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (TeamModel team : CacheManager_.getInstance_(contacts).loadTeamModelListByEmployeeId("e101")) {
            names.add(team.getGroup_name());
        }
        assertTrue(names.toString(), names.contains("展会客户"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactsWhoseShortNamesBeginOthersSortBeforeThem() throws Exception {
        MainActivity_ main = loggedInMain();
        // Three contacts with the short names liu, li and lin. Each uses an "x-" + name uuid so
        // none replaces another.
        for (String name : new String[]{"liu", "li", "lin"}) {
            PeopleModel person = new PeopleModel();
            person.setUuid("x-" + name);
            person.setEmployee_id("e101");
            person.setShort_name(name);
            person.setNickname(name);
            CacheManager_.getInstance_(main).insertOrReplacePeopleModel(person);
        }
        ContactsActivity_ contacts = open(tab(main, MORE_TAB, EnterpriseMoreFragment.class).findViewById(R.id.rl_contacts), ContactsActivity_.class);
        EfficientRecyclerAdapter<PeopleModel> people = (EfficientRecyclerAdapter<PeopleModel>)
                ((RecyclerView) contacts.findViewById(R.id.rlv_contact_people)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getItemCount(); i++) {
            names.add(people.get(i).getNickname());
        }
        // A short name that begins another sorts first: li, then lin, then liu.
        assertEquals(java.util.Arrays.asList("li", "lin", "liu"), names);
    }

    @Test
    public void aContactWithoutShortNameLeavesTheOthersTheirLetters() throws Exception {
        MainActivity_ main = loggedInMain();
        PeopleModel blank = new PeopleModel(), liu = new PeopleModel();
        blank.setUuid("x1");
        blank.setEmployee_id("e101");
        // One contact has an empty short name. The other contact's letter "L" must still be drawn.
        blank.setShort_name("");
        liu.setUuid("x2");
        liu.setEmployee_id("e101");
        liu.setShort_name("L");
        CacheManager_.getInstance_(main).insertOrReplacePeopleModelList(java.util.Arrays.asList(blank, liu));
        ContactsActivity_ contacts = open(tab(main, MORE_TAB, EnterpriseMoreFragment.class).findViewById(R.id.rl_contacts), ContactsActivity_.class);
        run(100);
        assertTrue(visibleTexts(contacts.findViewById(R.id.rlv_contact_people)).contains("L"));
    }

    @Test
    public void pushMessagesAreShownAndListedAndTaggedWithTheCompany() {
        startWithCompany("100001");
        // The restart after adding the company is when the company id is set as a push tag, so the
        // test waits for tag c1.
        MainActivity_ main = startMain();
        waitUntil("the company tag", () -> JPushInterface.getTags().contains("c1"));

        // A graphicText message with articleid m103 opens a GraphicTextDialog showing that
        // article's text.
        push("春季新品", "", "{\"notifyType\":\"graphicText\",\"articleid\":\"m103\"}");
        waitUntil("the graphic text", () -> showing(GraphicTextDialog.class) != null);
        assertTrue(visibleTexts(showing(GraphicTextDialog.class).getWindow().getDecorView()).contains("春季新品图文介绍"));

        PushMessagesActivity_ list = Robolectric.buildActivity(PushMessagesActivity_.class,
                PushMessagesActivity_.intent(main).get()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Waits for all 3 stored messages before reading the visible texts.
        waitUntil("the messages", () -> rows.getAdapter().getItemCount() == 3);
        run(100);
        assertTrue(visibleTexts(rows).toString(), visibleTexts(rows).contains("五一优惠活动"));
    }

    // ---- rules ----

    @Test
    public void feedbackNeedsContentEmailAndPhone() {
        MainActivity_ main = startWithCompany("100001");
        FeedbackActivity_ feedback = open(tab(main, MORE_TAB, EnterpriseMoreFragment.class)
                .findViewById(R.id.rl_setting_feedback), FeedbackActivity_.class);
        // Each commit checks one field in turn, content, then email, then phone, and the toast
        // names the first one missing.
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        assertEquals(feedback.getString(R.string.setting_feedback_input_content), toast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加视频");
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        assertEquals(feedback.getString(R.string.setting_feedback_email), toast());
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("me@example.com");
        shadowOf(feedback).clickMenuItem(R.id.action_commit);
        assertEquals(feedback.getString(R.string.setting_feedback_phone), toast());
        run(500);
        // With the phone still missing, nothing is sent and the screen stays open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void languageAndThemeChosenInSettingsApplyAfterTheRestart() {
        MainActivity_ main = startWithCompany("100001");
        assertFalse(CommonUtils.isEn(main));
        SettingsActivity_ settings = open(tab(main, MORE_TAB, EnterpriseMoreFragment.class)
                .findViewById(R.id.rl_setting_setting), SettingsActivity_.class);
        settings.findViewById(R.id.ll_setting_lang).performClick();
        MaterialDialog languages = latestDialog();
        // Choosing index 2 and confirming restarts the app through SplashActivity_. started(...)
        // checks that the restart happened.
        languages.setSelectedIndex(2);
        ok(languages);
        started(SplashActivity_.class);
        MainActivity_ english = startMain();
        assertTrue(CommonUtils.isEn(english));

        settings = open(tab(english, MORE_TAB, EnterpriseMoreFragment.class)
                .findViewById(R.id.rl_setting_setting), SettingsActivity_.class);
        // After the restart the language row shows "English".
        assertEquals("English", ((TextView) settings.findViewById(R.id.ftv_setting_lang_value)).getText().toString());
        ThemeSettingsActivity_ themes = open(settings.findViewById(R.id.ll_setting_theme), ThemeSettingsActivity_.class);
        ((RecyclerView) themes.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the theme at position 1 also restarts through the splash.
        started(SplashActivity_.class);
        MainActivity_ black = startMain();
        // The main theme colour now resolves to main_theme_color_black, and the setting shows the
        // black label.
        assertEquals(black.getResources().getColor(R.color.main_theme_color_black),
                ThemeManager_.getInstance_(black).getThemeTextColor(R.color.main_theme_color));
        settings = open(tab(black, MORE_TAB, EnterpriseMoreFragment.class)
                .findViewById(R.id.rl_setting_setting), SettingsActivity_.class);
        assertEquals(settings.getString(R.string.setting_theme_black),
                ((TextView) settings.findViewById(R.id.ftv_setting_theme_value)).getText().toString());
    }

    @Test
    public void pushMessagesGoByTypeAndWaitForMainWhenItIsAway() {
        MainActivity_ main = startWithCompany("100001");
        // A "text" message shows its body in a NormalPushTextDialog.
        push("通知", "今晚维护", "{\"notifyType\":\"text\"}");
        waitUntil("the text", () -> showing(NormalPushTextDialog.class) != null);
        assertTrue(visibleTexts(showing(NormalPushTextDialog.class).getWindow().getDecorView()).contains("今晚维护"));

        // A "url" message opens WebActivity_ with the extra's url.
        push("活动", "", "{\"notifyType\":\"url\",\"url\":\"http://example.com/a\"}");
        run(200);
        assertEquals("http://example.com/a", started(WebActivity_.class).getStringExtra("url"));

        // With MainActivity marked as not in front, a new text message is not shown. The dialog
        // still has the earlier body.
        MainActivity.isForeground = false;
        push("稍后", "回到首页再看", "{\"notifyType\":\"text\"}");
        run(200);
        assertTrue(visibleTexts(showing(NormalPushTextDialog.class).getWindow().getDecorView()).contains("今晚维护"));
        startMain();
        // Starting main again shows the message that was held back.
        waitUntil("the kept message", () -> visibleTexts(showing(NormalPushTextDialog.class).getWindow().getDecorView()).contains("回到首页再看"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactsAreSortedByLetterAndTheLetterBarShowsTheLetter() {
        loggedInMain();
        MainActivity_ again = startMain();
        View entry = tab(again, MORE_TAB, EnterpriseMoreFragment.class).findViewById(R.id.rl_contacts);
        ContactsActivity_ contacts = open(entry, ContactsActivity_.class);
        shadowOf(contacts).clickMenuItem(R.id.menu_contacts_recover);
        waitUntil("the recovery", () -> contacts.getString(R.string.contacts_recover_success).equals(toast()));

        // The list is opened again after recovery so that it is built from the stored, sorted
        // people.
        ContactsActivity_ sorted = open(entry, ContactsActivity_.class);
        EfficientRecyclerAdapter<PeopleModel> people = (EfficientRecyclerAdapter<PeopleModel>)
                ((RecyclerView) sorted.findViewById(R.id.rlv_contact_people)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.getItemCount(); i++) {
            names.add(people.get(i).getNickname());
        }
        // Latin names come before Chinese ones in the expected order.
        assertEquals(java.util.Arrays.asList("Alice Brown", "Bob Smith", "陈晨", "刘洋"), names);

        View bar = sorted.findViewById(R.id.llv_alpha);
        // Touches 12.5/27 of the way down the bar's inner height. With height 270 and no padding,
        // y = 125, where "L" is expected.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * 12.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // The letter appears as a view added to the window manager, so the test searches its views
        // for a visible TextView reading "L".
        ShadowWindowManagerImpl windows = Shadow.extract(sorted.getSystemService(Context.WINDOW_SERVICE));
        boolean shown = false;
        for (View view : windows.getViews()) {
            shown |= view instanceof TextView && view.getVisibility() == View.VISIBLE && "L".contentEquals(((TextView) view).getText());
        }
        assertTrue(shown);
    }
}
