/*
 * Shows the contact-staff screen: a title, a back button that closes it, and two buttons that each
 * open another screen. The chat button is hidden at creation; if tapped, it passes on the
 * STUDENT_ID extra this activity received. The complaint button opens its screen with no extras.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list.TeachersListActivity
import com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint.SendComplaintActivity
import com.lorvatro.englishschools.utils.Util

class ContactStaffActivity : AppCompatActivity() {

    /**
     * The base context is wrapped here, before onCreate runs, so resource lookups such as the
     * title string go through the context that Util.setLocale returns.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_staff)

        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.contact_staff)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }
        findViewById<MaterialButton>(R.id.chatBtn)?.visibility = View.GONE

        findViewById<MaterialButton>(R.id.chatBtn)?.setOnClickListener {
            // If the activity was started without extras, b and so studentID are null; if extras
            // exist but lack the key, getLong returns 0.
            val b = intent?.extras
            val studentID = b?.getLong("STUDENT_ID")
            val i = Intent(this, TeachersListActivity::class.java).apply {
                putExtra("STUDENT_ID", studentID)
            }
            startActivity(i)
        }

        findViewById<MaterialButton>(R.id.complaintBtn)?.setOnClickListener {
            val i = Intent(this, SendComplaintActivity::class.java)
            startActivity(i)
        }

    }
}
