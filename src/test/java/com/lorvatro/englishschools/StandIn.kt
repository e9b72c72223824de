package com.lorvatro.englishschools

import com.lorvatro.englishschools.host.Host
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import schoolstub.SchoolServer
import java.nio.file.Paths

/** Test helper for presenter tests: the stand-in server, a fresh app pointed at it, Rx run in place. */
object StandIn {
    fun start(): SchoolServer {
        val server = SchoolServer(Paths.get("stubs/server/seed.json"))
        server.start(0)
        Host(server.origin())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        return server
    }

    fun stop(server: SchoolServer) {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}
