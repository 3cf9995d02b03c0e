package com.ixvefen.mesumeguide.activity.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.home.city.GuideListFragment;
import com.ixvefen.mesumeguide.home.culture.CultureTabsFragment;
import com.ixvefen.mesumeguide.home.mine.MineFragment;

/**
 * The home screen: a tab bar over the home tabs. The extra "guide" brings the guide tab back.
 */
public class HomeActivity extends AppCompatActivity {
    private final int[] tabTitles = {R.string.tab_guide, R.string.culture, R.string.tab_mine};
    private final Fragment[] tabs = {GuideListFragment.newInstance(1),
            CultureTabsFragment.newInstance(1), MineFragment.newInstance(1)};
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabLayout = findViewById(R.id.home_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_container, tabs[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("guide", false) && tabLayout.getTabCount() > 0) {
            tabLayout.selectTab(tabLayout.getTabAt(0));
        }
    }
}
