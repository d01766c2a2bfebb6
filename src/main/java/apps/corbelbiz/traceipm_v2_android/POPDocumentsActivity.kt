/*
 * Shows the package-of-practice PDF for the crop and language stored in preferences. onCreate asks
 * the database for the document path and passes it to loadPdfView. If a local copy with that file
 * name exists, loadPdfView renders it. If not, it starts a background thread that downloads the
 * file. Once the download is renamed into place, it calls loadPdfView again on the UI thread. The
 * field i stops that second pass from starting another download.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class POPDocumentsActivity : AppCompatActivity() {

    private lateinit var prefs: SharedPreferences
    private var dbHelper: DatabaseHelper? = null
    var doc : String? = null
    /**
     * Starts at 0 and is set to 1 when downloadFile begins. loadPdfView only starts a download
     * while it is 0, so a second miss shows nothing instead of looping.
     */
    var i : Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_documents)

        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        val title: AppCompatTextView = findViewById(R.id.title)
        title.text = getString(R.string.POP)

        GlobalStuffs.setCrops(this, prefs, dbHelper!!)
        // The crop id defaults to 0 and the language id to 1 when none is stored.
        val crop_id = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
        val lang_id = prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)

        doc = dbHelper!!.getPOPDocument(crop_id, lang_id)


        // Null means there is no document for this crop and language, which is the only case that
        // shows the not-available toast.
        if (doc != null) {
            loadPdfView(doc!!)
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.docs_not_available),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    @Throws(IOException::class)
    fun downloadFile(url: URL, fileName: String) {
        i = 1
        // Bytes go to fileName.part and are renamed only after the whole stream is copied. This
        // way the exists check in loadPdfView never finds a partial file under the final name.
        val part = File("$fileName.part")
        url.openStream().use { stream ->
            BufferedInputStream(stream).use { input ->
                FileOutputStream(part).use { output ->
                    val arrayOfByte: ByteArray = ByteArray(1024)
                    var c: Int
                    // read returns the count actually filled, up to 1024, or -1 at end of stream.
                    // Only that count is written, so the last short chunk adds no stale bytes.
                    while (input.read(arrayOfByte, 0, 1024).also { c = it } != -1) {
                        output.write(arrayOfByte, 0, c)
                    }
                }
                part.renameTo(File(fileName))
                // This runs on the download thread, so the re-render is posted to the UI thread.
                runOnUiThread { loadPdfView(doc!!) }
                return
            }
        }
    }

    private fun loadPdfView(doc: String) {
        val pdfView: PDFView = findViewById<PDFView>(R.id.pdfView)

        val directory: File? = GlobalStuffs.getImageDirectory(this)
        // the local copy is named after the last path segment of the document
        val file = File(directory, doc.split("/").last())

        Log.e("qq->", doc + " >> " + file.absolutePath)
        if (!file.exists()) {
            // On the first miss both toasts appear together, one right after the other.
            if (i==0) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.downloading_file_please_wait),
                    Toast.LENGTH_LONG
                ).show()
                Toast.makeText(applicationContext, getString(R.string.file_not_found), Toast.LENGTH_SHORT)
                    .show()
                // download the document in the background, then show it
                Thread {
                    try {
                        // The stored document path is appended to the base address and passed
                        // through GS.url.
                        val url = URL(GS.url("https://files.example/${doc}"))
                        downloadFile(url, file.path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
        } else {
            // This is reached only when the final-named file exists, either from an earlier run or
            // after a finished download.
            pdfView.fromFile(file)
                .spacing(1)
                .linkHandler(DefaultLinkHandler(pdfView))
                .autoSpacing(false)
                .load()
        }
    }
}
