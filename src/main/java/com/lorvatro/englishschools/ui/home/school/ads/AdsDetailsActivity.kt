/*
 * Shows the details of one ad on the news-details layout, filled from the intent extras put there
 * by `AdsAdapter`. The "type" extra picks the branch: "ads" reads an `AdsResponse`, and any other
 * value reads a `SchoolAdsResponse` from its `acf` fields. Each branch fills the title, image
 * slider, date and HTML body. It hides the widgets this screen does not use, and shows an
 * attachment row only when the item's `file` is neither null nor a Boolean. The locale is applied
 * in `attachBaseContext`, before `onCreate` inflates the layout or looks up strings.
 */
package com.lorvatro.englishschools.ui.home.school.ads

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.common.adapters.ImageSliderAdapter
import com.lorvatro.englishschools.utils.Util
import com.smarteist.autoimageslider.SliderView

class AdsDetailsActivity : YouTubeBaseActivity() {



    /**
     * This runs before `onCreate`, so resources and `getString` calls already use the context from
     * `Util.setLocale`.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Util.setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        // The link button is hidden for both ad types.
        val linkButton: TextView? = findViewById(R.id.linkBtn)
        linkButton?.visibility=View.GONE

        // A missing or unknown type falls into the school-ads branch. The cast there fails unless
        // the caller sent a `SchoolAdsResponse`, so "type" and "item" must always be sent together
        // and match.
        val type = intent?.extras?.getString("type")
        if (type =="ads"){
            val item = intent.getSerializableExtra("item") as AdsResponse

            //for toolbar
            val backButton: ImageButton?=findViewById((R.id.backBtn))
            backButton?.setOnClickListener {
                finish()
            }

            //hide breadcrumb
            val breadCrumbTV: TextView?=findViewById(R.id.subjectDetailsTV)
            breadCrumbTV?.visibility=View.GONE

            //for title
            val titleTV: TextView?=findViewById(R.id.titleTV)
            titleTV?.text = item.title

            //For Slider
            val sliderImages = arrayOf(
                item.cover?.url.toString(),
            ).toList()
            handleSlider(sliderImages)

            // The toolbar title is emptied and hidden; the title appears only in `titleTV`.
            val titleToolbar: TextView?=findViewById((R.id._titleTV))
            titleToolbar?.text = ""
            titleToolbar?.visibility =  View.GONE
            //for date
            val dateTV: MaterialButton?=findViewById(R.id.dateTV)
            dateTV?.text = item.date

            val data = item.date
            // An empty or null date clears the button's text and removes it from the layout.
            if (!data.isNullOrEmpty()){
                //setting date
                val dateTV: MaterialButton?=findViewById(R.id.dateTV)
                dateTV?.text = item.date
            }else {
                val dateTV: MaterialButton?=findViewById(R.id.dateTV)
                dateTV?.text = ""
                dateTV?.visibility =  View.GONE
            }

            //setting Data in webview
            if (!item.content.isNullOrEmpty()){
                val item1 = item.content
                val html = Util.handleWebView(item1!!, this)
                val webView: WebView? =findViewById(R.id.detailsTV)
                webView?.loadDataWithBaseURL("", html, "text/html", "UTF-8", null)
            }
            val typeTV: TextView?=findViewById(R.id.subjectTV)
            typeTV?.visibility=View.GONE
            val subjectTV: RecyclerView?=findViewById(R.id.subjectsRecyclerView)
            subjectTV?.visibility=View.GONE
            val link = item.file

            // `file` has no fixed type: a Boolean value is handled like null and hides the
            // attachment row.
            if (link!=null && link !is Boolean){
                // Serializing the loose value to JSON and parsing it back as `AdsResponse.File`
                // turns it into typed `filename` and `url` fields.
                val linkFile = Gson().toJson(link)
                val fileData = Gson().fromJson(linkFile, AdsResponse.File::class.java)

                Log.e("link 1" , fileData?.filename.toString() )

                val attachedFilesTV: TextView?=findViewById(R.id.tv22)
                attachedFilesTV?.visibility=View.VISIBLE
                attachedFilesTV?.text=getString(R.string.attached_files)
                val fileLayout: View?=findViewById(R.id.fileLayout)
                fileLayout?.visibility=View.VISIBLE
                val tvLinkFile: TextView?=findViewById(R.id.linkTV)
                tvLinkFile?.text=fileData?.filename
                fileLayout?.setOnClickListener{
                    Log.e("link?.url!!1" , "ffff ${fileData?.url ?: ""}"  )

                    if (fileData?.url.isNullOrBlank().not()){
                        if (fileData?.url?.contains("https://") == true || fileData?.url?.contains("http://") == true){
                            Util.openInBrowser(this@AdsDetailsActivity, fileData.url)

                        }else {
                            Util.openInBrowser(this@AdsDetailsActivity, "https://school-portal.example/storage/"+fileData.url)
                        }
                    }
                }

            }else{
                Log.e("file" , "null = item.file" )
                val fileLayout: View?=findViewById(R.id.fileLayout)
                fileLayout?.visibility=View.GONE
                val attachedFilesTV: TextView?=findViewById(R.id.tv22)
                attachedFilesTV?.visibility=View.GONE
            }

        }

        else {
            // School ads follow the same steps as above, but read the date and content from `acf`.
            val item = intent.getSerializableExtra("item") as SchoolAdsResponse

            //for toolbar
            val backButton: ImageButton?=findViewById((R.id.backBtn))
            backButton?.setOnClickListener {
                finish()
            }

            //hide breadcrumb
            val breadCrumbTV: TextView?=findViewById(R.id.subjectDetailsTV)
            breadCrumbTV?.visibility=View.GONE

            //for title
            val titleTV: TextView?=findViewById(R.id.titleTV)
            titleTV?.text = item.title

            //For Slider
            if (!item.x_featured_media_original.isNullOrEmpty()){
                val sliderImages = arrayListOf(item.x_featured_media_original!!)
                handleSlider(sliderImages)
            }
            else {
                // With no image, the slider gets no adapter and its height is set to 1 pixel to
                // collapse it; `requestLayout` makes the new height take effect.
                val imageSlider: SliderView?=findViewById(R.id.imageSlider)
                imageSlider?.layoutParams?.height=1
                imageSlider?.requestLayout()
            }

            val titleToolbar: TextView?=findViewById((R.id._titleTV))
            titleToolbar?.text = ""
            titleToolbar?.visibility =  View.GONE

            //for date
            val dateTV: MaterialButton?=findViewById(R.id.dateTV)
            dateTV?.text = item.acf?.date

            val data = item.acf?.date
            if (!data.isNullOrEmpty()){
                //setting date
                val dateTV: MaterialButton?=findViewById(R.id.dateTV)
                dateTV?.text = item.acf?.date
            }
            else{
                val dateTV: MaterialButton?=findViewById(R.id.dateTV)
                dateTV?.text = ""
                dateTV?.visibility =  View.GONE
            }

            //setting Data in webview
            val data2 = item.acf?.content
            if (!data2.isNullOrEmpty()){
                val item2 = item.acf?.content!!
                val html = Util.handleWebView(item2, this)
                val webView: WebView? =findViewById(R.id.detailsTV)
                webView?.loadDataWithBaseURL("", html, "text/html", "UTF-8", null)
            }
            val typeTV: TextView?=findViewById(R.id.subjectTV)
            typeTV?.visibility=View.GONE
            val subjectTV: RecyclerView?=findViewById(R.id.subjectsRecyclerView)
            subjectTV?.visibility=View.GONE
            // The attachment is read into the same `AdsResponse.File` shape used by general ads,
            // so both branches handle the file the same way.
            val link = item.file

            if (link!=null && link !is Boolean){
                val linkFile = Gson().toJson(link)
                val fileData = Gson().fromJson(linkFile, AdsResponse.File::class.java)

                Log.e("link2" , fileData?.filename.toString() )

                val attachedFilesTV: TextView?=findViewById(R.id.tv22)
                attachedFilesTV?.visibility=View.VISIBLE
                attachedFilesTV?.text=getString(R.string.attached_files)
                val fileLayout: View?=findViewById(R.id.fileLayout)
                fileLayout?.visibility=View.VISIBLE
                val tvLinkFile: TextView?=findViewById(R.id.linkTV)
                tvLinkFile?.text=fileData?.filename
                fileLayout?.setOnClickListener{
                    Log.e("link?.url!!2" , fileData?.url ?: ""  )

                    if (fileData?.url.isNullOrBlank().not()){
                        if (fileData?.url?.contains("https://") == true || fileData?.url?.contains("http://") == true){
                            Util.openInBrowser(this@AdsDetailsActivity, fileData.url)

                        }else {
                            Util.openInBrowser(this@AdsDetailsActivity, "https://school-portal.example/storage/"+fileData.url)
                        }
                    }
                }

            }
            else{
                Log.e("file" , "null = item.file" )
                val fileLayout: View?=findViewById(R.id.fileLayout)
                fileLayout?.visibility=View.GONE
                val attachedFilesTV: TextView?=findViewById(R.id.tv22)
                attachedFilesTV?.visibility=View.GONE
            }

        }

    }
    /**
     * Wraps the URLs in an `ImageSliderAdapter` with null as its third argument. If the layout has
     * no `imageSlider`, the safe call means no adapter is set.
     */
    private fun handleSlider(sliderImages: List<String>) {
        val adapter = ImageSliderAdapter(this, sliderImages, null)
        findViewById<SliderView>(R.id.imageSlider)?.setSliderAdapter(adapter)
    }

}
