/*
 * Shows the details of one attendance record handed over in the launching intent under the key
 * "item", using a shared details layout. attachBaseContext runs before onCreate, so the context
 * from Util.setLocale is the one every later getString call reads from. onCreate fills the screen
 * in a single pass: first fixed views, then optional sections that are hidden when their value is
 * null, then an attended-or-absent block chosen by the attendance code.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class AttendanceDetailsActivity : AppCompatActivity() {

    /**
     * The context returned here becomes the activity's base context, which resource lookups in
     * onCreate go through.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_details)

        findViewById<TextView>(R.id.titleTV)?.apply {
            text = getString(R.string.absence_details)
        }

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener { finish() }

        //get item from extra data
        val item: AttendanceResponse.Data = intent?.extras?.getSerializable("item") as AttendanceResponse.Data
        Log.e("item: ", item.toString())

        // This layout is shared with other screens, so the nurse and meeting buttons are always
        // hidden here.
        findViewById<MaterialButton>(R.id.nurseBtn)?.visibility = View.GONE

        findViewById<MaterialButton>(R.id.joinMeetingBtn)?.visibility = View.GONE

        findViewById<TextView>(R.id.nameTV)?.apply{
            text = item.subject?.name
        }

        findViewById<TextView>(R.id.teacherTV)?.apply{
            text = getString(R.string._teachers) + " " + item.teacher?.name
        }

        //period 1 is shown as AM
        if ( item.period?.id == 1L)
            findViewById<TextView>(R.id.periodTV)?.apply{
                text = getString(R.string.period) + " AM"
            }
        else
            findViewById<TextView>(R.id.periodTV)?.apply{
                text = getString(R.string.period) + " " + ( item.period?.id ?: -1L )
            }

        //check if there is value
        if (item.classRome == null) {
            findViewById<MaterialButton>(R.id.roomTV)?.visibility = View.GONE
        } else {
            findViewById<MaterialButton>(R.id.roomTV)?.apply{
                text = resources.getString(R.string.room) + ": " + item.classRome?.name
            }

            findViewById<MaterialButton>(R.id.roomTV)?.apply{
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.periodValueTV)?.apply{
            text = item.from.toString() + "\n" + item.to.toString()
        }

        // In each of the three optional sections, both the caption (tv1, tv2, tv3) and the value
        // view are hidden when the value is null, so no empty heading is left behind.
        if (item.attendance?.description == null) {
            findViewById<TextView>(R.id.tv1)?.visibility = View.GONE
            findViewById<TextView>(R.id.descriptionTV)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.descriptionTV)?.apply{
                text = item.attendance?.description
            }
        }

        if (item.attendance?.recomdations == null) {
            findViewById<TextView>(R.id.tv2)?.visibility = View.GONE
            findViewById<TextView>(R.id.recomdationTV)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.recomdationTV)?.apply{
                text = item.attendance?.recomdations
            }
        }

        if (item.attendance?.actions == null) {
            findViewById<TextView>(R.id.tv3)?.visibility = View.GONE
            findViewById<TextView>(R.id.actionTV)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.actionTV)?.apply{
                text = item.attendance?.actions
            }
        }

        // A null attendance hides all three status views. Otherwise only code id 1 counts as
        // attended, and any other id, including a null code, takes the absent branch.
        if (item.attendance != null)
            if (item.attendance?.attendanceCode?.id == 1L) {
                Log.e("attendanceCode?.id", "==1")
                findViewById<TextView>(R.id.attendantTV)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.absentTV)?.visibility = View.GONE
                findViewById<TextView>(R.id.reasonTV)?.visibility = View.GONE
                findViewById<TextView>(R.id.attendantTV)?.apply{
                    text = if (item.attendance?.attendanceCode == null) null else item.attendance?.attendanceCode?.name
                }

            } else {
                Log.e("attendanceCode?.id", "!= 1")
                findViewById<TextView>(R.id.attendantTV)?.visibility = View.GONE
                findViewById<TextView>(R.id.absentTV)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.reasonTV)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.absentTV)?.apply{
                    text = if (item.attendance?.attendanceCode == null) null else item.attendance?.attendanceCode?.name
                }

                // When there is no code type, the reason falls back to the "others" string rather
                // than being left blank.
                if (item.attendance?.attendanceCodeType == null) {
                    findViewById<TextView>(R.id.reasonTV)?.apply{
                        text = getString(R.string.others)
                    }
                } else {
                    findViewById<TextView>(R.id.reasonTV)?.apply{
                        text = item.attendance?.attendanceCodeType?.name
                    }
                }
            }
        else {
            findViewById<TextView>(R.id.attendantTV)?.visibility = View.GONE
            findViewById<TextView>(R.id.absentTV)?.visibility = View.GONE
            findViewById<TextView>(R.id.reasonTV)?.visibility = View.GONE
        }
    }
}
