/*
 * Reads the saved contacts once, when the view is created, and gives them to NewConAdapter in a
 * vertical RecyclerView. The fast scroller is tied to the same RecyclerView. Each change in the
 * search box passes the whole current text to the adapter's filter, which ContactsTest shows
 * matches names regardless of case.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.NewConAdapter;

/**
 * The saved contact list, with a name search and a fast scroller.
 */
public class ContactsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        RecyclerView contactlist = view.findViewById(R.id.contactlist);
        contactlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The activity, not the application, is the adapter's context: its call button asks for
        // the permission through it.
        final NewConAdapter adapter = new NewConAdapter(getActivity(), SharedPrefApi.get_User_From_Shared_Prefs(getActivity()));
        contactlist.setAdapter(adapter);
        FastScroller fastScroller = view.findViewById(R.id.fastscroll);
        fastScroller.setRecyclerView(contactlist);

        EditText search = view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter does its work on a background thread and publishes on the main thread, so
                // the rows change after this returns; the tests call idle before counting them.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
