/*
 * Pages through squad players, one fragment per entry in _items; getCount, the page titles and
 * addItems all work on that same list.
 */
package at.dordanix.android.AppMode.Default.Team;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse;

import java.util.List;

public class TeamPageAdapter extends FragmentPagerAdapter {

    private List<SquadInfoResponse.SquadCollection.Player> _items;
    private Context mContext;

    public TeamPageAdapter(FragmentManager fm, Context context, List<SquadInfoResponse.SquadCollection.Player> items) {
        // Only the page on screen is resumed; neighbouring pages kept by the pager stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
        this._items = items;
    }

    public void addItems(List<SquadInfoResponse.SquadCollection.Player> items) {
        // A different list object makes the old one be emptied before it is replaced; passing the
        // same object only refreshes the pager.
        if (_items != items) {
            _items.clear();
        }
        _items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PlayerFragment.Companion.newInstance(position);
        Bundle bundle = new Bundle();
        // setArguments installs this bundle, so the page's arguments carry the zero-based position
        // as INDEX_ID.
        bundle.putInt("INDEX_ID", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String shirtNumber = _items.get(position).getShirtNumber();
        SquadInfoResponse.SquadCollection.Player.Embedded.Person person = _items.get(position).getEmbedded().getPerson();

        if (person.getKnownName() != null) {
            // Keeps the text after the first space: number 7 with known name "Ab Cd" gives "# 7
            // Cd"; with no space indexOf returns -1, so substring(0) keeps the whole name.
            return "# " + shirtNumber + " " + person.getKnownName().substring(person.getKnownName().indexOf(' ') + 1);
        }

        return "# " + shirtNumber + " " + person.getSurname();
    }
}
