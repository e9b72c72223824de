/*
 * Shows the signed-in user's profile from SharedPreferenceHelper: name, phone, email, the
 * students' year levels and the selected school's logo, with links to the change-password and
 * change-email screens. All values are read in onCreate, and each one comes from a fresh
 * getUserData call. Rows whose phone or email is null or empty are hidden. onResume re-reads only
 * the email, so name and phone stay as they were when the screen was created.
 */
package com.lorvatro.englishschools.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.user.change_email.ChangeEmailActivity
import com.lorvatro.englishschools.ui.user.change_password.ChangePasswordActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import java.util.Locale

class ProfileActivity: AppCompatActivity() {

    /**
     * Wraps the base context with Util.setLocale before the activity attaches to it, so every
     * resource this screen loads comes from the returned context.
     */
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(Util.setLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        findViewById<TextView>(R.id.titleTV)?.apply { text = getString(R.string.profile) }
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        // The language check ignores case. When the default language is "ar", both arrows get
        // rotation 0; otherwise they keep whatever rotation the layout gives them.
        if (Locale.getDefault().language.equals("ar",true)) {
            findViewById<ImageView>(R.id.arrow)?.apply {
                rotation = 0F
            }
            findViewById<ImageView>(R.id.arrow_email)?.apply {
                rotation = 0F
            }
        }

        findViewById<TextView>(R.id.phoneTV)?.apply {
            text = SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.mobile
        }

        findViewById<TextView>(R.id.emailTV)?.apply {
            text = SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.email
        }

        // A null user or a null or empty email hides the whole email row, and the next check does
        // the same for the phone row.
        if(SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.email.isNullOrEmpty()){
            findViewById<ConstraintLayout>(R.id.emailLayout)?.visibility = View.GONE
        }
        if(SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.mobile.isNullOrEmpty()){
            findViewById<ConstraintLayout>(R.id.phoneLayout)?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.userNameTV)?.apply {
            text = SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.name
        }

        if (SharedPreferenceHelper.getSelectedSchool(this@ProfileActivity) != null){
            this.loadImageWithGlide(findViewById(R.id.schoolImg),
                SharedPreferenceHelper.getSelectedSchool(this@ProfileActivity)?.logo)
        }

        // orEmpty turns a missing name into "", unlike userNameTV above, which is handed the
        // nullable value directly.
        findViewById<TextView>(R.id.headerMsg)?.text =
            SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.name.orEmpty()

        // Builds one bullet line per student with a non-null yearLevel. For example, full_name
        // values A and B give "•   A\n•   B ", where every line after the first carries a trailing
        // space. Students without a yearLevel are skipped, so if none has one the field is set to
        // "". When the list is null or empty, the TextView keeps its layout text.
        if (!SharedPreferenceHelper.getUserData(this@ProfileActivity)?.students.isNullOrEmpty()) {
            val students = SharedPreferenceHelper.getUserData(this@ProfileActivity)?.students
            var yearLevel = ""
            if (!students.isNullOrEmpty()) {
                for (i in 0 until students.size) {
                    if(students[i].yearLevel != null)
                    {
                        yearLevel = if (yearLevel.isEmpty()) {
                            "•   ${students[i].yearLevel?.full_name}"
                        } else {
                            "$yearLevel\n•   ${students[i].yearLevel?.full_name} "
                        }

                    }
                }
            }
            findViewById<TextView>(R.id.educationalLevelTV)?.apply {
                text = yearLevel
            }
        }

        findViewById<ConstraintLayout>(R.id.passwordLayout)?.setOnClickListener {
            startActivity(Intent(this@ProfileActivity,ChangePasswordActivity::class.java))
        }

        // Only for user type 1 is the email arrow made visible and the email row made clickable.
        // For any other type the row does nothing when tapped.
        if(SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.type == 1){
            findViewById<ImageView>(R.id.arrow_email)?.apply {
                visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.emailLayout)?.setOnClickListener {
                startActivity(Intent(this@ProfileActivity,ChangeEmailActivity::class.java))
            }
        }

    }

    /**
     * Refreshes just the email text from stored data on every resume, so an email stored while
     * another screen was on top shows when the user returns.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.emailTV)?.apply {
            text = SharedPreferenceHelper.getUserData(this@ProfileActivity)?.user?.email
        }
    }

}
