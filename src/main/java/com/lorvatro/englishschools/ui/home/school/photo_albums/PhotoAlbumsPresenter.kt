/*
 * Fetches one page of photo albums for the view and sends the outcome to its result, error or
 * network-failure screens. getAlbums shows the progress bar, runs the request on the io scheduler
 * and delivers the result on the main thread. It keeps the disposable so onViewDestroyed can
 * cancel the request. A response with a body goes to showResult; a missing body or a non-network
 * throwable goes to showError.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums

import android.util.Log
import com.google.gson.Gson
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.base.BasePresenter
import com.lorvatro.englishschools.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

class PhotoAlbumsPresenter(view: PhotoAlbumsView) : BasePresenter<PhotoAlbumsView>(view) {

    override fun onViewCreated() {

    }
    @Inject
    lateinit var apiServicesInterface: ApiServicesInterface

    /**
     * Holds only the latest request; each getAlbums call replaces it.
     */
    private var subscription: Disposable? = null


    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun getAlbums(page:Int) {
        view.showProgressbar()
        // Sends the page together with the current locale from Util.getLocale.
        subscription = apiServicesInterface.getPhotoAlbums(page,Util.getLocale(view.context), "application/json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideProgressbar() }
            .subscribe(this::onSuccess, this::onError)
    }

    private fun onSuccess(response: Response<List<PhotoAlbumsResponse>>) {
        view.hideProgressbar()
        Log.e("Response:: ", Gson().toJson(response.body()))
        // A null body shows the generic error view.
        response.body()?.let { view.showResult(it) } ?: view.showError()

    }

    private fun onError(t: Throwable) {
        view.hideProgressbar()
        Log.e("Throwable: ", t.message.toString())
        // Util.isNetworkThrowable decides between the no-internet view and the generic error view.
        if (Util.isNetworkThrowable(t)) {
            view.showNetworkFailure()
            Log.e("Error type:", "network failure")

        } else {
            view.showError()
            Log.e("Error type:", "error failure")
        }
    }

}
