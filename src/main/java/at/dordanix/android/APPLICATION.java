/*
 * Sets up the app once per process and keeps app-wide state in static fields that any screen can
 * read or change. onCreate first records the instance and restores the last sent vote from file.
 * It then starts crash reporting, fonts, the beacon SDK and Batch push, and copies each stored
 * push preference into a Batch user attribute. After that it sets up video, Glide image loading
 * over OkHttp, notification channels, preferences and Flurry analytics. The LiveData fields let
 * observers react to new values, while the plain static fields are read and written directly with
 * no notification.
 */
package at.dordanix.android;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import at.dordanix.android.AppMode.Default.ImageGaleries.ImageFeedResponse;
import at.dordanix.android.AppMode.Default.Team.Data.TeamDataHolder;
import at.dordanix.android.AppMode.Live.Fragments.Lineup.LineupVotingResponse;
import at.dordanix.android.AppMode.PreMatch.Data.InfoJsonResponse;
import at.dordanix.android.Batch.ChannelUtils;
import at.dordanix.android.Batch.NotificationInterceptor;
import at.dordanix.android.Data.VotingMemory;
import at.dordanix.android.Helpers.LocalizationIndicator;
import at.dordanix.android.Helpers.PushSettingPrefHelper;
import at.dordanix.android.MSAL.AccountData;
import at.dordanix.android.MSAL.MsalConfig;
import at.dordanix.android.Persistence.Storage;
import at.dordanix.android.ResponseModels.EmbeddedMatchItem;
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics;
import at.dordanix.android.ResponseModels.EmbeddedResponseLocation;

import com.batch.android.Batch;
import com.batch.android.BatchActivityLifecycleHelper;
import com.batch.android.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.galvimex.onrewind.OnRewind;
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor;
import com.pixplicity.easyprefs.library.Prefs;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import kotlin.Pair;

import okhttp3.OkHttpClient;

import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.MatomoApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Our Custom android.app.Application class, holding project scoped data.
 */
public class APPLICATION extends MatomoApplication {

    /**
     * Null until onCreate assigns it, so GETINSTANCE returns null for any caller that runs before
     * the Application object is created.
     */
    public static APPLICATION INSTANCE;

    /**
     * Both modes and the gameday flag start at their defaults and are never changed in this class.
     */
    public static AppMode MODE = AppMode.DEFAULT;
    public static AppSubMode SUBMODE = AppSubMode.DEFAULT;
    public static boolean GAMEDAY = false;

    /**
     * Holds zero values and empty text until onCreate finds a stored vote in given_vote.json.
     */
    public static VotingMemory SENT_VOTE = new VotingMemory(0, 0, "");

    /**
     * Each holder has no value until something posts one, so observers get nothing before the
     * first post.
     */
    public static MutableLiveData<InfoJsonResponse.TeamInfo> TEAMINFO = new MutableLiveData<>();

    public static MutableLiveData<InfoJsonResponse> INFOJSON = new MutableLiveData<>();
    public static MutableLiveData<EmbeddedResponseLocation> MATCHLOCATION = new MutableLiveData<>();
    public static MutableLiveData<String> TEAMNAME = new MutableLiveData<>();
    public static MutableLiveData<Pair<String, String>> TEAMNAMES_OBS = new MutableLiveData<>();
    /**
     * Plain pair kept apart from TEAMNAMES_OBS and never observed; it starts as two empty strings.
     */
    public static Pair<String, String> TEAMNAMES = new Pair<>("", "");
    public static MutableLiveData<String> SCHEDULED_START = new MutableLiveData<>();
    public static MutableLiveData<EmbeddedMatchItem> MATCHINFO = new MutableLiveData<>();
    public static MutableLiveData<ImageFeedResponse.ImageFeedResponseCollection.ImageFeedItem> IMAGE_GALLERY = new MutableLiveData<>();
    public static MutableLiveData<EmbeddedMatchItemRawStatistics> RAWSTATS = new MutableLiveData<>();
    public static ArrayList<TeamDataHolder> TEAMLIST = new ArrayList<>();
    public static MutableLiveData<LineupVotingResponse> VOTING = new MutableLiveData<>();
    public static MutableLiveData<Boolean> ISINARENA = new MutableLiveData<>();
    public static String CMS_SPLASH_URL = "";
    public static String LOCATION = "";
    public static MutableLiveData<String> LIVESTREAM = new MutableLiveData<>();
    /**
     * Stays null until other code assigns an owner.
     */
    public static LifecycleOwner FULLSCREEN_OWNER = null;
    public static Uri DEEPLINKDATA = null;
    public static String GAMEDAY_TAB_LINK = "";
    public static LocalizationIndicator LOCALIZATION_INDICATOR = new LocalizationIndicator("");
    public static IMultipleAccountPublicClientApplication AZURE_ADB2C_APP = null;
    public static MsalConfig AZURE_ADB2C_CONFIG = null;
    public static AccountData AZURE_ADB2C_DATA = null;
    public static String AZURE_ADB2C_TOKEN = "";

    /**
     * Generated once when the class is first loaded, so the value lasts for the process and is new
     * on each launch.
     */
    public static final String userUUID = UUID.randomUUID().toString();


    /**
     * Gives the Matomo base class its tracker settings: site id 1 and the name "Android Tracker".
     */
    @Override
    public TrackerBuilder onCreateTrackerConfig() {
        return new TrackerBuilder("https://analytics.sportclub.example/",
                1, "Android Tracker");
    }

    /**
     * Override the onCreate application method
     */
    @Override
    public void onCreate() {
        // The base class runs its own setup before any fields here are touched.
        super.onCreate();

        // Assigned first, so code started by the SDK setup below can already reach the app through
        // GETINSTANCE.
        INSTANCE = this;

        // Replaces the placeholder built from an empty string with the value of the localization
        // string resource.
        LOCALIZATION_INDICATOR = new LocalizationIndicator(getString(R.string.localization));

        // restore stored vote from file
        VotingMemory json = Storage.INSTANCE.readFile(getApplicationContext(), "given_vote.json", VotingMemory.class);
        // A null result, such as when no vote was ever saved, keeps the default vote.
        if(json != null){
            SENT_VOTE = json;
        }

        //Enable Firebase and Fabric IO
        FirebaseApp.initializeApp(this);

        // Crashlytics is registered through Fabric after the Firebase app has been initialized.
        Fabric.with(this, new Crashlytics());

        // postValue applies the value later on the main thread, so observers see false after this
        // call returns, not during it.
        ISINARENA.postValue(false);

        //Initialize calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/blenderpro_medium.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        //Initiate KontaktIO SDK
        KontaktSDK.initialize(getString(R.string.kontakt_io_api_key));

        //Initialize Batch
        Batch.Push.setNotificationInterceptor(new NotificationInterceptor());
        // Batch asks the interceptor's companion function for the channel id of each notification
        // it shows.
        Batch.Push.getChannelsManager().setChannelIdInterceptor(NotificationInterceptor.Companion::getChannelId);
        // The Batch API key is set before the user attributes are synced and before the lifecycle
        // helper is registered.
        Batch.setConfig(new Config(this.getResources().getString(R.string.batch_api_key)));
        Batch.Push.setSmallIconResourceId(R.drawable.ic_stat_name);
        Batch.Push.setNotificationsColor(ContextCompat.getColor(this,R.color.colorAccent));
        // Runs on every start, so Batch attributes are rewritten from local preferences each
        // launch.
        syncPushSettings();

        // getIdentifier returns 0 when no raw resource is named "news", and that 0 then ends up in
        // the sound URI.
        int id = getResources().getIdentifier("news", "raw", getPackageName());
        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + id);
        Batch.Push.setSound(soundUri);

        // Passes activity lifecycle events to Batch, which needs them to track app sessions.
        registerActivityLifecycleCallbacks(new BatchActivityLifecycleHelper());

        //Initialize OnRewind
        OnRewind.initialize(this.getApplicationContext(),
                "https://api-gateway.onrewind.tv/main-api/");

        // Glide's image loads follow the content-server setting as the other clients do
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().addInterceptor(new LocalServerInterceptor()).build()));

         // Create notification channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26 (Android O), so older devices skip this
            // step.
            new ChannelUtils(getApplicationContext()).createChannelsBatch();
        }

        //Save data global in preferences
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        // Flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.INFO)
                .build(this, getString(R.string.flurry_api_key));
    }

    /**
     * Syncs eleven categories: four gameday, one stadium, three news and three stream.
     */
    private void syncPushSettings() {
        PushSettingPrefHelper mPushSettingHelper = new PushSettingPrefHelper(APPLICATION.this.getApplicationContext());

        // Gameday
        syncSingleSetting(mPushSettingHelper.getGamedayCardsSettings());
        // Each call writes its own attribute, so the order of the calls has no effect on the
        // result.
        syncSingleSetting(mPushSettingHelper.getGamedayGoalsSettings());
        syncSingleSetting(mPushSettingHelper.getGamedayLineupSettings());
        syncSingleSetting(mPushSettingHelper.getGamedayKickOffSettings());

        // Stadium
        syncSingleSetting(mPushSettingHelper.getStadiumSettings());

        // News
        syncSingleSetting(mPushSettingHelper.getNewsSettings());
        // Recommendations and hints are grouped under news here.
        syncSingleSetting(mPushSettingHelper.getRecommendationsSettings());
        syncSingleSetting(mPushSettingHelper.getHintsSettings());

        // Stream
        syncSingleSetting(mPushSettingHelper.getStreamMatchesSettings());
        // Press and event streams are synced the same way as match streams.
        syncSingleSetting(mPushSettingHelper.getStreamPressSettings());
        syncSingleSetting(mPushSettingHelper.getStreamEventsSettings());

    }

    /**
     * Get value from preference and save as Batch attribute
     * @param setting push category to sync
     */
    private void syncSingleSetting(PushSettingPrefHelper.PushCategoryHelper setting) {
        // Opens a new editor and saves it right away, so each category is saved on its own.
        Batch.User.editor().setAttribute(setting.getBatchKey(), setting.getValue()).save();
    }

    /**
     * Enum with Values for App Mode
     */
    public enum AppMode {
        /**
         * DEFAULT is the starting value of MODE.
         */
        DEFAULT,
        PREMATCH_HOME,
        PREMATCH_AWAY,
        LIVE,
        POSTMATCH
    }

    /**
     * Enum with Values for App Submode
     */
    public enum AppSubMode {
        /**
         * DEFAULT is the starting value of SUBMODE.
         */
        DEFAULT,
        PRE_KICKOFF,
        POST_KICKOFF
    }

    /**
     * Provides access to the singleton instance through static method
     *
     * @return APPLICATION
     */
    public static APPLICATION GETINSTANCE() {
        // Returns whatever onCreate stored, or null before that.
        return INSTANCE;
    }

}
