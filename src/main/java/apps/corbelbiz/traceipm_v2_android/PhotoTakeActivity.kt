/*
 * Fetches one file for the calling screen and returns where it ended up in the "URL" extra of the
 * activity result, then finishes. The file can be a camera photo, a gallery image, a zip, a PDF,
 * or an image-or-PDF document, chosen by the "_type" extra. onCreate reads type and calls
 * startPermission, which first obtains storage permissions on SDK levels below Q and camera
 * permission for photos, then calls one of the start methods. Each start method launches a system
 * picker or the camera through one of four launchers registered as properties, and that launcher's
 * callback copies, re-encodes or passes on the content, sets the result and finishes. The camera
 * path shares currentPhotoPath: createImageFile sets it before launch and cameraResult reads and
 * overwrites that file afterwards.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class PhotoTakeActivity : AppCompatActivity() {
    /**
     * Set in onCreate before startPermission runs. allResult and galleryResult read the crop id
     * from it (default 0) to build the saved file's name.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Further values dispatched in startPermission are 2 zip, 3 image or PDF, and 4 PDF. It is
     * read from the "_type" extra and also passed to EnableSetting to pick its wording.
     */
    var type=0 //0 camera //1 gallery
    /**
     * Stays null until createImageFile runs just before the camera is launched. cameraResult
     * decodes this path, rewrites it, and returns it as "URL".
     */
    private var currentPhotoPath: String? = null
    /**
     * Request code for the camera permission; onRequestPermissionsResult uses it to pick the
     * camera branch.
     */
    private val CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 102
    /**
     * The read and write storage codes share one branch in onRequestPermissionsResult, which
     * re-runs startPermission after either is granted.
     */
    private val STORAGE_READ_PERMISSION_CODE = 103
    private val STORAGE_WRITE_PERMISSION_CODE = 104
    /**
     * Supplies the dynamic file names (NameFileDynamic) and the bitmap downscaling (scaleDown)
     * used by the result callbacks.
     */
    val glo= GlobalStuffs()
    /**
     * Each request returns right away, and the grant re-enters this method from
     * onRequestPermissionsResult, so at most one permission dialog is shown per pass. For example,
     * with type 0 on SDK 28 and nothing granted, passes go write, then read, then camera, and the
     * camera opens on the last grant. From Q on, the storage checks are skipped entirely.
     */
    private fun startPermission() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!isWriteStorageAllowed()) {
                requestStorageWritePermission()
                return
            }
            if (!isReadStorageAllowed()) {
                requestStorageReadPermission()
                return
            }
        }
        // Only type 0 checks a runtime permission here; the picker types go straight to their
        // system intents.
        if(type==0) {
            if (isCameraAllowed())
                startCameraIntent()
            else
                requestCameraPermission()
        } else if(type==1)
               startPictureIntent()
        else if(type==2)
            startZipIntent()
        else if(type==3)
            startAllIntent()
        else if(type==4)
            startPDFIntent()
        else if(type==5)
            startImgPDFIntent()

        Log.e("Storage "," "+isReadStorageAllowed())
    }

    private fun startImgPDFIntent() {

    }

    /**
     * ACTION_PICK limited to images; galleryResult decodes the choice and saves a scaled JPEG copy
     * instead of returning the picked URI.
     */
    private fun startPictureIntent() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"

        galleryResult.launch(intent)
    }
 /**
  * The chosen zip is not copied. zipResult hands back the content URI as a string, so the caller
  * reads it through the content resolver.
  */
 private fun startZipIntent() {
     val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
     intent.addCategory(Intent.CATEGORY_OPENABLE)
     intent.flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
     intent.type = "application/zip"
     zipResult.launch(intent)
 }

    /**
     * The wildcard type combined with EXTRA_MIME_TYPES narrows the document picker to images and
     * PDFs. The openable category ensures the returned URI can be opened as a stream for the copy
     * in allResult.
     */
    private fun startAllIntent() {
        val mimeTypes = arrayOf("image/*", "application/pdf")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        allResult.launch(intent)

    }

    /**
     * Shares allResult with startAllIntent, so a PDF gets the same size limit, copy and naming.
     */
    private fun startPDFIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.type = "application/pdf"
        allResult.launch(intent)
    }


    /**
     * createImageFile must run first because it sets currentPhotoPath, the file the camera writes
     * into through the FileProvider URI. The grant flags let the camera app write that URI. If
     * file creation throws, nothing is launched.
     */
    private fun startCameraIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (photoFile != null) {
            Log.d("photo",photoFile.exists().toString()+" "+photoFile.path)
            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.traceipm.agtech.fileprovider",
                    photoFile
                )
            )
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION);

            cameraResult.launch(cameraIntent)

        }
    }

    private fun isReadStorageAllowed(): Boolean {
        //Getting the permission status
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Handles types 3 and 4. It reads the document's length from an asset descriptor and its
     * display name from a query, then copies files of at most 4 MiB into the temp image directory.
     * A non-null message means failure: the result is RESULT_CANCELED with the message and a null
     * URL. Otherwise it is RESULT_OK with the copy's path. Example: a 5,000,000-byte PDF exceeds
     * 4,194,304 bytes, so no copy is made and "File Size > 4MB not Allowed" is returned.
     */
    private val allResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (result.data != null && result.data!!.data != null) {
                    try {

                        val uri=result.data?.data?:return@registerForActivityResult

                        Log.e("uri","uri $uri ")

                        val descriptor: AssetFileDescriptor? = applicationContext.contentResolver.openAssetFileDescriptor(uri,"r")

                        var dfile: File?=null
                        var message:String?=null
                        if (descriptor != null) {
                            val dataSize: Long = descriptor.length

                            Log.e("file size"," $dataSize $descriptor.")

                            // Stays null if the query gives no cursor or no rows; it becomes
                            // "unknown" when the provider has no DISPLAY_NAME column.
                            var name: String? = null
                            val cursor: Cursor? = contentResolver!!.query(uri, null, null, null, null)
                            cursor?.use {
                                if (it.moveToFirst())
                                {
                                    val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                     name= if (columnIndex >= 0) {
                                        it.getString(columnIndex)
                                    } else {
                                        "unknown"
                                    }
                                }

                            }

                            // The limit is 4 × 1024 × 1024 = 4,194,304 bytes; a file of exactly
                            // that size is still copied.
                            if(dataSize<= 4*1024*1024) {

                                val destfile = GlobalStuffs.getImageDirectoryTemp(this)
                                // Takes the text after the last dot. "scan.v2.pdf" gives "pdf", a
                                // name without a dot gives the whole name, and a null name gives a
                                // null extension.
                                val extension = name?.split(".")?.last()
                                dfile = File(
                                    destfile,
                                    glo.NameFileDynamic(prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),GlobalStuffs.farmer_Id, FileName.farmer,extension)
                                )
                                val path: String = dfile.getPath() ?: ">>>>"
                                Log.e("File", path)
                                // Copies 1024 bytes at a time until read returns -1. The nested
                                // use blocks close the input and output streams even when a write
                                // throws.
                                val inputStream = contentResolver.openInputStream(uri)
                                inputStream.use { input ->
                                    val outputStream = FileOutputStream(dfile)
                                    outputStream.use { output ->
                                        val buffer = ByteArray(1024)
                                        var len: Int
                                        while ((input!!.read(buffer).also { len = it }) != -1) {
                                            output.write(buffer, 0, len)
                                        }
                                    }
                                }

                            }
                            else
                            {
                                message="File Size > 4MB not Allowed"
                            }
                        } else {
                            message = "File Descriptor not valid"
                        }
                          Log.e("data"," "+result.data+" "+ uri.path + " "+result.data?.scheme)
                              // URL is null whenever no copy was made, and message is null
                              // whenever one was, so the caller can tell the cases apart from the
                              // extras alone.
                              val intent = Intent()
                              intent.putExtra("URL", dfile?.path)
                              intent.putExtra("message", message)
                        Log.e(">> mess"," messs ${message}")
                              // A failure still returns the intent, so the caller can show the
                              // size or descriptor message.
                              if(message!=null)
                              {

                                  setResult(Activity.RESULT_CANCELED, intent)
                              }
                              else
                                  setResult(Activity.RESULT_OK, intent)

                              finish()

                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                        setResult(Activity.RESULT_CANCELED)
                        finish()

                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                        setResult(Activity.RESULT_CANCELED)
                        finish()


                    }

                }

            }
            Activity.RESULT_CANCELED -> {
                Toast.makeText(applicationContext, getString(R.string.user_canceled), Toast.LENGTH_SHORT).show()

                setResult(Activity.RESULT_CANCELED)
                finish()

            }
            else -> {
                Toast.makeText(applicationContext, getString(R.string.failed_to_capture_image), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
    /**
     * Passes the zip URI back unchanged; no file is read or copied here.
     */
    private val zipResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (result.data != null && result.data!!.data != null) {
                    try {
                        val uri = result.data?.data
                        Log.e("data"," "+result.data+" "+ uri?.path + " "+result.data?.scheme)
                        val intent = Intent()
                        intent.putExtra("URL", uri.toString())
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        // The return skips the cancel below, so that cancel only runs after one of
                        // the catches.
                        return@registerForActivityResult
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                    }
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
            Activity.RESULT_CANCELED -> {
                Toast.makeText(applicationContext, getString(R.string.user_canceled), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> {
                Toast.makeText(applicationContext, getString(R.string.failed_to_capture_image), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()

            }
        }
    }
    /**
     * Decodes the picked image with ImageDecoder from Q on, or with MediaStore.getBitmap on older
     * levels. A decode IOException leaves the bitmap null, and the scaling step below then fails.
     * The image is saved as quality-100 JPEG in the temp image directory, and that path is
     * returned.
     */
    private val galleryResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                if (result.data != null && result.data!!.data != null) {
                    try {
                        var bitmap: Bitmap? = null
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val source = ImageDecoder.createSource(applicationContext.contentResolver, result.data!!.data!!)
                            try {
                                Log.e("Source", source.toString())
                                bitmap = ImageDecoder.decodeBitmap(source)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } else {


                            try {
                               bitmap=MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, result.data!!.data)


                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        }


                        val imgDirectory = GlobalStuffs.getImageDirectoryTemp(this)
                        // Unlike allResult, no FileName or extension argument is given to
                        // NameFileDynamic here.
                        val file = File(imgDirectory, glo.NameFileDynamic(prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),GlobalStuffs.farmer_Id))
                        try {
                            val fileOutputStream = FileOutputStream(file)
                            // Gallery images are scaled with the same 1200 value as camera photos
                            // before saving. An item that could not be decoded fails as a write does.
                            val bitmap1: Bitmap? = glo.scaleDown(bitmap ?: throw IOException("Not an image"),CNTS.ImageMaxSize, true)
                            if (bitmap1 != null) {
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                            }
                            fileOutputStream!!.flush()
                            fileOutputStream.close()
                            val intent = Intent()
                            intent.putExtra("URL", file.path)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                            // Returning here keeps the cancel below for the failure paths only.
                            return@registerForActivityResult
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                        }
                        // Reached only after a write or decode exception was caught and shown as a
                        // toast.
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                Toast.makeText(applicationContext, getString(R.string.user_canceled), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> {
                Toast.makeText(applicationContext, getString(R.string.failed_to_capture_image), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()

            }
        }
    }
    /**
     * The camera has already written the full image to currentPhotoPath. This callback decodes it,
     * scales it with scaleDown, applies the EXIF rotation to the pixels, and overwrites the same
     * file as a quality-100 JPEG. Bitmap.compress writes no EXIF tags, so the rotation is baked
     * into the pixels and viewers will not rotate the image again.
     */
    private val cameraResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                try {
                    Log.d("result", " Activity.RESULT_OK")
                    var myBitmap: Bitmap?=null
                    var file = File(currentPhotoPath)
                    if (file.exists()) {
                        // decodeFile returns null when the file is empty or not a decodable image,
                        // which leads to the logging branch below.
                        myBitmap = BitmapFactory.decodeFile(currentPhotoPath)

                        if (myBitmap != null) {
                            var bitmap1: Bitmap? = null
                            bitmap1 = glo.scaleDown(myBitmap,CNTS.ImageMaxSize, true)
                            if(currentPhotoPath!=null) {
                                // EXIF must be read here, before the FileOutputStream below
                                // truncates the same file and the tag is lost.
                                val ei = ExifInterface(currentPhotoPath!!)
                                val orientation: Int =
                                    ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

                                // Only the three pure rotations are handled; flipped, normal and
                                // undefined orientations keep the scaled bitmap as it is. A 90 or
                                // 270 rotation swaps dimensions, so a W×H bitmap becomes H×W.
                                when (orientation) {
                                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                                        bitmap1 = rotateImage(bitmap1!!, 90)
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                                        bitmap1 = rotateImage(bitmap1!!, 180)
                                    }
                                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                                        bitmap1 = rotateImage(bitmap1!!, 270)
                                    }
                                }

                                // Opening the stream truncates the original capture, so the
                                // returned path then holds only the scaled, rotated JPEG.
                                val fileOutputStream = FileOutputStream(currentPhotoPath!!)
                                if (bitmap1 != null) {
                                    bitmap1!!.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                                }
                                fileOutputStream.flush()
                                fileOutputStream!!.close()
                            }
                            else
                            {
                                Toast.makeText(applicationContext, "Camera Failed ", Toast.LENGTH_SHORT).show()
                            }
                            val intent = Intent()
                            intent.putExtra("URL", currentPhotoPath)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            Log.d("result", " Activity.RESULT_OK bitmap null " + file.path)
                            Log.d(
                                "result",
                                " Activity.RESULT_OK " + (result.data != null) + " " + (result.data?.data != null) + " " + file.path
                            )
                        }
                    } else {
                        Log.d("result", " Activity.RESULT_OK File Not Exists " + file.path)
                        Log.d(
                            "result",
                            " Activity.RESULT_OK " + (result.data != null) + " " + (result.data?.data != null) + " " + file.path
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The camera was dismissed; the empty file from createImageFile is not touched.
            Activity.RESULT_CANCELED -> {
                Log.e("error@PhotoTake", "error@RESULT_CANCELED")
                Toast.makeText(applicationContext, getString(R.string.user_canceled), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> {
                Log.e("error@PhotoTake", "error@else")
                Toast.makeText(applicationContext, getString(R.string.failed_to_capture_image), Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_CANCELED)
                finish()

            }
        }
    }

    private fun isCameraAllowed(): Boolean {
        //Getting the permission status
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Only consulted below Q, together with the read check, in startPermission.
     */
    private fun isWriteStorageAllowed(): Boolean {
        //Getting the permission status
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED
    }
    /**
     * The answer arrives in onRequestPermissionsResult under CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
     */
    private fun requestCameraPermission()
    {
        //And finally ask for the permission
        val shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CAMERA)
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_CAPTURE_IMAGE_REQUEST_CODE)
    }
    /**
     * Asks for write storage alone; the answer returns under STORAGE_WRITE_PERMISSION_CODE.
     */
    private fun requestStorageWritePermission() {
        val shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_WRITE_PERMISSION_CODE)
    }

    /**
     * Asks for read storage alone; the answer returns under STORAGE_READ_PERMISSION_CODE.
     */
    private fun requestStorageReadPermission() {
        val shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.READ_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), STORAGE_READ_PERMISSION_CODE)
    }
    /**
     * postRotate turns the pixels about the origin. Bitmap.createBitmap then shifts the result so
     * the whole rotated image fits a new bitmap, filtered because the last argument is true. The
     * source bitmap is left unchanged.
     */
    private fun rotateImage(source: Bitmap, angle: Int): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        return Bitmap.createBitmap(
            source, 0, 0, source.width, source.height,
            matrix, true
        )
    }
    /**
     * Builds the name from the sum of two currentTimeMillis readings; for example, 1,000 ms twice
     * gives "2000.jpeg". It does not create the file on disk, because the camera app writes it.
     * Setting currentPhotoPath is the side effect that cameraResult relies on.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val dir = GlobalStuffs.getImageDirectoryTemp(this)
        val file = File(dir,(System.currentTimeMillis() + System.currentTimeMillis()).toString() + ".jpeg")
        currentPhotoPath = file.absolutePath
        return file
    }
    /**
     * One permission is requested at a time, so only grantResults[0] is checked. A storage grant
     * re-runs startPermission to continue with the next check or the launch. A camera grant starts
     * the launcher matching type. Any denial shows the non-cancelable EnableSetting dialog and
     * sets RESULT_CANCELED; the activity finishes when a dialog button is pressed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_READ_PERMISSION_CODE||requestCode==STORAGE_WRITE_PERMISSION_CODE) {
            // An empty grantResults counts as a denial and also shows the settings dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPermission()
            } else {
                val enableSetting=EnableSetting(type)
                enableSetting.isCancelable=false
                enableSetting.show(supportFragmentManager,"NoticeDialogFragment")
                setResult(Activity.RESULT_CANCELED)

            }
        }
        else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when (type) {
                    0 -> {
                        startCameraIntent()
                    }
                    1 -> {
                        startPictureIntent()
                    }
                    2 -> {
                        startZipIntent()
                    }
                }
            } else {
              val enableSetting= EnableSetting(type)
                enableSetting.isCancelable=false
                enableSetting.show(supportFragmentManager,"NoticeDialogFragment")
                setResult(Activity.RESULT_CANCELED)

            }
        }
    }
    /**
     * The framework recreates DialogFragments through the no-argument constructor. The secondary
     * constructor therefore stores type in the arguments rather than in a field.
     */
    class EnableSetting(): DialogFragment() {
        constructor(type: Int) : this() { arguments = Bundle().apply { putInt("type", type) } }
        // Kept in the arguments, so the dialog names the same permission when it is recreated.
        private val type get() = requireArguments().getInt("type")
        /**
         * The message names camera for type 0 and storage for every other type. Both buttons
         * finish the host activity, which keeps the RESULT_CANCELED set before the dialog was
         * shown.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Grant ${if(type==0) "camera" else "storage"} permission from settings to access this functionality")
                .setPositiveButton(getString(R.string.settings)) { dialog, id ->
                    val i = Intent()
                    // Opens the app details settings screen for the package named in the data URI.
                    // NEW_TASK lets it open outside the task of the activity that finishes right
                    // after.
                    i.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    i.data = Uri.fromParts("package", "com.traceipm.agtech", null)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                    requireActivity().finish()
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                    requireActivity().finish()
                }
            // Create the AlertDialog object and return it
            return builder.create()
        }
    }
    /**
     * The result launchers are property initializers, so they are registered before the activity
     * starts, as registerForActivityResult requires. prefs must be assigned before
     * startPermission, since the callbacks read it. A missing "_type" extra defaults to 0, which
     * opens the camera.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        type=intent.getIntExtra("_type",0)
        startPermission()
    }
}
