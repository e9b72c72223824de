/*
 * Confirms a password change and sends the user back to their profile. The close and continue
 * buttons do the same thing: finishAffinity closes this activity and those below it in the task.
 * The stored user type then selects whether the parent/student or the teacher profile screen
 * opens.
 */
package com.lorvatro.englishschools.ui.user.change_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.user.ProfileActivity
import com.lorvatro.englishschools.ui.user.login.profile.ProfileTeacherActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ChangePasswordSuccessActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(Util.setLocale(base))
    }

    // on create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password_success)


        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        closeBtn?.setOnClickListener{
            finishAffinity()
            // Any value other than USER_TYPE_PARENT_STUDENT leads to the teacher profile.
            if (SharedPreferenceHelper.getSavedValue(this, "USER_TYPE_LOGGED") == "USER_TYPE_PARENT_STUDENT" ){
                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)
            }else {
                val intent = Intent(this, ProfileTeacherActivity::class.java)
                startActivity(intent)
            }

        }

        val continueBtn = findViewById<MaterialButton>(R.id.continueBtn)
        continueBtn?.setOnClickListener{
            // Same navigation as the close button above, so a change to one should be mirrored in
            // the other.
            finishAffinity()
            if (SharedPreferenceHelper.getSavedValue(this, "USER_TYPE_LOGGED") == "USER_TYPE_PARENT_STUDENT" ){
                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)
            }else {
                val intent = Intent(this, ProfileTeacherActivity::class.java)
                startActivity(intent)
            }

        }
    }
}
