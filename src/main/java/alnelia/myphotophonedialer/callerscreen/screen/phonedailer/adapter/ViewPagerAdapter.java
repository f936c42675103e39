/*
 * Supplies a two-page pager: position 0 builds a ContactsFragment titled "Contact", and position 1
 * builds a FragmentFavourite titled "Favourite".
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.frag.ContactsFragment;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.frag.FragmentFavourite;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ContactsFragment();
        } else if (position == 1) {
            return new FragmentFavourite();
        }
        return null;
    }

    @Override
    public int getCount() {
        // getItem and getPageTitle handle only positions 0 and 1 and return null for any other
        // position, so a different count also needs matching branches in both methods.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Contact";
        } else if (position == 1) {
            return "Favourite";
        }
        return null;
    }
}
