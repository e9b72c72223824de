/*
 * Confirms that a reset request succeeded and sends the user back to login. Both the close icon
 * and the continue button call finishAffinity before starting LoginActivity. This clears the back
 * stack holding the recovery screens, so pressing back from login does not return here.
 */
package com.lorvatro.englishschools.ui.user.forget_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.utils.Util

class ForgetPasswordSuccessActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Applies the same Util.setLocale context wrapping as ForgetPasswordActivity.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password_success)

        findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener(View.OnClickListener { finishAffinity(); startActivity(Intent(this, LoginActivity::class.java)) })

        findViewById<MaterialButton>(R.id.continueBtn)?.setOnClickListener(View.OnClickListener { finishAffinity(); startActivity(Intent(this, LoginActivity::class.java)) })

    }
}
