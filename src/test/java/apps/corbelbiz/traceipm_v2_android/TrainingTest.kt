/*
 * Drives the training library and the training batch screens through Robolectric, after logging in
 * against the test server that `Host` starts and stops around each test. Library tests open the
 * training screen from a Home tile and work on the rows of its RecyclerView. They check streaming
 * in the video player, WorkManager downloads and the file left in the image directory. Batch tests
 * go from Home to the title list, then the batch history, then the topics screen. There they add a
 * topic through a dialog and pick attendees through the farmer list, whose result is fed back by
 * hand. The saved rows are then checked locally and, after a sync, on the server.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.lib.VideoPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVideoView
import java.io.File
import java.net.URL

/** The training library (streams, downloads) and training batches with topics and attendees. */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    /**
     * Taps the Home tile with this id and returns the activity Home started, built as an instance
     * of `cls`.
     */
    private fun <T : Activity> tile(home: HomeScreenActivity, servId: String, cls: Class<T>): T {
        Host.tapTile(home, servId)
        return Host.next(home, cls)
    }

    /** The row views of a list, laid out with every pending change applied. */
    private fun rows(list: RecyclerView): List<View> {
        // A holder exists only for laid-out positions, so the list must be laid out first. The
        // `!!` fails if any position has no holder after layout.
        Host.layOut(list)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    /**
     * Returns the first row whose given text view shows `text`, and throws if no row does.
     */
    private fun row(list: RecyclerView, id: Int, text: String) = rows(list).first { it.findViewById<TextView>(id).text.toString() == text }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun count(sql: String): Int = DatabaseHelper(Host.app).database!!.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

    // ------------------------------------------------------------------ training library

    private fun library(before: () -> Unit = {}): PopTrainingActivity {
        // `before` runs after login but before the screen opens, so database edits made there are
        // already in the rows the list shows.
        val home = Host.loginToHome()
        before()
        return tile(home, "pop_training", PopTrainingActivity::class.java)
    }

    @Test fun libraryStreamsAVideoInThePlayer() {
        val lib = library()
        val list = lib.findViewById<RecyclerView>(R.id.recyclertrain)
        assertEquals(listOf("Bollworm scouting", "Safe spraying"), rows(list).map { it.text(R.id.tvname) })
        val video = row(list, R.id.tvname, "Bollworm scouting")
        video.findViewById<View>(R.id.tv_stream).performClick()
        val player = Host.next(lib, VideoPlayerActivity::class.java)
        val view = player.findViewById<VideoView>(R.id.videoview)
        val url = (shadowOf(view) as ShadowVideoView).videoURIString
        // The stream URL is the server base from the `traceipm.server` system property plus the
        // file path under training.
        assertEquals(System.getProperty("traceipm.server") + "/training/bollworm_scouting.mp4", url)
        // the stream is the stub's file
        assertTrue(URL(url).readBytes().contentEquals(File("stubs/server/files/training/bollworm_scouting.mp4").readBytes()))
        // the player starts once the stream is ready
        (shadowOf(view) as ShadowVideoView).onPreparedListener.onPrepared(null)
        // After the prepared callback, the video is started and the buffering label is hidden.
        assertEquals(ShadowVideoView.START, (shadowOf(view) as ShadowVideoView).currentVideoState)
        assertEquals(View.GONE, player.findViewById<View>(R.id.buffering_textview).visibility)
    }

    @Test fun libraryDownloadsWithProgressThenOpensAndDeletesTheFile() {
        val lib = library()
        val list = lib.findViewById<RecyclerView>(R.id.recyclertrain)
        val file = File(GlobalStuffs.getImageDirectory(lib), "safe_spraying.pdf")
        // Each step looks the row up again, because the adapter may rebind and replace the row
        // views while the download runs.
        row(list, R.id.tvname, "Safe spraying").findViewById<View>(R.id.tvdownload).performClick()
        // The round progress bar appears as soon as the download is requested.
        assertTrue(row(list, R.id.tvname, "Safe spraying").shown(R.id.roundProgressBar))
        assertTrue(Host.waitFor { row(list, R.id.tvname, "Safe spraying").shown(R.id.tv_delete) })
        assertTrue(file.readBytes().contentEquals(File("stubs/server/files/training/safe_spraying.pdf").readBytes()))
        // No `.part` file is left once the download completes, and the shared progress map holds
        // 100 for this file name.
        assertFalse(File(file.path + ".part").exists())
        assertEquals(100, GlobalStuffs.progressTrainDown.value!!["safe_spraying.pdf"])
        // open it in a PDF app
        row(list, R.id.tvname, "Safe spraying").findViewById<View>(R.id.tvwatchvideo).performClick()
        val open = shadowOf(lib).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertEquals("safe_spraying.pdf", open.data!!.lastPathSegment)
        // delete it: the row offers the download again
        row(list, R.id.tvname, "Safe spraying").findViewById<View>(R.id.tv_delete).performClick()
        assertFalse(file.exists())
        assertTrue(row(list, R.id.tvname, "Safe spraying").shown(R.id.tvdownload))
    }

    @Test fun aFailedDownloadEndsAndOffersTheDownloadAgain() {
        // the server has no such file (HTTP 404)
        val lib = library { DatabaseHelper(Host.app).database!!.execSQL("UPDATE pop_training SET pop_training_name='gone.pdf' WHERE pop_training_id=2") }
        val list = lib.findViewById<RecyclerView>(R.id.recyclertrain)
        row(list, R.id.tvname, "Safe spraying").findViewById<View>(R.id.tvdownload).performClick()
        val wm = androidx.work.WorkManager.getInstance(Host.app)
        // The download is unique work named "tf_" plus the file name. The test first waits until
        // it is finished and then checks that it FAILED.
        assertTrue(Host.waitFor { wm.getWorkInfosForUniqueWork("tf_gone.pdf").get().single().state.isFinished })
        assertEquals(androidx.work.WorkInfo.State.FAILED, wm.getWorkInfosForUniqueWork("tf_gone.pdf").get().single().state)
        // After the failure, the row offers the download again and no file is left in the image
        // directory.
        assertTrue(Host.waitFor { row(list, R.id.tvname, "Safe spraying").shown(R.id.tvdownload) })
        assertFalse(File(GlobalStuffs.getImageDirectory(Host.app), "gone.pdf").exists())
    }

    @Test fun anEmptyFileDownloadEndsAndOffersTheFile() {
        // the server sends the file with a content length of 0
        val served = File("stubs/server/files/training/empty.pdf").apply { parentFile.mkdirs(); writeBytes(ByteArray(0)) }
        try {
            val lib = library { DatabaseHelper(Host.app).database!!.execSQL("UPDATE pop_training SET pop_training_name='empty.pdf' WHERE pop_training_id=2") }
            val list = lib.findViewById<RecyclerView>(R.id.recyclertrain)
            row(list, R.id.tvname, "Safe spraying").findViewById<View>(R.id.tvdownload).performClick()
            val wm = androidx.work.WorkManager.getInstance(Host.app)
            assertTrue(Host.waitFor { wm.getWorkInfosForUniqueWork("tf_empty.pdf").get().single().state.isFinished })
            // An empty body still counts as a finished download: the row offers delete and the
            // saved file has length 0.
            assertTrue(Host.waitFor { row(list, R.id.tvname, "Safe spraying").shown(R.id.tv_delete) })
            assertEquals(0L, File(GlobalStuffs.getImageDirectory(Host.app), "empty.pdf").length())
        } finally { served.delete() }
    }

    // ------------------------------------------------------------------ training batches

    private lateinit var home: HomeScreenActivity

    /** Home → training → the title's history → add: the new-batch screen. */
    private fun newBatch(): Pair<ActivityController<TrainingBatchHistoryActivity>, TrainingTopicsActivity> {
        // Sets the shared `home` field, which `recordATrainingBatch...` later uses to tap the sync
        // tile.
        home = Host.loginToHome()
        val titles = tile(home, "training", TrainingActivity::class.java)
        val list = titles.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Farmer field school", "Safe pesticide use"), rows(list).map { it.text(R.id.tvH1) })
        row(list, R.id.tvH1, "Farmer field school").performClick()
        // kept as a controller: the user comes back to it after saving
        val history = Robolectric.buildActivity(TrainingBatchHistoryActivity::class.java, shadowOf(titles).nextStartedActivity).setup()
        history.get().findViewById<View>(R.id.fabAdd).performClick()
        // Returns the history controller together with the topics screen opened by its add button.
        return history to Host.next(history.get(), TrainingTopicsActivity::class.java)
    }

    private fun addTopic(screen: TrainingTopicsActivity, topic: String, speakers: String) {
        screen.findViewById<View>(R.id.btCreateTopic).performClick()
        // The topic dialog is the most recent dialog shown. Its fields are filled before OK is
        // pressed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tfTopic).text = topic
        dialog.findViewById<TextView>(R.id.tfSpeakers).text = speakers
        dialog.findViewById<View>(R.id.btOK).performClick()
    }

    /** Add farmers: the farmer list in multi-select mode; the user ticks these farmers and taps Next. */
    private fun pickFarmers(screen: TrainingTopicsActivity, vararg codes: String) {
        screen.findViewById<View>(R.id.btAddFarmer).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // The farmer list is opened in multi-select mode only when `_type` is 2, so the request
        // must carry that value.
        assertEquals(2, request.intent.getIntExtra("_type", 0))
        val farmers = Robolectric.buildActivity(FarmersListActivity::class.java, request.intent).setup().get()
        val list = farmers.findViewById<RecyclerView>(R.id.recyclerList)
        // Ticks each row whose farmer code contains one of the given codes. `first` throws if a
        // code has no row.
        codes.forEach { code -> rows(list).first { it.text(R.id.tvFarmerCode).contains(code) }.findViewById<View>(R.id.checkBox).performClick() }
        farmers.findViewById<View>(R.id.btNext).performClick()
        assertTrue(farmers.isFinishing)
        // Robolectric does not return results between separately built activities. The list's
        // result code and intent are therefore handed to the topics screen here.
        shadowOf(screen).receiveResult(request.intent, shadowOf(farmers).resultCode, shadowOf(farmers).resultIntent)
    }

    private fun recordBatch(): ActivityController<TrainingBatchHistoryActivity> {
        val (history, screen) = newBatch()
        // The speakers text has leading and trailing spaces. `recordATrainingBatch...` expects it
        // stored trimmed.
        addTopic(screen, "Reading pheromone traps", " Dr. Rao ")
        screen.findViewById<TextView>(R.id.tfRemarks).text = "Held at the village hall"
        pickFarmers(screen, "F001", "F002")
        // The count label shows the number of picked farmers followed by the localised word for
        // farmers.
        assertEquals("2 " + Host.app.getString(R.string.farmers), screen.findViewById<TextView>(R.id.tvCount).text.toString())
        screen.findViewById<View>(R.id.btSave).performClick()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(screen.isFinishing)
        // Pausing and resuming the history runs its onResume, as when the user returns to it after
        // saving. The list is read after that.
        return history.pause().resume()
    }

    @Test fun recordATrainingBatchWithTopicsAndAttendees() {
        val history = recordBatch().get()
        val db = DatabaseHelper(Host.app).database!!
        // Exactly one batch row is saved, with the remarks, flag 10 and title 1. Its batch number
        // is returned for the following queries.
        val batch = db.rawQuery("SELECT training_batch_no, remarks, flag, training_title_id FROM training_batches", null).use {
            assertEquals(1, it.count); it.moveToFirst()
            assertEquals("Held at the village hall", it.getString(1)); assertEquals(10, it.getInt(2)); assertEquals(1, it.getInt(3))
            it.getString(0)
        }
        assertTrue(batch.startsWith("1"))
        db.rawQuery("SELECT training_topic, training_topic_speakers, flag FROM training_topics WHERE training_batch_no=?", arrayOf(batch)).use {
            assertEquals(1, it.count); it.moveToFirst()
            assertEquals("Reading pheromone traps", it.getString(0)); assertEquals("Dr. Rao", it.getString(1)); assertEquals(10, it.getInt(2))
        }
        // The two picked farmers are saved as attendees of the batch under title 1 with flag 10,
        // read in id order.
        assertEquals(listOf(1, 2), db.rawQuery("SELECT title_farmer_farmer_id FROM training_title_farmers WHERE training_batch_no=? AND title_farmer_title_id=1 AND flag=10 ORDER BY 1", arrayOf(batch))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList() })
        // the history lists it
        val row = rows(history.findViewById(R.id.recyclerView)).single()
        assertEquals(Host.app.getString(R.string.attendees) + " : 2", row.text(R.id.tvH2))
        assertEquals("Held at the village hall", row.text(R.id.tvH3))
        // the Home sync sends the batch, its topic and its attendees up
        Host.tapTile(home, "sync")
        // Polls for up to 60 s until both attendees are on the server. The batch and topic are
        // then checked there, and no local batch keeps flag 10.
        assertTrue(Host.waitFor(60_000) { Host.serverQuery("SELECT count(*) FROM training_title_farmers WHERE training_batch_no='$batch'")[0][0] == 2 })
        assertEquals(1, Host.serverQuery("SELECT count(*) FROM training_batches WHERE training_batch_no='$batch' AND remarks='Held at the village hall'")[0][0])
        assertEquals(1, Host.serverQuery("SELECT count(*) FROM training_topics WHERE training_batch_no='$batch' AND training_topic='Reading pheromone traps'")[0][0])
        assertEquals(0, count("SELECT count(*) FROM training_batches WHERE flag=10"))
    }

    @Test fun aBatchNeedsAttendeesAndATopicNeedsAName() {
        val (_, screen) = newBatch()
        screen.findViewById<View>(R.id.btCreateTopic).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Pressing OK with an empty topic shows a toast and leaves the dialog open.
        dialog.findViewById<View>(R.id.btOK).performClick()
        assertEquals(Host.app.getString(R.string.please_enter_topic_name), Host.lastToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btCancel).performClick()
        // Saving with no attendees shows a toast, keeps the screen open and writes no batch.
        screen.findViewById<View>(R.id.btSave).performClick()
        assertEquals(Host.app.getString(R.string.mark_farmers), Host.lastToast())
        assertFalse(screen.isFinishing)
        assertEquals(0, count("SELECT count(*) FROM training_batches"))
    }

    @Test fun batchHistoryShowsTheBatchAndDeletesItWhileUnsynced() {
        val history = recordBatch().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        // Opening a saved batch shows it in view mode: the remarks, the topic and both attendees.
        // The add-farmer button is hidden, and save only closes the screen.
        rows(list).single().performClick()
        val view = Host.next(history, TrainingTopicsActivity::class.java)
        assertEquals("Held at the village hall", view.findViewById<TextView>(R.id.tfRemarks).text.toString())
        assertEquals(listOf("Reading pheromone traps"), rows(view.findViewById(R.id.recyclerView)).map { it.text(R.id.tvH1) })
        // Only the first word of each name is compared, sorted, so the order of the rows and the
        // rest of each name do not matter.
        assertEquals(listOf("Anil", "Beena"), rows(view.findViewById(R.id.recyclerViewFarmers)).map { it.text(R.id.tvFirstName) }.map { it.substringBefore(' ') }.sorted())
        assertEquals(View.GONE, view.findViewById<View>(R.id.btAddFarmer).visibility)
        view.findViewById<View>(R.id.btSave).performClick()
        assertTrue(view.isFinishing)

        rows(list).single().findViewById<View>(R.id.imgFlag).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the looper runs the posted work that follows the confirmation before the toast
        // and tables are checked.
        ShadowLooper.idleMainLooper()
        assertEquals(Host.app.getString(R.string.deleted_successfully), Host.lastToast())
        // The batch, its topics and its attendees are all removed. Topics with no batch number are
        // not counted.
        assertEquals(0, count("SELECT (SELECT count(*) FROM training_batches) + (SELECT count(*) FROM training_topics WHERE training_batch_no IS NOT NULL) + (SELECT count(*) FROM training_title_farmers)"))
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test fun aSyncedBatchCannotBeDeleted() {
        val history = recordBatch()
        // Flag 20 is set on every batch row, and the history is resumed so the list is rebuilt
        // from the updated rows.
        DatabaseHelper(Host.app).database!!.execSQL("UPDATE training_batches SET flag=20")
        history.pause().resume()
        val before = ShadowDialog.getLatestDialog()
        rows(history.get().findViewById(R.id.recyclerView)).single().findViewById<View>(R.id.imgFlag).performClick()
        // The latest dialog is the same object as before, so no confirmation was opened and both
        // the batch and its attendees remain.
        assertTrue(ShadowDialog.getLatestDialog() === before)
        assertEquals(1, count("SELECT count(*) FROM training_batches"))
        assertEquals(2, count("SELECT count(*) FROM training_title_farmers"))
    }
}
