/*
 * Hosts a four-slide onboarding pager with a page indicator, over a wide background image in a
 * horizontal scroll view that pans in step with paging. Each onCreate also writes a default on or
 * off value for every push category, both to local preferences and as a Batch user attribute.
 * Slides drive the flow through SlideCallback: nextSlide animates a fake drag to the next page,
 * and finishForResult closes the activity with result code 808.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.R
import com.batch.android.Batch
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class OnboardingActivity : AppCompatActivity(), SlideCallback {
    internal lateinit var viewPager: ViewPager

    override fun nextSlide() {
        // With a null adapter the count is 0, so 0 < 0 fails and no animation starts.
        if (viewPager.currentItem < (viewPager.adapter?.count ?: 0)) {
            animatePagerTransition()
        }
    }

    override fun finishForResult() {
        // The caller receives 808 as the result code once finish() runs.
        setResult(808)
        finishActivity(808)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        val scrollView = findViewById<HorizontalScrollView>(R.id.scrollView)
        val backgroundImage = findViewById<ImageView>(R.id.background)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        val pageIndicator = findViewById<ScrollingPagerIndicator>(R.id.pageIndicator)
        val pushWrapper = PushSettingPrefHelper(this)

        // This runs on every onCreate, so the values are written again each time the activity is
        // created.
        initializePushCategorySettings(pushWrapper.getGamedayCardsSettings(), true)
        initializePushCategorySettings(pushWrapper.getGamedayGoalsSettings(), true)
        initializePushCategorySettings(pushWrapper.getGamedayLineupSettings(), true)
        initializePushCategorySettings(pushWrapper.getGamedayKickOffSettings(), true)
        initializePushCategorySettings(pushWrapper.getStadiumSettings(), true)
        initializePushCategorySettings(pushWrapper.getNewsSettings(), true)
        // Recommendations is the only category that starts off.
        initializePushCategorySettings(pushWrapper.getRecommendationsSettings(), false)
        initializePushCategorySettings(pushWrapper.getHintsSettings(), true)
        initializePushCategorySettings(pushWrapper.getStreamMatchesSettings(), true)
        initializePushCategorySettings(pushWrapper.getStreamPressSettings(), true)
        initializePushCategorySettings(pushWrapper.getStreamEventsSettings(), true)

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val factor = computeFactor()
                // The page position in pixels is scaled down to the background's spare width; e.g.
                // pager 1000 px, background 2500 px, 4 pages gives factor 1500/3000 = 0.5, so page
                // 1 half swiped (500 px) scrolls to (1000+500)*0.5 = 750, and page 3 reaches 1500,
                // the image's right edge.
                val scrollX = ((position * viewPager.width + positionOffsetPixels) * factor).toInt()

                scrollView.scrollTo(scrollX, 0)
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            private fun computeFactor() : Float {
                // The !! relies on the adapter, which is set after this listener is added, being
                // in place before any scroll event; a count of 1 would divide by zero.
                return (backgroundImage.width - viewPager.width) / (viewPager.width * (viewPager.adapter!!.count - 1)).toFloat()
            }
        })

        viewPager.adapter = OnboardingAdapter(supportFragmentManager)
        pageIndicator.attachToPager(viewPager)
    }

    /**
     * Only the visible slide is resumed, and slides that leave the window are destroyed with their
     * state saved.
     */
    inner class OnboardingAdapter(val fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): BaseOnboardingSlide {
            return when (position) {
                0 -> Slide1Fragment()
                1 -> Slide2Fragment()
                2 -> Slide3Fragment()
                3 -> Slide4Fragment()
                else -> Slide1Fragment()
            }
        }

        /**
         * Must match the branches in getItem, or positions past 3 would repeat Slide1Fragment.
         */
        override fun getCount(): Int {
            return 4
        }
    }

    private fun initializePushCategorySettings(category: PushSettingPrefHelper.PushCategoryHelper, value: Boolean) {
        category.set(value)
        // save() commits this attribute change to Batch; the local preference is written first by
        // set.
        Batch.User.editor().setAttribute(category.batchKey, value).save()
    }

    private fun animatePagerTransition() {
        // Animates across one page width, less the left padding, in pixels.
        val swipeAnimator = ValueAnimator.ofInt(0, viewPager.width - viewPager.paddingLeft)
        swipeAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Ending the fake drag on finish or cancel lets the pager settle on the nearest page
            // and leave drag mode.
            override fun onAnimationEnd(animation: Animator) {
                viewPager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {
                viewPager.endFakeDrag()
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        swipeAnimator.interpolator = AccelerateInterpolator()
        swipeAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
            // Each call to animatePagerTransition makes a new listener, so this starts at 0 to
            // match the animator's first value.
            private var oldDragPosition: Int = 0

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val dragPosition = animation.animatedValue as Int
                // fakeDragBy takes an increment, so absolute values become per-frame deltas,
                // negated to drag left toward the next page; values 0, 120, 300 give
                // fakeDragBy(-120) then fakeDragBy(-180).
                val dragOffset = dragPosition - oldDragPosition
                oldDragPosition = dragPosition
                if (this@OnboardingActivity::viewPager.isInitialized) {
                    viewPager.fakeDragBy(dragOffset * -1f)
                }
            }
        })

        swipeAnimator.duration = 400
        // Skips the animation while a fake drag is running, such as on a second quick press, or
        // when beginFakeDrag refuses because the user is already dragging.
        if (!viewPager.isFakeDragging && viewPager.beginFakeDrag()) {
            swipeAnimator.start()
        }
    }
}
