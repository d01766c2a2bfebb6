/*
 * Covers the Home screen's tool tiles and the screens they open. These are the picture download
 * and refresh, the database and picture exports, the file manager, the app summary with its reset,
 * warehouse unlock and zip import, and the language switch. Most tests first wait through ready(),
 * until the login's download chain has ended and its progress dialog is hidden. Tests that need
 * the pictures also wait in homeWithPictures until every file named in seededPictures exists.
 * Results are then checked on three sides: files in the app's picture directory, rows in the local
 * database and rows or log lines on the stub server.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** The Home screen's tools: pictures, exports, file manager, app summary, language. */
@RunWith(RobolectricTestRunner::class)
class HomeToolsTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    /**
     * A new DatabaseHelper is made on each read, so every query sees the current local database.
     */
    private val db get() = DatabaseHelper(Host.app).database!!
    private val pics get() = GlobalStuffs.getImageDirectory(Host.app)
    /**
     * This relative path is where the stub server keeps the files it serves; tests compare
     * downloads byte for byte against it.
     */
    private val stubFiles = File("stubs/server/files")

    /**
     * Returns the first column of the first row, so it is meant for count(*) or single-value
     * queries.
     */
    private fun count(sql: String): Int = db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

    private fun ready(home: HomeScreenActivity): HomeScreenActivity {
        // progressdialog?.isShowing == false is only true when the dialog exists and is hidden. A
        // null dialog gives null, so the wait goes on for up to 90 s and then fails with the
        // dialog's last message.
        check(Host.waitFor(90_000) { home.progressdialog?.isShowing == false }) {
            "chain did not end: " + home.progressdialog?.let { shadowOf(it).message }
        }
        return home
    }

    /** The picture files the seeded rows name, by the path the stub serves them under. */
    private val seededPictures = listOf("banners/banner_ipm.png", "banners/banner_safety.png", "farmers/farmer_F001.png",
        "farmer_files/farmer_custom_image_1/land_F001.png", "activity/weeding_F001.png", "alerts/alert_F001.png",
        "pests/bollworm.png", "pop_docs/cotton_pop.pdf")

    /**
     * Pictures are saved flat under their file name. For example,
     * farmer_files/farmer_custom_image_1/land_F001.png is looked for as land_F001.png.
     */
    private fun picturesDownloaded() = seededPictures.all { File(pics, File(it).name).exists() }

    private fun homeWithPictures(): HomeScreenActivity {
        val home = ready(Host.loginToHome())
        check(Host.waitFor(60_000) { picturesDownloaded() }) { "pictures: " + pics.list()?.toList() }
        return home
    }

    /**
     * Collects the text of every TextView in the tree, depth first. Buttons are TextViews, so
     * their labels are included.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first Button in depth-first order whose label equals text, or null.
     */
    private fun button(v: View, text: String): Button? = when (v) {
        is Button -> if (v.text.toString() == text) v else null
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Confirms the latest dialog. It fails with a cast error if the latest dialog is not an
     * AlertDialog.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Runs main-looper work due within the next 3 s, so what the first refresh left queued
     * finishes before the tile is tapped again.
     */
    private fun clearServerRequest() = ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

    @Test fun patchChainEndsByDownloadingThePicturesTheRowsName() {
        homeWithPictures()
        seededPictures.forEach { assertTrue(it, File(pics, File(it).name).readBytes().contentEquals(File(stubFiles, it).readBytes())) }
        // No name ends in .part, so no download is left half written.
        assertTrue(pics.list()!!.none { it.endsWith(".part") })
    }

    @Test fun pictureRefreshTileFetchesAMissingPictureAndSaysWhenNoneIsMissing() {
        val home = homeWithPictures()
        File(pics, "banner_safety.png").delete()
        Host.tapTile(home, "picture_refresh")
        assertTrue(Host.waitFor(30_000) { File(pics, "banner_safety.png").exists() })
        // The bottom message bar is hidden again once the refresh is over.
        assertTrue(Host.waitFor { home.findViewById<View>(R.id.llbot_msg).visibility == View.GONE })
        clearServerRequest()
        Host.tapTile(home, "picture_refresh")
        // With every picture present, a second tap only shows the no_images_to_download toast.
        assertEquals(Host.app.getString(R.string.no_images_to_download), Host.lastToast())
    }

    @Test fun exportDbTileSendsTheDatabaseFile() {
        val home = ready(Host.loginToHome())
        Host.tapTile(home, "export_db")
        assertTrue(Host.waitFor { Host.lastToast() == Host.app.getString(R.string.file_uploaded_successfully) })
        // single() fails unless exactly one export reached the server.
        val export = Host.serverQuery("SELECT path, fields, user_id FROM srv_exports").single()
        assertTrue((export[0] as String).endsWith("_trace.db"))
        // The first 15 bytes of an SQLite database file are the text "SQLite format 3", so the
        // upload is the database itself.
        assertEquals("SQLite format 3", String(File(export[0] as String).readBytes().copyOf(15)))
        assertEquals("1.0.29", org.json.JSONObject(export[1] as String).getString("app_version"))
        assertEquals(1, export[2])
        assertEquals(View.GONE, home.findViewById<View>(R.id.llProgress).visibility)
    }

    @Test fun pictureExportTileZipsThePicturesAndSendsThem() {
        val home = homeWithPictures()
        File(pics, "maps").mkdirs()
        // A file in a subfolder makes sure the export includes nested folders too.
        File(pics, "maps/5-6-15.png").writeBytes(byteArrayOf(9))  // a map tile saved by the maps download
        Host.tapTile(home, "picture_export")
        assertTrue(Host.waitFor { Host.lastToast() == "Pictures Uploaded Successfully" })
        val path = Host.serverQuery("SELECT path FROM srv_exports").single()[0] as String
        // The uploaded name must end in _1_, then digits, then .zip.
        assertTrue(path, Regex(".*_1_\\d+\\.zip").matches(path))
        val names = ZipFile(path).use { z -> z.entries().toList().map { it.name } }
        // Entries are compared by bare file name, the same way the pictures are stored.
        assertTrue(names.toString(), names.containsAll(seededPictures.map { File(it).name }))
    }

    private fun openFileManager(home: HomeScreenActivity): FileManagerActivity {
        Host.tapTile(home, "file_manager")
        return Host.next(home, FileManagerActivity::class.java)
    }

    private fun rows(fm: FileManagerActivity): List<View> {
        val rv = fm.findViewById<RecyclerView>(R.id.recyclerView)
        Host.layOut(rv)
        // Host.layOut lays the list out 20000 px tall, so every position has a holder and the !!
        // holds for the sizes these tests use.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Finds the first ListView in the tree, depth first, or null.
     */
    private fun listIn(v: View): android.widget.ListView? = when (v) {
        is android.widget.ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { listIn(v.getChildAt(it)) }
        else -> null
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tvName).text.toString()

    @Test fun fileManagerTileListsThePicturesFoldersFirstAndOpensAnImage() {
        val home = homeWithPictures()
        File(pics, "maps").mkdirs()
        File(pics, "maps/5-6-15.png").writeBytes(byteArrayOf(9))
        val fm = openFileManager(home)
        val all = rows(fm)
        // The maps folder is listed ahead of every file.
        assertEquals("maps", name(all[0]))
        assertTrue(all.map(::name).containsAll(seededPictures.map { File(it).name } + "5-6-15.png"))
        // setQuery with submit false only filters the list to names containing banner.
        fm.findViewById<SearchView>(R.id.searchView).setQuery("banner", false)
        val found = rows(fm)
        // Sorted, because only which rows match is checked, not their order.
        assertEquals(listOf("banner_ipm.png", "banner_safety.png"), found.map(::name).sorted())
        found[0].findViewById<AppCompatImageView>(R.id.img).performClick()
        val preview = shadowOf(fm).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, preview.component!!.className)
        assertTrue(preview.getStringExtra("URL")!!.startsWith(pics.path + "/banner_"))
    }

    @Test fun fileManagerSortsBySizeAndShowsAudioAsAudio() {
        val home = ready(Host.loginToHome())
        // setLength makes files of 11 MiB and 2 MiB without writing data, so only their sizes
        // differ.
        RandomAccessFile(File(pics, "big.bin"), "rw").use { it.setLength(11L * 1024 * 1024) }
        RandomAccessFile(File(pics, "mid.bin"), "rw").use { it.setLength(2L * 1024 * 1024) }
        File(pics, "note_a_1.mp3").writeBytes(byteArrayOf(1))
        val fm = openFileManager(home)
        fm.findViewById<View>(R.id.imgFilter).performClick()
        ShadowLooper.idleMainLooper()
        // Taps the first item of the filter popup; after it, mid.bin must come before big.bin.
        listIn(shadowOf(Host.app).latestPopupWindow.contentView)!!.performItemClick(null, 0, 0)
        val sorted = rows(fm)
        assertTrue(sorted.map(::name).toString(), sorted.indexOfFirst { name(it) == "mid.bin" } < sorted.indexOfFirst { name(it) == "big.bin" })
        val audio = sorted.single { name(it) == "note_a_1.mp3" }.findViewById<AppCompatImageView>(R.id.img)
        // The audio file shows the ic_audiotrack drawable rather than an image of its content.
        assertEquals(R.drawable.ic_audiotrack, shadowOf(audio.drawable).createdFromResId)
    }

    private fun openSummary(home: HomeScreenActivity): AppSummaryActivity {
        Host.tapTile(home, "app_summary")
        return Host.next(home, AppSummaryActivity::class.java)
    }

    @Test fun appSummaryTileShowsTheUserAndPendingCountsAndRefusesResetWhilePending() {
        val home = ready(Host.loginToHome())
        // Flag 10 is the value Host.firstDownloadDone counts as pending in another table. Here it
        // makes this plot unsynced, which the summary shows as Plot Main : 1.
        db.execSQL("INSERT INTO plot_main (plot_main_farmer_plot_id, plot_main_farmer_id, plot_main_name, flag) VALUES ('MP9004', 1, 'Well field', 10)")
        val summary = openSummary(home)
        val shown = texts(summary.binding.llData)
        assertTrue(shown.toString(), shown.containsAll(listOf("Asha Varma", "1", "Field Officer", "3", "DEMO", "Plot Main : 1", "Unlocked: you can issue Items")))
        button(summary.binding.llData, Host.app.getString(R.string.button_reset))!!.performClick()
        assertEquals(Host.app.getString(R.string.sync_data_pending), Host.lastToast())
        // No AlertDialog opens, so the reset is refused before asking for confirmation.
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
    }

    @Test fun userDataResetDownloadsAllTheUsersDataAgain() {
        val home = ready(Host.loginToHome())
        db.execSQL("DELETE FROM plot_main")
        // Both deletions are local only, so they come back only if the reset downloads the user's
        // data again.
        db.execSQL("DELETE FROM farmer WHERE farmer_id=1")
        val summary = openSummary(home)
        button(summary.binding.llData, Host.app.getString(R.string.button_reset))!!.performClick()
        positive()
        // peekNextStartedActivity leaves the intent queued, so Host.next can still take it and
        // build the new Home.
        assertTrue(Host.waitFor { shadowOf(summary).peekNextStartedActivity() != null })
        val again = ready(Host.next(summary, HomeScreenActivity::class.java))
        assertTrue(Host.firstDownloadDone())
        assertEquals(3, count("SELECT count(*) FROM plot_main"))
        assertEquals(1, count("SELECT count(*) FROM farmer WHERE farmer_id=1"))
        assertTrue(again.findViewById<RecyclerView>(R.id.gridHome).adapter!!.itemCount > 0)
    }

    @Test fun lockedWarehouseIsUnlockedThroughTheServer() {
        ready(Host.loginToHome())
        // The server locks the warehouse with status 20, and a new Home start brings that value
        // into the local row.
        Host.serverSql("UPDATE warehouses SET warehouse_lock_status=20 WHERE warehouse_id=1")
        val home = ready(org.robolectric.Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get())
        assertEquals(20, count("SELECT warehouse_lock_status FROM warehouses WHERE warehouse_id=1"))
        val summary = openSummary(home)
        button(summary.binding.llData, Host.app.getString(R.string.unlock_warehouse))!!.performClick()
        positive()
        // Host.startServer sends the stub server's output to this log, so a 200 answer to the POST
        // proves the unlock request went out.
        assertTrue(Host.waitFor { File("target/stub-server.log").readText().contains("\"POST /api/v1/contract_update_status HTTP/1.1\" 200") })
        assertTrue(Host.waitFor { summary.binding.constraintProgress.visibility == View.GONE })
        // The local row is back at 10 after the server answered.
        assertEquals(10, count("SELECT warehouse_lock_status FROM warehouses WHERE warehouse_id=1"))
    }

    @Test fun zipOfFilesIsExtractedIntoThePicturesFolder() {
        // Logs in as another seeded user under another code.
        val home = ready(Host.loginToHome("meera@agro.test", "meera123", "AGRO"))
        val zip = File(Host.app.cacheDir, "files.zip")
        ZipOutputStream(zip.outputStream()).use { z ->
            listOf("maps/" to null, "maps/7-8-15.png" to byteArrayOf(7), "guide.pdf" to byteArrayOf(8), "../evil.txt" to byteArrayOf(6)).forEach { (n, b) ->
                z.putNextEntry(ZipEntry(n)); b?.let { z.write(it) }; z.closeEntry()
            }
        }
        val summary = openSummary(home)
        button(summary.binding.llData, Host.app.getString(R.string.choose_file))!!.performClick()
        val pick = shadowOf(summary).nextStartedActivityForResult
        assertEquals(PhotoTakeActivity::class.java.name, pick.intent.component!!.className)
        // The file picker is PhotoTakeActivity, started with _type 2.
        assertEquals(2, pick.intent.getIntExtra("_type", 0))
        // Returns the zip's file URI in the URL extra, as the picker would.
        shadowOf(summary).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("URL", Uri.fromFile(zip).toString()))
        assertTrue(Host.waitFor { Host.lastToast() == Host.app.getString(R.string.completed) })
        assertTrue(File(pics, "maps/7-8-15.png").readBytes().contentEquals(byteArrayOf(7)))
        assertTrue(File(pics, "guide.pdf").readBytes().contentEquals(byteArrayOf(8)))
        // The ../ entry must not be written into the pictures folder's parent.
        assertTrue(!File(pics.parentFile, "evil.txt").exists())
    }

    @Test fun languageButtonSwitchesToTheChosenLanguagesRows() {
        val home = ready(Host.loginToHome())
        var created: Activity? = null
        // The language switch brings up a new HomeScreenActivity that this test does not start.
        // The callback keeps the most recently created activity so it can be found.
        Host.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { created = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        home.findViewById<AppCompatButton>(R.id.app_btspin).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Chooses the second language in the dialog's list.
        dialog.listView.performItemClick(null, 1, 1)
        assertTrue(Host.waitFor { created is HomeScreenActivity && created !== home })
        val again = ready(created as HomeScreenActivity)
        assertEquals("hi", again.findViewById<AppCompatButton>(R.id.app_btspin).text.toString())
        assertEquals(2, Host.prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 0))
        // Crop rows now come in the chosen language, with the names shown here.
        assertEquals(listOf("Kapas", "Tamatar"), DatabaseHelper(again).getCropsSeason().map { it.crop_name })
    }
}
