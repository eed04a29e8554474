/*
 * Empty open supertype that lets rider and team standings rows share one item type.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

open class StandingsItemUI
