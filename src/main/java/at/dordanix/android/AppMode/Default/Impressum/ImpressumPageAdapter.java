/*
 * Supplies a view pager with a single imprint page: getCount fixes the count at one, getItem
 * builds a FragmentImprint carrying a one-based page number, and getPageTitle names that page from
 * a string resource.
 */
package at.dordanix.android.AppMode.Default.Impressum;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import at.dordanix.android.R;

public class ImpressumPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public ImpressumPageAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FragmentImprint();
        Bundle args = new Bundle();
        // Stored one-based, so the only page, position 0, receives page_position 1.
        args.putInt("page_position", position + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.home_title_imprint);
        }

        // Any position other than 0 gets an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return 1;
    }
}
