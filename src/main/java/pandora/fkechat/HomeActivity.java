package pandora.fkechat;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import unnamed.CallsFragment;
import unnamed.ChatsFragment;
import unnamed.StatusFragment;
import unnamed.TabPagerAdapter;

/**
 * Hosts the Chats, Status and Calls tabs in a ViewPager.
 */
public class HomeActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;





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
        LinearLayout linearlayout = findViewById(R.id.ltrContainer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.whats_app));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The tab strip is bound before the adapter is attached; tab titles come from the adapter
        // once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(-1);
        ChatsFragment chatsFragment = new ChatsFragment();
        String chatsTitle = getString(R.string.chats);
        // fragments and titles are parallel lists, so each fragment must be added together with
        // its title in the same order. That order gives Chats at index 0, Status at 1 and Calls at
        // 2.
        pagerAdapter.fragments.add(chatsFragment);
        pagerAdapter.titles.add(chatsTitle);
        StatusFragment statusFragment = new StatusFragment();
        String statusTitle = getString(R.string.status);
        pagerAdapter.fragments.add(statusFragment);
        pagerAdapter.titles.add(statusTitle);
        CallsFragment callsFragment = new CallsFragment();
        String callsTitle = getString(R.string.calls);
        pagerAdapter.fragments.add(callsFragment);
        pagerAdapter.titles.add(callsTitle);
        viewPager.setAdapter(pagerAdapter);
        // Opens on Chats, index 0.
        viewPager.setCurrentItem(0);

    }
}
