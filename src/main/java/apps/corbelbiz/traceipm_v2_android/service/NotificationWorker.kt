/*
 * Runs a background sync as a WorkManager worker, but only after a chain of checks passes. doWork
 * reads the token from shared preferences and the sync_background setting from the database. It
 * cancels the unique work when either is missing or unusable. It returns early when the network is
 * absent or slow, the app is in the foreground, the clock is outside the configured window, or the
 * in-progress flag is set and the recorded sync time is under 30 minutes old. Otherwise it marks a
 * sync in progress, posts a silent progress notification and hands control to SyncData, whose
 * HomeSync callbacks update or clear that notification, stamp the sync time and send failures to
 * errorReport.
 */
package apps.corbelbiz.traceipm_v2_android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.helper.SyncData
import apps.corbelbiz.traceipm_v2_android.interfaces.HomeSync

import java.util.Calendar

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Progress, error and completion updates all share the manager field and the fixed notificationId,
 * so each update replaces the same notification instead of stacking a new one.
 */
class NotificationWorker(context1: Context, workerParams: WorkerParameters) :
    Worker(context1, workerParams) {
    /**
     * Assigned in doWork just before the sync starts and left null on every early return, which is
     * why the callbacks and hideNotification guard against null.
     */
    private var manager: NotificationManagerCompat? = null
    /**
     * Loaded at the start of doWork; errorReport reads it with null-safe defaults.
     */
    private var prefs: SharedPreferences? = null
    private val globalStuffs = GlobalStuffs()
    /**
     * The same id is passed to createNotificationChannel and to the builder, so the notification
     * posts on the channel that was registered.
     */
    private val channelId = "Background Sync"
    /**
     * Reused by every notify and cancel call, so each update replaces the previous notification.
     */
    private val notificationId = 200
    private var context: Context = context1
    /**
     * Used only by errorReport for the database version; doWork builds its own helper.
     */
    private val dbHelper1 = DatabaseHelper(context)

    override fun doWork(): Result {
        Loge.e(context, "doWork", "doWork")
        prefs = context.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // A missing token and a stored empty token both equal the empty default, and both cancel
        // the unique work rather than leaving it scheduled.
        if (prefs?.getString(GlobalStuffs.PREF_TOKEN, "") == "") {
            Loge.e(context, "ALEX doWork", "NO TOKEN FOUND PREF_TOKEN ='' ")
            cancelWork()
            return Result.success()
        }
        val dbh = DatabaseHelper(context)
        var start = ""
        var end = ""
        // Expected as a JSON object with auto_sync as an integer and time_start and time_end as
        // "HH:MM" strings.
        val settingsValue = dbh.getSettingsValue("sync_background")
        if (settingsValue == null) {
            Loge.e(context, "doWork", "NO settings")
            cancelWork()
            return Result.success()
        }
        try {
            val jsonObject = JSONObject(settingsValue)
            val autoSync = jsonObject.getInt("auto_sync")
            // An auto_sync of exactly 20 cancels the scheduled work; any other integer lets the
            // run continue.
            if (autoSync == 20) {
                Loge.e(context, "doWork", "auto_sync=20")
                cancelWork()
                return Result.success()
            }
            start = jsonObject.getString("time_start")
            end = jsonObject.getString("time_end")
        } catch (e: Exception) {
            e.printStackTrace()
            cancelWork()
            Loge.e(
                context,
                "Error",
                e.localizedMessage ?: "Error"
            )
            return Result.success()
        }
        // The network checks return failure, unlike the other early exits; reSchedule only logs,
        // so nothing is queued here.
        if (!globalStuffs.isNetworkConnected(context)) {
            Loge.e(context, "isNetworkConnected", "false")
            reSchedule(context)
            return Result.failure()
        }
        if (!GlobalStuffs.isFastNetworkConnected(context)) {
            Loge.e(
                context,
                "isNetworkConnected",
                "isFastNetworkConnected false"
            )
            reSchedule(context)
            return Result.failure()
        }
        // A foreground app skips the run but still reports success.
        if (globalStuffs.isAppOnForeground(context)) {
            Loge.e(context, "isAppOnForeground", "true")
            reSchedule(context)
            return Result.success()
        }
        val current = Calendar.getInstance()
        try {
            // A time without a colon throws an index error and a non-number throws
            // NumberFormatException; both are caught below and cancel the work.
            val time_start_hh =  start.split(":")[0].toInt()
            val time_start_mm =  start.split(":")[1].toInt()

            val time_end_hh =  end.split(":")[0].toInt()
            val time_end_mm =  end.split(":")[1].toInt()

            // The time of day is compared in minutes. The run is skipped before the start or after
            // the end.
            val now = current.get(Calendar.HOUR_OF_DAY) * 60 + current.get(Calendar.MINUTE)
            // When the end is earlier than the start, the window wraps past midnight. With 22:00
            // to 06:00 (1320 and 360), 12:00 (720) lies between them and is skipped, while 23:00
            // (1380) runs. Otherwise, with 09:00 to 17:30 (540 to 1050), 18:00 (1080) is skipped.
            // Both boundary minutes count as inside the window.
            if (if (time_end_hh * 60 + time_end_mm < time_start_hh * 60 + time_start_mm)
                    (now < time_start_hh * 60 + time_start_mm && now > time_end_hh * 60 + time_end_mm)
                else
                    (now < time_start_hh * 60 + time_start_mm || now > time_end_hh * 60 + time_end_mm)) {
                // The hour and minute flags in this log are compared separately and only help
                // tracing; the decision above uses minute totals.
                Loge.e(context,"doWork date Cancel",
                    "" 
                    + current.get(Calendar.HOUR_OF_DAY) + ":" + current.get(Calendar.MINUTE) +
                    "-" + (current.get(Calendar.HOUR_OF_DAY) >= time_start_hh) + ":" + (current.get(Calendar.MINUTE) >= time_start_mm) +
                    ">" + (current.get(Calendar.HOUR_OF_DAY) <= time_end_hh) + ":" + (current.get(Calendar.MINUTE) <= time_end_mm)
                )
                reSchedule(context)
                // not in specified time frame
                return Result.success()
            }else
                Loge.e(context,"doWork date OK",
                    "" 
                    + current.get(Calendar.HOUR_OF_DAY) + ":" + current.get(Calendar.MINUTE) +
                    "-" + (current.get(Calendar.HOUR_OF_DAY) >= time_start_hh) + ":" + (current.get(Calendar.MINUTE) >= time_start_mm) +
                    ">" + (current.get(Calendar.HOUR_OF_DAY) <= time_end_hh) + ":" + (current.get(Calendar.MINUTE) <= time_end_mm)
                )

        } catch (e: Exception) {
            e.printStackTrace()
            Loge.e(context, "Error", e.localizedMessage ?: "Error")
            cancelWork()
            return Result.success()
        }

        val timeStamp: Long = System.currentTimeMillis()
        // -1 means no sync time has been stored yet, and that turns off the guard below.
        val syncTime: Long = prefs!!.getLong(GlobalStuffs.PREF_SYNC_TIME, -1)
        val inProgress: Boolean = prefs!!.getBoolean(GlobalStuffs.PREF_SYNC_INPROGRESS, false)
        // Skips when the flag is set and the stored sync time is under 1,800,000 ms (30 minutes)
        // old. For a stored time T, a run at T plus 10 minutes returns early, while one at T plus
        // 31 minutes goes on.
        if (inProgress && syncTime > -1 && timeStamp < syncTime + (60 * 1000 * 30)) {
            Loge.e(context, "PREF_SYNC_INPROGRESS", " st="+syncTime+ " ct="+timeStamp)
            return Result.success()
        }
        // Set before any notification or sync starts, so a concurrent run meets the guard above.
        prefs!!.edit().putBoolean(GlobalStuffs.PREF_SYNC_INPROGRESS, true).apply()

        // On Android 8 and later the channel must exist before a notification is posted on it, or
        // the notification is not shown.
        createNotificationChannel(channelId)
        manager = NotificationManagerCompat.from(context)

        val builder = NotificationCompat.Builder(
            context, channelId
        )
            .setContentTitle("Syncing")
            .setContentText("preparing....")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSilent(true)
            .setSmallIcon(R.drawable.ic_app_notification)
            .setColorized(false)
        builder.setColor(
            ContextCompat.getColor(
                context,
                R.color.accent
            )
        )

        val notificationManager =
            NotificationManagerCompat.from(context)

        // The bar stays indeterminate until SyncData reports a total and progress through the
        // callbacks below.
        builder.setProgress(0, 0, true)
        builder.setContentText("Syncing...")
        notificationManager.notify(notificationId, builder.build())

        // Captured by the callbacks. onProgressTotal must fire before onProgressUpdate for the bar
        // to get a real maximum; otherwise the maximum stays 0.
        var total = 0
        val sd = SyncData(
            context,
            dbh,
            null
        )
        sd.homeSync = object : HomeSync {
            override fun onProgressUpdate(progress: Int) {
                builder.setContentText("Syncing")
                builder.setProgress(total, progress, false)
                Loge.e(
                    context,
                    "SyncData",
                    "onProgressUpdate $progress $total"
                )
                manager?.notify(notificationId, builder.build())
            }

            override fun onProgressTotal(progress: Int) {
                total = progress
            }

            // Shows the error on the shared notification, then reports it to the server under the
            // fixed label Post Patch with the failing API name.
            override fun onError(error: String, apiName: String?, code: Int?) {
                builder.setContentTitle("Error Syncing")
                builder.setContentText(error)
                Loge.e(
                    context,
                    "SyncData",
                    "Error Syncing $error"
                )
                manager?.notify(notificationId, builder.build())
                errorReport("Post Patch", apiName ?: "", error, code)
            }

            override fun onMessage(message: String) {
                builder.setContentText(message)
            }

            // The completed notification is posted and then cancelled at once by hideNotification;
            // the stored sync time is what later runs read in the 30-minute guard.
            override fun onCompleted() {
                builder.setProgress(0, 0, false).setContentTitle("Syncing Completed").setContentText("completed")
                Loge.e(context, "SyncData", "Syncing Completed")
                builder.setAutoCancel(true)
                manager?.notify(notificationId, builder.build())
                prefs?.edit()?.putLong(GlobalStuffs.PREF_SYNC_TIME, System.currentTimeMillis())?.apply()
                hideNotification()
            }

            // Handled like completion: the notification is cleared and the sync time stamped.
            override fun onNothing2Sync() {
                builder.setContentTitle("Nothing to Sync").setContentText("")
                builder.setAutoCancel(true)
                Loge.e(context, "SyncData", "Nothing to Sync")
                manager?.notify(notificationId, builder.build())
                hideNotification()
                prefs?.edit()?.putLong(GlobalStuffs.PREF_SYNC_TIME, System.currentTimeMillis())?.apply()
            }
        }

        // The value doWork returns does not depend on how the sync ends; outcomes reach the user
        // only through the callbacks above.
        sd.checkSync(true)
        Loge.e(context, "ALEX doWork", "isNetworkConnected true")
        return Result.success()
    }

    /**
     * Cancels all work queued under the unique name BG.SYNC_WORK_NAME, so no further runs of that
     * named work follow.
     */
    private fun cancelWork() {
        Loge.e(context, "cancelWork", "cancelWork")
        WorkManager.getInstance(
            context
        ).cancelUniqueWork(BG.SYNC_WORK_NAME)
    }

    /**
     * Called on every sync run; registering an id that already exists does not create a second
     * channel.
     */
    private fun createNotificationChannel(channelId: String) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        val CHANNEL_ID = channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Sync"
            val description = "Syncing"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Only writes a log entry and schedules nothing.
     */
    private fun reSchedule(context: Context) {
        Loge.e(context, "reSchedule", "reSchedule")
    }


    /**
     * Needs manager to be assigned first, since both calls dereference it with !!. It posts under
     * the shared notificationId, so it replaces the sync notification.
     */
    private fun showNotification(task: String, desc: String, progressBar: Boolean) {
        val CHANNEL_ID = "channelId"
        if (Build.VERSION.SDK_INT >= 26) {
            val CHANNEL = NotificationChannel(
                CHANNEL_ID,
                "channelName",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager!!.createNotificationChannel(CHANNEL)
        }
        val builder = NotificationCompat.Builder(
            applicationContext, CHANNEL_ID
        )
            .setContentTitle(task)
            .setContentText(desc)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setSmallIcon(R.drawable.ic_app_notification)
        if (progressBar) {
            builder.setProgress(100, 0, true)
        }
        manager!!.notify(notificationId, builder.build())
    }

    /**
     * Does nothing while manager is still null, that is, before doWork reaches the sync step.
     */
    private fun hideNotification() {
        if (manager != null)
            manager!!.cancel(notificationId)
    }

    /**
     * Sends one error record through an API client built from the stored token, user type and app
     * code. The call is asynchronous, and its outcome is only logged.
     */
    fun errorReport(
        api: String,
        type: String,
        msg: String,
        code: Int? = null ) {
        // User type defaults to 20 when the key is absent and to 0 when prefs is null; user id and
        // app code fall back to 0 and "0".
        var u_type = prefs?.getInt(GlobalStuffs.PREF_USER_TYPE, 20) ?: 0
        var u_id = prefs?.getInt(GlobalStuffs.PREF_USER_ID, 0) ?: 0
        var app_code = prefs?.getString(GlobalStuffs.PREF_APP_CODE, "0") ?: "0"
        val androidID = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val apiService = APIClient.getClient(
            prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, u_type, app_code
        )
        .create(
            APIService::class.java
        )
        //appcode,version,device_os_version,device_info,device_id,error_api,error_info,error_code
        apiService.errorReport (
            "trace_agtech",
            prefs?.getString(GlobalStuffs.PREF_APP_CODE, "")?:"",
            10,
            "1.0.29",
            dbHelper1.databaseVersion.toString(),
            Build.BRAND + "," + Build.MODEL,
            Build.VERSION.RELEASE,
            androidID,
            u_id.toString(),
            prefs?.getString(GlobalStuffs.PREF_USER_NAME, "")!!,
            api,
            "$type:$msg",
            code
        )
            .enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Reading the body with string() consumes it, so it can be read only once.
                Log.d(
                    "error_report",
                    " " + response.isSuccessful + " " + (response.body()?.string() ?: "no response")
                )
            }

            override fun onFailure(
                call: Call<ResponseBody>,
                t: Throwable
            ) {
                t.printStackTrace()
            }
        })

    }

    companion object {
        const val WORK_RESULT = "work_result"
    }
}
