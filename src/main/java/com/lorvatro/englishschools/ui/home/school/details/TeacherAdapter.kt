/*
 * Binds teacher records to RecyclerView rows, one TeachingStaffTeacherResponse per row, showing a
 * photo, a name and a line of subject text. A row with no image URL shows the bundled
 * teacher_profile drawable with wide padding, while a row with a URL loads the photo
 * circle-cropped with small padding. Every branch sets the image, its padding, the name and the
 * subject text. A recycled row therefore keeps none of these from the previous teacher.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.loadImageWithGlide

class TeacherAdapter(private val context:Activity, private val data: List<TeachingStaffTeacherResponse>):
RecyclerView.Adapter<TeacherAdapter.CustomHolder>(){
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The view type i is ignored, and every row uses teacher_list_item.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.teacher_list_item, viewGroup, false)
        return CustomHolder(view)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {
        val view = holder.itemView
         val response = data[position]
         response.apply {
             view.let {
                 // isNullOrEmpty covers a null img as well as a null or empty url. For example, an
                 // img whose url is "" takes the placeholder branch.
                 if (response.img?.url.isNullOrEmpty()){
                     val img = it.findViewById<ImageView>(R.id.img)
                     loadImageWithGlide(context, img, R.drawable.teacher_profile)
                     // Padding is in pixels. A padding of 70 on each side shrinks the placeholder
                     // inside the view, while a real photo gets 16.
                     img?.setPadding(70,70,70,70)
                 }else{
                     val img = it.findViewById<ImageView>(R.id.img)
                     val url = response.img?.url
                     // Only real photos are circle-cropped; the placeholder is loaded without
                     // request options.
                     val requestOptions = RequestOptions.circleCropTransform()
                     loadImageWithGlide(context, img, url, requestOptions)
                     img?.setPadding(16,16,16,16)
                 }

                 val name = it.findViewById<TextView>(R.id.nameTV)
                 // A null title is shown as an empty name.
                 name?.text = response.title?.toString() ?: ""

                 // content takes priority over subject. If both are empty, subjectTV is cleared,
                 // so a recycled row does not keep the previous teacher's text.
                 if (!response.content?.toString().isNullOrEmpty()) {
                     val subject = it.findViewById<TextView>(R.id.subjectTV)
                     // The template renders content through toString, which is the same text form
                     // the emptiness check tested.
                     subject?.text = "${response.content}"
                 } else if (!response.subject.isNullOrEmpty()) {
                     val subject = it.findViewById<TextView>(R.id.subjectTV)
                     subject?.text = "${response.subject}"
                 } else {
                     it.findViewById<TextView>(R.id.subjectTV)?.text = ""
                 }
             }
         }
    }

    inner class CustomHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
