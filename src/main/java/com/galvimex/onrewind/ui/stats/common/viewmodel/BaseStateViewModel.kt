/*
 * Base ViewModel that keeps at most one running subscription. Each load disposes the previous one
 * before asking the subclass's subscribeData for a new one, and clearing the ViewModel disposes
 * the current one.
 */
package com.galvimex.onrewind.ui.stats.common.viewmodel

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable

abstract class BaseStateViewModel<DATA> : ViewModel() {
    protected var disposable: Disposable? = null
    open val baseDataState: BaseDataState<DATA> = BaseDataState()

    override fun onCleared() {
        stopLoading()
    }

    protected fun firstLoad() {
        loadData(true)
    }

    protected open fun loadData(force: Boolean) {
        disposable?.dispose()
        disposable = subscribeData(force)
    }

    private fun isNoData(): Boolean = !baseDataState.hasData()

    /**
     * By default a load is forced only when no non-empty data is shown yet, such as after an
     * error. With data on screen, the reload runs without force.
     */
    open fun reloadData(force: Boolean = isNoData()) {
        loadData(force)
    }

    open fun stopLoading() {
        disposable?.dispose()
    }

    protected abstract fun subscribeData(force: Boolean): Disposable?
}
