/*
 * Shows three tabbed fragment pages in a ViewPager under a toolbar whose title is the selected
 * location's name. Tapping the title opens DialogShowLocationList, and titleChanged, from
 * ClassTitleChangeListener, rewrites the header for a given location. onCreate seeds the header
 * from Constants.selectedLocation. It then restyles the tab labels with a bundled font by walking
 * the TabLayout's child views.
 */
package com.norvelin.mastersecurity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelin.Adapter.ViewPagerTabAdapter;
import com.norvelin.Interface.ClassTitleChangeListener;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Location;

public class P3Activity extends AppCompatActivity implements View.OnClickListener, ClassTitleChangeListener {
    private TextView titleHeaderLocation;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Location location;
    private ImageView img_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p3);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        img_help = toolbar.findViewById(R.id.img_help);
        titleHeaderLocation.setOnClickListener(this);
        img_help.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager so the tabs are created from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        location = Constants.selectedLocation;
        // Runs after titleHeaderLocation is bound, so a null selection shows the placeholder text
        // rather than failing.
        titleChanged(location);

        // Must come after setupWithViewPager, because the tab views it restyles exist only once
        // the tabs are built.
        changeTabsFont();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleHeaderLocation:
                DialogShowLocationList d = new DialogShowLocationList();
                d.show(getSupportFragmentManager(), "");
                break;
            case R.id.img_help:
                showHelpDialog();
                break;
        }
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help3));
        b.putString("title", "راهنمای شماره ها سطح دسترسی");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerTabAdapter adapter = new ViewPagerTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new P3tFragment(), "حافظه ی تماس");
        adapter.addFragment(new P3p1Fragment(), "حافظه ی پیام");
        adapter.addFragment(new P3p2Fragment(), "دسترسی ها");
        // With three pages, a limit of 3 keeps every fragment alive while switching tabs, so none
        // is recreated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Opens on the last page: getCount() is 3, so index 2, the access page.
        viewPager.setCurrentItem(adapter.getCount() - 1);
    }

    private void changeTabsFont() {
        Typeface normal_serif = Typeface.createFromAsset(getAssets(), "irsans.ttf");
        // Assumes the TabLayout's first child is the strip that holds one ViewGroup per tab. Only
        // TextView children inside each tab get the font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(normal_serif);
                }
            }
        }
    }

    @Override
    public void titleChanged(Location location) {
        // Handles both a picked location and a cleared one; null shows a fixed prompt asking the
        // user to choose a location.
        if (location != null)
            titleHeaderLocation.setText(location.getName());
        else
            titleHeaderLocation.setText("انتخاب محل");
    }
}
