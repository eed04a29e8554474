package com.galvimex.onrewind.mediacontroller.view

/*
 * Challenger in/out data for time wheel
 */
class TimeWheelTimelineInfoData(val challengerIn: TimeWheelChallengerInfo, val challengerOut: TimeWheelChallengerInfo)
