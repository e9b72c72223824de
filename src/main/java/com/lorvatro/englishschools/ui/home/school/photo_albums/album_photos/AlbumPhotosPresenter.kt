/*
 * Loads one album by id and sends the outcome to the view. getAlbumPhotos shows the progress bar,
 * runs the request on the IO scheduler and delivers the result on the main thread. There,
 * onSuccess picks the grid or the empty state, and onError picks the network or the generic error
 * state. The Disposable is kept so onViewDestroyed can cancel an unfinished request.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos

import android.util.Log

import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.ui.home.school.photo_albums.PhotoAlbumsResponse
import com.lorvatro.englishschools.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.Response

class AlbumPhotosPresenter(view: AlbumPhotosView) : BasePresenter<AlbumPhotosView>(view) {
    //region Variables
    private var subscription: Disposable? = null
    //endregion

    //region Injection
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface
    //endregion

    //region Presenter Override Methods:
    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    override fun onViewCreated() {
    }
    //endregion

    //region Methods:
    fun getAlbumPhotos(id: Long) {
        view.showProgressbar()
        // The locale from the view's context is sent with the request. doOnTerminate hides the
        // progress bar whether the stream ends in success or in error.
        subscription = apiServicesInterface.getAlbumPhotos(
            id,
            Util.getLocale(view.context),
            "application/json"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideProgressbar()
            }
            .subscribe(this::onSuccess, this::onError)
    }
    //endregion

    //region Event Handling Methods:
    private fun onSuccess(response: Response<PhotoAlbumsResponse>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))

        // A null body, or a null or empty gallery, all lead to showNoResult, so the !! below runs
        // only when the body is present.
        if (!response.body()?.gallery.isNullOrEmpty()) {
            view.showResult(response.body()!!)
        } else view.showNoResult()
    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())

        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")
        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }
    //endregion

}
