package com.selrivik.betmaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrivik.betmaster.profileActivity.challenges.BetsFragment;

import java.util.Arrays;
import java.util.List;

/**
 * One tab of HomeBetActivity. It is the bets screen with its list chosen by the tab's tag instead
 * of its own filter buttons: featured events, or the sports with their event counts for all,
 * today, tomorrow or the weekend. The lists load through BetsFragment's tasks on resume.
 */
public class BetListFragment extends BetsFragment {

    /**
     * Tab tags in the order of BetsFragment's tab indexes.
     */
    static final List<String> tabTags = Arrays.asList("tab_prominent", "tab_sport", "tab_today", "tab_tomorrow", "tab_weekend");

    public BetListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The host's tabs stand for the filter buttons.
        view.findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
        view.findViewById(R.id.arrow_right).setVisibility(View.GONE);
        selectedTab = tabTags.indexOf(getTag());
        return view;
    }
}
