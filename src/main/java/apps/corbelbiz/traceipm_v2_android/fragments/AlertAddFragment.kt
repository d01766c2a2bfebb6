/*
 * Collects and stores one pest or disease alert for the current plot. onCreateView fills the
 * spinner from the crop's pest and disease list plus a trailing "others" entry. Each selection
 * runs setDisease, which shows either the free-text name or the symptoms and management buttons. A
 * photo comes back from PhotoTakeActivity through photoActivityResult and waits in the temp
 * directory under imageFileName, while VoiceNote handles the recording. save checks the required
 * fields, stops the recording and moves both files into the image directory with
 * moveToImageDirectory. It then inserts the alert and finishes the activity only when the insert
 * succeeds.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.PhotoTakeActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.VoiceNote
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentAlertAddBinding
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import java.io.File
import java.util.Calendar

/**
 * Reports a pest or disease alert for the selected plot (GlobalStuffs.plot_batch_Id and
 * farmer_Id): the pest or disease (or "others" with a typed name), date, area affected,
 * observations, escalation, and an optional photo and voice note.
 */
class AlertAddFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws a NullPointerException if
     * it is read outside that window.
     */
    private var _binding: FragmentAlertAddBinding? = null
    private val binding get() = _binding!!

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private val glo = GlobalStuffs()
    /**
     * Read from preferences; 0 when no crop has been stored.
     */
    private var cropId = 0

    // The pests and diseases of the crop, then "others" with id 0.
    private var diseases = ArrayList<PestDisease>()
    // Name of the photo while it is still in the temp directory.
    private var imageFileName: String? = null
    private lateinit var voiceNote: VoiceNote

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAlertAddBinding.inflate(inflater, container, false)
        dbHelper = DatabaseHelper(requireContext())
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        cropId = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)

        // The adapter below is built from this same list, so spinner positions index diseases
        // directly, and "others" is always the last position.
        diseases = dbHelper.fetchPestDiesseCombo(cropId)
        diseases.add(PestDisease(0, getString(R.string.others)))
        binding.spinnerCrops.adapter = ArrayAdapter(
            requireContext(), R.layout.simple_spinner_dropdown_item, diseases
        )
        binding.spinnerCrops.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Runs on every selection, so the symptom and management buttons always follow the
                // current choice.
                setDisease(diseases[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // An alert has no stage.
        binding.spinnerStage.visibility = View.GONE

        // Shown in display format; save converts it back with strDateBt2DbStr before storing.
        binding.tvdate.text = GlobalStuffs.date2stringSupport(Calendar.getInstance().time, requireActivity())
        binding.tvdate.setOnClickListener { datePick() }

        // The area affected is in the crop's area unit.
        binding.tvAreaUnit.text = dbHelper.getCropDetails(cropId).firstOrNull()?.crop_unit_title ?: ""

        binding.ivImage.setOnClickListener { pictureAlertWindow() }

        // The lambda gives VoiceNote the audio file name, built from cropId and farmer_Id with the
        // "al" argument.
        voiceNote = VoiceNote(
            requireActivity(), binding.btRecord, binding.llRecord, binding.llRecordView, binding.imgPlay,
            binding.seekBar, binding.tvAudio, binding.btDeleteAudio, binding.tvTapInfo
        ) { glo.NameFileAudioAlert(cropId, GlobalStuffs.farmer_Id, "al") }
        binding.btOk.setOnClickListener { save() }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The voice note is stopped whenever the fragment pauses.
        voiceNote.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * "Others" asks for a name; a listed pest or disease offers its symptoms and management notes,
     * when the crop has them.
     */
    private fun setDisease(disease: PestDisease) {
        // Id 0 is the "others" entry appended in onCreateView.
        if (disease.pest_disease_id == 0) {
            binding.tvOthers.visibility = View.VISIBLE
            binding.btSymptoms.visibility = View.GONE
            binding.btManagement.visibility = View.GONE
            return
        }
        binding.tvOthers.visibility = View.GONE
        // An empty string from either lookup hides its button. The listeners are set again on each
        // selection, so they always show the current disease's text.
        val symptoms = dbHelper.getPestSymptom(cropId, disease.pest_disease_id)
        val management = dbHelper.getPestManage(cropId, disease.pest_disease_id)
        binding.btSymptoms.visibility = if (symptoms == "") View.GONE else View.VISIBLE
        binding.btManagement.visibility = if (management == "") View.GONE else View.VISIBLE
        binding.btSymptoms.setOnClickListener { showText(getString(R.string.symptoms), symptoms) }
        binding.btManagement.setOnClickListener { showText(getString(R.string.management), management) }
    }

    private fun showText(title: String, text: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }

    private fun datePick() {
        // The picker always opens on today, not on the date already shown.
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            requireActivity(),
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                binding.tvdate.text = GlobalStuffs.date2stringSupport(calendar.time, requireActivity())
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun save() {
        // The spinner position indexes diseases, the same list the adapter was built from.
        val disease = diseases[binding.spinnerCrops.selectedItemPosition]
        val others = binding.tvOthers.text.toString().trim()
        // A typed name is required only when "others" is selected.
        if (disease.pest_disease_id == 0 && others == "") {
            glo.toast(requireContext().applicationContext, getString(R.string.enter_disease_name))
            binding.tvOthers.requestFocus()
            return
        }
        if (binding.tvLoss.text.toString().trim() == "") {
            glo.toast(requireContext().applicationContext, getString(R.string.please_enter_area_affected))
            binding.tvLoss.requestFocus()
            return
        }
        if (binding.etObservations.text.toString().trim() == "") {
            glo.toast(requireContext().applicationContext, getString(R.string.please_enter_observations))
            binding.etObservations.requestFocus()
            return
        }
        // Stopped before its file is moved, so the recording is not still running when the file
        // leaves the temp directory.
        voiceNote.stop()
        // The photo and the voice note are moved into the image directory, from where sync
        // uploads them.
        val image = moveToImageDirectory(imageFileName)
        // voiceNote.file is null when nothing was recorded, and then no audio name is stored.
        val audio = moveToImageDirectory(voiceNote.file?.name)
        // For "others", getPestDiseaseData is called with id 0, and 0 is passed when it finds no
        // row. The typed name is sent only for "others", and the escalation checkbox is stored as
        // 1 or 0.
        if (dbHelper.insertAlert(
                GlobalStuffs.plot_batch_Id!!,
                glo.strDateBt2DbStr(binding.tvdate.text.toString(), requireActivity()) ?: "",
                dbHelper.getPestDiseaseData(cropId, prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1), disease.pest_disease_id).firstOrNull()?.crop_pest_disease_id ?: 0,
                binding.tvLoss.text.toString().trim(),
                binding.etObservations.text.toString().trim(),
                if (binding.cbEsculate.isChecked) 1 else 0,
                image,
                audio,
                if (disease.pest_disease_id == 0) others else null,
                cropId,
                GlobalStuffs.farmer_Id,
                prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)
            )
        ) {
            glo.toast(requireContext().applicationContext, getString(R.string.saved_successfully))
            // The host activity closes only after a successful insert; on failure the form stays
            // open for another try.
            requireActivity().finish()
        } else {
            glo.toast(requireContext().applicationContext, getString(R.string.error_try_again))
        }
    }

    /**
     * Returns the name under which the file now stands in the image directory, or null when there
     * is no file.
     */
    private fun moveToImageDirectory(name: String?): String? {
        // No file was taken or recorded.
        if (name == null) return null
        val source = File(GlobalStuffs.getImageDirectoryTemp(requireContext()), name)
        val dest = File(GlobalStuffs.getImageDirectory(requireContext()), name)
        // If the source is gone but the destination exists, an earlier save already moved it, and
        // its name is still returned. For example, a first save moves the photo and the insert
        // fails; the second save then finds it in the image directory.
        if (source.exists()) source.renameTo(dest)
        // When the rename fails and the destination is absent, null is returned and the alert is
        // stored without that file.
        return if (dest.exists()) name else null
    }

    private fun pictureAlertWindow() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { _, _ -> takePhoto(0) }
            .setNegativeButton(getString(R.string.choose_photo)) { _, _ -> takePhoto(1) }
        // Preview is offered only once a photo has come back.
        if (imageFileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { _, _ ->
                glo.photoPreviewActivity(
                    requireActivity(),
                    File(GlobalStuffs.getImageDirectoryTemp(requireContext()), imageFileName!!).path
                )
            }
        }
        builder.create().show()
    }

    /**
     * 0 takes a photo and 1 chooses one; PhotoTakeActivity reads the value from "_type".
     */
    private fun takePhoto(type: Int) {
        val intent = Intent(context, PhotoTakeActivity::class.java)
        intent.putExtra("_type", type)
        photoActivityResult.launch(intent)
    }

    /**
     * PhotoTakeActivity returns the photo's path in the "URL" extra; it is renamed to an alert
     * picture name in its own (temp) directory.
     */
    private val photoActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without a "URL" extra is ignored.
            val path = result.data?.extras?.getString("URL") ?: return@registerForActivityResult
            val file = File(path)
            if (!file.exists()) {
                glo.toast(requireContext().applicationContext, getString(R.string.file_not_found))
                return@registerForActivityResult
            }
            // Renamed inside the same directory under the name from NameFileAlert, so it stays in
            // the temp directory until save moves it.
            val dest = File(file.parentFile, glo.NameFileAlert(cropId, GlobalStuffs.farmer_Id))
            file.renameTo(dest)
            imageFileName = dest.name
            binding.ivImage.setImageBitmap(BitmapFactory.decodeFile(dest.path))
        } else {
            // A failed or cancelled pick may carry a "message" extra, which is shown when present.
            val message = result.data?.extras?.getString("message")
            if (message != null) glo.toast(requireContext().applicationContext, message)
        }
    }
}
