// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.http.MobPartnerAdCampaign):
// no ad network is reached.
package com.mobpartner.android.publisher.http;

/**
 * The campaign a loaded ad belongs to; the stand-in carries no campaign data.
 */
public class MobPartnerAdCampaign {
}
