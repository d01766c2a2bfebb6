/*
 * Deletes the image files named in the comma-separated "strings" input from the app's image
 * directory, running synchronously inside doWork on WorkManager's background thread. It returns
 * success whether or not the folder or any named file existed.
 */
package apps.corbelbiz.traceipm_v2_android.helper

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import java.io.File

class ImageDeleteWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    var mContext = appContext
    var completed = false

    var total = 0
    var count = 0
    var outputFile: File? = null
    var tempfile: File? = null


    override fun doWork(): Result {
        return downloader()

    }

    private fun downloader(): Result {
        val imgString = inputData.getString("strings")
        val imgArray: List<String>? = imgString?.split(",")
        total = imgArray?.size ?: 0

        Log.e("ImageDeleteWorker", "total = $total")
        val mFolder = GlobalStuffs.getImageDirectory(mContext)

        // With no image folder there is nothing to delete, so the worker finishes at once.
        if (!mFolder.exists()) {
            Log.e("ImageDeleteWorker", "total = $" + !mFolder.exists())
            return Result.success()
        }

        for (i in 0 until total) {


            // Only the base name is used, so "x/y/a.jpg" deletes "a.jpg" from the flat image
            // directory.
            val photoname = imgArray!![i].split("/").last()

            Log.e("ImageDeleteWorker", "$photoname")
            val f = File(GlobalStuffs.getImageDirectory(mContext), photoname)
            // Names with no matching file are skipped without error.
            if (f.exists()) {
                f.delete()
            }


        }
        return Result.success()

    }


}
