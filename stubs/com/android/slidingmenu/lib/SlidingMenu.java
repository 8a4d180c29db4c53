// Stand-in for the vendored SlidingMenu library's SlidingMenu: a root that shows a "behind" menu panel over the content.
package com.android.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout above;
    private final LinearLayout behindPanel;
    private final FrameLayout behind;
    private final View shadow;
    private final int touchSlop;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float fadeDegree;
    private float swipeStartX = -1;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behindPanel = new LinearLayout(context);
        behind = new FrameLayout(context);
        behind.setClickable(true);
        behindPanel.addView(behind, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        shadow = new View(context);
        behindPanel.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        behindPanel.setVisibility(GONE);
        addView(behindPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setContent(View view) {
        fill(above, view);
    }

    public void setMenu(View view) {
        fill(behind, view);
    }

    private static void fill(FrameLayout holder, View view) {
        holder.removeAllViews();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(view);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /**
     * The mode is ignored here, so the menu always opens from the start edge. The library's
     * setMode picks LEFT, RIGHT or LEFT_RIGHT and places the menu to match.
     */
    public void setMode(int mode) {
    }

    /** The content stays visible for this much width beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behindPanel.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        behindPanel.requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /**
     * Does nothing here. In the library the scale makes the menu scroll at that fraction of the
     * content's speed while it opens.
     */
    public void setBehindScrollScale(float scale) {
    }

    /** How far the content dims while the menu is open (0 none, 1 fully). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public boolean isMenuShowing() {
        return behindPanel.getVisibility() == VISIBLE;
    }

    /**
     * The menu appears at once here, while the library's showMenu slides it open with an
     * animation.
     */
    public void showMenu() {
        behindPanel.setVisibility(VISIBLE);
        above.setAlpha(1f - fadeDegree);
    }

    public void showContent() {
        behindPanel.setVisibility(GONE);
        above.setAlpha(1f);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** A tap beside the open menu closes it; with sliding on, a swipe from the left margin opens it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (isMenuShowing()) {
            if (action == MotionEvent.ACTION_DOWN && ev.getX() > behindPanel.getRight()) {
                showContent();
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            boolean inMargin = ev.getX() < getResources().getDisplayMetrics().density * 48;
            swipeStartX = slidingEnabled && touchModeAbove == TOUCHMODE_MARGIN && inMargin ? ev.getX() : -1;
        } else if (action == MotionEvent.ACTION_MOVE && swipeStartX >= 0 && ev.getX() - swipeStartX > touchSlop) {
            swipeStartX = -1;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            showMenu();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
