// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigation (library not served): a bottom
// bar holding one clickable view per item (icon, title, notification badge). A click asks the
// listener, which may refuse the selection.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public enum TitleState {
        /**
         * Only ALWAYS_HIDE exists in this stub, and any other state shows every title. The
         * library's TitleState also has ALWAYS_SHOW and SHOW_WHEN_ACTIVE.
         */
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        /**
         * Returns whether the tab may become the selected one.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> notifications = new ArrayList<>();
    private OnTabSelectedListener listener;
    private TitleState titleState;
    private int currentItem = 0;
    private int accentColor = Color.BLACK;
    private int notificationTextColor = Color.WHITE;
    private Drawable notificationBackground;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        createItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        createItems();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        createItems();
    }

    public void setNotificationTextColor(int color) {
        notificationTextColor = color;
        createItems();
    }

    public void setNotificationBackground(Drawable drawable) {
        notificationBackground = drawable;
        createItems();
    }

    /**
     * Shows title as the item's badge; an empty title hides it.
     */
    public void setNotification(String title, int itemPosition) {
        TextView notification = notifications.get(itemPosition);
        notification.setText(title);
        notification.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Shows the bar again if it was moved out of sight.
     */
    public void restoreBottomNavigation() {
        // This snaps the bar back at once. The library's restoreBottomNavigation() animates the
        // bar back into view.
        setTranslationY(0);
    }

    private void createItems() {
        List<CharSequence> notificationTexts = new ArrayList<>();
        for (TextView notification : notifications) {
            notificationTexts.add(notification.getText());
        }
        removeAllViews();
        notifications.clear();
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            final int position = i;
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setContentDescription(item.title);
            itemView.setOnClickListener(view -> onItemClicked(position));
            FrameLayout iconFrame = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.drawable);
            iconFrame.addView(icon);
            TextView notification = new TextView(getContext());
            notification.setTextColor(notificationTextColor);
            if (notificationBackground != null) {
                notification.setBackground(notificationBackground);
            }
            CharSequence text = i < notificationTexts.size() ? notificationTexts.get(i) : "";
            notification.setText(text);
            notification.setVisibility(text.length() == 0 ? GONE : VISIBLE);
            iconFrame.addView(notification, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            notifications.add(notification);
            itemView.addView(iconFrame);
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setVisibility(titleState == TitleState.ALWAYS_HIDE ? GONE : VISIBLE);
            itemView.addView(title);
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateItems();
    }

    private void onItemClicked(int position) {
        boolean wasSelected = position == currentItem;
        if (listener == null || listener.onTabSelected(position, wasSelected)) {
            currentItem = position;
            updateItems();
        }
    }

    private void updateItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            itemView.setSelected(i == currentItem);
            ImageView icon = (ImageView) ((FrameLayout) ((LinearLayout) itemView).getChildAt(0)).getChildAt(0);
            icon.setColorFilter(i == currentItem ? accentColor : Color.GRAY);
        }
    }
}
