package at.dordanix.android.Helpers.audioplayer

class AudioPlayerManager private constructor() {

    companion object {
        /**
         * Lazy access to the holder object, so one manager is shared by the service, receiver and
         * session callback.
         */
        val instance: AudioPlayerManager by lazy {
            HOLDER.INSTANCE
        }
    }

    private object HOLDER {
        val INSTANCE = AudioPlayerManager()
    }

    var playbackIsRunning = false
        private set
    var serviceIsRunning = false
        private set

    /**
     * Keyed by observer ID; addObserver never replaces an existing entry with the same ID.
     */
    val observer: HashMap<String, (old: DataState, new: DataState) -> Unit> = HashMap()

    inner class DataState(val serviceIsRunning: Boolean, val playbackIsRunning: Boolean)

    /**
     * The service swaps these in on start and resets them to no-ops on cleanup, so calls without a
     * running service do nothing.
     */
    var play: () -> Unit = {}
    var pause: () -> Unit = {}

    /**
     * Add an Observer with call-back.
     * The call-back function has, except from the function itself, also the old and new value of the observed value.
     * @param	id  Must be a unique name! This is the ID of the observer. You can use this with 'removeObserver(id)'.
     * @param	func    The observer function or lambda. Receives the old and new value of the observed value.
     */
    fun addObserver(id: String, func: (old: DataState, new: DataState) -> Unit) {
        if (!observer.containsKey(id)) observer[id] = func
    }
    /**
     * Remove a specific observer
     * @param	id  ID of the observer you want to remove. Use the same ID as call of 'addObserver(id)'.
     */
    fun removeObserver(id: String) {
        observer.remove(id)
    }
    /**
     * Observers are notified even when the state does not change, with old and new equal.
     */
    fun updateServiceState(state: Boolean) {
        // read the old data state
        val old = readDataState()

        serviceIsRunning = state

        // make a new data state with updated value
        val new = readDataState()
        // send it to all observers
        for (obs in observer) {
            obs.value( old, new )
        }
    }
    fun updatePlaybackState(state: Boolean) {
        // read the old data state
        val old = readDataState()

        playbackIsRunning = state

        // make a new data state with updated value
        val new = readDataState()
        // send it to all observers
        for (obs in observer) {
            obs.value( old, new )
        }
    }
    private fun readDataState(): DataState { return DataState(this.serviceIsRunning, this.playbackIsRunning) }
}
