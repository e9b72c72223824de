package com.lorvatro.englishschools.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity(), BaseView {

    /**
     * Lateinit presenter reference; callers read it as presenter or getPresenter()
     */
    @get:JvmName("presenterInstance")
    protected lateinit var presenter: P

    /**
     * onCreate Android lifecycle
     * @param savedInstanceState: Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = instantiatePresenter()!!
    }

    protected fun getPresenter(): P = presenter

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
    protected abstract fun instantiatePresenter(): P?
}
