/*
 * A horizontal tab strip kept in sync with a ViewPager, scrolled so the selected tab sits at the
 * strip's horizontal center. initTabStrip must be called first: it registers the strip as a
 * page-change listener and later builds one view per pager page through the Adapter. The tabs are
 * wrapped in a FrameLayout whose side margins are half the strip width, so the first and last tabs
 * can still reach the center. Page changes restyle the old and new tabs through the Adapter and
 * smooth-scroll, while each layout pass snaps to selectedTab without animation.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import java.util.ArrayList

class CenteredTabStrip : HorizontalScrollView, ViewPager.OnPageChangeListener {

    private lateinit var tabsLayout: LinearLayout
    private var tabViews: MutableList<View> = ArrayList<View>()
    private lateinit var paddingLayout: FrameLayout
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: CenteredTabStrip.Adapter
    /**
     * Index of the highlighted tab; a new position equal to it is ignored.
     */
    private var selectedTab: Int = 0

    /**
     * getView builds the tab for one pager position; setViewSelected restyles a tab when it gains
     * or loses the selection.
     */
    interface Adapter {
        fun getView(position: Int, parent: ViewGroup) : View
        fun setViewSelected(view: View, selected : Boolean)
    }

    constructor(context: Context) : super(context) {
        this.isHorizontalScrollBarEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.isHorizontalScrollBarEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context,attrs,defStyle) {
        this.isHorizontalScrollBarEnabled = false
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.isHorizontalScrollBarEnabled = false
    }

    fun initTabStrip(viewPager : ViewPager, adapter : CenteredTabStrip.Adapter) {

        this.viewPager = viewPager
        this.adapter = adapter

        viewPager.addOnPageChangeListener(this)

        // Deferred with post so the tabs are built on a later main-thread pass; updateLayoutMargin
        // then reads the strip's width.
        post {
            populateTabs()
        }
    }

    private fun populateTabs() {

        val pagerAdapter = viewPager.adapter

        // A HorizontalScrollView accepts one direct child, so the old tab container is removed
        // before a new one is added.
        removeAllViews()

        this.tabsLayout =  LinearLayout(context)
        this.tabsLayout.orientation = LinearLayout.HORIZONTAL
        this.tabViews.clear()

        selectedTab = viewPager.currentItem

        // The ViewPager must already have its adapter, because its count decides how many tabs are
        // created.
        if(pagerAdapter == null) throw NullPointerException()

        val count = pagerAdapter.count

        for(i : Int in 0 until count) {

            val tabLabel : View = adapter.getView(i,tabsLayout)
            tabsLayout.addView(tabLabel)
            tabViews.add(tabLabel)

            adapter.setViewSelected(tabLabel,i == selectedTab)

            tabLabel.setOnClickListener {

                viewPager.setCurrentItem(i,true)
            }
        }

        paddingLayout = FrameLayout(context);
        paddingLayout.addView(tabsLayout)

        addView(paddingLayout)

        // With a strip width of 1080, each side margin is 540.
        updateLayoutMargin(width);
    }

    private fun updateLayoutMargin(width: Int) {
        val layoutParams = this.tabsLayout.layoutParams as FrameLayout.LayoutParams
        val halfWidth = width / 2
        layoutParams.setMargins(halfWidth, 0, halfWidth, 0)
    }


    private fun getTabScrollX(tab: Int): Int {

        if (!this::tabsLayout.isInitialized) {
            return -1
        }

        if (this.tabViews.isEmpty()) {
            return -1
        }

        if (this.tabViews.size == 0) {
            return -1
        }

        val params = this.tabsLayout.layoutParams as FrameLayout.LayoutParams

        try {
            val tabView = this.tabViews[tab]
            // Centers the tab: with left 200, width 100, margin 540 and strip width 1080, the
            // result is 200 + 540 + 50 - 540 = 250.
            return tabView.left + params.leftMargin + tabView.width / 2 - width / 2
        } catch (e: IndexOutOfBoundsException) {
            // No tab at this position: nothing to scroll to
            return -1
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (this::tabsLayout.isInitialized) {

            updateLayoutMargin(w)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Re-applies the selected tab's position after every layout, so it stays centered when the
        // size or margins change.
        scrollToTab(selectedTab,false)
    }

    private fun scrollToTab(tab: Int, smooth: Boolean) {
        val tabScrollX =  getTabScrollX(tab)
        // A negative value means there are no tabs yet or the index is out of range, so no scroll
        // happens.
        if(tabScrollX < 0) {
            return
        }

        if(smooth) {
            smoothScrollTo(tabScrollX,0)
        }else {
            scrollTo(tabScrollX,0)
        }
    }

    override fun onPageSelected(position: Int) {

        if(position == selectedTab) {
            return
        }

        // Expects populateTabs to have run and the index to lie within tabViews.
        adapter.setViewSelected(this.tabViews.get(selectedTab),false)

        scrollToTab(position, true)
        selectedTab = position

        adapter.setViewSelected(this.tabViews.get(selectedTab),true)
    }


    /**
     * Same update as onPageSelected, for callers outside the pager; the ViewPager's current page
     * is left unchanged.
     */
    fun setPageSelected(position: Int) {

        if(position == selectedTab) {
            return
        }

        adapter.setViewSelected(this.tabViews.get(selectedTab),false)

        scrollToTab(position, true)
        selectedTab = position

        adapter.setViewSelected(this.tabViews.get(selectedTab),true)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled( position: Int,  positionOffset: Float,  positionOffsetPixels: Int ) {
    }

    /**
     * Returning false means the strip does not handle touch scrolling itself.
     */
    override fun onTouchEvent(ev: MotionEvent) :Boolean {
        return false;
    }
}
