/*
 * Drives a circular time wheel view from playback state and turns the user's wheel gestures back
 * into seek events. Reactive subjects hold markers, timeline info, live state, stream offset and
 * progress. The init block connects them to the view: times in milliseconds become angles, missing
 * icons are loaded and then merged into markers, and challenger details are resolved for the
 * timeline header. The wheel's gestures flow back out as percentage-based SeekEvents, and marker
 * clicks scroll the wheel. destroy() releases the subscriptions that were added to the composite.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.graphics.drawable.Drawable

import com.galvimex.dioptra.core.DefaultSchedulerProvider
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SchedulerProvider
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.Team
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.TimelineType
import com.galvimex.onrewind.domain.entity.event.hasTimings
import com.galvimex.onrewind.domain.util.Optional
import com.galvimex.onrewind.mediacontroller.IconStorage
import com.galvimex.onrewind.mediacontroller.TimeWheelPeriod
import com.galvimex.onrewind.mediacontroller.controller.OnRewindSeekPresenter

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.toObservable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class TimeWheelPresenter(
    private val timeWheel: TimeWheelView,
    private val iconStorage: IconStorage,
    private val analytics: OnRewindAnalytics,
    private val schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : OnRewindSeekPresenter {

    /**
     * One cutoff spans five minutes, which is 300000 ms.
     */
    private val cutoffLengthInMillis = 5 * 60 * 1000L

    /**
     * Angle per millisecond, worked out so that one cutoff length covers the view's cutoff
     * distance in degrees.
     */
    private val degreesInMillisecond
        get() = timeWheel.timelineCutoffDistanceDegrees / cutoffLengthInMillis

    /**
     * How many whole cutoffs the stream offset covers, rounded up. It is updated on each progress
     * emission and read by the label builder.
     */
    private var offsetIndex = 0

    override val markers: BehaviorSubject<List<Marker>> = BehaviorSubject.createDefault(emptyList())

    override val timelineInfo: BehaviorSubject<TimelineInfo> = BehaviorSubject.create()

    override val isLive: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Defaults to 0 so that the progress subscription's withLatestFrom never drops a progress
     * value while waiting for an offset.
     */
    override val streamOffset: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    override val progress: BehaviorSubject<Progress> = BehaviorSubject.create()

    private val wheelMarkers: BehaviorSubject<List<TimeWheelMarker>> = BehaviorSubject.create()

    override val seekEvents: Observable<SeekEvent>

    private val disposables = CompositeDisposable()

    private val cutoffLabelBuilder = object : TimeWheelView.CutoffLabelBuilder {
        override fun build(cutoffIndex: Int, startMinute: Int, endMinute: Int): String {
            // For example, startMinute 45, cutoffIndex 1 and offsetIndex 1 give 45 + 2 * 5 = 55.
            // If endMinute is 50, the label becomes "50'+" instead.
            val cutoffMinute = startMinute + (cutoffIndex + offsetIndex) * 5
            return if (cutoffMinute > endMinute) "$endMinute'+" else "$cutoffMinute'"
        }
    }

    init {
        disposables += mapInfoTimelineInfo(timelineInfo).subscribe {
            timeWheel.wheelTimeline = it.type
            timeWheel.timelineInfoData = it.data
            timeWheel.timelinePeriods = it.periods
        }

        disposables += progress
            .withLatestFrom(streamOffset, BiFunction<Progress, Long, Pair<Progress, Long>> { progress, offset ->
                progress to offset
            })
            .subscribe { (progress, streamOffset) ->
                timeWheel.totalAngle = progressToAngle(progress.duration)
                // Rounding up gives offset 0 → 0, 1 → 1, 300000 → 1 and 300001 → 2.
                timeWheel.progressAngle = progressToAngle(progress.progress)
                // number of cutoffs covered by the offset, rounded up
                offsetIndex = ((cutoffLengthInMillis + streamOffset - 1) / cutoffLengthInMillis).toInt()
                timeWheel.timelineCutoffOffset = calculateCutoffOffset(streamOffset)
                // Markers are shifted back by the offset so that they stay aligned with the moved
                // timeline.
                timeWheel.markerOffsetAngle = progressToAngle(-streamOffset)
            }

        disposables += timeWheel.markerClicks()
            .doOnNext {
                analytics.sendEvent { markerClickEvent(it.marker) }
            }
            .withLatestFrom(streamOffset, BiFunction<TimeWheelMarker, Long, Float> { timeWheelMarker, streamOffset ->
                timeWheelMarker.angle - progressToAngle(streamOffset)
            })
            .subscribe {
                // Scrolls to the marker's angle minus the current offset angle, so the target
                // matches the shifted marker position.
                timeWheel.smoothScroll(it)
            }

        // loads missing marker icons, then refreshes the wheel markers with the cached icons
        with(timeWheel.markerIconLargeSize) {
            // The set removes duplicate markers, so each uncached icon URL is requested once per
            // markers emission.
            val markersSource = markers.map {
                it
                    .filter { it.darkIconUrl != null }
                    .filterNot { iconStorage.hasInCache(it.darkIconUrl) }
                    .toSet()
            }
            val wheelMarkerSource =
                markersSource.flatMap { it.toObservable() }
                    .flatMap {
                        // The large icon size is passed for both size arguments. A successful load
                        // only signals "something new is cached". A failed load emits nothing, so
                        // it never ends the chain.
                        iconStorage.loadIcon(
                            it.darkIconUrl.toString(),
                            it.darkIconUrl.toString(),
                            this,
                            this
                        )
                            .flatMapObservable { Observable.just(true) }
                            .onErrorResumeNext(Observable.empty())
                    }
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .withLatestFrom(
                        wheelMarkers,
                        BiFunction<Boolean, List<TimeWheelMarker>, List<TimeWheelMarker>> { _, list: List<TimeWheelMarker> ->
                            list.map {
                                // The debounce collapses a burst of finished loads into one
                                // refresh. Only markers still lacking an icon are rebuilt from the
                                // cache.
                                if (it.icon == null) {
                                    it.copy(icon = iconStorage.getCachedIcon(it.iconId))
                                } else {
                                    it
                                }
                            }
                        })

            // This stream and the combineLatest below both push into wheelMarkers, so the view
            // receives whichever list was produced last.
            wheelMarkerSource.subscribe(wheelMarkers)
        }

        disposables += markers
            .map {
                // Only main types that have timings become periods. They are ordered by start time
                // and converted to start and end angles.
                it
                    .filter { it.type.isMain }
                    .filter { it.type.hasTimings() }
                    .sortedBy { it.startTime }
                    .map {
                        TimeWheelPeriod(
                            it.id,
                            progressToAngle(it.startTime),
                            progressToAngle(it.endTime),
                            it.type.startMinute,
                            it.type.endMinute
                        )
                    }
            }.observeOn(schedulerProvider.ui())
            .subscribe {
                timeWheel.periods = it
            }

        // markers starts with an empty list, so this first emits as soon as timelineInfo has a
        // value.
        Observable.combineLatest(
            markers,
            timelineInfo,
            BiFunction<List<Marker>, TimelineInfo, List<TimeWheelMarker>> { markers, timelineInfo ->
                markers.map {
                    mapMarker(it, timelineInfo)
                }
            }).subscribe(wheelMarkers)

        disposables += wheelMarkers
            .observeOn(schedulerProvider.ui())
            .subscribe {
                timeWheel.markers = it
            }

        seekEvents = timeWheel.seekChanges()
            .doOnNext {
                if (it is TimeWheelStopChangeEvent && it.fromUser) {
                    // The angle is converted back to milliseconds and then to whole seconds for
                    // the analytics event.
                    val seconds = angleToProgress(it.progressAngle) / 1000

                    analytics.sendEvent { seekAnalyticsEvent(seconds) }
                }
            }
            .map {
                // The percentage comes from the view's current angles, not from the event itself.
                // If the total angle is 0 or less, it falls back to 0.
                val percentage =
                    if (timeWheel.totalAngle > 0) timeWheel.progressAngle / timeWheel.totalAngle else 0f
                // publish().autoConnect() below shares one upstream subscription, so the analytics
                // side effect runs once per gesture however many subscribers there are.
                when (it) {
                    is TimeWheelStartChangeEvent -> SeekEvent.Start(percentage)
                    is TimeWheelStopChangeEvent -> SeekEvent.Stop(percentage)
                    is TimeWheelProgressChangeEvent -> SeekEvent.Progress(percentage)
                }
            }
            .publish()
            .autoConnect()

        timeWheel.cutoffLabelBuilder = cutoffLabelBuilder

        disposables += isLive
            .observeOn(schedulerProvider.ui())
            .subscribe {
                timeWheel.hasLiveBadge = it
            }
    }

    /**
     * Returns the view's live badge click stream fresh on each access.
     */
    override val liveRequested: Observable<Unit>
        get() = timeWheel.liveBadgeClicks()

    override fun destroy() {
        // Only subscriptions added to this composite are disposed.
        disposables.dispose()
    }

    private fun calculateCutoffOffset(offsetInMillis: Long): Float {
        // Yields the distance to the next cutoff boundary, always in [0, 300000). For example,
        // offset 60000 gives 300000 − 60000 = 240000, and offset 0 gives 300000 % 300000 = 0.
        val offset = cutoffLengthInMillis - offsetInMillis.mod(cutoffLengthInMillis).mod(cutoffLengthInMillis)
        return progressToAngle(offset % cutoffLengthInMillis)
    }


    private fun mapMarker(marker: Marker, info: TimelineInfo): TimeWheelMarker {
        // Single timelines place every marker in the neutral position.
        val position = if (info.type == TimelineType.SINGLE) {
            MarkerPosition.NEUTRAL
        } else {
            val challengerInData = info.data?.challengerIn?.id
            val challengerOutData = info.data?.challengerOut?.id
            val markerChallenger = marker.challenger?.id

            when {
                // The first match wins. If the marker has no challenger and the in-challenger id
                // is also null, both sides are null and the marker becomes INNER.
                markerChallenger == challengerInData -> MarkerPosition.INNER
                markerChallenger == challengerOutData -> MarkerPosition.OUTER
                else -> MarkerPosition.NEUTRAL
            }
        }

        // The icon is read from the cache at mapping time and may be null until the loading stream
        // fills it in.
        return TimeWheelMarker(
            marker.id,
            marker.id,
            progressToAngle(marker.startTime),
            marker.darkIconUrl,
            iconStorage.getCachedIcon(marker.darkIconUrl),
            position,
            position == MarkerPosition.NEUTRAL,
            marker
        )
    }

    private fun mapChallenger(c: Challenger): TimeWheelChallengerInfo {
        // Teams keep their short name. Other challengers use the first three letters in upper
        // case, so "Alpha" becomes "ALP".
        val shortName = if (c is Team) c.shortName else c.name.take(3).toUpperCase()
        return TimeWheelChallengerInfo(c.id, shortName, "-", c.pictureUrl, iconStorage.getCachedIcon(c.pictureUrl))
    }

    private fun mapInfoTimelineInfo(input: Observable<TimelineInfo>): Observable<TimeWheelTimelineInfo> {
        val timelineDataTransform = mapTimelineData(input)
        // Pairs each timeline info with its resolved challenger data. A missing or failed lookup
        // produces null data.
        return Observables.combineLatest(input, timelineDataTransform) { info, data ->
            TimeWheelTimelineInfo(info.type, info.periods, data.getOrNull())
        }
    }

    private fun mapTimelineData(input: Observable<TimelineInfo>): Observable<Optional<TimeWheelTimelineInfoData>> {
        // switchMap drops any pending icon work for an older timeline info when a newer one
        // arrives.
        return input.switchMap<Optional<TimeWheelTimelineInfoData>> { info ->
            val inData = info.data?.challengerIn
            val outData = info.data?.challengerOut
            // Both challengers are required. If either is missing, the result is an empty
            // Optional.
            if (inData == null || outData == null) {
                Observable.just(Optional.empty())
            } else {
                val challengerIn = mapToChallengerInfo(Observable.just(inData))
                val challengerOut = mapToChallengerInfo(Observable.just(outData))

                Observables.combineLatest(challengerIn, challengerOut) { inner, outer ->
                    Optional.create(TimeWheelTimelineInfoData(inner, outer))
                }
            }
        }
            .onErrorResumeNext(Observable.just(Optional.empty()))
    }

    /**
     * First emits the challenger info without a fresh icon. If the picture is not cached, it loads
     * it and emits a second copy carrying the cached icon. Load errors are swallowed, so only the
     * first emission appears in that case.
     */
    private fun mapToChallengerInfo(input: Observable<Challenger>): Observable<TimeWheelChallengerInfo> {
        val mapped = input.map(::mapChallenger)
        val markerIconSize = timeWheel.markerIconLargeSize

        return mapped.mergeWith(
            input.flatMap {
                val url = it.pictureUrl

                if (url != null && !iconStorage.hasInCache(url)) {
                    iconStorage.loadIcon(url, url, markerIconSize, markerIconSize)
                        .toObservable()
                        .onErrorResumeNext(Observable.empty())
                } else {
                    Observable.empty()
                }
            }.withLatestFrom(mapped, BiFunction<Drawable, TimeWheelChallengerInfo, TimeWheelChallengerInfo> { _, info ->
                info.copy(icon = iconStorage.getCachedIcon(info.iconId))
            }))
    }

    /**
     * Gives a non-negative remainder for positive y. For example, (-1 % 5 + 5) % 5 = 4.
     */
    private fun Long.floorMod(y: Long) = (this % y + y) % y

    private fun progressToAngle(progress: Long) = (progress * degreesInMillisecond).toFloat()

    /**
     * This is the inverse of progressToAngle and truncates toward zero when converting to Long.
     */
    private fun angleToProgress(angle: Float) = (angle / degreesInMillisecond).toLong()

}
