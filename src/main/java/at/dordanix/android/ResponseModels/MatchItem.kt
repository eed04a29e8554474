/*
 * An empty open base type that match models can subclass.
 */
package at.dordanix.android.ResponseModels

open class MatchItem
