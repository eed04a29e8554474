/*
 * Holds one social feed entry for InterfaceSocialFeedItem, plus linkUrl, which is not part of that
 * interface. description, mediaUrl and linkUrl default to null. SocialFeedAdapter hides the image
 * when mediaUrl is null and disables taps when linkUrl is null.
 */
package at.dordanix.android.AppMode.Default.Social

import at.dordanix.android.Models.SharedModels.InterfaceSocialFeedItem

class ContractSocialFeedItem(override val uuid: String,
                                  override val profileImageUrl: String?,
                                  override val description: String? = null,
                                  override val message: String,
                                  override val type: Int,
                                  override val name: String,
                                  override val screenName: String?,
                                  override val mediaUrl: String? = null,
                                  val linkUrl: String? = null) : InterfaceSocialFeedItem
