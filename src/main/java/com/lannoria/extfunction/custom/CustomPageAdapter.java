/*
 * Supplies the three feedback pages to a ViewPager, taking the page count and titles from a fixed
 * list of three tab titles. getItem first looks in the given FragmentManager for a fragment under
 * a tag built from the position. It builds a new fragment only when none is found. Two position
 * fields are recorded as fragments are created and exposed through getters.
 */
package com.lannoria.extfunction.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lannoria.gamelib.function.custom.fragment.FeedbackFragment;
import com.lannoria.gamelib.function.custom.fragment.HotspotFragment;
import com.lannoria.gamelib.function.custom.fragment.MyFeedbackFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomPageAdapter extends FragmentPagerAdapter {

  private Context mContext;
  private FragmentManager mFm;
  private List<String> mTabTitles;
  private int mMePositin,mShopPosition;

  public CustomPageAdapter(Context context, FragmentManager fm) {
    super(fm);

    mFm = fm;
    mContext = context;

    mTabTitles = new ArrayList<String>();

    mTabTitles.add("热点问题");
    mTabTitles.add("问题反馈");
    mTabTitles.add("我的反馈");
  }

  @Override
  public int getCount() {
    return mTabTitles.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mTabTitles.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public Fragment getItem(int position) {


    // Position 1 gives the tag gamecenter:tag:1, and a fragment found under that tag is returned
    // as it is.
    String tag = "gamecenter:tag:" + position;
    Fragment fragment = mFm.findFragmentByTag(tag);

    if (fragment == null) {
      // A position outside 0 to 2 matches no case, so the method returns null.
      switch (position) {
        case 0:
          mMePositin = position;
          fragment = new HotspotFragment();
          break;

        case 1:
          fragment = new FeedbackFragment();
          break;

        case 2:
          // This is set only when a new fragment is built here, so getShopPosition returns 0 until
          // page 2 is created by this method.
          mShopPosition = position;
          fragment = new MyFeedbackFragment();
          break;
      }
    }

    return fragment;
  }

  public void release() {
    
  }

  public int getShopPosition() {
    return mShopPosition;
  }

  public int getMeWebViewPosition() {
    return mMePositin;
  }
}
