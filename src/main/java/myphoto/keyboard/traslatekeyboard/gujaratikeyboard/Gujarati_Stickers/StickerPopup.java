/*
 * A bottom popup holding a ViewPager of sticker pages with a matching row of text tabs: Recent
 * first, then one page per group in StickerPaths.stickerMap. Building the content creates the
 * panels, the pager adapter and the tabs, then restores the page saved in RecentStickers. Each
 * page change highlights its tab and saves the page again. addNewStickers merges groups waiting in
 * StickerPaths.stickerCache as new pages, and dismiss writes the recent list back.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class StickerPopup extends PopupWindow implements
        ViewPager.OnPageChangeListener, StickerHost {

    public static interface StickerPopupListener {
        default void onStickerTabsShow() {
        }

        default void onStickerTabsHide() {
        }
    }

    public StickerPanel.StickerSelectListener panelListener;
    StickerPopupListener popupListener;
    private ViewPager pager;
    View contentView;
    Context context;

    private StickerPagerAdapter pagerAdapter;

    private RecentStickers recentStickers;
    private ArrayList<View> tabViews;
    LinearLayout tabBar;

    /**
     * -1 means no tab is selected yet, so the first onPageSelected call always proceeds.
     */
    private int selectedTab = -1;
    private int tabOffset = 0;
    int groupCount;

    /**
     * While ready is false, showOrDefer records the request in pendingShow instead of showing.
     */
    private Boolean pendingShow = false;
    private Boolean ready = false;
    boolean compact = false;
    View anchor;

    int selectedPage = 0;
    boolean dismissed = false;
    String textColor = "#FFFFFF";
    String backgroundColor = "#80000000";
    String tabBackgroundColor = "#60000000";

    StickerHost host = this;
    List<StickerPanel> panels;
    ArrayList<TextView> tabLabels = null;
    SharedPreferences prefs;

    @SuppressLint("NewApi")
    public StickerPopup(View v, Context context, boolean compact) {
        super(context);
        this.compact = compact;
        this.context = context;
        this.anchor = v;
        prefs = context.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        setContentView(createContentView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The width fills the parent, and the height is a fixed 255 pixels, not scaled by density.
        setDimensions(LinearLayout.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }

    @SuppressLint("NewApi")
    private View createContentView() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.stk, null, false);

        pager = (ViewPager) contentView.findViewById(R.id.stk_pager);

        tabBar = (LinearLayout) contentView.findViewById(R.id.stk_tab);
        ImageView img = (ImageView) contentView.findViewById(R.id.ivaddStk);
        contentView.setBackgroundColor(Color.TRANSPARENT);

        // Panels and tabs must exist before the saved page is restored below, because
        // onPageSelected indexes tabViews.
        buildTabs();

        // Set pager background
        pager.setBackgroundColor(Color.parseColor(tabBackgroundColor));
        pager.setOnPageChangeListener(this);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StickerPaths.rootPath = "sticker";
                Intent i = new Intent(context,
                        Gujarati_StickerActivity.class);
                // startActivity needs NEW_TASK when it is called from a context that is not an
                // activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        recentStickers = RecentStickers.getInstance(contentView.getContext());
        int lastPage = recentStickers.getSavedPage();
        // With a saved page of 0 and no recents, the popup opens on page 1, the first group,
        // instead of an empty Recent page.
        if (lastPage == 0 && recentStickers.size() == 0) {
            lastPage = 1;
        }

        // Page 0 is selected directly, because setCurrentItem(0) on a pager already at 0 reports
        // no page change. Other pages go through the pager, which calls onPageSelected through the
        // listener set above.
        if (lastPage == 0) {
            onPageSelected(lastPage);
        } else {
            pager.setCurrentItem(lastPage, false);
        }

        return contentView;
    }

    public View getRootView() {
        return contentView;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.selectedTab == position)
            return; // nothing to do

        // Skips the unhighlight when selectedTab is -1 or past a shorter, rebuilt tab list.
        if (this.selectedTab >= 0 && this.selectedTab < tabViews.size())
            tabViews.get(selectedTab).setSelected(false);

        if (position >= tabViews.size())
            position = tabViews.size() - 1;

        tabViews.get(position).setSelected(true);
        selectedTab = position;
        recentStickers.savePage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void setDimensions(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setPanelListener(StickerPanel.StickerSelectListener listener) {
        this.panelListener = listener;
    }

    public void setPopupListener(StickerPopupListener listener) {
        this.popupListener = listener;
    }

    /**
     * Rebuilds the whole content and then lands on the page that was showing before.
     */
    public void reshow(boolean compact) {
        if (contentView == null)
            return; // nothing to do...

        pagerAdapter = null;
        // Reads the page from the old pager before createContentView replaces it with one that
        // starts at the saved page.
        selectedPage = pager.getCurrentItem();

        this.dismiss();
        this.compact = compact;

        setContentView(createContentView());
        // If the new pager already reports this page, onPageSelected returns early, and the
        // highlight set here stays.
        tabViews.get(selectedPage).setSelected(true);
        pager.setCurrentItem(selectedPage);
        onPageSelected(selectedPage);

        if (!isShowing()) {
            if (isReady())
                showAtAnchor();
            else
                showOrDefer();
        }
    }

    public void showAtAnchor() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void showOrDefer() {
        if (isReady())
            showAtAnchor();
        else
            pendingShow = true;
    }

    public Boolean isReady() {
        return ready;
    }

    @Override
    public void dismiss() {

        // Every dismissal, including the one inside reshow, writes the recent list to preferences.
        super.dismiss();

        RecentStickers.getInstance(context).saveRecent();
    }


    /**
     * Adds each cached group missing from stickerMap as a new page and tab after the existing
     * groups, moves it into stickerMap, re-wires tab clicks, empties the cache and jumps to page
     * 1. A null or empty cache does nothing.
     */
    public void addNewStickers() {

        if (StickerPaths.stickerCache != null
                && StickerPaths.stickerCache.size() > 0) {

            List<String> stickerGroup = new ArrayList<String>(StickerPaths.stickerCache.keySet());
            for (int i = 0; i < StickerPaths.stickerCache.size(); i++) {

                // As in buildTabs, the contains probe compares by identity, so a newly built panel
                // is never found.
                if (!(panels.contains(new StickerPanel(
                        context,
                        StickerPaths.stickerCache.get(StickerPaths.stickerCache
                                .keySet().toArray()[i]), host, this, compact))))

                    if (!StickerPaths.stickerMap.containsKey(stickerGroup.get(i))) {
                        // panels holds Recent plus one page per group, so stickerMap.size()+1
                        // appends. With 3 groups the new page goes at 4, and stickerMap, grown
                        // afterwards, puts the next one at 5.
                        panels.add(StickerPaths.stickerMap.size() + 1, new StickerPanel(
                                context,
                                StickerPaths.stickerCache.get(StickerPaths.stickerCache
                                        .keySet().toArray()[i]), host, this, compact));

                        pagerAdapter.notifyDataSetChanged();

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        TextView textView = new TextView(
                                contentView.getContext());
                        textView.setLayoutParams(params);

                        textView.setId(StickerPaths.stickerMap.size() + 1);
                        textView.setText(stickerGroup.get(i));
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(10, 0, 10, 0);
                        textView.setTextColor(contentView.getResources().getColorStateList(R.color.selector_txt));
                        tabBar.addView(textView, StickerPaths.stickerMap.size() + 1);
                        tabLabels.add(textView);
                        // stickerMap has not grown yet, so size()+1 is still the index of the
                        // label just added.
                        tabViews.add(contentView.findViewById(tabLabels.get(StickerPaths.stickerMap.size() + 1).getId()));
                        StickerPaths.stickerMap.put(stickerGroup.get(i),
                                StickerPaths.stickerCache.get(StickerPaths.stickerCache
                                        .keySet().toArray()[i]));

                    }
            }

            // Every tab gets its listener again so the new tabs also switch the pager. The final
            // copy of j lets each closure keep its own index.
            for (int j = 0; j < tabViews.size(); j++) {
                final int index = j;
                tabViews.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
            }

            // Emptying the cache keeps the same groups from being merged on a later call.
            StickerPaths.stickerCache.clear();

            // The tab and the saved page are set directly, because a pager already at page 1
            // reports no change.
            tabViews.get(1).setSelected(true);
            onPageSelected(1);
            pager.setCurrentItem(1, false);
        }

    }

    /**
     * Rebuilds the panels, the pager adapter and the tab row from StickerPaths.stickerMap. Index 0
     * is Recent, and index i is the group at key position i-1, so 2 groups give 3 pages and 3
     * tabs. With a null map nothing is built.
     */
    public void buildTabs() {

        panels = new ArrayList<StickerPanel>();

        if (StickerPaths.stickerMap != null) {
            groupCount = StickerPaths.stickerMap.size();
            List<String> stickerGroup = new ArrayList<String>(StickerPaths.stickerMap.keySet());

            for (int i = 0; i <= groupCount; i++) {
                if (i == 0) {
                    // StickerPanel does not override equals, so contains compares identity, and
                    // the probe panel built here is never found. A second panel is then built and
                    // added at index i, here and below.
                    if ((panels.contains(new RecentStickerPanel(context, null,
                            null, this, compact))) == false)
                        panels.add(i, new RecentStickerPanel(context, null,
                                null, this, compact));
                } else {

                    if (!(panels.contains(new StickerPanel(context,
                            StickerPaths.stickerMap.get(StickerPaths.stickerMap.keySet()
                                    .toArray()[i - 1]), host, this, compact))))
                        panels.add(i, new StickerPanel(context,
                                StickerPaths.stickerMap.get(StickerPaths.stickerMap.keySet()
                                        .toArray()[i - 1]), host, this, compact));
                }

            }

            pagerAdapter = new StickerPagerAdapter(panels);
            pager.setAdapter(pagerAdapter);

            LinearLayout.LayoutParams params;

            tabViews = new ArrayList<View>();
            tabLabels = new ArrayList<TextView>();
            // Clears the old labels so a rebuild does not stack a second row.
            tabBar.removeAllViews();

            for (int i = 0; i <= groupCount; i++) {
                params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                TextView textView = new TextView(contentView.getContext());
                textView.setLayoutParams(params);

                // Each label's id is its page index, which the findViewById lookups below use.
                textView.setId(i);
                textView.setText(i == 0 ? "Recent" : stickerGroup.get(i - 1));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 0, 10, 0);

                textView.setTextColor(contentView.getResources().getColorStateList(R.color.selector_txt));
                tabBar.addView(textView, i);
                tabLabels.add(textView);
            }

            for (int i = 0; i <= groupCount; i++) {
                tabViews.add(contentView.findViewById(tabLabels.get(i).getId()));
            }

            // Tapping tab j moves the pager to page j, which calls onPageSelected through the
            // pager listener.
            for (int j = 0; j < tabViews.size(); j++) {
                final int index = j;
                tabViews.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
            }
        }

    }


}
