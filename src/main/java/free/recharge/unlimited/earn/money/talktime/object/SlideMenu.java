/*
 * Builds menu entries: each SlideMenu has a header title, an int resource and an ordered list of
 * SubMenu items, filled by chained addSubMenu calls. The string constants give the titles for
 * headers and sub items.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class SlideMenu {
	public static final String OPEN_APP = "Open Apps";
	public static final String MY_ACCOUNT = "My Account";
	public static final String HOME = "Home";
	public static final String SETTINGS = "Settings";
	public static final String SUPPORT = "Support";
	public static final String FAQ = "FAQs";
    public static final String PRIVACY_POLICY = "Privacy Policy";
	public static final String CONTACT_US = "Contact Us";

	public static class SubMenu {
		public String title;
		public static final String BALANCE = "Recharge";
		public static final String PROFILE = "Profile";
		public static final String REFERRALS = "Referrals";

		public SubMenu(String title) {
			this.title = title;
		}
	}

	public String headerTitle;
	public int resource;
	public ArrayList<SubMenu> subMenuList = new ArrayList<SubMenu>();

	public SlideMenu(String headerTitle, int resource) {
		this.headerTitle = headerTitle;
		this.resource = resource;
	}

	/**
	 * Appends and returns this, so calls chain, e.g. new SlideMenu(MY_ACCOUNT, r).addSubMenu(new
	 * SubMenu(SubMenu.PROFILE)) leaves one item; duplicates are kept in insertion order.
	 */
	public SlideMenu addSubMenu(SubMenu subMenu) {
		subMenuList.add(subMenu);
		return this;
	}
}
