package com.lorvatro.englishschools.injection.module

import dagger.Module

/**
 * Module handed to the component builder next to MainNetworkModule; it provides nothing, the
 * view and its context reach the presenters through BaseView.
 */
@Module
object ContextModule
