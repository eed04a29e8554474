/*
 * Navigation hooks a host implements; the coupon fragment calls goToSuccess.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

interface CKCallback {

    fun goToCoupon()

    fun goToSuccess()

}
