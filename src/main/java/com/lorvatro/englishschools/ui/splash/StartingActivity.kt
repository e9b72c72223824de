/*
 * Shows a three-page intro held in a ViewFlipper. The "next" buttons move from page 0 to page 1 to
 * page 2. The last button stores FIRST_TIME_OPEN so the splash skips this screen from then on, and
 * then opens school selection. Horizontal swipes on the activity also move one page back or
 * forward, bounded by pages 0 and 2.
 */
package com.lorvatro.englishschools.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.choose_school.ChooseSchoolActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class StartingActivity : AppCompatActivity() {
    private var firstPoint = 0f
    private var secondPoint = 0f
    /**
     * The swipe threshold, in the same pixel units as MotionEvent.x.
     */
    private var minDistance = 150
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starting)
        findViewById<MaterialButton>(R.id.next1Btn)?.setOnClickListener {
            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 1
        }
        findViewById<MaterialButton>(R.id.next2Btn)?.setOnClickListener {
            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 2
        }
        findViewById<MaterialButton>(R.id.next3Btn)?.setOnClickListener {
            // The flag is saved before finishing, so it is already set if the app is relaunched.
            SharedPreferenceHelper.saveValue(this, "FIRST_TIME_OPEN", "true")
            finish()
            startActivity(Intent(this, ChooseSchoolActivity::class.java))
        }
    }
    /**
     * The activity only receives touches that no view consumed; the result from super is returned
     * whatever the swipe did.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> firstPoint = event.x
            MotionEvent.ACTION_UP -> {
                secondPoint = event.x
                val deltaX = secondPoint - firstPoint
                // Example: down at x=400 and up at x=200 gives deltaX=-200, which exceeds 150; the
                // swipe goes left and moves forward one page. A forward swipe on page 2 does
                // nothing, so only the button leaves the intro.
                if (Math.abs(deltaX) > minDistance) {
                    if (secondPoint > firstPoint) {
                        if (findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild == 1)
                            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 0
                        else if (findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild == 2)
                            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 1

                    } else {
                        if (findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild == 0)
                            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 1
                        else if (findViewById<ViewFlipper>(R.id.viewFlipper)!!.displayedChild == 1)
                            findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 2
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
