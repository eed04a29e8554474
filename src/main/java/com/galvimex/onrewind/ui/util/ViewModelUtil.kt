/*
 * Creates ViewModelProviders scoped to a fragment or an activity. For a fragment, an optional
 * lambda is wrapped in a factory, so a view model that needs the Application can be built without
 * its own factory class.
 */
package com.galvimex.onrewind.ui.util

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View models scoped to this fragment; with [factory], a missing one is built by it from the
 * application.
 */
fun Fragment.getViewModelProvider(factory: ((Application) -> ViewModel)? = null): ViewModelProvider =
    if (factory == null) {
        ViewModelProvider(this)
    } else {
        ViewModelProvider(this, LambdaFactory(requireActivity().application, factory))
    }

/**
 * View models scoped to this activity, shared by all its fragments.
 */
fun FragmentActivity.getViewModelProvider(): ViewModelProvider = ViewModelProvider(this)

private class LambdaFactory(
    private val application: Application,
    private val factory: (Application) -> ViewModel
) : ViewModelProvider.Factory {
    // The lambda ignores modelClass and its result is cast to it, so requesting a type other than
    // the one the lambda builds throws ClassCastException.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(factory(application))!!
}
