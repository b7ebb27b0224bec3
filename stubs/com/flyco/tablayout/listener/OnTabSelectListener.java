package com.flyco.tablayout.listener;

/**
 * Stands in for FlycoTabLayout's tab listener (com.flyco.tablayout, which no registry here
 * serves): told when a tab is selected, or selected again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
