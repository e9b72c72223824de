/*
 * Builds the pages of an auto image slider from a list of TeachingStaffTeacherResponse items, each
 * page inflated from one layout with an image, a title and a WebView. The type string chosen at
 * construction decides how pages are filled: "FACILITIES" or "SCHOOL_ACHIEVEMENTS", compared
 * ignoring case. Any other value leaves the inflated views unfilled. Title or content that is not
 * a plain String is turned back into JSON text with Gson so its "rendered" field can be read.
 * Content HTML always goes through Util.handleWebView before it is loaded into the WebView.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.school.details.TeachingStaffTeacherResponse
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter

import org.json.JSONObject

/**
 * getCount reads list.size on each call, so assigning a new list changes the page count the slider
 * sees.
 */
class PageSliderAdapter(private val context:Context, internal var list: List<TeachingStaffTeacherResponse>, val type:String) : SliderViewAdapter<PageSliderAdapter.SliderAdapterVH>() {
    
    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.facilities_slider_image_view, parent, false)
        return SliderAdapterVH(inflate)
    }



    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {

        Log.e("FacilitiesAdapter: " , "${position}"  )
        val itemView=viewHolder.itemView
        // The type is checked again on every bind, not once at construction.
        if (type.equals("FACILITIES", ignoreCase = true)) {

            // Schools 8 and 9 deliver title and content as JSON objects with a "rendered" field
            if (SharedPreferenceHelper.getSelectedSchool(context)?.id==SchoolConstant.ALGAMEEL||SharedPreferenceHelper.getSelectedSchool(context)?.id==SchoolConstant.ACADEMY){
                Log.e("SER:: " ,  list[position].x_featured_media_medium.toString()  )
               // These schools take the image from x_featured_media_medium, with a centre crop and
               // corners rounded at a 32-pixel radius.
               this.context.loadImageWithGlide(
                   itemView.findViewById<ImageView>(R.id.image),list[position].x_featured_media_medium,glideOptions = RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(32))
                )
                // The title may arrive as a plain String or as an object, so both shapes are
                // handled.
                if (list[position].title is String) {
                    itemView.findViewById<TextView?>(R.id.titleTV)?.text =
                        HtmlCompat.fromHtml(list[position].title as String, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    // Serializing the object with Gson and parsing it again gives a JSONObject.
                    // getString throws JSONException if "rendered" is missing.
                    val jsonObjectTitle = JSONObject(Gson().toJson(list[position].title))
                    Log.e("rendered:: ", jsonObjectTitle.getString("rendered"))
                    itemView.findViewById<TextView?>(R.id.titleTV)?.text =  HtmlCompat.fromHtml(jsonObjectTitle.getString("rendered"), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                // Content has no String check here. It must serialize to a JSON object that holds
                // "rendered", or parsing throws.
                val jsonObjectContent =JSONObject(  Gson().toJson(list[position].content))
                Log.e("rendered2:: ",jsonObjectContent.getString("rendered"))
                val details = Util.handleWebView(jsonObjectContent.getString("rendered"),
                    this.context
                )
                // The base URL is empty and the history URL is null. The prepared HTML is loaded
                // as UTF-8 text/html.
                itemView.findViewById<WebView?>(R.id.detailsTV)?.loadDataWithBaseURL("", details, "text/html"
                    , "UTF-8", null)
            }
            else {
                // Other schools use cover?.url instead, so a null cover passes a null URL to
                // loadImageWithGlide.
                this.context.loadImageWithGlide(
                    itemView.findViewById<ImageView>(R.id.image), list[position].cover?.url,
                    glideOptions = RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(32))
                )
                // Whatever type the title has, its toString() result is parsed as HTML.
                itemView.findViewById<TextView?>(R.id.titleTV)?.text =
                    HtmlCompat.fromHtml(list[position].title.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                // This cast requires content to be a String. Any other type throws
                // ClassCastException.
                val details = Util.handleWebView(list[position].content as String, this.context)
                itemView.findViewById<WebView?>(R.id.detailsTV)?.loadDataWithBaseURL(
                    "",
                    details
                    , "text/html"
                    , "UTF-8", null
                )
            }
        }
           else if(type.equals("SCHOOL_ACHIEVEMENTS", ignoreCase = true)){
                this.context.loadImageWithGlide(
               itemView.findViewById<ImageView>(R.id.image) ,list[position].acf?.achivement_img,glideOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(32)))

                val jsonObjectTitle = JSONObject(Gson().toJson(list[position].title))
                Log.e("rendered:: ",jsonObjectTitle.getString("rendered"))
            // Unlike the facilities branch, the rendered title is set as plain text without
            // HtmlCompat, so any tags or entities show literally.
            itemView.findViewById<TextView?>(R.id.titleTV)?.text =
                jsonObjectTitle.getString("rendered")
                val jsonObjectContent =JSONObject(  Gson().toJson(list[position].content))
                Log.e("rendered2:: ",jsonObjectContent.getString("rendered"))
            val details = Util.handleWebView(jsonObjectContent.getString("rendered"), this.context)
            itemView.findViewById<WebView?>(R.id.detailsTV)?.loadDataWithBaseURL("",details,"text/html"
                ,"UTF-8",null)

        }


    }

    override fun getCount(): Int {
        return list.size
    }

     /**
      * Keeps the inflated page view so onBindViewHolder can look up the image, title and WebView
      * inside it.
      */
     inner class SliderAdapterVH(var itemView: View) : SliderViewAdapter.ViewHolder(itemView)
}
