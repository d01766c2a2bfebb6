/*
 * Schedules a fixed hourly NotificationWorker job under its own unique name, separate from BG's
 * job, with _type set to periodic in its input data. It uses the same network and battery-not-low
 * constraints as BG. It adds linear backoff and enqueues with REPLACE, so each call swaps out any
 * existing job of that name.
 */
package apps.corbelbiz.traceipm_v2_android.service

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

class BG2 {
    companion object {
        var SYNC_WORK_NAME = "periodic2"

        var isInProgress = false
        fun setWorkManagerPeriodic(context: Context, cancelAll: Boolean, json: String? = null) {
            Loge.e(context, "setWorkManagerPeriodic BG2", " setWorkManagerPeriodic $json")
            val mWorkManager = WorkManager.getInstance(context)


            val builder = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
            val input = Data.Builder()
            input.putString("_type", "periodic")
            val  periodicWorkRequest = PeriodicWorkRequest.Builder(NotificationWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(builder.build())
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    1, TimeUnit.HOURS)
                .setInputData(input.build())
                .build()

            // REPLACE cancels any existing periodic2 job and enqueues this one, so every call
            // restarts the hourly cycle.
            mWorkManager.enqueueUniquePeriodicWork(SYNC_WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
            Loge.e(context, "setWorkManagerPeriodic BG2", "created")
        }
    }
}
