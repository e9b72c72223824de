/*
 * Lists four grade rows for one school and, on tap, records the school and grade in shared
 * preferences before restarting the app at HomeActivity. Each row shows the school logo and name
 * and a grade icon taken from the English list or the gradesIconsAr list, depending on the current
 * locale. The row position is the shared index into the icon, URL and grade-code lists, so those
 * lists must keep the same length and order.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.HomeActivity
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.loadImageWithGlide

class ChooseGradeAdapter(
    val context: Activity,
    val school: SchoolsResponse.Data
) : RecyclerView.Adapter<ChooseGradeAdapter.CustomHolder>() {
    private val gradesIconsAr = listOf(
        R.drawable.acad1, R.drawable.acad2, R.drawable.acad3, R.drawable.acad4
    )
    private val gradesIconsEn = listOf(
        R.drawable.acad21, R.drawable.acad22, R.drawable.acad23
        , R.drawable.acad24
    )
    private val gradesUrl = listOf(
        "https://foundation.grades.example", "https://primary.grades.example",
        "https://middle.grades.example", "https://secondary.grades.example"
    )
    /**
     * Codes follow row order, not numeric order: tapping row 0 saves grade "4" together with the
     * first URL, and row 1 saves "1" with the second.
     */
    private val grades = listOf("4", "1", "2", "3")

    override fun getItemCount(): Int {
        // The row count comes from the English icon list, which has 4 entries; every other list is
        // read with the same position, so each needs at least 4 items.
        return gradesIconsEn.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.school_grade_list_item, parent, false)
        return CustomHolder(v)
    }

    override fun onBindViewHolder(holder: CustomHolder, position: Int) {

        with(holder.itemView) {
            // The logo is loaded only when it is non-null and non-empty; otherwise the img view is
            // left as it is.
            if(school.logo != null && school.logo.isNotEmpty())
                loadImageWithGlide(this@ChooseGradeAdapter.context, findViewById<ImageView>(R.id.img), school.logo)

            Log.e("All Locale: ", SharedPreferenceHelper.getSavedValue(this@ChooseGradeAdapter.context, "APP_LANG"))
            // Only a locale equal to "en", in any case, picks the English icons; every other value
            // falls back to gradesIconsAr.
            if (Util.getLocale(this@ChooseGradeAdapter.context).equals("en", ignoreCase = true)){
                findViewById<ImageView>(R.id.gradeImg)?.setBackgroundResource(gradesIconsEn[position])
            }else{
                findViewById<ImageView>(R.id.gradeImg)?.setBackgroundResource(gradesIconsAr[position])
            }
            findViewById<TextView>(R.id.schoolNameTV)?.text = school.name


            // The listener captures this bind's position, which selects the URL and grade code
            // saved on tap.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SharedPreferenceHelper.saveSelectedSchool(this@ChooseGradeAdapter.context, school)
                    Log.e("SELECTED_SCHOOL", school.id.toString() )
                    SharedPreferenceHelper.saveValue(
                        this@ChooseGradeAdapter.context, "SELECTED_GRADE_URL",
                        gradesUrl[position]
                    )
                    SharedPreferenceHelper.saveValue(
                        this@ChooseGradeAdapter.context, "SELECTED_GRADE",
                        grades[position]
                    )
                    val intent = Intent(this@ChooseGradeAdapter.context, HomeActivity::class.java)
                    // finishAffinity closes this activity and the ones below it in the task before
                    // HomeActivity starts, so Back does not return to the school or grade pickers.
                    this@ChooseGradeAdapter.context.finishAffinity()
                    this@ChooseGradeAdapter.context.startActivity(intent)
                }
            })
        }
    }

    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
