// Stand-in for the EasyNavigationBar library (com.next.easynavigation), which no registry here
// serves: a working bottom tab bar with only the members MainActivity calls. It shows the
// fragments above the tabs, the first one at start, and another one when its tab is clicked.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The setters only store values, so those whose values build() reads (the fragment manager, the
 * arrays, the colours and the fragment list) must run before it, while the listener is read only
 * at click time. Each icon array and the fragment list need at least one entry per title, or
 * build() or select() indexes past their end. build() adds every fragment in one transaction
 * committed at once. select() then shows the chosen fragment, hides the others and swaps icons and
 * text colours in a second immediate transaction.
 */
public class EasyNavigationBar extends LinearLayout {

    /**
     * Told first of a tab click; returning true keeps the current fragment shown.
     */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private int normalTextColor;
    private int selectTextColor;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean canScroll;
    private OnTabClickListener onTabClickListener;
    private final FrameLayout container;
    private final LinearLayout tabLayout;
    private final List<ImageView> tabIcons = new ArrayList<>();
    private final List<TextView> tabTexts = new ArrayList<>();

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    /**
     * Takes a colour resource, as the colours the tabs are given are resources.
     */
    public EasyNavigationBar addNormalTextColor(int colorRes) {
        this.normalTextColor = getResources().getColor(colorRes);
        return this;
    }

    public EasyNavigationBar addSelectTextColor(int colorRes) {
        this.selectTextColor = getResources().getColor(colorRes);
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Kept for the caller; the fragments here are never swiped.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    /**
     * Builds one tab a title, adds every fragment to the container and shows the first.
     */
    public EasyNavigationBar build() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(72, 72));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener == null || !onTabClickListener.onTabClickEvent(v, position)) {
                        select(position);
                    }
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabIcons.add(icon);
            tabTexts.add(text);
            transaction.add(container.getId(), fragmentList.get(i));
        }
        transaction.commitNow();
        select(0);
        return this;
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabIcons.size(); i++) {
            boolean selected = i == position;
            tabIcons.get(i).setImageResource(selected ? selectIconItems[i] : normalIconItems[i]);
            tabTexts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
            if (selected) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commitNow();
    }
}
