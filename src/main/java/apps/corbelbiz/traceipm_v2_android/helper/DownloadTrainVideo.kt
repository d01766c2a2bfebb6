/*
 * A WorkManager ListenableWorker that downloads one training file, named in its input data, into
 * the image directory. startWork returns a future from CallbackToFutureAdapter and launches
 * downloader on Dispatchers.IO, and downloader completes that future with success or failure.
 * Bytes go to a "<name>.part" file while progress is published through setProgressAsync and by
 * posting a map from file name to percent to GlobalStuffs.progressTrainDown. The part file is
 * renamed to the final name unless the work was stopped, in which case it is deleted.
 */
package apps.corbelbiz.traceipm_v2_android.helper

import android.content.Context
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs

import com.google.common.util.concurrent.ListenableFuture

import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadTrainVideo(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {
    val mContext = appContext
    /**
     * Holds the byte count of the latest read, assigned inside the loop condition.
     */
    var count = 0
    var outputFile: File? = null
    var tempfile: File? = null

    companion object {
        /**
         * Key under which the percent is stored in the progress Data.
         */
        const val Progress = "Progress"

    }

    override fun startWork(): ListenableFuture<Result> {
        // The future finishes only when downloader calls completer.set; the launched coroutine
        // returns nothing itself.
        return CallbackToFutureAdapter.getFuture { completer ->

            CoroutineScope(Dispatchers.IO).launch {
                downloader(completer)

            }
        }
    }

    /**
     * Downloads the training file into a ".part" file, reporting progress,
     * and renames it to the final name once the download was not stopped.
     */

    fun downloader(completer: CallbackToFutureAdapter.Completer<Result>) {
        val percentage = mutableMapOf<String, Int>()

        Log.e("key", inputData.toString())

        // Every exception type gets the same handling: print the stack trace and fail the work.
        fun errorReport(e: Exception) {
            when (e) {
                is MalformedURLException -> {
                    e.printStackTrace()
                    completer.set(Result.failure())
                }
                is ConnectException -> {
                    e.printStackTrace()
                    completer.set(Result.failure())
                }
                is IOException -> {
                    e.printStackTrace()
                    completer.set(Result.failure())
                }
                else -> {
                    e.printStackTrace()
                    completer.set(Result.failure())
                }
            }
        }

        var interrupted = false
        try {

            val fileName = inputData.getString("training_filename")
            // The URL joins the GS.url base with training_fileurl and the file name, and replaces
            // spaces with %20; "My Video.mp4" becomes "My%20Video.mp4".
            val url =
                URL(apps.corbelbiz.traceipm_v2_android.GS.url("https://trial.training-files.example/") + (inputData.getString("training_fileurl") + "/" + fileName).replace(
                    " ".toRegex(),
                    "%20"
                ))
            val folder: File = GlobalStuffs.getImageDirectory(mContext)
            if (!folder.exists()){
                folder.mkdirs()
            }
            tempfile=File(folder,"$fileName.part")
            outputFile = File(folder, fileName!!)
            Log.e("file", "$outputFile ")
            Log.e("file", "$url")
            var connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            var responseCode = connection.responseCode
            Log.d("status", "code= $responseCode");
            // Any status other than 200 fails the work before any file is opened for writing.
            if (responseCode != 200) {
                connection.disconnect()
                completer.set(Result.failure())
                return
            }
            var input: InputStream = BufferedInputStream(url.openStream(), 8192);
            var fos: DataOutputStream = DataOutputStream(FileOutputStream(tempfile))
            var lenghtOfFile = connection.contentLength

            var data = ByteArray(1024)
            var total: Long = 0
            var done = false
            try {
                // Reads in 1024-byte chunks. isStopped is checked before each write, so a stop
                // discards the chunk just read.
                while (input.read(data).also { count = it } != -1) {
                    if (isStopped) {
                        done = true
                        interrupted = true
                        break
                    }

                    total += count.toLong()
                    // Example: 512000 of 1024000 bytes gives 50, a multiple of 10, so it is
                    // published. Values between multiples are skipped, and one value can be
                    // published for several chunks in a row.
                    val progress = (total * 100 / lenghtOfFile).toInt()
                    if (progress % 10 == 0) {

                        val checkData = workDataOf(Progress to progress)
                        setProgressAsync(checkData)

                        percentage[fileName!!] = progress
                        GlobalStuffs.progressTrainDown.postValue(percentage)

                    }
                    // done turns true once the integer percent reaches exactly 100.
                    if (total * 100 / lenghtOfFile == 100L) {
                        done = true
                    }
                    fos.write(data, 0, count)
                }
                fos.flush()
            } finally {
                fos.close()
                input.close()
                connection.disconnect()
            }
            if (!interrupted)
                tempfile!!.renameTo(outputFile!!);
            // Succeeds when done is set, the length is unknown (negative) or every expected byte
            // arrived. A stop also sets done, so a stopped download completes as success.
            if (done || lenghtOfFile < 0 || total >= lenghtOfFile)
                completer.set(Result.success())
            else
                completer.set(Result.failure())
        } catch (e: Exception) {
            errorReport(e)
        }
        // Clean up the unfinished part file if the work was stopped
        if (interrupted) {
            tempfile?.delete();
        }
    }
}
