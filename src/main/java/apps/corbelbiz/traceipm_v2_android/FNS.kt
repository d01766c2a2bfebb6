/*
 * Collects helpers used across the app: instance methods that build form widgets for a
 * CropActivity and a delete confirmation dialog, and companion functions for copying assets on
 * first run, extracting map archives, reading crops from the common database, parsing JSON and
 * resetting the session after a token is rejected. createEditText combines createTitle with the
 * shared layout params to fill the activity's nested layouts. For maps, copyZipMaps decides
 * whether to call copyZip, which copies an asset archive and passes it to unZip, and unZip records
 * the archive name in shared preferences. getCommonCrops opens its own database connection on each
 * call and closes it before returning.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.text.InputType
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.models.CommonCrops
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONObject

class FNS {

    /**
     * One instance is shared by every addView call in createEditText: full width, wrap-content
     * height and weight 1.
     */
    private var param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
    )

    fun createTitle(text: String?, context: Context, is_required: Int): AppCompatTextView {
        val textView = AppCompatTextView(context).apply {
            // A value of 10 marks the field as required and adds an asterisk in front, so "Date"
            // with 10 becomes "*Date"; any other value leaves the text as it is. A null text turns
            // into "null" through string concatenation.
            this.text = (if (is_required == 10) "*" else "") + text
            this.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        return textView
    }

    fun separator(context: Context): LinearLayout {
        val line: LinearLayout = LinearLayout(context)
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.footerLightGrey))
        // Full width and a fixed 5 pixels high, which draws a thin grey horizontal rule.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                5
        )
        line.layoutParams = params
        return line;
    }

    /**
     * delete runs only on the positive button; cancel just closes the dialog.
     */
    fun dialogDelete(context: Context, delete: () -> Unit) {
        MaterialAlertDialogBuilder(context).setTitle(context.getString(R.string.delete))
                .setMessage(context.getString(R.string.delete_msg))
                .setNegativeButton(context.getString(R.string.button_cancel)) { dialog, which ->

                }
                .setPositiveButton(context.getString(R.string.button_ok)) { dialog, which ->
                    delete()
                }.show()
    }

    /**
     * Adds a title and an input field to act.models.sublayout, adds that sublayout to
     * act.mainlayout, and returns the field so the caller can read its value. With isHistory set,
     * the field is filled from act.history and made read-only.
     */
    fun createEditText(act: CropActivity, context: Context, isHistory: Boolean): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val editText = AppCompatEditText(context)
        act.models?.sublayout?.addView(
                createTitle(act.crop_activity_title, context, act.is_required),
                param
        )
        act.models?.sublayout?.addView(editText, param)
        // Replaces the params given at addView with a fixed 40 dp height, keeping full width and
        // weight 1.
        editText.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                GlobalStuffs.dp2px(40),
                1f
        )
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        if (isHistory) {
            // Type 60 shows the stored price; every other type shows the stored text area value.
            if (act.crop_activity_type == 60)
                editText.setText(act.history?.crop_activity_data_price)
            else
                editText.setText(act.history?.crop_activity_data_text_area)
        }
        // Types 50 and 60 accept signed decimal numbers; all other types accept free text with
        // sentence capitalisation.
        if (act.crop_activity_type == 50 || act.crop_activity_type == 60) {
            editText.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        if (isHistory) {
            // This must come after the inputType assignment, because setting an input type
            // installs a new key listener and would make the history field editable again.
            editText.keyListener = null
        }
        editText.setPadding(15, 10, 0, 10)
        editText.setBackgroundResource(R.drawable.sele_edt_border)
        return editText
    }

    companion object {
        /**
         * Copies a database from the app's assets into the app's database directory and returns
         * false only when that copy throws. If the file already exists and dumpDB is false, the
         * method returns true at once. With dumpDB, the existing file is first renamed to the same
         * name with "_0" added, replacing any earlier backup; a failed rename is only logged. The
         * source is the asset of the same name when the assets root lists it, and
         * GS.DB_TEMPLATE_NAME otherwise.
         */
        fun copyDatabase(context: Context, database_name: String?, dumpDB: Boolean = false): Boolean {
            val outFileName: String = context.getDatabasePath(database_name).toString()
            android.util.Log.e("Database-> ", " $database_name ->$outFileName")

            var success: Boolean = true

            val file = File(outFileName)
            if (file.exists()) {
                if (dumpDB) {
                    try {
                        val new_name = context.getDatabasePath("${database_name}_0")

                        if (new_name.exists())
                            new_name.delete()
                        File(outFileName).renameTo(new_name)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    return true
                }
            }
            try {
                val inputStream: InputStream = if (context.assets.list("")!!.toList().contains(database_name)) {
                    context.assets.open(database_name!!)
                } else {
                    context.assets.open(GS.DB_TEMPLATE_NAME)
                }
                // use closes both streams even when the copy throws.
                inputStream.use { input -> FileOutputStream(outFileName).use { input.copyTo(it) } }
                android.util.Log.w("cat", "DB copied");
            } catch (e: Exception) {
                e.printStackTrace()
                success = false
            }

            return success
        }

        /**
         * Copies the named asset archive into the image directory and returns unZip's result for
         * it, or false if the asset cannot be opened or written.
         */
        fun copyZip(context: Context, zipName: String): Boolean {
            val outFile = File(GlobalStuffs.getImageDirectory(context), zipName)
            android.util.Log.e("BIBIN", " $zipName ${outFile.path}")
            try {
                val inputStream = context.assets.open(zipName)
                inputStream.use { input -> FileOutputStream(outFile).use { input.copyTo(it) } }
                return unZip(context, zipName)
            } catch (e: Exception) {
                e.printStackTrace()
                android.util.Log.w("cat", "DB copied")
            }
            return false
        }

        /**
         * Writes every file entry straight into a maps folder under the image directory, keeping
         * only the last path segment of its name, so "a/b/c.png" becomes maps/c.png. On success,
         * the archive name is saved under PREF_MAP_VERSION and the copied archive is deleted; an
         * IOException returns false before either happens.
         */
        fun unZip(context: Context, zipName: String): Boolean {
            try {
                val destDirectory = File(GlobalStuffs.getImageDirectory(context), "maps")
                val zipFile = File(GlobalStuffs.getImageDirectory(context), zipName)

                if (!destDirectory.exists())
                    destDirectory.mkdirs()

                val fis = FileInputStream(zipFile)
                val zipInputStream = ZipInputStream(BufferedInputStream(fis))
                val buffer = ByteArray(1024)
                var zipEntry: ZipEntry? = null
                while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                    val f = File(zipEntry!!.name)
                    val filePath = f.name
                    android.util.Log.e("file>>", filePath)
                    if (zipEntry!!.isDirectory) {
                        File("16842794$filePath").mkdirs()
                    } else {
                        val fos = FileOutputStream(File(destDirectory, filePath))
                        var count: Int
                        // Reads the current entry in 1024-byte chunks until read returns -1 at the
                        // end of the entry.
                        while (zipInputStream.read(buffer).also { count = it } != -1) {
                            fos.write(buffer, 0, count)
                        }
                        fos.close()
                        zipInputStream.closeEntry()
                    }
                }
                zipInputStream.close()
                val editor = context.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE).edit()
                editor.putString(GlobalStuffs.PREF_MAP_VERSION, zipName).apply()
                zipFile.delete()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Returns true without extracting only when a maps directory exists and zipName equals
         * old_version. A different name deletes that directory first and then copies again, and a
         * missing directory goes straight to copyZip. Because unZip stores the archive name under
         * PREF_MAP_VERSION, passing that stored value as old_version skips a repeat of the same
         * archive.
         */
        fun copyZipMaps(context: Context, zipName: String, old_version: String): Boolean {
            val file = File(GlobalStuffs.getImageDirectory(context), "maps")
            when {
                file.exists() && file.isDirectory -> {
                    when {
                        zipName != old_version -> {
                            file.deleteRecursively()
                            return copyZip(context, zipName)
                        }
                        else -> return true
                    }
                }
                else -> return copyZip(context, zipName)
            }
        }

        /**
         * Returns crops from the common database: only the first row unless all is true. Each
         * CommonCrops receives only the token, user id and user name, from columns 2 to 4. A
         * SQLException during the query is logged, and any rows read before it are still returned.
         */
        fun getCommonCrops(context: Context, all: Boolean = false): ArrayList<CommonCrops> {
            var commonCrops = ArrayList<CommonCrops>()

            var mDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(GS.DB_COMMON_NAME).path, null,
                    SQLiteDatabase.OPEN_READWRITE)
            // CheckCommonDBUpgrade returns true without touching the database, and its result is
            // ignored here.
            CheckCommonDBUpgrade(mDatabase)

            try {
                val query = if (!all)
                    "SELECT crops_id,crops_name,crops_token,crops_userid,crops_user_name,crops_season_id from crops limit 1"
                else
                    "SELECT crops_id,crops_name,crops_token,crops_userid,crops_user_name,crops_season_id from crops"

                val cursor = mDatabase.rawQuery(query, null)

                while (cursor.moveToNext()) {
                    val crop = CommonCrops()
                    crop.crops_token = cursor.getString(2)
                    crop.user_id = cursor.getInt(3)
                    crop.user_name = cursor.getString(4)
                    commonCrops.add(crop)
                }

                cursor.close()
            } catch (exception: SQLException) {
                android.util.Log.d("cat", "exception${exception}")
                exception.printStackTrace()
            }

            mDatabase.close()
            return commonCrops
        }

        /**
         * Never throws: a null or unparsable response gives an empty JSONObject.
         */
        fun toJSON(response: String?): JSONObject {
            var json = JSONObject()
            try {
                if (response != null)
                    json = JSONObject(response)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return json
        }

        /**
         * Clears all shared preferences except user id, user type and app code, then opens
         * LoginActivity. NEW_TASK allows starting from a Context that is not an activity, and
         * CLEAR_TASK removes the activities already in the task, so back does not return to the
         * expired session.
         */
        fun InvalidToken(activity: Context, token: String, crop_name: String) {
            val pref = activity.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
            val userId = pref.getInt(GlobalStuffs.PREF_USER_ID, 0)
            val userType = pref.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
            val appCode = pref.getString(GlobalStuffs.PREF_APP_CODE, "")
            val editor = pref.edit()
            // The three values are read beforehand because clear is applied before the puts of the
            // same editor on commit, so the puts survive it.
            editor.clear()
            editor.putInt(GlobalStuffs.PREF_USER_ID, userId)
            editor.putInt(GlobalStuffs.PREF_USER_TYPE, userType)
            editor.putString(GlobalStuffs.PREF_APP_CODE, appCode)
            editor.apply()
            Toast.makeText(activity.applicationContext, "Token Expired", Toast.LENGTH_SHORT).show()
            val intent = Intent(activity, LoginActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        fun CheckCommonDBUpgrade(mDatabase: SQLiteDatabase): Boolean {
            return true
        }

        fun deleteFile(file: String) {
        }
    }
}
