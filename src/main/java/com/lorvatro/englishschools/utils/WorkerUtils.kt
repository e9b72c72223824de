/*
 * Schedules TokenWorker as one unique periodic job that repeats every two hours and runs only
 * while a network connection is available.
 */
package com.lorvatro.englishschools.utils

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.lorvatro.englishschools.workers.TokenWorker
import java.util.concurrent.TimeUnit

fun startTokenWorker(context: Context?) {
    Log.v("WorkerUtils", "***startTokenWorker***")

    enqueueWorkRequest(
        context,
        TokenWorker::class.java.name,
        PeriodicWorkRequestBuilder<TokenWorker>(
            2,
            TimeUnit.HOURS
        )
    )
}

/**
 * Under the KEEP policy, a job already queued with this name keeps its schedule, so repeated calls
 * do not restart the two-hour period.
 */
private fun enqueueWorkRequest(
    context: Context?,
    uniqueName: String,
    workRequestBuilder: PeriodicWorkRequest.Builder
) {
    Log.v("WorkerUtils", "***enqueueWorkRequest***")

    // With a null context nothing is scheduled and no error is raised.
    if (context != null)
        WorkManager
            .getInstance(context.applicationContext)
            .enqueueUniquePeriodicWork(
                uniqueName,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequestBuilder.setConstraints(getConstraints()).build()
            )
}

private fun getConstraints(): Constraints {
    return Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
}
