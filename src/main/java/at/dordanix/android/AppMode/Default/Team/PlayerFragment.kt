/*
 * Shows the profile of one squad member. onCreate reads a list position from the fragment
 * arguments, and onCreateView inflates the layout and observes the activity-scoped TeamViewModel's
 * squad data. Each time that data changes, the player at the stored position fills the name,
 * number, position, birthday, nationality, size and weight views and sets up the shop and AR
 * buttons. It also starts a Glide portrait load and an asynchronous statistics request through
 * RetroClient. The statistics callback stores the overall figures in statItem and only then builds
 * the RecyclerView adapter, and every step writes into the view v assigned in onCreateView.
 */
package at.dordanix.android.AppMode.Default.Team

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Juno.JunoActivity
import at.dordanix.android.AppMode.Default.Team.Data.PlayerStatisticsResponse
import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse
import at.dordanix.android.AppMode.Default.Team.Data.TeamViewModel
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.Tools
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.linkOut
import at.dordanix.android.Helpers.translatePosition
import at.dordanix.android.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PlayerFragment : Fragment() {


    /**
     * Position in the view model's squad item list. It stays -1 when no arguments are set, and
     * indexing the list with -1 would throw.
     */
    private var index: Int = -1
    val sdfIn = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val sdfOut = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    private lateinit var vm: TeamViewModel



    private lateinit var v: View

    private lateinit var portraitImageView: ImageView

    /**
     * Assigned only after a successful statistics response with a body. populateStats reads it, so
     * calling populateStats earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var statItem:  PlayerStatisticsResponse.Embedded.Statistics.PlayerStatisticsItem

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_player, container, false)

        portraitImageView = v.findViewById(R.id.playerPortraitImageView)

        // Scoping the ViewModel to the activity lets this fragment share the squad data held for
        // that activity. If activity is null, vm stays uninitialized and nothing is observed.
        activity?.let {
            vm = ViewModelProvider(it, SimpleViewModelFactory()).get(TeamViewModel::class.java)
            observeVm()
        }



        return v
    }



    private fun observeVm() {
        // Using viewLifecycleOwner ties the observer to the view, so updates stop when the view is
        // destroyed and a new view registers again.
        vm.get().observe(viewLifecycleOwner,object : Observer<SquadInfoResponse>{
            override fun onChanged(response: SquadInfoResponse?) {
               response?.let {
                   // The stored index selects the player, so newInstance(3) shows the fourth squad
                   // item. A null response is skipped entirely.
                   val playerObject = response.collection.items[index]

                   fetchStatItem(acquirePlayerPath(playerObject))
                   loadPortraitImage(playerObject)

                   v.findViewById<TextView>(R.id.tvTrikotNo).text = playerObject.shirtNumber
                   val playerPos = translatePosition(context!!,playerObject.position)
                   v.findViewById<TextView>(R.id.tvPlayerPosition).text = playerPos
                   // The known name wins, and the full name is used only when knownName is null.
                   val name = playerObject.embedded.person.knownName ?: playerObject.embedded.person.fullname

                   ViewHelper.showAsSpannable(
                       v.findViewById<TextView>(R.id.tvName),
                       name,
                       ContextCompat.getColor(APPLICATION.INSTANCE, R.color.colorAccent),
                       true,
                       0,
                       ContextCompat.getColor(APPLICATION.INSTANCE, R.color.white)
                   )

                   val size = playerObject.embedded.person.height.toString() + " cm"
                   val weight = playerObject.embedded.person.weight.toString() + " kg"

                   val birthDate = playerObject.embedded.person.birthday
                   // A string that doesn't match the input pattern makes parse throw
                   // ParseException rather than fall back to the epoch date.
                   val date = sdfIn.parse(birthDate) ?: Date(0)

                   val birthday = sdfOut.format(date)
                   val nationList = playerObject.embedded.person.nationality

                   val mcc : MutableList<String> = mutableListOf<String>()

                   nationList.forEach{
                      // Each nationality's ISO region code becomes a country name in German or
                      // English, depending on the app's localization indicator. The names are then
                      // joined with commas, so two nationalities give "A, B".
                      mcc.add( Locale.Builder().setRegion(it.iso).build().getDisplayCountry(if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) Locale.GERMAN else Locale.ENGLISH))
                   }

                   val tcc = mcc.joinToString(", ")

                   v.findViewById<TextView>(R.id.playerBirthday).text = birthday
                   v.findViewById<TextView>(R.id.playerCountry).text = tcc
                   v.findViewById<TextView>(R.id.playerSize).text = size
                   v.findViewById<TextView>(R.id.playerWeight).text = weight

                   val button = v.findViewById<Button>(R.id.button)

                   // Uses the player's jersey link when present, otherwise a general shop page.
                   button.setOnClickListener {
                           val link =
                              playerObject.links.jersey?.href
                                   ?: "https://shop.example/jerseys/"
                           linkOut(activity!!, link)
                   }

                   val arButton = v.findViewById<Button>(R.id.arButton)

                  // The AR entry is tied to one exact full-name match. The button is made visible
                  // only when ARCore support is detected, but the click listener is attached
                  // either way.
                  if(playerObject.embedded.person.fullname == "Zlatko Junuzović")
                   {

                       if(Tools.checkArCoreSupport(context))
                       {
                           arButton.visibility = View.VISIBLE
                       }

                       arButton.setOnClickListener{

                          startActivity( Intent(activity,JunoActivity::class.java))
                       }
                   }

                   // A height or weight of 0 counts as unknown, and both the value text and its
                   // icon are hidden.
                   if (playerObject.embedded.person.height == 0) {
                       v.findViewById<TextView>(R.id.playerSize).visibility = View.GONE
                       v.findViewById<ImageView>(R.id.ivPlayerSize).visibility = View.GONE
                   }

                   if (playerObject.embedded.person.weight == 0) {
                       v.findViewById<TextView>(R.id.playerWeight).visibility = View.GONE
                       v.findViewById<ImageView>(R.id.ivPlayerWeight).visibility = View.GONE

                   }

               }
            }

        })
    }


    companion object {
        /**
         * onCreate reads the literal "INDEX_ID" rather than this constant, so the two must stay
         * equal.
         */
        private var ARG_PARAM1 = "INDEX_ID"

        /**
         * Creates a new instance of this fragment showing the squad player at [index].
         */
        fun newInstance(index: Int) =
            PlayerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, index)

                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            index = arguments!!.getInt("INDEX_ID")
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the part of the person's self link after "/persons/". For ".../persons/abc",
     * lastIndexOf finds "/persons" and +9 skips the nine characters of "/persons/", which leaves
     * "abc".
     */
    internal fun acquirePlayerPath(model : SquadInfoResponse.SquadCollection.Player) : String
    {
        val playerSelfHref = model.embedded.person.links.self.href
        // skip past "/persons/" to get the player path
        val stringIndex = playerSelfHref.lastIndexOf("/persons") + 9
        return playerSelfHref.substring(stringIndex)
    }

    internal fun fetchStatItem(playerPath  : String)
    {

        // The request runs asynchronously. Unsuccessful responses and empty bodies are ignored
        // without any message, and a failure is only logged, so the statistics list then stays
        // empty.
        RetroClient.getInstance()
            .getPlayerInfo(playerPath, "statistics")
                .enqueue(object : Callback<PlayerStatisticsResponse> {
                override fun onResponse(
                    call: Call<PlayerStatisticsResponse>,
                    response: Response<PlayerStatisticsResponse>?
                ) {
                    response?.let {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                // Only the overall statistics are kept and handed to the adapter.
                                statItem = it.embedded.statistics.overall

                                populateStats()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<PlayerStatisticsResponse>, t: Throwable) {
                    Timber.e("Das hat nicht funktioniert!")
                }


            })
    }

    private fun populateStats()
    {
        val recycler = v.findViewById<RecyclerView>(R.id.rvchan)
        // A new layout manager and adapter are set on each successful response, replacing any
        // earlier ones.
        recycler.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)

        activity?.let {
            recycler.adapter = PlayerStatsAdapter(
                it,statItem)
        }

    }

    internal fun loadPortraitImage(model : SquadInfoResponse.SquadCollection.Player)
    {

        //set the staff placeholder image
        val portraitTarget = model.embedded.person.links.portrait.href
        var playerPlaceholder = R.drawable.player_dummy_image

        // Staff whose position contains "trainer", in any letter case, get the trainer placeholder
        // instead of the player one.
        if (model.position.contains("trainer",true)) {
            playerPlaceholder = R.drawable.trainer_dummy_image
        }

        // The same drawable is shown while loading and when the load fails.
        val portraitOptions = RequestOptions().placeholder(playerPlaceholder).error(playerPlaceholder)

        // Exceptions raised while starting the Glide request are logged and swallowed, and in that
        // case the image view is left unchanged.
        try {
            Glide.with(this).applyDefaultRequestOptions(portraitOptions)
                    .load(portraitTarget)
                    .into(portraitImageView)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
