/*
 * Shows one trip's full details, read from the Serializable "item" extra that the trip list puts
 * in the intent. onCreate fills each TextView from that object and joins year levels and teachers
 * into bulleted lines. It hides the book button for user type 2, and booking opens
 * KnetFeesPaymentActivity with fixed extras.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.KnetFeesPaymentActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class TripDetailsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_details)

        // The activity must be started with a TripsResponse.Data under "item", as TripsAdapter
        // does, or this cast throws.
        val data = intent?.extras?.getSerializable("item") as TripsResponse.Data

        findViewById<TextView>(R.id.tripNameTV)!!.text = data.trip_name
        findViewById<TextView>(R.id.dateTV)!!.text = data.going_date
        findViewById<TextView>(R.id.returnDateTV)!!.text = data.return_date
        findViewById<TextView>(R.id.stageTV)!!.text = data.stage?.name
        findViewById<TextView>(R.id.descriptionTV)!!.text = data.description
        findViewById<TextView>(R.id.tripFeeTV)!!.text = data.trip_fee_per_student

        // Builds one bullet line per year level: names A and B give "•   A" at index 0, then "•
        // A\n•   B ". Every entry after the first keeps a trailing space, and an empty list gives
        // an empty string.
        val yearLevelsStr = data.yearLevels!!.foldIndexed("", { i, acc, yearLevelsResponse ->
            when (i) {
                0 -> "\u2022   ${yearLevelsResponse!!.full_name}"
                else -> "$acc\n\u2022   ${yearLevelsResponse!!.full_name} "
            }
        })

        findViewById<TextView>(R.id.yearLevelTV)!!.text = yearLevelsStr

        // This is the same bullet join as for year levels, using each teacher's name.
        val teachersStr = data.teachers!!.foldIndexed("", { i, acc, yearLevelsResponse ->
            when (i) {
                0 -> "\u2022   ${yearLevelsResponse!!.name}"
                else -> "$acc\n\u2022   ${yearLevelsResponse!!.name} "
            }
        })

        findViewById<TextView>(R.id.teachersTV)!!.text = teachersStr
        findViewById<TextView>(R.id.placeTV)!!.text = data.places

        findViewById<MaterialButton>(R.id.bookBtn)!!.visibility = View.VISIBLE

        // The button starts visible and is hidden only when the stored user's type is 2; a missing
        // user or type makes the !! throw.
        if (SharedPreferenceHelper.getUserData(this)?.user?.type!! == 2) {
            findViewById<MaterialButton>(R.id.bookBtn)!!.visibility = View.GONE
        }

        findViewById<MaterialButton>(R.id.bookBtn)!!.setOnClickListener {
            startActivity(Intent(this, KnetFeesPaymentActivity::class.java).putExtra("type", "trip").putExtra("txt", "Online Admission Fees to be Paid"))
        }

        findViewById<TextView>(R.id.titleTV)!!.text = getString(R.string.trip_etails)

        findViewById<ImageButton>(R.id.backBtn)!!.setOnClickListener { finish() }


    }
}
