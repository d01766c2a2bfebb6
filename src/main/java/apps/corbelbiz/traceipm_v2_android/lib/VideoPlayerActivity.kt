package apps.corbelbiz.traceipm_v2_android.lib

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityVideoPlayerBinding

/**
 * Plays the video at the "url" extra. The progress bar shows until the video is ready; the play
 * image shows when it has ended and starts it again.
 */
class VideoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra("url")
        if (url == null) {
            finish()
            return
        }
        val mediaController = MediaController(this)
        mediaController.setAnchorView(binding.videoview)
        binding.videoview.setMediaController(mediaController)
        binding.videoview.setOnPreparedListener {
            binding.bufferingTextview.visibility = View.GONE
            binding.imgPlay.visibility = View.GONE
            binding.videoview.start()
        }
        binding.videoview.setOnCompletionListener {
            binding.imgPlay.visibility = View.VISIBLE
        }
        // Returning false lets the video view show its own error message.
        binding.videoview.setOnErrorListener { _, _, _ ->
            binding.bufferingTextview.visibility = View.GONE
            false
        }
        binding.imgPlay.setOnClickListener {
            binding.imgPlay.visibility = View.GONE
            binding.videoview.start()
        }
        binding.bufferingTextview.visibility = View.VISIBLE
        binding.videoview.setVideoURI(Uri.parse(url))
    }
}
