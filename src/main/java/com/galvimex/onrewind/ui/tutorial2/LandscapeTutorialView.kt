/*
 * Keeps the tutorial's page list and current index and steps through them from the Next button,
 * reporting Skip, Close and each shown page through Callbacks. The highlighted controls are not
 * child views: onDraw asks the ViewRenderer to find them by container and id and paints them onto
 * this view's canvas with each highlight's scale. Until the renderer and callbacks are set,
 * highlights are not drawn and reports are dropped.
 */
package com.galvimex.onrewind.ui.tutorial2

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.ui.util.viewrenderer.ViewRenderer

/**
 * The tutorial over the player: one page at a time, its title over a dimmed screen with the
 * page's controls drawn on top. Next goes to the following page and closes after the last one;
 * Skip skips them all.
 */
class LandscapeTutorialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var viewRenderer: ViewRenderer? = null
    private var callbacks: Callbacks? = null
    private var pages: List<TutorialPageInfo> = emptyList()
    /**
     * Position in pages of the page on screen; setPages resets it to 0 only when the new list is
     * non-empty.
     */
    private var pageIndex = 0

    private val title: TextView
    private val next: TextView

    init {
        View.inflate(context, R.layout.onrewind_view_tutorial, this)
        // A FrameLayout otherwise skips onDraw, and the highlighted controls would never be
        // painted.
        setWillNotDraw(false)
        // The tutorial takes every touch that its buttons don't.
        isClickable = true
        title = findViewById(R.id.tutorialTitle)
        next = findViewById(R.id.tutorialNext)
        next.setOnClickListener {
            // On the last page, or with no pages at all (lastIndex is -1), Next closes instead of
            // advancing.
            if (pageIndex < pages.lastIndex) showPage(pageIndex + 1) else callbacks?.onClose()
        }
        findViewById<View>(R.id.tutorialSkip).setOnClickListener { callbacks?.onSkip() }
    }

    fun setViewRenderer(viewRenderer: ViewRenderer) {
        this.viewRenderer = viewRenderer
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    fun setPages(pages: List<TutorialPageInfo>) {
        this.pages = pages
        // An empty list keeps the old title and index; onDraw and setVisibility then find no page
        // through getOrNull and do nothing.
        if (pages.isNotEmpty()) showPage(0)
    }

    override fun setVisibility(visibility: Int) {
        // This is computed before super changes the field, so only a real change to VISIBLE
        // reports; calling it again with VISIBLE does not report the page twice.
        val becomesVisible = this.visibility != visibility && visibility == View.VISIBLE
        super.setVisibility(visibility)
        // A page counts as shown when the user can see it.
        if (becomesVisible) pages.getOrNull(pageIndex)?.let { callbacks?.onTutorialPageShowed(it.screen) }
    }

    private fun showPage(index: Int) {
        pageIndex = index
        val page = pages[index]
        title.setText(page.title)
        next.setText(if (index < pages.lastIndex) R.string.onrewind_tutorial_next else R.string.onrewind_tutorial_close)
        // Redraws so that onDraw paints the new page's highlights.
        invalidate()
        // While the view is hidden, the report waits until setVisibility makes it visible.
        if (visibility == View.VISIBLE) callbacks?.onTutorialPageShowed(page.screen)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a renderer no highlights are drawn, and any highlight whose view cannot be found
        // is skipped.
        val renderer = viewRenderer ?: return
        pages.getOrNull(pageIndex)?.highlights?.forEach { highlight ->
            renderer.findView(highlight.containerId, highlight.viewId)?.let { view ->
                renderer.drawView(canvas, this, view, highlight.scaleX, highlight.scaleY, highlight.pivotX)
            }
        }
    }

    interface Callbacks {
        fun onSkip()
        fun onClose()
        fun onTutorialPageShowed(tutorialScreen: TutorialScreen)
    }
}
