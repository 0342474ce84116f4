// Stand-in for MagicIndicator: a tab title (a View) that the navigator selects and deselects.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page scroll brings this title in: percent goes from 0 (not at all) to 1 (fully). */
    void onEnter(int index, int totalCount, float enterPercent);

    /** The page scroll takes this title out: percent goes from 0 (still fully) to 1 (gone). */
    void onLeave(int index, int totalCount, float leavePercent);
}
