/*
 * Base for drawer screens that have a presenter. onCreate runs the drawer activity's setup first
 * and then stores the subclass's presenter. The activity itself serves as the view context.
 */
package com.lorvatro.englishschools.base

import android.content.Context
import android.os.Bundle

/**
 * NavigationDrawerActivity with a presenter: subclasses inflate their body into the drawer
 * layout's body view.
 */
abstract class BaseNavigationDrawerActivity<P : BasePresenter<*>> : NavigationDrawerActivity(), BaseView {

    /**
     * The getter is renamed so it does not clash on the JVM with getPresenter().
     */
    @get:JvmName("presenterInstance")
    protected lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = instantiatePresenter()!!
    }

    protected fun getPresenter(): P = presenter

    @Suppress("INAPPLICABLE_JVM_NAME")

    @get:JvmName("getViewContext")

    override val context: Context
        get() = this

    protected abstract fun instantiatePresenter(): P?
}
