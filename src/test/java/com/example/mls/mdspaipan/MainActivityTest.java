/*
 * Robolectric tests drive MainActivity's input screen through its views, then check fields,
 * toasts, dialogs, started intents and the static state in AppConfig, LoginUtils, MemberUtils and
 * SettingFlags. setUp resets StubServer, points RequestBuilder.baseUrl at it and launches the
 * activity. tearDown restores the URL and clears the login and member statics, because they
 * outlive each test. The helpers pick, select and run make one click or selection and then drain
 * the main looper, so listeners and posted work finish before any assertion. waitFor polls for
 * work done on other threads, and the other test classes reuse it.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.AppConfig;
import com.example.mls.mdspaipan.pp.BzShowForm;
import com.example.mls.mdspaipan.qm.QmActivity;
import com.example.mls.mdspaipan.wnl.WnlSingleForm;
import paipan.app.core.main.calendar.DateTimeInfo;
import paipan.app.core.main.calendar.LocationData;
import app.fortune.RequestBuilder;
import com.example.mls.mdspaipan.zw.ZwView;
import paipan.app.core.main.util.LoginUtils;
import paipan.app.core.main.util.MemberUtils;
import paipan.app.core.main.util.SettingFlags;
import paipan.app.core.main.util.StoragePaths;
import shared.ui.message.MessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity under test. Tests that need a fresh launch reassign it from start(), so later
     * run() and pickDate calls act on the new instance.
     */
    MainActivity a;
    /**
     * Read when JUnit builds the test instance, before setUp replaces the base URL, so tearDown
     * can put the original back.
     */
    String url = RequestBuilder.baseUrl;

    @Before
    public void setUp() {
        // Gives the shadow environment an external storage directory, which the storage-move and
        // download tests write under.
        ShadowEnvironment.addExternalDir("sdcard");
        StubServer.reset();
        // The port that StubServer.start reports builds the base URL, so every request the
        // activity makes in these tests goes to the local StubServer.
        RequestBuilder.baseUrl = "http://localhost:" + StubServer.start(0).port();
        a = start();
    }

    @After
    public void tearDown() {
        RequestBuilder.baseUrl = url;
        // The chained assignment sets all four login fields to the empty string, not null.
        LoginUtils.mobile = LoginUtils.password = LoginUtils.session = LoginUtils.loginFlag = "";
        LoginUtils.newVersionFlag = LoginUtils.newNoteFlag = false;
        MemberUtils.memberState = 0;
    }

    static MainActivity start() {
        // setup() carries the activity through create, start and resume. idle() then runs whatever
        // the launch posted to the main thread.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    public static void idle() {
        // Runs every task queued on the main looper up to now, including callbacks that background
        // work posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // opens a picker by its text and taps the row
    public static void pick(TextView field, int row) {
        // The click opens the picker dialog, whose list is lv_time_list.
        field.performClick();
        ListView list = ShadowAlertDialog.getLatestDialog().findViewById(R.id.lv_time_list);
        // A real row view from the adapter is passed, and the id equals the position, so the item
        // listener sees what a user tap would give it.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    void pickDate(int year, int month, int day) {
        // The year list runs down from 2050 at row 0, so 1990 is row 60. Months and days are
        // 1-based values at 0-based rows, so 31 January is rows 0 and 30.
        pick(a.yearText, 2050 - year);
        pick(a.monthText, month - 1);
        pick(a.dayText, day - 1);
    }

    void select(Spinner s, int pos) {
        s.setSelection(pos);
        idle();
    }

    Intent run() {
        a.runIcon.performClick();
        idle();
        // Returns and consumes the started intent, or null when the click started nothing. Tests
        // use null as the sign that validation refused the input.
        return shadowOf(a).getNextStartedActivity();
    }

    static String toast() {
        // Toasts are not reset between steps of a test, so this can still be an earlier message.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickersAndToNowSetTheFields() {
        pickDate(1990, 1, 31);
        // Hour and minute rows are the values themselves from 0, so row 8 shows "8" and row 30
        // shows "30".
        pick(a.hourText, 8);
        pick(a.minuteText, 30);
        assertEquals("1990 1 31 8 30", a.yearText.getText() + " " + a.monthText.getText() + " " + a.dayText.getText()
                + " " + a.hourText.getText() + " " + a.minuteText.getText());
        // Packs the date as yyyymmdd: 1990*10000 + 1*100 + 31 = 19900131, the same as 1990*10000 +
        // 131.
        assertEquals(1990 * 10000 + 131, a.birthYear * 10000 + a.birthMonth * 100 + a.birthDay);
        assertFalse(a.dayDialog.isShowing());

        // February: day 31 is reset, and the day picker offers 28 days in 1990
        pick(a.monthText, 1);
        assertEquals("1", a.dayText.getText().toString());
        assertEquals(1, a.birthDay);
        a.dayText.performClick();
        // The day picker is opened again without a tap, only to count its rows: 28 for February of
        // 1990, which is not a leap year.
        assertEquals(28, ((ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.lv_time_list)).getAdapter().getCount());

        a.findViewById(R.id.self_info_set_to_now_btn).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), a.birthYear);
        assertEquals("" + now.get(Calendar.YEAR), a.yearText.getText().toString());
        // Calendar.MONTH is 0-based, so one is added before comparing with the month field.
        assertEquals("" + (now.get(Calendar.MONTH) + 1), a.monthText.getText().toString());
    }

    @Test
    public void banMianShowsItsBlockAndIsRemembered() {
        // Each banMianSpinner position shows one input block and hides the others: 1 shows
        // qmTypeLayout, 6 shows sanjiaoInputLayout and 3 shows xlrTypeLayout.
        select(a.banMianSpinner, 1);
        assertEquals(View.VISIBLE, a.qmTypeLayout.getVisibility());
        assertEquals(View.GONE, a.xlrTypeLayout.getVisibility());
        select(a.banMianSpinner, 6);
        assertEquals(View.VISIBLE, a.sanjiaoInputLayout.getVisibility());
        assertEquals(View.GONE, a.qmTypeLayout.getVisibility());
        select(a.banMianSpinner, 3);
        assertEquals(View.VISIBLE, a.xlrTypeLayout.getVisibility());
        assertEquals(View.GONE, a.sanjiaoInputLayout.getVisibility());

        // A second launch in the same test reads back the position chosen on the first screen,
        // along with the block that position shows.
        MainActivity again = start();
        assertEquals(3, again.banMianSpinner.getSelectedItemPosition());
        assertEquals(View.VISIBLE, again.xlrTypeLayout.getVisibility());
        assertEquals(View.GONE, again.spaceInputLayout.getVisibility());
    }

    @Test
    public void nonMemberGetsBaZi() {
        // memberState is 0 after tearDown, so the default chart opens BzShowForm, and the default
        // form leaves AppConfig.sex at 1.
        assertEquals(BzShowForm.class.getName(), run().getComponent().getClassName());
        assertEquals(1, AppConfig.sex);
        // Position 2 opens ZwView for a member (see memberQueryOpensZiweiForAPaidUser). A
        // non-member is sent to BzShowForm with a toast instead.
        select(a.banMianSpinner, 2);
        assertEquals(BzShowForm.class.getName(), run().getComponent().getClassName());
        assertEquals("非会员只支持八字排盘", toast());
    }

    @Test
    public void yearInputErrors() {
        // Checking the box reveals the year input. Empty, non-numeric and out-of-range entries are
        // each refused with their own toast, and nothing is started.
        a.yearSgCheck.setChecked(true);
        assertEquals(View.VISIBLE, a.yearSgInput.getVisibility());
        assertNull(run());
        assertEquals("请输入年份数字", toast());
        a.yearSgInput.setText("19a8");
        assertNull(run());
        assertEquals("年份只能是数字", toast());
        // an 11-digit year is cut to the field's 4 digits, not thrown out of the click
        a.yearSgInput.setText("20300000000");
        assertNull(run());
        assertEquals("请输入1-2030间的年份", toast());
        a.yearSgInput.setText("1988");
        assertNotNull(run());
        assertEquals(1988, AppConfig.solarYear);
    }

    @Test
    public void qimenAndXiaoLiuRenNumbersOutOfRange() {
        // Saving member state 1 unlocks the other charts. tearDown puts the static back to 0.
        MemberUtils.saveMemberState(a, 1);
        select(a.banMianSpinner, 1);
        // The number radio reveals qmNumInput. 0 lies outside 1-9 and is refused, and 7 passes and
        // travels in the "qm_num" extra.
        a.qmNumberRadio.performClick();
        assertEquals(View.VISIBLE, a.qmNumInput.getVisibility());
        a.qmNumInput.setText("0");
        assertNull(run());
        assertEquals("请输入奇门报数，一个1-9之间的数字", toast());
        a.qmNumInput.setText("7");
        Intent qm = run();
        assertEquals(QmActivity.class.getName(), qm.getComponent().getClassName());
        assertEquals(7, qm.getIntExtra("qm_num", -1));

        select(a.banMianSpinner, 3);
        // With the extra box on, an empty number and "105" are both refused. "105" has three
        // digits but contains a 0, and the toast asks for digits from 1 to 9.
        a.xlrExtraCheck.setChecked(true);
        a.xlrNumInput.setText("");
        assertNull(run());
        assertEquals("请输入1-3位1-9之间的数字", toast());
        a.xlrNumInput.setText("105");
        assertNull(run());
        assertEquals("请输入1-9之间的数字", toast());
        // The mobile radio hides the number input. The ten-digit value that follows is refused as
        // a phone number.
        a.xlrMobileRadio.setChecked(true);
        assertEquals(View.GONE, a.xlrNumInput.getVisibility());
        a.xlrMobileInput.setText("2381234567");
        assertNull(run());
        assertEquals("请输入正确的手机号码", toast());
    }

    // a new year or month keeps the day shown when it has it, else the day becomes 1 (solar, then lunar months)
    @Test
    public void newYearOrMonthKeepsAPossibleDay() {
        // 29 February 2024, then year 2023: February 2023 has 28 days, so the day falls back to 1.
        // 30 April moved to June (row 5) keeps 30.
        pickDate(2024, 2, 29);
        pick(a.yearText, 2050 - 2023);
        assertEquals("1", a.dayText.getText().toString());
        pickDate(2024, 4, 30);
        pick(a.monthText, 5);
        assertEquals(30, a.birthDay);
        // The same rule in lunar mode: day 30 of the 2nd lunar month of 2023 becomes 1 when the
        // year is changed to 2022.
        a.timeNlRadio.setChecked(true);
        pickDate(2023, 2, 30);
        pick(a.yearText, 2050 - 2022);
        assertEquals(1, a.birthDay);
    }

    @Test
    public void lunarLeapMonthTheYearLacks() {
        // 万年历 is free and takes the calendar and leap-month boxes as the listeners left them
        select(a.banMianSpinner, 4);
        // Choosing the lunar calendar shows the leap-month checkbox row.
        a.timeNlRadio.setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.self_info_set_run_month_cb_ll).getVisibility());
        a.runMonthCheck.setChecked(true);
        pickDate(2023, 3, 1);
        // Lunar 2023 has no leap 3rd month, so run() starts nothing and an AlertDialog states
        // this.
        assertNull(run());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("农历2023年无闰3月", shadowOf(d).getMessage().toString());

        // Month row 1 is month 2, which has a leap month that year, so the chart opens, and
        // AppConfig records lunar mode, leapMonth and lunarMonth 2.
        pick(a.monthText, 1);
        assertEquals(WnlSingleForm.class.getName(), run().getComponent().getClassName());
        assertFalse(AppConfig.isSolar);
        assertTrue(AppConfig.leapMonth);
        assertEquals(2, AppConfig.lunarMonth);
    }

    @Test
    public void summerTimeOn1988Dates() {
        // A July 1988 date shows the summer-time note until the box is checked. Checking it hides
        // the note, and the run sets AppConfig.summerTime.
        pickDate(1988, 7, 1);
        assertEquals(View.VISIBLE, a.xialingshiNoteLayout.getVisibility());
        a.xialingshiCheck.setChecked(true);
        assertEquals(View.GONE, a.xialingshiNoteLayout.getVisibility());
        assertNotNull(run());
        assertTrue(AppConfig.summerTime);

        // With the box still checked, a December date is refused with a toast, and the box is
        // unchecked.
        pickDate(1988, 12, 1);
        assertNull(run());
        assertEquals("输入时间不属于夏令时阶段", toast());
        assertFalse(a.xialingshiCheck.isChecked());
    }

    @Test
    public void summerTimeRules() {
        // These assertions trace the solar window: 1986-05-04 01:30 is outside and 03:00 inside;
        // 1991-09-14 23:00 is inside and 1991-09-15 03:00 outside; 1985 and 1992 are outside
        // entirely.
        assertFalse(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1986, 5, 4, 1, 30)));
        assertTrue(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1986, 5, 4, 3, 0)));
        assertTrue(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1991, 9, 14, 23, 0)));
        assertFalse(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1991, 9, 15, 3, 0)));
        assertFalse(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1985, 7, 1, 12, 0)));
        assertFalse(MessageUtils.isSummerTimeSolar(new DateTimeInfo(1992, 7, 1, 12, 0)));
        // lunar 1988-05-15 is 1988-06-29; lunar 1988-11-15 is 1988-12-23
        AppConfig.leapMonth = false;
        assertTrue(MessageUtils.isSummerTimeLunar(new DateTimeInfo(1988, 5, 15, 12, 0)));
        assertFalse(MessageUtils.isSummerTimeLunar(new DateTimeInfo(1988, 11, 15, 12, 0)));
    }

    @Test
    public void locationCascadeIsKept() {
        LocationData data = new LocationData();
        ArrayList<String> provinces = data.getProvinces();
        String prov = provinces.get(provinces.size() - 1);
        // The true-solar-time box shows the province, city and district spinners.
        a.realSolarTimeCheck.setChecked(true);
        assertEquals(View.VISIBLE, a.realSolarLayout.getVisibility());
        // Choosing the last province reloads citySpinner with that province's cities, selects the
        // first one and updates selectedProvince.
        select(a.provinceSpinner, provinces.size() - 1);
        assertEquals(data.getCities(prov).get(0), a.citySpinner.getSelectedItem());
        assertEquals(data.getCities(prov).size(), a.citySpinner.getCount());
        assertEquals(prov, a.selectedProvince);

        String p = provinces.get(1);
        select(a.provinceSpinner, 1);
        ArrayList<String> cities = data.getCities(p);
        String c = cities.get(cities.size() - 1);
        select(a.citySpinner, cities.size() - 1);
        ArrayList<String> districts = data.getDistricts(p, c);
        String d = districts.get(districts.size() - 1);
        select(a.districtSpinner, districts.size() - 1);

        // a true-solar-time chart keeps its place; checking the box on a new screen restores it
        run();
        // The run stores the chosen place in AppConfig.realSolarLocal as province, city and
        // district joined by commas.
        assertEquals(p + "," + c + "," + d, AppConfig.realSolarLocal);
        MainActivity again = start();
        // A new screen restores the stored place only when the box is checked. idle() lets the
        // cascaded spinner listeners settle before the district is read.
        again.realSolarTimeCheck.setChecked(true);
        idle();
        assertEquals(d, again.districtSpinner.getSelectedItem());
    }

    @Test
    public void aboutExitFinishesTheApp() {
        // A controller is kept so the main screen's lifecycle can be driven after the pop-up
        // closes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.self_info_set_title_about_iv).performClick();
        Intent about = shadowOf(main.get()).getNextStartedActivity();
        Activity pop = Robolectric.buildActivity(MainPopActivity.class, about).setup().get();
        pop.findViewById(R.id.main_pop_exit_btn).performClick();
        assertTrue(pop.isFinishing());
        // Pausing and resuming makes MainActivity act on the exit chosen in MainPopActivity and
        // finish itself.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void storeHistoryMovesTheOldFolder() throws Exception {
        StoragePaths paths = new StoragePaths();
        // A file placed in the source folder must appear in the target folder as soon as the
        // history box is checked.
        paths.getSourceDir().mkdirs();
        Files.write(new File(paths.getSourceDir(), "old.db").toPath(), new byte[] {1});
        a.pphistoryCheck.setChecked(true);
        assertTrue(new File(paths.getTargetDir(), "old.db").exists());
        assertTrue(SettingFlags.storeHistory);
        // The choice is also written to the "bzotherset" preferences, which is why a new launch
        // after unchecking shows the box off.
        assertTrue(a.getSharedPreferences("bzotherset", 0).getBoolean("storypphistory", false));
        a.pphistoryCheck.setChecked(false);
        assertFalse(SettingFlags.storeHistory);
        assertFalse(start().pphistoryCheck.isChecked());
    }

    // ---- the main screen's server jobs, against the stand-in (stubs/server)
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 tries of 50 ms, about five seconds. Each try drains the looper so results that
        // worker threads posted get applied. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void memberQueryOpensZiweiForAPaidUser() throws Exception {
        // StubServer reports member state 1 for this user. The relaunch after saveLogin makes the
        // screen query it, and waitFor waits until the static reflects the answer.
        StubServer.setMemberState("13800000001", 1);
        LoginUtils.saveLogin(a, "13800000001", "pw", "");
        a = start();
        waitFor(() -> MemberUtils.memberState == 1);
        select(a.banMianSpinner, 2);
        assertEquals(ZwView.class.getName(), run().getComponent().getClassName());

        // paid once, unpaid now: the server's answer takes over
        LoginUtils.saveLogin(a, "13800000002", "pw", "");
        MemberUtils.saveMemberState(a, 1);
        a = start();
        waitFor(() -> MemberUtils.memberState == 0);
        select(a.banMianSpinner, 2);
        assertEquals(BzShowForm.class.getName(), run().getComponent().getClassName());
        assertEquals("非会员只支持八字排盘", toast());
    }

    @Test
    public void heldNoteRaisesTheMarkerOnce() {
        // addNote returns the note's id. The query shows the title marker and stores that id under
        // "iLastNId" in the "ppUULogin" preferences.
        int id = StubServer.addNote("新消息");
        MainActivity.queryPpShowMsg(a);
        idle();
        assertEquals(View.VISIBLE, a.titleNoteLayout.getVisibility());
        assertEquals(id, a.getSharedPreferences("ppUULogin", 0).getInt("iLastNId", -1));
        LoginUtils.newNoteFlag = false; // the app's next run
        a = start();
        // The same note id is already stored, so the second query leaves the marker invisible.
        MainActivity.queryPpShowMsg(a);
        idle();
        assertEquals(View.INVISIBLE, a.titleNoteLayout.getVisibility());
    }

    @Test
    public void newerVersionAsksThePermissionThenDownloads() throws Exception {
        byte[] apk = "新版本".getBytes("UTF-8");
        StubServer.setVersion(2, "2.0", apk);
        ShadowAppOpsManager ops = shadowOf(a.getSystemService(AppOpsManager.class));
        int uid = a.getApplicationInfo().uid;
        // The storage op is denied first, so the update check asks for permission with a dialog
        // before any download.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, a.getPackageName(), AppOpsManager.MODE_IGNORED);
        a.updateChecker.checkVersion();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，请开启权限：", shadowOf(d).getTitle().toString());
        // The positive button opens the settings screen for a result.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The op is granted and then a result is delivered, even RESULT_CANCELED, which makes the
        // activity start the download. Its file must reach the APK's byte length with the same
        // bytes.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        File file = new File(new StoragePaths().getTargetDir(), "update.apk");
        waitFor(() -> file.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // A version with no APK bytes makes the download fail, giving the failure toast and no
        // update.apk in the target folder.
        StubServer.setVersion(2, "2.0", null);
        a.updateChecker.checkVersion();
        waitFor(() -> "下载更新失败".equals(toast()));
        assertFalse(new File(new StoragePaths().getTargetDir(), "update.apk").exists());
    }
}
