/*
 * Builds the home tab: a trip list whose header row holds a rotating banner, a search bar and
 * seven tappable menu tiles. When the homepage switch is on, banner, tile and sub-menu entries are
 * parsed from cached table rows before the views are built. A tile or banner with a server command
 * runs that command instead of its built-in screen. Handler message 1001 steps the banner; on each
 * wrap to page 0 it asks the server for a newer homepage table, and the matching reply reloads the
 * menus and rebuilds the banner. Other table replies refresh the trip list, and a group SOS join
 * opens the group chat.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.GroupLocationActivity;
import com.belrovia.android.activity.SettingActivity;
import com.belrovia.android.activity.SosPopupWindow;
import com.belrovia.android.activity.TripAddActivity;
import com.belrovia.android.activity.WebActivity;
import com.belrovia.android.adapter.HomePageAdapter;
import com.belrovia.android.adapter.TripHomeExpandableAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.CacheEntry;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripJoinResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.entity.HomePageMenu;
import com.belrovia.android.fleet.UsersToAddActivity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.util.TripCacheManager;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.ContactListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are package-private and are read through the activity argument by the static
 * helpers below.
 */
public class HomepageActivity extends TabItemActivity implements ServerResponseListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static HomepageActivity instance = null;

    private ExpandableListView recommendList;

    /**
     * Replaced on each initRecommendList call with an adapter over freshly loaded trip layouts.
     */
    TripHomeExpandableAdapter recommendAdapter;

    /**
     * Inflated without a parent and added to the list as its first row; it holds the banner, the
     * search bar, the top area and all seven tiles.
     */
    private RelativeLayout headerView;

    RelativeLayout topLayout;

    private LinearLayout topMenuLayout;

    ImageView curDot;

    private ViewPager bannerPager;

    /**
     * Caps the pages the auto-advance cycles through, even when more banner menus are cached; with
     * none cached it matches the three built-in images.
     */
    private final int bannerLimit = 3;

    /**
     * Tile n takes its title, subtitle, icon and background from navMenus entry n-1; each group of
     * seven fields is filled by index 0 to 6 in initViews.
     */
    private TextView menu1Title;

    private TextView menu2Title;

    private TextView menu3Title;

    private TextView menu4Title;

    private TextView menu5Title;

    private TextView menu6Title;

    private TextView menu7Title;

    private TextView menu1Subtitle;

    private TextView menu2Subtitle;

    private TextView menu3Subtitle;

    private TextView menu4Subtitle;

    private TextView menu5Subtitle;

    private TextView menu6Subtitle;

    private TextView menu7Subtitle;

    TextView searchTripText;

    private ImageView menu1Icon;

    private ImageView menu2Icon;

    private ImageView menu3Icon;

    private ImageView menu4Icon;

    private ImageView menu5Icon;

    private ImageView menu6Icon;

    private ImageView menu7Icon;

    private LinearLayout menu1Layout;

    private LinearLayout menu2Layout;

    private LinearLayout menu3Layout;

    private LinearLayout menu4Layout;

    private LinearLayout menu5Layout;

    private LinearLayout menu6Layout;

    private LinearLayout menu7Layout;

    /**
     * Created on the first successful homepage table reply that has sub-navigation entries, over
     * the subNavMenus list, and notified on later replies.
     */
    HomePageAdapter menuAdapter = null;

    /**
     * Stays null when the switch is off or no cached row matches; the same holds for navMenus.
     */
    List bannerMenus = null;

    List navMenus = null;

    List subNavMenus = null;

    /**
     * Made on first use in showMoreWindow and reused after that.
     */
    SosPopupWindow menuWindow;

    /**
     * Id returned by the last homepage table request; 0 means none is pending, so the banner loop
     * starts at most one request at a time.
     */
    int pendingRequestId = 0;

    /**
     * True from onResume to onPause; it starts out true.
     */
    boolean resumed = true;

    public static HomepageActivity getInstance() {
        return instance;
    }

    /**
     * Keeps the cached rows whose key2 equals type, in cached order, and maps each row's JSON
     * value to a HomePageMenu. Returns null for a null or empty input list, but an empty list when
     * rows exist and none match. A row whose value is not valid JSON is printed and skipped;
     * missing string fields become empty strings through optString, and the command is set only
     * when a cmd_ext object is present.
     */
    private static List parseMenus(List list, String type) {
        List listAdapter = null;
        if (!AppUtils.isEmptyList(list)) {
            // Parsing and field mapping run as two passes over this array; a failure in either
            // pass drops only that row.
            JSONArray menuArray = new JSONArray();
            listAdapter = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                String cmdType = ((CacheEntry) list.get(i)).key2;
                // With type as the receiver, a null key2 simply does not match.
                if (type.equals(cmdType)) {
                    String json = ((CacheEntry) list.get(i)).getValue();
                    try {
                        menuArray.put(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (int j = 0; j < menuArray.length(); j++) {
                try {
                    JSONObject obj = menuArray.getJSONObject(j);
                    HomePageMenu menu = new HomePageMenu();
                    menu.setSeq(obj.optString("seq"));
                    menu.setTitle(obj.optString("title"));
                    menu.setSubTitle(obj.optString("sub_title"));
                    menu.setImageUrl(obj.optString("image_url"));
                    menu.setTextColor(obj.optString("text_color"));
                    menu.setSubTextColor(obj.optString("sub_text_color"));
                    menu.setBackgroundColor(obj.optString("bg_color"));
                    JSONObject cmdObj = obj.optJSONObject("cmd_ext");
                    if (cmdObj != null) {
                        menu.setICmd(cmdObj.optString(ExtraKeys.commandParamKey), cmdObj.optString(ExtraKeys.commandParam1Key), cmdObj.optString(ExtraKeys.commandParam2Key), cmdObj.optString(ExtraKeys.bakUrlKey));
                    }
                    listAdapter.add(menu);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listAdapter;
    }

    /**
     * bannerIndex is the next page the handler will show; cursorWidth is the dot's step in pixels
     * per page, as moveCursor multiplies it by the page number.
     */
    int cursorWidth, bannerIndex = 0;

    /**
     * Matches the literal 1001 that onHandlerMessage switches on.
     */
    final int bannerMessageWhat = 1001;

    /**
     * The search bar's resting top margin from the layout, captured on the first scroll; 0 means
     * not yet captured.
     */
    int searchTripTopMargin = 0;

    /**
     * Slides the dot from the slot of the current bannerIndex to the slot of page. With
     * cursorWidth 40, bannerIndex 1 and page 2 it moves from x=40 to x=80 in 300 ms.
     */
    final void moveCursor(int page) {
        TranslateAnimation animation = new TranslateAnimation(cursorWidth * bannerIndex, cursorWidth * page, 0, 0);
        animation.setDuration(300);
        // Without fill-after, the dot would jump back to its layout position when the animation
        // ends.
        animation.setFillAfter(true);
        curDot.startAnimation(animation);
    }

    /**
     * This helper and the three apply helpers read navMenus entry index and do nothing when the
     * list is empty or has no such entry. Tiles without an entry keep their layout defaults.
     */
    private void loadMenuImage(ImageView menuImage, int index) {
        if (!AppUtils.isEmptyList(navMenus) && index < navMenus.size()) {
            // The transparent placeholder and error image leave the icon blank until the download
            // arrives, or if it fails.
            ApiClient.getInstance().showImage(((HomePageMenu) navMenus.get(index)).getImageUrl(), menuImage, R.drawable.transparent, R.drawable.transparent);
        }
    }

    private void applyMenuBackground(LinearLayout menuLayout, int index) {
        if (!AppUtils.isEmptyList(navMenus) && index < navMenus.size()) {
            String color = ((HomePageMenu) navMenus.get(index)).getBackgroundColor();
            // A blank color keeps the layout's own background; any other value goes through
            // AppUtils.parseArgbColor.
            if (!AppUtils.isBlank(color)) {
                menuLayout.setBackgroundColor(AppUtils.parseArgbColor(color));
            }
        }
    }

    private void applyMenuText(TextView menuTitle, int index) {
        if (!AppUtils.isEmptyList(navMenus) && index < navMenus.size()) {
            menuTitle.setText(((HomePageMenu) navMenus.get(index)).getTitle());
            String color = ((HomePageMenu) navMenus.get(index)).getTextColor();
            // The layout's text color is overridden only by a non-blank color; the subtitle helper
            // follows the same rule.
            if (!AppUtils.isBlank(color)) {
                menuTitle.setTextColor(AppUtils.parseArgbColor(color));
            }
        }
    }

    private void applyMenuSubtext(TextView menuSubtitle, int index) {
        if (!AppUtils.isEmptyList(navMenus) && index < navMenus.size()) {
            menuSubtitle.setText(((HomePageMenu) navMenus.get(index)).getSubTitle());
            String color = ((HomePageMenu) navMenus.get(index)).getSubTextColor();
            if (!AppUtils.isBlank(color)) {
                menuSubtitle.setTextColor(AppUtils.parseArgbColor(color));
            }
        }
    }

    // Moves the search bar with the scrolled list, kept between a 3px margin and the bottom of the top area.
    static void updateSearchTripMargin(HomepageActivity activity, AbsListView view) {
        // The floor margin, kept when the computed value drops below 3.
        int topMargin = 3;
        int searchHeight = activity.searchTripText.getHeight();
        // Upper limit: top area height minus one and a half search bar heights. With a 300px top
        // area and a 40px bar, maxMargin is 300 - 40 - 20 = 240.
        int maxMargin = activity.topLayout.getHeight() - searchHeight - searchHeight / 2;
        View firstChild = view.getChildAt(0);
        // An empty list has no child, and the margin is left unchanged.
        if (firstChild != null) {
            int top = firstChild.getTop();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchTripText.getLayoutParams();
            // A layout margin of 0 looks like "not captured", so it is read again on each call.
            if (activity.searchTripTopMargin == 0) {
                activity.searchTripTopMargin = lp.topMargin;
            }
            // A first visible child exactly at the top puts the bar back at its captured resting
            // margin.
            if (top == 0) {
                topMargin = activity.searchTripTopMargin;
            } else {
                // Scrolling up makes top negative, so the bar moves down by as much as the list
                // scrolled. With a resting margin of 200, top -10 gives 210, under the 240 cap, so
                // 210 is used. Top -80 gives 280, which is capped to 240. A large positive top
                // drives the value below 3, and the floor of 3 is used.
                int offsetMargin = activity.searchTripTopMargin - top;
                if (maxMargin >= offsetMargin) {
                    maxMargin = offsetMargin;
                }
                if (3 <= maxMargin) {
                    topMargin = maxMargin;
                }
            }
            // Set only on a change: onScroll also runs after every layout, so setting it each time lays out again without end.
            if (lp.topMargin != topMargin) {
                lp.setMargins(lp.leftMargin, topMargin, lp.rightMargin, lp.bottomMargin);
                activity.searchTripText.setLayoutParams(lp);
            }
        }
    }

    /**
     * Runs the server command of banner entry index and returns the handler's result. It returns
     * false when there is no such entry or no command, so a caller can treat the tap as unhandled.
     */
    static boolean handleBannerCommand(HomepageActivity activity, int index) {
        if (!AppUtils.isEmptyList(activity.bannerMenus) && index < activity.bannerMenus.size()) {
            HomePageMenu menu = (HomePageMenu) activity.bannerMenus.get(index);
            if (menu != null && menu.getICmd() != null) {
                return emMsgCmdHandler(activity, menu.getICmd());
            }
        }
        return false;
    }

    /**
     * Builds one ImageView per cached banner menu, or one per built-in drawable when none are
     * cached. It then gives the pager a new adapter and page listener. It runs again after each
     * successful homepage table reply, replacing the previous pages.
     */
    private void initBanner() {
        List slideDate = new ArrayList();
        int[] banners = {
                R.drawable.space_bg_cover_my,
                R.drawable.space_bg_cover_default,
                R.drawable.splash
        };
        bannerPager = (ViewPager) headerView.findViewById(R.id.homepage_banner);
        // Five cached banners give five pages; with none cached the count is banners.length, which
        // is 3.
        int count = !AppUtils.isEmptyList(bannerMenus) ? bannerMenus.size() : banners.length;
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -2 is WRAP_CONTENT for both width and height.
            image.setLayoutParams(new ActionBar.LayoutParams(-2, -2));
            if (!AppUtils.isEmptyList(bannerMenus)) {
                ApiClient.getInstance().showImage(((HomePageMenu) bannerMenus.get(i)).getImageUrl(), image, R.drawable.before_load_img, R.drawable.before_load_img);
            } else {
                image.setImageResource(banners[i]);
            }
            slideDate.add(image);
        }
        curDot = (ImageView) headerView.findViewById(R.id.cur_dot);
        curDot.getViewTreeObserver().addOnPreDrawListener(new HomePreDrawListener(this));
        HomeBannerPagerAdapter bannerAdapter = new HomeBannerPagerAdapter(this, slideDate);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new HomePageChangeListener(this));
    }

    /**
     * Same contract as handleBannerCommand, but for the tile entries in navMenus: true only when
     * the command handler reports the tap handled.
     */
    private boolean handleMenuCommand(int index) {
        if (!AppUtils.isEmptyList(navMenus) && index < navMenus.size()) {
            HomePageMenu menu = (HomePageMenu) navMenus.get(index);
            if (menu != null && menu.getICmd() != null) {
                return emMsgCmdHandler(this, menu.getICmd());
            }
        }
        return false;
    }

    /**
     * Reads the cached homepage rows once and splits them by type into the banner, nav and sub_nav
     * lists.
     */
    private void loadMenus() {
        List menuList = SysIniManager.getInstance().getHomepageList();
        bannerMenus = parseMenus(menuList, "banner");
        navMenus = parseMenus(menuList, "nav");
        List sub_menus = parseMenus(menuList, "sub_nav");
        // After the first load, the same subNavMenus object is cleared and refilled rather than
        // replaced, since that object is the one menuAdapter was built on. A null parse result
        // leaves it empty.
        if (subNavMenus == null) {
            subNavMenus = sub_menus;
        } else {
            subNavMenus.clear();
            if (sub_menus != null) {
                subNavMenus.addAll(sub_menus);
            }
        }
    }

    /**
     * Loads the cached trip layouts and replaces the list adapter; nothing changes when the cache
     * returns null.
     */
    private void initRecommendList() {
        // The result is discarded; the layouts come from the static loader on the next line.
        TripCacheManager.getInstance();
        List recommends = TripCacheManager.loadTripHomeLayouts();
        if (recommends != null) {
            recommendAdapter = new TripHomeExpandableAdapter(this, recommends);
            recommendList.setAdapter(recommendAdapter);
            // Right after setAdapter all groups are collapsed, and getCount includes the header
            // row. With one header and four groups this is 5 - 1 = 4 groups to expand.
            int groupCount = recommendList.getCount() - 1;
            if (groupCount > 0) {
                for (int i = 0; i < groupCount; i++) {
                    recommendList.expandGroup(i);
                }
                // Scrolls back to the first row, which is the header, after the groups are
                // expanded.
                recommendList.setSelection(0);
            }
        }
    }

    @Override
    protected void init() {
        // Starts a background thread running a HomeHeartbeatRunnable built with this activity;
        // init is called last in onCreate, after the views exist.
        new Thread(new HomeHeartbeatRunnable(this)).start();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        // The content view is set first, because recommendList is looked up in it further down;
        // the header is inflated on its own without a parent.
        setContentView(R.layout.activity_homepage);
        // Must run before getDefaultItemSize is used to size the top area.
        DisplayUtil.init(this);
        super.initViews();
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_homepage_header, null);
        searchTripText = (TextView) headerView.findViewById(R.id.tv_search_trip);

        Drawable drawable = searchTripText.getBackground();
        // 225 of 255 makes the search bar background slightly translucent.
        drawable.setAlpha(225);

        searchTripText.setOnTouchListener(new HomeTouchListener(this));

        topLayout = (RelativeLayout) headerView.findViewById(R.id.rel_Top);

        topMenuLayout = (LinearLayout) headerView.findViewById(R.id.lin_Parent);
        menu1Title = (TextView) headerView.findViewById(R.id.hp_menu1_title);
        menu2Title = (TextView) headerView.findViewById(R.id.hp_menu2_title);
        menu3Title = (TextView) headerView.findViewById(R.id.hp_menu3_title);
        menu4Title = (TextView) headerView.findViewById(R.id.hp_menu4_title);
        menu5Title = (TextView) headerView.findViewById(R.id.hp_menu5_title);
        menu6Title = (TextView) headerView.findViewById(R.id.hp_menu6_title);
        menu7Title = (TextView) headerView.findViewById(R.id.hp_menu7_title);
        menu1Subtitle = (TextView) headerView.findViewById(R.id.hp_menu1_subtitle);
        menu2Subtitle = (TextView) headerView.findViewById(R.id.hp_menu2_subtitle);
        menu3Subtitle = (TextView) headerView.findViewById(R.id.hp_menu3_subtitle);
        menu4Subtitle = (TextView) headerView.findViewById(R.id.hp_menu4_subtitle);
        menu5Subtitle = (TextView) headerView.findViewById(R.id.hp_menu5_subtitle);
        menu6Subtitle = (TextView) headerView.findViewById(R.id.hp_menu6_subtitle);
        menu7Subtitle = (TextView) headerView.findViewById(R.id.hp_menu7_subtitle);
        menu1Icon = (ImageView) headerView.findViewById(R.id.hp_menu1_icon);
        menu2Icon = (ImageView) headerView.findViewById(R.id.hp_menu2_icon);
        menu3Icon = (ImageView) headerView.findViewById(R.id.hp_menu3_icon);
        menu4Icon = (ImageView) headerView.findViewById(R.id.hp_menu4_icon);
        menu5Icon = (ImageView) headerView.findViewById(R.id.hp_menu5_icon);
        menu6Icon = (ImageView) headerView.findViewById(R.id.hp_menu6_icon);
        menu7Icon = (ImageView) headerView.findViewById(R.id.hp_menu7_icon);
        menu1Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu1);
        menu2Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu2);
        menu3Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu3);
        menu4Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu4);
        menu5Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu5);
        menu6Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu6);
        menu7Layout = (LinearLayout) headerView.findViewById(R.id.lin_menu7);
        // Menu tile heights follow the screen width
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) menu1Layout.getLayoutParams();
        // On a 1080px-wide screen tile 1 is 540px high and tiles 4 to 7 are 432px (1080 * 2 / 5);
        // tiles 2 and 3 keep their layout heights.
        int width = getResources().getDisplayMetrics().widthPixels;
        lp1.height = width / 2;
        menu1Layout.setLayoutParams(lp1);
        ViewGroup.LayoutParams lp4 = menu4Layout.getLayoutParams();
        lp4.height = width * 2 / 5;
        menu4Layout.setLayoutParams(lp4);
        ViewGroup.LayoutParams lp5 = menu5Layout.getLayoutParams();
        lp5.height = width * 2 / 5;
        menu5Layout.setLayoutParams(lp5);
        ViewGroup.LayoutParams lp6 = menu6Layout.getLayoutParams();
        lp6.height = width * 2 / 5;
        menu6Layout.setLayoutParams(lp6);
        ViewGroup.LayoutParams lp7 = menu7Layout.getLayoutParams();
        lp7.height = width * 2 / 5;
        menu7Layout.setLayoutParams(lp7);
        // The top area gets the screen height left after the tile-1 row, the tile-4 row and the
        // default item size. With height 1920, width 1080 and item size 150 it gets 1920 - (540 +
        // 432 + 150) = 798.
        int height = topMenuLayout.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp10 = topLayout.getLayoutParams();
        lp10.height = height - (width / 2 + width * 2 / 5 + DisplayUtil.getDefaultItemSize());
        // lp10 is the object getLayoutParams returns, so this call applies the new height.
        topLayout.setLayoutParams(topLayout.getLayoutParams());
        // initBanner reads bannerMenus, so loadMenus must already have run when the switch is on.
        initBanner();
        // Server tile content is applied only with the switch on and tile entries present;
        // otherwise all seven tiles keep their layout text, colors and icons.
        if (SysIniManager.getInstance().isHomepageSwitchOn() && !AppUtils.isEmptyList(navMenus)) {
            applyMenuText(menu1Title, 0);
            applyMenuText(menu2Title, 1);
            applyMenuText(menu3Title, 2);
            applyMenuText(menu4Title, 3);
            applyMenuText(menu5Title, 4);
            applyMenuText(menu6Title, 5);
            applyMenuText(menu7Title, 6);
            applyMenuSubtext(menu1Subtitle, 0);
            applyMenuSubtext(menu2Subtitle, 1);
            applyMenuSubtext(menu3Subtitle, 2);
            applyMenuSubtext(menu4Subtitle, 3);
            applyMenuSubtext(menu5Subtitle, 4);
            applyMenuSubtext(menu6Subtitle, 5);
            applyMenuSubtext(menu7Subtitle, 6);
            applyMenuBackground(menu1Layout, 0);
            applyMenuBackground(menu2Layout, 1);
            applyMenuBackground(menu3Layout, 2);
            applyMenuBackground(menu4Layout, 3);
            applyMenuBackground(menu5Layout, 4);
            applyMenuBackground(menu6Layout, 5);
            applyMenuBackground(menu7Layout, 6);
            loadMenuImage(menu1Icon, 0);
            loadMenuImage(menu2Icon, 1);
            loadMenuImage(menu3Icon, 2);
            loadMenuImage(menu4Icon, 3);
            loadMenuImage(menu5Icon, 4);
            loadMenuImage(menu6Icon, 5);
            loadMenuImage(menu7Icon, 6);
        }

        recommendList = (ExpandableListView) findViewById(R.id.elv_recommend);
        // The header is added before any adapter is set, which ListView requires on older Android
        // versions; initRecommendList sets the adapter afterwards.
        recommendList.addHeaderView(headerView);

        recommendList.setOnScrollListener(new HomeScrollListener(this));
    }

    /**
     * Each tile first tries its server command, by index 0 to 6. It falls back to a fixed screen
     * only when that returns false, so a configured command replaces the default destination.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_HomePageBtn:
                // The homepage button opens the SOS popup anchored on itself.
                showMoreWindow(view);
                break;
            case R.id.lin_menu1: {
                if (!handleMenuCommand(0)) {
                    startActivity(TripAddActivity.class);
                }
            }
            break;
            case R.id.lin_menu2: {
                if (!handleMenuCommand(1)) {
                    app();
                    GroupLocationActivity.start(this, (int) BaseApplication.getCurrentUserId());
                }
            }
            break;
            case R.id.lin_menu3: {
                if (!handleMenuCommand(2)) {
                    startActivity(UsersToAddActivity.class);
                }
            }
            break;
            case R.id.lin_menu4: {
                if (!handleMenuCommand(3)) {
                    startActivity(UsersToAddActivity.class);
                }
            }
            break;
            case R.id.lin_menu5: {
                if (!handleMenuCommand(4)) {
                    String url = "http://www.carclub.example/shop/list";
                    WebActivity.open(this, url);
                }
            }
            break;
            case R.id.lin_menu6: {
                if (!handleMenuCommand(5)) {
                    startActivity(ContactListActivity.class);
                }
            }
            break;
            case R.id.lin_menu7: {
                if (!handleMenuCommand(6)) {
                    startActivity(SettingActivity.class);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClickTitleLeftButton(View view) {

    }

    @Override
    public void onClickTitleRightButton(View view) {

    }

    /**
     * Order matters here. Menus are parsed before initViews, which reads bannerMenus and navMenus.
     * initRecommendList needs the recommendList that initViews finds. The list listeners are
     * attached after the adapter is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the views are built, so getInstance already works during setup.
        instance = this;
        if (SysIniManager.getInstance().isHomepageSwitchOn()) {
            loadMenus();
        }
        initViews();
        initRecommendList();
        recommendList.setGroupIndicator(null);
        recommendList.setOnChildClickListener(new HomeChildClickListener(this));
        recommendList.setOnGroupClickListener(new HomeGroupClickListener(this));
        init();
    }

    @Override
    public void onDestroy() {
        // Cleared before the base class tears down, so getInstance stops returning a destroyed
        // activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        //切换进度指示点
        switch (msg.what) {
            // Advances the banner one page per message. The index wraps to 0 when it reaches the
            // cached banner count or the limit of 3, whichever comes first. With 2 banners it
            // shows 0, 1, 0, 1; with 5 it shows 0, 1, 2, 0. With no cached banners only the limit
            // applies.
            case 1001:
                if ((!AppUtils.isEmptyList(bannerMenus) && bannerMenus.size() <= bannerIndex) || bannerLimit <= bannerIndex) {
                    bannerIndex = 0;//超过指定张数重置
                    // Each wrap also asks for a newer homepage table, sending the cached version,
                    // unless a request is still pending. The returned id marks it pending until
                    // onServerResponse clears it.
                    if (SysIniManager.getInstance().isHomepageSwitchOn() && pendingRequestId <= 0) {
                        String version = SysIniManager.getInstance().getTableVersion(SysIniManager.TYPE_HOMEPAGE);
                        pendingRequestId = ApiClient.getInstance().loadSysIni(SysIniManager.TYPE_HOMEPAGE, version);
                    }
                }
                // The dot and the pager move to the same index, and only then is the index
                // advanced, so bannerIndex names the next page, not the shown one.
                moveCursor(bannerIndex);
                bannerPager.setCurrentItem(bannerIndex);
                bannerIndex++;
                break;
            default:
                super.onHandlerMessage(msg);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        // Set before the base class resumes, so the flag is already true during super.onResume.
        resumed = true;
        super.onResume();
    }

    /**
     * Replies are told apart by result class and extra message tag, in this order: a GroupSOS
     * join, a SysIniTable reply for some other request, and the reply to the pending homepage
     * request. Anything else is left to the base class call above.
     */
    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripJoinResult && "GroupSOS".equals(result.getExtraMessage())) {
            TripJoinResult tripResult = (TripJoinResult) result;
            dismissLoadingDialog();
            // Opens the group chat only on success with a non-empty chat group id; any other
            // outcome shows the server message.
            if (tripResult != null && tripResult.isSuccess() && tripResult.group != null && !TextUtils.isEmpty(tripResult.group.emGroupId)) {
                ChatActivity.openGroup(this, tripResult.group.emGroupId);
            } else {
                showResMsg(tripResult, null, null);
            }
        } else if (result instanceof TripRequestResult && "SysIniTable".equals(result.getExtraMessage())
                && pendingRequestId != ((TripRequestResult) result).getType()) {
            // The answer to this screen's own homepage request is left to the next branch.
            TripRequestResult tripResult = (TripRequestResult) result;
            dismissLoadingDialog();
            // On success the trip list is rebuilt from the cache; on failure the server message is
            // shown.
            if (tripResult.isSuccess()) {
                initRecommendList();
            } else {
                showResMsg(result, null, null);
            }
            runOnUiThread(new HomeNoOpRunnable(this));
        } else if (result instanceof TripRequestResult && "SysIniTable".equals(result.getExtraMessage())) {
            TripRequestResult tripResult = (TripRequestResult) result;
            // Reached only when the type matches pendingRequestId. With the switch turned off in
            // the meantime, the reply is dropped and the id stays pending.
            if (pendingRequestId == tripResult.getType() && SysIniManager.getInstance().isHomepageSwitchOn()) {
                if (result.isSuccess()) {
                    // Reloads all three menu lists from the refreshed cache and rebuilds the
                    // banner pages; the tile views are not touched here.
                    loadMenus();
                    initBanner();
                    if (!AppUtils.isEmptyList(subNavMenus)) {
                        if (menuAdapter == null) {
                            menuAdapter = new HomePageAdapter(this, subNavMenus);
                        }
                        menuAdapter.notifyDataSetChanged();
                    }
                    // Cleared on success and on failure alike, so the next banner wrap may request
                    // again.
                    pendingRequestId = 0;
                } else {
                    pendingRequestId = 0;
                    showResMsg(result, null, null);
                }
            }
        }
    }

    /**
     * Shows a toast when SOS is switched off, and nothing when the SOS list is null or empty.
     * Otherwise it shows the popup anchored at v with that list.
     */
    public void showMoreWindow(View v) {
        if (!SysIniManager.getInstance().isSosSwitchOn()) {
            showCustomToast("暂不支持");
        } else {
            List sosList = SysIniManager.getInstance().getSosList();
            if (sosList != null && sosList.size() != 0) {
                // Created and sized once, then reused for every later tap.
                if (menuWindow == null) {
                    menuWindow = new SosPopupWindow(this);
                    menuWindow.updateSize();
                }
                menuWindow.show(v, sosList);
            }
        }
    }

}
