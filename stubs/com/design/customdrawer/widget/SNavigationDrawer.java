// Stand-in for the custom drawer library, which no reachable registry serves: a bar with a menu
// button and a title, a menu of the items (hidden until the button opens it), then the layout's
// own content.
package com.design.customdrawer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.design.customdrawer.data.MenuItem;

import java.util.List;

public class SNavigationDrawer extends LinearLayout {

    public static final int STATE_CLOSED = 0, STATE_OPEN = 1;

    private final TextView mTitle;
    private final LinearLayout mMenu;
    private OnMenuItemClickListener mItemListener;
    private DrawerListener mDrawerListener;

    /**
     * This stub passes attrs only to LinearLayout and uses fixed colours and sizes, whereas the
     * library also reads its own drawer and app bar styling attributes from it.
     */
    public SNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(46, 125, 50));
        Button menuButton = new Button(context);
        menuButton.setText("Menu");
        menuButton.setOnClickListener(view -> openDrawer());
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setPadding(16, 0, 16, 0);
        bar.addView(menuButton);
        bar.addView(mTitle);
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(VERTICAL);
        mMenu.setBackgroundColor(Color.rgb(232, 245, 233));
        mMenu.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuItemList(List<MenuItem> items) {
        mMenu.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final MenuItem item = items.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 12, 16, 12);
            ImageView image = new ImageView(getContext());
            image.setImageResource(item.getImageId());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(Color.BLACK);
            title.setPadding(16, 0, 0, 0);
            row.addView(image);
            row.addView(title);
            row.setOnClickListener(view -> {
                if (mItemListener != null) {
                    mItemListener.onMenuItemClicked(position);
                }
                setAppbarTitleTV(item.getTitle());
                closeDrawer();
            });
            mMenu.addView(row);
        }
    }

    public void setAppbarTitleTV(String title) {
        mTitle.setText(title);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mItemListener = listener;
    }

    public void setDrawerListener(DrawerListener listener) {
        mDrawerListener = listener;
    }

    private void openDrawer() {
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerStateChanged(STATE_OPEN);
            mDrawerListener.onDrawerOpening();
        }
        mMenu.setVisibility(VISIBLE);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerOpened();
        }
    }

    private void closeDrawer() {
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerClosing();
        }
        mMenu.setVisibility(GONE);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerStateChanged(STATE_CLOSED);
            mDrawerListener.onDrawerClosed();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int position);
    }

    public interface DrawerListener {
        void onDrawerOpening();

        void onDrawerClosing();

        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerStateChanged(int newState);
    }
}
