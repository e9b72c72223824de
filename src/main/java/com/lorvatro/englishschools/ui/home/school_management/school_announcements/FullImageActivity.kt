/*
 * Shows one announcement image full screen: the URL comes in the "news_Image" extra, which the
 * announcements adapter sets, and the close button finishes the activity.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide

class FullImageActivity : AppCompatActivity() {

    var imageUrl:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image)

        // get intent extras
        imageUrl = intent?.extras?.getString("news_Image")
        // A missing or empty URL skips loading, so the image view keeps what the layout gives it.
        if (!imageUrl.isNullOrEmpty())
            loadImageWithGlide(this, findViewById(R.id.img), imageUrl)

        // close fullscreen
        findViewById<AppCompatImageView>(R.id.iv_close)!!
            .setOnClickListener { finish() }

    }
}
