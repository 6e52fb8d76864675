/*
 * Lets the user pick a city from a list whose first row can show the device-located city and whose
 * other rows come from a locally cached hot-city table or, when opened from the splash screen,
 * from a server city list. The launching intent's "from" string and "intFrom" code decide which
 * list loads, which preference key stores the choice and which screen opens next. Background tasks
 * refresh the cache, poll for the located city and fetch all cities, each rebuilding allCity_lists
 * and the adapter on the UI thread. Choosing a city saves it, reports it to the server and
 * finishes. A version check may offer an APK download that is checked against the installed
 * signature before install.
 */
package com.telreza.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.CityDb;
import com.telreza.db.HotCityDb;
import com.telreza.db.LvJTHotCityDb;
import com.telreza.fxb.BaseActivity;
import com.telreza.fxb.BuildingActivity;
import com.telreza.fxb.LvJuTongActivity;
import com.telreza.fxb.R;
import com.telreza.fxb.SplashActivity;
import com.tabhost.frameworks.MainTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class LocationCityActivity extends BaseActivity {

    private ListView listview;
    /**
     * The list handed to the adapter; every loader appends to it, so each refresh clears it first,
     * and setAdapter then drops its first entry.
     */
    private ArrayList<City> allCity_lists;
    private ArrayList<City> city_lists;
    private MyLetterListView letterListView;
    /**
     * Maps an index letter to the first row position holding that letter; every ListAdapter
     * constructor rebuilds it, so it matches the adapter currently set.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Shown in the location row; the default text is also the value the row's click handler
     * compares against to refuse a pick before a location has arrived.
     */
    private String lngCityName = "定位城市暂未开通";
    private BaseAdapter adapter;
    private TextView overlay;
    private OverlayThread overlayThread;
    private Handler handler;
    /**
     * Taken from the "from" extra and may be null, which is why comparisons are written as
     * literal.equals(strFrom).
     */
    private String strFrom = "";
    /**
     * The "intFrom" extra, 0 when absent; 101 uses HotCityDb and setSelectedCityTag, 102 uses
     * LvJTHotCityDb and setSelectedLjtCityTag.
     */
    private int intFrom;
    Typeface tf;
    TextView titleTextView;
    /**
     * Holder of the location row, kept on the activity and reassigned each time getView binds that
     * row.
     */
    ListAdapter.TopViewHolder topViewHolder;
    /**
     * Filled from the server by GetAllCitySyncTask; it keeps its previous contents (initially
     * empty) when that request fails.
     */
    private List<City> cityList = new ArrayList<City>();
    boolean bFromSplashActivity = false;
    boolean bFromBuildingActivity = false;
    boolean bFromLvJuTongActivity = false;

    private WindowManager windowManager;
    /**
     * Holds the letter at the first row of each letter group and null at the other positions,
     * indexed by row position.
     */
    private String[] sections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        this.initStatusStyle(R.drawable.bg_title_new);

        // initData must run before initView, because the title text and back-button visibility
        // read intFrom and strFrom.
        initData();

        initView();

        tf = Typeface.createFromAsset(getAssets(), "fonts/STXIHEI.TTF");

        listview = (ListView) findViewById(R.id.list_view);
        allCity_lists = new ArrayList<City>();
        city_lists = new ArrayList<City>();

        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        // The letter bar is hidden, although ListAdapter still builds alphaIndexer and sections
        // for it.
        letterListView.setVisibility(View.GONE);
        // Registers a GetCityName instance whose callback has an empty body.
        BuildingActivity.setLocateIn(new GetCityName());
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();

        // Row clicks are handled by listeners set on each row's layout_location view in getView,
        // so this list-level listener is left empty.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });


        // The first adapter is filled synchronously from the cached hot-city table, so cities show
        // before the network answers; GetHotCitySyncTask later rebuilds the list from the
        // refreshed cache.
        if (intFrom == 101 && "buildingActivity".equals(strFrom)) {
            hotCityInit();
        } else if (intFrom == 102) {
            ljtHotCityInit();
        }

        setAdapter(allCity_lists);

        // This task can loop for a long time waiting for a location. On API 11 and later, plain
        // execute() runs tasks one at a time on a serial executor, so the thread pool keeps it
        // from holding up the hot-city and all-city tasks.
        GetLocAsyncTask asyncTask = new GetLocAsyncTask(this);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});

        GetHotCitySyncTask hotCityTask = new GetHotCitySyncTask(this);
        hotCityTask.execute(new Integer[]{});

        // 获取所有城市
        if (bFromSplashActivity) {
            GetAllCitySyncTask alltask = new GetAllCitySyncTask(this);
            alltask.execute(new Integer[]{});
        }

        FontManager.changeFonts(this);

        // The version check runs only when the screen was opened from the splash screen and the
        // getIsBuildingFCShow flag is false.
        if ("SplashActivity".equals(strFrom) && !PushApplication.getInstance().getSpUtil().getIsBuildingFCShow()) {
            UpdateApkAsyncTask upTask = new UpdateApkAsyncTask(this);
            upTask.execute(new Integer[]{});
        }

    }

    /**
     * The title uses the tv_city_change resource for 101 and a fixed travel-city title for every
     * other code.
     */
    private void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);

        titleTextView.setText(intFrom == 101 ? getString(R.string.tv_city_change) : "选择旅游城市");

        ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        PushApplication.setReturnIcon(this, imageBtnLeft);
        // INVISIBLE rather than GONE hides the back button when coming from the splash screen but
        // keeps its space in the title bar.
        imageBtnLeft.setVisibility("SplashActivity".equals(strFrom) ? View.INVISIBLE : View.VISIBLE);

    }

    private void initData() {
        // getStringExtra returns null when the extra is absent; in that case none of the three
        // flags is set.
        strFrom = getIntent().getStringExtra("from");
        intFrom = getIntent().getIntExtra("intFrom", 0);
        // 从开屏页进入该界面则没有返回按钮，并获取所有城市
        if ((strFrom != null) && "SplashActivity".equals(strFrom)) {
            bFromSplashActivity = true;
        } else if ((strFrom != null) && "buildingActivity".equals(strFrom)) {
            bFromBuildingActivity = true;
        } else if ((strFrom != null) && "lvjutongActivity".equals(strFrom)) {
            bFromLvJuTongActivity = true;
        }
    }

    /**
     * Leaving is refused with a toast while the selected-city tag is empty, so the user cannot go
     * back without a stored city.
     */
    public void onLeftButton(View Button) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(LocationCityActivity.this);
        if (VerificationUtil.verificationIsEmptyStr(spUtil.getSelectedCityTag())) {
            T.showShort(this, "请选择城市");
        } else {
            finish();
        }
    }

    /**
     * Applies the same rule as onLeftButton, so the title-bar button and the system back key
     * behave alike.
     */
    @Override
    public void onBackPressed() {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(LocationCityActivity.this);
        if (VerificationUtil.verificationIsEmptyStr(spUtil.getSelectedCityTag())) {
            T.showShort(this, "请选择城市");
        } else {
            finish();
        }
    }

    /**
     * Builds two placeholder entries, then the cached hot cities, then city_lists. setAdapter
     * removes index 0, leaving one placeholder as row 0, which getItemViewType draws as the
     * location row when intFrom is 101. Example: cache [A, B] gives [-, -, A, B], then [-, A, B]
     * after setAdapter.
     */
    public void hotCityInit() {


        City city = new City("", "-");
        allCity_lists.add(city);

        City city1 = new City("", "-");
        allCity_lists.add(city1);

        HotCityDb db = new HotCityDb(this);
        db.open();

        Cursor cursor = db.fetchAllData();

        // Each cached row supplies only its "name" column; a null cursor is skipped, and the
        // cursor is closed before the database.
        while (cursor != null && cursor.moveToNext()) {
            String cityString = cursor.getString(cursor.getColumnIndex("name"));
            City city2 = new City(cityString, "");
            allCity_lists.add(city2);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        allCity_lists.addAll(city_lists);
    }

    /**
     * Adds only one placeholder, so setAdapter removes it and the first hot city becomes row 0.
     * This fits getItemViewType, which makes a location row only for 101. Example: [A, B] gives
     * [-, A, B], then [A, B].
     */
    public void ljtHotCityInit() {


        City city = new City("", "-");
        allCity_lists.add(city);

        LvJTHotCityDb db = new LvJTHotCityDb(this);
        db.open();

        Cursor cursor = db.fetchAllData();

        while (cursor != null && cursor.moveToNext()) {
            String cityString = cursor.getString(cursor.getColumnIndex("name"));
            City city1 = new City(cityString, "");
            allCity_lists.add(city1);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        allCity_lists.addAll(city_lists);
    }

    /**
     * Reads columns 1 and 2 of every CityDb row into City objects, sorts them with comparator and
     * appends them to allCity_lists.
     */
    private void getCityList() {
        ArrayList<City> cities = new ArrayList<City>();
        CityDb db = new CityDb(this);
        db.open();
        Cursor cursor = db.fetchAllData();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                City city = new City(cursor.getString(1), cursor.getString(2));
                cities.add(city);
            }
            cursor.close();
        }
        db.close();
        Collections.sort(cities, comparator);
        for (City city : cities) {
            allCity_lists.add(city);
        }
    }

    /**
     * Orders cities by the first character of getPinyi only, so cities with the same initial
     * compare equal; because Collections.sort is stable, they keep their database order.
     */
    @SuppressWarnings("unchecked")
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City lhs, City rhs) {
            // Each pinyin must have at least one character for substring(0, 1). The comparison is
            // case-sensitive: 'S' (83) sorts before 'b' (98), so "Shanghai" comes before
            // "beijing".
            String a = lhs.getPinyi().substring(0, 1);
            String b = rhs.getPinyi().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };

    /**
     * Jumps the list to the touched letter's first row; letters with no entry in alphaIndexer are
     * ignored.
     */
    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // alphaIndexer only stores positions where a letter group starts, and sections is
            // filled at those same positions, so sections[position] is set here.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listview.setSelection(position);
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting it again restarts the timer, so the
                // overlay stays while the letter keeps changing and hides 1500 ms after the last
                // change.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    /**
     * A Runnable posted on the UI-thread handler, not a separate thread; it only hides the
     * overlay.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * Removes element 0 from the passed list itself, so callers rebuild the list before each call;
     * passing the same list twice would drop a real city. An empty list is passed through
     * unchanged.
     */
    private void setAdapter(List<City> list) {
        if (list.size() > 0) {
            list.remove(0);
        }
        adapter = new ListAdapter(this, list);
        listview.setAdapter(adapter);
    }

    /**
     * Each new instance rebuilds the activity's shared alphaIndexer and sections from its list.
     */
    public class ListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        final int VIEW_TYPE = 3;
        private List<City> list;

        public ListAdapter(Context context, List<City> list) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];
            // Example: pinyins "", "beijing", "baoding", "shanghai" give letters "#", "B", "B",
            // "S", so alphaIndexer becomes {#:0, B:1, S:3} and sections becomes [#, B, null, S].
            // Row 0 is compared with " ", which getAlpha never returns, so it always starts a
            // group. In an unsorted list, a letter that reappears overwrites its earlier position.
            for (int i = 0; i < list.size(); i++) {
                String currentStr = getAlpha(list.get(i).getPinyi());
                String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(list.get(i).getPinyi());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Type 1 is the location row and appears only at position 0 when intFrom is 101; every
         * other row is type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (intFrom == 101 && position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * ListView needs every value from getItemViewType to be below this count; 3 covers the
         * types 0 and 1 returned here.
         */
        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        private class TopViewHolder {
            TextView name;
            TextView alpha;
        }

        private class ShViewHolder {
            EditText editText;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

        /**
         * ListView recycles views per item type, so a non-null convertView carries the holder
         * class that was created for this row's type.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            ShViewHolder shViewHolder;

            int type = getItemViewType(position);

            if (type == 1) {
                if (convertView == null) {
                    topViewHolder = new TopViewHolder();
                    convertView = inflater.inflate(R.layout.list_item_city_location, null);
                    topViewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    topViewHolder.name = (TextView) convertView.findViewById(R.id.lng_city);
                    convertView.setTag(topViewHolder);
                } else {
                    topViewHolder = (TopViewHolder) convertView.getTag();
                }

                // The location row always shows lngCityName; the list item at this position is
                // never read.
                topViewHolder.name.setText(lngCityName);
                topViewHolder.alpha.setVisibility(View.VISIBLE);
                topViewHolder.alpha.setText("定位城市");
                LinearLayout locLayout = (LinearLayout) convertView.findViewById(R.id.layout_location);
                locLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Until GetLocAsyncTask replaces the default text, a tap only shows a
                        // toast, and nothing is saved.
                        if (lngCityName.equals("定位城市暂未开通")) {
                            T.showShort(LocationCityActivity.this, "定位城市暂未开通,请选择其他城市");
                        } else {
                            SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext);
                            CNativeData.getAuthStatus(LocationCityActivity.this);
                            SetUserCitySyncTask task = new SetUserCitySyncTask(LocationCityActivity.this, lngCityName);
                            task.execute(new Integer[]{});

                            // Code 102 stores the pick under its own key, so a tourism-city choice
                            // does not overwrite the main selected city.
                            if (intFrom == 102) {
                                spUtil.setSelectedLjtCityTag(lngCityName);
                            } else {
                                spUtil.setSelectedCityTag(lngCityName);
                            }

                            // Splash with 101 opens MainTabActivity, and building with 102 opens
                            // LvJuTongActivity. Otherwise the screen just finishes back to its
                            // caller; finish comes after startActivity, so this picker leaves the
                            // back stack.
                            if (bFromSplashActivity && intFrom == 101) {
                                Intent intent = new Intent((Activity) mContext, MainTabActivity.class);
                                startActivity(intent);
                            }
                            if (bFromBuildingActivity && intFrom == 102) {
                                Intent intent = new Intent((Activity) mContext, LvJuTongActivity.class);
                                startActivity(intent);
                            }

                            finish();
                        }
                    }
                });
            } else if (type == 2) {
                if (convertView == null) {
                    shViewHolder = new ShViewHolder();
                    convertView = inflater.inflate(R.layout.item_list_city_search, null);
                    shViewHolder.editText = (EditText) convertView.findViewById(R.id.sh);
                    convertView.setTag(shViewHolder);
                } else {
                    shViewHolder = (ShViewHolder) convertView.getTag();
                }

            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_city, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The name is captured for the listener created below; each bind creates a new
                // listener, so a recycled row reports its current city.
                final String cityString = list.get(position).getName();
                holder.name.setText(cityString);
                String currentStr = getAlpha(list.get(position).getPinyi());
                // Uses the same first-of-group rule as the constructor, so a header letter appears
                // only on the first row of each letter group.
                String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    // Rows whose pinyin yields "#" are grouped under the heading 城市 instead of a
                    // symbol.
                    if (currentStr.equals("#")) {
                        currentStr = "城市";
                    }
                    holder.alpha.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                }
                LinearLayout locLayout = (LinearLayout) convertView.findViewById(R.id.layout_location);
                locLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext);
                        CNativeData.getAuthStatus(LocationCityActivity.this);
                        if (intFrom == 102) {
                            spUtil.setSelectedLjtCityTag(cityString);
                        } else {
                            spUtil.setSelectedCityTag(cityString);
                        }

                        SetUserCitySyncTask task = new SetUserCitySyncTask(LocationCityActivity.this, cityString);
                        task.execute(new Integer[]{});

                        if (bFromSplashActivity && intFrom == 101) {
                            Intent intent = new Intent((Activity) mContext, MainTabActivity.class);
                            startActivity(intent);
                        }

                        if (bFromBuildingActivity && intFrom == 102) {
                            Intent intent = new Intent((Activity) mContext, LvJuTongActivity.class);
                            startActivity(intent);
                        }

                        finish();
                    }
                });
            }

            // The custom typeface is applied on every bind, to freshly inflated rows and to
            // recycled ones.
            FontManager.changeFonts(convertView, LocationCityActivity.this, tf);

            return convertView;
        }

    }

    // 字母索引的浮动提示层
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) ((LinearLayout) inflater.inflate(R.layout.overlay, null)).findViewById(R.id.tv_overlay);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is an application-level window that is neither touchable nor focusable, so
        // touches pass through to the list. Because it is added straight to the WindowManager, it
        // must be removed again, which onPause does.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Returns "#" for null, blank or non-letter input, "&" for exactly "-", and otherwise the
     * upper-cased first letter after trimming. Examples: "shanghai" gives "S", "  xian" gives "X",
     * "3d" gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        // The "-" check runs before trimming, so " - " falls through to the letter test and yields
        // "#".
        if (str.equals("-")) {
            return "&";
        }

        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // The overlay is removed only when both it and the WindowManager exist; both are set
        // together only in initOverlay.
        if (overlay != null && windowManager != null) {
            windowManager.removeView(overlay);
        }
    }

    /**
     * Shows a focusable popup as wide as the screen with the server's name, version and reason;
     * each of these keys is optional. Download, fallback download and cancel all record the
     * current time as the update-prompt time.
     */
    public void showUpdateApkDlg(View parent, ContentValues contentValues) {
        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pop_update_apk, null, false);
        final PopupWindow pw = new PopupWindow(dialogView, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        // Setting a background drawable lets the popup be dismissed by touches outside it and by
        // the back key.
        pw.setBackgroundDrawable(new BitmapDrawable());
        TextView nameTextView = (TextView) dialogView.findViewById(R.id.tv_name);
        TextView versionTextView = (TextView) dialogView.findViewById(R.id.tv_version);
        TextView reasonTextView = (TextView) dialogView.findViewById(R.id.tv_reason);

        if (contentValues.containsKey("name")) {
            nameTextView.setText(contentValues.getAsString("name"));
        }
        if (contentValues.containsKey("version")) {
            versionTextView.setText("新版本:" + contentValues.getAsString("version"));
        }
        if (contentValues.containsKey("reason")) {
            reasonTextView.setText("更新说明:\n\t" + contentValues.getAsString("reason"));
        }

        // The download address is the server's downUrl appended to HttpUtils.WEB_PATH.
        final String apkUrl = HttpUtils.WEB_PATH + contentValues.getAsString("downUrl");
        Button btnOk = (Button) dialogView.findViewById(R.id.BtnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The system DownloadManager saves fjh.apk under the public FXB/Download directory
                // and shows a notification while downloading and on completion.
                try {
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                    request.setDestinationInExternalPublicDir("FXB/Download", "fjh.apk");
                    request.setTitle("安居宝");
                    request.setDescription("更新");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager.enqueue(request);
                    PushApplication.getInstance().getSpUtil().setUpdatePrompt(System.currentTimeMillis());
                    pw.dismiss();
                } catch (Throwable t) {
                    pw.dismiss();
                    PushApplication.getInstance().getSpUtil().setUpdatePrompt(System.currentTimeMillis());
                    DownloadApkTask apkTask = new DownloadApkTask(apkUrl);
                    apkTask.execute("");
                }
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
        // Cancel only dismisses the popup and records the prompt time, as the download paths do.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                long time = System.currentTimeMillis();
                PushApplication.getInstance().getSpUtil().setUpdatePrompt(time);
            }
        });

        // Anchors the popup at the top centre of the window that holds parent.
        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts module "user", method "getVersion" with type "10"; exceptions are only printed, so a
     * null result means the request failed and nothing is shown.
     */
    private class UpdateApkAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;

        public UpdateApkAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        @SuppressLint("NewApi")
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("user");// 模块
            requestData.setMethodName("getVersion");// 方法名

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("type", "10");
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);

            if (null == result) {
            } else if (result.isSuccess()) {
                ContentValues contentValues = CWebData.convertResultData2ContentValues(result);

                try {
                    String getVersion = contentValues.getAsString("version");
                    String nativeVersion = SplashActivity.getVersionName(mContext);

                    // Any difference in the version string shows the dialog, not only a newer one:
                    // server "2.0" against installed "2.1" also prompts. A missing "version" key
                    // makes getVersion null, which throws into the catch, and no dialog appears.
                    if (!getVersion.equals(nativeVersion)) {
                        showUpdateApkDlg(titleTextView, contentValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the account id and the chosen city to the server. The result is only logged, and the
     * task is started just before the activity finishes.
     */
    private class SetUserCitySyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        String mCity;

        public SetUserCitySyncTask(Context mContext, String city) {
            this.mContext = mContext;
            this.mCity = city;
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData requestData = new RequestData();
            requestData.setModule("user");// 模块
            requestData.setMethodName("setUserCity");// 方法名

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());// acc_id字符串
            parameterMap.put("city", mCity);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (null == result) {
                L.e("设置经纪人城市失败");
            } else if (result.isSuccess()) {
                L.v("设置经纪人城市成功");
            } else {
                L.e(result.getFMessage());
            }
        }
    }

    /**
     * Started only when the screen was opened from the splash screen; it posts module "discover",
     * method "findAllCity" with the account id.
     */
    private class GetAllCitySyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        Context mContext;

        public GetAllCitySyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            // 1. 模块名==活动的组ID（discover）
            // 2. 方法名==活动的规定方法名（findAllCity）
            // 3. 请求方式：Post
            // 4. 请求参数列表

            RequestData requestData = new RequestData();
            requestData.setModule("discover");// 模块
            requestData.setMethodName("findAllCity");// 方法名

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());// acc_id字符串
            requestData.setParameterMap(parameterMap);
            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (null == result) {
                L.e("获取城市失败");
            } else if (result.isSuccess()) {
                L.v("获取城市成功");
                cityList = CWebData.convertResponseData2CityEntity(result);
            } else {
                L.e(result.getFMessage());
            }

            // Two entries lead the list. setAdapter drops the first, and the second becomes row 0,
            // which under 101 is drawn as the location row showing lngCityName, so its own values
            // never appear. After a failed request, cityList keeps its earlier contents and the
            // list is still rebuilt.
            if (intFrom == 101 && "SplashActivity".equals(strFrom)) {
                allCity_lists.clear();

                City city = new City("", "-");
                City city2 = new City("df", "abc");
                allCity_lists.add(city);
                allCity_lists.add(city2);
                allCity_lists.addAll(cityList);
                setAdapter(allCity_lists);
            }
        }

    }

    /**
     * Fetches hot cities from the server, replaces the matching local cache on success and
     * rebuilds the list from that cache.
     */
    private class GetHotCitySyncTask extends AsyncTask<Integer, Integer, ResponseData> {

        Context mContext;

        public GetHotCitySyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            // 1. 模块名==活动的组ID（premises）
            // 2. 方法名==活动的规定方法名（getHotCity）
            // 3. 请求方式：Post
            // 4. 请求参数列表

            RequestData requestData = new RequestData();
            requestData.setModule("premises");// 模块
            requestData.setMethodName("getHotCity");// 方法名

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());// acc_id字符串
            // Asks for the tourism hot list when intFrom is 102 and sends an empty pattern
            // otherwise; intFrom is fixed in initData before this task starts.
            parameterMap.put("pattern", (intFrom == 102) ? "旅居通" : "");
            requestData.setParameterMap(parameterMap);
            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            if (null == result) {
                L.e("获取热门城市失败");
            } else if (result.isSuccess()) {
                L.v("获取热门城市成功");
                // A success replaces the whole cache, deleting all rows and then inserting the
                // result. Code 101 writes HotCityDb; every other code writes LvJTHotCityDb.
                if (intFrom == 101) {
                    HotCityDb db = new HotCityDb(mContext);
                    db.open();
                    db.deleteAllData();
                    db.insertInfoData(result);
                    db.close();
                } else {
                    LvJTHotCityDb db = new LvJTHotCityDb(mContext);
                    db.open();
                    db.deleteAllData();
                    db.insertInfoData(result);
                    db.close();
                }

            } else {
                L.e(result.getFMessage());
            }

            // The list is rebuilt from the cache whether or not the request succeeded, so after a
            // failure the previously cached cities are still shown.
            if (intFrom == 101 && "buildingActivity".equals(strFrom)) {
                allCity_lists.clear();
                hotCityInit();
            } else if (intFrom == 102) {
                allCity_lists.clear();
                ljtHotCityInit();
            }

            setAdapter(allCity_lists);
        }

    }

    /**
     * Polls the stored location tag once a second until it is non-empty. There is no timeout, and
     * an interrupt is only printed, so the loop continues.
     */
    private class GetLocAsyncTask extends AsyncTask<Integer, Integer, String> {

        Context mContext;

        public GetLocAsyncTask(Context context) {
            this.mContext = context;
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(Integer... arg0) {
            String city = "";
            SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
            while ((city = sp.getBaiduLocTag()).isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return city;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (null == result || result.isEmpty()) {

            } else {
                // Replacing lngCityName and notifying the adapter rebinds row 0 with the located
                // city; adapter was set in onCreate before this task started.
                lngCityName = result;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The fallback download path: it fetches the APK to F.DOWNLOAD_PATH + "fjh.apk" in the
     * background, then offers to install it on the UI thread.
     */
    private class DownloadApkTask extends AsyncTask<String, String, String> {

        private String mApkUrl;

        public DownloadApkTask(String apkUrl) {
            mApkUrl = apkUrl;
        }

        @Override
        protected String doInBackground(String... params) {

            F.downLoadFile(mApkUrl, F.DOWNLOAD_PATH + "fjh.apk");

            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            try {

                File newApk = new File(F.DOWNLOAD_PATH + "fjh.apk");
                // A downloaded file whose signature does not match is deleted; a matching one is
                // opened with the package installer in a new task, and a missing file leads to
                // nothing.
                if (newApk.exists() && !matchesInstalledSignature(newApk)) {
                    newApk.delete();
                } else if (newApk.exists()) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setAction(Intent.ACTION_VIEW);
                    in.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
                    startActivity(in);
                }

            } catch (Throwable t1) {
                t1.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when the APK can be parsed, carries at least one signature, has this app's
     * package name and has the same signature array, compared element by element in order.
     */
    private boolean matchesInstalledSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An unreadable archive or one without signatures counts as a mismatch, and so does a
            // NameNotFoundException from the installed-package lookup.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The BuildingActivity.LocateIn implementation registered in onCreate; getCityName ignores its
     * argument.
     */
    private class GetCityName implements BuildingActivity.LocateIn {
        @Override
        public void getCityName(String lng) {
        }
    }
}
