/*
 * Builds and hands out two lazily created Retrofit service proxies, one for a sports data API and
 * one for a content API, and declares the endpoints each one exposes. On its first call,
 * getInstance or getSwInstance builds an OkHttp client with LocalServerInterceptor, plugs in Gson
 * for JSON bodies and the RxJava 2 adapter for Observable results, then keeps the proxy in a
 * static field so later calls return it unchanged. Both clients use one on-disk HTTP cache
 * obtained through the synchronized getSharedCache. Endpoints with absolute addresses ignore the
 * base URL, while relative ones resolve against the base URL of their own client.
 */
package at.dordanix.android.Data;

import at.dordanix.android.APPLICATION;
import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.ImageLineupResponse;
import at.dordanix.android.AppMode.Default.Social.SocialFeedResponse;
import at.dordanix.android.AppMode.Default.Splash.Data.SplashResponse;
import at.dordanix.android.AppMode.Default.Team.Data.PlayerStatisticsResponse;
import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse;
import at.dordanix.android.AppMode.Live.Fragments.Lineup.LineupVotingResponse;
import at.dordanix.android.AppMode.Live.YoutubeLinksResponse;
import at.dordanix.android.AppMode.PreMatch.Data.InfoJsonResponse;
import at.dordanix.android.AppMode.PreMatch.Fragments.Article.data.ArticleResponse;
import at.dordanix.android.AppMode.PreMatch.Fragments.Info.AwayInfoResponse;
import at.dordanix.android.MSAL.TicketInfoResponse;
import at.dordanix.android.MSAL.UserInfoResponse;
import at.dordanix.android.OnRewind.OnrewindDataResponse;
import at.dordanix.android.OnRewind.OnrewindIdResponse;
import at.dordanix.android.ResponseModels.ArchivedPushesResponse;
import at.dordanix.android.ResponseModels.CompetitionMatchResponse;
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics;
import at.dordanix.android.ResponseModels.EmbeddedMatchdayGames;
import at.dordanix.android.ResponseModels.InternationalStandingsResponse;
import at.dordanix.android.ResponseModels.LastNextLiveResponse;
import at.dordanix.android.ResponseModels.LiveRadioResponse;
import at.dordanix.android.ResponseModels.PlaylistResponse;
import at.dordanix.android.ResponseModels.RBS360GalleriesFeedResponse;
import at.dordanix.android.ResponseModels.RBS360GalleriesItemResponse;
import at.dordanix.android.ResponseModels.RBS360MatchItemResponse;
import at.dordanix.android.ResponseModels.RBS360MatchesFeedResponse;
import at.dordanix.android.ResponseModels.RBS360NewsFeedResponse;
import at.dordanix.android.ResponseModels.RBS360VideoFeedResponse;
import at.dordanix.android.ResponseModels.StandingsResponse;

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds only static state; callers use the two static getters and never need an instance.
 */
public class RetroClient {

    /**
     * Null until the first getInstance call and reused afterwards.
     */
    private static RetroClientInterface clientInstance;
    /**
     * Follows the same lazy pattern as clientInstance and is filled by getSwInstance.
     */
    private static SWRetroClientInterface swClientInstance;
    /**
     * The one Cache object both OkHttp clients point at, so the two clients share one set of
     * cached responses in one directory.
     */
    private static Cache sharedCache;

    /**
     * Synchronized so that two callers arriving together create only one Cache; the first caller's
     * directory and size take effect, and the arguments of every later call are ignored.
     */
    private static synchronized Cache getSharedCache(File directory, long maxSize) {
        if (sharedCache == null) {
            sharedCache = new Cache(directory, maxSize);
        }
        return sharedCache;
    }

    /**
     * Endpoints of the main client. Methods returning Call are run by the caller with execute or
     * enqueue; methods returning Observable need the RxJava 2 adapter registered in getInstance
     * and send their request when subscribed. A full address in an annotation bypasses the base
     * URL, so only the relative standings paths depend on it.
     */
    public interface RetroClientInterface {
        // AppMode Data
        @GET("https://www.dordanix.at/identity/account/appuserinfo")
        Call<UserInfoResponse> getUserdata(@Header("Authorization") String authorization);

        // The signed-in user's tickets: a placeholder address, as the code names none
        @GET("https://tickets-api.example/account/tickets")
        Call<TicketInfoResponse> getTickets(@Header("Authorization") String authorization);

        // Next, Last, Schedule and more
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches")
        Call<CompetitionMatchResponse> getSpielplanCompact();

        /**
         * Uses the same address as getSpielplanCompact but returns an Observable, so each
         * subscription issues its own request.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches")
        Observable<CompetitionMatchResponse> getSchedule();

        /**
         * Relative path, resolved against the base URL set in getInstance; this puts the standings
         * under the same API root that the absolute schedule addresses spell out.
         */
        @GET("sports/soccer/seasons/2021-2022/competitions/at-bundesliga/standings")
        Call<StandingsResponse> getStandings();

        /**
         * Uses the same relative pattern as getStandings, with the competition segment swapped and
         * a different response model.
         */
        @GET("sports/soccer/seasons/2021-2022/competitions/uefa-champions-league/standings")
        Call<InternationalStandingsResponse> getChampionsLeagueStandings();

        @GET("sports/soccer/seasons/2021-2022/competitions/uefa-europa-league/standings")
        Call<InternationalStandingsResponse> getEuroLeagueStandings();

        /**
         * Overload that adds a qualify query parameter; for example, passing "x" appends qualify=x
         * to the standings path. If the argument is null, Retrofit leaves the parameter out, which
         * gives the same request as the no-argument form.
         */
        @GET("sports/soccer/seasons/2021-2022/competitions/at-bundesliga/standings")
        Call<StandingsResponse> getStandings(@Query("qualify") String query);

        @GET("sports/soccer/seasons/2021-2022/competitions/uefa-champions-league/standings")
        Call<InternationalStandingsResponse> getChampionsLeagueStandings(@Query("qualify") String query);

        @GET("sports/soccer/seasons/2021-2022/competitions/uefa-europa-league/standings")
        Call<InternationalStandingsResponse> getEuroLeagueStandings(@Query("qualify") String query);

        @GET
        Call<EmbeddedMatchItemRawStatistics> getRawStatisticsOnce(@Url String string);

        /**
         * Observable form of getRawStatisticsOnce for the same caller-supplied address.
         */
        @GET
        Observable<EmbeddedMatchItemRawStatistics> getRawStatistics(@Url String string);

        /**
         * The per-competition schedules below differ only in the competition segment and all map
         * to CompetitionMatchResponse.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/at-bundesliga/matches")
        Call<CompetitionMatchResponse> getSpielplanLeague();

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/at-oefb-cup/matches")
        Call<CompetitionMatchResponse> getSpielplanCup();

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/freundschaftsspiele/matches")
        Call<CompetitionMatchResponse> getSpielplanFf();

        /**
         * The select query is fixed in the annotation; Retrofit keeps it in the address as
         * written.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches?select=last")
        Call<LastNextLiveResponse> getLast();

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches?select=next")
        Call<LastNextLiveResponse> getNext();

        /**
         * Asks for the last, next and live selections together in one response.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches?select=last,next,live")
        Observable<LastNextLiveResponse> getLastNextLive();

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/matches?select=live")
        Call<LastNextLiveResponse> getLive();

        /**
         * The matchday argument replaces the {matchday} segment and is URL-encoded; passing "5"
         * requests matchdays/5/matches with the compact field set.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/at-bundesliga/matchdays/{matchday}/matches/?field-set=compact")
        Call<EmbeddedMatchdayGames> getMatchdayGames(@Path("matchday") String matchday);

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/uefa-champions-league/rounds/{round}/matches")
        Call<EmbeddedMatchdayGames> getCLMatchdayGames(@Path("round") String matchday);

        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/uefa-europa-league/rounds/{round}/matches")
        Call<EmbeddedMatchdayGames> getELMatchdayGames(@Path("round") String matchday);

        // Matchcenter
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/squad/{playerPath}")
        Call<PlayerStatisticsResponse> getPlayerInfo(@Path("playerPath") String playerPath, @Query("embed") String query);

        /**
         * Returns the team's squad; getPlayerInfo loads one player through a path segment plus an
         * embed query.
         */
        @GET("http://www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/teams/fc-red-bull-salzburg/squad")
        Call<SquadInfoResponse> getSquadInfo();


        /**
         * Fixed absolute address with no arguments.
         */
        @GET("https://www.dordanix.at/magnoliaPublic/api/tenants/rb-salzburg/content/podcasts")
        Call<PlaylistResponse> getPlaylists();

        // social feed
        @GET("https://appcms-rbs.redbullsproject.com/public-api/social-feed")
        Call<SocialFeedResponse> getSocialCommentary(@Query("date") String startDate, @Query("lang") String language);

        /**
         * The language is fixed in the query string, whereas getSocialCommentary takes the date
         * and language as arguments.
         */
        @GET("https://appcms-rbs.redbullsproject.com/public-api/social-feed?lang=de")
        Call<SocialFeedResponse> getSocialFeedDE();

        @GET("https://appcms-rbs.redbullsproject.com/public-api/social-feed?lang=en")
        Call<SocialFeedResponse> getSocialFeedEN();

        /**
         * German and English push archives differ only in the fixed lang value.
         */
        @GET("https://appcms-rbs.redbullsproject.com/public-api/notifications?lang=de")
        Call<ArchivedPushesResponse> getPushArchiveDE();

        @GET("https://appcms-rbs.redbullsproject.com/public-api/notifications?lang=en")
        Call<ArchivedPushesResponse> getPushArchiveEN();


        // RBS360 endpoints

        @GET("https://www.dordanix.at/api/v2/de-at/articles")
        Call<RBS360NewsFeedResponse> getNewsFeedDE();

        /**
         * English counterpart of getNewsFeedDE; in each pair that follows, the locale segment is
         * the only difference.
         */
        @GET("https://www.dordanix.at/api/v2/en-us/articles")
        Call<RBS360NewsFeedResponse> getNewsFeedEN();

        /**
         * Video feeds use the same locale split as the news feeds.
         */
        @GET("https://www.dordanix.at/api/v2/de-at/videos")
        Call<RBS360VideoFeedResponse> getVideosFeedDE();

        @GET("https://www.dordanix.at/api/v2/en-us/videos")
        Call<RBS360VideoFeedResponse> getVideosFeedEN();

        /**
         * Gallery lists; a single gallery is loaded by slug through the item endpoints below.
         */
        @GET("https://www.dordanix.at/api/v2/de-at/galleries")
        Call<RBS360GalleriesFeedResponse> getGalleriesFeedDE();

        @GET("https://www.dordanix.at/api/v2/en-us/galleries")
        Call<RBS360GalleriesFeedResponse> getGalleriesFeedEN();

        /**
         * The slug fills {slug} and is URL-encoded by Retrofit.
         */
        @GET("https://www.dordanix.at/api/v2/de-at/galleries/{slug}")
        Call<RBS360GalleriesItemResponse> getGalleriesItemDE(@Path("slug") String slug);

        @GET("https://www.dordanix.at/api/v2/en-us/galleries/{slug}")
        Call<RBS360GalleriesItemResponse> getGalleriesItemEN(@Path("slug") String slug);

        /**
         * The dataUrl value is sent as a query parameter with a bracketed name, and Retrofit
         * URL-encodes the value.
         */
        @GET("https://www.dordanix.at/api/v2/de-at/matches")
        Call<RBS360MatchesFeedResponse> getMatchesByDataUrlDE(@Query("filters[dataUrl]") String dataUrl);

        @GET("https://www.dordanix.at/api/v2/en-us/matches")
        Call<RBS360MatchesFeedResponse> getMatchesByDataUrlEN(@Query("filters[dataUrl]") String dataUrl);

        /**
         * Loads one match by slug, matching the item endpoints for galleries.
         */
        @GET("https://www.dordanix.at/api/v2/de-at/matches/{slug}")
        Call<RBS360MatchItemResponse> getRBS360MatchDE(@Path("slug") String slug);

        @GET("https://www.dordanix.at/api/v2/en-us/matches/{slug}")
        Call<RBS360MatchItemResponse> getRBS360MatchEN(@Path("slug") String slug);

        //Splash
        @GET("https://appcms-rbs.redbullsproject.com/public-api/splash-screen")
        Call<SplashResponse> getSplash();

        /**
         * Same address as getSplash, returned as an Observable.
         */
        @GET("https://appcms-rbs.redbullsproject.com/public-api/splash-screen")
        Observable<SplashResponse> getSplashy();

        // Info JSON (stream list, line-up picture): a placeholder address, as the code names none
        @GET("https://info-cms.example/public-api/info-json")
        Observable<InfoJsonResponse> getInfoJson();

        //Livestream
        @GET("https://api.mixlr.com/users/8170572?source=embed")
        Call<LiveRadioResponse> getLiveRadioData();

        //Onrewind
        @GET("https://api-gateway.onrewind.tv/main-api/events/{id}/player/")
        Call<OnrewindDataResponse> getOnrewindData(@Path("id") String onrewindId);

        /**
         * The caller supplies both the feed id for the path and the account key header; nothing
         * here fills them in.
         */
        @GET("https://api-gateway.onrewind.tv/data-providers-service-api/HkXiMvWoU/player/{id}")
        Call<OnrewindIdResponse> getOnrewindId(@Path("id") String teamFeedId, @Header("x-account-key") String accountKey);

    }


    /**
     * Endpoints of the content client. Every path is relative and resolves against the base URL
     * set in getSwInstance.
     */
    public interface SWRetroClientInterface {

        //get Lineups
        @GET("line-up-image")
        Call<ImageLineupResponse> getLineupImage();

        //Spieler des Spiels wählen
        @GET("voting-result")
        Call<LineupVotingResponse> getPlayerOfTheMatch();

        /**
         * The date argument fills {date}, giving voting-result/<date> under the content base.
         */
        @GET("voting-result/{date}")
        Call<LineupVotingResponse> getArchivedPlayerOfTheMatch(@Path("date") String matchDate);

        /**
         * POST with no body parameter: the device id and the player id travel only in the path, in
         * that order.
         */
        @POST("voting-update/{deviceId}/{foreignId}")
        Call<LineupVotingResponse> votePotm(@Path("deviceId") String deviceId, @Path("foreignId") String playerId);

        /**
         * Observable result, so this needs the RxJava 2 adapter registered in getSwInstance.
         */
        @GET("youtube-links")
        Observable<YoutubeLinksResponse> getYoutubeLinks();


        /**
         * Plain Call endpoint with no arguments.
         */
        @GET("away-duel-infos")
        Call<AwayInfoResponse> getAwayInfo();

        /**
         * Observable result; the request runs on subscription.
         */
        @GET("article-of-the-day")
        Observable<ArticleResponse> getArticleOfTheDay();

    }


    /**
     * Builds the main proxy on its first call. This requires APPLICATION.INSTANCE to be set
     * already, because the cache directory comes from its context.
     */
    public static RetroClientInterface getInstance() {
        if (clientInstance == null) {

            // Both clients use the same "responses" cache directory through one shared Cache
            // instance.
            File cacheDirectory = new File(APPLICATION.INSTANCE.getApplicationContext().getCacheDir(), "responses");
            // 10 * 1024 * 1024 = 10,485,760 bytes, widened to long for getSharedCache; this value
            // has no effect if getSwInstance already created the cache.
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = getSharedCache(cacheDirectory, cacheSize);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // LocalServerInterceptor is added as an application interceptor, so it sees each call
            // before OkHttp checks the cache.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder().cache(cache).addInterceptor(new LocalServerInterceptor());
            OkHttpClient client = httpClient.build();

            //standard retrofit2 code for json & rxjava stuff
            GsonConverterFactory gsonFactory = GsonConverterFactory.create();

            // The base URL ends in a slash, which Retrofit requires for relative paths such as the
            // standings ones to append beneath it.
            Retrofit adapter = new Retrofit.Builder()
                    .baseUrl("http://www.dordanix.at/jacqueline/api/v2/")
                    .client(client)
                    .addConverterFactory(gsonFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // create returns a proxy that turns each interface method call into a request on this
            // client.
            clientInstance = adapter.create(RetroClientInterface.class);

        }
        return clientInstance;
    }

    /**
     * Built the same way as getInstance, but with a different base URL and one extra interceptor.
     */
    public static SWRetroClientInterface getSwInstance() {
        if (swClientInstance == null) {

            // Uses the same directory and size as getInstance, so either getter can be the one
            // that creates the shared cache.
            File cacheDirectory = new File(APPLICATION.INSTANCE.getApplicationContext().getCacheDir(), "responses");
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = getSharedCache(cacheDirectory, cacheSize);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Interceptors run in the order they are added: the lambda first, then
            // LocalServerInterceptor.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request original = chain.request();

                        // Copies the incoming request through its builder without changes and
                        // passes the copy down the chain.
                        return chain.proceed(original.newBuilder().build());
                    })
                    .addInterceptor(new LocalServerInterceptor())
                    .cache(cache);
            OkHttpClient client = httpClient.build();

            //standard retrofit2 code for json & rxjava stuff
            GsonConverterFactory gsonFactory = GsonConverterFactory.create();

            // Base URL for the relative paths in SWRetroClientInterface; it must end with a slash.
            Retrofit adapter = new Retrofit.Builder()
                    .baseUrl("https://appcms-rbs.redbullsproject.com/public-api/")
                    .client(client)
                    .addConverterFactory(gsonFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // The proxy is stored in the static field, so every later getSwInstance call returns
            // this object.
            swClientInstance = adapter.create(SWRetroClientInterface.class);
        }
        return swClientInstance;
    }

}
