package com.obvizo.v2.data.stats;

/**
 * A user signed in to a social service, as attached to the stats.
 */
public class GBSocialUser {

    public static final String SERVICE_TYPE_TWITTER = "twitter";

    final String mId;
    final String mName;
    final String mScreenName;
    final String mProfileImageUrl;

    /**
     * Copies the profile of a Twitter user.
     */
    public GBSocialUser(twitter4j.User user) {
        // The numeric id is kept as text so it can be joined into the '|'-separated value
        // StatsManager stores.
        mId = String.valueOf(user.getId());
        mName = user.getName();
        mScreenName = user.getScreenName();
        mProfileImageUrl = user.getProfileImageURL();
    }
}
