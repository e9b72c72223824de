/*
 * Screen that shows a title and a message passed in the launching intent, plus a back button that
 * closes it. The "type" extra picks the title: "trip" and "admission" map to string resources, and
 * any other or missing value leaves the title from the layout. The "txt" extra fills tv1, and a
 * missing extra leaves it empty.
 */
package com.lorvatro.englishschools.ui.common

import android.content.Context
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.Util

class KnetFeesPaymentActivity : AppCompatActivity() {
    /**
     * Wraps the base context in the app's locale, so getString returns text in the chosen
     * language.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fees_payment)

        val type = intent?.extras?.getString("type")
        val txt = intent?.extras?.getString("txt")
        if (type == "trip") {
            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.book_trip)
        } else if (type=="admission"){
            findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.book_admission)

        }
        findViewById<TextView>(R.id.tv1)?.text = txt

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener {
            finish()
        }

    }
}
