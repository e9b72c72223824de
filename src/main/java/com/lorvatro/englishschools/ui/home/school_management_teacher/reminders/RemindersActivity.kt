/*
 * Shows the teacher's reminders screen: it inflates the layout, lets the back button close the
 * activity, sets the title from a string resource and paints the system bars in the teacher
 * primary color.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.reminders

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class RemindersActivity : AppCompatActivity() {


    var adapter : RemindersAdapter? = null

  /**
   * The base context passes through Util.setLocale before it is attached, so the getString call in
   * onCreate resolves against the context it returns.
   */
  override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminders)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.titleTV)?.text= getString(R.string.reminders)

        // Window bar colors can only be set from API 21, so older devices keep their default bars.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
            window.statusBarColor = ContextCompat.getColor(this, R.color.primaryTeacher)
        }
    }




}
