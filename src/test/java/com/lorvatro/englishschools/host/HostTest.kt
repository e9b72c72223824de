package com.lorvatro.englishschools.host

import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import org.junit.After
import org.junit.Before
import org.robolectric.annotation.Config
import schoolstub.SchoolServer
import java.nio.file.Paths
import java.util.Locale

/** Base for job tests: a fresh stand-in server and a host for the app, as the start runs them. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class HostTest {
    lateinit var server: SchoolServer
    lateinit var host: Host
    private val locale = Locale.getDefault()

    @Before
    fun startServerAndHost() {
        server = SchoolServer(Paths.get("stubs/server/seed.json"))
        server.start(0)
        host = Host(server.origin())
    }

    /**
     * The next test's app starts as a new process would: the app's language switch set the JVM's locale,
     * and the static preferences holder, kept, would hand the next app this app's preferences as it starts.
     */
    @After
    fun stopServer() {
        server.stop()
        SharedPreferenceHelper::class.java.getDeclaredField("mSharedPref").apply { isAccessible = true }.set(null, null)
        Locale.setDefault(locale)
    }

    /** Launches the app and picks the school at [position] of the chooser (first run). */
    fun launchAsGuest(position: Int = 0): Host =
        host.launch().tap("next1Btn").tap("next2Btn").tap("next3Btn").settle().pick("recyclerView", position.toString()).settle()

    /** As a guest of the school at [school], logs in from the drawer: [type] 0 parent/student, 1 teacher, 2 admission. */
    fun loginAs(code: String, password: String, type: Int, school: Int = 0): Host =
        launchAsGuest(school).tap("@nav").tap("loginSignOut")
            .type("emailET", code).type("passwordET", password).pick("userTypeSpinner", type.toString())
            .tap("loginBtn").settle()

    /** The parent's management grid tile at [tile], for the first son (Tom). */
    fun openAsParent(tile: Int): Host = loginAs("P1001", "parent123", 0).pick("recyclerView", tile.toString()).settle(2000)
}
