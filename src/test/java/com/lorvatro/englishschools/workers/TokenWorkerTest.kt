/*
 * Checks that a login leaves one TokenWorker request queued as unique work. The test then builds
 * and starts that worker by hand, the way WorkManager would when its time comes. Between login and
 * the run, the user's mobile is changed on the server. The worker must succeed, replace the saved
 * access token, and store the user data it fetched again.
 */
package com.lorvatro.englishschools.workers

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.gson.JsonObject
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TokenWorkerTest : HostTest() {

    @Test
    fun splashEnqueuesTheWorkerWhichLogsInAgainAndStoresTheRefreshedUser() {
        loginAs("P1001", "parent123", 0)
        // Unique work is looked up under the worker's class name, and a size of 1 means a single
        // request is queued under that name.
        val work = WorkManager.getInstance(host.app).getWorkInfosForUniqueWork(TokenWorker::class.java.name).get()
        assertEquals(1, work.size)
        val before = SharedPreferenceHelper.getUserData(host.app)!!.access_token
        // Changed only on the server, so this mobile can reach the saved user only through the
        // worker fetching it again.
        server.store.update("users", 1, JsonObject().apply { addProperty("mobile", "+1 555 0299") })

        // The worker as WorkManager builds and starts it when its time comes.
        val wm = WorkManagerImpl.getInstance(host.app)
        // The queued request's id is reused so the worker runs as that enqueued work, with no
        // input data, no tags and a run attempt count of 1.
        val params = WorkerParameters(UUID.fromString(work[0].id.toString()), Data.EMPTY, emptyList(),
            WorkerParameters.RuntimeExtras(), 1, wm.configuration.executor, wm.workTaskExecutor,
            wm.configuration.workerFactory, WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.processor, wm.workTaskExecutor))
        // The default factory creates the worker by reflection from its class name, and !! fails
        // the test if none is made.
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(host.app, TokenWorker::class.java.name, params)!!
        assertTrue(worker is TokenWorker)
        // startWork() gives a future, and get() blocks until the worker's result, which must be
        // success.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        host.settle()

        val after = SharedPreferenceHelper.getUserData(host.app)!!
        assertNotEquals(before, after.access_token)
        assertEquals("+1 555 0299", after.user?.mobile)
    }
}
