/*
 * Four string fields, each null until assigned, with no behavior.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class AdditionalCampaigns {

    public String web_campaigns;
    public String thired_party_ad;
    public String social_campaigns;
    public String show_adxmi_offer;
}
