/*
 * Shows a full-screen, zoomable preview of a photo whose path comes in the "URL" extra. The path
 * is tried first as given, then relative to the app image directory, and the activity finishes if
 * neither file exists. The view is built in code, not from a layout. onResume and the double-tap
 * callback both call reset on it.
 */
package apps.corbelbiz.traceipm_v2_android

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.lib.ZoomImageView

import java.io.File

class PhotoPreviewActivity : AppCompatActivity(), GestureDetector.OnDoubleTapListener {
    var currentPhotoPath: String? = null
    var img: ZoomImageView? = null
    var defaultScale: Float? = 1f
    private var scaleFactor = 1.0f
    private var scaleGestureDetector: ScaleGestureDetector? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPhotoPath = intent.getStringExtra("URL")
        if (currentPhotoPath != null) {
            // Exceptions from resolving or decoding the file are printed, not rethrown.
            try {
                var photoFile = File(currentPhotoPath)
                if (!photoFile.exists()) {
                    // For example, a bare name like "leaf.jpg" usually won't exist as given, so it
                    // is looked up again inside GlobalStuffs.getImageDirectory.
                    photoFile = File(GlobalStuffs.getImageDirectory(this), currentPhotoPath!!)
                    if (!photoFile.exists())
                        finish()
                    else {
                        setImagePreview(photoFile)
                    }
                } else setImagePreview(photoFile)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setImagePreview(photoFile: File) {
        img = ZoomImageView(this)
        img!!.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        img?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        img?.setImageBitmap(BitmapFactory.decodeFile(photoFile.path))
        setContentView(img)
        // Reads the view's scale right after the bitmap is set, as the starting zoom level.
        defaultScale = img!!.scale


    }

    override fun onResume() {
        super.onResume()
        // The safe call does nothing when no image view was created.
        img?.reset()
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        img?.reset()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
       return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }
}
