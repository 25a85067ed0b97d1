/*
 * Builds a two-tab country picker. onCreate installs both tabs over empty lists, then calls
 * loadServers, which asks HydraSdk for countries. On success the result is split by position into
 * two lists, each list is sorted, and a fresh adapter replaces the tabs. retryCount is shared
 * between loadServers and its callback, and a failure reissues the request until the count passes
 * 3. The refresh image spins while a request runs and is stopped on success or on the final
 * failure.
 */
package com.VALTAVO.Master.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.VALTAVO.Master.adapter.TabPagerAdapter;
import com.VALTAVO.Master.server.FreeServersFragment;
import com.VALTAVO.Master.server.PaidServersFragment;
import com.VALTAVO.Master.utility.AppUtils;
import com.VALTAVO.Master.utility.BannerAds;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.error.HydraException;
import com.wazirllc.brazilvpn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VPN_Servers_ListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both lists are owned by this activity and handed by reference to the tab fragments; each
     * successful load clears and refills these same list objects.
     */
    List<Country> freeServers = new ArrayList<>();
    List<Country> paidServers = new ArrayList<>();
    /**
     * Counts request attempts in the current load cycle; loadServers increments it before each
     * request, and it returns to 0 on success or after giving up.
     */
    private int retryCount = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView refreshButton;

    /**
     * The rotation repeats indefinitely, so only clearAnimation on refreshButton stops it; each
     * retry starts it again.
     */
    private void startRefreshAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        refreshButton.startAnimation(rotateAnim);
    }

    private void loadServers() {
        // Without a network no request is made, retryCount is left unchanged and the spinner is
        // not started.
        if (AppUtils.isNetworkAvailable()) {
            this.retryCount++;
            startRefreshAnimation();
            HydraSdk.getCountries(new com.anchorfree.hydrasdk.api.Callback() {
                @Override
                public final void success(Object obj) {
                    List<Country> list = (List) obj;
                    freeServers.clear();
                    paidServers.clear();
                    // Even positions go to the free tab, odd positions to the fastest tab
                    for (int i = 0; i < list.size(); i++) {
                        // With 5 countries, positions 0, 2 and 4 go to freeServers and positions 1
                        // and 3 go to paidServers.
                        if (i % 2 == 0) {
                            freeServers.add(list.get(i));
                        } else {
                            paidServers.add(list.get(i));
                        }
                    }

                    // Sorting compares the getCountry strings with compareToIgnoreCase, so letter
                    // case does not affect order; the split happens first, so a country's tab
                    // depends on the SDK's order, not on this sort.
                    Collections.sort(freeServers, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            Country country = (Country) obj;
                            Country country2 = (Country) obj2;
                            return country.getCountry().compareToIgnoreCase(country2.getCountry());
                        }
                    });
                    Collections.sort(paidServers, new Comparator() {
                        @Override
                        public final int compare(Object obj, Object obj2) {
                            Country country = (Country) obj;
                            Country country2 = (Country) obj2;
                            return country.getCountry().compareToIgnoreCase(country2.getCountry());
                        }
                    });
                    // Each success builds a new adapter and new fragments, keeping the Fastest tab
                    // before the Free tab as onCreate does.
                    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                    tabPagerAdapter.addFragment("Fastest", new PaidServersFragment(VPN_Servers_ListActivity.this, paidServers));
                    tabPagerAdapter.addFragment("Free", new FreeServersFragment(VPN_Servers_ListActivity.this, freeServers));
                    viewPager.setAdapter(tabPagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Stopping the spinner and zeroing retryCount close the cycle, so the next
                    // refresh again gets the full number of attempts.
                    refreshButton.clearAnimation();
                    retryCount = 0;
                }

                @Override
                public final void failure(HydraException errorEvent) {
                    // Once the counter is past 3, the failure is shown, the spinner stops and the
                    // counter resets. Until then loadServers tries again.
                    if (retryCount > 3) {
                        AppUtils.showToast("Failed to load servers");
                        refreshButton.clearAnimation();
                        retryCount = 0;
                        return;
                    }
                    // Starting from 0, the request is sent at most 4 times: counts 1, 2 and 3 fail
                    // and retry, and count 4 exceeds 3 and stops. If the network drops meanwhile,
                    // the chain ends in the no-internet branch.
                    loadServers();
                }
            });
        } else {
            AppUtils.showToast(getResources().getString(R.string.no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the refresh image are registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.backImageView:
                onBackPressed();
                break;
            case R.id.refresh:
                loadServers();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_activity_server_list);

        RelativeLayout adContainer = findViewById(R.id.banner_container);
        BannerAds.loadBanner(this, adContainer);


        ImageView backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        // The lists are emptied before the first tabs are built, so both fragments start empty
        // until loadServers fills the lists.
        freeServers.clear();
        paidServers.clear();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment("Fastest", new PaidServersFragment(this, paidServers));
        tabPagerAdapter.addFragment("Free", new FreeServersFragment(this, freeServers));
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The first load starts only after viewPager, tabLayout and refreshButton are assigned,
        // because startRefreshAnimation and the success callback use them.
        loadServers();
    }
}
