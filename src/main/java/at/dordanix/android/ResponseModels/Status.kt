/*
 * The three states a StateResponse reports, with no data of their own.
 */
package at.dordanix.android.ResponseModels

enum class Status { SUCCESS, ERROR, LOADING }
