package com.lorvatro.englishschools.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import schoolstub.SchoolServer
import java.io.File
import java.nio.file.Paths

/**
 * The start: runs the stand-in server and the app from its launcher activity, then follows a
 * steps file, printing the screen after each step. Run with
 * `mvn test -Dtest=AppStart -Dsteps=FILE [-Dseed=FILE]` (not part of the test suite).
 * Steps, one a line (# starts a comment): tap ID|TEXT, type ID TEXT, pick ID ITEM|POSITION, back,
 * wait [MS], show, shot FILE.png, touch ID|TEXT (a finger's down and up), pickfile NAME [TYPE] (picks a file in
 * the chooser the app opened); `pick @date YYYY-MM-DD` sets the open date picker, `pick @time HH:MM` sets the open
 * time picker and presses its OK. `tap @nav` taps the toolbar's navigation button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun run() {
        val server = SchoolServer(Paths.get(System.getProperty("seed", "stubs/server/seed.json")))
        server.start(0)
        try {
            val host = Host(server.origin()).launch()
            println(host.screen())
            val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                val word = line.substringBefore(' ')
                val rest = line.substringAfter(' ', "")
                println("> $line")
                when (word) {
                    "tap" -> host.tap(rest)
                    "type" -> host.type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "pick" -> host.pick(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "back" -> host.back()
                    "wait" -> host.settle(rest.ifEmpty { "3000" }.toLong())
                    "show" -> {}
                    "shot" -> host.screenshot(File(rest))
                    "touch" -> host.touch(rest)
                    "pickfile" -> host.pickFile(rest.substringBefore(' '), rest.substringAfter(' ', "application/pdf"))
                    else -> error("unknown step: $line")
                }
                println(host.screen())
            }
        } finally {
            server.stop()
        }
    }
}
