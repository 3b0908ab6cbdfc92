/*
 * A bottom-anchored popup that shows emoji art in a ViewPager of eighteen pages: a recents page at
 * index 0, then seventeen category pages, each paired with a tab view at the same index. Tab
 * clicks move the pager. onPageSelected() moves the tab highlight and stores the position in
 * RecentEmojiArt, so the next build opens on that page. Category pages report picks through
 * onEmojiPicked(), which forwards them to the recents page. refresh() rebuilds the content, and
 * dismiss() saves the recents store.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.emojiart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class BackgroundRenderer extends PopupWindow implements ViewPager.OnPageChangeListener, EmojiListener {

    Listener listener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private View[] tabViews;
    public EmojiGridPage.OnEmojiSelectedListener emojiSelectedListener;
    private RecentEmojiArt recentStore;

    /**
     * -1 means no tab is highlighted yet, so the first onPageSelected() never returns early and
     * skips clearing a previous tab.
     */
    private int currentTab = -1;
    private int pageOffset = 0;
    private Boolean showPending = false, ready = false;
    boolean compact = false;
    int savedPage = 0;
    boolean hidden = false;
    String iconColor = "#FFFFFF";
    String tabColor = "#80000000";
    String backgroundColor = "#60000000";
    View contentView, anchorView;
    Context context;

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public interface Listener {
    }

    /**
     * Width MATCH_PARENT spans the parent's width; height 255 is in pixels, as setHeight expects.
     */
    @SuppressLint("NewApi")
    public BackgroundRenderer(View anchorView, Context context, boolean compact) {
        super(context);
        this.compact = compact;
        this.context = context;
        this.anchorView = anchorView;
        setContentView(createContentView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }
    /**
     * refresh() also calls this, so viewPager, pagerAdapter, tabViews and recentStore are replaced
     * on each rebuild while currentTab keeps its previous value.
     */
    @SuppressLint("NewApi")
    private View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emojiarts, null, false);
        viewPager = contentView.findViewById(R.id.emojiarts_pager);
        LinearLayout tabContent = contentView.findViewById(R.id.emojiarts_tab);

        contentView.setBackgroundColor(Color.TRANSPARENT);
        // The listener is attached before the initial page jump at the end, so that jump reaches
        // onPageSelected(). tabViews and recentStore must therefore be assigned before the jump,
        // since onPageSelected() uses both.
        viewPager.setOnPageChangeListener(this);


        // Page order must match tabViews: page i belongs to tab i, and both onPageSelected() and
        // the tab click handlers rely on that index. The recents page gets no emoji set and no
        // EmojiListener. Each category page gets this popup as both its EmojiListener and its
        // popup.
        pagerAdapter = new EmojiPagerAdapter(
                Arrays.asList(
                        new EmojiGridPage[]{
                                new RecentsGridPage(context, null, null, this, compact),
                                new EmojiGridPage(context, EmojiCategories.christmas, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.flowers, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.food, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.fun, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.gesture, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.greetings, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.heart, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.kiss, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.life, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.mood, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.myArt1, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.myArt2, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.newYear, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.pet, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.thanks, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.valentine, this, this, compact),
                                new EmojiGridPage(context, EmojiCategories.weather, this, this, compact)

                        }));
        viewPager.setAdapter(pagerAdapter);

        // Eighteen entries, one per adapter page, in the same order.
        tabViews = new View[18];
        tabViews[0] = contentView.findViewById(R.id.emojiarts_tab_0_recents);
        tabViews[1] = contentView.findViewById(R.id.emojiarts_tab_1_christmas);
        tabViews[2] = contentView.findViewById(R.id.emojiarts_tab_2_flowers);
        tabViews[3] = contentView.findViewById(R.id.emojiarts_tab_3_food);
        tabViews[4] = contentView.findViewById(R.id.emojiarts_tab_4_fun);
        tabViews[5] = contentView.findViewById(R.id.emojiarts_tab_5_gesture);
        tabViews[6] = contentView.findViewById(R.id.emojiarts_tab_6_greetings);
        tabViews[7] = contentView.findViewById(R.id.emojiarts_tab_7_heart);
        tabViews[8] = contentView.findViewById(R.id.emojiarts_tab_8_kiss);
        tabViews[9] = contentView.findViewById(R.id.emojiarts_tab_9_life);
        tabViews[10] = contentView.findViewById(R.id.emojiarts_tab_10_mood);
        tabViews[11] = contentView.findViewById(R.id.emojiarts_tab_11_myart1);
        tabViews[12] = contentView.findViewById(R.id.emojiarts_tab_12_myart2);
        tabViews[13] = contentView.findViewById(R.id.emojiarts_tab_13_newyear);
        tabViews[14] = contentView.findViewById(R.id.emojiarts_tab_14_pet);
        tabViews[15] = contentView.findViewById(R.id.emojiarts_tab_15_thanks);
        tabViews[16] = contentView.findViewById(R.id.emojiarts_tab_16_valentine);
        tabViews[17] = contentView.findViewById(R.id.emojiarts_tab_17_weather);

        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(tab);
                }
            });
        }

        viewPager.setBackgroundColor(Color.parseColor(backgroundColor));
        for (int i = 0; i < tabViews.length; i++) {
        }

        ImageButton backSpace = contentView.findViewById(R.id.emojiarts_backspace);
        backSpace.setColorFilter(Color.parseColor(iconColor));
        backSpace.setBackgroundColor(Color.TRANSPARENT);
        recentStore = RecentEmojiArt.getInstance(contentView.getContext());


        // fall back to the first category when there are no recents yet
        int firstTab = recentStore.getPageArt();
        // Example: a stored page of 0 with an empty recents store becomes 1, so the popup opens on
        // the first category instead of an empty grid.
        if (firstTab == 0 && recentStore.size() == 0)
            firstTab = 1;
        // setCurrentItem(0) on a pager already at 0 reports no page change, so onPageSelected() is
        // called directly to highlight the tab. Any other page goes through the pager, whose
        // listener then calls onPageSelected().
        if (firstTab == 0) {
            onPageSelected(firstTab);
        } else
            viewPager.setCurrentItem(firstTab, false);

        return contentView;
    }

    public View getEmojiArtView() {
        return this.contentView;
    }


    @Override
    public void onPageSelected(int position) {
        // Repeated notifications for the current page do nothing. For a new position, the old tab
        // is unhighlighted only when currentTab is a valid index, the new tab is highlighted, and
        // the position is saved to recentStore for the next build. Positions outside the listed
        // cases change nothing.
        if (currentTab == position)
            return;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            if (currentTab >= 0 && currentTab < tabViews.length)
                tabViews[currentTab].setSelected(false);
            tabViews[position].setSelected(true);
            currentTab = position;
            recentStore.setPageArt(position);
            break;
    }
}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Category pages call this after a pick. It forwards the emoji to the recents page, found by
     * type in the adapter, which updates the recents store and its grid.
     */
    @Override
    public void onEmojiPicked(Context context, String emoji) {

        ((EmojiPagerAdapter) viewPager.getAdapter()).getRecentsPage().onEmojiPicked(context, emoji);
    }

    /**
     * Pages read this field at click time, so setting it after construction still affects later
     * clicks.
     */
    public void setEmojiSelectedListener(EmojiGridPage.OnEmojiSelectedListener onEmoji) {
        emojiSelectedListener = onEmoji;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }
    public void refresh(boolean small) {
        if (contentView != null) {
            pagerAdapter = null;
            // Read before dismiss() and the rebuild, which replace the pager.
            savedPage = viewPager.getCurrentItem();
            dismiss();
            compact = small;
            setContentView(createContentView());
            // currentTab survives the rebuild, so when the restored page equals it,
            // onPageSelected() returns early; this line marks the new tab view selected directly.
            tabViews[savedPage].setSelected(true);
            viewPager.setCurrentItem(savedPage);
            onPageSelected(savedPage);
            // dismiss() above hid the popup, so it is shown again now if ready; otherwise
            // showOrDefer() marks it pending.
            if (!isShowing()) {
                if (isReady())
                    showAtAnchor();
                else
                    showOrDefer();
            }
        }
    }

    public void showAtAnchor() {
        // anchorView supplies the window; Gravity.BOTTOM with zero offsets places the popup along
        // the bottom of that window.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }


    public void showOrDefer() {
        if (isReady()) {
            showAtAnchor();
        } else
            showPending = true;
    }

    public Boolean isReady() {
        return ready;
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one inside refresh(), saves the recents store.
        super.dismiss();
        RecentEmojiArt.getInstance(context).save();
    }

    /**
     * Pages are built once up front. The adapter only attaches and detaches each page's existing
     * view and uses that view as the page key.
     */
    private static class EmojiPagerAdapter extends PagerAdapter {
        private List<EmojiGridPage> pages;

        public EmojiPagerAdapter(List<EmojiGridPage> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiGridPage page = pages.get(position);
            View view = page.view;
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        /**
         * Returns the first RecentsGridPage in page order, or null when there is none.
         */
        public RecentsGridPage getRecentsPage() {
            for (EmojiGridPage page : pages) {
                if (page instanceof RecentsGridPage)
                    return (RecentsGridPage) page;
            }
            return null;
        }
    }
}
