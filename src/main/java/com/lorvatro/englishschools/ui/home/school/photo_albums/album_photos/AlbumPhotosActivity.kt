/*
 * Shows the photos of one album in a three-column grid. The album id and title come from the
 * launching intent, and onCreate passes the id to the presenter. The presenter answers through the
 * BaseView state methods and then either showResult or showNoResult. The progress, no-result,
 * error, no-internet and grid views act as separate states: each callback hides the others and
 * shows its own. Both retry buttons relaunch the activity with the same intent, so the load starts
 * again from scratch.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos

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
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsResponse
import com.lorvatro.englishschools.utils.RecyclerViewItemDecoration
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util

class AlbumPhotosActivity : BaseActivity<AlbumPhotosPresenter>(), AlbumPhotosView {
    var id: Long? = null
    var gallery: List<String> = ArrayList()

    //region Common BaseActivity overrides
    override fun instantiatePresenter(): AlbumPhotosPresenter {
        // Writes the WordPress URL under CURRENT_BASE_URL before the presenter is built, so any
        // code that reads this key afterwards finds that value.
        SharedPreferenceHelper.saveValue(
            this,
            "CURRENT_BASE_URL",
            SharedPreferenceHelper.getWordPressURl(this),
        )
        return AlbumPhotosPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending request so its callbacks no longer reach the views of a destroyed
        // activity.
        presenter.onViewDestroyed()
    }


    override fun attachBaseContext(newBase: Context) {
        // The base context is replaced by the one Util.setLocale returns before any resource is
        // resolved, so this activity's layouts and strings come from that context.
        super.attachBaseContext(Util.setLocale(newBase))
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_photos)

        // If the extras are missing, id is null; if only the key is missing, getLong gives 0. In
        // both cases album 0 is requested below.
        id = intent.extras?.getLong("id")
        findViewById<TextView?>(R.id.titleTV)?.text = intent.extras?.getString("title")

        presenter.getAlbumPhotos(id ?: 0)

        findViewById<ImageButton?>(R.id.backBtn)?.setOnClickListener { finish() }
        findViewById<Button?>(R.id.errorBtn)?.setOnClickListener {
            // Finishing and then starting the same intent reloads the screen with the same id and
            // title extras.
            finish()
            startActivity(intent)
        }
        findViewById<Button?>(R.id.noInternetBtn)?.setOnClickListener {
            finish()
            startActivity(intent)
        }
    }

    //region common BaseView Overrides:
    override fun showProgressbar() {
        // The grid is left as it is while loading, and only the three message views are hidden.
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView)
        )
        findViewById<ProgressBar?>(R.id.progressBar)?.visibility = (View.VISIBLE)
    }


    override fun hideProgressbar() {
        findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showNetworkFailure() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noInternetView))
    }

    override fun showError() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.errorView))
    }

    override fun showNoResult() {
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noInternetView),
            findViewById(R.id.errorView),
            findViewById(R.id.recyclerView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.noResultView))
    }
    //endregion

    override fun showResult(response: PhotoAlbumsResponse) {
        // Hides every other state view, including the progress bar that the presenter also hides,
        // and then shows the grid.
        Util.setViewVisibility(
            View.GONE,
            findViewById(R.id.noResultView),
            findViewById(R.id.errorView),
            findViewById(R.id.noInternetView),
            findViewById(R.id.progressBar)
        )
        Util.setViewVisibility(View.VISIBLE, findViewById(R.id.recyclerView))
        // For a gallery of 12 URLs this reads "12 " followed by the image string.
        findViewById<TextView?>(R.id.photosCountTV)?.text =
            "${response.gallery.size} ${getString(R.string.image)}"

        findViewById<RecyclerView?>(R.id.recyclerView)?.setPadding(5, 5, 5, 5)
        // Three columns, so 7 photos fill rows of 3, 3 and 1.
        val mLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager = mLayoutManager
        // The adapter receives the gallery list, and each photo click opens a slider over that
        // same list.
        val adapter = AlbumPhotosAdapter(this, response.gallery)
        findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = adapter
        findViewById<RecyclerView?>(R.id.recyclerView)?.addItemDecoration(
            RecyclerViewItemDecoration(1, RecyclerViewItemDecoration.GRID)
        )
    }

}
