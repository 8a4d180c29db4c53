/*
 * Builds a header from a title and int resource, with an ordered list of CampSubMenu entries
 * appended through addSubMenu, and exposes four string constants.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CampaignMenu {
    /**
     * Compile-time constants, so other classes that use them inline the literal; changing a value
     * needs those classes recompiled.
     */
    public static final String SEO = "SEO";
    public static final String SOCIAL = "Social";
    public static final String WEB_BLOG = "Web";
    public static final String MOBILE = "Mobile Apps";

    public String headerTitle;
    public int resource;

    public ArrayList<CampSubMenu> subMenuList = new ArrayList<CampSubMenu>();

    public CampaignMenu(String headerTitle, int resource) {
        this.headerTitle = headerTitle;
        this.resource = resource;
    }

    /**
     * Returns this so additions chain, each new entry placed after the last.
     */
    public CampaignMenu addSubMenu(CampSubMenu subMenu) {
        this.subMenuList.add(subMenu);
        return this;
    }

    //to map each sub-menu item
    public static class CampSubMenu {
        public String title;

        public CampSubMenu(String title) {
            this.title = title;
        }
    }

}
