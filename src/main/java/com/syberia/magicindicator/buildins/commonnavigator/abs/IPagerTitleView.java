package com.syberia.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title of a CommonNavigator. Besides being selected or not, a title is told how far the
 * indicator has come onto it (onEnter) or gone off it (onLeave) while the pager scrolls;
 * leftToRight is true when the indicator is moving towards higher positions.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
