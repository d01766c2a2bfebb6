/*
 * Groups permission helpers and a file reader used across activities. The is...Allowed checks
 * return true only when the given permission is currently granted. The request... functions ask
 * for a single permission with a caller-chosen request code, whose answer arrives in that
 * activity's onRequestPermissionsResult. All of them apply !! to the context, so a null argument
 * throws a NullPointerException instead of returning.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object Utils {

    fun isLocationAllowed(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isReadStorageAllowed(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isCameraAllowed(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isWriteStorageAllowed(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * shouldShowRequestPermissionRationale is queried, but both branches make the identical
     * request, so the outcome is the same whether or not the system suggests a rationale. The
     * write and camera variants below follow the same shape.
     */
    fun requestStoragePermission(context: Activity?, code: Int) {
        val requestStoragePermission = ActivityCompat.shouldShowRequestPermissionRationale(
            context!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (requestStoragePermission) {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), code
            )
        } else {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), code
            )
        }
    }

    fun requestStorageWritePermission(context: Activity?, code: Int) {
        val requestStoragePermission = ActivityCompat.shouldShowRequestPermissionRationale(
            context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (requestStoragePermission) {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), code
            )
        } else {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), code
            )
        }
    }

    fun requestCameraPermission(context: Activity?, code: Int) {
        val requestStoragePermission = ActivityCompat.shouldShowRequestPermissionRationale(
            context!!,
            Manifest.permission.CAMERA
        )
        if (requestStoragePermission) {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.CAMERA
                ), code
            )
        } else {
            ActivityCompat.requestPermissions(
                context, arrayOf(
                    Manifest.permission.CAMERA
                ), code
            )
        }
    }

    /**
     * Reads the whole file at fileName into a byte array sized from File.length(). Any exception,
     * including one from a null fileName, is printed and yields null instead of propagating.
     */
    fun getDatapartFile(fileName: String?, activity: Activity?, uri: Uri?) : ByteArray? {
        try {
            var length = 0
            val file = File(fileName)
            // File.length() is 0 for a file that does not exist, but the FileInputStream
            // constructor then throws. A missing file therefore ends in the catch and returns null
            // rather than an empty array.
            length = file.length().toInt()
            var bytes: ByteArray
            bytes = ByteArray(length)
            val `in`: InputStream = BufferedInputStream(FileInputStream(file))
            `in`.read(bytes, 0, bytes.size)
            `in`.close()
            // Logs the byte count at error level under the BYTES e tag; for example, a 2048-byte
            // file logs = 2048.
            Log.e("BYTES e", "= $length")
            return bytes
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }
}
