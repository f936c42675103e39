package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.Contact;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;

import java.util.ArrayList;

/**
 * The saved contacts marked favourite, read again each time the page is shown. The list only
 * shows them: NewConAdapter saves the list it holds, and a favourites-only list must never be
 * saved over the whole one.
 */
public class FragmentFavourite extends Fragment {
    private ListView favlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favlist = new ListView(getActivity());
        refresh();
        return favlist;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && favlist != null) {
            refresh();
        }
    }

    private void refresh() {
        ArrayList<String> rows = new ArrayList<>();
        for (Contact contact : SharedPrefApi.get_User_From_Shared_Prefs(getActivity())) {
            if (contact.getfav()) {
                rows.add(contact.getName() + "\n" + contact.getNumber());
            }
        }
        favlist.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
