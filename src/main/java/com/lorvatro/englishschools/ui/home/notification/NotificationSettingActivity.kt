package com.lorvatro.englishschools.ui.home.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class NotificationSettingActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        // The locale is applied here so resources are resolved in that locale before onCreate
        // runs.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting)
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.notifications)
        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        // This runs on first creation only, not on recreation with saved state. This activity stays
        // beneath the new one, so Back returns here.
        if (savedInstanceState == null) {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
    }
}
