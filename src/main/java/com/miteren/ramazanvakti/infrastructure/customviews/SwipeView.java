/*
 * A row view that slides its content left to reveal a strip of action buttons behind it.
 * Construction inflates the optional content layout and stacks a content container over a
 * right-aligned menu container; addMenuItem then builds one button view per item. Touches flow
 * through onInterceptTouchEvent, which claims horizontal drags past a fixed slop, to onTouchEvent,
 * which moves the content and on release snaps it open or closed through openMenu or closeMenu.
 * During a drag it tells the nearest ancestor SwipeViewContainer, found after the first sizing, to
 * pause its own touch handling, and openMenu registers itself there as the active row.
 */
package com.miteren.ramazanvakti.infrastructure.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;

import com.miteren.ramazanvakti.R;

import java.util.ArrayList;

public class SwipeView extends FrameLayout {
    /**
     * Base width of each menu button in dp; converted to pixels once in init.
     */
    private final int MENU_ITEM_WIDTH = 70;
    /**
     * Horizontal drag distance in raw pixels, not dp, that must be exceeded before the view claims
     * the gesture.
     */
    private final int TOCH_SLOP = 50;
    /**
     * Side of the square icon in each button, in dp.
     */
    private final int MAX_IMAGE_SIZE = 20;
    /**
     * Gap in dp after each button.
     */
    private final int MENU_ITEM_END_MARGIN = 1;

    private int layoutRes = 0;
    private float menuItemWidth = 0;
    /**
     * Last x seen in the gesture; set on DOWN and advanced on every handled MOVE, so drags are
     * applied as increments.
     */
    private float initialX = 0;

    /**
     * Set once the intercept has claimed a drag; onTouchEvent ignores moves and releases until
     * then.
     */
    private boolean hasSwipeBegin = false;
    private boolean hasMenuOpened = false;

    private ArrayList<MenuItem> menuItems;
    private LayoutInflater layoutInflater;
    private View contentView;
    private AttributeSet attributeSet;
    private LayoutContainer menuContainer;
    private LayoutContainer contentContainer;
    private MenuListener menuListener;
    /**
     * Text size in sp, read when a button view is built, so changing it affects only buttons added
     * afterwards.
     */
    private int menuItemTexSize = 10;

    private SwipeView.SwipeViewContainer swipeViewContainer;

    public SwipeView(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;

        init();
    }

    private void init() {
        // menuItemWidth must be set before any button is built, because MenuItemView.init sizes
        // itself from it.
        menuItemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_ITEM_WIDTH, getContext().getResources().getDisplayMetrics());
        menuItems = new ArrayList<>();
        layoutInflater = LayoutInflater.from(getContext());

        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.SwipeView);

            // Reads the first attribute of the SwipeView styleable as the content layout; zero
            // means none and leaves contentView null until setLayout.
            layoutRes = a.getResourceId(0, 0);
            a.recycle();
        }

        if (layoutRes != 0) {
            // Inflating against this view supplies layout params without attaching, and the next
            // steps read them to size the content container.
            contentView = layoutInflater.inflate(layoutRes, this, false);
        }

        menuContainer = new LayoutContainer(getContext());
        menuContainer.setBackgroundColor(Color.WHITE);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams menuContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        menuContainer.setLayoutParams(menuContainerLayoutParams);
        // END gravity packs the buttons against the right edge, the part uncovered as the content
        // slides left.
        menuContainer.setGravity(GravityCompat.END);

        contentContainer = new LayoutContainer(getContext());
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (contentView != null)
            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(contentView.getLayoutParams().width, contentView.getLayoutParams().height));

        if (contentView != null)
            contentContainer.addView(contentView);

        // FrameLayout draws later children on top, so the content, added second, hides the menu
        // while its x is 0.
        addView(menuContainer);
        addView(contentContainer);

    }

    public void setMenuItemTexSize(int menuItemTexSize) {
        this.menuItemTexSize = menuItemTexSize;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Replaces the content; the given view must already carry layout params because their height
     * is copied, while the width always fills this view.
     */
    public void setLayout(View contentView) {
        contentContainer.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, contentView.getLayoutParams().height);
        contentContainer.setLayoutParams(layoutParams);
        this.contentView = contentView;
        contentContainer.addView(this.contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Same ancestor search as the list uses: the nearest container wins, and finding none leaves
     * the field unchanged.
     */
    void findSwipeContainer(ViewParent v) {
        if (v == null)
            return;

        if (v instanceof SwipeView.SwipeViewContainer)
            swipeViewContainer = (SwipeView.SwipeViewContainer) v;
        else
            findSwipeContainer(v.getParent());
    }

    /**
     * Closing first without animation puts the content back at x 0 so it is not left shifted over
     * an emptied menu; closeMenu also notifies the listener here.
     */
    public void clearMenuItems() {
        closeMenu(false);
        menuItems.clear();
        menuContainer.removeAllViews();
    }

    public void addMenuItem(@NonNull String text, @DrawableRes int imgRes, @ColorInt int backgroundColor, @DrawableRes int backgroundRes, @ColorInt int textColor, @Nullable SwipeView.Action action) {
        addMenuItem(null, text, imgRes, backgroundColor, backgroundRes, textColor, action);
    }

    /**
     * Each new button is inserted at index 0, so with END gravity the first item added sits at the
     * far right and later ones extend leftwards. The item and its view are linked through
     * menuItem.view, which MenuItem's setters depend on.
     */
    public void addMenuItem(@Nullable String tag, @NonNull String text, @DrawableRes int imgRes, @ColorInt int backgroundColor, @DrawableRes int backgroundRes, @ColorInt int textColor, @Nullable SwipeView.Action action) {
        MenuItem menuItem = new MenuItem(text, imgRes, action, backgroundRes, backgroundColor, textColor);
        menuItem.tag = tag;
        menuItems.add(menuItem);
        MenuItemView menuItemView = new SwipeView.MenuItemView(getContext());
        menuItemView.setMenuItem(menuItem);
        menuItem.view = menuItemView;
        if (menuItems.size() > 0) {
            // The cast holds because MenuItemView.init sets LinearLayout params; each button gets
            // a 1dp end margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuItemView.getLayoutParams();
            params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_ITEM_END_MARGIN, getContext().getResources().getDisplayMetrics()), 0);
        }
        menuContainer.addView(menuItemView, 0);
    }

    /**
     * Returns the first item whose tag equals the argument, or null; items added without a tag
     * never match, and a null argument throws.
     */
    public MenuItem getMenuItemByTag(String tag) {
        for (MenuItem item : menuItems) {
            if (tag.equals(item.tag))
                return item;
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // DOWN only records the start point; returning false leaves the press to the children, so
        // taps on the content or buttons still work.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            initialX = ev.getX();
        else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: DOWN at x 200 and MOVE at x 140 give 60 > 50, so the drag is claimed, the
            // container stops scrolling, and later events go to onTouchEvent.
            if (Math.abs(ev.getX() - initialX) > TOCH_SLOP) {
                hasSwipeBegin = true;
                if (swipeViewContainer != null)
                    swipeViewContainer.setSwipeState(true);

                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // UP or CANCEL before a claim ends any pending swipe and lets the container handle
            // touches again.
            hasSwipeBegin = false;
            if (swipeViewContainer != null)
                swipeViewContainer.setSwipeState(false);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            hasSwipeBegin = false;
            if (swipeViewContainer != null)
                swipeViewContainer.setSwipeState(false);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Furthest left the content may go, derived from the item count. Example: 3 items at
        // density 2, each 140px wide with a 2px margin, give 420 + (2 * 3 - 1) = 425.
        float maxOffset = menuItemWidth * menuItems.size() + (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_ITEM_END_MARGIN, getContext().getResources().getDisplayMetrics()) * menuItems.size() - 1);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (hasSwipeBegin) {
                // Adds the movement since the last event to the current offset. Example: initialX
                // 300, event at 280 and content at -50 give -70.
                float currentX = event.getX() - initialX + contentContainer.getX();
                // A move is applied only while the result lies between -maxOffset and 0, so the
                // content never shifts right or past the menu; out-of-range moves are dropped.
                if (!hasMenuOpened && currentX <= 0 && currentX >= -maxOffset)
                    contentContainer.setX(currentX);
                else if (hasMenuOpened && currentX >= -maxOffset && currentX <= 0)
                    contentContainer.setX(currentX);
                // The anchor advances even when a move was dropped, so each delta is measured from
                // the previous event, not from the start.
                initialX = event.getX();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hasSwipeBegin) {
                // A closed row opens if dragged more than half a button width; an open row stays
                // open if still within half a button of maxOffset; anything else closes. Example:
                // width 140, closed, x -80 gives 80 > 70, so it opens.
                if (!hasMenuOpened && Math.abs(contentContainer.getX()) > menuItemWidth / 2)
                    openMenu(true);
                else if (hasMenuOpened && contentContainer.getX() >= -maxOffset && contentContainer.getX() <= -maxOffset + menuItemWidth / 2)
                    openMenu(true);
                else
                    closeMenu(true);

                if (swipeViewContainer != null)
                    swipeViewContainer.setSwipeState(false);
            }
        }

        return super.onTouchEvent(event);
    }

    public void openMenu(boolean animate) {
        // swipeViewContainer is found only after layout, and a view outside one has none. At most
        // one menu per container is open: another open one closes first.
        if (swipeViewContainer != null && swipeViewContainer.getActiveSwipeView() != null && swipeViewContainer.getActiveSwipeView() != this)
            swipeViewContainer.getActiveSwipeView().closeMenu(animate);

        if (swipeViewContainer != null)
            swipeViewContainer.setSActiveSwipeView(this);

        // The open position counts button widths only, without the margins.
        float swipeDistance = menuItemWidth * menuItems.size();
        if (animate) {
            ValueAnimator va = ValueAnimator.ofFloat(contentContainer.getX(), -swipeDistance);
            int mDuration = 500; //in millis
            va.setDuration(mDuration);
            // Overshoot lets the content travel slightly past the target before settling.
            va.setInterpolator(new OvershootInterpolator());
            va.addUpdateListener(animation -> contentContainer.setX((float) animation.getAnimatedValue()));
            va.start();
        } else
            contentContainer.setX(-swipeDistance);

        // The flag and the listener update at once, not when the animation ends.
        hasMenuOpened = true;

        if (menuListener != null)
            menuListener.onMenuOpen();
    }

    /**
     * Returns the content to x 0; it runs, and notifies the listener, even when the menu is
     * already closed.
     */
    public void closeMenu(boolean animate) {
        if (animate) {
            ValueAnimator va = ValueAnimator.ofFloat(contentContainer.getX(), 0);
            int mDuration = 500; //in millis
            va.setDuration(mDuration);
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.addUpdateListener(animation -> contentContainer.setX((float) animation.getAnimatedValue()));
            va.start();
        } else
            contentContainer.setX(0);
        hasMenuOpened = false;

        if (menuListener != null)
            menuListener.onMenuClosed();
    }

    public interface Action {
        void doAction();
    }

    /**
     * Implemented by a scrolling parent: setSwipeState pauses its own touch handling during a
     * drag, and the active view it stores is what openMenu consults.
     */
    public interface SwipeViewContainer {
        void setSwipeState(boolean b);

        void setSActiveSwipeView(SwipeView sActiveSwipeView);

        SwipeView getActiveSwipeView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A nonzero width means the view is attached and laid out, so the ancestor search can
        // succeed; until then the container is null.
        if (w > 0)
            findSwipeContainer(getParent());
    }

    public class LayoutContainer extends LinearLayout {
        public LayoutContainer(Context context) {
            super(context);
        }

        public LayoutContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Consuming DOWN makes this container the touch target, so the parent keeps seeing the
            // gesture's later events through onInterceptTouchEvent and can claim a swipe.
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
                return true;

            return super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Never intercepts, so the content's own children get touches first.
            return false;
        }
    }

    /**
     * Data for one button, linked to its view by addMenuItem; zero in an int field means unset.
     */
    public class MenuItem {
        @Nullable
        SwipeView.Action action;
        @NonNull
        String text;
        int imageRes = 0;
        int backgroundRes = 0;
        int backgroundColor = 0;
        int textColor = 0;
        View view;
        String tag;

        private MenuItem(@NonNull String text, @DrawableRes int imgRes, @Nullable SwipeView.Action action, @DrawableRes int backgroundRes, @ColorInt int backgroundColor, @ColorInt int textColor) {
            this.action = action;
            this.imageRes = imgRes;
            this.action = action;

            this.text = text;
            this.backgroundRes = backgroundRes;

            this.backgroundColor = backgroundColor;
            this.textColor = textColor;

            // MenuItemView checks the color before the resource, so clearing the color lets a
            // given background resource win.
            if (backgroundRes != 0 && backgroundColor != 0)
                this.backgroundColor = 0;
        }

        /**
         * Replaces the click handler on the existing view; like the first handler, it closes the
         * menu with animation and then runs the action.
         */
        public void setAction(Action action) {
            this.action = action;
            view.setOnClickListener(v -> {
                closeMenu(true);
                action.doAction();
            });
        }

        public void setVisibility(boolean isVisible) {
            view.setVisibility(isVisible ? VISIBLE : GONE);
        }

        /**
         * Relies on MenuItemView adding the icon first and the text second, so child 1 is the
         * TextView.
         */
        public void setText(String text) {
            ((TextView) ((MenuItemView) view).getChildAt(1)).setText(text);
        }
    }

    public interface MenuListener {
        void onMenuOpen();

        void onMenuClosed();
    }

    public class MenuItemView extends LinearLayout {
        private ImageView imageView;
        private TextView customTextView;

        public MenuItemView(Context context) {
            super(context);
            init();
        }

        public MenuItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        /**
         * Applies the item to the views built in init. The image and text stay GONE unless the
         * item supplies them, and a color of 0 cannot be applied because 0 means unset.
         */
        void setMenuItem(@NonNull MenuItem menuItem) {
            customTextView.setText(menuItem.text);

            if (menuItem.action != null) setOnClickListener(v -> {
                closeMenu(true);
                menuItem.action.doAction();
            });
            else setOnClickListener(v -> closeMenu(true));

            if (menuItem.backgroundColor != 0)
                setBackgroundColor(menuItem.backgroundColor);
            else if (menuItem.backgroundRes != 0)
                setBackgroundResource(menuItem.backgroundRes);

            if (menuItem.imageRes != 0) {
                imageView.setImageResource(menuItem.imageRes);
                imageView.setVisibility(VISIBLE);
            }

            if (menuItem.text != null && menuItem.text.length() > 0)
                customTextView.setVisibility(VISIBLE);

            if (menuItem.textColor != 0)
                customTextView.setTextColor(menuItem.textColor);
        }

        private void init() {
            setOrientation(VERTICAL);
            // A fixed width equal to menuItemWidth keeps each button in step with the offsets used
            // for dragging and opening.
            LinearLayout.LayoutParams menuItemParams = new LinearLayout.LayoutParams((int) menuItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(menuItemParams);
            setGravity(Gravity.CENTER);

            customTextView = new TextView(getContext());
            customTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            customTextView.setVisibility(GONE);
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuItemTexSize);
            customTextView.setSingleLine(true);
            // Marquee text scrolls only while the view is selected, so this lets long labels
            // scroll within the single line.
            customTextView.setSelected(true);
            customTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            imageView = new ImageView(getContext());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_IMAGE_SIZE, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                    size,
                    size
            );
            // The icon is 20dp square, with a 5dp gap below it above the text.
            pp.setMargins(0,
                    0,
                    0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics()));
            imageView.setLayoutParams(pp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setVisibility(GONE);
            addView(imageView);
            addView(customTextView);

        }

        public void setText(String text) {
            customTextView.setText(text);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

}
