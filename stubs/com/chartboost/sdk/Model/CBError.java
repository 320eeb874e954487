// Stand-in for the Chartboost SDK com.chartboost.sdk.Model.CBError: the error kinds its delegate callbacks name.
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND
    }

    public enum CBClickError {
        INTERNAL,
        URI_INVALID
    }
}
