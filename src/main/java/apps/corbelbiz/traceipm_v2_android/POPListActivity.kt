/*
 * Shows the package-of-practice entries for the crop stored in shared preferences as an expandable
 * list grouped by month, and opens or downloads that crop's practice PDF. onCreate sizes the group
 * indicator, reads the crop and language ids, loads the practices through DatabaseHelper and hands
 * them to populateData, which builds the month groups and the POPListAdapter. The document button
 * runs checkDocs. checkDocs either opens a local copy through FileProvider or downloads it on a
 * background thread with downloadFile while a dialog is shown. onDestroy cancels that dialog if it
 * is still visible.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import apps.corbelbiz.traceipm_v2_android.adapters.POPListAdapter
import apps.corbelbiz.traceipm_v2_android.models.PackageOfPractice
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

class POPListActivity : AppCompatActivity() {
    /**
     * Crop and language ids from preferences, defaulting to 0 and 1 when nothing is stored;
     * checkDocs uses both again to look up the document.
     */
    private var cropId: Int = 0
    private var langId: Int = 1
    private var packageOfPractices = ArrayList<PackageOfPractice>()
    private lateinit var prefs: SharedPreferences
    private lateinit var mDBHelper: DatabaseHelper
    private lateinit var expendableList: ExpandableListView
    private lateinit var adapter: POPListAdapter
    /**
     * Kept so onDestroy can cancel the download notice; it stays null until checkDocs first shows
     * it.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_list)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        mDBHelper = DatabaseHelper(this)
        expendableList = findViewById(R.id.expendablelistview)
        findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.POP)

        // The screen width in pixels sets where the group indicator is drawn; API 30 and up read
        // it from the activity's display, older versions from the window manager's default
        // display.
        val displayMetrics = DisplayMetrics()
        val width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        // Places the indicator between 40dp and 20dp from the right edge; at density 2.0 on a 1080
        // px wide screen that is 1000 to 1040 px.
        expendableList.setIndicatorBounds(width - getPixelFromDps(40f), width - getPixelFromDps(20f))
        expendableList.setGroupIndicator(ContextCompat.getDrawable(this, R.drawable.indicator_grey))

        GlobalStuffs.setCrops(this, prefs, mDBHelper)

        // Read only after GlobalStuffs.setCrops has run; when no crop is stored, id 0 is passed to
        // getPOPList.
        cropId = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
        langId = prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)

        packageOfPractices = mDBHelper.getPOPList(cropId)
        // With no practices, populateData is skipped, so the list never gets an adapter.
        if (packageOfPractices.size > 0) populateData()

        findViewById<AppCompatButton>(R.id.btdoc).setOnClickListener { checkDocs() }
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so the result rounds to the nearest
     * pixel, e.g. 20dp at density 1.5 gives 30.5, which becomes 30.
     */
    private fun getPixelFromDps(pixels: Float): Int {
        val r = resources
        return ((pixels * r.displayMetrics.density) + 0.5f).toInt()
    }

    /**
     * Builds the month headers and the month-to-practices map for POPListAdapter, picks the group
     * for the current month, and wires expansion so only the latest opened group stays open.
     */
    private fun populateData() {
        val hashMap: HashMap<String, MutableList<PackageOfPractice>> = HashMap()
        val headerList: MutableList<String> = ArrayList()
        val months = DateFormatSymbols().months
        var head: String
        // Group each practice under every month it spans, from its start month to its end month
        for (i in packageOfPractices.indices) {
            Log.d("date", " $i ")
            val pop = packageOfPractices[i]
            val startDate = Calendar.getInstance()
            startDate.time = pop.fromdate
            val endDate = Calendar.getInstance()
            endDate.time = pop.todate
            // Headers are full month names from the default locale; headerList keeps them in order
            // of first appearance, and the map uses the same name as its key.
            head = months[startDate.get(Calendar.MONTH)]
            if (hashMap.containsKey(head)) {
                val exList = hashMap[head]!!
                exList.add(pop)
            } else {
                val newList: MutableList<PackageOfPractice> = ArrayList()
                newList.add(pop)
                hashMap[head] = newList
                headerList.add(head)
            }

            // Extra months are added only when the end month number is larger than the start month
            // number: 15 March to 10 May is listed under March, April and May, while November to
            // February is listed only under November because month 1 is not larger than month 10.
            if (endDate.get(Calendar.MONTH) > startDate.get(Calendar.MONTH)) {
                do {
                    startDate.add(Calendar.MONTH, 1)
                    head = months[startDate.get(Calendar.MONTH)]
                    Log.d("HEAD", "$head ${startDate.time}")
                    if (hashMap.containsKey(head)) {
                        val exList = hashMap[head]!!
                        exList.add(pop)
                    } else {
                        val newList: MutableList<PackageOfPractice> = ArrayList()
                        newList.add(pop)
                        hashMap[head] = newList
                        headerList.add(head)
                    }
                } while (endDate.get(Calendar.MONTH) > startDate.get(Calendar.MONTH) && endDate.get(Calendar.YEAR) >= startDate.get(Calendar.YEAR))
            } else {
                Log.e("else", "${endDate.get(Calendar.MONTH)} -->")
            }
        }
        // Find the group matching the current month, -1 if none
        var pos = -1
        // In the pairs from withIndex, month holds the index and j holds the header text; each
        // header is parsed as a month in the configuration locale and compared with today's month,
        // and a header that fails to parse is only logged.
        for ((month, j) in headerList.withIndex()) {
            val monthName = j
            val monthTime = Calendar.getInstance()
            val sdf = SimpleDateFormat("MMM", resources.configuration.locale)
            try {
                Log.e("----$j", " ------")
                val sd = sdf.parse(monthName)
                val currentT = Calendar.getInstance()
                // currentT keeps the current time before monthTime is overwritten with the parsed
                // month, so the two months can be compared.
                currentT.time = monthTime.time
                monthTime.time = sd

                if (monthTime.get(Calendar.MONTH) == currentT.get(Calendar.MONTH)) {
                    pos = month
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            Log.e("month", " $j--------->")
        }
        Log.e(">>>>>POPListAdapter pos", "$pos")
        // pos is still -1 here when no header matches the current month, for example when no
        // practice spans it.
        adapter = POPListAdapter(this, headerList, hashMap, pos)
        expendableList.setAdapter(adapter)
        var lastExpanded = -1
        // Opening a group collapses the one opened before it; lastExpanded lives in this closure
        // and starts at -1, meaning nothing is open yet.
        expendableList.setOnGroupExpandListener { groupPosition ->
            if (lastExpanded != -1 && groupPosition != lastExpanded) {
                expendableList.collapseGroup(lastExpanded)
            }
            lastExpanded = groupPosition
        }
        // When the current month has a group, it is opened and scrolled to the top of the list.
        if (pos > -1) {
            expendableList.expandGroup(pos)
            expendableList.smoothScrollToPosition(pos)
            expendableList.setSelectionFromTop(pos, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a download dialog that is still showing, so it does not outlive the activity's
        // window.
        if (alertDialog != null && (alertDialog as AlertDialog).isShowing) {
            (alertDialog as AlertDialog).cancel()
        }
    }

    /**
     * Looks up the document path for the current crop and language, then either opens the local
     * PDF or starts its download.
     */
    private fun checkDocs() {
        val document: String? = mDBHelper.getPOPDocument(cropId, langId)
        Log.e("docs name", " $document")
        // A missing row and the stored text "null" are both treated as having no document.
        if (document == null || document.contentEquals("null")) {
            Toast.makeText(applicationContext, resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show()
        } else {
            val dir = GlobalStuffs.getImageDirectory(this)
            // Only the last path segment names the local file, e.g. docs/rice.pdf is stored as
            // rice.pdf in the image directory.
            val file = File(dir, document.split("/").last())
            Log.e("qq->", " ${file.absolutePath}")
            if (!file.exists()) {
                // The download runs off the main thread and failures are only printed; the dialog
                // does not wait for it, so the user taps the button again once the file exists to
                // open it.
                Thread {
                    try {
                        val url = URL(GS.url("https://trial.pop-docs.example/$document"))
                        downloadFile(url, file.path)
                    } catch (exc: Exception) {
                        exc.printStackTrace()
                    }
                }.start()
                AlertDialog.Builder(this).apply {
                    setTitle(resources.getString(R.string.file_not_found))
                    setMessage(resources.getString(R.string.downloading_file_please_wait))
                    setPositiveButton(resources.getString(R.string.ok)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    setCancelable(true)
                    val alert: AlertDialog = this.create()
                    alertDialog = alert
                    alert.show()
                }
            } else {
                val pdfOpenIntent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the viewer app open the content URI served by the
                // FileProvider under packageName.fileprovider; nothing happens when no installed
                // app handles PDFs.
                pdfOpenIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val mUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
                pdfOpenIntent.setDataAndType(mUri, "application/pdf")
                val packageManager = packageManager
                if (pdfOpenIntent.resolveActivity(packageManager) != null) {
                    startActivity(pdfOpenIntent)
                }
            }
        }
    }

    var i = 0
    /**
     * Streams the URL into a .part temp file beside the target and renames it on success, so the
     * target name only appears once a download has completed; throws IOException if the rename
     * fails.
     */
    @Throws(IOException::class)
    fun downloadFile(url: URL, fileName: String) {
        i = 1
        val target = File(fileName)
        val temp = File.createTempFile("pop_${target.name}", ".part", target.parentFile)
        try {
        url.openStream().use { input ->
            BufferedInputStream(input).use { bufferedInput ->
                FileOutputStream(temp).use { output ->
                    val data = ByteArray(1024)
                    var count: Int
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                    // writing only the count bytes actually read each time.
                    while (bufferedInput.read(data, 0, 1024).also { count = it } != -1) {
                        output.write(data, 0, count)
                    }
                }
            }
        }
        if (!temp.renameTo(target)) throw IOException("Could not move $temp to $target")
        } finally {
            // Removes the partial file after a failed or interrupted copy; after a successful
            // rename, temp no longer exists and this does nothing.
            temp.delete()
        }
    }
}
