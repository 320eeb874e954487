package com.selrivik.betmaster;

/**
 * Kinds of analytics trackers.
 */
public enum AnalyticsTrackerType
{
	/**
	 * Constants carry no data; their order fixes ordinals 0, 1 and 2.
	 */
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER
}
