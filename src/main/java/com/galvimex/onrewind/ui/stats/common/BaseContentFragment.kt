/*
 * Base fragment that switches between a loader, an error view and subclass content, driven by the
 * view model's scene LiveData. The view model is created in onAttach, observed in onViewCreated,
 * reloaded on each resume and stopped on each pause. The content layout is appended to a
 * ViewAnimator from the base layout, so that layout must hold exactly two children before it for
 * index 2 to be the content.
 */
package com.galvimex.onrewind.ui.stats.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseDataState.Scene
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel

abstract class BaseContentFragment<DATA> : Fragment() {

    /**
     * Set in onAttach; reading viewModel before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _viewModel: BaseStateViewModel<DATA>

    private var contentSwitcher: ViewAnimator? = null

    /**
     * Open so subclasses can override it; by default it returns the instance from onAttach.
     */
    protected open val viewModel: BaseStateViewModel<DATA>
        get() = _viewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        _viewModel = createViewModel()
    }

    protected abstract fun createViewModel(): BaseStateViewModel<DATA>

    @LayoutRes
    open fun getBaseContentLayoutResId(): Int {
        return R.layout.onrewind_fragment_base_content
    }

    @LayoutRes
    abstract fun getContentLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clones the inflater onto the container's context so the inflated views use that
        // context's theme.
        val localInflater = inflater.cloneInContext(container?.context)
        val root = localInflater.inflate(getBaseContentLayoutResId(), container, false)

        contentSwitcher = root.findViewById(R.id.statsContentSwitcher)
        // Attaching appends the content as the switcher's last child, which showContent selects by
        // index.
        localInflater.inflate(getContentLayoutResId(), contentSwitcher, true)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Maps each scene to a switcher child: LOADING 0, ERROR 1, CONTENT 2. Binding to
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.baseDataState.scene.observe(viewLifecycleOwner, Observer {scene ->
            when (scene) {
                Scene.LOADING -> showLoader()
                Scene.ERROR -> showNoContent()
                Scene.CONTENT -> showContent()
            }
        })

        viewModel.baseDataState.contentData.observe(viewLifecycleOwner, Observer {
            onDataChanged(it)
        })
    }

    /**
     * Receives each contentData value, which may be null, while the view is alive.
     */
    protected open fun onDataChanged(data: DATA?) {
        // Do nothing for the base class
    }

    override fun onResume() {
        super.onResume()

        // Paired with stopLoading in onPause, so each return to the page fetches fresh data.
        viewModel.reloadData()
    }

    override fun onPause() {
        super.onPause()

        viewModel.stopLoading()
    }

    /**
     * These calls do nothing when the switcher is null, as before onCreateView.
     */
    private fun showLoader() {
        contentSwitcher?.displayedChild = 0
    }

    private fun showNoContent() {
        contentSwitcher?.displayedChild = 1
    }

    private fun showContent() {
        contentSwitcher?.displayedChild = 2
    }
}
