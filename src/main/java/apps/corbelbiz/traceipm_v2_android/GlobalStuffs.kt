/*
 * Gathers the app's shared helpers: intents that hand off to the Play Store, Maps, settings,
 * browser, dialer, SMS and file viewers; network and foreground checks; date-string conversion
 * between the database form "yyyy-MM-dd" and display forms; and file naming, storage folders and
 * image loading under the external "pics" folder. The instance methods are stateless and read no
 * instance fields, while the companion object keeps process-wide mutable state such as farmer_Id,
 * ERROR_MSG and the PREF_* preference keys. setAudit reads farmer_Id when it writes an audit row,
 * so that field must be set before the buttons are used. The audit helpers bind generated view
 * bindings, write rows through DatabaseHelper.insertAuditReport and close the activity when the
 * write succeeds. Failures in the conversions are caught and printed, and the caller gets null, ""
 * or a toast.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.databinding.DialogAuditRejectBinding
import apps.corbelbiz.traceipm_v2_android.databinding.LayoutAuditBinding
import apps.corbelbiz.traceipm_v2_android.databinding.RowIrrigationHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.CommonCrops
import apps.corbelbiz.traceipm_v2_android.models.HBM

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class GlobalStuffs {

    /**
     * Builds the store details URL from this app's package name and starts it as a plain
     * ACTION_VIEW. A null activity throws at the !! before any intent is built, and nothing checks
     * that a handler exists.
     */
    fun openPlayStore(activity: Activity?) {
        val url = "https://play.google.com/store/apps/details?id=" + activity!!.applicationContext.packageName
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    /**
     * Does nothing unless activity, lat and lon are all non-null. setPackage limits the intent to
     * the Google Maps app. If that app is not installed, resolveActivity returns null and the call
     * returns quietly without any fallback.
     */
    fun openMap(activity: Activity?, lat: Double?, lon: Double?) {

        if (activity != null && lat != null && lon != null) {
            val gmmIntentUri =
                Uri.parse("geo:<$lat>,<$lon>?q=" + Uri.encode("$lat,$lon(Farm+visit)"))
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")

            if (mapIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(mapIntent)
            }
        }
    }

    /**
     * Opens the system "App info" screen for this package. It uses startActivityForResult, so the
     * activity's onActivityResult receives CNTS.REQUEST_PERMISSION_SETTING when the user comes
     * back.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.applicationContext.packageName, null)
        intent.data = uri

        activity.startActivityForResult(intent, CNTS.REQUEST_PERMISSION_SETTING)
    }

    fun openBrowser(activity: Activity, url: String) {
        var webUrl = url
        val preUrl = url.substring(0, Math.min(url.length, 7))

        if (preUrl != "mailto:" && preUrl != "http://" && preUrl != "https:/") {
            webUrl = "http://$url"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(webUrl)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when the system reports no process list.
     */
    fun isAppOnForeground(context: Context): Boolean {
        /**We need to get the instance of the activity manager to find out the apps which are currently running in our device. So the steps will be:**/
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses =
            activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        /**The ActivityManager provides a public method getRunningAppProcesses, this method provides the information about the current running processes.**/
        for (appProcess in appProcesses) {
            /**The RunningAppProcessInfo class is a record of an active process that is running on the device. By using the variable activityManager we are retrieving the running processes from the device.**/
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when the active network uses Wi-Fi, cellular or Ethernet transport. Any
     * other transport, or no active network, gives false. From API 23 it reads
     * NetworkCapabilities. Older releases fall back to the NetworkInfo type constants, which still
     * exist there.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = cm.activeNetwork
                ?: return false
            // getNetworkCapabilities can return null for a network that has just gone away, so
            // that case is treated as offline.
            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        } else {
            val activeNetwork = cm.activeNetworkInfo ?: return false

            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE || activeNetwork.type == ConnectivityManager.TYPE_ETHERNET) {
                return true
            }
        }
        return false
    }

    /**
     * Formats an epoch-millisecond timestamp as "yyyy-MM-dd" in the configuration locale and the
     * device time zone. The date therefore depends on the zone: a timestamp just before midnight
     * UTC can print the next day in a zone east of UTC.
     */
    fun ts2dtOnlyString(ts: Long, activity: Context): String? {
        val sdfSource = SimpleDateFormat(
            "yyyy-MM-dd",
            activity.resources.configuration.locale
        )
        var strDt: String? = null
        try {
            val cal = Calendar.getInstance()
            cal.timeInMillis = ts

            strDt = sdfSource.format(cal.timeInMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * Same as ts2dtOnlyString, but the pattern defaults to "yyyy-MM-dd hh:mm a", a 12-hour clock
     * with an AM/PM marker. Any pattern passed in `to` replaces it.
     */
    fun ts2dtString(ts: Long, activity: Context, to: String? = null): String? {
        val sdfSource = SimpleDateFormat(
            to ?: "yyyy-MM-dd hh:mm a",
            activity.resources.configuration.locale
        )
        var strDt: String? = null
        try {
            val cal = Calendar.getInstance()
            cal.timeInMillis = ts

            strDt = sdfSource.format(cal.timeInMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * Turns a display date in "dd MMM yyyy" into the database form "yyyy-MM-dd". The month
     * abbreviation is parsed in the configuration locale, so text written under a different locale
     * fails to parse. Failure, including null input, is caught and gives null.
     */
    fun strDateBt2DbStr(dt: String?, activity: Activity): String? {

        val sdfSource = SimpleDateFormat(
            "dd MMM yyyy",
            activity.resources.configuration.locale
        )
        val sdfDest = SimpleDateFormat(
            "yyyy-MM-dd",
            activity.resources.configuration.locale
        )

        var strDt: String? = null
        try {
            val date = sdfSource.parse(dt)
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * Formats a Date as day and short month only. A null or unformattable date is caught and gives
     * null.
     */
    fun date2stringPOP(dt: Date?, activity: Activity): String? {

        val sdfDest = SimpleDateFormat(
            "dd MMM",
            activity.resources.configuration.locale
        )

        var strDt: String? = null
        try {
            val date = dt
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * Same conversion as strDateBt2DbStr, but a failure gives "" instead of null. The output
     * formatter uses the default locale, not the configuration locale. The first parse runs only
     * for the log line, and its result is parsed again on the next step.
     */
    fun string2DBStringDt(dtString: String, activity: Activity): String {

        val sdfSource = SimpleDateFormat(
            "dd MMM yyyy",
            activity.resources.configuration.locale
        )
        val sdfDest = SimpleDateFormat("yyyy-MM-dd")

        var strDt = ""
        try {
            android.util.Log.e("date1", " $dtString ->${sdfSource.parse(dtString)}")

            val date = sdfSource.parse(dtString)
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * The pattern `to` goes straight to the SimpleDateFormat constructor outside the try, so it
     * must be a valid non-null pattern. Only the format call itself is guarded, and that path
     * gives "".
     */
    fun dt2String(dt: Date, to: String?, activity: Context): String {

        val sdfDest = SimpleDateFormat(
            to,
            activity.resources.configuration.locale
        )

        var strDt = ""
        try {
            strDt = sdfDest.format(dt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * When the input splits into exactly three dash-separated parts, they are read as year, month
     * and day, and the current hour, minute and second from Calendar.getInstance() are kept. The
     * result is then printed as "yyyy-MM-dd HH:mm:ss". Any other shape is returned unchanged.
     */
    fun strDtWithTime(dt: String, activity: Context): String {
        val cal = Calendar.getInstance()
        var strDt = dt;
        val split = dt.split("-")
        if (split.size == 3) {
            // Calendar months count from zero, hence the minus one. A non-numeric part throws
            // NumberFormatException here, and nothing catches it.
            cal.set(split[0].toInt(), split[1].toInt() - 1, split[2].toInt())
            strDt = dt2String(cal.time, "yyyy-MM-dd HH:mm:ss", activity)
        }

        return strDt
    }

    /**
     * General converter from the dtFrom pattern to the dtTo pattern, both in the configuration
     * locale. It gives "" when any argument is null or the text does not parse.
     */
    fun string2dtString(str: String?, dtFrom: String?, dtTo: String?, activity: Activity): String {
        return if (dtFrom != null && dtTo != null && str != null) {
            val sdfSource = SimpleDateFormat(
                dtFrom,
                activity.resources.configuration.locale
            )
            val sdfDest = SimpleDateFormat(
                dtTo,
                activity.resources.configuration.locale
            )

            var strDt = ""
            try {
                android.util.Log.e("dtFrom", " $dtFrom ->")
                val date = sdfSource.parse(str)
                strDt = sdfDest.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            strDt
        } else ""
    }

    /**
     * Database "yyyy-MM-dd" to display "dd MMM yyyy". Null or unparsable input gives "".
     */
    fun string2dtString(dtString: String?, activity: Activity): String {
        if (dtString == null) {
            return ""
        }

        val sdfSource = SimpleDateFormat(
            "yyyy-MM-dd",
            activity.resources.configuration.locale
        )
        val sdfDest = SimpleDateFormat(
            "dd MMM yyyy",
            activity.resources.configuration.locale
        )

        var strDt = ""
        try {
            android.util.Log.e("date1", " $dtString ->")
            val date = sdfSource.parse(dtString)
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }


    /**
     * Converts a stored entry timestamp, "yyyy-MM-dd HH:mm:ss" with a 24-hour clock, into "hh:mm
     * a, dd MMM yyyy" with a 12-hour clock. Null input or a parse failure gives "".
     */
    fun dateEntry2Str(date: String?, activity: Activity): String {
        if (date == null) {
            return ""
        }

        val sdfSource = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            activity.resources.configuration.locale
        )
        val sdfDest = SimpleDateFormat(
            "hh:mm a, dd MMM yyyy",
            activity.resources.configuration.locale
        )

        var strDt = ""
        try {
            val date = sdfSource.parse(date)
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            android.util.Log.d("date", " $date")
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * Date to database "yyyy-MM-dd" in the configuration locale. A format failure gives null.
     */
    fun date2DBdt(dt: Date, activity: Context): String? {
        val sdfDest = SimpleDateFormat(
            "yyyy-MM-dd",
            activity.resources.configuration.locale
        )

        var strDt: String? = null
        try {
            val date = dt
            strDt = sdfDest.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDt
    }

    /**
     * The path travels to PhotoPreviewActivity under the extra key "URL", so that activity must
     * read the same key.
     */
    fun photoPreviewActivity(activity: Activity, path: String?) {
        val intent = Intent(activity, PhotoPreviewActivity::class.java)
        intent.putExtra("URL", path)
        activity.startActivity(intent)
    }

    /**
     * Opens a local file in whatever app handles its MIME type. A file that does not exist only
     * shows a file-not-found toast.
     */
    fun filePreviewIntent(activity: Activity, path: String?) {
        try {
            val file = File(path)
            if (file.exists()) {

                val intent = Intent(Intent.ACTION_VIEW)
                // The viewer gets a content URI, not a file path, so this flag is what lets it
                // read the file.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.path)
                val type: String? = fileExtension?.let {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                }
                android.util.Log.e("MMMM", " $type ")

                // The authority must equal packageName plus ".fileprovider", as declared in the
                // manifest provider entry. A file outside that provider's configured paths throws
                // IllegalArgumentException, which the generic catch below shows as a toast.
                val uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    file
                )
                intent.setDataAndType(uri, type ?: "*/*")
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity.applicationContext, R.string.file_not_found, Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this MIME type.
            Toast.makeText(activity.applicationContext, R.string.application_not_found, Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity.applicationContext,
                (e.message ?: ": Error") + " ",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Only the last "/" segment of the name is kept and resolved inside the pics folder. For
     * example, "uploads/a/x.JPEG" maps to pics/x.JPEG. The file is not checked for existence.
     */
    fun getImageUrlFromName(filename: String?, context: Context): File? {
        if (filename == null)
            return null

        val storageDir = getImageDirectory(context)
        val file = filename.split("/")
        return File(storageDir, file.last())
    }

    /**
     * Loads the named image from the pics folder. A missing or undecodable file makes decodeFile
     * return null, and the method returns null in that case too.
     */
    fun getImageFromName(filename: String?, context: Context): Bitmap? {
        if (filename == null)
            return null

        val storageDir = getImageDirectory(context)
        val file = filename.split("/")
        val favfile = File(storageDir, file.last())

        val decodeFile = BitmapFactory.decodeFile(favfile.absolutePath)

        val bmp: Bitmap? = if (decodeFile == null) {
            val options = BitmapFactory.Options()
            options.inSampleSize = 1
            downloadImageBG()

            null
        } else {
            decodeFile
        }

        return bmp
    }

    /**
     * Returns null for a null file or one BitmapFactory cannot decode.
     */
    fun getImageFromFile(file: File?): Bitmap? {
        if (file == null)
            return null

        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Size of the named pics file in thousands of bytes, using integer division. A 2,500-byte file
     * reports 2, and anything under 1,000 bytes reports 0. A null name or a missing file also
     * gives 0.
     */
    fun getFileSize(filename: String?, context: Context): Long {
        if (filename == null)
            return 0L

        val storageDir = getImageDirectory(context)
        val file = filename.split("/")
        val favfile = File(storageDir, file.last())

        return if (favfile.exists()) {
            favfile.length() / 1000
        } else 0L
    }

    private fun downloadImageBG() {

    }

    /**
     * Truncates toward negative infinity to `scale` decimals, then drops trailing zeros. For
     * example, 2.5 becomes 2.50 and prints "2.5", 3.0 prints "3", and -1.239 with scale 2 floors
     * to "-1.24". toPlainString keeps 30.0 as "30" rather than "3E+1". A null scale throws at !!.
     * Because BigDecimal(Double) takes the exact binary value, a number stored just below its
     * decimal form can floor one step lower.
     */
    fun stripZeros(value: Double, scale: Int? = 2): String {
        return BigDecimal(value).setScale(scale!!, RoundingMode.FLOOR).stripTrailingZeros()
            .toPlainString()
    }

    /**
     * Opens the dialer rather than placing the call. A comma-separated list of numbers shows a
     * chooser first.
     */
    fun callPhone(activity: Activity, ph: String?){
        if(ph != null) {
            // All spaces are removed before splitting, so "98 76, 54 32" becomes the two entries
            // "9876" and "5432".
            val trimString = ph.trim().toString().replace(" ", "")
            val phArr = trimString.split(",")
            // With more than one number, the user picks one from a dialog, and the dialog is
            // dismissed after the dialer starts.
            if(phArr.size > 1){
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.getString(R.string.call))

                builder.setItems(phArr.toTypedArray()) { d, i ->
                        val sendIntent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phArr[i]))
                        activity.startActivity(sendIntent)
                        d.dismiss()
                    }
                builder.show()
            } else {
                if (phArr.isNotEmpty()) {
                    val sendIntent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phArr.first()))
                    activity.startActivity(sendIntent)
                }

            }
        }
    }

    /**
     * Starts an SMS compose screen for the number with its spaces removed. Commas are not split
     * here, so a list goes to the SMS app as a single address string.
     */
    fun messagePhone(activity: Activity, ph: String?){
        if(ph != null) {
            val trimString = ph.trim().toString().replace(" ", "")

            val sendIntent = Intent(Intent.ACTION_SENDTO)
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
            sendIntent.type = "vnd.android-dir/mms-sms"
            sendIntent.data = Uri.parse("sms:$trimString")
            activity.startActivity(sendIntent)
        }
    }

    /**
     * The OK button has an empty listener, so clicking it only closes the dialog.
     */
    fun showAlert(title: String?, message: String?, context: Context) {

        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.button_ok)) { _, _ ->
            }
            .show()
    }

    fun toast(context: Context, str: String) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each Name* helper makes an id or file name from its ids plus System.currentTimeMillis(). Two
     * calls with the same ids in the same millisecond therefore give the same string. Here cropId
     * is not part of the result, and tab is added directly after the milliseconds with no
     * separator.
     */
    fun NameActivityBatch(userId: Int, cropId: Int, farmer_id: Int, tab: String): String {
        return "${farmer_id}_${userId}_${System.currentTimeMillis()}$tab"
    }
    fun NameFormBatch(userId: Int, cropId: Int): String {
        return "${userId}_fm_${cropId}_${System.currentTimeMillis()}"
    }

    fun NameTrainingBatch(userId: Int): String {
        return "${userId}${System.currentTimeMillis()}"
    }

    fun NamePlotBatch(userId: Int, crop_id: Int, farmer_id: Int): String {
        return "${farmer_id}_${userId}_${System.currentTimeMillis()}"
    }
    fun NamePlot(userId: Int, crop_id: Int, farmer_id: Int): String {
        return "${farmer_id}_${userId}_${crop_id}_${System.currentTimeMillis()}"
    }

    fun NameAlertBatch(userId: Int, cropId: Int): String {
        return "${userId}_a_${cropId}_${System.currentTimeMillis()}"
    }
    /**
     * The .JPEG name helpers differ only in their infix: f, al, vr, cmd or fm. The audio variant
     * puts the caller's type before "_a_" and ends in ".mp3".
     */
    fun NameFileFarmer(crop_id : Int, farmer_id: Int): String{
        return "${farmer_id}_f_${crop_id}_${System.currentTimeMillis()}.JPEG"
    }
    fun NameFileAlert(crop_id : Int, farmer_id: Int): String{
        return "${farmer_id}_al_${crop_id}_${System.currentTimeMillis()}.JPEG"
    }

    fun NameFileAudioAlert(crop_id : Int, farmer_id: Int, type: String): String{
      return "${farmer_id}_${type}_a_${crop_id}_${System.currentTimeMillis()}.mp3"
    }

    fun NameFileVisitReport(crop_id : Int, farmer_id: Int): String{
        return "${farmer_id}_vr_${crop_id}_${System.currentTimeMillis()}.JPEG"
    }

    fun NameFileDynamic(crop_id : Int, farmer_id: Int): String{
        return "${farmer_id}_cmd_${crop_id}_${System.currentTimeMillis()}.JPEG"
    }

    fun NameFileForm(userId: Int, crop_id: Int): String {
        return "${userId}_fm_${crop_id}_${System.currentTimeMillis()}.JPEG"
    }

    /**
     * The when has no else branch, so adding a FileName constant will not compile until a tag is
     * added here.
     */
    fun getFileNameEnum(type: FileName): String{
        return when (type){
            FileName.farmer -> "_fmr_"
            FileName.dynamic -> "_cmd_"
            FileName.chemical -> "_che_"
            FileName.fertilizer -> "_fer_"
            FileName.irrigation -> "_irr_"
            FileName.croploss -> "_los_"
            FileName.cropdelay -> "_del_"
            FileName.form -> "_form_"
        }
    }
    /**
     * Because the tags already carry underscores, the template doubles them. Farmer 5, crop 3 and
     * FileName.chemical give "5__che__3_<millis>.JPEG". A null mime uses the extension "JPEG", and
     * a non-null mime is used as the extension text exactly as given.
     */
    fun NameFileDynamic(crop_id : Int, farmer_id: Int, type: FileName, mime : String?): String{
        return "${farmer_id}_${getFileNameEnum(type)}_${crop_id}_${System.currentTimeMillis()}.${mime ?: "JPEG"}"
    }

    /**
     * Fits the bitmap inside a maxImageSize square and keeps its aspect ratio. The smaller of the
     * two ratios is chosen so that both sides fit. For example, 2000x1000 with a max of 1000 gives
     * a ratio of min(0.5, 1.0) = 0.5, so the output is 1000x500. A 1000x500 image is not strictly
     * below the max on both sides, so it takes the ratio path with a ratio of 1 and keeps its
     * size.
     */
    fun scaleDown(
        realImage: Bitmap,
        maxImageSize: Float,
        filter: Boolean
    ): Bitmap {
        val ratio = Math.min(
            maxImageSize / realImage.width,
            maxImageSize / realImage.height
        )
        val width = (ratio * realImage.width).roundToInt()
        val height = (ratio * realImage.height).roundToInt()

        // If both sides are already below maxImageSize, the image is copied at its own size and
        // never enlarged.
        return if (realImage.width < maxImageSize && realImage.height < maxImageSize)
            Bitmap.createScaledBitmap(
                realImage, realImage.width, realImage.height, filter
            )
        else
            Bitmap.createScaledBitmap(
                realImage, width, height,
                filter
            )
    }

    /**
     * Sets up the audit badge on an irrigation history row.
     */
    fun setAuditHistory(
        binding: RowIrrigationHistoryBinding,
        audit_status: Int,
        batch: String?,
        context: Context,
        hbm: HBM,
        isHistory: Boolean? = false
    ) {
        // Status 0 means not audited, so the badge is hidden. Status 10 shows the approved icon
        // and color. Any other value, including 20, shows the reject icon and color on both the
        // badge and the card.
        when (audit_status) {
           0 -> {
               binding.btAudit.visibility = View.GONE
           }
            else -> {
                binding.btAudit.visibility = View.VISIBLE

                binding.btAudit.setImageResource(if (audit_status == 10) R.drawable.ic_check_circle_outline  else R.drawable.ic_outline_report)
                binding.btAudit.setColorFilter(ContextCompat.getColor(context,if(audit_status == 10) R.color.approve else R.color.reject))
                binding.cardView.setCardBackgroundColor(ContextCompat.getColor(context,if(audit_status == 10) R.color.approve else R.color.reject))

                binding.btAudit.setOnClickListener{
                    // When isHistory is true, the badge is only shown and clicks are ignored. The
                    // default is false, and passing null explicitly throws at !!.
                    if (!isHistory!!) {
                        val intent = Intent(context, ApprovalSummaryActivity::class.java)
                        intent.putExtra("_batch", batch)
                        // ApprovalSummaryActivity receives the batch plus a numeric _type: 10 for
                        // crop activity groups, 20 for farm activity groups and 0 for any other
                        // HBM value.
                        when(hbm){
                            HBM.AUDIT_CROP_ACTIVITY_GROUPS -> intent.putExtra("_type", 10)
                            HBM.AUDIT_FARM_ACTIVITY_GROUPS -> intent.putExtra("_type", 20)
                            else -> intent.putExtra("_type", 0)
                        }
                        context.startActivity(intent)
                    }
                }

            }
        }
    }

    /**
     * Shows the audit panel for one batch. If isAudited holds a result (status, note), the panel
     * shows that result read-only. If isAudited is null, it offers Approve and Reject buttons.
     * Each button writes one audit row and closes the activity when the write succeeds.
     */
    fun setAudit(
        activity: Activity,
        binding: LayoutAuditBinding,
        type: Int,
        group: Int,
        batch: String,
        isAudited: Pair<Int, String?>?
    ) {
        binding.llAudit.visibility = View.VISIBLE
        // An existing result hides both action buttons, so a batch that already has a result
        // cannot be audited again from this panel.
        if(isAudited != null){
            binding.llHist.visibility = View.VISIBLE
            binding.btReject.visibility = View.GONE
            binding.btApprove.visibility = View.GONE

            // A non-empty note is shown on tap in the reject dialog layout, with its text in the
            // title and the reason input hidden. An empty or null note hides the note view.
            if(isAudited.second != null && isAudited.second != ""){
                binding.tvNote.setOnClickListener {
                    val builder = MaterialAlertDialogBuilder(activity, R.style.AlertDialog_Button_Cancel)

                    val alertBinding =
                        DialogAuditRejectBinding.inflate(LayoutInflater.from(activity), null, false)
                    builder.setView(alertBinding.root)
                    builder.setCancelable(true)

                    alertBinding.tvTitle.text = isAudited.second
                    alertBinding.edtReason.visibility = View.GONE

                    val alert = builder.create()
                    alert.show()
                }
            } else {
                binding.tvNote.visibility = View.GONE
            }

            // Only status 10 counts as approved here. Any other stored value is shown as rejected.
            binding.tvStatus.text = activity.getString(if(isAudited.first == 10) R.string.approved else R.string.rejected)
            binding.img.setImageResource(if(isAudited.first == 10) R.drawable.ic_check_circle else R.drawable.ic_outline_report)
            binding.img.setColorFilter(ContextCompat.getColor(activity,if(isAudited.first == 10) R.color.approve else R.color.reject))

        } else {

            // Reject needs a reason typed into a dialog before anything is written.
            binding.btReject.setOnClickListener {
                val builder = MaterialAlertDialogBuilder(activity, R.style.AlertDialog_Button_Cancel)

                val alertBinding =
                    DialogAuditRejectBinding.inflate(LayoutInflater.from(activity), null, false)
                builder.setView(alertBinding.root)
                builder.setCancelable(true)
                // A null listener still lets the dialog close on its own when clicked. The real
                // handler is attached in onShowListener below, because the buttons exist only
                // after the dialog is shown.
                builder.setPositiveButton(R.string.button_ok, null)

                val alert = builder.create()
                // Replacing the positive button's OnClickListener after show keeps the dialog open
                // when the reason is empty. Only the toast appears, and the user can type and try
                // again.
                alert.setOnShowListener {
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(activity, R.color.reject))
                    alert.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener {
                            val reason = alertBinding.edtReason.text.toString().trim()
                            // The reason is trimmed first, so input made of only spaces counts as
                            // empty.
                            if (reason == "") {
                                toast(
                                    activity.applicationContext,
                                    activity.getString(R.string.enter_reason)
                                )
                            } else {

                                // The row uses the companion's shared farmer_Id, not a parameter.
                                // Whatever farmer was last stored there is the one recorded, and
                                // the status is 20 for reject.
                                val dbValues = ContentValues()

                                // Setting values of each column
                                dbValues.put("audit_report_farmer_id", farmer_Id)
                                dbValues.put("audit_type", type)
                                dbValues.put("audit_group", group)
                                dbValues.put("audit_batch", batch)
                                dbValues.put("audit_reason", reason)
                                dbValues.put("audit_status", 20)

                                val dh = DatabaseHelper(activity)

                                // On success the whole activity is finished. On failure, the
                                // helper's ERROR_MSG is shown, or "Error!!" when that is null.
                                if (dh.insertAuditReport(dbValues)) activity.finish()
                                else {
                                    toast(
                                        activity.applicationContext,
                                        dh.ERROR_MSG ?: "Error!!"
                                    )
                                }

                                // The dialog is cancelled after any write attempt, whether it
                                // succeeded or failed.
                                alert.cancel()
                            }
                        }
                }

                alert.show()
            }

            // Approve writes at once without a dialog or reason. It uses the same shared
            // farmer_Id, with status 10.
            binding.btApprove.setOnClickListener {

                val dh = DatabaseHelper(activity)
                val dbValues = ContentValues()

                // Setting values of each column
                dbValues.put("audit_report_farmer_id", farmer_Id)
                dbValues.put("audit_type", type)
                dbValues.put("audit_group", group)
                dbValues.put("audit_batch", batch)
                dbValues.put("audit_status", 10)

                // Same outcome rule as Reject: finish on success, otherwise toast the helper's
                // error.
                if (dh.insertAuditReport(dbValues)) activity.finish()
                else {
                    Toast.makeText(
                        activity.applicationContext,
                        dh.ERROR_MSG ?: "Error!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Maps two known type keys to localized labels and returns null for any other key. The code
     * argument is not read.
     */
    fun getAppString(context: Context, type: String, code: String): String?{
        return if(type == "date_of_germination"){
            context.getString(R.string.date_of_start)

        } else if(type == "date_of_germination_registered"){
            context.getString(R.string.date_of_start_registered)

        } else {
            null
        }
    }



    /**
     * Process-wide constants and mutable state that every caller shares. The var fields keep their
     * values until the process ends and are not saved anywhere, so they start again from their
     * defaults after a restart.
     */
    companion object {
        const val CREATED_AT = "entry_at"
        const val LANG_ENG = 1
        const val DELETE_PATCH_MASTER = true
        const val UPDATE_APP_BLOCK = "Please Update your App"
        const val INVALID_TABLE = "Invalid Table"
        /**
         * Written and read by other code; nothing in this class assigns ERROR_MSG or ERROR_POS.
         */
        var ERROR_MSG: String? = null
        var ERROR_POS = 0
        var DOWNLOAD_MAP = true
        var latLng: LatLng? = null
        /**
         * setAudit reads this as the farmer id for each audit row it inserts, so it must be
         * assigned before an audit button is pressed.
         */
        var farmer_Id: Int = 0
        var plot_Id: String? = null
        var plot_batch_Id: String? = null
        var activityBatchID = ""

        const val PATCH_TYPE_CUSTOM = 100

        // Exclude the window's views from autofill
        fun disableAutofill(activity: AppCompatActivity) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.window.decorView.importantForAutofill =
                        View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        var activityName: String? = null
        var groupActivityId: Int = 0
        var stage_Id: Int = 0

        fun getDatabaseName(crop_id : Int) : String{
            return GS.DB_TEMPLATE_NAME
        }

        /**
         * Mutable map shared by every caller; it is neither synchronized nor persisted.
         */
        var downloadMap: MutableMap<String, String> = mutableMapOf()

        /**
         * The LiveData is created on first access, and the same instance is returned afterward, so
         * every observer watches one stream of map updates.
         */
        val progressTrainDown: MutableLiveData<MutableMap<String, Int>> by lazy { MutableLiveData<MutableMap<String, Int>>() }
        var addedPlots: Boolean = false
        var addedDOG: Boolean = false


        /**
         * Stores the login result under the PREF_* keys. A guest session always records user type
         * 20, whatever user_type the response carries.
         */
        fun setCropsEditor(editor: SharedPreferences.Editor, cc: CommonCrops, isGuest: Boolean = false) {
            editor.putString(PREF_TOKEN, cc.crops_token)
            editor.putInt(PREF_USER_ID, cc.user_id)
            editor.putString(PREF_USER_NAME, cc.user_name)
            editor.putString(PREF_USER_ROLE, cc.user_role)
            editor.putInt(PREF_USER_TYPE, if (isGuest) 20 else cc.user_type)
            // apply() writes to memory at once and to disk in the background. A read through the
            // same SharedPreferences right afterward sees the new values.
            editor.apply()
        }

        /**
         * These keys are var, so code that changes one at runtime changes where every later read
         * and write looks.
         */
        var PREF_NAME = "com.traceipm.agtech"
        var PREF_TOKEN = "token"
        var PREF_APP_CODE = "app_code"
        var PREF_MAP_VERSION = "map_version"
        var PREF_CROP_ID = "crop_id"
        var PREF_CROP_NAME = "crop_name"
        var PREF_SEASON_ID = "season_id"
        var PREF_USER_ID = "user_id"
        var PREF_USER_ID_OLD = "_user_id"
        var PREF_USER_NAME = "user_name"
        var PREF_USER_TYPE = "user_type"
        var PREF_USER_ROLE = "user_role"
        var PREF_LANGUAGE_ID = "lang_id"
        var PREF_LANGUAGE_CODE = "lang_code"
        var PREF_YIELD_TYPE = "yield_type"
        var PREF_IS_COPY_SEASON = "copy_season"
        var PREF_SYNC_INPROGRESS = "sync_inprogress"
        var PREF_SYNC_TIME = "sync_time"
        var PREF_FARMER_ADD = "farmer_add"
        var PREF_APP_PERMISSIONS = "permissions"

        /**
         * getExternalFilesDirs can return null entries for storage that is not mounted. The first
         * non-null entry, the primary app-specific folder, is used and created when missing. If
         * every entry is null, first() throws NoSuchElementException. The folder is app-private,
         * so no storage permission is involved.
         */
        fun getImageDirectory(context: Context): File {
            val dirs = ContextCompat.getExternalFilesDirs(context, "pics")
            val dir = dirs.filterNotNull().first()
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        fun getImageDirectoryTemp(context: Context): File {
            val dirs = ContextCompat.getExternalFilesDirs(context, "temp")
            val dir = dirs.filterNotNull().first()
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        fun getAppDirectory(context: Context): File {
            val dirs = ContextCompat.getExternalFilesDirs(context, "")
            val dir = dirs.filterNotNull().first()
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        /**
         * Moves a newly captured file from the temp folder into the pics folder under newName and
         * returns the destination File.
         */
        fun renameImageIfNotExists(context: Context, oldName: String, newName: String): File? {
            val storageDir = getImageDirectory(context)
            val tempDir = getImageDirectoryTemp(context)

            val newFile = File(storageDir, newName)
            val file = File(tempDir, oldName)
            // When the source is in temp, the destination File is returned once the move has run.
            // The Boolean from renameTo is passed to let and not read.
            return if (file.exists())
                file.renameTo(newFile).let {
                    newFile
                }
            else {
                // When temp has no such file, a file already in pics under oldName counts as done
                // and is returned as it is. Otherwise the method logs, shows a toast and returns
                // null.
                val tempFile = File(storageDir, oldName)
                if (tempFile.exists()) {
                    tempFile
                } else {
                    android.util.Log.e("File Exception", "Source not exists ${file.path}")
                    Toast.makeText(context.applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                    null
                }
            }

        }

        /**
         * Counts Wi-Fi as fast. On cellular it defers to checkNetworkType, which needs
         * READ_PHONE_STATE. Any other transport, or no network, gives false.
         */
        fun isFastNetworkConnected(context: Context): Boolean {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Before API 23, a connected Wi-Fi network passes. Any other active network type, even
            // Ethernet, is judged by the mobile network type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val activeNetwork = cm.activeNetworkInfo
                if (activeNetwork != null) {
                    return if (activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                        true
                    } else checkNetworkType(context)
                }
            } else {
                val activeNetwork = cm.activeNetwork
                if (activeNetwork != null) {
                    var result = false
                    val networkCapabilities =
                        cm.getNetworkCapabilities(activeNetwork)
                            ?: return false
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result = true
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        result = checkNetworkType(context)
                    }
                    return result
                }
            }
            return false
        }

        /**
         * Without the READ_PHONE_STATE runtime permission this returns false, so cellular is never
         * judged fast until that permission is granted.
         */
        private fun checkNetworkType(context: Context): Boolean {
            val manager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val checkSelfPermission = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            val networkType = manager.networkType
            android.util.Log.e("checkNetworkType", "networkType=$networkType")
            // Only 3G and faster mobile network types count as fast
            return when (networkType) {
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> true
                else -> false
            }
        }

        /**
         * Uses the system display metrics, not those of a particular Context, and truncates the
         * result. At density 2.0, 16dp gives 32px. At density 1.5, 15dp gives 22.5, which becomes
         * 22.
         */
        fun dp2px(dp: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), Resources.getSystem().displayMetrics
            ).toInt()
        }



        /**
         * Current local time as "yyyy-MM-dd HH:mm:ss" with a 24-hour clock. Locale.US keeps ASCII
         * digits whatever the device language, so stored strings stay in a single form.
         */
        fun dateCreatedAt(): String {

            val sdfDest = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.US
            )
            val date = Date()
            return sdfDest.format(date)
        }

        /**
         * Converts a stored "yyyy-MM-dd HH:mm:ss" value to "dd MMM yyyy hh:mm a" for display. Null
         * or unparsable input gives "".
         */
        fun string2dtStringVR(dtString: String?, activity: Activity): String {

            // The source pattern holds only numbers, so the default locale matters only for the
            // kind of digits it expects.
            val sdfSource = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sdfDest = SimpleDateFormat(
                "dd MMM yyyy hh:mm a",
                activity.resources.configuration.locale
            )

            var strDt = ""
            try {
                val date = sdfSource.parse(dtString)
                strDt = sdfDest.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return strDt
        }

        /**
         * A null or unparsable string does not give null. The parse exception is caught and the
         * current time is returned instead, so callers cannot tell a failed parse from the current
         * moment.
         */
        fun string2dateTime(dtString: String?): Date? {

            val sdfSource = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            var strDt:Date? = null
            try {
                strDt = sdfSource.parse(dtString)
            } catch (e: Exception) {
                e.printStackTrace()
                strDt = Calendar.getInstance().time
            }
            return strDt
        }

        fun date2stringSupport(dt: Date?, activity: Activity): String? {

            val sdfDest = SimpleDateFormat(
                "dd MMM yyyy",
                activity.resources.configuration.locale
            )

            var strDt: String? = null
            try {
                val date = dt
                strDt = sdfDest.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return strDt
        }

        /**
         * Null gives "" before any formatting. Otherwise the result is "yyyy-MM-dd" in the default
         * locale.
         */
        fun date2DBString(dt: Date?): String {

            val sdfDest = SimpleDateFormat(
                "yyyy-MM-dd"
            )

            var strDt = ""
            if (dt == null) return strDt
            try {
                val date = dt
                strDt = sdfDest.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return strDt
        }

        /**
         * Parses with Locale.US and a default pattern of "yyyy-MM-dd". A null or unparsable string
         * is caught and gives null.
         */
        fun string2date(dtstring: String?, fm: String? = "yyyy-MM-dd") : Date? {
            val format = SimpleDateFormat(fm, Locale.US)
            return try {
                format.parse(dtstring)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while work runs. Every path out
         * of that work must call enableAction, or the screen stays frozen.
         */
        fun disableAction(activity: Activity, progressbar: ProgressBar?) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressbar?.visibility = View.VISIBLE
        }

        /**
         * Undoes disableAction: touches work again and the progress bar is hidden.
         */
        fun enableAction(activity: Activity, progressbar: ProgressBar?) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressbar?.visibility = View.GONE
        }

        fun setErrorMsg(activity: Activity, err: JSONException) {
            Toast.makeText(activity.applicationContext, err.message.toString(), Toast.LENGTH_SHORT).show()
        }

        /**
         * Logs the status code and message, then shows the server's error text as a toast.
         */
        fun setErrorMsg(activity: Activity, response: Response<out ResponseBody?>) {
            var errStr = ""
            android.util.Log.e("E=>", " "+response.code()+" "+response.message())
            try {
                // errorBody() can be read only once, so the parsed JSON is the only copy of the
                // error text. If parsing fails, the HTTP status code is shown instead.
                val json: JSONObject = FNS.toJSON(response.errorBody()?.string())
                android.util.Log.e("ERR==>", json.toString())
                // The priority order is a non-empty "message", then a non-empty "exception", then
                // the numeric status code, such as "500".
                errStr = if(!json.isNull("message") && json.getString("message") != "") json.getString("message")
                else if(!json.isNull("exception") && json.getString("exception") != "") json.getString("exception")
                else response.code().toString()
            } catch (e: Exception) {
                e.printStackTrace()
                errStr = response.code().toString()
            }
            Toast.makeText(activity.applicationContext, errStr, Toast.LENGTH_SHORT).show()
        }

        /**
         * Turns a request failure into a short toast message.
         */
        fun setErrorMsg(activity: Activity, t: Throwable) {
            // SocketTimeoutException must be tested before IOException because it is a subclass.
            // In the reverse order, timeouts would show "IO Exception".
            val msg: String = when (t) {
                is SocketTimeoutException -> {
                    "Time Out, Please Try Again..."
                }
                is IOException -> {
                    "IO Exception"
                }
                else -> {
                    t.toString()
                }
            }
            Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Adds a decoration that draws the theme's list divider under each visible row.
         */
        fun setDivider(context: Context, recyclerView: RecyclerView) {

            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Theme list divider drawn below each row
                private val divider: Drawable? =
                    context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
                        val drawable = it.getDrawable(0)
                        it.recycle()
                        drawable
                    }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // Themes without a list divider give a null drawable, and then nothing is
                    // drawn.
                    val drawable = divider ?: return
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    // Only attached children are visited, so dividers follow the rows on screen as
                    // they scroll.
                    for (i in 0 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        // Each line starts just below the child's bottom margin and is as tall as
                        // the drawable itself. No item offsets are added, so the line draws into
                        // the space that follows.
                        val top = child.bottom + params.bottomMargin
                        drawable.setBounds(left, top, right, top + drawable.intrinsicHeight)
                        drawable.draw(c)
                    }
                }
            })
        }

        /**
         * Binds the crop picker button in the app bar. The activity layout must contain the view
         * id app_btspin, or the cast throws.
         */
        fun setCrops(activity: AppCompatActivity, prefs: SharedPreferences, mDBHelper: DatabaseHelper){
            val spinner : AppCompatButton = activity.findViewById(R.id.app_btspin)

            spinner.visibility = View.VISIBLE
            // A stored id of 0 means no crop has been chosen yet. The first crop from the database
            // is then saved as the current one. With no crops at all, cid stays 0.
            var cid = prefs.getInt(PREF_CROP_ID, 0)
            if (cid == 0) {
                val lstCrops = mDBHelper.crops
                if (lstCrops.size > 0) {
                    cid = lstCrops.first().crop_id
                    prefs.edit().putInt(PREF_CROP_ID, cid).apply()
                }
            }

            val lstCropDetails = mDBHelper.getCropDetails(cid)

            if (lstCropDetails !=null && lstCropDetails.isNotEmpty()) {
                // The button shows only the first four characters of the crop name, so "Tomato"
                // appears as "Toma".
                spinner.text = lstCropDetails[0].crop_name!!.take(4)
            }

            // The crop list is read again from the database on each tap, so crops added since
            // binding appear without rebinding.
            spinner.setOnClickListener{

                val curr = prefs.getInt(PREF_CROP_ID, 0)
                val arrCrops = mDBHelper.crops

                if (arrCrops.size < 1){
                    return@setOnClickListener
                }

                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.getString(R.string.select_crop))
                val arrayAdapter: ArrayAdapter<String> =
                    ArrayAdapter(activity, android.R.layout.select_dialog_singlechoice)
                // -1 leaves no row checked when the saved crop id is not in the list.
                var pos = -1
                for (i in 0 until arrCrops.size) {
                    if (arrCrops[i].crop_id == curr) pos = i
                    arrayAdapter.add(arrCrops[i].crop_name)
                }

                // Saving the chosen crop id and then restarting the activity with its own intent
                // rebuilds the screen under the new crop. Choosing the crop that is already
                // selected restarts the activity as well.
                builder.setSingleChoiceItems(arrayAdapter, pos) { d, which ->
                    prefs.edit().putInt(PREF_CROP_ID, arrCrops[which].crop_id).apply()
                    d.dismiss()
                    activity.finish()
                    activity.startActivity(activity.intent)
                }

                builder.show()
            }
        }
    }


}
