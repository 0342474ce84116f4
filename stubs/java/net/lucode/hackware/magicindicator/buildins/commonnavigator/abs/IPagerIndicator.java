// Stand-in for MagicIndicator: the indicator (a View laid over the titles) that follows the page scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Where each title sits, in the indicator's own coordinates, one entry per title. */
    void onPositionDataProvide(List<PositionData> dataList);
}
