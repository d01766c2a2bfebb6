/*
 * Drives MediaRecorder and MediaPlayer for one note file behind a screen's record, play, seek and
 * delete views. The file field is the shared state: startRecording sets it once recording is under
 * way, stopRecording clears it when the stop fails, the delete button clears it, and startPlaying
 * reads it. stop() finishes a held recording and releases the player; the visit report screen
 * calls it before saving and in onPause. While playing, a runnable on the main looper refreshes
 * the seek bar and time text every 200 ms.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File

/**
 * The voice note of a screen: recorded into the temp directory, under the name that name() gives,
 * while the record button is held and kept on release. It can then be played, or deleted to record
 * again. recordView is hidden while a note is kept; tapInfo, if any, tells what holding does.
 * file is the kept note: a new one in the temp directory, or one the screen set and then show()s.
 */
@SuppressLint("ClickableViewAccessibility")
class VoiceNote(
    private val activity: Activity,
    btRecord: View,
    private val recordView: View,
    private val llRecordView: View,
    private val imgPlay: ImageView,
    private val seekBar: SeekBar,
    private val tvAudio: TextView,
    btDeleteAudio: View,
    private val tapInfo: TextView?,
    private val name: () -> String
) {
    var file: File? = null
    private val glo = GlobalStuffs()
    /**
     * Non-null only between a successful start and stopRecording, so stopRecording returns at once
     * when nothing is recording, e.g. on a release after the permission was refused.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Created on the first play and kept across pauses; stopPlaying releases it, so the next play
     * starts from the beginning.
     */
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        llRecordView.visibility = View.GONE
        tapInfo?.text = activity.getString(R.string.tap_hold_to_record)
        // Returning true consumes every touch so the button's own click handling stays out;
        // ACTION_CANCEL also ends a recording when the gesture is taken away.
        btRecord.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startRecording()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecording()
            }
            true
        }
        imgPlay.setOnClickListener {
            if (player?.isPlaying == true) pausePlaying() else startPlaying()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags seek; the progress that progressUpdate sets arrives with fromUser
                // false and is ignored.
                if (fromUser) player?.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // A saved voice note is only dropped from the record; its file stays for the synced copy.
        btDeleteAudio.setOnClickListener {
            stopPlaying()
            file?.let { if (it.parentFile == GlobalStuffs.getImageDirectoryTemp(activity)) it.delete() }
            file = null
            llRecordView.visibility = View.GONE
            recordView.visibility = View.VISIBLE
        }
    }

    fun show() {
        recordView.visibility = View.GONE
        llRecordView.visibility = View.VISIBLE
        seekBar.progress = 0
        tvAudio.text = ""
    }

    fun stop() {
        stopRecording()
        stopPlaying()
    }

    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission it is only requested; the user holds the button again once it
            // is granted.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                CNTS.PERMISSION_CODE_AUDIO
            )
            return
        }
        val f = File(GlobalStuffs.getImageDirectoryTemp(activity), name())
        try {
            // The recorder is stored before it is configured so the catch below can release one
            // that failed in prepare or start.
            recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(f.path)
                prepare()
                start()
            }
            // Set only once recording has started, so a failed start leaves file as it was.
            file = f
            tapInfo?.text = activity.getString(R.string.release_to_save_audio)
        } catch (e: Exception) {
            e.printStackTrace()
            recorder?.release()
            recorder = null
        }
    }

    /**
     * A recording too short to hold any sound fails to stop and is dropped.
     */
    private fun stopRecording() {
        val r = recorder ?: return
        // Cleared before stopping, so a second call, such as onPause after the release, does
        // nothing.
        recorder = null
        tapInfo?.text = activity.getString(R.string.tap_hold_to_record)
        try {
            r.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            file?.delete()
            file = null
        } finally {
            r.release()
        }
        if (file != null) show()
    }

    private val progressUpdate = object : Runnable {
        override fun run() {
            val p = player ?: return
            seekBar.progress = p.currentPosition
            tvAudio.text = "${time(p.currentPosition)} / ${time(p.duration)}"
            // Rescheduling stops once playback pauses or ends; startPlaying posts the runnable
            // again.
            if (p.isPlaying) handler.postDelayed(this, 200)
        }
    }

    private fun startPlaying() {
        if (player == null) {
            val f = file
            if (f == null || !f.exists()) {
                glo.toast(activity.applicationContext, activity.getString(R.string.audio_file_not_found))
                return
            }
            try {
                player = MediaPlayer().also { player = it }.apply {
                    setDataSource(f.path)
                    prepare()
                    // Reaching the end releases the player, so the next tap prepares the file
                    // afresh.
                    setOnCompletionListener { stopPlaying() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                player?.release()
                player = null
                glo.toast(activity.applicationContext, activity.getString(R.string.audio_file_not_found))
                return
            }
            // The seek bar counts milliseconds, e.g. max 75000 for a 75-second note.
            seekBar.max = player!!.duration
        }
        player?.start()
        imgPlay.setImageResource(R.drawable.ic_pause)
        handler.post(progressUpdate)
    }

    private fun pausePlaying() {
        player?.pause()
        imgPlay.setImageResource(R.drawable.ic_play_arrow)
    }

    private fun stopPlaying() {
        // Callbacks are removed first so no pending update runs after the player is gone.
        handler.removeCallbacks(progressUpdate)
        player?.release()
        player = null
        imgPlay.setImageResource(R.drawable.ic_play_arrow)
        seekBar.progress = 0
    }

    // Milliseconds as m:ss, e.g. 75000 gives "1:15".
    private fun time(ms: Int): String {
        // Integer division drops the remainder, so 75999 ms also shows as "1:15".
        val s = ms / 1000
        return "%d:%02d".format(s / 60, s % 60)
    }
}
