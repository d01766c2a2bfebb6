/*
 * Shows a list of training items and lets each row be streamed, downloaded in the background,
 * opened from local storage or deleted. Binding a row first checks whether a file with the item's
 * name exists in trainPath, which decides between the watch/delete controls and the download
 * controls. A download is queued as unique WorkManager work, and its progress flows from WorkInfo
 * into the item's progress LiveData and then into the row's percentage text and round bar. The
 * shared GlobalStuffs.downloadMap, keyed by training name, marks downloads in progress so a
 * rebound row can follow GlobalStuffs.progressTrainDown instead of queuing again. openDoc picks a
 * viewer by item type.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.helper.DownloadTrainVideo
import apps.corbelbiz.traceipm_v2_android.lib.RoundProgressBar
import apps.corbelbiz.traceipm_v2_android.models.PopTraining

import java.io.File

/**
 * fileList is dereferenced with !! in getItemCount and onBindViewHolder, so it must be non-null
 * once the list is attached. The lifeCycleOwner default casts the activity, so building the
 * adapter without that argument throws ClassCastException if the activity is not a LifecycleOwner.
 */
class PopTrainingAdapter(var fileList: ArrayList<PopTraining>?,
                         var activity: Activity,
                         var training_sub_url: String?,
                         var listener: PopTrainingAdapter.OnItemClickListener?, var lifeCycleOwner: LifecycleOwner
                         = activity as LifecycleOwner)
    : RecyclerView.Adapter<PopTrainingAdapter.MyViewHolder>() {

    /**
     * Used both to enqueue downloads and to cancel them by their unique work name, so both sides
     * reach the same queue.
     */
    private val workManager: WorkManager = WorkManager.getInstance(activity)
    private var globalStuffs: GlobalStuffs = GlobalStuffs()
    lateinit var downloading:String
    /**
     * Loaded once so the localized prefix can be reused for every percentage label without looking
     * up the resource each time.
     */
    init {
        downloading = activity.resources.getString(R.string.downloading)

    }
    /**
     * Property initializers and init blocks run in declaration order, so this runs after the init
     * block above. Every existence check, delete and open resolves file names against this
     * directory.
     */
    val trainPath = GlobalStuffs.getImageDirectory(activity)

    companion object {
        // The full unique work name is this prefix plus the training name, for example "tf_" +
        // "intro.mp4" gives "tf_intro.mp4". Enqueue and both cancel paths build the same string,
        // so they always refer to the same work.
        const val DOWNLOAD_SERVICE_WORK_NAME = "tf_"
    }

    /**
     * Implemented by the host screen. In this adapter only onItemClick is called, when a
     * streamable item is tapped and has no local copy.
     */
    interface OnItemClickListener {
        fun onItemClick(file: PopTraining)
        fun onItemDownload(file: PopTraining, position: Int)
        fun onItemRefresh(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_pop_training, parent, false)
        return MyViewHolder(itemView)
    }

    /**
     * Caches the row views. progressObserver keeps the observer registered on
     * GlobalStuffs.progressTrainDown so the next bind can detach it.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name = itemView.findViewById<AppCompatTextView>(R.id.tvname)
        var tvwatchvideo = itemView.findViewById<AppCompatTextView>(R.id.tvwatchvideo)
        var tvdownload = itemView.findViewById<AppCompatTextView>(R.id.tvdownload)
        var tvpercent = itemView.findViewById<AppCompatTextView>(R.id.tvpercent)
        var roundProgressBar = itemView.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        var thumb = itemView.findViewById<AppCompatImageView>(R.id.thumb)
        var img_play = itemView.findViewById<AppCompatImageView>(R.id.img_play)
        var tv_stream = itemView.findViewById<AppCompatTextView>(R.id.tv_stream)
        var tv_delete = itemView.findViewById<AppCompatTextView>(R.id.tv_delete)
        var tv_cancel = itemView.findViewById<AppCompatTextView>(R.id.tv_cancel)
        var sp1 = itemView.findViewById<Space>(R.id.sp1)
        var progressObserver: Observer<MutableMap<String, Int>>? = null

    }

    /**
     * Reports whether the active network uses a cellular, Wi-Fi or Ethernet transport. It checks
     * only the transport type, not whether the network actually reaches the server. On API 23 and
     * later it reads NetworkCapabilities and returns false when there is no active network. Older
     * versions read the type of activeNetworkInfo and stay false when that is null.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.run {
                connectivityManager.getNetworkCapabilities(this.activeNetwork)
            } ?: return false
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            connectivityManager.run {
                connectivityManager.activeNetworkInfo?.run {
                    result = when (this.type) {
                        ConnectivityManager.TYPE_WIFI -> true
                        ConnectivityManager.TYPE_MOBILE -> true
                        ConnectivityManager.TYPE_ETHERNET -> true
                        else -> false
                    }

                }
            }
        }

        return result


    }

    /**
     * The same holder is reused for different items, so every branch below sets the visibility of
     * each control it uses and replaces click listeners. Otherwise views from a previously bound
     * item would linger.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val file = fileList!![position]
        // Detaches the global progress observer left from the holder's last item. Without this, an
        // earlier download would keep rewriting this row's percentage after recycling.
        holder.progressObserver?.let { GlobalStuffs.progressTrainDown.removeObserver(it) }
        holder.progressObserver = null

        holder.name.text = file.pop_training_title
        // Hidden by default. The progress observers show it once a download reports state.
        holder.tv_cancel.visibility = View.GONE
        // With a preview bitmap, the play overlay is shown, using the PDF icon for type 10 and the
        // play icon otherwise. Without one, the thumbnail itself shows the type icon and the
        // overlay is hidden.
        var thumb = globalStuffs.getImageFromName(file.pop_training_file_preview,activity)

             if(thumb!=null){
        holder.thumb.setImageBitmap(thumb)
        holder.img_play.visibility = View.VISIBLE
        holder.img_play.setImageResource(if(file.pop_training_type != 10) R.drawable.ic_play_circle_stroke else R.drawable.ic_pdf)}
             else{holder.thumb.setImageResource(if(file.pop_training_type != 10) R.drawable.ic_video else R.drawable.ic_pdf)
             holder.img_play.visibility = View.GONE}
        // Only types 20 and 30 get the stream button. A tap opens the local copy if one exists and
        // otherwise hands the item to the listener. The name is read with !!, so these items need
        // a non-null name.
        if (file.pop_training_type == 20 || file.pop_training_type == 30) {
            holder.tv_stream.setOnClickListener {

                if (!checkFilestatus(file.pop_training_name!!)) {
                    if (listener != null) {
                        listener!!.onItemClick(file)
                    }
                } else {
                    openDoc(file)
                }


            }

             holder.tv_stream.visibility = View.VISIBLE
            holder.sp1.visibility = View.VISIBLE

        } else {

             holder.tv_stream.visibility = View.GONE
            holder.sp1.visibility = View.GONE
        }



        // Type 30 and items without a name skip the download controls entirely and fall through to
        // the else branch below.
        if (file.pop_training_name != null && file.pop_training_type != 30) {


            // A local file means the download is complete, so the row offers watch and delete
            // instead of download.
            if (checkFilestatus(file.pop_training_name!!)) {

                holder.tvwatchvideo.visibility = View.VISIBLE
                holder.roundProgressBar.visibility = View.GONE
                holder.tvpercent.visibility = View.GONE
                holder.tvdownload.visibility = View.GONE
                holder.tv_delete.visibility = View.VISIBLE
                // Deleting the file and refreshing the row makes the next bind fail the existence
                // check and show the download button again. The refresh only happens when the
                // delete succeeds and a listener is set.
                holder.tv_delete.setOnClickListener {
                    val file_to_delete = file.pop_training_name!!
                    val fileval= File(trainPath, file_to_delete)
                    if(fileval.exists()){
                        if(fileval.delete()){
                            if(listener!=null){
                                notifyItemChanged(position)
                            }
                        }

                    }


                }

            } else {

                holder.tv_delete.visibility = View.GONE
                // No downloadMap entry means nothing is in flight for this name, so the plain
                // download button is shown.
                if (!GlobalStuffs.downloadMap.containsKey(file.pop_training_name!!)) {
                    holder.tvwatchvideo.visibility = View.GONE
                    holder.roundProgressBar.visibility = View.GONE
                    holder.tvpercent.visibility = View.GONE
                    holder.tvdownload.visibility = View.VISIBLE
                    holder.tv_delete.visibility = View.GONE

                    holder.tvdownload.setOnClickListener {
                        // Without a usable transport, the user gets a toast and nothing is queued
                        // or changed.
                        if (isInternetAvailable(activity)) {
                            holder.tvpercent.text = downloading
                            holder.tvwatchvideo.visibility = View.GONE
                            holder.roundProgressBar.visibility = View.VISIBLE
                            holder.tvpercent.visibility = View.VISIBLE
                            holder.tvdownload.visibility = View.GONE

                            // Checked again inside the click because another path, such as a
                            // thumbnail tap, may have added the entry after binding. This keeps a
                            // second download for the same name from being queued.
                            if (!GlobalStuffs.downloadMap.containsKey(file.pop_training_name!!)) {
                                // The placeholder value only marks the name as in flight. The
                                // worker's completion path removes it again.
                                GlobalStuffs.downloadMap[file.pop_training_name!!] = "  0%"
                                // With the CONNECTED constraint, WorkManager holds the work until
                                // a network is available instead of failing at once.
                                val constrains = Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()

                                // training_sub_url is the same for every row, so the file name is
                                // what identifies which file the worker handles.
                                val data = workDataOf(
                                    "training_filename" to file.pop_training_name,
                                    "training_fileurl" to training_sub_url,
                                )

                                val work =
                                    OneTimeWorkRequestBuilder<DownloadTrainVideo>().setConstraints(constrains)
                                        .setInputData(data).addTag("Downloading Files")
                                        .build()
                                Log.e("download", "no error")
                                val trainingName = file.pop_training_name
                                // REPLACE cancels any pending or running work with the same unique
                                // name and keeps only the new request.
                                workManager.enqueueUniqueWork(
                                    DOWNLOAD_SERVICE_WORK_NAME + trainingName.toString(),
                                    ExistingWorkPolicy.REPLACE,
                                    work
                                )
                                // Tracks this exact request by its id, not by the unique name, so
                                // a replaced request no longer drives this row.
                                val workInfoData = workManager.getWorkInfoByIdLiveData(work.id)
                                // Declared lateinit before assignment so each observer's body can
                                // refer to both observers when it unregisters them.
                                lateinit var progressObserver: Observer<Int>
                                lateinit var workObserver: Observer<WorkInfo?>
                                // Runs on every WorkInfo change. While the work is active, it
                                // copies the worker's progress into file.progress. The cancel
                                // button appears on the first non-null update.
                                workObserver = Observer<WorkInfo?> { workInfo ->
                                        if (workInfo != null) {
                                            holder.tv_cancel.visibility = View.VISIBLE
                                            // A finished state is SUCCEEDED, FAILED or CANCELLED.
                                            // Cleanup clears the in-flight mark and removes both
                                            // forever-observers, which would otherwise leak. It
                                            // then refreshes the row at the item's current index,
                                            // since positions may have shifted since binding.
                                            if (workInfo.state.isFinished) {
                                                Log.e("work", "completed")
                                                if (GlobalStuffs.downloadMap.containsKey(file.pop_training_name!!)) {
                                                    GlobalStuffs.downloadMap.remove(file.pop_training_name!!)
                                                }
                                                workInfoData.removeObserver(workObserver)
                                                file.progress.removeObserver(progressObserver)
                                                val current = fileList?.indexOf(file) ?: -1
                                                if (current >= 0) notifyItemChanged(current)
                                            }
                                            // The worker's progress data is read under the key
                                            // "Progress" and defaults to 0 when absent. Writing it
                                            // to file.progress triggers progressObserver below.
                                            val iprogress = workInfo.progress
                                            file.progress.value =
                                                iprogress.getInt("Progress", 0)
                                            Log.e("work", "Progress ${file.progress.value}")

                                            when (workInfo.state) {
                                                WorkInfo.State.RUNNING -> {
                                                    Log.e("work state", "Worker RUNNING")
                                                    // The cancel action is wired only once the work
                                                    // reports RUNNING. Cancelling moves the work to
                                                    // CANCELLED, which reaches the finished branch above
                                                    // and cleans up.
                                                    holder.tv_cancel.setOnClickListener {
                                                        workManager.cancelUniqueWork(
                                                            DOWNLOAD_SERVICE_WORK_NAME + file.pop_training_name
                                                        )
                                                    }
                                                }
                                                WorkInfo.State.ENQUEUED -> {
                                                    Log.e("work state", "Worker ENQUEUED")
                                                }
                                                WorkInfo.State.FAILED -> {
                                                    Log.e("work state", "Worker FAILED")
                                                }
                                                WorkInfo.State.SUCCEEDED -> {
                                                    Log.e("work state", "Worker SUCCEEDED")
                                                }
                                                WorkInfo.State.BLOCKED -> {
                                                    Log.e("work state", "Worker BLOCKED")
                                                }
                                                WorkInfo.State.CANCELLED -> {
                                                    Log.e("work state", "Worker CANCELLED")
                                                }
                                            }
                                        }
                                    }

                                // "%02d" pads to at least two digits, so 7 becomes "07" and 100
                                // stays "100". The text is the localized prefix, a space, the
                                // number and a percent sign.
                                progressObserver = Observer<Int> {

                                    holder.tvpercent.text = "$downloading " +
                                            String.format(
                                                "%02d",
                                                it
                                            ) + "%"

                                    try {
                                        holder.roundProgressBar.setProgress(it)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }


                                }
                                // observeForever ignores lifecycles, so these observers stay
                                // registered until the finished branch removes them explicitly.
                                file.progress.observeForever(progressObserver)
                                workInfoData.observeForever(workObserver)

                            }

                        } else {
                            Toast.makeText(
                                activity.applicationContext, R.string.no_internet,
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }

                } else {

                    // An existing entry means a download for this name started earlier, for
                    // example before the row was recycled. The row then follows
                    // GlobalStuffs.progressTrainDown instead of a WorkInfo of its own.
                    val prog = GlobalStuffs.downloadMap[file.pop_training_name!!]
                    Log.d("progress>>>","$prog<<")
                    holder.tvwatchvideo.visibility = View.GONE
                    holder.roundProgressBar.visibility = View.VISIBLE
                    holder.tvpercent.visibility = View.VISIBLE
                    holder.tvdownload.visibility = View.GONE
                    Log.e("ALEXRM", ">>>> " + GlobalStuffs.progressTrainDown)

                    // Reads this item's value in the shared map of progress per training name.
                    // Values for other names are ignored, and the observer does nothing while the
                    // item has no value.
                    val progressObserver: Observer<MutableMap<String, Int>> =
                        Observer { iprogress_map: MutableMap<String, Int> ->

                            holder.tv_cancel.visibility = View.VISIBLE
                            if (GlobalStuffs.progressTrainDown.value?.get(file.pop_training_name!!) != null) {
                                // At 100 or more, the in-flight mark is cleared and the whole list
                                // rebinds, so this row goes through the file existence check
                                // again.
                                if (GlobalStuffs.progressTrainDown.value?.get(file.pop_training_name!!)!! >= 100) {
                                    GlobalStuffs.downloadMap.remove(file.pop_training_name!!)
                                    notifyDataSetChanged()
                                } else {
                                    // A value of 0 leaves the current label and bar as they are.
                                    // Only positive progress updates them and wires the cancel
                                    // action.
                                    if (GlobalStuffs.progressTrainDown.value?.get(file.pop_training_name!!)!! > 0) {
                                        holder.tvpercent.text = "$downloading " +
                                                String.format(
                                                    "%02d",
                                                    (iprogress_map[file.pop_training_name!!])
                                                ) + "%"

                                        holder.roundProgressBar.setProgress(
                                            iprogress_map[file.pop_training_name!!]!!)

                                        holder.tv_cancel.visibility = View.VISIBLE
                                        // Cancels the unique work and clears the in-flight mark
                                        // right away, so the rebind shows the download button
                                        // without waiting for the worker to stop.
                                        holder.tv_cancel.setOnClickListener {
                                            workManager.cancelUniqueWork(
                                                DOWNLOAD_SERVICE_WORK_NAME + file.pop_training_name
                                            )
                                            GlobalStuffs.downloadMap.remove(file.pop_training_name!!)
                                            notifyDataSetChanged()

                                        }
                                    }

                                }
                            }
                        }

                    // Stored on the holder so the next bind of this holder can unregister it from
                    // the shared LiveData.
                    holder.progressObserver = progressObserver
                    GlobalStuffs.progressTrainDown.observeForever(progressObserver)
                }


            }

        } else {
            // Reached for type 30 and for items without a name. Only the watch button can appear
            // here, and never for type 30.
            holder.tvwatchvideo.visibility = if(file.pop_training_type != 30) View.VISIBLE else View.GONE
            holder.tvdownload.visibility = View.GONE
            holder.roundProgressBar.visibility = View.GONE
            holder.tvpercent.visibility = View.GONE
            holder.tv_delete.visibility = View.GONE

        }






        // Opens the item when a local copy exists or it is type 30. Type 20 without a local copy
        // goes to the listener. Any other case only adds the in-flight mark to downloadMap and
        // does not queue work here.
        holder.thumb.setOnClickListener {
            Log.e("THUMB","${file.pop_training_type} >${file.pop_training_id} ${checkFilestatus(file.pop_training_name!!)}")
            if(checkFilestatus(file.pop_training_name!!) || file.pop_training_type==30){
                openDoc(file)
            }else{
                if(listener!=null && file.pop_training_type==20){

                    listener!!.onItemClick(file)
                }else{
                    if(!GlobalStuffs.downloadMap.containsKey(file.pop_training_name!!)){
                        GlobalStuffs.downloadMap[file.pop_training_name!!] = "  0%"
                    }
                }


            }
        }

        // The watch button is visible only when a local copy exists or the item has no name,
        // outside type 30.
        holder.tvwatchvideo.setOnClickListener {
            openDoc(file)
        }

    }

    /**
     * Throws if fileList is null, so the list must be set before the RecyclerView asks for a
     * count.
     */
    override fun getItemCount(): Int {
        return fileList!!.size
    }


    /**
     * Picks the viewer by type. Type 30 treats the name as a URI, type 10 opens a local PDF, and
     * any other type opens a local video. A missing viewer app shows a toast instead of crashing.
     */
    private fun openDoc(category: PopTraining) {
        Log.e("openDoc", category.pop_training_type.toString()+", "+category.pop_training_name)


        // The name itself is parsed as the URI, so for this type the name field holds a link and
        // not a file name.
        if(category.pop_training_type==30){
            val uri = Uri.parse(category.pop_training_name)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity.applicationContext, "Cant Open File", Toast.LENGTH_SHORT)
                    .show()
            }
            return

        }
        // Local files are exposed through a FileProvider content URI with the authority
        // packageName + ".fileprovider". FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
        // read that URI. getUriForFile throws IllegalArgumentException if the file lies outside
        // the provider's configured paths.
        if (category.pop_training_type == 10) {
            val file = trainPath?.let { path ->
                File(
                    path, category.pop_training_name!!
                )
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(
                FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file!!),
                "application/pdf"
            )
            try {

                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity.applicationContext, R.string.application_not_found,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {

            val file = trainPath?.let { path ->
                File(
                    path, category.pop_training_name!!
                )
            }


            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    file!!
                ), "video/*"
            )
            try {

                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity.applicationContext, R.string.application_not_found,
                    Toast.LENGTH_SHORT
                )
                    .show()


            }


        }
    }

    /**
     * Existence alone counts as downloaded. The file's length and completeness are not checked. A
     * missing file is logged and reported as false.
     */
    private fun checkFilestatus(filename: String): Boolean {
        val file = File(trainPath, filename)
        if (file.exists())
            return true
        else {
            Log.e("file Not found", " $filename")
            return false
        }
    }

}
