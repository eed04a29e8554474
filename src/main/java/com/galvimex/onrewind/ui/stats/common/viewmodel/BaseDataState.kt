/*
 * Holds one screen's data and which of three scenes to show, as LiveData that views can observe.
 * The scene starts as CONTENT, and each show method switches it.
 */
package com.galvimex.onrewind.ui.stats.common.viewmodel

import androidx.lifecycle.MutableLiveData

open class BaseDataState<DATA> {
    enum class Scene {
        LOADING,
        CONTENT,
        ERROR,
    }

    val contentData = MutableLiveData<DATA>()
    val scene = MutableLiveData<Scene>().apply { value = Scene.CONTENT}
    val selectedScene: Scene?
        get() = scene.value

    /**
     * The data is set before the scene, so an observer reacting to CONTENT already reads the new
     * value.
     */
    fun showContentScene(data: DATA) {
        contentData.value = data
        scene.value = Scene.CONTENT
    }

    fun showErrorScene() {
        scene.value = Scene.ERROR
    }

    fun showLoadingScene() {
        scene.value = Scene.LOADING
    }

    /**
     * There is no separate empty scene, so a no-data result shows the error scene.
     */
    fun showNoDataScene() {
        showErrorScene()
    }
}
