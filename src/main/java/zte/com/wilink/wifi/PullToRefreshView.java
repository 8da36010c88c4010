/*
 * A vertical LinearLayout that adds a pull-down refresh header above a list, grid or scroll view
 * declared in XML. The header is added at construction with a negative top margin equal to its
 * height, so it sits hidden above the content; a zero-height footer is appended after inflation.
 * onInterceptTouchEvent takes over a drag only when canScroll finds the content at its top or
 * bottom. onTouchEvent then moves the header by 30% of the finger motion and switches between the
 * pull and release labels. Releasing with the header fully shown runs startRefresh and the
 * listener, and resetHeader must later hide the header again.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import zte.com.wilink.R;

public class PullToRefreshView extends LinearLayout {
    // refresh states
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    // pull states
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**
     * last y
     */
    private int lastTouchY;

    private TextView pullLabel;
    private TextView updatedAtText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private int scrollSlop;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Measured header height in pixels: a top margin of -headerHeight means hidden, and 0 means
     * fully shown.
     */
    private int headerHeight;

    /**
     * Holds one of the three refresh constants; canScroll refuses every drag while it is
     * REFRESHING.
     */
    private int state;
    private PullToRefreshListener refreshListener;

    private AdapterView adapterView;
    private ScrollView scrollView;
    private View headerView;
    private View footerView;
    private LayoutInflater inflater;
    /**
     * when true, touch events do not move the header
     */
    private boolean locked;
    /**
     * pull state, PULL_UP_STATE or PULL_DOWN_STATE
     */
    private int direction;

    public PullToRefreshView(Context context) {
        super(context);
        initView();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Measures a view that has not been laid out so its height is known early. A positive layout
     * height is used exactly; otherwise the height is unconstrained, which gives the view's
     * natural height. Views without layout params are treated as fill-width and wrap-height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED mode with no padding, so no parent size limits the
        // width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
                params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * returns true when the header can be dragged and sets the pull direction
     * 
     * @param offset vertical distance moved since the last event
     * @return whether this view should take the touch events
     */
    private boolean canScroll(int offset) {
        boolean result = false;
        // No new drag is taken while a refresh runs, so the header stays at margin 0 until
        // resetHeader.
        if (state == REFRESHING) {
            return result;
        }
        if (adapterView != null) {// listview or gridview
            // the adapterView is checked before the scrollView
            if (offset > 0) {// pull down,offset > 0
                View child = adapterView.getChildAt(0);
                // An empty adapter view has no first child, so a pull down is refused.
                if (child == null) {
                    return result;
                }
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    result = true;
                    direction = PULL_DOWN_STATE;
                    return result;
                }
                // This second check handles lists with top padding: the first row counts as at the
                // top when it lies within 8 px of the padding. For example, padding 10 and top 14
                // give |14 - 10| = 4, which passes.
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // 8 is a magic number!
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    result = true;
                    direction = PULL_DOWN_STATE;
                    return result;
                }
            } else if (offset < 0) {// pull up,offset < 0
                View lastChild = adapterView
                        .getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return result;
                }
                // Pull up is allowed only when the adapter's last item is visible and its bottom
                // does not pass this layout's bottom edge.
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                                .getCount() - 1) {
                    result = true;
                    direction = PULL_UP_STATE;
                    return result;
                }
            }
        }
        // Also reached when an adapter view exists but none of its cases matched; without a scroll
        // view the result stays false.
        if (scrollView != null) {// scrollview
            View child = scrollView.getChildAt(0);
            if (offset > 0 && scrollView.getScrollY() == 0) {
                // 如果是scrollView ! pull down,offset > 0
                result = true;
                direction = PULL_DOWN_STATE;
            } else if (offset < 0
                    && child.getMeasuredHeight() <= getHeight()
                            + scrollView.getScrollY()) {
                // 如果是scrollView ! pull up,offset < 0
                result = true;
                direction = PULL_UP_STATE;
            }
        }
        return result;
    }

    /**
     * Builds the two 250 ms arrow flips, which both turn about the arrow's centre and keep their
     * end angle. It then inflates the header, which becomes the first child because it is added
     * before any XML children.
     */
    private void initView() {
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());

        createHeader();
    }

    /**
     * this function will move the header view!update the arrow state!
     * 
     * @param offset vertical distance moved since the last event
     */
    private void updateState(int offset) {
        int topMargin = moveHeader(offset);
        // At margin 0 or more the header is fully shown, so releasing now would refresh. The state
        // check keeps the flip animation from restarting on every move.
        if (topMargin >= 0 && state != RELEASE_TO_REFRESH) {
            // pull state to release state
            pullLabel.setText(R.string.pull_to_refresh_release_label);
            if (updatedAtText.getText().length() > 0) {
                updatedAtText.setVisibility(View.VISIBLE);
            }
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
            state = RELEASE_TO_REFRESH;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            // release state to pull state
            if (state == RELEASE_TO_REFRESH) {
                // Reached when the header is partly visible. The arrow flips back only when
                // leaving the release state, so moving within the pull range does not re-animate
                // it.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipDownAnimation);
            }
            pullLabel.setText(R.string.pull_to_refresh_pull_label);
            state = PULL_TO_REFRESH;
        }
    }

    /**
     * move the header view and return its new top margin
     * 
     * @param offset vertical distance moved since the last event
     * @return the header's top margin
     */
    private int moveHeader(int offset) {
        // The new margin is computed before the guards; for example, margin -100 and offset 50
        // give -100 + 15 = -85.
        LinearLayout.LayoutParams params = (LayoutParams) headerView
                .getLayoutParams();
        float tm = params.topMargin + offset * 0.3f;
        // A downward move during a pull up leaves the header unmoved while its margin is within
        // one header height of 0.
        if (offset > 0 && direction == PULL_UP_STATE
                && Math.abs(params.topMargin) <= headerHeight) {
            // 如果是正在pull up(往下拉)但是已经看不到header
            return params.topMargin;
        }
        // Pushing up during a pull down once the header is fully hidden (|margin| >= headerHeight)
        // leaves it in place, so it cannot be dragged further above the top.
        if (offset < 0 && direction == PULL_DOWN_STATE
                && Math.abs(params.topMargin) >= headerHeight) {
            // 如果是正在pull down(往上滑)但是已经看不到header
            return params.topMargin;
        }
        // the header follows 0.3 of the finger offset
        params.topMargin = (int) tm;
        // The int cast truncates toward zero, so small moves can be lost: offset -1 on margin -100
        // gives -100.3, which is stored as -100, and the header does not move.
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    private void createHeader() {
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        arrowImage = (ImageView) headerView
                .findViewById(R.id.pull_to_refresh_image);
        pullLabel = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_text);
        updatedAtText = (TextView) headerView
                .findViewById(R.id.pull_to_refresh_updated_at);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_progress);
        // Measured here, before any layout pass, because the height is needed at once for the
        // hidden margin.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, headerHeight);
        // A negative margin of its own height hides the header above this layout's top edge.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * Inflates the header layout again as a zero-height footer. It is called after inflation, so
     * it becomes the last child, which findChildViews skips.
     */
    private void addFooter() {
        footerView = inflater.inflate(R.layout.refresh_header, this, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        addView(footerView, params);
    }

    private void setHeaderTopMargin(int topMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    private void findChildViews() {
        int childCount = getChildCount();
        // Header, content and footer make three children at minimum.
        if (childCount < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        // The last child is the footer and is skipped; if several adapter or scroll views are
        // present, the last of each kind wins.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                adapterView = (AdapterView) child;
            }
            if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Pins the header fully open and swaps the arrow for the progress bar before calling the
     * listener, so the listener sees the refreshing header.
     */
    private void startRefresh() {
        state = REFRESHING;
        setHeaderTopMargin(0);
        arrowImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();

        // The arrow drawable is removed here; resetHeader sets it back.
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        pullLabel.setText(R.string.pull_to_refresh_refreshing_label);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private int getHeaderTopMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        return params.topMargin;
    }

    /**
     * Ends a refresh: hides the header, restores the arrow, label and spinner, and returns state
     * to PULL_TO_REFRESH so canScroll accepts drags again.
     */
    public void resetHeader() {
        setHeaderTopMargin(-headerHeight);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        pullLabel.setText(R.string.pull_to_refresh_pull_label);
        progressBar.setVisibility(View.GONE);

        state = PULL_TO_REFRESH;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children are added, so the footer lands after them and findChildViews
        // checks the full child list.
        super.onFinishInflate();
        addFooter();
        findChildViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen Y is used so the offsets stay correct while the header shifts this layout's
        // content.
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // when action_down,just set the lasty!
            lastTouchY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int dY = y - lastTouchY;
            // Returning true takes the gesture from the child; later moves arrive in onTouchEvent,
            // which starts from the lastTouchY stored on ACTION_DOWN.
            if (canScroll(dY)) {
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // while locked, the header does not follow the touch
        boolean retValue = true;
        if (locked) {
            return retValue;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On release the header either opens for a refresh or snaps back to hidden; the margin
            // is set directly, with no animation.
            int topMargin = getHeaderTopMargin();
            if (direction == PULL_DOWN_STATE) {
                if (topMargin >= 0) {
                    startRefresh();
                } else {
                    setHeaderTopMargin(-headerHeight);
                }
            } else if (direction == PULL_UP_STATE) {
                if (Math.abs(topMargin) < headerHeight + scrollSlop) {
                    setHeaderTopMargin(-headerHeight);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The offset is measured from the previous move event, not the down point, so each
            // updateState call adds only the latest step.
            int dY = y - lastTouchY;
            if (direction == PULL_DOWN_STATE) {
                Log.i("PullToRefreshView", " pull down!parent view move!");
                updateState(dY);
            } else if (direction == PULL_UP_STATE) {
                Log.i("PullToRefreshView", "pull up!parent view move!");
            }
            lastTouchY = y;
            break;
        }
        // The result of LinearLayout's handler is what gets returned; the true set above is
        // returned only while locked.
        retValue = super.onTouchEvent(event);
        return retValue;
    }

    /**
     * Shows the result of a refresh in the header until resetHeader hides it.
     */
    public void showRefreshResult(String result) {
        progressBar.setVisibility(View.GONE);
        pullLabel.setText(result);
    }

    /**
     * A null value clears and hides the updated-at line; updateState shows it again only when it
     * holds text.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            updatedAtText.setVisibility(View.VISIBLE);
            updatedAtText.setText(lastUpdated);
        } else {
            updatedAtText.setText(null);
            updatedAtText.setVisibility(View.GONE);
        }
    }

    public void setOnHeaderRefreshListener(PullToRefreshListener listener) {
        this.refreshListener = listener;
    }

}
