/*
 * Base fragment for presenter-backed screens. onCreate asks the subclass for its presenter and
 * stores it. The view context comes from requireContext(), so reading it while the fragment is
 * detached throws IllegalStateException.
 */
package com.lorvatro.englishschools.base

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

abstract class BaseFragment<P : BasePresenter<*>> : Fragment(), BaseView {

    protected lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = instantiatePresenter()
    }

    /**
     * The attached, non-null context; its getter keeps BaseView's JVM name, apart from
     * Fragment.getContext().
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getViewContext")
    override val context: Context
        get() = requireContext()

    protected abstract fun instantiatePresenter(): P
}
