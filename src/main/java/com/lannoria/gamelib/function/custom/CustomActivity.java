/*
 * Shows three pages in a ViewPager with three radio-button tabs kept in step with it. A tab click
 * moves the pager to the index stored in that tab's tag, and the pager's page-selected callback
 * then checks that tab and unchecks the others. The pages come from CustomPageAdapter, and the
 * back image closes the activity.
 */
package com.lannoria.gamelib.function.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannoria.gamelib.R;

public class CustomActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
View.OnClickListener{
    private ViewPager mViewPager;
    
    private RadioButton[] mNavs;
    
    private ImageView ivback;
    private static final int NAV_COUNTS = 3;
    public static final int INDEX_ONE = 0;
    public static final int INDEX_TWO = 1;
    public static final int INDEX_THREE = 2;

    private CustomPageAdapter mPageAdapter;

    private int[] nav_presse = new int[] {R.drawable.btn_hotspot_press,
            R.drawable.btn_feedback_press,
            R.drawable.btn_my_feedback_press};

    private int[] nav_normal = new int[] {R.drawable.btn_hotspot_normal,
            R.drawable.btn_feedback_normal,
            R.drawable.btn_my_feedback_normal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild fragments.
        mViewPager.setOffscreenPageLimit(NAV_COUNTS);
        ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(this);
        mNavs = new RadioButton[NAV_COUNTS];
        mNavs[0] = (RadioButton)findViewById(R.id.ctv_nav_one);
        mNavs[1] = (RadioButton)findViewById(R.id.ctv_nav_two);
        mNavs[2] = (RadioButton)findViewById(R.id.ctv_nav_three);

        for (int i = 0; i < mNavs.length; i++) {
            RadioButton ctv = mNavs[i];
            ctv.setOnClickListener(this);
            // The tag is the page index that onClick reads back.
            ctv.setTag(Integer.valueOf(i));
        }

        mPageAdapter = new CustomPageAdapter(CustomActivity.this, getSupportFragmentManager());

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0, true);
        // Called directly because selecting the page that is already current does not fire
        // onPageSelected.
        updateNavsCheckState(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateNavsCheckState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only the tab buttons are given an Integer tag here; the back image gets none, so it
        // reaches only the id check below.
        if (tag != null && tag instanceof Integer) {
            int index = Integer.valueOf(tag.toString()).intValue();
            mViewPager.setCurrentItem(index, true);
        }
        if (v.getId() == R.id.iv_back){
            finish();
        }

    }
    
    /**
     * Leaves exactly one tab checked, the one at cur; a value outside 0–2 leaves every tab
     * unchecked.
     */
    private void updateNavsCheckState(int cur) {
        for (int i = 0; i < mNavs.length; i++) {
            RadioButton ctv = mNavs[i];
            if (i == cur) {
                ctv.setChecked(true);
            } else {
                ctv.setChecked(false);
            }
        }
    }

    /**
     * Moves the pager, and onPageSelected then updates the tabs.
     */
    public void setCurrentFragement(int index) {
    	mViewPager.setCurrentItem(index, true);
    }

}
