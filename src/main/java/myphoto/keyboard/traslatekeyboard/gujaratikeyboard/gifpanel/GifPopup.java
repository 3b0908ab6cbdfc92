/*
 * Popup window that shows GIF categories as ViewPager pages, with a matching row of text tabs.
 * When gifMap is set, buildTabs makes page 0 a recent-GIF page and pages 1..n follow gifMap's key
 * order, creating tabs in the same order so tab index equals page index. The selected page is
 * saved in RecentGifStore and restored whenever the view is built. addRecentGifs moves newly
 * fetched categories from StickerPaths.gifCache into gifMap and appends matching pages and tabs.
 * Each dismissal saves the recent list.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers.Gujarati_StickerActivity;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.gifpanel.GifGridPage.GifGridListener;

public class GifPopup extends PopupWindow implements ViewPager.OnPageChangeListener,
        GifCallback {

    View anchor;
    Context context;
    private ViewPager pager;
    LinearLayout tabBar;
    private GifPagerAdapter pagerAdapter;
    private RecentGifStore recentStore;
    View rootView;
    public GifGridListener gridListener;
    GifPopupListener popupListener;
    /**
     * A value of -1 means no tab is selected yet, so the first onPageSelected call never returns
     * early.
     */
    private int selectedIndex = -1;
    private int pendingPage = 0;
    private Boolean pendingShow = false;
    private Boolean showPending = false;
    /**
     * Tab views in page order, so index i belongs to page i. Each one is found again by id after
     * being added to the tab bar.
     */
    private ArrayList<View> tabViews;
    List<GifGridPage> items;
    /**
     * Number of gifMap categories at the last buildTabs. The pager holds pageCount + 1 pages once
     * Recent is included.
     */
    int pageCount;
    SharedPreferences prefs;
    boolean showRecent = false;
    int savedPage = 0;
    boolean dirty = false;
    String textColor = "#FFFFFF";
    String overlayColor = "#80000000";
    String pagerColor = "#60000000";
    /**
     * Each category page is handed this popup as its callback.
     */
    GifCallback callback = this;
    ArrayList<TextView> tabs = null;

    @SuppressLint("NewApi")
    public GifPopup(View anchor, Context context, boolean showRecent) {

        super(context);
        this.showRecent = showRecent;
        this.context = context;
        this.anchor = anchor;
        prefs = this.context.getSharedPreferences(StickerPaths.themePrefsName, Context.MODE_PRIVATE);
        View root = buildView();
        setContentView(root);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setSize(ViewGroup.LayoutParams.FILL_PARENT, 255);

        setBackgroundDrawable(null);

    }

    @SuppressLint("NewApi")
    private View buildView() {

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        this.rootView = layoutInflater.inflate(R.layout.gif, null, false);
        this.pager = (ViewPager) this.rootView.findViewById(R.id.gif_pager);
        this.tabBar = (LinearLayout) this.rootView.findViewById(R.id.gif_tab);

        ImageView btAdd = rootView.findViewById(R.id.ivaddGif);
        this.rootView.setBackgroundColor(Color.TRANSPARENT);
        buildTabs();

        // pagerColor is an ARGB hex string, parsed here into a colour int.
        this.pager.setBackgroundColor(Color.parseColor(this.pagerColor));
        // The listener is registered before setCurrentItem below, so the jump to the saved page
        // reaches onPageSelected.
        this.pager.setOnPageChangeListener(this);

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerPaths.rootPath = "gif";
                Intent i = new Intent(context, Gujarati_StickerActivity.class);
                // The new-task flag lets startActivity be called from a context that is not an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        // Remember recent selected page
        this.recentStore = RecentGifStore
                .getInstance(rootView.getContext());
        // This is the page stored by the last onPageSelected call, or 0 if none was stored.
        int initialPage = this.recentStore.getPage();

        // With no recent GIFs, the pager opens on the first category instead of Recent
        if (initialPage == 0) {
            if (this.recentStore.size() == 0) {
                initialPage = 1;
            }
        }

        if (initialPage == 0) {
            // the pager already shows page 0, so select its tab directly
            onPageSelected(initialPage);
        } else {
            // Jumps without animation. When this differs from the current page, the pager reports
            // it to onPageSelected through the listener set above.
            pager.setCurrentItem(initialPage, false);
        }

        return this.rootView;
    }

    public View getRoot() {
        return this.rootView;
    }

    @Override
    public void onPageSelected(int page) {
        if (selectedIndex == page) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < tabViews.size()) {
            tabViews.get(selectedIndex).setSelected(false);
        }
        if (page >= tabViews.size()) {
            page = tabViews.size() - 1;
        }
        tabViews.get(page).setSelected(true);
        selectedIndex = page;
        recentStore.setPage(page);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void setSize(int width, int height) {

        setWidth(width);
        setHeight(height);

    }

    public void setGridListener(GifGridListener listener) {

        this.gridListener = listener;

    }

    public void setPopupListener(GifPopupListener listener) {

        this.popupListener = listener;

    }

    /**
     * Rebuilds the whole view and keeps the current page. The index is read from the old pager
     * before buildView replaces it. dismiss then saves the recent list, and the index is selected
     * again on the new pager, which must still have a tab at that index.
     */
    public void refresh(boolean showRecent) {

        if (this.rootView != null) {

            this.pagerAdapter = null;
            // Saved before the view is rebuilt, and selected again after it.
            this.savedPage = this.pager.getCurrentItem();
            this.dismiss();
            this.showRecent = showRecent;
            View root = this.buildView();
            this.setContentView(root);
            // The tab is marked directly because onPageSelected returns early when buildView has
            // already selected this same page.
            this.tabViews.get(this.savedPage).setSelected(true);
            this.pager.setCurrentItem(this.savedPage);
            this.onPageSelected(this.savedPage);


            // The window is shown only when isShowPending is true. Otherwise showOrDefer just sets
            // pendingShow.
            if (!this.isShowing()) {

                if (this.isShowPending()) {
                    this.show();

                } else {
                    this.showOrDefer();

                }

            }

        }

    }

    public void show() {
        // Places the window at the bottom of the anchor's window, with no offset.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showOrDefer() {

        if (this.isShowPending()) {
            this.show();
        } else {
            pendingShow = true;
        }

    }

    public Boolean isShowPending() {

        return showPending;

    }

    @Override
    public void dismiss() {

        // Every dismissal, including the one inside refresh, writes the recent list to
        // preferences.
        super.dismiss();
        RecentGifStore.getInstance(this.context).save();

    }

    /**
     * Merges categories from StickerPaths.gifCache into the pager. Each entry whose name gifMap
     * lacks gets a page and tab at index gifMap.size() + 1, just after the last category, and is
     * then copied into gifMap so the next one lands a slot further on. With 3 categories on pages
     * 0..3, a new one becomes page and tab 4. This relies on buildTabs having set items, tabs,
     * tabViews and pagerAdapter from a non-null gifMap.
     */
    public void addRecentGifs() {

        if (StickerPaths.gifCache != null && StickerPaths.gifCache.size() > 0) {

            // Names and values are both read in the cache's key-set order, so index v pairs each
            // name with its own URL array.
            List<String> tabNames = new ArrayList<String>(
                    StickerPaths.gifCache.keySet());

            for (int v = 0; v < StickerPaths.gifCache.size(); v++) {

                // Pages are compared with the default identity equals, so a freshly built page is
                // never found in items and the first test always passes; the second skips a
                // category gifMap already holds.
                if (!this.items.contains(new GifGridPage(this.context,
                        StickerPaths.gifCache.get(StickerPaths.gifCache.keySet()
                                .toArray()[v]), this.callback, this, this.showRecent))
                        && !StickerPaths.gifMap.containsKey(tabNames.get(v))) {

                    this.items.add(
                            StickerPaths.gifMap.size() + 1,
                            new GifGridPage(this.context,
                                    StickerPaths.gifCache.get(StickerPaths.gifCache.keySet()
                                            .toArray()[v]), this.callback, this, this.showRecent)
                    );
                    // Notifies after each insertion so the pager's page count keeps up with items.
                    this.pagerAdapter.notifyDataSetChanged();

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    TextView tab = new TextView(rootView.getContext());
                    tab.setLayoutParams(p);
                    // The id equals the new page index, continuing the 0..n ids that buildTabs
                    // gave.
                    tab.setId(StickerPaths.gifMap.size() + 1);
                    tab.setText(tabNames.get(v));
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(10, 0, 10, 0);
                    // A colour state list, so the text colour follows the tab's selected state.
                    ColorStateList sl = rootView.getResources().getColorStateList(R.color.selector_txt);
                    tab.setTextColor(sl);
                    this.tabBar.addView(tab, StickerPaths.gifMap.size() + 1);
                    this.tabs.add(tab);

                    tabViews.add(rootView.findViewById(tabs.get(StickerPaths.gifMap.size() + 1).getId()));
                    StickerPaths.gifMap.put(
                            tabNames.get(v),
                            StickerPaths.gifCache.get(StickerPaths.gifCache.keySet()
                                    .toArray()[v]));

                }
            }

            // Listeners are reattached for every tab because new tabs have none. Existing tabs
            // keep their indexes, since new ones are only appended.
            for (int i = 0; i < tabViews.size(); i++) {
                final int j = i;
                tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pager.setCurrentItem(j);
                    }
                });
            }

            // Clearing the cache means the next call merges only categories fetched after this
            // one.
            StickerPaths.gifCache.clear();

            // Switches to the first category, which needs at least one category. The tab is marked
            // directly because onPageSelected skips a page that is already selected.
            tabViews.get(1).setSelected(true);
            this.onPageSelected(1);
            pager.setCurrentItem(1, false);

        }

    }

    /**
     * Recreates the page list, pager adapter and tab row from StickerPaths.gifMap. Page 0 is a
     * RecentGifPage and page v shows the (v-1)-th key's URLs, so 3 categories give 4 pages and
     * tabs with ids 0..3. With a null gifMap, items is emptied but the pager and tabs are left as
     * they were.
     */
    public void buildTabs() {

        this.items = new ArrayList<GifGridPage>();

        if (StickerPaths.gifMap != null) {

            this.pageCount = StickerPaths.gifMap.size();

            List<String> tabNames = new ArrayList<String>(
                    StickerPaths.gifMap.keySet());

            GifGridPage page;
            for (int v = 0; v <= pageCount; v++) {

                if (v == 0) {
                    if (!this.items.contains(new RecentGifPage(this.context,
                            null, null, this, this.showRecent))) {

                        page = new RecentGifPage(this.context, null, null, this,
                                this.showRecent);
                        this.items.add(v, page);

                    }
                } else {
                    if (!this.items.contains(new GifGridPage(this.context,
                            StickerPaths.gifMap.get(StickerPaths.gifMap.keySet()
                                    .toArray()[v - 1]), this.callback, this, this.showRecent))) {
                        page = new GifGridPage(this.context,
                                StickerPaths.gifMap.get(StickerPaths.gifMap.keySet()
                                        .toArray()[v - 1]), this.callback, this, this.showRecent);
                        this.items.add(v, page);

                    }
                }
            }

            this.pagerAdapter = new GifPagerAdapter(this.items);

            this.pager.setAdapter(this.pagerAdapter);
            this.tabViews = new ArrayList<>();
            this.tabs = new ArrayList<>();
            // The old tabs are cleared first so that tabBar child indexes line up with page
            // indexes.
            tabBar.removeAllViews();

            for (int v = 0; v <= pageCount; v++) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                TextView tab = new TextView(rootView.getContext());
                tab.setLayoutParams(p);
                tab.setId(v);
                // Tab 0 is labelled "Recent"; tab v takes the (v-1)-th category name, matching the
                // page order above.
                tab.setText((v == 0) ? "Recent" : tabNames.get(v - 1));
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(10, 0, 10, 0);
                ColorStateList sl = rootView.getResources().getColorStateList(R.color.selector_txt);
                tab.setTextColor(sl);
                tabBar.addView(tab, v);
                this.tabs.add(tab);

            }

            for (int v = 0; v <= pageCount; v++) {
                tabViews.add(rootView.findViewById(tabs.get(v).getId()));
            }

            for (int i = 0; i < tabViews.size(); i++) {
                // Each listener captures its own copy of the loop index, so tab i always switches
                // the pager to page i.
                final int j = i;
                tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(j);
                    }
                });
            }

        }

    }


    public interface GifPopupListener {

    }


}
