/*
 * Checks that an extra resource on the period's lesson plan refuses a link that is not a URL. It
 * then saves a note, a link, one chosen student, a PDF and a video, and checks that editing the
 * note leaves the student list untouched. The stored row is found by its note and read again by id
 * after the edit.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources

import com.lorvatro.englishschools.host.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtraResourcesTeacherTest : HostTest() {

    @Test
    fun badLinkRefusedThenAddForAStudentWithFileAndVideoThenEditKeepsTheStudent() {
        loginAs("T3001", "teacher123", 1).tap("School management system").tap("Timetable").settle()
            .pick("daysRecyclerView", "2").tap("08:00 To 08:45").tap("Lesson plan").tap("Extra resources").settle()
        // Text without a scheme in hyperLinkET is refused with the same toast as incomplete data.
        host.tap("addBtn").settle().type("hyperLinkET", "animal songs").tap("addBtn")
        assertTrue(host.screen().contains("toast: Insert correct complete data continue"))
        // sendToSpinner 1 switches to choosing students, and settle loads them before the student
        // row at position 1 is picked. settle(3000) gives the two uploads more time to finish.
        host.type("notesEt", "Animal songs").type("hyperLinkET", "https://resources.example/animal-songs")
            .pick("sendToSpinner", "1").settle().pick("studentsRecyclerView", "1")
            .tap("attachmentBtn").pickFile("songs.pdf", "application/pdf")
            .tap("videosBtn").pickFile("song.mp4", "video/mp4").tap("addBtn").settle(3000)
        val added = server.store.first("teacher_extra_resources", "note", "Animal songs")
        // The student row at position 1 is stored as student id 11.
        assertEquals("[11]", added.getAsJsonArray("students").toString())
        assertEquals(1, added.getAsJsonArray("attachments").size())
        assertEquals(1, added.getAsJsonArray("videos").size())
        assertTrue(host.screen().contains("linkTV: https://resources.example/animal-songs"))
        host.tap("editBtn").settle().type("notesEt", "Animal songs, verse two").tap("addBtn").settle(3000)
        val edited = server.store.find("teacher_extra_resources", added["id"].asLong)
        assertEquals("Animal songs, verse two", edited["note"].asString)
        // The edit form must carry the earlier student choice forward, so students still reads
        // [11] after saving.
        assertEquals("[11]", edited.getAsJsonArray("students").toString())
    }
}
