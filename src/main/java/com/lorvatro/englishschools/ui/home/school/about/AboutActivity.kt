/*
 * Shows the school's about screen inside the shared navigation-drawer shell: the about layout is
 * inflated into the parent's body container, a grid list is wired to an adapter with item spacing,
 * and the title is set.
 */
package com.lorvatro.englishschools.ui.home.school.about

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.NavigationDrawerActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.Util

class AboutActivity : NavigationDrawerActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // Util.setLocale wraps the incoming context before it becomes the base, so later resource
        // lookups go through the context it returns.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing bodyLayout as root attaches the inflated about layout as its child, so it
        // appears inside the drawer shell.
        layoutInflater.inflate(R.layout.activity_school_about, findViewById<ConstraintLayout>(R.id.bodyLayout))
        val mLayoutManager = GridLayoutManager(
            this,
            if (Util.isTablet(this)) {
                3
            } else {
                2
            }
        )
        // Each safe call silently skips its step if the layout has no recyclerView.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = mLayoutManager
        val mAdapter = AboutAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(
                20,
                RecyclerViewItemDecoration.GRID
            )
        )
        findViewById<TextView>(R.id.titleTV)?.text = getString(R.string.about_school)
    }
}
