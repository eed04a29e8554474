/*
 * Wraps the list of social feed entries returned by the feed call.
 */
package at.dordanix.android.AppMode.Default.Social

class SocialFeedResponse(val data: List<ContractSocialFeedItem>)
