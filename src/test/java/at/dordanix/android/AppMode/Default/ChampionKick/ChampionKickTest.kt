/*
 * Robolectric tests of the sign-up flow against a local mock server. Submitting the form posts the
 * details, and the coupon fragment replaces the form. Punching the coupon after a confirmation
 * dialog shows the success view, while an invalid or refused sign-up keeps the form. Server
 * answers are queued before the screen opens, and asynchronous results are awaited with waitFor.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

import android.app.AlertDialog
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.waitFor
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.batch.android.Batch
import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** ChampionKick: sign up, get the coupon, have it punched. */
@RunWith(RobolectricTestRunner::class)
class ChampionKickTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Before
    fun setUp() {
        // the framework's clock (DateUtils.isToday) starts near 1970 under Robolectric: set it to the app's time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /**
     * Fills every field and presses submit; only the birthday varies, so a test can feed a badly
     * formatted date.
     */
    private fun FanTeamHost.fillIn(birthday: String) {
        listOf(R.id.ck_first_name to "Ann", R.id.ck_last_name to "Lee", R.id.ck_birthday to birthday,
            R.id.ck_email to "ann@mail.example", R.id.ck_phone to "+43 1").forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
        findViewById<View>(R.id.ck_submit).performClick()
    }

    /**
     * The coupon is a child fragment of the shown screen. It is null while the form is shown and
     * after the coupon is punched.
     */
    private fun FanTeamHost.coupon(): Fragment? = screen.childFragmentManager.findFragmentById(R.id.ck_coupon_container)

    @Test
    fun signingUpGivesTheCouponWhichIsPunchedAtTheStand() {
        server.enqueue(MockResponse().setResponseCode(200))
        val host = FanTeamHost.open(R.id.ckCouponFragment)

        host.fillIn("04.03.1995")
        // Waits at most five seconds for the POST; the !! fails the test when none arrives.
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /champions-kick-api.example/prod/v1/champions-shot", "${sent.method} ${sent.path}")
        // The body must decode to the form's values. The birthday is epoch milliseconds of
        // midnight in the default time zone, and the push installation id is appended.
        assertEquals(SignupModel("Ann", "Lee", SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).parse("04.03.1995")!!.time,
            "ann@mail.example", "+43 1", Batch.User.getInstallationID()), Gson().fromJson(sent.body.readUtf8(), SignupModel::class.java))
        waitFor(30_000) { host.coupon()?.view != null }
        assertEquals(View.GONE, host.findViewById<View>(R.id.ck_form).visibility)

        host.findViewById<View>(R.id.btnPunch).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(30_000) { host.coupon() == null }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ck_success).visibility)

        // signed up today: the coupon again, straight away
        val again = FanTeamHost.open(R.id.ckCouponFragment)
        waitFor(30_000) { again.coupon()?.view != null }
        // Still one request, so reopening on the sign-up day shows the coupon without posting
        // again.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun anIncompleteOrRefusedSignUpKeepsTheForm() {
        server.enqueue(MockResponse().setResponseCode(500))
        val host = FanTeamHost.open(R.id.ckCouponFragment)

        host.fillIn("1995-03-04")
        // The ISO-style date is refused before any request, which leaves the queued 500 for the
        // next attempt.
        assertEquals("Please fill in every field; the date of birth as dd.mm.yyyy.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)

        host.fillIn("04.03.1995")
        waitFor(30_000) { ShadowToast.getTextOfLatestToast() == "The sign-up did not go through. Please try again." }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ck_form).visibility)
        assertNull(host.coupon())
    }
}
