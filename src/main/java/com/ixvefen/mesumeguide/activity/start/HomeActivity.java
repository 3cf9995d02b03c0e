/*
 * Hosts three tab fragments under a TabLayout and swaps the container's fragment whenever a tab is
 * selected. The listener is registered before the tabs are added, so adding the first tab selects
 * it and shows the guide list without a separate call. On a fresh start it asks for the latest
 * version and shows UpdateDialog when that is higher. A new intent with "guide" set to true
 * returns to the first tab.
 */
package com.ixvefen.mesumeguide.activity.start;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.UpdateData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.UpdateDialog;
import com.ixvefen.mesumeguide.home.city.GuideListFragment;
import com.ixvefen.mesumeguide.home.culture.CultureTabsFragment;
import com.ixvefen.mesumeguide.home.mine.MineFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The home screen: a tab bar over the home tabs. The extra "guide" brings the guide tab back. It
 * asks once for the latest version and offers the update when that is newer than the app.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * This runs parallel to tabs: title i labels fragment i, and the tab position indexes tabs.
     * Both arrays must keep the same length and order.
     */
    private final int[] tabTitles = {R.string.tab_guide, R.string.culture, R.string.tab_mine};
    /**
     * The fragments are created once per activity instance and reused each time their tab is
     * selected again.
     */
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
                // Whatever occupies home_container is replaced. It is not added to the back stack,
                // so Back leaves the activity instead of returning to the previous tab.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_container, tabs[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing, so its fragment is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The saved state is null only on first creation, so a rotation or other recreation does
        // not repeat the version check.
        if (savedInstanceState == null) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
        ApiRepository.getInstance().checkUpdate(new DisposableSingleObserver<UpdateData.DataBean>() {
            @Override
            public void onSuccess(UpdateData.DataBean latest) {
                try {
                    // The installed version as a long, compared with the server's int. For
                    // example, a server value of 42 against an installed 41 shows the dialog,
                    // while 41 against 41 shows nothing.
                    long own = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
                    if (latest.getVersionCode() > own) {
                        // force goes to the dialog unchanged, and "update" is the fragment's tag.
                        UpdateDialog.newInstance(latest.isForce()).show(getSupportFragmentManager(), "update");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed check is only logged, with no retry. The next fresh start of the
                // activity asks again.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab-count guard keeps getTabAt(0) from being null. Selecting tab 0 fires
        // onTabSelected and shows the guide fragment, but if tab 0 is already selected,
        // reselection changes nothing.
        if (intent.getBooleanExtra("guide", false) && tabLayout.getTabCount() > 0) {
            tabLayout.selectTab(tabLayout.getTabAt(0));
        }
    }
}
