/*
 * Binds Rx streams to a BaseDataState. On subscribe they show loading, then send each value
 * through handleContent and each error through handleError. Null or empty results show the no-data
 * scene, and a failure shows the error scene only when nothing is already displayed.
 */
package com.galvimex.onrewind.ui.stats.common.viewmodel

import com.galvimex.onrewind.domain.util.ResultData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Errors become a failed ResultData value, so subscribers receive them as a normal item instead of
 * onError.
 */
fun <T> Single<T>.wrapWithResult(): Single<ResultData<T>> {
    return map {
        ResultData.success<T>(it)
    }.onErrorResumeNext { error ->
        Single.just(ResultData.failure(error))
    }
}

fun <T> Single<ResultData<T>>.subscribeResultDataState(baseDataState: BaseDataState<T>): Disposable {
    return doOnSubscribe {
        baseDataState.showLoadingScene()
    }.subscribe({ data ->
        data.getOrNull()?.let {
            baseDataState.handleContent(it)
        } ?: run {
            baseDataState.handleError()
        }
    }) {
        baseDataState.handleError()
    }
}

fun <T> Observable<ResultData<T>>.subscribeResultDataState(baseDataState: BaseDataState<T>, force: Boolean): Disposable {
    return doOnSubscribe {
        // Without force, the current content stays visible while new data loads.
        if (force) {
            baseDataState.showLoadingScene()
        }
    }.subscribe({ data ->
        data.getOrNull()?.let {
            baseDataState.handleContent(it)
        } ?: run {
            baseDataState.handleError()
        }
    }) {
        baseDataState.handleError()
    }
}

fun <T> Single<T>.subscribeState(baseDataState: BaseDataState<T>): Disposable {
    return doOnSubscribe {
        baseDataState.showLoadingScene()
    }.subscribe({
        baseDataState.handleContent(it)
    }) {
        baseDataState.handleError()
    }
}

fun <T> Observable<T>.subscribeState(baseDataState: BaseDataState<T>): Disposable {
    return doOnSubscribe {
        baseDataState.showLoadingScene()
    }.subscribe({
        baseDataState.handleContent(it)
    }) {
        baseDataState.handleError()
    }
}

fun <T> BaseDataState<T>.handleError() {
    // Data already shown is kept, so a reload that fails after showing a list of 3 items leaves
    // the scene at CONTENT.
    if (!hasData()) {
        showErrorScene()
    }
}

fun <T> BaseDataState<T>.handleContent(data: T) {
    // Null and empty collections count as no data, and any other value counts as content.
    if (data.isEmpty()) {
        showNoDataScene()
    } else {
        showContentScene(data)
    }
}

fun <T> BaseDataState<T>.hasData(): Boolean {
    return contentData.value?.isEmpty()?.not() ?: false
}

private fun Any?.isEmpty() = when (this) {
    is Collection<*> -> isEmpty()
    else -> this == null
}
