// Stand-in for MagicIndicator (not served): a navigator drawn inside MagicIndicator.
package net.lucode.hackware.magicindicator.abs;

/**
 * Unlike the library's interface, this one has no onDetachFromMagicIndicator or
 * notifyDataSetChanged.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
