// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.http.MobPartnerAdObject):
// no ad network is reached.
package com.mobpartner.android.publisher.http;

/**
 * One ad of a campaign; the stand-in carries no ad data.
 */
public class MobPartnerAdObject {
}
