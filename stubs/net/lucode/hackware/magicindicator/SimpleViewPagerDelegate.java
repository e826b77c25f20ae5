// Stand-in for MagicIndicator's SimpleViewPagerDelegate (net.lucode.hackware.magicindicator), not served on
// Maven Central: binds a MagicIndicator to a ViewPager, passing the pager's page events on to the indicator.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class SimpleViewPagerDelegate {
    private final ViewPager mViewPager;

    public SimpleViewPagerDelegate(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    void bind(final MagicIndicator indicator) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator.onPageSelected(mViewPager.getCurrentItem());
    }
}
