/*
 * Confirms a submitted admission by reusing the forgot-password success layout with admission
 * texts. The message has the reference id from the "referenceId" extra appended after a blank
 * line. The close icon and the continue button act alike: each calls finishAffinity, which
 * finishes this activity and those below it in the task with the same affinity. Each then opens
 * ListTextActivity with SCREEN_TYPE set to ADMISSION, so back cannot return into the admission
 * flow.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.details.ListTextActivity
import com.lorvatro.englishschools.utils.Util

class AdmissionSuccessActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password_success)

        val referenceId = intent?.extras?.getString("referenceId")
        findViewById<TextView>(R.id.forgetPassword)?.text = getString(R.string.admission_success)
        // The !! throws if the launcher did not pass "referenceId".
        findViewById<TextView>(R.id.forgetPasswordMsg)?.text =
            getString(R.string.admission_success_msg) + "\n\n" + referenceId!!

        findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener {
            finishAffinity()
            val intent =
                    Intent(this, ListTextActivity::class.java)
                intent.putExtra("SCREEN_TYPE", "ADMISSION")
                startActivity(intent)
            }

            // Same navigation as the close icon above.
            findViewById<MaterialButton>(R.id.continueBtn)?.setOnClickListener {
                finishAffinity()
                val intent =
                        Intent(this, ListTextActivity::class.java)
                    intent.putExtra("SCREEN_TYPE", "ADMISSION")
                    startActivity(intent)
                }
            }
        }
