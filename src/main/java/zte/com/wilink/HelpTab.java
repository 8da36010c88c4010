/*
 * Runs a three-page help guide: onCreate inflates three identical pages, registers them with a
 * HelpTabAdapter on a MyViewPager, and lines up three indicator buttons with the first one lit.
 * Only the third page shows the start button, wired to HelpTabClickListener, and page changes go
 * to HelpTabPageListener. After the pages exist, each gets a background bitmap picked by locale.
 * recyclePageBackgrounds releases those bitmaps, and onDestroy posts a delayed message to
 * HelpTabHandler.
 */
package zte.com.wilink;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Help活动，该活动显示三个帮助信息.
 */
public class HelpTab extends Activity {
    // ---------- Attributes ----------
    private List pageViews;
    /**
     * Assigned in initPages; pageViews holds page1, page2 and page3 in that order, which is the
     * order the pager shows them.
     */
    MyViewPager pager;
    HelpTabAdapter pagerAdapter;

    /**
     * Page indicators; initTabButtons lights tab1 and dims the other two, matching the pager's
     * starting item 0.
     */
    ImageButton tab1Button;
    ImageButton tab2Button;
    ImageButton tab3Button;

    /**
     * Taken from the "is_start_activity" intent extra, and true when the extra is absent.
     */
    boolean isStartActivity;

    /**
     * Starts at 0 to match setCurrentItem(0) and the lit first indicator.
     */
    int currentIndex = 0;
    private LocalActivityManager activityManager = null;
    private Context context;
    private LayoutInflater inflater;
    // ---------- Views ----------
    private View page1;
    private View page2;
    private View page3;

    // ---------- Others ----------
    public static float scaleFactor = 1.5f;

    // Handler for delayed messages.
    private HelpTabHandler handler = new HelpTabHandler(this);

    /**
     * Uses findViewById, so it must run after setContentView(R.layout.help_tab) in onCreate.
     */
    private void initTabButtons() {
        tab1Button = (ImageButton) findViewById(R.id.tab1_button);
        tab1Button.setBackgroundResource(R.drawable.point_light);

        tab2Button = (ImageButton) findViewById(R.id.tab2_button);
        tab2Button.setBackgroundResource(R.drawable.point_normal);

        tab3Button = (ImageButton) findViewById(R.id.tab3_button);
        tab3Button.setBackgroundResource(R.drawable.point_normal);
    }

    /**
     * Needs inflater to be set first, since each page is inflated with it. The three pages come
     * from the same layout and differ only in the backgrounds set later and in the start button
     * shown on page3.
     */
    private void initPages() {
        pager = (MyViewPager) findViewById(R.id.vPager);
        pageViews = new ArrayList();

        page1 = inflater.inflate(R.layout.help_activity_layout, null);
        pageViews.add(page1);

        page2 = inflater.inflate(R.layout.help_activity_layout, null);
        pageViews.add(page2);

        page3 = inflater.inflate(R.layout.help_activity_layout, null);
        pageViews.add(page3);

        // 对page3按钮进行初始化
        View startButton = page3.findViewById(R.id.start_link_zone_button);
        // Only page3's button is made visible and given a listener, so only the last page offers
        // the start action.
        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener(new HelpTabClickListener(this));

        // init adapter
        pagerAdapter = new HelpTabAdapter(this, pageViews);
        pager.setAdapter(pagerAdapter);

        // init page to the first
        pager.setCurrentItem(0);
        // set listener to listen page change
        pager.setOnPageChangeListener(new HelpTabPageListener(this));
    }

    /**
     * Release the bitmaps that the three pages refer to.
     */
    final void recyclePageBackgrounds() {
        // For each page, the background is detached before its bitmap is recycled, so the view
        // never draws a recycled bitmap. The cast assumes onCreate has already set a
        // BitmapDrawable background. The null checks cover calls made before initPages has created
        // the pages.
        BitmapDrawable bd;
        if (null != page1) {
            bd = (BitmapDrawable) page1.getBackground();
            page1.setBackgroundResource(0); // set the background to null
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }
        if (null != page2) {
            bd = (BitmapDrawable) page2.getBackground();
            page2.setBackgroundResource(0); // set the background to null
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }
        if (null != page3) {
            bd = (BitmapDrawable) page3.getBackground();
            page3.setBackgroundResource(0); // set the background to null
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any view setup, so the flag is ready for the listeners created in initPages.
        isStartActivity = this.getIntent().getBooleanExtra("is_start_activity", true);

        Log.i("TabTestActivity", "[onCreate]");
        setContentView(R.layout.help_tab);

        this.context = getApplicationContext();
        // The LocalActivityManager is created in single-activity mode and given the saved state
        // through dispatchCreate.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);
        // Must be assigned before initPages runs, because initPages inflates every page with it.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // set Tab Buttons
        initTabButtons();
        // set ViewPagers
        initPages();

        // Create a bitmap drawable for each of the three pages.
        if (WiLinkTab.isChineseLocale(context)) {
            // Backgrounds are set only after initPages, because page1 to page3 exist only from
            // then on. The locale check picks the Chinese images or the _en ones. Each bitmap is
            // decoded fresh here and is released by recyclePageBackgrounds.
            Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_03);
            BitmapDrawable bd = new BitmapDrawable(getResources(), temp);
            page1.setBackgroundDrawable(bd);

            temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_04);
            bd = new BitmapDrawable(getResources(), temp);
            page2.setBackgroundDrawable(bd);

            temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_05);
            bd = new BitmapDrawable(getResources(), temp);
            page3.setBackgroundDrawable(bd);
        }
        else {
            Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_03_en);
            BitmapDrawable bd = new BitmapDrawable(getResources(), temp);
            page1.setBackgroundDrawable(bd);

            temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_04_en);
            bd = new BitmapDrawable(getResources(), temp);
            page2.setBackgroundDrawable(bd);

            temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guide_05_en);
            bd = new BitmapDrawable(getResources(), temp);
            page3.setBackgroundDrawable(bd);
        }
        Log.i("TabTestActivity", "[onCreate] end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends message 1 to the handler after 2000 ms; the handler was built with this activity,
        // and what it does with the message lies in HelpTabHandler.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TabTestActivity", "[onPause] end!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TabTestActivity", "[onResume] end");
    }

}
