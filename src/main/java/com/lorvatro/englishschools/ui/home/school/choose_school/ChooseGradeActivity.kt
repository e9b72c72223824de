/*
 * Shows the grade choices for one school handed over by the screen that opened it. The school
 * arrives as a SchoolsResponse.Data under the "SELECTED_SCHOOL" extra and is passed whole to
 * ChooseGradeAdapter, which fills a single-column list. The activity then sets the toolbar title
 * and wires the back button to close the screen. Storing the choice and moving on is handled by
 * the adapter's row click, not here.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util

class ChooseGradeActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Util.setLocale wraps the base context before the activity uses it, so resource lookups
        // such as the title string go through the context it returns.
        super.attachBaseContext(Util.setLocale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_header_list_toolbar)

        // The caller must put a SchoolsResponse.Data under this key; if the extra is missing,
        // casting null to this non-null type throws as the screen opens.
        val schoolsResponse: SchoolsResponse.Data = intent?.extras?.getSerializable("SELECTED_SCHOOL") as SchoolsResponse.Data

        // A span count of 1 makes the grid behave as a plain vertical list.
        val gridlayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridlayoutManager
        val gridAdapter = ChooseGradeAdapter(this, schoolsResponse)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = gridAdapter
        // Adds 20 units of vertical spacing between the grade rows.
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(20, RecyclerViewItemDecoration.VERTICAL))

        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.choose_grade)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

}
