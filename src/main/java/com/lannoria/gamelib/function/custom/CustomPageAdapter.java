/*
 * Supplies the three pages of CustomActivity's pager. The page count and titles come from a fixed
 * three-entry title list. getItem first asks the fragment manager for a fragment tagged
 * "gamecenter:tag:<position>" and builds a new one by position only when none is found.
 */
package com.lannoria.gamelib.function.custom;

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

    private List<String> mTabTitles;
    private Context mContext;
    private FragmentManager mFm;
    /**
     * Positions recorded when the third and first pages are built; both read 0 until then.
     */
    private int mShopPosition;
    private int mMePositin;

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
        String name = "gamecenter:tag:"+position;
        Fragment fragment = mFm.findFragmentByTag(name);
        // A position outside 0–2 matches no case and returns null; getCount keeps the pager from
        // asking for one.
        if (fragment==null) {
            switch (position) {
                case CustomActivity.INDEX_ONE:
                    mMePositin = position;
                    fragment = new HotspotFragment();
                    break;

                case CustomActivity.INDEX_TWO:
                    fragment = new FeedbackFragment();
                    break;

                case CustomActivity.INDEX_THREE:
                    // getShopPosition returns 2 only once this page has been built through this
                    // branch. A fragment found by tag skips the branch and leaves the field at 0.
                    mShopPosition = position;
                    fragment = new MyFeedbackFragment();
                    break;

                default:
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
