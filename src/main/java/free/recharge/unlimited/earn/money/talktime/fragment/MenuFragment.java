/*
 * Each time its view is created, builds the side menu as one flat list that mixes SlideMenu
 * headers with their SubMenu entries. A private adapter renders that list, and a click handler
 * turns the clicked entry into a screen launch. The entry's title string is the only key: title()
 * picks headerTitle or the SubMenu's title, and openScreen switches on it to pick the activity. A
 * local receiver, registered for the lifetime of the view, refills the user name whenever a
 * "login_info" broadcast arrives.
 */
package free.recharge.unlimited.earn.money.talktime.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;

import free.recharge.unlimited.earn.money.talktime.BalanceActivity;
import free.recharge.unlimited.earn.money.talktime.ContactUsActivity;
import free.recharge.unlimited.earn.money.talktime.DashboardActivity;
import free.recharge.unlimited.earn.money.talktime.InstallingStatusActivity;
import free.recharge.unlimited.earn.money.talktime.ProfileActivity;
import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.ReferralsActivity;
import free.recharge.unlimited.earn.money.talktime.ServicesDescActivity;
import free.recharge.unlimited.earn.money.talktime.SettingsActivity;
import free.recharge.unlimited.earn.money.talktime.SlidingBaseFragmentActivity;
import free.recharge.unlimited.earn.money.talktime.SupportTicketsActivity;
import free.recharge.unlimited.earn.money.talktime.TermsOfUseActivity;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.object.SlideMenu;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * The side menu: the logged-in user, then each SlideMenu header followed by its sub-entries. A tap
 * closes the menu and opens the entry's screen; "login_info" broadcasts refresh the user.
 */
public class MenuFragment extends Fragment {
    /**
     * Holds SlideMenu and SlideMenu.SubMenu objects in display order. For the list built in
     * onCreateView that is HOME, OPEN_APP, MY_ACCOUNT, BALANCE, PROFILE, REFERRALS, SETTINGS and
     * so on, so position 3 is BALANCE.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private TextView tvMenuUserName;

    /**
     * Kept in a field so that onDestroyView can unregister the same instance that was registered.
     */
    private BroadcastReceiver loginInfoReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMenu();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu, container, false);
        tvMenuUserName = (TextView) view.findViewById(R.id.tvMenuUserName);
        // The array order is the on-screen order; only headers get an icon, and only MY_ACCOUNT
        // has sub-entries.
        SlideMenu[] menus = {new SlideMenu(SlideMenu.HOME, android.R.drawable.ic_menu_myplaces),
                new SlideMenu(SlideMenu.OPEN_APP, android.R.drawable.ic_menu_view),
                new SlideMenu(SlideMenu.MY_ACCOUNT, android.R.drawable.ic_menu_manage)
                        .addSubMenu(new SlideMenu.SubMenu(SlideMenu.SubMenu.BALANCE))
                        .addSubMenu(new SlideMenu.SubMenu(SlideMenu.SubMenu.PROFILE))
                        .addSubMenu(new SlideMenu.SubMenu(SlideMenu.SubMenu.REFERRALS)),
                new SlideMenu(SlideMenu.SETTINGS, android.R.drawable.ic_menu_preferences),
                new SlideMenu(SlideMenu.SUPPORT, android.R.drawable.ic_menu_help),
                new SlideMenu(SlideMenu.FAQ, android.R.drawable.ic_menu_info_details),
                new SlideMenu(SlideMenu.PRIVACY_POLICY, android.R.drawable.ic_menu_agenda),
                new SlideMenu(SlideMenu.CONTACT_US, android.R.drawable.ic_menu_call)};
        // The fragment can create its view more than once, and without clearing the entries would
        // be duplicated.
        items.clear();
        for (SlideMenu menu : menus) {
            items.add(menu);
            // Sub-entries are placed directly after their header, so they appear under it.
            items.addAll(menu.subMenuList);
        }
        ListView lvMenu = (ListView) view.findViewById(R.id.lvMenu);
        lvMenu.setAdapter(new MenuAdapter());
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Headers are clickable too; MY_ACCOUNT has no case in openScreen, so tapping it
                // does nothing, not even close the menu.
                openScreen(title(items.get(position)));
            }
        });
        // Registered here and unregistered in onDestroyView, so updates arrive only while the view
        // exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginInfoReciever, new IntentFilter("login_info"));
        // Fills the name right away instead of waiting for the first broadcast.
        refreshMenu();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginInfoReciever);
        super.onDestroyView();
    }

    private void refreshMenu() {
        try {
            LoginRes.Data user = Utils.getLoginUser(getActivity());
            if (user != null) {
                // An empty first name shows the mobile number. Otherwise the first and last name
                // are joined; with a null last name, "X" + " " is trimmed to "X". Without a
                // logged-in user the previous text stays.
                tvMenuUserName.setText(TextUtils.isEmpty(user.first_name) ? user.mobile_no : (user.first_name + " " + (user.last_name == null ? "" : user.last_name)).trim());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private String title(Object item) {
        // Anything that is not a SlideMenu is cast to SubMenu, so items must hold only these two
        // types.
        return item instanceof SlideMenu ? ((SlideMenu) item).headerTitle : ((SlideMenu.SubMenu) item).title;
    }

    private void openScreen(String title) {
        // The host activity must be a SlidingBaseFragmentActivity; any other host makes this cast
        // throw.
        SlidingBaseFragmentActivity host = (SlidingBaseFragmentActivity) getActivity();
        Class<?> screen;
        // String case labels must be compile-time constants, so the SlideMenu title fields used
        // below are constant strings; a null title would make the switch throw.
        switch (title) {
            case SlideMenu.HOME:
                screen = DashboardActivity.class;
                break;
            case SlideMenu.OPEN_APP:
                screen = InstallingStatusActivity.class;
                break;
            case SlideMenu.SubMenu.BALANCE:
                screen = BalanceActivity.class;
                break;
            case SlideMenu.SubMenu.PROFILE:
                screen = ProfileActivity.class;
                break;
            case SlideMenu.SubMenu.REFERRALS:
                screen = ReferralsActivity.class;
                break;
            case SlideMenu.SETTINGS:
                screen = SettingsActivity.class;
                break;
            case SlideMenu.SUPPORT:
                screen = SupportTicketsActivity.class;
                break;
            case SlideMenu.FAQ:
                screen = ServicesDescActivity.class;
                break;
            case SlideMenu.PRIVACY_POLICY:
                screen = TermsOfUseActivity.class;
                break;
            case SlideMenu.CONTACT_US:
                screen = ContactUsActivity.class;
                break;
            default:
                // Unknown titles return here, before the menu is closed.
                return;
        }
        // Closes the menu for every known entry, even when no screen is started afterwards.
        host.getSlidingMenu().showContent();
        // Choosing Home while already on the dashboard only closes the menu.
        if (host instanceof DashboardActivity && screen == DashboardActivity.class) {
            return;
        }
        Intent intent = new Intent(host, screen);
        if (screen == DashboardActivity.class) {
            // CLEAR_TOP returns to an existing dashboard and finishes the activities above it,
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (screen == ServicesDescActivity.class) {
            intent.putExtra("title", SlideMenu.FAQ);
            // The FAQ page is the base address plus "mobile/faq", shown under the FAQ title.
            intent.putExtra("url", URLs.getMainUrl(host) + "mobile/faq");
        }
        Utils.startActivity(host, intent);
    }

    /**
     * Reads the outer items list directly rather than a copy, so any change to items shows on the
     * next redraw.
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Headers show their icon; sub-entries keep the icon's space to sit indented under them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with the parent but without attaching it applies the XML layout params
                // and leaves adding the row to the ListView.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu, parent, false);
            }
            Object item = items.get(position);
            ImageView imgMenuIcon = (ImageView) convertView.findViewById(R.id.imgMenuIcon);
            // Visibility is set on every bind because a recycled row may switch between a header
            // and a sub-entry.
            imgMenuIcon.setVisibility(item instanceof SlideMenu ? View.VISIBLE : View.INVISIBLE);
            if (item instanceof SlideMenu) {
                // Only headers set an image; a sub-entry row may keep an old image, but it stays
                // invisible.
                imgMenuIcon.setImageResource(((SlideMenu) item).resource);
            }
            ((TextView) convertView.findViewById(R.id.tvMenuTitle)).setText(title(item));
            return convertView;
        }
    }
}
