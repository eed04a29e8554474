/*
 * Tests the account screen's two pages and the push archive against a local server, with the
 * signed-in account held in APPLICATION.AZURE_ADB2C_DATA. signIn fakes an MSAL account from a
 * claims map and a token. accountPage opens the account destination, lays its pager out at a fixed
 * size so the wanted page gets built, and returns that page's view. Push settings are checked both
 * in the app's preference helper and in the Batch user attributes. tearDown clears the account so
 * no signed-in state carries into the next test.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.News.NewsDetailsActivity
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.openDestination
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.LocalServer
import at.dordanix.android.MSAL.AccountData
import at.dordanix.android.R
import com.batch.android.Batch
import com.google.android.material.tabs.TabLayout
import com.microsoft.identity.client.IAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account screen (nav destination settingsTabFragment: profile and push settings) and the push archive (pushArchiveFragment). */
@RunWith(RobolectricTestRunner::class)
class MessagecenterTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @After
    fun tearDown() {
        APPLICATION.AZURE_ADB2C_DATA = null
    }

    private fun signIn(claims: Map<String, String>) {
        // Only the id, the claims and the token matter to these tests; the other account fields
        // are left as empty strings.
        APPLICATION.AZURE_ADB2C_DATA = AccountData.fromMSALAccount(object : IAccount {
            override fun getId() = "u1"
            override fun getAuthority() = ""
            override fun getIdToken() = ""
            override fun getClaims() = claims
            override fun getUsername() = ""
            override fun getTenantId() = ""
        }, "token-1")
    }

    /** The account screen's tabs and its [page] of type [type] once the pager shows it. */
    private fun accountPage(page: Int, type: Class<out Fragment> = ProfileFragment::class.java): View {
        val tabs = openDestination(R.id.settingsTabFragment)
        val pager = tabs.requireView().findViewById<ViewPager>(R.id.match_details_main_pager)
        val strip = tabs.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Checked on every open: the titles of the account screen's tabs.
        assertEquals(listOf("Profile", "Push settings"), (0 until strip.tabCount).map { strip.getTabAt(it)!!.text })
        // Setting currentItem alone does not show the page here; the measure and layout pass at
        // 1080 × 1920 below lets the pager build it.
        pager.currentItem = page
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        // single fails the test unless exactly one child fragment has the wanted type.
        val fragment = tabs.childFragmentManager.fragments.single { type.isInstance(it) }
        waitFor { fragment.view != null }
        return fragment.requireView()
    }

    @Test
    fun signedInProfileShowsTheAccountAndItsCustomerCode() {
        // The user info answer carries the customer number and a discount group with German and
        // English texts.
        server.dispatcher = answers("/identity/account/appuserinfo" to """{"customerNumber":"C-4711","loyalty":{"discountGroup":
            {"name":{"de":"Gold DE","en":"Gold"},"description":{"de":"d","en":"10 % off"},"discountPercentage":10}}}""")
        // The claims the profile reads: names, gender, an ISO birthdate and the address parts.
        signIn(mapOf("given_name" to "Anna", "family_name" to "Berg", "gender" to "female", "birthdate" to "1990-04-30",
            "streetAddress" to "Main St 1", "postalCode" to "5020", "country" to "AT"))
        val view = accountPage(0)
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profile_account_view).visibility)
        // Expected: the full name from the given and family names, gender capitalised, the
        // birthdate as month/day/year, and the address as street, then postal code and country.
        assertEquals(listOf("Anna Berg", "Female", "04/30/1990", "Main St 1, 5020 AT"),
            listOf(text(R.id.profile_account_discount_name), text(R.id.gender_val), text(R.id.birth_date_val), text(R.id.adress)))
        // The customer number comes from the user info request, so it arrives after the claims are
        // shown.
        waitFor { text(R.id.customer_number_val) == "C-4711" }
        // takeRequest gives the first request the server saw, which must carry the signed-in token
        // as a bearer header.
        assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"))
        // The English name of the discount group is shown.
        assertEquals("Gold", text(R.id.profile_account_discount_type))
        // The QR code bitmap is checked only by its width.
        assertEquals(1024, (view.findViewById<ImageView>(R.id.profile_discount_qr).drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profile_change_password).visibility)

        // Logging out switches the views at once, while the account itself is checked with
        // waitFor.
        view.findViewById<View>(R.id.profile_logout).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profile_login_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.profile_account_view).visibility)
        waitFor { APPLICATION.AZURE_ADB2C_DATA == null }
    }

    @Test
    fun profileFallsBackToLoginOrToNoCustomerCode() {
        // With no signed-in account, the page shows the login view.
        assertEquals(View.VISIBLE, accountPage(0).findViewById<View>(R.id.profile_login_view).visibility)

        // a social login can't change its details here; an unknown account gets no customer code
        server.dispatcher = answers()
        // The idp claim marks a social login, and the gender value other is not one the page
        // names.
        signIn(mapOf("idp" to "social.example", "gender" to "other"))
        val view = accountPage(0)
        waitFor { view.findViewById<TextView>(R.id.customer_number_val).text == "n/a" }
        assertEquals("", view.findViewById<TextView>(R.id.gender_val).text)
        assertEquals(View.GONE, view.findViewById<View>(R.id.profile_change_details).visibility)
    }

    @Test
    fun pushSettingsShowTheStoredTopicsAndSaveEachChange() {
        // Five topics are stored off; the live-stream topics keep whatever is stored.
        val prefs = PushSettingPrefHelper(RuntimeEnvironment.getApplication())
        prefs.run { listOf(newsSettings, gamedayCardsSettings, gamedayGoalsSettings, gamedayKickOffSettings, gamedayLineupSettings) }
            .forEach { it.set(false) }
        // Cleared so the attribute checks below see only what this screen writes.
        Batch.User.attributes.clear()
        // Page 1 is Push settings.
        val view = accountPage(1, SettingsFragment::class.java)
        fun switch(id: Int) = view.findViewById<SwitchCompat>(id)

        assertFalse(switch(R.id.switchPushNews).isChecked)
        // The match group shows off because all four match-day topics are off, and its goals
        // switch is disabled along with it.
        assertFalse(switch(R.id.switchPushMatch).isChecked)
        assertFalse(switch(R.id.switchPushMatchGoals).isEnabled)
        // The live group shows on because its topics were not switched off, and its switches stay
        // enabled.
        assertTrue(switch(R.id.switchPushLive).isChecked)
        assertTrue(switch(R.id.switchPushLiveEvents).isEnabled)

        // One click both stores the topic and sets the Batch attribute news.
        switch(R.id.switchPushNews).performClick()
        assertTrue(prefs.newsSettings.getValue())
        assertEquals(true, Batch.User.attributes["news"])

        // the live group off: its topics go off, are stored off and can't be switched on alone
        switch(R.id.switchPushLive).performClick()
        // The press conference switch stands for the live group's topics.
        assertEquals(listOf(false, false), listOf(switch(R.id.switchPushLivePressConferences).isChecked, switch(R.id.switchPushLivePressConferences).isEnabled))
        assertFalse(prefs.streamPressSettings.getValue())
        assertEquals(false, Batch.User.attributes["livestream_press"])
        // Read with a default of true: switching the live group off does not touch the stadium
        // setting.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("PUSH_STADIUM", true))
    }

    @Test
    fun pushArchiveListsTheLatestThreeOfEachAndOpensTheirLinks() {
        // Builds one notification's JSON with the given title and no deep link.
        val push = { title: String -> """{"title":"$title","text":"t","createdAt":"2021-08-07T12:00:00Z"}""" }
        // Four news items, one recommendation and one action with a deep link; each top-level key
        // picks the list its items go to.
        server.dispatcher = answers("/public-api/notifications?lang=en" to """{"c.news":[${(1..4).joinToString { push("N$it") }}],
            "c.recommendations":[${push("R1")}],
            "c.aktion":[{"title":"Raffle","createdAt":"2021-08-07T12:00:00Z","deeplink":"fcrbs://shop.example/raffle"}]}""")
        val fragment = openDestination(R.id.pushArchiveFragment)
        fun list(id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

        waitFor { list(R.id.switchPushRecommendationsList).isLayoutSuppressed }
        // Four news items are sent but three rows are expected: the first three as sent.
        val news = list(R.id.switchPushNewsList).rows(3)
        assertEquals(listOf("N1", "N2", "N3"), news.map { it.findViewById<TextView>(R.id.tvPushTitle).text })
        // Dates are shown day.month.year first.
        assertTrue(news[0].findViewById<TextView>(R.id.tvPushDate).text.startsWith("07.08.2021"))
        // A notification without a deep link shows no action icon, kept INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, news[0].findViewById<View>(R.id.message_action_icon).visibility)
        // The last row of a list hides its separator.
        assertEquals(View.INVISIBLE, news[2].findViewById<View>(R.id.separator).visibility)
        assertEquals(1, list(R.id.switchPushRecommendationsList).adapter!!.itemCount)

        // The action category goes into the general hints list.
        val hint = list(R.id.switchPushGeneralHintsList).rows(1)[0]
        assertEquals(View.VISIBLE, hint.findViewById<View>(R.id.message_action_icon).visibility)
        hint.performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, intent.component!!.className)
        // The custom-scheme deep link opens in the article page as an https address with the same
        // host and path.
        assertEquals("https://shop.example/raffle", intent.getStringExtra("NEWS_FEED_ITEM_URL"))
    }
}
