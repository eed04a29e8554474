/*
 * Builds a home screen by appending tiles to one LinearLayout, in the order the with* methods are
 * called. Each method inflates its layout against ll without attaching it, wires click handlers or
 * a RecyclerView, adds the view to ll and returns the same builder so calls chain. Colors come
 * from the constructor: colRed tints text and icons, and the two pairs give slider dot colors. The
 * slider and standings methods run their observeCallback only after the tile has been added. build
 * hands back the container that was passed in, already filled.
 */
package at.dordanix.android.AppMode.Default.Home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Season.Tabelle.StandingsAdapter
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.ViewHelper.showAsSpannable
import at.dordanix.android.R

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Class for easier inflating different home feeds
 */
class HomeFeedBuilder(
        private val ll: LinearLayout,
        private val inflater: LayoutInflater,
        private val colRed: Int,
        private val colBlue: Int,
        private val dotsWhite: Pair<Int, Int>,
        private val dotsRed: Pair<Int, Int>
) {
    /**
     * Chooses the tinting of single and slider tiles. BLUERED uses a red background with white
     * title, icon and indicator. WHITERED uses a white-filtered background with colRed for the
     * title, icon and indicator.
     */
    enum class ColorScheme{
        BLUERED, WHITERED
    }



    fun withItem(@DrawableRes iconRes: Int, title: String, scheme: ColorScheme, clickListener: () -> Unit): HomeFeedBuilder {
        // Passing ll with attachToRoot false gives the tile layout params from ll but returns the
        // tile itself. The tile is attached explicitly by addView below.
        val v = inflater.inflate(R.layout.item_home_single, ll, false)
        val background = v.findViewById<ImageView>(R.id.homeSingleBackground)

        val menuIndicator = v.findViewById<ImageView>(R.id.homeSingleMenuIndicator)
        val iconView = v.findViewById<ImageView>(R.id.homeSingleIcon)
        val titleView = v.findViewById<TextView>(R.id.homeSingleTitle)

        // Both scheme branches then replace this plain text with a showAsSpannable call on the
        // same title.
        titleView.text = title
        iconView.setImageResource(iconRes)

        when(scheme){
            ColorScheme.BLUERED -> {
                titleView.showAsSpannable(title, Color.WHITE, textSize = 20, highlightColor = colRed)
                background.setImageResource(R.drawable.swoos_red_bg)
                background.colorFilter = null
                iconView.setColorFilter(Color.WHITE)
                menuIndicator.setColorFilter(Color.WHITE)
            }
            ColorScheme.WHITERED -> {
                titleView.showAsSpannable(title, colRed, textSize = 20, highlightColor = Color.WHITE)
                background.setImageResource(R.drawable.swoosh_multiply_15_for_white)
                // #66FFFFFF is white with alpha 0x66 (102 of 255, about 40%), which lightens the
                // swoosh drawable.
                background.setColorFilter(Color.parseColor("#66FFFFFF"))
                iconView.setColorFilter(colRed)
                menuIndicator.setColorFilter(colRed)
            }
        }

        v.setOnClickListener {
            clickListener.invoke()
        }
        ll.addView(v)

        return this;
    }

    /**
     * The generic adapter and holder types let any RecyclerView adapter be passed in without
     * casting.
     */
    fun <A: RecyclerView.Adapter<VH>, VH: RecyclerView.ViewHolder> withSlider(adapter: A, scheme: ColorScheme, observeCallback: () -> Unit): HomeFeedBuilder {
        val v = inflater.inflate(R.layout.item_home_slider, ll, false)

        val sliderRv: RecyclerView = v.findViewById(R.id.sliderRecyclerView)
        val sliderDots: ScrollingPagerIndicator = v.findViewById(R.id.sliderIndicator)
        val snap = LinearSnapHelper()
        val lm = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)


        snap.attachToRecyclerView(sliderRv)
        sliderRv.layoutManager = lm
        sliderRv.adapter = adapter
        sliderRv.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(sliderRv))

        // The indicator is attached after the layout manager and adapter are set, because it reads
        // both from the RecyclerView.
        sliderDots.attachToRecyclerView(sliderRv)

        // In both schemes the unselected dots use dotsRed.second. Only the selected dot differs:
        // dotsWhite.first for BLUERED and dotsRed.first for WHITERED.
        when(scheme){
            ColorScheme.BLUERED ->{
                sliderDots.selectedDotColor = dotsWhite.first
                sliderDots.dotColor = dotsRed.second
            }
            ColorScheme.WHITERED -> {
                sliderDots.selectedDotColor = dotsRed.first
                sliderDots.dotColor = dotsRed.second
            }
        }




        ll.addView(v)
        // This runs after the tile is in ll, so whatever the caller starts here, such as observing
        // data for the adapter, already has an attached list to update.
        observeCallback.invoke()
        return this
    }

    fun withStandings(adapter: StandingsAdapter, clickListener: () -> Unit, observeCallback: () -> Unit):HomeFeedBuilder{
        val v = inflater.inflate(R.layout.item_home_standings_container, ll, false)

        val rvStandings: RecyclerView = v.findViewById(R.id.standingsRecyclerView)
        val overlay: View = v.findViewById(R.id.clickOverlay)
        val lm = LinearLayoutManager(v.context, RecyclerView.VERTICAL, false)

        rvStandings.layoutManager = lm
        rvStandings.adapter = adapter
        // Clicks are taken from the overlay view rather than from individual standings rows, so
        // the tile responds to one listener.
        overlay.setOnClickListener{ clickListener.invoke()}

        ll.addView(v)

        observeCallback.invoke()
        return this
    }

    fun withImprint(partnerClick: () -> Unit, imprintClick: () -> Unit): HomeFeedBuilder{
        val v = inflater.inflate(R.layout.item_home_imprint, ll, false)

        val title = v.findViewById<TextView>(R.id.homeImprintTitle)
        val partnerRegion = v.findViewById<View>(R.id.partnerRegion)
        val imprintRegion = v.findViewById<View>(R.id.imprintRegion)

        // The title text comes from the inflated layout and is rendered again in colRed at size
        // 20.
        title.showAsSpannable(title.text.toString(), colRed, textSize = 20)
        partnerRegion.setOnClickListener { partnerClick.invoke() }
        imprintRegion.setOnClickListener { imprintClick.invoke() }

        ll.addView(v)
        return this
    }

    /**
     * Accepts any layout resource and makes its root view clickable as a whole.
     */
    fun withCustomTile(@LayoutRes layout: Int, clickListener: () -> Unit): HomeFeedBuilder{
        val v = inflater.inflate(layout, ll, false)

        v.setOnClickListener {
            clickListener.invoke()
        }

        ll.addView(v)
        return this;
    }






    /**
     * Returns ll itself rather than a copy, so later with* calls on this builder still add tiles
     * to the returned layout.
     */
    fun build(): LinearLayout{
        return ll;
    }
}
