/*
 * Builds a header entry from a title and an int resource, plus an ordered list of titled sub-menu
 * entries that addSubMenu appends to one at a time.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class AddCampMenu {
    public String headerTitle;
    public int resource;

    public ArrayList<SubMenu> subMenuList = new ArrayList<>();

    public AddCampMenu(String headerTitle, int resource) {
        this.headerTitle = headerTitle;
        this.resource = resource;
    }

    /**
     * Appends to subMenuList and returns this, so calls chain: new AddCampMenu(t,
     * r).addSubMenu(a).addSubMenu(b) leaves a then b in the list.
     */
    public AddCampMenu addSubMenu(SubMenu subMenu) {
        this.subMenuList.add(subMenu);
        return this;
    }

    //to map each sub-menu item
    public static class SubMenu {
        public String title;

        public SubMenu(String title) {
            this.title = title;
        }
    }

    /**
     * A separate list that addSubMenu never adds to.
     */
    public ArrayList<SubMenu> parking = new ArrayList<>();
}
