package com.lorvatro.englishschools.base

import android.content.Context
import android.os.Bundle

import com.google.android.youtube.player.YouTubeBaseActivity

abstract class BaseYouTubeActivity<P: BasePresenter<*>> : YouTubeBaseActivity(), BaseView {

    /**
     * Lateinit presenter reference
     */
    protected lateinit var presenter: P

    /**
     * onCreate Android lifecycle
     * @param savedInstanceState: Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate. Reading presenter before this point throws
        // UninitializedPropertyAccessException. Creating it triggers the presenter's injection
        // straight away.
        this.presenter = instantiatePresenter()
    }

    /**
     * The context of this activity
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getViewContext")
    override val context: Context
        get() = this


    /**
     * Creates a new instance of the presenter
     */
    protected abstract fun instantiatePresenter(): P
}
