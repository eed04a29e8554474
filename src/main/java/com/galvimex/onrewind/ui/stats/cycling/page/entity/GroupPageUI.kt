/*
 * Turns one group's page data into a tab. The stored title becomes the page title without using
 * the context, and the page is a GroupFragment for the group's stage and group ids.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

import android.content.Context
import androidx.fragment.app.Fragment
import com.galvimex.onrewind.ui.stats.StatsPageUI
import com.galvimex.onrewind.ui.stats.cycling.page.GroupFragment

class GroupPageUI(data: GroupPageData) : StatsPageUI<GroupPageData>(data) {

    override fun getPageTitle(context: Context): String = data.title

    override fun createPage(): Fragment = GroupFragment.newInstance(
        stageId = data.stageId,
        groupId = data.groupId
    )
}
