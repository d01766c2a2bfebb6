package apps.corbelbiz.traceipm_v2_android.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.CNTS
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.PhotoTakeActivity
import apps.corbelbiz.traceipm_v2_android.R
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
    private var _binding: FragmentAlertAddBinding? = null
    private val binding get() = _binding!!

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private val glo = GlobalStuffs()
    private var cropId = 0

    // The pests and diseases of the crop, then "others" with id 0.
    private var diseases = ArrayList<PestDisease>()
    // Names of the photo and the voice note while they are still in the temp directory.
    private var imageFileName: String? = null
    private var audioFileName: String? = null

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAlertAddBinding.inflate(inflater, container, false)
        dbHelper = DatabaseHelper(requireContext())
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        cropId = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)

        diseases = dbHelper.fetchPestDiesseCombo(cropId)
        diseases.add(PestDisease(0, getString(R.string.others)))
        binding.spinnerCrops.adapter = ArrayAdapter(
            requireContext(), R.layout.simple_spinner_dropdown_item, diseases
        )
        binding.spinnerCrops.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setDisease(diseases[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // An alert has no stage.
        binding.spinnerStage.visibility = View.GONE

        binding.tvdate.text = GlobalStuffs.date2stringSupport(Calendar.getInstance().time, requireActivity())
        binding.tvdate.setOnClickListener { datePick() }

        // The area affected is in the crop's area unit.
        binding.tvAreaUnit.text = dbHelper.getCropDetails(cropId).firstOrNull()?.crop_unit_title ?: ""

        binding.ivImage.setOnClickListener { pictureAlertWindow() }

        setAudio()
        binding.btOk.setOnClickListener { save() }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        stopRecording()
        stopPlaying()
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
        if (disease.pest_disease_id == 0) {
            binding.tvOthers.visibility = View.VISIBLE
            binding.btSymptoms.visibility = View.GONE
            binding.btManagement.visibility = View.GONE
            return
        }
        binding.tvOthers.visibility = View.GONE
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
        val disease = diseases[binding.spinnerCrops.selectedItemPosition]
        val others = binding.tvOthers.text.toString().trim()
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
        stopRecording()
        stopPlaying()
        // The photo and the voice note are moved into the image directory, from where sync
        // uploads them.
        val image = moveToImageDirectory(imageFileName)
        val audio = moveToImageDirectory(audioFileName)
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
        if (name == null) return null
        val source = File(GlobalStuffs.getImageDirectoryTemp(requireContext()), name)
        val dest = File(GlobalStuffs.getImageDirectory(requireContext()), name)
        if (source.exists()) source.renameTo(dest)
        return if (dest.exists()) name else null
    }

    private fun pictureAlertWindow() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { _, _ -> takePhoto(0) }
            .setNegativeButton(getString(R.string.choose_photo)) { _, _ -> takePhoto(1) }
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
            val path = result.data?.extras?.getString("URL") ?: return@registerForActivityResult
            val file = File(path)
            if (!file.exists()) {
                glo.toast(requireContext().applicationContext, getString(R.string.file_not_found))
                return@registerForActivityResult
            }
            val dest = File(file.parentFile, glo.NameFileAlert(cropId, GlobalStuffs.farmer_Id))
            file.renameTo(dest)
            imageFileName = dest.name
            binding.ivImage.setImageBitmap(BitmapFactory.decodeFile(dest.path))
        } else {
            val message = result.data?.extras?.getString("message")
            if (message != null) glo.toast(requireContext().applicationContext, message)
        }
    }

    /**
     * The voice note is recorded while the record button is held and kept on release. It can then
     * be played, or deleted to record again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setAudio() {
        binding.llRecordView.visibility = View.GONE
        binding.tvTapInfo.text = getString(R.string.tap_hold_to_record)
        binding.btRecord.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startRecording()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecording()
            }
            true
        }
        binding.imgPlay.setOnClickListener {
            if (player?.isPlaying == true) pausePlaying() else startPlaying()
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) player?.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        binding.btDeleteAudio.setOnClickListener {
            stopPlaying()
            audioFileName?.let { File(GlobalStuffs.getImageDirectoryTemp(requireContext()), it).delete() }
            audioFileName = null
            binding.llRecordView.visibility = View.GONE
            binding.llRecord.visibility = View.VISIBLE
        }
    }

    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.RECORD_AUDIO),
                CNTS.PERMISSION_CODE_AUDIO
            )
            return
        }
        val name = glo.NameFileAudioAlert(cropId, GlobalStuffs.farmer_Id, "al")
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(File(GlobalStuffs.getImageDirectoryTemp(requireContext()), name).path)
                prepare()
                start()
            }
            audioFileName = name
            binding.tvTapInfo.text = getString(R.string.release_to_save_audio)
        } catch (e: Exception) {
            e.printStackTrace()
            recorder?.release()
            recorder = null
        }
    }

    /**
     * A recording too short to hold any sound fails to stop and is dropped.
     */
    private fun stopRecording() {
        val r = recorder ?: return
        recorder = null
        binding.tvTapInfo.text = getString(R.string.tap_hold_to_record)
        try {
            r.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            audioFileName?.let { File(GlobalStuffs.getImageDirectoryTemp(requireContext()), it).delete() }
            audioFileName = null
        } finally {
            r.release()
        }
        if (audioFileName != null) {
            binding.llRecord.visibility = View.GONE
            binding.llRecordView.visibility = View.VISIBLE
            binding.seekBar.progress = 0
            binding.tvAudio.text = ""
        }
    }

    private val progressUpdate = object : Runnable {
        override fun run() {
            val p = player ?: return
            binding.seekBar.progress = p.currentPosition
            binding.tvAudio.text = "${time(p.currentPosition)} / ${time(p.duration)}"
            if (p.isPlaying) handler.postDelayed(this, 200)
        }
    }

    private fun startPlaying() {
        if (player == null) {
            val file = File(GlobalStuffs.getImageDirectoryTemp(requireContext()), audioFileName ?: return)
            if (!file.exists()) {
                glo.toast(requireContext().applicationContext, getString(R.string.audio_file_not_found))
                return
            }
            try {
                player = MediaPlayer().apply {
                    setDataSource(file.path)
                    prepare()
                    setOnCompletionListener { stopPlaying() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                player = null
                glo.toast(requireContext().applicationContext, getString(R.string.audio_file_not_found))
                return
            }
            binding.seekBar.max = player!!.duration
        }
        player?.start()
        binding.imgPlay.setImageResource(R.drawable.ic_pause)
        handler.post(progressUpdate)
    }

    private fun pausePlaying() {
        player?.pause()
        binding.imgPlay.setImageResource(R.drawable.ic_play_arrow)
    }

    private fun stopPlaying() {
        handler.removeCallbacks(progressUpdate)
        player?.release()
        player = null
        _binding?.let {
            it.imgPlay.setImageResource(R.drawable.ic_play_arrow)
            it.seekBar.progress = 0
        }
    }

    // Milliseconds as m:ss, e.g. 75000 gives "1:15".
    private fun time(ms: Int): String {
        val s = ms / 1000
        return "%d:%02d".format(s / 60, s % 60)
    }
}
