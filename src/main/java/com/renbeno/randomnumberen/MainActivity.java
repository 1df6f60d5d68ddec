/*
 * Hosts the three pages of a tabbed pager and relays between them. It owns the list of history
 * items for every number from startNum to endNum, and hands that same list to the History page. A
 * draw on the Play page marks the item at its offset and refreshes History. A settings change
 * stores the new bounds and resets the Play page, which calls back here to rebuild the list.
 * Tapping a History cell toggles that number on the Play page. It also loads interstitial ads,
 * shows one after a run of draws, and needs two back presses within two seconds to exit.
 */
package com.renbeno.randomnumberen;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbeno.randomnumberen.adapter.MyViewPagerAdapter;
import com.renbeno.randomnumberen.dao.HistoryItem;
import com.renbeno.randomnumberen.fragments.HistoryFragment;
import com.renbeno.randomnumberen.fragments.RandomPageFragment;
import com.renbeno.randomnumberen.fragments.SettingFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements RandomPageFragment.OnRandomsPageAction, SettingFragment.SettingUtils, HistoryFragment.EditHistoryListener {

    /**
     * Index i holds the number startNum + i; with the defaults 1 and 30 there are 30 items, and
     * index 4 holds "5". A reset replaces the list instead of clearing it.
     */
    private ArrayList<HistoryItem> data;
    private TabLayout tabs;
    private ViewPager contentViewPager;
    private MyViewPagerAdapter viewPagerAdapter;
    /**
     * Set by the first back press and cleared by a task posted 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Public because RandomPageFragment reads both bounds directly on each action; the defaults
     * give the range 1 to 30 inclusive.
     */
    public int startNum = 1;
    public int endNum = 30;
    /**
     * Counts draws since the last shown ad or reset.
     */
    private int counting = 0;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are not restored from a saved state, so after a recreation the pages attached
        // to the pager are again the adapter's own instances, which the calls below reach.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Views must be found before setupViewPager attaches the adapter and tabs to them.
        initView();
        setupViewPager();

        initAds();
    }

    private void initView() {
        contentViewPager = findViewById(R.id.contentViewPager);
        tabs = findViewById(R.id.tabs);

    }

    private void initAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.caapp));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
    }

    private void setupViewPager() {
        // Null only on the first setup of this activity instance, so the list is then built from
        // the default bounds.
        if (data == null) {
            data = genData(startNum, endNum);
        }
        // The adapter creates its three pages once here, so every later getItem call returns these
        // same instances.
        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), data);
        contentViewPager.setAdapter(viewPagerAdapter);
        // Keeps the views of all three pages, which the calls below rely on.
        contentViewPager.setOffscreenPageLimit(2);

        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(contentViewPager);
    }

    @Override
    public void onRandom(int position) {
        // position is the offset from startNum, so drawing 7 with startNum 1 marks index 6.
        data.get(position).setSelected(true);
        // Page 2 of the adapter is the History page.
        HistoryFragment historyFragment = (HistoryFragment) viewPagerAdapter.getItem(2);
        historyFragment.updateListContent();

        counting++;
        // If no ad is loaded at the tenth draw, the check comes again at the twentieth; after
        // that, only onResetValue sets counting back to zero.
        if ((counting == 10 || counting == 20 ) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            counting = 0;
        }
    }

    @Override
    public void onResetValue() {
        // Reads the current bounds, so a settings change that flows through onSettingDone and
        // resetValue resizes History to the new range.
        data = genData(startNum, endNum);
        HistoryFragment historyFragment = (HistoryFragment) viewPagerAdapter.getItem(2);
        historyFragment.setNewData(data);
        counting = 0;

    }

    @Override
    public void onResetCurrentValue(int position) {
        // Unmarks the number that the Play page is about to redraw.
        data.get(position).setSelected(false);
        HistoryFragment historyFragment = (HistoryFragment) viewPagerAdapter.getItem(2);
        historyFragment.updateListContent();

    }

    /**
     * Builds one item per number in the inclusive range; 3 to 5 gives "3", "4", "5", and a start
     * above the end gives an empty list.
     */
    private ArrayList<HistoryItem> genData(int start, int end) {
        ArrayList<HistoryItem> resultArray = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.setResultNumber(String.valueOf(i));
            resultArray.add(historyItem);
        }
        return resultArray;
    }


    @Override
    public void onSettingDone(int startNum, int endNum) {
        // Bounds are stored before resetValue, because that call reaches onResetValue, which
        // rebuilds the list from them.
        this.startNum = startNum;
        this.endNum = endNum;

        // Page 1 of the adapter is the Play page.
        RandomPageFragment randomPageFragment = (RandomPageFragment) viewPagerAdapter.getItem(1);
        randomPageFragment.resetValue();

    }

    @Override
    public void swipeToRandomPage() {
        // Index 1 is the Play page; the true flag animates the scroll.
        contentViewPager.setCurrentItem(1, true);
    }

    /**
     * Called at setup and again from onAdClosed, so a fresh ad starts loading after each one is
     * shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Request for ad...
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press inside the window gets the default back behaviour.
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "\u0e01\u0e14 BACK \u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e41\u0e2d\u0e1e", Toast.LENGTH_SHORT).show();
            // The Handler is bound to the looper of the main thread, which runs onBackPressed, so
            // the reset runs there 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onEditHistory(int position) {
        RandomPageFragment randomPageFragment = (RandomPageFragment) viewPagerAdapter.getItem(1);
        // Turns the cell index back into its number; index 4 with startNum 1 gives 5. The Play
        // page then toggles 5 in its drawn set, matching the flag the History adapter already
        // flipped.
        randomPageFragment.editValue(startNum + position);
    }
}
