/*
 * Hosts the main tabbed screen: a toolbar titled from a string resource, and a ViewPager of chats,
 * status and calls fragments linked to a TabLayout with a white indicator.
 */
package pandora.fkechat;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import unnamed.CallsFragment;
import unnamed.ChatsFragment;
import unnamed.StatusFragment;
import unnamed.TabPagerAdapter;

public class HomeActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;





    /**
     * Back keeps the default behaviour and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.ltrTabs);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.whats_app));
        // Fragments and titles are appended in the same order, so index 0, 1 and 2 of both lists
        // describe Chats, Status and Calls. The adapter is set on the pager only after both lists
        // are filled, and page 0, Chats, is selected.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        pagerAdapter.fragments.add(new ChatsFragment());
        pagerAdapter.titles.add(getString(R.string.chats));
        pagerAdapter.fragments.add(new StatusFragment());
        pagerAdapter.titles.add(getString(R.string.status));
        pagerAdapter.fragments.add(new CallsFragment());
        pagerAdapter.titles.add(getString(R.string.calls));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

    }
}
