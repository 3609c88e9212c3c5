/*
 * Robolectric tests of CollectionMove, which exports the local collection database to StubServer
 * and imports it back, and of the reminder that opens UploadCollectionForm. setUp deletes the
 * collection file at the path FileUtils gives for DbState.currentDb. fill writes rows through
 * CollectionDb. open reaches the screen from SelfOpForm after signing in. answer taps a button on
 * the latest dialog and drains the looper. Exports are checked byte for byte against
 * StubServer.collection(USER), which becomes null once an import has deleted the server copy.
 */
package com.example.mls.mdspaipan.Us;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.example.mls.mdspaipan.MainActivity;
import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.SelfOpForm;
import common.app.core.base.util.CollectionDb;
import common.app.core.base.util.DbState;
import common.app.core.base.util.FileUtils;
import paipan.app.core.main.util.LoginUtils;
import server.StubServer;
import server.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import static com.example.mls.mdspaipan.MainActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionMoveTest {
    static final String USER = "13800000000";
    @Rule
    public StubServerRule server = new StubServerRule();
    File db;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        // The current collection's file. Every test starts without it, so the refusal cases and
        // fill() begin from nothing.
        db = new File(new FileUtils().getCollectionPath(DbState.currentDb));
        db.delete();
    }

    void signIn(android.content.Context c) {
        LoginUtils.saveLogin(c, USER, "pw", StubServer.session(USER));
    }

    void fill(String... names) {
        // Opens or creates the database at that path and adds one row per name, each with a small
        // chart JSON holding the name.
        SQLiteDatabase d = CollectionDb.open(db.getPath());
        for (String n : names) {
            ContentValues v = new ContentValues();
            v.put("name", n);
            v.put("chart", "{\"name\":\"" + n + "\"}");
            d.insert(CollectionDb.TABLE, null, v);
        }
        d.close();
    }

    // 案例库 on the hub opens the screen
    CollectionMove open() {
        SelfOpForm hub = Robolectric.buildActivity(SelfOpForm.class).setup().get();
        signIn(hub);
        hub.findViewById(R.id.self_op_collection_move_tv).performClick();
        return Robolectric.buildActivity(CollectionMove.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    static void answer(int button) {
        // Each step raises its own dialog, so the latest one is the one to answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void exportIt() throws Exception {
        CollectionMove m = open();
        m.findViewById(R.id.collection_move_out_ll).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The upload finishes off the main thread, and the screen finishes itself on success.
        waitFor(m::isFinishing);
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(db.toPath()), StubServer.collection(USER));
    }

    // 转入 → 确定: downloaded, then the server copy deleted
    CollectionMove download() throws Exception {
        CollectionMove m = open();
        m.findViewById(R.id.collection_move_in_ll).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The download is treated as done once the server copy is gone, which follows the
        // download.
        waitFor(() -> StubServer.collection(USER) == null);
        return m;
    }

    void importAndMerge() throws Exception {
        CollectionMove m = download();
        // The second dialog offers to merge. A merged import finishes the screen and removes the
        // downloaded file at savePath.
        answer(AlertDialog.BUTTON_POSITIVE); // 合并
        assertEquals("转入成功，并和当前数据库合并", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
        assertFalse(new File(new FileUtils().getCollectionPath(m.savePath)).exists());
    }

    static String names() {
        StringBuilder b = new StringBuilder();
        // Concatenates the first field of each chart in the order CollectionDb.loadCharts returns
        // them.
        for (String[] c : CollectionDb.loadCharts())
            b.append(c[0]);
        return b.toString();
    }

    @Test
    public void exportImportMerge() throws Exception {
        fill("甲", "乙");
        exportIt();
        // The local file is replaced by an empty database, so everything in it afterwards came
        // from the merge.
        db.delete();
        fill();
        importAndMerge();
        assertEquals("乙甲", names());
        // a second round brings nothing new
        exportIt();
        importAndMerge();
        assertEquals("乙甲", names());
    }

    // a download that does not merge, or comes with no current collection, keeps its file and shows its name until 确定
    @Test
    public void unmergedImportShowsTheSavedName() throws Exception {
        // Bytes that are not a database are exported. Merging them fails, the screen stays open,
        // its dialog names savePath, the file is kept and the local rows are untouched.
        Files.write(db.toPath(), "不是数据库".getBytes("UTF-8"));
        exportIt();
        db.delete();
        fill("甲");
        CollectionMove m = download();
        answer(AlertDialog.BUTTON_POSITIVE); // 合并
        assertEquals("合并失败", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(m.savePath));
        assertTrue(new File(new FileUtils().getCollectionPath(m.savePath)).exists());
        assertEquals("甲", names());

        exportIt();
        String current = DbState.currentDb;
        // An empty currentDb means there is no current collection, so the download goes straight
        // to the saved-name dialog. The finally block restores the static for later tests.
        DbState.currentDb = "";
        try {
            CollectionMove n = download();
            assertFalse(n.isFinishing());
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(n.savePath));
            answer(AlertDialog.BUTTON_POSITIVE); // 确定
            assertTrue(n.isFinishing());
        } finally {
            DbState.currentDb = current;
        }
    }

    // not signed in → ULogin; a missing or too big collection is refused before any request
    @Test
    public void exportRefused() throws Exception {
        CollectionMove m = open();
        // Clearing the login makes the export start ULogin instead of sending anything.
        LoginUtils.saveLogin(m, "", "", "");
        m.findViewById(R.id.collection_move_out_ll).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ULogin.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        signIn(m);
        m.findViewById(R.id.collection_move_out_ll).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("无本地数据", ShadowToast.getTextOfLatestToast());
        try (RandomAccessFile f = new RandomAccessFile(db, "rw")) {
            // Grows the file to 5*1024*1024+1 = 5242881 bytes, one byte over the limit. It is
            // refused before posting, and the server copy stays null.
            f.setLength(5 * 1024 * 1024 + 1);
        }
        m.findViewById(R.id.collection_move_out_ll).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("本地数据太大", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        assertFalse(m.posting);
        assertNull(StubServer.collection(USER));
    }

    // MainActivity's reminder, when due, opens UploadCollectionForm; 上传 sends the collection and keeps the time
    @Test
    public void uploadReminderRecordsItsTime() throws Exception {
        fill("甲");
        // 40 days of 86,400,000 ms before now, which is enough to make the reminder due when the
        // screen resumes.
        long due = System.currentTimeMillis() - 40 * 86400000L;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(c.get());
        c.get().getSharedPreferences("app_set", 0).edit().putLong("set_lastuploadtime", due).commit();
        c.pause().resume();
        Intent i;
        // Skips the other activities the screen starts until the UploadCollectionForm intent
        // appears.
        do {
            i = shadowOf(c.get()).getNextStartedActivity();
        } while (!i.getComponent().getClassName().equals(UploadCollectionForm.class.getName()));
        UploadCollectionForm f = Robolectric.buildActivity(UploadCollectionForm.class, i).setup().get();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(f::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(db.toPath()), StubServer.collection(USER));
        // The stored time must be more than a day past the old value, which shows it was replaced
        // with the upload time.
        assertTrue(f.getSharedPreferences("app_set", 0).getLong("set_lastuploadtime", 0) > due + 86400000L);
    }
}
