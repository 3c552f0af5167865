/*
 * Shows adapter items as a stack of at most five card views, with adapter position 0 as the
 * topmost child, and lets the user drag the top card and fling it off screen. fillCards inserts
 * each new card beneath the existing ones, onMeasure and onLayout size and place them, and the
 * touch handlers move and tilt the top card while showing the like or dislike button.
 * FlingListener detects flings and starts the animation, and SwipeAnimatorListener ends it. A
 * CounterTimer thread drives CounterHandler to count down and auto-fling expired cards. topCard,
 * parentRect, animating and totalCount are shared with those helpers.
 */
package com.belrovia.android.swipecards;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.bolaa.ichehi.R;
import com.bolaa.ichehi.SwipeCardStyleable;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.view.MosaicImageView;

import java.util.Random;

public class CardContainer extends AdapterView {
    ListAdapter adapter;
    /**
     * Sign of the drag and fling tilt: true rotates clockwise for rightward motion.
     */
    boolean rotateRight;
    @SuppressWarnings("SameReturnValue")
    private final boolean ignoreTouch = false;
    private boolean moved;
    private int maxVisible;
    /**
     * Adapter position that fillCards inflates next; reset to 0 whenever the stack is cleared.
     */
    private int nextIndex;
    /**
     * The last child, which is the card drawn on top; null when the stack is empty, which disables
     * all touch handling.
     */
    View topCard;
    private int gravity;
    private CardOrder orientation;
    private int activePointerId;
    private final DataSetObserver dataObserver;
    private final Random random;
    /**
     * Scratch rect reused by onLayout for the parent bounds, and by FlingListener and
     * CounterHandler as the enlarged off-screen test area.
     */
    final Rect parentRect;
    private final Rect cardRect;
    private final Matrix invertMatrix;
    private float touchStartX;
    private float lastX;
    private float lastY;
    int touchSlop;
    /**
     * Starts at -1, is set to the adapter count by setListAdapter and drops by one per finished
     * swipe; adapter.getCount() minus this value is the number of swipes so far.
     */
    int totalCount;
    int minFlingVelocity;
    private GestureDetector gestureDetector;

    private SwipeCallback swipeListener;
    /**
     * Guards the animating flag shared by tryBeginAnimation and SwipeAnimatorListener.
     */
    final Object lock;
    boolean animating;
    MosaicImageView cardImage;
    ImageView likeButton;
    ImageView dislikeButton;
    boolean noMoreCards;
    /**
     * Numerator of the fling tilt: 50 until the first touch, then a quarter of the view height.
     */
    long rotationBase;
    /**
     * Created on the constructing thread, so the once-per-second messages from CounterTimer are
     * handled on that thread's looper.
     */
    Handler counterHandler;
    private final boolean autoLoop;

    public CardContainer(Context context) {
        super(context);
        autoLoop = true;
        activePointerId = -1;
        lock = new Object();
        totalCount = -1;
        animating = false;
        dataObserver = new CardDataObserver(this);
        random = new Random();
        parentRect = new Rect();
        cardRect = new Rect();
        invertMatrix = new Matrix();
        maxVisible = 5;
        swipeListener = null;
        rotateRight = true;
        rotationBase = 50;
        counterHandler = new CounterHandler(this);
        // Without attributes the stack is always disordered, so every card gets a random tilt.
        setOrientation(CardOrder.Disordered);
        initialize();
    }
    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoLoop = true;
        activePointerId = -1;
        lock = new Object();
        totalCount = -1;
        animating = false;
        dataObserver = new CardDataObserver(this);
        random = new Random();
        parentRect = new Rect();
        cardRect = new Rect();
        invertMatrix = new Matrix();
        maxVisible = 5;
        swipeListener = null;
        rotateRight = true;
        rotationBase = 50;
        counterHandler = new CounterHandler(this);
        readAttributes(attrs);
        initialize();
    }
    public CardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoLoop = true;
        activePointerId = -1;
        lock = new Object();
        totalCount = -1;
        animating = false;
        dataObserver = new CardDataObserver(this);
        random = new Random();
        parentRect = new Rect();
        cardRect = new Rect();
        invertMatrix = new Matrix();
        maxVisible = 5;
        rotateRight = true;
        swipeListener = null;
        rotationBase = 50;
        counterHandler = new CounterHandler(this);
        readAttributes(attrs);
        initialize();
    }

    // 更新点赞及放弃按钮
    void updateLikeButtons(float x) {
        // Shows at most one button: the like button once the finger is more than a tenth of the
        // width to the right of where the touch started, and the dislike button for the same
        // distance to the left. With a 1080 px wide view, w is 540 and the threshold is 108 px.
        int w = getWidth() / 2;
        if(x > touchStartX) {
            if(x - touchStartX > w / 5) BaseActivity.showCtrl(likeButton, true);
            else BaseActivity.showCtrl(likeButton, false);
            BaseActivity.showCtrl(dislikeButton, false);
        }else {
            if(touchStartX - x > w / 5) BaseActivity.showCtrl(dislikeButton, true);
            else BaseActivity.showCtrl(dislikeButton, false);
            BaseActivity.showCtrl(likeButton, false);
        }
    }
    // 读取属性
    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, SwipeCardStyleable.cardContainer);
        // Index 0 holds the gravity (default centre) and index 1 the card order index (default 0).
        gravity = attributes.getInteger(0, Gravity.CENTER);
        setOrientation(CardOrder.fromIndex(attributes.getInteger(1, 0)));
        attributes.recycle();
    }
    // 设置布局
    private void setOrientation(CardOrder newOrientation) {
        if(newOrientation == null) throw new NullPointerException("Orientation may not be null");
        // Setting the current order again does nothing; otherwise existing children are re-tilted
        // or straightened and layout is requested, because onMeasure sizes cards differently for
        // disordered stacks.
        if(orientation != newOrientation) {
            orientation = newOrientation;
            if(orientation == CardOrder.Disordered) for(int i = 0; i < getChildCount(); i++) getChildAt(i).setRotation(randomRotation());
            else for(int i = 0; i < getChildCount(); i++) getChildAt(i).setRotation(0);
            requestLayout();
        }
    }
    // 初始化
    private void initialize() {
        // Fling detection needs the scaled minimum velocity and touch slop; each container then
        // starts its own CounterTimer thread, which runs until it is interrupted.
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();
        gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
        // 启动下架计时器
        new Thread(new CounterTimer(this)).start();
    }
    // 填充布局
    final void fillCards() {
        // Stops when the adapter is exhausted or five children (maxVisible) are present. Each view
        // goes in at child index 0, under the existing cards, so the earliest position stays the
        // last child and is drawn on top: starting from an empty stack with positions 0 to 2, the
        // child order ends as 2, 1, 0.
        while(nextIndex < adapter.getCount() && getChildCount() < maxVisible) {
            View view = adapter.getView(nextIndex, null, this);
            CardViewHolder holder = new CardViewHolder(this);
            holder.imageContainer = (RelativeLayout)view.findViewById(R.id.swcard_image_container);
            holder.position = nextIndex;
            view.setTag(holder);
            // Cards under the top one use software layers; setListAdapter and
            // SwipeAnimatorListener switch only the top card to a hardware layer.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            if(orientation == CardOrder.Disordered) view.setRotation(randomRotation());
            addViewInLayout(view, 0, new CardContainer$LayoutParams(adapter.getItemViewType(nextIndex)), false);
            requestLayout();
            ++nextIndex;
        }
    }
    // 清空布局
    final void clearCards() {
        // Removes children without requesting layout and rewinds nextIndex, so the next fillCards
        // starts again from adapter position 0.
        removeAllViewsInLayout();
        nextIndex = 0;
        topCard = null;
    }

    // 随机角度
    private float randomRotation() {
        // Gaussian tilt with a standard deviation of π/64 radians, about 2.8 degrees; no bound is
        // applied, so larger angles can occur but are rare.
        double r = random.nextGaussian() * (Math.PI / 64);
        return (float) Math.toDegrees(r);
    }
    // 是否在动画中
    final boolean tryBeginAnimation() {
        // Test-and-set under the lock: only the first caller gets true, and later callers get
        // false until SwipeAnimatorListener clears the flag when the fling animation ends.
        try {
            synchronized(lock) {
                if (!animating) {
                    animating = true;
                    return true;
                }
            }
        }catch (Exception ignored) {}
        return false;
    }

    public final ListAdapter getListAdapter() { return adapter; }
    public final void setListAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the stack is rebuilt from the new one.
        if(this.adapter != null) this.adapter.unregisterDataSetObserver(dataObserver);
        clearCards();
        topCard = null;
        this.adapter = adapter;
        nextIndex = 0;
        adapter.registerDataSetObserver(dataObserver);
        fillCards();
        // The last child is the top card; its image, like and dislike views are cached for the
        // drag handlers and CounterHandler.
        if(getChildCount() != 0) {
            topCard = getChildAt(getChildCount() - 1);
            topCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            cardImage = (MosaicImageView)topCard.findViewById(R.id.swipecard_image);
            likeButton = (ImageView)topCard.findViewById(R.id.swcard_btn_like);
            dislikeButton = (ImageView)topCard.findViewById(R.id.swcard_btn_dislike);
        }
        totalCount = this.adapter.getCount();
        requestLayout();
    }
    public final void setSwipeListener(SwipeCallback swipeListener) { this.swipeListener = swipeListener; }
    public final void setNoMoreCards(boolean val) { noMoreCards = val; }
    public final int getTotalCount() { return totalCount; }
    /**
     * Returns the number of cards swiped since setListAdapter, which is also the adapter position
     * of the current top card: with 5 cards and 2 swipes, totalCount is 3 and 5 - 3 gives 2.
     */
    public final int getRemainingCount() { return adapter.getCount() - totalCount; }
    public final SwipeCallback getSwipeListener() { return swipeListener; }
    @Override public Adapter getAdapter() { return adapter; }
    @Override public void setAdapter(Adapter adapter) { setListAdapter((ListAdapter)adapter); }
    @Override public void setSelection(int position) { }
    @Override public View getSelectedView() { return topCard; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled;
        // Nothing is intercepted while a card animates or when there is no top card; a fling
        // recognised by the gesture detector takes the event stream.
        if(ignoreTouch || topCard == null || animating) handled = false;
        else if(gestureDetector.onTouchEvent(ev)) handled = true;
        else switch(ev.getActionMasked()) {
            // A down on the top card only records the start point and pointer and returns false,
            // so child views still receive the press.
            case MotionEvent.ACTION_DOWN: {
                topCard.getHitRect(cardRect);
                adapter.getItem(0);
                int pointerIndex = ev.getActionIndex();
                if(pointerIndex < 0) return false;
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                // A quarter of the height makes the fling tilt in FlingListener
                // height-independent: on a 1600 px tall view, 45 × 400 / 800 gives 22 degrees.
                rotationBase = getHeight() / 4;
                if(cardRect.contains((int)x, (int)y)) {
                    touchStartX = x;
                    lastX = x;
                    lastY = y;
                    activePointerId = ev.getPointerId(pointerIndex);
                    handled = false;
                    break;
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if(activePointerId == -1) {
                    topCard.getHitRect(cardRect);
                    adapter.getItem(0);
                    int pointerIndex = ev.getActionIndex();
                    if(pointerIndex < 0) return false;
                    float x = ev.getX(pointerIndex);
                    float y = ev.getY(pointerIndex);
                    rotationBase = getHeight() / 4;
                    touchStartX = x;
                    lastX = x;
                    lastY = y;
                    activePointerId = ev.getPointerId(pointerIndex);
                }
                if(activePointerId < 0) return false;
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if(pointerIndex < 0) return false;
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                // Once the finger moves beyond the touch slop, the pivot is placed under the
                // finger and the stream is intercepted, so onTouchEvent receives the rest of the
                // drag.
                if(Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
                    // The touch point, taken relative to the card, is mapped through the inverse
                    // of the card's matrix into the card's untransformed coordinates, so the tilt
                    // pivots under the finger even when the card is already rotated.
                    float[] matrixPoint = new float[] {x - topCard.getLeft(), y - topCard.getTop()};
                    topCard.getMatrix().invert(invertMatrix);
                    invertMatrix.mapPoints(matrixPoint);
                    topCard.setPivotX(matrixPoint[0]);
                    topCard.setPivotY(matrixPoint[1]);
                    handled = true;
                    break;
                }
                return false;
            }
            default: {
                return false;
            }
        }
        return handled;
    }
    @SuppressWarnings("SuspiciousNameCombination")
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Lays out each card at its measured size inside the full view bounds using the configured
        // gravity, then makes it visible, undoing the GONE set by CardAdapter.getView.
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            parentRect.set(0, 0, getWidth(), getHeight());
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            CardViewHolder holder = (CardViewHolder)child.getTag();
            // Makes the image area square, as high as the card is wide; these layout param changes
            // only take effect when the children are next measured.
            holder.imageContainer.getLayoutParams().height = childWidth;
            ImageView imageView = (ImageView)holder.imageContainer.findViewById(R.id.swipecard_image);
            if(imageView != null) {
                imageView.getLayoutParams().height = childWidth;
            }
            Gravity.apply(gravity, childWidth, childHeight, parentRect, cardRect);
            child.layout(cardRect.left, cardRect.top, cardRect.right, cardRect.bottom);
            child.setVisibility(View.VISIBLE);
        }
    }
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // For a disordered stack the larger side is treated as the width, and both sides are
        // shrunk by the π/64 tilt formula. A 1000 by 800 area gives a width of (800·cos θ −
        // 1000·sin θ)/cos 2θ = 753 and a height of (1000·cos θ − 800·sin θ)/cos 2θ = 964.
        if(orientation == CardOrder.Disordered) {
            int t = availableWidth;
            if(t < availableHeight) {
                availableWidth = availableHeight;
                availableHeight = t;
            }
            double rotation = Math.PI / 64;
            int adjustedTileWidth = (int)((availableHeight * Math.cos(rotation) - availableWidth * Math.sin(rotation)) / Math.cos(2 * rotation));
            int adjustedTileHeight = (int)((availableWidth * Math.cos(rotation) - availableHeight * Math.sin(rotation)) / Math.cos(2 * rotation));
            availableWidth = adjustedTileWidth;
            availableHeight = adjustedTileHeight;
        }else availableWidth *= 0.9;
        int desiredWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
        int desiredHeightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            assert child != null;
            child.measure(desiredWidthSpec, desiredHeightSpec);
        }
    }
    @Override public boolean onTouchEvent(MotionEvent ev) {
        boolean handled;
        // The gesture detector sees every event first; when it reports a fling, the snap-back on
        // ACTION_UP below is skipped.
        if(ignoreTouch || topCard == null || animating) handled = false;
        else if(gestureDetector.onTouchEvent(ev)) handled = true;
        else switch(ev.getActionMasked()) {
            // A down outside the top card's hit rect is declined; otherwise the pointer is tracked
            // and the pivot is placed under the finger, as in onInterceptTouchEvent.
            case MotionEvent.ACTION_DOWN: {
                topCard.getHitRect(cardRect);
                int pointerIndex = ev.getActionIndex();
                if(pointerIndex < 0) return false;
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                if(!cardRect.contains((int)x, (int)y)) return false;
                lastX = x;
                lastY = y;
                activePointerId = ev.getPointerId(pointerIndex);
                float[] matrixPoint = new float[] {x - topCard.getLeft(), y - topCard.getTop()};
                topCard.getMatrix().invert(invertMatrix);
                invertMatrix.mapPoints(matrixPoint);
                topCard.setPivotX(matrixPoint[0]);
                topCard.setPivotY(matrixPoint[1]);
                handled = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(activePointerId >= 0) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if(pointerIndex < 0) return false;
                    float x = ev.getX(pointerIndex);
                    float y = ev.getY(pointerIndex);
                    updateLikeButtons(x);
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // moved becomes true on the first step larger than the touch slop and stays
                    // true until ACTION_UP, so later small steps still move the card.
                    if(Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) moved = true;
                    if(!moved) return true;
                    topCard.setTranslationX(topCard.getTranslationX() + dx);
                    topCard.setTranslationY(topCard.getTranslationY() + dy);
                    // Tilt grows with the horizontal offset and reaches 40 degrees at half the
                    // width: on a 1080 px view, a 270 px drag gives 40 × 0.5 = 20 degrees.
                    float factorX = topCard.getTranslationX() / (getWidth() / 2f);
                    int s = rotateRight ? 1 : -1;
                    topCard.setRotation(40 * factorX * s);
                    lastX = x;
                    lastY = y;
                }else return false;
                handled = true;
                break;
            }
            // Releasing without a fling hides both buttons, forgets the pointer and animates the
            // card back to its rest position over 250 ms, with a new random tilt for disordered
            // stacks and the pivot back at the centre.
            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL: {
                BaseActivity.showCtrl(likeButton, false);
                BaseActivity.showCtrl(dislikeButton, false);
                moved = false;
                activePointerId = -1;
                ValueAnimator cancelAnim = ObjectAnimator.ofPropertyValuesHolder(topCard,
                        PropertyValuesHolder.ofFloat("translationX", 0),
                        PropertyValuesHolder.ofFloat("translationY", 0),
                        PropertyValuesHolder.ofFloat("rotation", orientation == CardOrder.Disordered ? randomRotation() : 0),
                        PropertyValuesHolder.ofFloat("pivotX", topCard.getWidth() / 2f),
                        PropertyValuesHolder.ofFloat("pivotY", topCard.getHeight() / 2f)).setDuration(250);
                cancelAnim.setInterpolator(new AccelerateInterpolator());
                cancelAnim.start();
                handled = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = ev.getActionIndex();
                if(pointerIndex < 0) return false;
                int pointerId = ev.getPointerId(pointerIndex);
                if(pointerIndex >= 0) {
                    if(pointerId == activePointerId) {
                        // When the tracked pointer lifts, tracking moves to the other of the first
                        // two pointers and lastX/lastY are reset to that pointer, so the card does
                        // not jump.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                }else return false;
                handled = true;
                break;
            }
            default: {
                handled = true;
                break;
            }
        }
        return handled;
    }
}
