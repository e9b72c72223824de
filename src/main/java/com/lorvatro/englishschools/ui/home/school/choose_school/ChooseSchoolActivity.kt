/*
 * Loads the list of schools through ChooseSchoolPresenter and shows it in the shared header-list
 * layout, or instead shows a progress, no-result, error or no-internet state. instantiatePresenter
 * saves the API base URL before building the presenter. onCreate then asks the presenter for
 * schools, and the presenter answers through the ChooseSchoolView callbacks below. Each callback
 * hides the other state views and shows its own, so one state is on screen at a time. Both retry
 * buttons restart the activity with its own intent.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvatro.englishschools.R
import com.lorvatro.englishschools.base.BaseActivity
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class ChooseSchoolActivity: BaseActivity<ChooseSchoolPresenter>(), ChooseSchoolView {

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter once the activity is torn down; the safe call skips this when no
        // presenter exists.
        presenter?.onViewDestroyed()

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun instantiatePresenter(): ChooseSchoolPresenter {
        // The URL is written before the presenter is constructed, so it is already saved by the
        // time the presenter is built and later asks for schools.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", "https://api.example/api/v1/")
        return ChooseSchoolPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_header_list_toolbar)
        // When nothing is saved under "SELECTED_SCHOOL", the back button is hidden, since there is
        // no earlier choice to return to.
        if(SharedPreferenceHelper.getSavedValue(this, "SELECTED_SCHOOL").isEmpty())
            findViewById<ImageButton>(R.id.backBtn)?.visibility = View.GONE

        // Called after setContentView so the callbacks' findViewById lookups find the state views.
        presenter?.getSchools()

        findViewById<Button>(R.id.errorBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishing and then starting the same intent relaunches this screen, which runs
                // onCreate and the school request again.
                finish()
                startActivity(intent)
            }
        })

        findViewById<Button>(R.id.noInternetBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
                startActivity(intent)
            }
        })


        findViewById<TextView>(R.id.titleTV)?.text = resources.getString(R.string.choose_school)

        findViewById<ImageButton>(R.id.backBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }


    override fun showProgressbar() {
        // The RecyclerView is left as it is here; only the three message views are hidden while
        // loading.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView))
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        // The list and the progress bar are hidden too, so only the no-internet view remains.
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.noInternetView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noInternetView), findViewById<View>(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<View>(R.id.noResultView))
    }

    override fun showResult(response: List<SchoolsResponse.Data>) {
        Util.setViewVisibility(View.GONE, findViewById<View>(R.id.noResultView), findViewById<View>(R.id.errorView), findViewById<View>(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))
        val DATA = response
        // An empty list leaves the visible RecyclerView without an adapter; this method does not
        // switch to the no-result view itself.
        if (!DATA.isEmpty()) {
            val gridlayoutManager = GridLayoutManager(this, 1)
            findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = gridlayoutManager
            // The adapter gets this activity as its context for inflating rows and starting the
            // next screen.
            val gridAdapter = ChooseSchoolAdapter(this, DATA)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = gridAdapter
            // Zero spacing puts the school rows directly against each other.
            findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewItemDecoration(0, RecyclerViewItemDecoration.VERTICAL))
        }
    }

}
