package at.dordanix.android.AppMode.Default

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import at.dordanix.android.BaseActivity
import at.dordanix.android.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Test host: MainActivity's layout and navigation graph, started at one destination (extra "destination",
 * its arguments in extra "args"), as MainActivity starts the graph at the mode's screen.
 */
class FanTeamHost : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        navController.setGraph(navController.navInflater.inflate(R.navigation.nav_graph).apply {
            startDestination = intent.getIntExtra("destination", 0)
        }, intent.getBundleExtra("args"))
    }

    /** The screen the graph shows. */
    val screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    companion object {
        fun open(destination: Int, args: Bundle? = null): FanTeamHost = start(destination, args).get()

        /** As [open], with the activity's controller (to make the activity again, as the system does). */
        fun start(destination: Int, args: Bundle? = null) =
            Robolectric.buildActivity(FanTeamHost::class.java,
                Intent(RuntimeEnvironment.getApplication(), FanTeamHost::class.java)
                    .putExtra("destination", destination).putExtra("args", args)).setup()
    }
}
