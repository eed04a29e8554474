/*
 * Each of the four views is looked up again on every read. The same names exist in sibling
 * packages, so the imported package decides which accessor a caller gets.
 */
package kotlinx.android.synthetic.main.onrewind_stats_cycling_standings_legend_rider_combative.view

import android.view.View
import android.widget.TextView
import com.galvimex.onrewind.R

/*
 * The view accessors of layout onrewind_stats_cycling_standings_legend_rider_combative that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val View.stage: TextView get() = findViewById(R.id.stage)
val View.bibNumber: TextView get() = findViewById(R.id.bibNumber)
val View.teamName: TextView get() = findViewById(R.id.teamName)
val View.result: TextView get() = findViewById(R.id.result)
