package com.lorvatro.englishschools

import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import schoolstub.SchoolServer
import java.nio.file.Paths

/** Test helper: starts the stand-in server and points a fresh app at it, with Rx run in place. */
object StandIn {
    fun start(): SchoolServer {
        val server = SchoolServer(Paths.get("stubs/server/seed.json"))
        server.start(0)
        // The preferences holder is static: drop the previous test's instance.
        SharedPreferenceHelper::class.java.getDeclaredField("mSharedPref").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        SharedPreferenceHelper.init(app)
        SharedPreferenceHelper.saveValue(app, "SERVER_ORIGIN", server.origin())
        // A device always has an id; Robolectric's starts empty.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        return server
    }

    fun stop(server: SchoolServer) {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}
