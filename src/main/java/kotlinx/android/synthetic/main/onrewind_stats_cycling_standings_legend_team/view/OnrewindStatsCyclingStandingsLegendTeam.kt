package kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_team.view

import android.view.View
import android.widget.TextView
import com.galvimex.onrewind.R

/*
 * The view accessors of layout onrewind_stats_cycling_standings_legend_team that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val View.result: TextView get() = findViewById(R.id.result)
