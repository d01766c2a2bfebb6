/*
 * Drives manual and background sync end to end against a test server that `Host` starts before
 * each test and stops after it. Each test seeds rows in the device database and, in some tests, in
 * the server database. It then triggers a sync by tapping the Home sync tile, restarting Home so
 * its patch chain runs, or letting WorkManager run the background job. Results are checked on both
 * sides: `count` queries the local database and `Host.serverQuery` queries the server. Most tests
 * first call `ready`, because Home's own start-up chain must end before the test's data or taps
 * can be judged.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.ActivityManager
import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotMain
import apps.corbelbiz.traceipm_v2_android.service.BG
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Manual and background sync, edits of downloaded rows, server-requested uploads and farmer mapping changes. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    /**
     * Each access builds a new `DatabaseHelper`, so every query goes through whatever database
     * file currently exists. `editedDownloadedRows...` relies on this after it deletes and
     * recreates the database.
     */
    private val db get() = DatabaseHelper(Host.app).database!!
    private val pics get() = GlobalStuffs.getImageDirectory(Host.app)

    /**
     * Runs a query whose first column of the first row is an integer, such as a `count(*)`, and
     * returns it. The cursor is closed by `use` even when an assertion fails.
     */
    private fun count(sql: String, vararg args: String): Int = db.rawQuery(sql, args).use { it.moveToFirst(); it.getInt(0) }

    /** Waits until Home's patch chain has ended (its dialog closed). */
    private fun ready(home: HomeScreenActivity): HomeScreenActivity {
        // Polls for up to 90 s. On a timeout, the failure message includes the dialog's last text,
        // which shows the step where the chain stopped.
        check(Host.waitFor(90_000) { home.progressdialog?.isShowing == false }) {
            "chain did not end: " + home.progressdialog?.let { shadowOf(it).message }
        }
        return home
    }

    /** The app's next start: Splash opens Home again, which runs the patch chain. */
    private fun restartHome() = ready(Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get())

    /** A farmer recorded on the device (temporary id, flag 10), with a plot and a visit report that has a picture. */
    private fun recordFarmer(temp: Long) {
        // The temporary farmer id is reused as the foreign key in the mapping, plot and visit
        // rows. After sync, those rows must point to the id the server assigns.
        db.execSQL("INSERT INTO farmer (farmer_id, farmer_code, farmer_first_name, farmer_last_name, farmer_village, flag) VALUES (?, 'F900', 'Gita', 'Rao', 1, 10)", arrayOf(temp))
        db.execSQL("INSERT INTO user_farmer_mapping (user_farmer_mapping_user_id, user_farmer_mapping_farmer_id, user_farmer_mapping_season_id, flag) VALUES (1, ?, 1, 10)", arrayOf(temp))
        db.execSQL("INSERT INTO plot_main (plot_main_farmer_plot_id, plot_main_farmer_id, plot_main_name, plot_main_area, plot_main_area_unit_id, flag) VALUES ('MP9001', ?, 'Lake field', 1.5, 1, 10)", arrayOf(temp))
        // The picture file must exist in the image directory before the visit row names it, so
        // that the upload can find and send its bytes.
        File(pics, "visit_gita.jpg").writeBytes(byteArrayOf(1, 2, 3, 4))
        db.execSQL("INSERT INTO visit_report (visit_report_category_id, visit_report_farmer_id, visit_report_note, visit_report_img, visit_report_date, flag) VALUES (1, ?, 'First visit', 'visit_gita.jpg', '2026-12-01', 10)", arrayOf(temp))
    }

    /**
     * True only when the patch queue is empty and no farmer, plot_main or visit_report row still
     * has flag 10. A single leftover patch row makes the sum 1 and the result false.
     */
    private fun synced() = count("SELECT (SELECT count(*) FROM patch) + (SELECT count(*) FROM farmer WHERE flag=10) + (SELECT count(*) FROM plot_main WHERE flag=10) + (SELECT count(*) FROM visit_report WHERE flag=10)") == 0

    @Test fun syncTileSendsRecordedRowsAndTheServerFarmerIdReplacesTheDevicesOne() {
        // Logs in and lets the first chain finish before the farmer is recorded, so the rows are
        // added as device-side records rather than coming down in the first download.
        ready(Host.loginToHome())
        recordFarmer(1790000000)
        val home = restartHome()
        // The pending-table count is read when Home restarts, which is why `restartHome` is called
        // before this assertion.
        assertEquals("Sync Pending: 3 Tables", home.findViewById<AppCompatTextView>(R.id.tvSyncTb).text.toString())

        Host.tapTile(home, "sync")
        // The sync is done when nothing is left to send and a sync time has been saved. Both
        // conditions are needed because the time is written separately from the row updates.
        assertTrue(Host.waitFor { synced() && Host.prefs.getLong(GlobalStuffs.PREF_SYNC_TIME, -1) > 0 })

        // `single()` fails unless exactly one server farmer has this code, so a duplicated upload
        // would fail the test here.
        val newId = (Host.serverQuery("SELECT farmer_id FROM farmer WHERE farmer_code='F900'").single()[0] as Number).toInt()
        assertEquals(newId, (Host.serverQuery("SELECT plot_main_farmer_id FROM plot_main WHERE plot_main_name='Lake field'").single()[0] as Number).toInt())
        assertEquals(newId, (Host.serverQuery("SELECT visit_report_farmer_id FROM visit_report WHERE visit_report_note='First visit'").single()[0] as Number).toInt())
        // The visit picture's bytes must match exactly on the server, under its visits folder.
        assertTrue(File("stubs/server/files/visits/visit_gita.jpg").readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
        // Locally, the farmer now carries the server id with flag 20. Its plot and mapping rows
        // were moved to that id, and the id-mapping table is empty again.
        assertEquals(1, count("SELECT count(*) FROM farmer WHERE farmer_code='F900' AND farmer_id=? AND flag=20", newId.toString()))
        assertEquals(1, count("SELECT count(*) FROM plot_main WHERE plot_main_name='Lake field' AND plot_main_farmer_id=?", newId.toString()))
        assertEquals(1, count("SELECT count(*) FROM user_farmer_mapping WHERE user_farmer_mapping_farmer_id=?", newId.toString()))
        assertEquals(0, count("SELECT count(*) FROM farmer_mapping_ids"))
        assertTrue(home.findViewById<AppCompatTextView>(R.id.tvSync).text.startsWith("Sync: "))
        assertEquals(View.GONE, home.findViewById<View>(R.id.tvSyncTb).visibility)
        // The UI side of a finished sync: the sync label gets a time, the pending label is hidden
        // and a completion toast is shown.
        assertEquals(Host.app.getString(R.string.completed), Host.lastToast())
    }

    @Test fun editedDownloadedRowsReplaceTheServersOnesAndASecondDeviceGetsThem() {
        val home = ready(Host.loginToHome("ravi@demo.test", "ravi123"))
        val h = DatabaseHelper(Host.app)
        GlobalStuffs.farmer_Id = 4
        // The global farmer id is set on the previous line, and `addMultiPlots` is called with no
        // farmer argument. The plot row comes with one crop plot under the batch MP1004.
        h.addMultiPlots(false, true, PlotMain().apply { plot_main_farmer_plot_id = "MP1004"; plot_main_name = "East block"; plot_main_area = 1.25; plot_main_area_unit_id = 1 },
            arrayListOf(), arrayListOf(Plot().apply { plot_farmer_plot_id = "T1004"; plot_crop_id = 2; plot_season_id = 2; plot_batch = "MP1004"; plot_area = 1.2; plot_area_unit_id = 1 }), arrayListOf())
        // Crop and season preferences are committed before the germination date and perimeter are
        // inserted, so the inserts run with these values saved.
        Host.prefs.edit().putInt(GlobalStuffs.PREF_CROP_ID, 1).putInt(GlobalStuffs.PREF_SEASON_ID, 1).commit()
        assertTrue(h.insertDOG("2026-06-28", "P1002", 2))
        assertTrue(h.insertPerimeterMapping(2, "MP1002", false, null, "[{\"latitude\":\"9.9705\",\"longitude\":\"76.2946\"}]", 2.0))
        System.setProperty("robolectric.useRealSpinnerSelection", "true")  // the farmer form's spinners report on layout, as on a device
        // Opens the farmer form for farmer 4 in history mode and changes one phone number. Exactly
        // one edit text must hold the old number, otherwise `single` throws.
        val edit = Robolectric.buildActivity(FarmerAddActivity::class.java, Intent(Host.app, FarmerAddActivity::class.java).putExtra("_id", 4).putExtra("isHistory", true)).setup().get()
        FarmersTest.all(edit.window.decorView).filterIsInstance<AppCompatEditText>().single { it.text.toString() == "9847000004" }.setText("9847000044")
        edit.findViewById<View>(R.id.btSave).performClick()
        // The system property is JVM-wide, so it is cleared at once to keep it from changing
        // spinner behaviour in later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection")
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        Host.tapTile(home, "sync")
        // Waits until the patch queue is empty, no farmer row has flag 30 and no perimeter row has
        // flag 10.
        assertTrue(Host.waitFor { count("SELECT (SELECT count(*) FROM patch) + (SELECT count(*) FROM farmer WHERE flag=30) + (SELECT count(*) FROM perimeter_mapping WHERE flag=10)") == 0 })

        // one row for each edited item, with its new values: on the server, then on another device's first download
        val items = "SELECT (SELECT group_concat(plot_main_name||' '||plot_main_area) FROM plot_main WHERE plot_main_farmer_plot_id='MP1004'), " +
            "(SELECT group_concat(plot_area) FROM plot WHERE plot_farmer_plot_id='T1004'), (SELECT group_concat(date_of_germination_date) FROM date_of_germination WHERE date_of_germination_plot_id='P1002'), " +
            "(SELECT group_concat(perimeter_mapping_area) FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1002'), (SELECT group_concat(phone_number_value) FROM phone_number WHERE phone_number_referance_id=4)"
        // One expected value per column of `items`, in the same order: plot name and area, crop
        // plot area, germination date, perimeter area and phone number.
        val want = listOf("East block 1.25", "1.2", "2026-06-28", "2.0", "9847000044")
        assertEquals(listOf(want), Host.serverQuery(items))
        // A new Android ID and a wiped database and preferences make the next login behave as a
        // different device doing its first download.
        Settings.Secure.putString(Host.app.contentResolver, Settings.Secure.ANDROID_ID, "second-device")
        h.closeDatabase(); Host.app.deleteDatabase(DatabaseHelper.DBNAME); Host.prefs.edit().clear().commit()
        Host.loginToHome("ravi@demo.test", "ravi123")
        // The same five-column query is run locally, so the second device must hold exactly the
        // values the first device sent.
        db.rawQuery(items, null).use { it.moveToFirst(); assertEquals(want, (0 until 5).map(it::getString)) }
    }

    @Test fun rejectedPatchStaysQueuedAndTheErrorGoesToTheCrashHost() {
        val home = ready(Host.loginToHome())
        // A non-numeric farmer id in the plot row is what the server rejects with HTTP 500 in this
        // test.
        db.execSQL("INSERT INTO plot_main (plot_main_farmer_plot_id, plot_main_farmer_id, plot_main_name, flag) VALUES ('MP9002', 'x', 'Bad field', 10)")
        Host.tapTile(home, "sync")
        assertTrue(Host.waitFor { Host.serverQuery("SELECT count(*) FROM srv_crash_reports")[0][0] == 1 })
        val msg = shadowOf(home.progressdialog).message.toString()
        // The dialog keeps the error text and does not close. The patch row stays queued, so a
        // later sync can send it again.
        assertTrue(msg, msg.startsWith("Error: Post Patch (RB)\nError Message: 500\n"))
        assertEquals(1, count("SELECT count(*) FROM patch"))
        // The crash report is stored on the server as one JSON string. Its fields name the step,
        // the server's error, the HTTP code, the user and the app code.
        val report = org.json.JSONObject(Host.serverQuery("SELECT fields FROM srv_crash_reports").single()[0] as String)
        assertEquals("Post Patch", report.getString("error_type"))
        assertTrue(report.getString("error_msg"), report.getString("error_msg").startsWith("RB:") && report.getString("error_msg").contains("ValueError"))
        assertEquals("500", report.getString("error_code"))
        assertEquals("1", report.getString("user_id"))
        assertEquals("DEMO", report.getString("appcode"))
    }

    @Test fun aFarmerIdThatCannotBeMovedStopsTheSyncWithItsError() {
        val home = ready(Host.loginToHome())
        // a farmer added on this device, whose server id is one that a local farmer already holds
        db.execSQL("INSERT INTO farmer (farmer_id, farmer_code, farmer_first_name, flag) VALUES (1790000001, 'F901', 'Mala', 20)")
        // The mapping moves the device farmer to server id 1. Because a local farmer already holds
        // that id, the update breaks a UNIQUE constraint.
        db.execSQL("INSERT INTO farmer_mapping_ids (farmer_id_old, farmer_id_new, flag) VALUES (1790000001, 1, 10)")
        db.execSQL("INSERT INTO plot_main (plot_main_farmer_plot_id, plot_main_farmer_id, plot_main_name, plot_main_area, plot_main_area_unit_id, flag) VALUES ('MP9003', 1, 'Hill field', 1.0, 1, 10)")
        Host.tapTile(home, "sync")
        assertTrue(Host.waitFor { Host.serverQuery("SELECT count(*) FROM srv_crash_reports")[0][0] == 1 })
        val msg = shadowOf(home.progressdialog).message.toString()
        assertTrue(msg, msg.startsWith("Error: Post Patch (DB)\nError Message:  UNIQUE constraint failed"))
        // The failed move leaves its mapping row in place, so the move is tried again on the next
        // sync.
        assertEquals(1, count("SELECT count(*) FROM farmer_mapping_ids"))
    }

    @Test fun nothingToSyncStillRecordsTheSyncTime() {
        val home = ready(Host.loginToHome())
        Host.tapTile(home, "sync")
        assertTrue(Host.waitFor { Host.prefs.getLong(GlobalStuffs.PREF_SYNC_TIME, -1) > 0 })
        assertEquals(Host.app.getString(R.string.nothing_to_sync), Host.lastToast())
        // No post reaches the server, yet the sync time is still saved and the "nothing to sync"
        // toast is shown.
        assertEquals(0, Host.serverQuery("SELECT count(*) FROM srv_posted")[0][0])
    }

    @Test fun filesTheServerAsksForGoUpAndMissingOnesAreNoted() {
        ready(Host.loginToHome())
        // Two server patches of the `patch_in` kind ask the device for files: a database file, and
        // a picture that does not exist on the device.
        Host.serverSql("INSERT INTO srv_user_patches (user_id, tbl, action, data) VALUES (1, 'patch_in', 10, '{\"file\":\"trace.db\",\"no\":1}'), (1, 'patch_in', 10, '{\"file\":\"lost.jpg\",\"no\":2}')")
        restartHome()
        // `single()` means exactly one export was uploaded: the database file. The missing picture
        // produced no export.
        val export = Host.serverQuery("SELECT path, fields FROM srv_exports").single()
        assertTrue(export[0] as String, (export[0] as String).endsWith("_trace.db"))
        assertTrue(File(export[0] as String).length() > 0)
        assertEquals("robolectric-device", org.json.JSONObject(export[1] as String).getString("device_id"))
        // Only the missing file stays in `patch_in`. Its status records that the file was not
        // found and a size of 0.
        db.rawQuery("SELECT file, status FROM patch_in", null).use {
            assertEquals(1, it.count); it.moveToFirst()
            assertEquals("lost.jpg", it.getString(0)); assertEquals("File exists: false; 0", it.getString(1))
        }
    }

    @Test fun farmersMappedToTheUserComeDownAndUnmappedOnesAreRemoved() {
        ready(Host.loginToHome())
        // Waits until both farmer pictures have been downloaded, so the later removal of one of
        // them can be observed.
        assertTrue(Host.waitFor(30_000) { File(pics, "farmer_F002.png").exists() && File(pics, "farmer_F001.png").exists() })
        // On the server, farmer 4 is mapped to user 1, and the user's mappings to farmers 2 and 3
        // are removed. The restart then brings down the farmer 4 rows and deletes the rows for
        // farmers 2 and 3.
        Host.serverSql("INSERT INTO user_farmer_mapping VALUES (6, 6, 1, 4, 2, NULL, NULL);\n" +
                "DELETE FROM user_farmer_mapping WHERE user_farmer_mapping_user_id=1 AND user_farmer_mapping_farmer_id=2;\n" +
                "DELETE FROM contract_user_farmer_mappings WHERE user_id=1 AND farmer_id=3")
        restartHome()
        assertEquals(1, count("SELECT count(*) FROM farmer WHERE farmer_id=4"))
        assertEquals(1, count("SELECT count(*) FROM plot_main WHERE plot_main_farmer_id=4"))
        assertEquals(0, count("SELECT count(*) FROM farmer WHERE farmer_id IN (2, 3)"))
        assertEquals(0, count("SELECT count(*) FROM plot_main WHERE plot_main_farmer_id IN (2, 3)"))
        // No local mapping row keeps a `_type` value once the changes are applied.
        assertEquals(0, count("SELECT count(*) FROM user_farmer_mapping WHERE _type IS NOT NULL"))
        assertEquals(0, count("SELECT count(*) FROM contract_user_farmer_mappings WHERE _type IS NOT NULL"))
        // The picture of the unmapped farmer is deleted after the sync, possibly later, so the
        // test polls for its removal. The mapped farmer's picture is kept.
        assertTrue(Host.waitFor(30_000) { !File(pics, "farmer_F002.png").exists() })
        assertTrue(File(pics, "farmer_F001.png").exists())
    }

    /** The device's part for a background run: the app leaves the foreground and the battery is no longer low. */
    private fun deviceIdle() {
        // Reports the app's process as cached, which is a background importance, through the
        // shadow activity manager.
        val info = ActivityManager.RunningAppProcessInfo().apply {
            processName = Host.app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }
        shadowOf(Host.app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
        Host.app.sendBroadcast(Intent(Intent.ACTION_BATTERY_OKAY))
    }

    /**
     * Zero-padded 24-hour time: 9:05 in the morning gives "09:05". This is the format written into
     * the server's sync window.
     */
    private fun hhmm(c: Calendar) = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))

    /**
     * Sets the server's background setting to the given window with auto_sync 10 and interval 1,
     * and queues one plot row. It then restarts Home so the setting comes down and the work is
     * scheduled. Returns whether that row reached the server within `wait` ms once the device goes
     * idle.
     */
    private fun backgroundRun(start: String, end: String, wait: Long): Boolean {
        ready(Host.loginToHome())
        Host.serverSql("UPDATE settings SET setting_value='{\"auto_sync\":10,\"time_interval\":1,\"time_start\":\"$start\",\"time_end\":\"$end\"}' WHERE setting_key='sync_background'")
        db.execSQL("INSERT INTO plot_main (plot_main_farmer_plot_id, plot_main_farmer_id, plot_main_name, flag) VALUES ('MP9003', 1, 'Back field', 10)")
        // A sticky battery state of 10 of 100 while discharging is in place before scheduling.
        // `deviceIdle` later sends ACTION_BATTERY_OKAY.
        Host.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        restartHome()
        val work = WorkManager.getInstance(Host.app).getWorkInfosForUniqueWork(BG.SYNC_WORK_NAME).get(10, TimeUnit.SECONDS)
        // The work is only queued at this point. The row cannot reach the server until
        // `deviceIdle` changes the device state.
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        deviceIdle()
        return Host.waitFor(wait) { Host.serverQuery("SELECT count(*) FROM plot_main WHERE plot_main_name='Back field'")[0][0] == 1 }
    }

    @Test fun backgroundSyncIsScheduledAsTheSettingSaysAndSendsRowsWithoutTheScreen() {
        // The window 00:00 to 23:59 covers any time of day except the last minute.
        assertTrue(backgroundRun("00:00", "23:59", 30_000))
        assertTrue(Host.waitFor { count("SELECT count(*) FROM patch") == 0 && Host.prefs.getLong(GlobalStuffs.PREF_SYNC_TIME, -1) > 0 })
        assertEquals(0, count("SELECT count(*) FROM plot_main WHERE flag=10"))
    }

    @Test fun backgroundSyncWaitsOutsideTheHoursSet() {
        val c = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }
        // The start and end are both two minutes ahead: at 10:00 the window is 10:02 to 10:02,
        // which excludes now. The run is expected to give up after 15 s with the row still flagged
        // 10.
        assertFalse(backgroundRun(hhmm(c), hhmm(c), 15_000))
        assertEquals(1, count("SELECT count(*) FROM plot_main WHERE flag=10"))
    }

    @Test fun backgroundSyncRunsInAWindowThatCrossesMidnight() {
        // from two minutes ago round past midnight to three minutes ago: the window holds now
        val start = Calendar.getInstance().apply { add(Calendar.MINUTE, -2) }
        val end = Calendar.getInstance().apply { add(Calendar.MINUTE, -3) }
        assertTrue(backgroundRun(hhmm(start), hhmm(end), 30_000))
        assertTrue(Host.waitFor { count("SELECT count(*) FROM plot_main WHERE flag=10") == 0 })
    }

    @Test fun backgroundSyncSwitchedOffIsNotScheduled() {
        ready(Host.loginToHome())
        Host.serverSql("UPDATE settings SET setting_value='{\"auto_sync\":20}' WHERE setting_key='sync_background'")
        restartHome()  // brings the setting down
        restartHome()  // schedules as it says
        val work = WorkManager.getInstance(Host.app).getWorkInfosForUniqueWork(BG.SYNC_WORK_NAME).get(10, TimeUnit.SECONDS)
        // The unique work exists but every entry is CANCELLED. An empty list fails the test, so
        // the second restart must have acted on the setting.
        assertTrue(work.isNotEmpty() && work.all { it.state == WorkInfo.State.CANCELLED })
    }
}
