/*
 * Schedules or cancels a periodic WorkManager job that runs NotificationWorker, driven by a JSON
 * settings string. setWorkManagerPeriodic reads auto_sync and time_interval. Null or blank JSON, a
 * parse failure, or auto_sync equal to 20 cancels all of the app's WorkManager work instead of
 * scheduling. Otherwise it can first clear all work, asks for battery-optimization exemption on
 * API 23 and above, and then enqueues unique periodic work under SYNC_WORK_NAME.
 */
package apps.corbelbiz.traceipm_v2_android.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import apps.corbelbiz.traceipm_v2_android.Log

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class BG {
    companion object {
        /**
         * Unique work name; with the KEEP policy below, a repeat call leaves an already scheduled
         * job and its old interval in place unless cancelAll cleared it first.
         */
        var SYNC_WORK_NAME = "periodic1"
        fun setWorkManagerPeriodic(context: Context, cancelAll: Boolean, json: String?) {
            Loge.e(context, "setWorkManagerPeriodic ", " setWorkManagerPeriodic $json")
            val mWorkManager = WorkManager.getInstance(context)
            if (json != null && json != "") {
                val timeInterval: Int
                try {
                    val jsonObject = JSONObject(json)
                    // getInt throws if auto_sync is missing or not an integer, which lands in the
                    // catch and cancels all work.
                    val timeIntervalStatus = jsonObject.getInt("auto_sync")
                    if (timeIntervalStatus == 20) {
                        Loge.e(context, "setWorkManagerPeriodic ", "auto_sync=20")
                        // cancelAllWork clears every WorkManager request of the app, including the
                        // periodic2 job from BG2, not only this one.
                        mWorkManager.cancelAllWork()
                        return
                    } else {
                        // The interval is taken in hours; for example, time_interval 6 schedules
                        // NotificationWorker every 6 hours.
                        timeInterval = jsonObject.getInt("time_interval")
                        Loge.e(context, "setWorkManagerPeriodic ", "timeInterval=$timeInterval")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Loge.e(context, "setWorkManagerPeriodic ", e.getLocalizedMessage())
                    mWorkManager.cancelAllWork()
                    return
                }
                // This runs after parsing, so invalid JSON never reaches it; once everything is
                // cancelled, KEEP finds no live job and the new interval takes effect.
                if (cancelAll) {
                    Loge.e(context, "setWorkManagerPeriodic ", "cancelAll=true")
                    mWorkManager.cancelAllWork()
                }

                // Ask the user to exempt the app from battery optimizations so periodic work can run
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent()
                    val packageName = context.packageName
                    val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
                    // Prompts only when the app is not already exempt; pm!! throws if the service
                    // lookup does not give a PowerManager.
                    if (pm!!.isIgnoringBatteryOptimizations(context.packageName)) Log.e(
                        "battery",
                        "ignored optimization"
                    ) else {
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = Uri.parse("package:" + context.packageName)
                        // NEW_TASK lets startActivity work when context is not an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
                // The job runs only while a network is connected and the battery is not low.
                val builder = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                val myWorkRequest = PeriodicWorkRequest.Builder(
                    NotificationWorker::class.java,
                    timeInterval.toLong(),
                    TimeUnit.HOURS
                )
                    .setConstraints(builder.build())
                    .build()
                mWorkManager.enqueueUniquePeriodicWork(
                    SYNC_WORK_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    myWorkRequest
                )
                Loge.e(context, "setWorkManagerPeriodic ", "created")
            } else {
                // Null or empty JSON is treated as sync turned off.
                Loge.e(context, "setWorkManagerPeriodic ", " json null")
                mWorkManager.cancelAllWork()
            }
        }
    }
}
