/*
 * Hosts three feedback pages in a ViewPager, with a row of three radio-button tabs kept in step
 * with it. Tapping a tab selects its page through the Integer tag set on that tab. Swiping to a
 * page rechecks the matching tab through onPageSelected. The game id from the launching Intent is
 * stored in a static field for other code to read. A back image finishes the activity, and a top
 * spacer bar is shown only for some screen shapes.
 */
package com.lannoria.extfunction.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrevo.utils.AndroidUtils;

/**
 * 自定义界面，包含热点问题、问题反馈和我的反馈
 */
public class CustomActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

  public static final int INDEX_ONE = 0;
  
  public static final int INDEX_TWO = 1;
  
  public static final int INDEX_THREE = 2;
  
  public static String lyGameId;

  private static final int NAV_COUNTS = 3;

  private ViewPager mViewPager;

  private CustomPageAdapter mPageAdapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
  
    // The field is static, so it holds the value from the most recent launch and is overwritten on
    // each onCreate. It is null when the extra is absent.
    lyGameId = getIntent().getStringExtra("lyGameId");
    setContentView(R.layout.activity_custom);

    
    mViewPager = (ViewPager) findViewById(R.id.viewpager);
    // A limit of 3 with only three pages keeps every page alive beside the current one, so
    // switching tabs never destroys a page.
    mViewPager.setOffscreenPageLimit(NAV_COUNTS);
    
    ivback = (ImageView) findViewById(R.id.iv_back);
    ivback.setOnClickListener(this);
    
    mNavs = new RadioButton[NAV_COUNTS];
    mNavs[0] = (RadioButton) findViewById(R.id.ctv_nav_one);
    mNavs[1] = (RadioButton) findViewById(R.id.ctv_nav_two);
    mNavs[2] = (RadioButton) findViewById(R.id.ctv_nav_three);
    
  
    for (int i = 0; i < mNavs.length; i++) {
      RadioButton ctv = mNavs[i];
      ctv.setOnClickListener(this);
      // onClick reads this index tag to pick the page, and only Integer tags select a page.
      ctv.setTag(i);
    }

    /** Create fragment adapter */
    mPageAdapter = new CustomPageAdapter(this, getSupportFragmentManager());
    mViewPager.setAdapter(mPageAdapter);
    mViewPager.addOnPageChangeListener(this);
    mViewPager.setCurrentItem(0, true);
    // The tabs are set here directly rather than relying on the page listener to check the first
    // tab for the starting page.
    updateNavsCheckState(0);

    // show the top spacer bar depending on the screen shape
    TextView topBar = (TextView) findViewById(R.id.tv_screen_top);
    switch (AndroidUtils.getScreenShape(this)) {
      case 2:
      case 3: {
        topBar.setVisibility(View.VISIBLE);
      } break;
      default:
        topBar.setVisibility(View.GONE);
        break;
    }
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
  public void onClick(View view) {
    Object tag = view.getTag();
    if (tag != null && tag instanceof Integer) {
      // A tag of 1 becomes page 1 through its string form, so tab order 0 to 2 must match page
      // order.
      int position = Integer.valueOf(tag.toString());
      mViewPager.setCurrentItem(position, true);
    }

    if (view.getId() == R.id.iv_back) {
      finish();
    }
  }

  private void updateNavsCheckState(int index) {
    RadioButton ctv;
    // Exactly one tab ends up checked when index is 0 to 2; any other index leaves every tab
    // unchecked.
    for (int i = 0; i < mNavs.length; i++) {
      ctv = mNavs[i];

      if (i == index) {
        ctv.setChecked(true);
      } else {
        ctv.setChecked(false);
      }
    }
  }

  public void setCurrentFragement(int pos) {
    mViewPager.setCurrentItem(pos, true);
  }

  private int[] nav_presse = new int[] { R.drawable.btn_hotspot_press,
      R.drawable.btn_feedback_press,
      R.drawable.btn_my_feedback_press };

  private int[] nav_normal = new int[] { R.drawable.btn_hotspot_normal,
      R.drawable.btn_feedback_normal,
      R.drawable.btn_my_feedback_normal };

  private RadioButton[] mNavs;

  private ImageView ivback;
}
