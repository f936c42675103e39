/*
 * Shows the contacts screen by inflating activity_main and giving its ViewPager a ViewPagerAdapter
 * on the support fragment manager, which supplies the pages; ContactsTest expects two, titled
 * Contact and Favourite.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter.ViewPagerAdapter;

/**
 * The contacts screen: the "Contact" and "Favourite" pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }
}
