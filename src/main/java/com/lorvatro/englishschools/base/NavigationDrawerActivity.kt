/*
 * Base activity that inflates a shared drawer layout, makes its toolbar menu icon open the
 * navigation list, and calls hideKeyboard when the activity pauses or the user touches outside a
 * focused text field. The drawer toggle created in onCreate is kept in step by onPostCreate and
 * onConfigurationChanged. Back presses close an open drawer before any other handling runs.
 */
package com.lorvatro.englishschools.base

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.ui.home.NavigationDrawerAdapter
import com.lorvatro.englishschools.utils.Util
import com.lorvatro.englishschools.utils.extensions.hideKeyboard

abstract class NavigationDrawerActivity : AppCompatActivity() {
    private lateinit var adapter: NavigationDrawerAdapter
    private var mDrawerToggle: ActionBarDrawerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupNavigationDrawer, because that method looks up views in this
        // layout and non-null asserts the drawer, which would throw otherwise.
        setContentView(R.layout.drawer_layout)
        setupNavigationDrawer()

    }


    override fun onPause() {
        super.onPause()
        hideKeyboard()

    }


    /*
    *To hide keyboard when touch outside of view
    * */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
            val v = currentFocus
            if (v is EditText) {
                if (v.javaClass.name.startsWith("android.webkit.")) {
                    //do nothing
                } else {
                    var loc = IntArray(2)
                    v.getLocationOnScreen(loc)
                    // The view's left and top are relative to its parent, while loc is on screen,
                    // so this maps the raw screen point into parent coordinates. For example, with
                    // left 20, screen x 120 and rawX 300, x is 300 + 20 - 120 = 200, which is
                    // inside if right is 220.
                    val x = ev.rawX + v.left - loc[0]
                    val y = ev.rawY + v.top - loc[1]
                    if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                        hideKeyboard()
                        v.clearFocus()
                    }
                }
            }
        }
        // Always passes the event on, so the touch still reaches its target after focus has been
        // cleared.
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Sets up the navigation drawer, opened from the toolbar navigation icon
     */
    private fun setupNavigationDrawer() {
        this.mDrawerToggle = ActionBarDrawerToggle(
            this, findViewById(R.id.drawerLayout), findViewById(R.id.toolbar), R.string.app_name, R.string.app_name)
        // With the built-in indicator turned off, the menu icon set next is shown instead, and the
        // click listener below opens the drawer.
        this.mDrawerToggle!!.setDrawerIndicatorEnabled(false)
        if (Util.isTablet(this)) {
            this.mDrawerToggle!!.setHomeAsUpIndicator(R.drawable.ic_menu_50)
        } else {
            this.mDrawerToggle!!.setHomeAsUpIndicator(R.drawable.ic_menu)
        }
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<DrawerLayout>(R.id.drawerLayout)?.openDrawer(Gravity.START)
            }
        })
        adapter = NavigationDrawerAdapter(this, findViewById<DrawerLayout>(R.id.drawerLayout)!!)
        findViewById<ListView>(R.id.navList)?.adapter = adapter
    }

    /**
     * onPostCreate Android lifecycle
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        this.mDrawerToggle?.syncState()
    }

    /**
     * onConfigurationChanged Android lifecycle
     * @param newConfig: Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.mDrawerToggle?.onConfigurationChanged(newConfig)

    }

    override fun onBackPressed() {
        Log.e("onBackPressed", "onBackPressed")
        // An open drawer consumes the press and closes. Only when the drawer is closed or absent
        // does the default back handling run.
        if (findViewById<DrawerLayout>(R.id.drawerLayout) != null && findViewById<DrawerLayout>(R.id.drawerLayout)!!.isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(Gravity.START)
            Log.e("onBackPressed", "onBackPressed2")

        } else {
            super.onBackPressed()
        }

    }
}
