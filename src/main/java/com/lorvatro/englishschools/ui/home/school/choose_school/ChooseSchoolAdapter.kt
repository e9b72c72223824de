/*
 * Shows one row per school with its logo, and a tap either saves that school and reopens the home
 * screen or opens grade selection. The list is fixed at construction, so the item count is always
 * data.size. Each row's image and click handler are reset on every bind, because rows are recycled
 * between positions. The selected school is kept through SharedPreferenceHelper, and that is what
 * the home screen reads after the restart.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.utils.loadImageWithGlide
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper

class ChooseSchoolAdapter(
    val context: Activity, val data: List<SchoolsResponse.Data>
) : RecyclerView.Adapter<ChooseSchoolAdapter.CustomHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): CustomHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.choose_school_list_item, viewGroup, false)
        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(customHolder: CustomHolder, position: Int) {
        val itemView = customHolder.itemView
        val item = data[position]

        // An empty or null logo clears any pending Glide load and the drawable, so a recycled row
        // does not keep the previous school's logo.
        if (!item.logo.isNullOrEmpty())
            loadImageWithGlide(context, itemView.findViewById<ImageView>(R.id.img), item.logo)
        else {
            Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.img)!!)
            itemView.findViewById<ImageView>(R.id.img)?.setImageDrawable(null)
        }

        // Position is captured at bind time, and data[position] is read again when the row is
        // tapped.
        itemView.setOnClickListener {
            // Only a non-null id equal to SchoolConstant.ACADEMY goes to grade selection; a null
            // id takes the direct path.
            if (data[position].id == null || data[position].id != SchoolConstant.ACADEMY)
            {
                SharedPreferenceHelper.saveSelectedSchool(context, data[position])
                Log.e("SELECTED_SCHOOL",data[position].id.toString())
                // Saved grade values are removed, so a grade from an earlier choice does not carry
                // over to a school with no grade step.
                SharedPreferenceHelper.removeValue(context,"SELECTED_GRADE_URL")
                SharedPreferenceHelper.removeValue(context,"SELECTED_GRADE")
                val intent = Intent(context, HomeActivity::class.java)
                // The chooser is finished before HomeActivity starts, so back navigation does not
                // return to it.
                context.finish()
                context.startActivity(intent)
            }
            else
            {
                val intent = Intent(context, ChooseGradeActivity::class.java)
                // Data is Serializable, which lets the whole school travel as an extra.
                intent.putExtra("SELECTED_SCHOOL",data[position])
                (context as Activity).startActivity(intent)

            }
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
