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

    override val context: Context
        get() = requireContext()

    protected abstract fun instantiatePresenter(): P
}
