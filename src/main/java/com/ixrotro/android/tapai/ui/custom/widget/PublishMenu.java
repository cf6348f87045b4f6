/*
 * Builds a fan-out publish menu in code: four icon items stacked at the bottom center, a center
 * toggle button and a hidden slogan image. The constructor builds every child once through
 * initViews. open() animates the items up and out with overshoot, turns the background white and
 * shows the slogan. close() animates the items back and restores the center button after 300 ms.
 * Clicks on the center button, the items and the expanded layout all arrive in onClick, which
 * tells them apart by view id and forwards them to a PathListener behind one shared 500 ms
 * debounce. A persisted open counter chooses the fourth item's icon.
 */
package com.ixrotro.android.tapai.ui.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PublishMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * Receiver of item, center, open and close events. While null, clicks are still debounced but
     * nothing is forwarded.
     */
    private PathListener pathListener;
    /**
     * Total fan angle in degrees, recomputed on each open as 36 degrees per gap between items.
     */
    private int spreadAngle = 0;
    /**
     * Filled by loadIconResIds. Its size becomes itemCount, and entry i is the icon of item
     * position i.
     */
    private List<Integer> iconResIds = new ArrayList<>();
    private int itemCount = 0;
    private Context context;
    /**
     * Arc radius in pixels. initViews replaces it with 120dp before any open can run.
     */
    private int radius = 180;
    /**
     * Entry i is the FrameLayout for item i, whose id is 0xffff + i. It wraps itemImages entry i.
     */
    private ArrayList<FrameLayout> itemLayouts = new ArrayList<>();
    private ArrayList<ImageView> itemImages = new ArrayList<>();
    private ImageView centerButton;
    private ImageView sloganView;
    /**
     * True between open() and close(). open() returns at once while it is set.
     */
    private boolean opened = false;

    /**
     * One cached animator per item frame, built with a 400 ms duration and retargeted by both open
     * and close.
     */
    private List<ViewPropertyAnimator> itemOpenAnimators = new ArrayList<>();
    /**
     * Animators for each item's inner icon, kept index-aligned with itemOpenAnimators.
     */
    private List<ViewPropertyAnimator> itemChildAnimators = new ArrayList<>();
    /**
     * Resting position of the first item, captured at open. Every item flies out from this point
     * and returns to it, because all items share the same bottom-center layout params.
     */
    private int centerLeft;
    private int centerTop;

    /**
     * Number of recorded opens. It is read from UserDataManager and written back on each open.
     */
    private volatile int openCount = 0;


    /**
     * 初始化菜单项、中心按钮和标语
     */
    private void initViews() {
        // Starting from no children keeps child index i equal to item i, which addMenuItems relies
        // on.
        this.removeAllViews();
        radius = DensityUtil.dp2px(120f);


        // Items are added first so they are children 0..itemCount-1. The center button and slogan
        // come after them, so they draw on top.
        addMenuItems();
        addCenterButton();
        addSloganView();

        // During construction pathListener is still null, so this binding only happens when
        // initViews runs after setPathListener.
        if (pathListener != null) bindClickListeners();
    }

    private void addSloganView() {

        sloganView = new ImageView(context);
        // Fixed id with no case in onClick, so clicks on the slogan would fall through to the item
        // index check and match nothing.
        sloganView.setId(52172);

        int sloganWidth = DensityUtil.dp2px(289f);
        int sloganHeight = DensityUtil.dp2px(99f);
        LayoutParams layoutParams = new LayoutParams(sloganWidth, sloganHeight);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtil.dp2px(103f);
        sloganView.setLayoutParams(layoutParams);
        sloganView.setImageResource(R.drawable.text_slogan);
        sloganView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(sloganView);
        // Stays hidden until open() shows it through applyBackgroundAndSlogan.
        sloganView.setVisibility(INVISIBLE);
    }

    // 添加展开层，也就是底下的序列
    private void addMenuItems() {
        loadIconResIds();
        // With no icons, nothing is added and the animator lists are left untouched.
        if (itemCount == 0) return;
        // A single LayoutParams shared by all frames: 15x18dp, bottom-centered and 50dp up. Every
        // item therefore starts stacked at the same spot.
        LayoutParams layoutParams = createItemLayoutParams(15, 18, 50);

        this.itemLayouts.clear();
        this.itemImages.clear();
        for (int i = 0; i < itemCount; ++i) {
            ImageView itemView = new ImageView(context);
            itemView.setImageResource(iconResIds.get(i));
            FrameLayout f = new FrameLayout(context);
            // onClick recovers the position as id - 0xffff, so the fourth item's id 0xffff + 3
            // maps to position 3.
            f.setId(0xffff + i);
            f.addView(itemView);
            f.setLayoutParams(layoutParams);

            itemLayouts.add(f);
            itemImages.add(itemView);
            addView(f);
        }

        itemOpenAnimators.clear();
        itemChildAnimators.clear();
        for (int i = 0; i < itemCount; ++i) {
            //缓存每个小按钮针对动画
            ViewGroup viewGroup = (ViewGroup) this.getChildAt(i);
            ViewPropertyAnimator animator = ViewPropertyAnimator.animate(viewGroup);
            animator.setDuration(400);
            itemOpenAnimators.add(animator);


            //缓存每个子控件的属性动画
            View childAt = viewGroup.getChildAt(0);
            ViewPropertyAnimator childAnimator = ViewPropertyAnimator.animate(childAt);
            childAnimator.setDuration(400);
            itemChildAnimators.add(childAnimator);
        }
    }

    /**
     * 中心按钮
     */
    @SuppressLint("ResourceType")
    private void addCenterButton() {
        centerButton = new ImageView(context);
        centerButton.setId(52171);
        // Closed state: a 76dp square flush with the bottom edge, showing fabu_icon.
        placeCenterButton(76, 0, R.drawable.fabu_icon);

        centerButton.setOnClickListener(this);
        addView(centerButton);
        // Grows the hit area by 5 raw pixels on each side, not by 5dp.
        expandTouchArea(centerButton, 5, 5, 5, 5);
    }

    /**
     * Posts to the parent so the hit rect is read after layout has run; for the center button,
     * that parent is this menu. The grown rect then becomes the parent's TouchDelegate, replacing
     * any delegate the parent held before.
     */
    private void expandTouchArea(final View bigView, final int up, final int down, final int left, final int right) {
        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                bigView.setEnabled(true);
                // getHitRect returns bounds in parent coordinates, which is what TouchDelegate
                // expects.
                bigView.getHitRect(bounds);
                bounds.top -= up;
                bounds.bottom += down;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                if (View.class.isInstance(bigView.getParent())) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 从底部安置，并且居中
     */
    private LayoutParams createBottomLayoutParams(int buttonSizeDp, int bottomMarginDp) {
        // The same pixel size is used for width and height, giving a square button.
        final int sizeDp = DensityUtil.dp2px(buttonSizeDp);
        final LayoutParams bottomLayoutParams = new LayoutParams(sizeDp, sizeDp);
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(CENTER_HORIZONTAL);
        bottomLayoutParams.bottomMargin = DensityUtil.dp2px(bottomMarginDp);
        return bottomLayoutParams;
    }

    private LayoutParams createItemLayoutParams(int widthDp, int heightDp, int bottomMarginDp) {
        int width = DensityUtil.dp2px(widthDp);
        int height = DensityUtil.dp2px(heightDp);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.bottomMargin = DensityUtil.dp2px(bottomMarginDp);
        return layoutParams;
    }


    /**
     * Wires the item clicks at once and clears the layout's own click listener, so the background
     * is not clickable until open().
     */
    public void setPathListener(PathListener pathListener) {
        this.pathListener = pathListener;
        bindClickListeners();
    }

    private void bindClickListeners() {
        for (int i = 0; i < itemCount; ++i) {
            itemLayouts.get(i).setOnClickListener(this);
        }
        // The background stays non-clickable while closed. open() re-enables it by setting this as
        // the listener.
        this.setOnClickListener(null);
        this.setClickable(false);
    }

    @SuppressLint("ResourceType")
    public void open() {
        // A repeat call while open does nothing, so openCount is not incremented twice.
        if (opened)
            return;

        if (itemCount == 1) {
            spreadAngle = 0;
        } else {
            // Example: with 4 items, spreadAngle = 3 * 36 = 108.
            spreadAngle = (itemCount - 1) * 36;
        }

        // With this id, clicks on the expanded background reach the blank-area branch of onClick.
        this.setId(34952);
        this.setOnClickListener(this);
        this.opened = true;


        if (pathListener != null) pathListener.onOpen();


        // Below three recorded opens, item 3 shows tixiao_new. At exactly three it switches to
        // selector_texiao. Above three it keeps its current icon. This needs at least four items.
        openCount = UserDataManager.getPublishMenuNum();
        Log.d("PublishMenu", "open_num====" + openCount);
        if (openCount < 3) {
            itemImages.get(3).setImageResource(R.drawable.tixiao_new);
        } else if (openCount == 3) {
            itemImages.get(3).setImageResource(R.drawable.selector_texiao);
        }

        applyBackgroundAndSlogan(android.R.color.white, View.VISIBLE);


        //中心开关的布局变化
        placeCenterButton(24, 26, R.drawable.off_pop);
        // Example with 4 items: start = (180 - 108) / 2 = 36 and step = 108 / 3 = 36. The angles
        // are then 36, 72, 108 and 144 degrees, symmetric around 90.
        int startAngle = (180 - spreadAngle) / 2;
        int stepAngle = itemCount == 1 ? spreadAngle : spreadAngle / (itemCount - 1);

        // Uses the first frame's laid-out position, which all frames share. Before the first
        // layout this is 0,0.
        centerLeft = itemLayouts.get(0).getLeft();
        centerTop = itemLayouts.get(0).getTop();

        for (int i = 0; i < itemCount; ++i) {

            double angle = i * stepAngle + startAngle;
            double radian = Math.PI * angle / 180;
            double offsetX;
            if (i == 0) {
                // The -cos term sends low angles left. At 36 degrees, offsetX = -0.809 * radius -
                // 28, so item 0 sits furthest left and is pushed 28px further out. Item 3 at 144
                // degrees mirrors it at +0.809 * radius + 28, while items 1 and 2 sit at -0.309
                // and +0.309 times the radius.
                offsetX = -Math.cos(radian) * radius - 28.0;
            } else if (i == 3) {
                offsetX = -Math.cos(radian) * radius + 28.0;
            } else {
                offsetX = -Math.cos(radian) * radius;
            }
            // Every item rises by the full radius, so the items end in a level row. The angle only
            // sets each item's horizontal spread.
            double offsetY = -radius;

            ViewPropertyAnimator animator = itemOpenAnimators.get(i);
            animator.setInterpolator(new OvershootInterpolator())
                    .x((float) (centerLeft + offsetX))
                    .y((float) (centerTop + offsetY))
                    .scaleX(5)
                    .scaleY(5);


        }
        // Counted and persisted after every open that passes the early-return guard.
        openCount += 1;
        UserDataManager.setPublishMenuNum(openCount);
    }


    public void close() {
        // Has no opened guard, so calling it while closed still replays the close animations and
        // the onClose callback.
        this.setOnClickListener(null);
        this.setClickable(false);
        this.opened = false;

        if (pathListener != null) pathListener.onClose();


        for (int i = 0; i < itemCount; ++i) {
            ViewPropertyAnimator animator = itemOpenAnimators.get(i);
            // The anticipate interpolator pulls back before the items move to the shared start
            // point at 0.2 scale.
            animator.setInterpolator(new AnticipateInterpolator())
                    .x((float) centerLeft)
                    .y(centerTop)
                    .scaleX(0.2f)
                    .scaleY(0.2f);
        }

        // After 300 ms, part-way through the 400 ms item animations, the center button returns to
        // its closed layout with a fade-in and the background and slogan are cleared.
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                placeCenterButton(76, 0, R.drawable.fabu_icon);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(400);
                alphaAnimation.setInterpolator(new OvershootInterpolator());
                centerButton.setAnimation(alphaAnimation);
                applyBackgroundAndSlogan(android.R.color.transparent, View.INVISIBLE);
            }
        }, 300);


    }

    /**
     * sloganView must already exist; the constructors guarantee this by building it in initViews.
     */
    public void applyBackgroundAndSlogan(int backgroundResId, int sloganVisibility) {
        setBackgroundResource(backgroundResId);
        sloganView.setVisibility(sloganVisibility);
    }

    /**
     * Callbacks from the menu. onItemClick receives the item position 0..3 and the clicked frame.
     */
    public interface PathListener {
        public void onItemClick(View view, int position);

        public void centerClick(View view);

        public void onOpen();

        public void onClose();
    }

    public PublishMenu(Context context) {
        this(context, null);
    }

    public PublishMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Every constructor ends here, so all children exist before any listener can be set.
     */
    public PublishMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Appends the four item icons in menu order and sets itemCount to the list size.
     */
    public void loadIconResIds() {
        //加载底部资源
        iconResIds.add(R.drawable.selector_shipin);
        iconResIds.add(R.drawable.selector_tuwen);
        iconResIds.add(R.drawable.selector_toupiao);
        iconResIds.add(R.drawable.selector_texiao);
        itemCount = iconResIds.size();
    }


    /**
     * Replaces the button's layout params each time, switching between the closed and open
     * geometry.
     */
    private void placeCenterButton(int buttonSizeDp, int bottomMarginDp, int resid) {
        LayoutParams bottomLayoutParams = createBottomLayoutParams(buttonSizeDp, bottomMarginDp);
        centerButton.setLayoutParams(bottomLayoutParams);
        centerButton.setImageResource(resid);
        centerButton.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void toggle() {
        if (opened) close();
        else open();
    }

    /**
     * One timestamp is shared by center and item clicks. A click within 500 ms of the last
     * accepted click of either kind is dropped.
     */
    private long lastClickTime = 0;
    private int clickIntervalMs = 500;

    //点击事件，带防重复点击的时间间隔
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case 52171:

                long clickTimeMillis = System.currentTimeMillis();
                // Example: after an accepted click at t=1000 ms, a click at 1400 is ignored and
                // one at 1501 passes.
                if (clickTimeMillis - lastClickTime > clickIntervalMs) {
                    // The timestamp is taken before the listener check, so even with no listener
                    // an accepted click starts a new 500 ms window.
                    lastClickTime = clickTimeMillis;
                    if (pathListener != null) {
                        Log.e("PublishMenu", "中心大按钮的点击事件");
                        pathListener.centerClick(view);
                    }
                }
                break;

            case 34952:
                // The blank-area click only logs while open; it does not close the menu.
                if (opened)
                    Log.d("PublishMenu", "点击空白区域");
                break;

            default:
                // Item ids start at 0xffff, giving index 0..3. Any other id matches no branch and
                // does nothing.
                int index = id - 0xffff;
                if (index == 0) {
                    dispatchItemClick(System.currentTimeMillis(), view, 0);
                } else if (index == 1) {
                    dispatchItemClick(System.currentTimeMillis(), view, 1);
                } else if (index == 2) {
                    dispatchItemClick(System.currentTimeMillis(), view, 2);
                } else if (index == 3) {
                    dispatchItemClick(System.currentTimeMillis(), view, 3);
                }
                break;
        }
        // Runs for every click, including debounced and ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The caller passes in the current time, which is compared against and stored in the shared
     * lastClickTime.
     */
    private void dispatchItemClick(long clickTimeMillis, View view, int position) {
        if (clickTimeMillis - lastClickTime > clickIntervalMs) {
            lastClickTime = clickTimeMillis;
            if (pathListener != null) {
                pathListener.onItemClick(view, position);
                Log.e("PublishMenu", "子按钮-" + position + "-的点击事件");
            }
        }
    }
}
