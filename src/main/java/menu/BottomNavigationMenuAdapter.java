/*
 * Inflates the menu resource into a detached MenuBuilder and copies each item's title and icon
 * into a new bottom navigation item. The menu is only read, so item ids and click handling are not
 * carried over to the bar. Calling setupWith again appends the items a second time.
 */
package menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

/**
 * Fills a bottom bar with one item per entry of a menu resource, in the menu's order.
 */
public class BottomNavigationMenuAdapter {

    private final Context context;
    private final int menuRes;

    public BottomNavigationMenuAdapter(Context context, int menuRes) {
        this.context = context;
        this.menuRes = menuRes;
    }

    public void setupWith(AHBottomNavigation bottomNavigation) {
        Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            bottomNavigation.addItem(new AHBottomNavigationItem(String.valueOf(menuItem.getTitle()), menuItem.getIcon()));
        }
    }
}
