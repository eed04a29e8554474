/*
 * Runs one live audio stream as a foreground service with a media session and a notification whose
 * single button toggles play and pause. onStartCommand prepares the logo and the two broadcast
 * intents, hands play and pause lambdas to the AudioPlayerManager singleton, then starts playback.
 * Notification buttons reach NotificationActionReceiver and session controls reach MSCCallback,
 * and both call back into this service through those lambdas. Each play builds a fresh player and
 * session, and stop releases them and reports the new playback state to the manager's observers.
 * The lateinit fields are set only in onStartCommand, so play and pause must not run before it.
 */
package at.dordanix.android.Helpers.audioplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.dordanix.android.R

class AudioPlayerService : Service() {

    private var mediaPlayer: MediaPlayer? = null
    private var mediaSession: MediaSessionCompat? = null
    private var notificationManager: NotificationManagerCompat? = null
    private lateinit var pendingIntentPause: PendingIntent
    private lateinit var pendingIntentPlay: PendingIntent

    private lateinit var logoBitmap: Bitmap
    /**
     * One callback instance is shared by every session that buildMediaSession creates.
     */
    private val mscCallback = MSCCallback()

    /**
     * Uses the drawable's own bitmap when it has one; otherwise it draws the drawable at its
     * intrinsic size into a new ARGB_8888 bitmap, so a 96x96 vector logo gives a 96x96 bitmap.
     */
    private fun loadLogoBitmap(): Bitmap {
        val logo: Drawable = resources.getDrawable(R.drawable.logo, null)
        if(logo is BitmapDrawable) {
            return logo.bitmap
        } else {
            val logoBitmap = Bitmap.createBitmap(logo.intrinsicWidth, logo.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val logoCanvas = Canvas(logoBitmap)
            logo.setBounds(0, 0, logoCanvas.width, logoCanvas.height)
            logo.draw(logoCanvas)

            return logoBitmap
        }
    }

    /**
     * Both intents use request code 0 and differ only in action, which keeps them distinct
     * PendingIntents.
     */
    private fun createPauseIntent(): PendingIntent {
        val playIntent = Intent(this.applicationContext, NotificationActionReceiver::class.java)
        playIntent.action = AudioPlayerActions.PAUSE_ACTION.toString()
        return PendingIntent.getBroadcast(this.applicationContext, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createPlayIntent(): PendingIntent {
        val playIntent = Intent(this.applicationContext, NotificationActionReceiver::class.java)
        playIntent.action = AudioPlayerActions.PLAY_ACTION.toString()
        return PendingIntent.getBroadcast(this.applicationContext, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun startMediaPlayer() {
        val audioAttributes: AudioAttributes = AudioAttributes
            .Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()

        // The stream is prepared off the main thread; it starts once ready, and a stream that
        // can't be had pauses the radio.
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(audioAttributes)
            setDataSource("http://edge.mixlr.com/channel/qemob")
            setOnPreparedListener { it.start() }
            // Returning true marks the error as handled, so the player's completion listener is
            // not called as well.
            setOnErrorListener { _, _, _ -> this@AudioPlayerService.pause(); true }
            prepareAsync()
        }
    }

    /**
     * Each call creates a new session; it advertises only play and pause and sends transport and
     * media-button events to mscCallback.
     */
    private fun buildMediaSession() {
        mediaSession = MediaSessionCompat(this.applicationContext, "live-radio")

        mediaSession?.setCallback(mscCallback)
        val mediaMetadata: MediaMetadataCompat = MediaMetadataCompat.Builder()
            .putText(MediaMetadataCompat.METADATA_KEY_TITLE, "Live-Radio")
            .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, "FC Redbull Salzburg")
            .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, logoBitmap)
            .build()
        val pbState: PlaybackStateCompat = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY)
            .build()
        with(mediaSession) {
            // mediaSession was assigned just above, so the assertion holds and the calls after it
            // are smart-cast.
            this!!.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            setMetadata(mediaMetadata)
            setPlaybackState(pbState)
            setActive(true)
        }
    }

    fun play() {
        // A radio that already plays is stopped first, so only one stream and session live.
        if(AudioPlayerManager.instance.playbackIsRunning) this.stop()
        // Any earlier notification is removed before the new foreground one with id 1 is posted.
        this.stopForeground(true)
        buildNotification(AudioPlayerActions.PAUSE_ACTION)
        buildMediaSession()
        startMediaPlayer()

        // Observers learn of playback once the stream is being prepared.
        AudioPlayerManager.instance.updatePlaybackState(true)
    }

    /**
     * The action names the button shown, not the current state: PAUSE_ACTION is built while
     * playing and promotes the service to the foreground, while PLAY_ACTION is built after a pause
     * and is only posted as a notification.
     */
    private fun buildNotification(action: AudioPlayerActions) {
        val (pendingIntent, icon, method) = if(action == AudioPlayerActions.PLAY_ACTION) {
            Triple(pendingIntentPlay, android.R.drawable.ic_media_play,{ i: Int, not: Notification -> notificationManager?.notify(i, not) })
        } else {
            Triple(pendingIntentPause, android.R.drawable.ic_media_pause,{ i: Int, not: Notification -> this.startForeground(i, not) })
        }

        // stop cancels through this field, so it has an effect only once a notification has been
        // built.
        notificationManager = NotificationManagerCompat.from(this.applicationContext)
        val notificationManagerService = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // From Android O on, a notification needs a channel; creating channel "1" again with the
        // same id does not make a duplicate.
        val notificationBuilder: NotificationCompat.Builder = if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val nname = "audio-player"
            val channel = NotificationChannel("1", nname, NotificationManager.IMPORTANCE_LOW)
            channel.enableVibration(false)
            channel.enableLights(false)
            notificationManagerService.createNotificationChannel(channel)
            NotificationCompat.Builder(this.applicationContext, "1")
        } else {
            NotificationCompat.Builder(this.applicationContext)
        }

        val notification: Notification = notificationBuilder
            .setSmallIcon(R.drawable.logo_mono)
            .setLargeIcon(logoBitmap)
            .setContentTitle("Live-Radio")
            .setContentText("FC Redbull Salzburg")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .addAction(icon, getString(if (action == AudioPlayerActions.PLAY_ACTION) R.string.live_radio_action_play else R.string.live_radio_action_pause), pendingIntent)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle())
            .build()

        // Both branches use id 1, so each notification replaces the last one and stop can cancel
        // it.
        method(1, notification)
    }

    /**
     * The order matters: stop releases the stream and cancels the notification, stopForeground
     * drops foreground status, and the play-button notification is posted last so it stays
     * visible.
     */
    fun pause() {
        this.stop()
        this.stopForeground(true)

        buildNotification(AudioPlayerActions.PLAY_ACTION)
    }

    /**
     * The fields keep their released objects, which is why play, stopService and onDestroy check
     * playbackIsRunning before calling this.
     */
    private fun stop() {
        notificationManager?.cancel(1)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaSession?.release()

        AudioPlayerManager.instance.updatePlaybackState(false)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Every start command rebuilds the logo and intents and restarts playback;
     * START_REDELIVER_INTENT has the system restart the service and resend the last intent if it
     * is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logoBitmap = loadLogoBitmap()
        pendingIntentPause = createPauseIntent()
        pendingIntentPlay = createPlayIntent()

        AudioPlayerManager.instance.updateServiceState(true)

        // These lambdas hold this service instance until serviceCleanup replaces them with no-ops.
        AudioPlayerManager.instance.play = { this.play() }
        AudioPlayerManager.instance.pause = { this.pause() }

        play()

        return START_REDELIVER_INTENT
    }

    override fun stopService(name: Intent?): Boolean {
        // The stream is released only while it plays, and cleanup runs either way.
        if(AudioPlayerManager.instance.playbackIsRunning) this.stop()
        serviceCleanup()

        return super.stopService(name)
    }

    override fun onDestroy() {
        if(AudioPlayerManager.instance.playbackIsRunning) this.stop()
        serviceCleanup()

        super.onDestroy()
    }

    /**
     * Drops foreground status, stops the service, tells observers it has ended and turns the
     * manager's play and pause into no-ops.
     */
    private fun serviceCleanup() {
        stopForeground(true)
        stopSelf()
        AudioPlayerManager.instance.updateServiceState(false)
        AudioPlayerManager.instance.play = {  }
        AudioPlayerManager.instance.pause = {  }
    }
}
