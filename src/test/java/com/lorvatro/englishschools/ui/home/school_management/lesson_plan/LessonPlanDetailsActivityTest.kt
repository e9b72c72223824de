/*
 * Checks the lesson plan details screen using a plan built in the test, whose only attachment lies
 * inside its nested item. openDetails starts the activity from the application context, which is
 * why FLAG_ACTIVITY_NEW_TASK is added, and returns the activity after settling. One test counts
 * DownloadManager requests after the download tap. The other checks that the activity's onComplete
 * receiver is no longer among the app's registered receivers once back is tapped.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan

import android.app.DownloadManager
import android.content.Intent
import com.lorvatro.englishschools.host.HostTest
import com.lorvatro.englishschools.ui.common.response.Attachment
import com.lorvatro.englishschools.ui.common.response.IdName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonPlanDetailsActivityTest : HostTest() {

    /** A plan whose only attachment sits in its nested item. */
    private fun nestedOnlyPlan(): LessonPlanResponse.Data {
        // The attachment URL is built on the test server's origin, so the download request points
        // at that server.
        val sheet = Attachment(301, "Halves.pdf", "${server.origin()}/storage/docs/worksheet.pdf", "application/pdf", null, null, null, null)
        val item = LessonPlanResponse.Item(7, 0, null, null, "Halves", "Colour the halves", 1, null, listOf(sheet), emptyList())
        return LessonPlanResponse.Data(7, "Halves and quarters", "2025-03-06", "2025-03-06", null, null,
            IdName(2, "Math", null, null, null), null, null, item, "2025-03-06", null)
    }

    /** No list opens the details, so the test starts them as a list's code would. */
    private fun openDetails(): LessonPlanDetailsActivity {
        host.app.startActivity(Intent(host.app, LessonPlanDetailsActivity::class.java)
            .putExtra("item", nestedOnlyPlan()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return host.settle().activity as LessonPlanDetailsActivity
    }

    @Test
    fun nestedAttachmentsAreDownloaded() {
        openDetails()
        host.tap("downloadBtn")
        // Exactly one request shows the nested attachment was found and enqueued once.
        assertEquals(1, shadowOf(host.app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun closingTheDetailsReleasesTheDownloadReceiver() {
        val details = openDetails()
        host.tap("backBtn").settle()
        // The identity check (===) looks for this activity's own receiver object, not just any
        // receiver of the same type.
        assertTrue(shadowOf(host.app).registeredReceivers.none { it.broadcastReceiver === details.onComplete })
    }
}
