/*
 * A screen whose title comes from the SCREEN_TYPE intent extra and whose single-column list is
 * filled by ListTextAdapter, which receives the same type string. It inherits its frame from
 * NavigationDrawerActivity and places activity_header_list inside that frame's bodyLayout. The
 * title and list views therefore exist only after that inflate. For the ACADEMIC_LIFE and
 * ADMISSION types, the title also depends on the school stored in SharedPreferenceHelper.
 */
package com.lorvatro.englishschools.ui.home.school.details

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.NavigationDrawerActivity
import com.lorvatro.englishschools.ui.common.adapters.ListTextAdapter
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SchoolConstant
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ListTextActivity : NavigationDrawerActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity, including the title strings below, goes through
        // the context returned by Util.setLocale.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after super.onCreate. Passing a root makes inflate attach the header layout to
        // bodyLayout, so the lookups below can find titleTV and recyclerView. Both lookups are
        // nullable, and every later use of them is null-safe.
        layoutInflater.inflate(R.layout.activity_header_list, findViewById<ConstraintLayout>(R.id.bodyLayout))
        val titleTV: TextView? = findViewById(R.id.titleTV)
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        // A missing extra gives null, which matches no branch. In that case the title keeps its
        // layout text and ListTextAdapter still receives null.
        val type: String? = intent?.extras?.getString("SCREEN_TYPE")
       when(type){
            "STUDENTS_PARENTS"->{
                titleTV?.text = getString(R.string.students_parents)
            }
            "ACADEMIC_LIFE"->{
                titleTV?.text = getString(R.string.academic_life)
                // For the IAK school, the academic-life title set just above is immediately
                // replaced.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.IAK){
                    titleTV?.text = getString(R.string.learning_teaching)
                }
            }
            "TEACHING_STAFF"->{
                titleTV?.text = getString(R.string.teaching_staff)
            }
            "ADMISSION"->{
                // The ACADEMY and ALGAMEEL schools get the registration title instead of the
                // admission one. getSelectedSchool may be read twice in this check.
                if (SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ACADEMY || SharedPreferenceHelper.getSelectedSchool(this)?.id == SchoolConstant.ALGAMEEL){
                    titleTV?.text = getString(R.string.registration_acceptance)
                }else{
                    titleTV?.text = getString(R.string.admission)
                }
            }
           "SETTINGS"->{
               titleTV?.text = getString(R.string.settings)
           }
        }

        // These padding values are raw pixels, not dp.
        recyclerView?.setPadding(5,10,5,10)
        // A span count of 1 makes the grid lay out as a plain vertical list.
        val layoutManager = GridLayoutManager(this, 1)
        recyclerView?.layoutManager = layoutManager

        val adapter = ListTextAdapter(this, type)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(RecyclerViewItemDecoration(10, RecyclerViewItemDecoration.VERTICAL))
    }
}
