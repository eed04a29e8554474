/*
 * Each getter repeats findViewById on the receiver at every read, so the two recyclers, the close
 * view and the animator must sit under that receiver.
 */
package kotlinx.android.synthetic.main.onrewind_view_settings_land.view

import android.view.View
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.onrewind.R

/*
 * The view accessors of layout onrewind_view_settings_land that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val View.settingsRecycler: RecyclerView get() = findViewById(R.id.settingsRecycler)
val View.settingsItemsRecycler: RecyclerView get() = findViewById(R.id.settingsItemsRecycler)
val View.closeSettings: View get() = findViewById(R.id.closeSettings)
val View.settingsViewAnimator: ViewAnimator get() = findViewById(R.id.settingsViewAnimator)
