/*
 * Runs one visit-report screen in two modes picked in onCreate: setNew wires the spinner, farmer
 * picker, map, camera and Save for a fresh report, and setReport fills the same views from a
 * stored one. The map, farmer-list and photo launchers write back into latitude, longitude,
 * farmerId and imageFileName, which saveNew then reads. VoiceNote owns recording and playback;
 * this class stops it and reads its file. Both save paths pass files through moveToImageDirectory,
 * so a stored row names a file only if it sits in the image directory.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityVisitReportAddNewBinding
import apps.corbelbiz.traceipm_v2_android.models.VisitReport
import apps.corbelbiz.traceipm_v2_android.models.VisitReportCategories
import java.io.File

/**
 * Adds a visit report (category, farmer for a farm visit, location picked on the map, photo,
 * voice note and remarks), or opens the one passed as "_model". An opened report that is not yet
 * synced (flag 10) can have its remarks and voice note changed; otherwise it is read-only.
 * "farmer_id" names the farmer when the screen is reached from a plot.
 */
class VisitReportAddNewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVisitReportAddNewBinding
    private lateinit var dbhelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private val glo = GlobalStuffs()

    /**
     * Null for a new report; when set, onCreate takes the read-or-edit path through setReport
     * instead of setNew.
     */
    private var model: VisitReport? = null
    /**
     * Zero means no farmer. It starts from the opened report or the "farmer_id" extra, and
     * farmerResult replaces it when a farmer is picked from the list.
     */
    private var farmerId = 0
    private var categories = ArrayList<VisitReportCategories>()
    /**
     * Taken once when the activity object is built, so a new report is dated when the screen
     * opened, not when Save is pressed.
     */
    private var date = GlobalStuffs.dateCreatedAt()
    /**
     * Both stay null until the map returns a point or an opened report supplies one; saveNew
     * refuses to save while either is null.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    // A new photo stays in the temp directory until the report is saved.
    private var imageFileName: String? = null
    // The voice note: a new one in the temp directory, or the saved one in the image directory.
    private lateinit var voiceNote: VoiceNote

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisitReportAddNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbhelper = DatabaseHelper(this)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)

        model = intent.getSerializableExtra("_model") as? VisitReport
        // An opened report's farmer takes precedence; if it has none, the "farmer_id" extra is
        // used, and 0 when that is absent too.
        farmerId = model?.visit_report_farmer_id ?: intent.getIntExtra("farmer_id", 0)

        binding.toolbar1.title.text = getString(R.string.visit_report)
        binding.consLocFetch.visibility = View.GONE

        // Loaded before the adapter is built; saveNew and the spinner listener index this list by
        // spinner position, so its order must match the spinner's.
        categories = dbhelper.getVisitReportCategories()
        binding.spCategories.adapter =
            ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, categories)

        // Both are only shown; the location is picked on the map by a click.
        binding.tfLocation.keyListener = null
        binding.tfLocation.isFocusable = false
        binding.tfDate.keyListener = null
        // The record button is passed twice, as the button and as the view VoiceNote hides while a
        // note is kept. The name lambda runs at each recording start, so it reads farmerId as it
        // stands then.
        voiceNote = VoiceNote(
            this, binding.btRecord, binding.btRecord, binding.llRecordView, binding.imgPlay,
            binding.seekBar, binding.tvAudio, binding.btDeleteAudio, null
        ) { glo.NameFileAudioAlert(prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0), farmerId, "vr") }

        val vr = model
        if (vr == null) setNew() else setReport(vr)
    }

    override fun onPause() {
        super.onPause()
        // Finishes a held recording and releases the player whenever the screen leaves the
        // foreground.
        voiceNote.stop()
    }

    private fun setNew() {
        binding.tfDate.setText(GlobalStuffs.string2dtStringVR(date, this))
        // Category 1 is the farm visit, the one a farmer's plot lists.
        if (farmerId != 0) {
            // indexOfFirst gives -1 when no category has id 1; the spinner then keeps its default
            // item.
            val farmVisit = categories.indexOfFirst { it.visit_report_category_id == 1 }
            if (farmVisit >= 0) binding.spCategories.setSelection(farmVisit)
            setFarmerName()
            binding.btChooseFarmer.isEnabled = false
        } else {
            binding.spCategories.onItemSelectedListener =
                object : android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long
                    ) {
                        // Without a plot's farmer, the farmer row shows only while the farm-visit
                        // category is selected.
                        binding.llRowFarmer.visibility =
                            if (categories[position].visit_report_category_id == 1) View.VISIBLE else View.GONE
                    }

                    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
                    }
                }
            binding.btChooseFarmer.setOnClickListener {
                // The "_select" extra asks the farmer list to return a choice, which farmerResult
                // reads.
                farmerResult.launch(
                    Intent(this, FarmersListActivity::class.java).putExtra("_select", true)
                )
            }
        }
        binding.tfLocation.setOnClickListener { pickLocation() }
        binding.cardLoc.setOnClickListener { pickLocation() }
        binding.imgDelete.visibility = View.GONE
        binding.imgCamera.setOnClickListener { pictureAlertWindow() }
        binding.imgDelete.setOnClickListener {
            // The temp file is deleted before its name is forgotten, so a dropped photo leaves no
            // file behind for a later save.
            imageFileName?.let { File(GlobalStuffs.getImageDirectoryTemp(this), it).delete() }
            imageFileName = null
            binding.imgCamera.setImageResource(R.drawable.ic_camera)
            binding.imgDelete.visibility = View.GONE
            binding.tvCameraHint.visibility = View.VISIBLE
        }
        binding.btSave.setOnClickListener { saveNew() }
    }

    private fun setReport(vr: VisitReport) {
        binding.tfDate.setText(GlobalStuffs.string2dtStringVR(vr.visit_report_date, this))
        // Matched by category id rather than stored position, so a reordered category list still
        // selects the right entry.
        val position = categories.indexOfFirst { it.visit_report_category_id == vr.visit_report_category_id }
        if (position >= 0) binding.spCategories.setSelection(position)
        binding.spCategories.isEnabled = false
        if (farmerId != 0) setFarmerName() else binding.llRowFarmer.visibility = View.GONE
        binding.btChooseFarmer.isEnabled = false
        latitude = vr.visit_report_latitude
        longitude = vr.visit_report_longitude
        // Shown as "lat,lng", e.g. 12.5 and 76.25 become "12.5,76.25"; with either value missing
        // the field stays empty.
        if (latitude != null && longitude != null) binding.tfLocation.setText("$latitude,$longitude")
        binding.tfRemarks.setText(vr.visit_report_note)

        binding.imgDelete.visibility = View.GONE
        if (vr.visit_report_img != null) {
            binding.tvCameraHint.visibility = View.GONE
            // The camera tap is replaced by a preview of the stored picture and the delete icon
            // stays hidden, so the photo cannot change.
            binding.imgCamera.setImageBitmap(glo.getImageFromName(vr.visit_report_img, this))
            binding.imgCamera.setOnClickListener { glo.photoPreviewActivity(this, vr.visit_report_img) }
        }

        if (vr.visit_report_audio != null) {
            // Pointing file into the image directory keeps VoiceNote's delete from removing the
            // stored file, and moveToImageDirectory then returns its name unchanged.
            voiceNote.file = File(GlobalStuffs.getImageDirectory(this), vr.visit_report_audio!!)
            voiceNote.show()
        }

        if (vr.flag == 10) {
            binding.btSave.setOnClickListener {
                voiceNote.stop()
                // The recording is stopped first so a note still being held is finished before its
                // file is moved; a note deleted in VoiceNote leaves file null, so null is passed
                // as the audio name.
                if (dbhelper.updateVisitReport(
                        vr.visit_report_id,
                        moveToImageDirectory(voiceNote.file),
                        binding.tfRemarks.text.toString()
                    )
                ) {
                    glo.toast(applicationContext, getString(R.string.saved_successfully))
                    finish()
                } else {
                    glo.toast(applicationContext, getString(R.string.error_try_again))
                }
            }
        } else {
            // Any other flag makes the screen read-only: remarks lose their key listener,
            // recording and deleting are hidden, and Save becomes Back.
            binding.tfRemarks.keyListener = null
            binding.btRecord.visibility = View.GONE
            binding.btDeleteAudio.visibility = View.GONE
            binding.btSave.text = getString(R.string.back)
            binding.btSave.setOnClickListener { finish() }
        }
    }

    private fun setFarmerName() {
        binding.llRowFarmer.visibility = View.VISIBLE
        // Falls back to the bare id, e.g. "42", when no farmer details row is found.
        binding.btChooseFarmer.text =
            dbhelper.getFarmerDetails(farmerId).firstOrNull()?.resolveDisplayName() ?: farmerId.toString()
    }

    private fun saveNew() {
        // With no categories the spinner has no selection to index, so Save does nothing.
        if (categories.isEmpty()) return
        val category = categories[binding.spCategories.selectedItemPosition]
        // Category 1 needs a farmer; other categories save without one.
        if (category.visit_report_category_id == 1 && farmerId == 0) {
            glo.toast(applicationContext, getString(R.string.please_select_farmer))
            return
        }
        if (latitude == null || longitude == null) {
            glo.toast(applicationContext, getString(R.string.select_location))
            return
        }
        voiceNote.stop()
        val vr = VisitReport()
        vr.visit_report_category_id = category.visit_report_category_id
        // A farmer picked earlier is dropped if the user then switched to a category whose farmer
        // row is hidden.
        vr.visit_report_farmer_id =
            if (farmerId != 0 && binding.llRowFarmer.visibility == View.VISIBLE) farmerId else null
        // The plot is known only when the screen was opened from a plot.
        vr.visit_report_plot_id = if (intent.getIntExtra("farmer_id", 0) != 0) GlobalStuffs.plot_Id else null
        vr.visit_report_latitude = latitude
        vr.visit_report_longitude = longitude
        vr.visit_report_note = binding.tfRemarks.text.toString()
        // Photo and note leave the temp directory here; if the insert fails and Save is pressed
        // again, moveToImageDirectory finds them already in place and returns the same names.
        vr.visit_report_img =
            moveToImageDirectory(imageFileName?.let { File(GlobalStuffs.getImageDirectoryTemp(this), it) })
        vr.visit_report_audio = moveToImageDirectory(voiceNote.file)
        vr.visit_report_crop_id = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
        vr.visit_report_season_id = prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)
        vr.visit_report_date = date
        if (dbhelper.insertVisitReport(vr)) {
            glo.toast(applicationContext, getString(R.string.saved_successfully))
            finish()
        } else {
            glo.toast(applicationContext, getString(R.string.error_try_again))
        }
    }

    /**
     * Moves a file into the image directory, from where sync uploads it, and returns its name; null
     * when there is no file.
     */
    private fun moveToImageDirectory(file: File?): String? {
        if (file == null) return null
        val dest = File(GlobalStuffs.getImageDirectory(this), file.name)
        // Skipping the rename when source and destination are the same file lets an opened
        // report's stored note pass through unchanged.
        if (file.exists() && file.path != dest.path) file.renameTo(dest)
        // The name comes back only if a file now sits in the image directory, put there by this
        // rename or an earlier one; a failed rename with no earlier copy gives null.
        return if (dest.exists()) dest.name else null
    }

    /**
     * The map screen in visit-report mode hands back the chosen point in GlobalStuffs.latLng.
     */
    private fun pickLocation() {
        // The progress view shows while the map is open; mapResult hides it on any result.
        binding.consLocFetch.visibility = View.VISIBLE
        mapResult.launch(Intent(this, MapsActivity::class.java).putExtra("type", "VISIT_REPORT"))
    }

    /**
     * Launchers are registered in property initializers, before the activity starts, as the
     * Activity Result API requires.
     */
    private val mapResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        binding.consLocFetch.visibility = View.GONE
        val latLng = GlobalStuffs.latLng
        // A cancelled map or a null point leaves the previous location in place.
        if (result.resultCode == Activity.RESULT_OK && latLng != null) {
            latitude = latLng.latitude
            longitude = latLng.longitude
            binding.tfLocation.setText("$latitude,$longitude")
        }
    }

    private val farmerResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            farmerId = result.data?.getIntExtra("_id", 0) ?: 0
            // The farmer button is relabelled only for a non-zero id.
            if (farmerId != 0) setFarmerName()
        }
    }

    private fun pictureAlertWindow() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { _, _ -> takePhoto(0) }
            .setNegativeButton(getString(R.string.choose_photo)) { _, _ -> takePhoto(1) }
        if (imageFileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { _, _ ->
                glo.photoPreviewActivity(
                    this,
                    File(GlobalStuffs.getImageDirectoryTemp(this), imageFileName!!).path
                )
            }
        }
        builder.create().show()
    }

    private fun takePhoto(type: Int) {
        // _type is 0 from the take-photo button and 1 from the choose-photo button.
        photoResult.launch(Intent(this, PhotoTakeActivity::class.java).putExtra("_type", type))
    }

    /**
     * PhotoTakeActivity returns the photo's path in the "URL" extra; it is renamed to a visit
     * report picture name in its own (temp) directory.
     */
    private val photoResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val path = result.data?.extras?.getString("URL") ?: return@registerForActivityResult
            val file = File(path)
            if (!file.exists()) {
                glo.toast(applicationContext, getString(R.string.file_not_found))
                return@registerForActivityResult
            }
            // The name is built with farmerId as it is at this moment, so a farmer chosen
            // afterwards does not rename the photo.
            val dest = File(
                file.parentFile,
                glo.NameFileVisitReport(prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0), farmerId)
            )
            file.renameTo(dest)
            imageFileName = dest.name
            binding.imgCamera.setImageBitmap(BitmapFactory.decodeFile(dest.path))
            binding.imgDelete.visibility = View.VISIBLE
            binding.tvCameraHint.visibility = View.GONE
        } else {
            // On failure the photo screen's "message" extra, if any, is shown.
            val message = result.data?.extras?.getString("message")
            if (message != null) glo.toast(applicationContext, message)
        }
    }
}
