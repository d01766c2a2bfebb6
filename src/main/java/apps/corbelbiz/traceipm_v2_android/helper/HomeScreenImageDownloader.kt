/*
 * Downloads a comma-separated list of image paths into the app's image directory as a WorkManager
 * job, skipping any image whose file already exists. startWork wraps downloader in a future and
 * runs it on an IO coroutine. downloader publishes a Progress count after each download attempt,
 * then completes the future with success once the loop ends. Each download is written to a ".part"
 * file and renamed only when the copy finishes, so checkFileStatus never takes a half-written file
 * for a finished image. For images already on disk, the file name is passed to
 * mDBHelper.deletePatchPic.
 */
package apps.corbelbiz.traceipm_v2_android.helper

import android.content.Context
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import com.google.common.util.concurrent.ListenableFuture
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeScreenImageDownloader(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    var mContext = appContext
    var mDBHelper = DatabaseHelper(mContext)
    var completed = false

    /**
     * Only tests existence, not size or content, so the rename at the end of a download is what
     * marks an image as present.
     */
    private fun checkFileStatus(filename: String): Boolean {
        val file = File(GlobalStuffs.getImageDirectory(mContext), filename)
        return if (file.exists()) true else false
    }

    var total = 0
    var count = 0
    var outputFile: File? = null
    var tempfile: File? = null


    override fun startWork(): ListenableFuture<Result> {

        // The future stays pending until downloader calls completer.set, so the work counts as
        // running for the whole loop.
        return CallbackToFutureAdapter.getFuture {
            CoroutineScope(Dispatchers.IO)
                .launch {
                    downloader(it)
                }
        }


    }

    internal fun downloader(completer: CallbackToFutureAdapter.Completer<Result>) {
        val imgString = inputData.getString("strings")
        val total = inputData.getInt("total", 0)
        val page = inputData.getInt("page", 0)
        // The loop count comes from this split, not from the "total" input: "a/x.jpg,b/y.jpg"
        // gives 2 items; null input gives 0, so the loop and its !! accesses are skipped.
        val imgArray: List<String>? = imgString?.split(",")

        this.total = imgArray?.size ?: 0


        val mFolder = GlobalStuffs.getImageDirectory(mContext)
        if (!mFolder.exists()) {
            mFolder.mkdirs()
        }

        for (i in 0 until this.total) {
            // Progress 0 is published before the first item, so observers see a start even if that
            // item is skipped.
            if (i == 0) {
                val myNumber = 0
                val outputdata = workDataOf(Progress to myNumber)
                setProgressAsync(outputdata)
            }
            val img: String = imgArray!![i]
            // Only the last path segment is kept: "farm/pics/a.jpg" becomes "a.jpg", so images are
            // stored flat under their base names.
            val photoname = imgArray!![i].split("/").last()
            if (checkFileStatus(photoname)) {

                mDBHelper.deletePatchPic(photoname)
            } else {

                // Only spaces are escaped as %20, after GS.url builds the address; other
                // characters pass through unchanged.
                var url = URL(
                    apps.corbelbiz.traceipm_v2_android.GS.url("https://trial.fieldapp.example/$img").replace(
                        " ", "%20"
                    )
                )
                var partFile: File? = null
                var output: DataOutputStream? = null
                var input: BufferedInputStream? = null
                try {
                    // Writing to "name.part" first keeps an interrupted download from leaving a
                    // file under the final name.
                    partFile = File(mFolder, "$photoname.part")
                    val imageFile = File(mFolder, photoname)
                    Log.d("file", "" + (i + 1) + " " + photoname + " ")
                    val connection = url.openConnection()
                    output = DataOutputStream(
                        FileOutputStream(
                            partFile
                        )
                    )
                    connection.getContentLength()


                    // download the file
                    input = BufferedInputStream(connection.getInputStream(), 8192)
                    val data: ByteArray = ByteArray(1024)
                    var countt: Int

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while (input.read(data).also { countt = it } != -1) {

                        output.write(data, 0, countt)


                    }
                    output.flush()

                    output.close()


                    partFile.renameTo(imageFile)


                } catch (e: MalformedURLException) {
                    // A failed item's partial file is removed and the loop moves on; its progress
                    // count is still published below.
                    if (partFile != null && partFile.exists()) {
                        partFile.delete()
                    }
                } catch (e: IOException) {
                    if (partFile != null && partFile.exists()) {
                        partFile.delete()
                    }
                    Log.e("URL ", url.toString())
                } finally {
                    input?.close()
                    output?.close()
                }


                // Progress equals items processed so far, e.g. 3 after the third item, but skipped
                // items publish nothing.
                val myNumber = i + 1
                val outputdata = workDataOf(Progress to myNumber)
                setProgressAsync(outputdata)

            }
        }
        // Success is set once every item is handled (at once for an empty list), whatever
        // happened to the individual downloads.
        completed = true
        completer.set(Result.success())

    }

    companion object {
        const val Progress = "Progress"
        const val DOWNLOAD_SERVICE_WORK_NAME = "DOWNLOAD_SERVICE_WORK_NAME"
    }

}
