/*
 * A choice screen where the user either logs in or continues as a guest through school selection.
 * Neither button finishes this activity, so Back from either target returns here.
 */
package com.lorvatro.englishschools.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.ui.user.login.LoginActivity
import com.lorvatro.englishschools.utils.Util

class LoginRegisterActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_register)
        findViewById<MaterialButton>(R.id.loginBtn)?.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        findViewById<MaterialButton>(R.id.guestBtn)?.setOnClickListener {
            startActivity(Intent(this, ChooseSchoolActivity::class.java))
        }
    }
}
