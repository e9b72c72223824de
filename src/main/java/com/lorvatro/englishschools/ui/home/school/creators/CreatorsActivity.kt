/*
 * Shows the list of creators as a two-column grid and switches between a progress, error,
 * no-internet, no-result and list state. onCreate inflates the layout and then asks the presenter
 * to fetch, and the presenter calls back into the state methods below. Each state method hides the
 * other panels and shows one, so only one panel is visible at a time. The retry buttons restart
 * the screen with the same intent, and destroying the screen disposes the pending request.
 */
package com.lorvatro.englishschools.ui.home.school.creators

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

class CreatorsActivity: BaseActivity<CreatorsPresenter>(), CreatorsView {

    override fun instantiatePresenter(): CreatorsPresenter {
        // This runs before the presenter exists, so the saved "CURRENT_BASE_URL" value is in place
        // before getCreators is called from onCreate.
        SharedPreferenceHelper.saveValue(this, "CURRENT_BASE_URL", SharedPreferenceHelper.getWordPressURl(this))
        return CreatorsPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter disposes its subscription here, so a late response does not call view
        // methods on a destroyed screen.
        presenter.onViewDestroyed()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context with Util.setLocale makes resources such as the title string
        // load through the context it returns.
        super.attachBaseContext(Util.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_header_list_toolbar)

        // The fetch starts after setContentView because showProgressbar, called at once by the
        // presenter, looks up views in this layout.
        presenter.getCreators()

        findViewById<TextView>(R.id.titleTV)?.let {
            it.text = getString(R.string.creators)
        }

        findViewById<ImageButton>(R.id.backBtn)?.let {
            it.setOnClickListener {
                finish()
            }
        }

        // Retry finishes this instance and starts a new one with the same intent, so onCreate runs
        // again and issues a fresh request.
        findViewById<Button>(R.id.errorBtn)?.let{
            it.setOnClickListener {
                finish()
                startActivity(intent)
            }
        }

        findViewById<Button>(R.id.noInternetBtn)?.let{
            it.setOnClickListener {
                finish()
                startActivity(intent)
            }
        }
    }

    override fun showProgressbar() {
        // The progress state clears any earlier error, no-internet or no-result panel before the
        // spinner appears.
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.errorView), findViewById(R.id.noInternetView))

        findViewById<ProgressBar>(R.id.progressBar)?.let {
            it.visibility = View.VISIBLE
        }
    }

    override fun hideProgressbar() {
        findViewById<ProgressBar>(R.id.progressBar)?.let {
            it.visibility = View.GONE
        }
    }

    override fun showNetworkFailure() {
        // The list and spinner are hidden too, so only the no-internet panel with its retry button
        // remains.
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.noInternetView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noInternetView), findViewById(R.id.errorView), findViewById<RecyclerView>(R.id.recyclerView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
    }

    override fun showResult(response: List<CreatorsResponse>) {
        Util.setViewVisibility(View.GONE, findViewById(R.id.noResultView), findViewById(R.id.errorView), findViewById(R.id.noInternetView), findViewById<ProgressBar>(R.id.progressBar))
        Util.setViewVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.recyclerView))

        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            // setPadding takes pixels, so these are 16 pixels on each side, not density-scaled
            // units.
            it.setPadding(16,16,16,16)
        }

        // The span count of 2 places items two per row.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = layoutManager
        }

        val adapter = CreatorsAdapter(this, response)
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.adapter = adapter
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            // The decoration is built with an 8 spacing value in its GRID mode to match the
            // two-column layout.
            it.addItemDecoration(RecyclerViewItemDecoration(8, RecyclerViewItemDecoration.GRID))
        }
    }

}
