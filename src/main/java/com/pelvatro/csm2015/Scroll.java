/*
 * Shows a floor plan that the user can pan, fling, zoom and double-tap, while an OnDrawListener
 * draws the plan itself. Touches go through a GestureDetector into onScroll and onFling, which
 * update the shared pan offset mX/mY. The zoom buttons, the startup step and ZoomAnimation change
 * mScale through setZoom. Each onDraw turns mX, mY and mScale into a canvas translation and scale,
 * keeps the translation in mMatrix for the scrollbars, then hands the canvas to the listener. A
 * double tap converts the touch into plan coordinates, looks up the booth under it in a local
 * SQLite database and, for a booth with an exhibitor, swaps in ExhibitorInfoFragment. The host
 * must call setOnDrawListener with the plan size and set _planID and _fragmentManager before these
 * paths are used.
 */
package com.pelvatro.csm2015;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.pelvatro.exhibitors.ExhibitorInfoFragment;

import java.text.NumberFormat;

public class Scroll extends View implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener, ZoomButtonsController.OnZoomListener
{

	private Paint mPathPaint;
	private Path[] mPaths;
	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	/**
	 * mX and mY are the pan offset in unscaled plan units; onScroll and onFling keep them between
	 * the view size minus the content size and zero, and onDraw multiplies them by mScale.
	 */
	public float mX;
	public float mY;
	/**
	 * Origin point that the scroll offset methods push through mMatrix to read back the current
	 * translation.
	 */
	private static float[] SRC = { 0, 0, };
    /**
     * Static and reassigned by every constructor, so the last Scroll built sets the lower zoom
     * bound for all instances.
     */
    private static float MIN_ZOOM = 0.05f;
    
    private static final float MAX_ZOOM = 1.0f;
    /**
     * Computed once when the class loads, from the initial MIN_ZOOM of 0.05, giving about 20;
     * later changes to MIN_ZOOM do not alter it.
     */
    private static final float ZOOM_FACTOR = 1 / MIN_ZOOM;

	private Matrix mMatrix;
	private float[] mDst;

	private ZoomButtonsController mZoomController;
	private TextView mZoomLabel;
	private NumberFormat mZoomFormat;
	private ZoomAnimation mZoomAnimation;
	
	/**
	 * Unscaled plan size supplied through setOnDrawListener; the scroll, fling and tap maths
	 * divide or clamp by these.
	 */
	private int mContentWidth;
	private int mContentHeight;
	private OnDrawListener mListener;
	Cursor cBoothCheck;
	public Cursor cPlotBooth;
	SQLiteDatabase BoothDB;
	private final String DATABASE_NAME = "PelvaTro.db";
	public String _planID;
	private Context thisContext;
	public boolean reDrawFP = false;
	/**
	 * Set to "Yes" by setZoom and cleared by onDraw, onScroll and zoomToExhibitor.
	 */
	private String Zooming;
	public FragmentManager _fragmentManager;
	public int fromExhib = 0;
	public float mScale;


	
	public Scroll(Context context, int _exhibFrom) {
		this(context, null,_exhibFrom);
	
	}
	public Scroll(Context context, AttributeSet attrs,int _exhibFrom) {
		super(context, attrs,_exhibFrom);
		fromExhib = _exhibFrom;
		// When opened from an exhibitor (_exhibFrom non-zero) both zoom bounds are 1, so the plan
		// stays at full size.
		if (_exhibFrom == 0)
		{
			MIN_ZOOM = 0.05f;
		}
		else
		{
			MIN_ZOOM = MAX_ZOOM;
		}
		thisContext = context;
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(this);
		mScale = MAX_ZOOM;
		mZoomController = new ZoomButtonsController(this);
		mZoomController.setAutoDismissed(false);
		mZoomController.setOnZoomListener(this);
		mZoomController.setZoomSpeed(25);
		mZoomController.setZoomInEnabled(mScale < MAX_ZOOM);
		mZoomController.setZoomOutEnabled(mScale > MIN_ZOOM);
		mZoomController.setVisible(true);
		// Must run before the label text is set below, because it creates mZoomLabel.
		makeZoomLabel(context, mZoomController);
		mZoomFormat = NumberFormat.getPercentInstance();
		mZoomLabel.setText("Zoom: " + mZoomFormat.format(mScale));
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		TypedArray a = context.obtainStyledAttributes(R.styleable.Scroll);
		initializeScrollbars(a);
		a.recycle();
		mMatrix = new Matrix();
		mDst = new float[2];
		mZoomAnimation = new ZoomAnimation();
		mPaths = new Path[2];
		mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.SQUARE);

		// Requests a step of 5 below 1, which setZoom clamps to MIN_ZOOM, so the view opens at 5%
		// normally or at 100% when opened from an exhibitor.
		changeZoom(false, 5);
	}

	/**
	 * Width and height are the plan's unscaled size; until they are set, panning limits and
	 * scrollbar sizes have nothing to work from.
	 */
	public void setOnDrawListener(OnDrawListener listener, int width, int height) {
		mListener = listener;
		mContentWidth = width;
		mContentHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Builds four L-shaped corner marks of a rectangle 1/ZOOM_FACTOR the size of the view,
		// each arm 16 px; for a 1000 px wide view x * 2 is 50, so the top-right mark runs from
		// (34, 0) to (50, 0) to (50, 16).
		Path path = new Path();
		float x = getMeasuredWidth() / ZOOM_FACTOR / 2;
		float y = getMeasuredHeight() / ZOOM_FACTOR / 2;
		float dist = 16.0f;
		
		path.moveTo(0, dist);
		path.lineTo(0, 0);
		path.lineTo(dist, 0);

		path.moveTo(x * 2.0f - dist * 2.0f + dist, 0);
		path.lineTo(x * 2.0f, 0);
		path.lineTo(x * 2.0f, dist);

		path.moveTo(x * 2.0f, y * 2.0f - dist * 2.0f + dist);
		path.lineTo(x * 2.0f, y * 2.0f);
		path.lineTo(x * 2.0f - dist, y * 2.0f);

		path.moveTo(dist, y * 2.0f);
		path.lineTo(0, y * 2.0f);
		path.lineTo(0, y * 2.0f - dist);

		mPaths[0] = path;

		path = new Path();
		// A 16 px circle around the origin, drawn at the pan position while the zoom animation
		// runs.
		path.addCircle(0.0f, 0.0f, 16.0f, Path.Direction.CCW);

		mPaths[1] = path;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The controller is made visible at construction with auto-dismiss off, so it is hidden
		// here when the view leaves the window.
		mZoomController.setVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, which calls back into the listener methods
		// below.
		mGestureDetector.onTouchEvent(event);

		return true;
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		
		boolean needsInvalidate = false;

		// Advances the zoom animation by hand; applyTransformation changes mScale through setZoom,
		// which itself requests the next frame, and needsInvalidate here only gates the overlay
		// drawing.
		if (mZoomAnimation.hasStarted() && !mZoomAnimation.hasEnded()) {
			final long time = AnimationUtils.currentAnimationTimeMillis();
			mZoomAnimation.getTransformation(time, null);
			needsInvalidate = true;
		}

		canvas.save();
		
		// Fling positions are taken only when zoom is unlocked; invalidate keeps frames coming
		// until the scroller finishes.
		if ((mScroller.computeScrollOffset())&&(fromExhib==0)) {
			mX = mScroller.getCurrX();
			mY = mScroller.getCurrY();
			invalidate();
		}
		
		final int currentWidth = getWidth();
		final int currentHeight = getHeight();
		final float zoomWidth = mContentWidth * mScale;
		final float zoomHeight = mContentHeight * mScale;

		// When the scaled plan is wider than the view it follows the pan offset, otherwise it is
		// centred: a 4000 px plan at 0.05 is 200 px wide, so in a 1000 px view tx is 400.
		float tx = zoomWidth > currentWidth ? mX * mScale : (currentWidth - zoomWidth) / 2;
		float ty = zoomHeight > currentHeight ? mY * mScale : (currentHeight - zoomHeight) / 2;

		float px = zoomWidth > currentWidth ? Math.max(Math.min(-mX, currentWidth / 2),(2*currentWidth) - mContentWidth - mX) : 0.0f;
		float py = zoomHeight > currentHeight ? Math.max(Math.min(-mY,currentHeight / 2),(2*currentHeight) - mContentHeight - mY) : 0.0f;

		canvas.translate(tx, ty);
		canvas.scale(mScale, mScale);
		// Holds only the translation, not the scale; the listener and the scroll offset methods
		// read it.
		mMatrix.setTranslate(tx, ty);

		if (mListener != null) {
			mListener.onDraw(canvas, mMatrix);
		}

		if (needsInvalidate) {
			float cx = px - mX;
			float cy = py - mY;

			// The corner marks and circle are drawn only while the zoom animation runs, inside the
			// scaled canvas.
			drawPath(canvas, mPaths[0], cx - px / ZOOM_FACTOR, cy - py / ZOOM_FACTOR);
			drawPath(canvas, mPaths[1], cx, cy);
		}

		canvas.restore();
		
		// After a zoom step, moves the scroller's end point to its current position, so a fling
		// still in progress no longer heads for the target it had before.
		if (Zooming == "Yes")
		{
			mScroller.setFinalX(mScroller.getCurrX());
			mScroller.setFinalY(mScroller.getCurrY());
			Zooming = "No";
		}
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// View's default horizontal range is the view width, so the extent is width squared over
		// the scaled plan width: a 1000 px view and 4000 px plan at scale 1 give 250 out of 1000.
		return Math.round((computeHorizontalScrollRange() * getWidth() / (mContentWidth * mScale)));
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Mapping the origin through mMatrix yields tx and ty from the last onDraw; dividing by
		// mScale returns plan units, so at scale 1 with mX at -1500 the offset is 1000 * 1500 /
		// 4000 = 375.
		mMatrix.mapPoints(mDst, SRC);

		float x = -mDst[0] / mScale;

		return Math.round(computeHorizontalScrollRange() * x / mContentWidth);
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return Math.round((computeVerticalScrollRange() * getHeight() / (mContentHeight * mScale)));
	}

	public void plotBooths(Canvas canvas)
	{
		// Only resets the redraw flag; the canvas is not used.
		reDrawFP = false;
	}
	
	@Override
	protected int computeVerticalScrollOffset() {
		mMatrix.mapPoints(mDst, SRC);

		float y = -mDst[1] / mScale;
		return Math.round(computeVerticalScrollRange() * y / mContentHeight);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		final int currentWidth = getWidth();
		final int currentHeight = getHeight();
		// These become the fling's minimum bounds with 0 as maximum, the same range onScroll
		// clamps mX and mY to.
		final int maxX = currentWidth - mContentWidth;
		final int maxY = currentHeight - mContentHeight;

		// Speeds flings up as the plan gets smaller: unchanged at scale 1, almost doubled at 0.05.
		velocityX *= 2.0f - mScale;
		velocityY *= 2.0f - mScale;

		mScroller.fling((int) mX, (int) mY, (int) velocityX, (int) velocityY,maxX, 0, maxY, 0);

		invalidate();

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		// Dividing by mScale keeps the plan under the finger: at scale 0.5 a 10 px drag moves mX
		// by 20, which onDraw scales back to 10 px.
		mX -= distanceX / mScale;
		mY -= distanceY / mScale;

		final int currentWidth = getWidth();
		final int currentHeight = getHeight();

		mX = Math.max(currentWidth - mContentWidth, Math.min(0, mX));
		mY = Math.max(currentHeight - mContentHeight, Math.min(0, mY));
		
		// A drag cancels any pending scroller pin from a zoom step.
		Zooming = "No";
		invalidate();

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) 
	{
		BoothDB = null;
		cBoothCheck = null;
        try
        {
        	BoothDB = thisContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            
	        // Convert the tap position into plan coordinates; a plan narrower than the view is drawn
	        // centred, as onDraw does
	        float zoomWidth = mContentWidth * mScale;
	        float zoomHeight = mContentHeight * mScale;
	        // Adds the tap position over the scale to either the pan offset or, when centred, the
	        // negative margin in plan units; in a 1000 px view showing a 4000 px plan at 0.05 that
	        // margin is (200 - 1000) / 2 / 0.05 = -8000, so a tap at x 500 gives 2000, the plan's
	        // middle.
	        double Px = (zoomWidth > getWidth() ? Math.abs(mX) : (zoomWidth - getWidth()) / 2 / mScale) + e.getX() * (1/mScale);
	        double Py = (zoomHeight > getHeight() ? Math.abs(mY) : (zoomHeight - getHeight()) / 2 / mScale) + e.getY() * (1/mScale);
	        
	        // Booth rectangles in the table are compared at twice these coordinates.
	        Px = Px * 2.0;
	        Py = Py * 2.0;
	        
	        
			// Finds booths on the current plan whose stored rectangle strictly contains the point;
			// the outer join leaves Exhibitors._id null for a booth with no exhibitor.
			cBoothCheck = BoothDB.rawQuery("SELECT Exhib_Booths.Exhib_ID,Exhib_Booths.Booth_Num,Exhibitors.Exhibitor,Exhibitors._id " +
					"From Exhib_Booths Left Outer Join Exhibitors on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " +
					"Where Top_X < '" + Px + "' And Bottom_X > '" + Px + "' And Top_Y < '" + Py + "'  And Bottom_Y > '" + Py + "' " +
					"and Plan_id = ?", new String[] { String.valueOf(_planID) });
			
			Log.i("ZoomLvl",Px + "," + Py + "," + mX + "," + mY + "," + e.getY() + "," + e.getX()+ ","+mScale);
			if (cBoothCheck.getCount() != 0)
			{
				// If rectangles overlap, only the first matching booth is used.
				cBoothCheck.moveToFirst();
				String _id = cBoothCheck.getString(cBoothCheck.getColumnIndex("_id"));
				String _exhibID = cBoothCheck.getString(cBoothCheck.getColumnIndex("Exhib_ID"));
				
				// Opens details only for a booth tied to an exhibitor; _fragmentManager must have
				// been set by the host before a double tap.
				if (!_exhibID.equals("0") && _id != null)
				{
	    			ExhibitorInfoFragment _ExhibitorInfoFragment = new ExhibitorInfoFragment();
	    			Bundle args = new Bundle();
	    			
	    			args.putString("FromPlanExhib_ID", cBoothCheck.getString(cBoothCheck.getColumnIndex("Exhib_ID")));
	    			_ExhibitorInfoFragment.setArguments(args);
	    			_fragmentManager.beginTransaction().replace(R.id.container, _ExhibitorInfoFragment, "ExhibitorInfo").addToBackStack(null).commit();
				}
			}
        }
        catch (SQLiteException e1)
        {
            Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        }
		
		// Either stays null when opening the database or running the query failed
		if (cBoothCheck != null)
			cBoothCheck.close();
		if (BoothDB != null)
			BoothDB.close();
        
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{

		return true;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onZoom(boolean zoomIn) {
		// Each button press moves the zoom by 0.1: 0.05, 0.15, up to 0.95, then 1.05 which is
		// clamped to 1.0.
		changeZoom(zoomIn, 0.1f);
	}

	private void changeZoom(boolean zoomIn, float factor)
	{
		setZoom(mScale + (zoomIn ? factor : -factor), true);
	}

	private void setZoom(float newZoom, boolean animate) {
		// The zoom buttons pass animate true and get clamped; ZoomAnimation passes false so its
		// overshoot can go briefly past the bounds.
		mScale = newZoom;

		if (animate) {
			mScale = Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, mScale));
		}

		mZoomLabel.setText("Zoom: " + mZoomFormat.format(mScale));
		// Exact comparisons work after clamping, because clamping assigns the bound values
		// themselves.
		mZoomController.setZoomInEnabled(mScale != MAX_ZOOM);
		mZoomController.setZoomOutEnabled(mScale != MIN_ZOOM);

		// Tells the next onDraw to pin the scroller.
		Zooming = "Yes";

		invalidate();
	}

	 public void zoomToExhibitor(float _dx, float _dy)
	 {
	    	Zooming = "No";
	        // Puts plan point (_dx, _dy) at the view centre at scale 1, where tx equals mX; the
	        // result is not clamped to the pan range, and postInvalidate lets this be called off
	        // the UI thread.
	        mX = (_dx * (-1)) + (getWidth() / 2);
			mY = (_dy * (-1)) + (getHeight() / 2);
			postInvalidate();
	 }
	 
	private void makeZoomLabel(Context context,ZoomButtonsController zoomController) {
		// Moves the controller's zoom buttons into a vertical panel with the percent label above
		// them, then puts the panel back in the container with the buttons' old layout params.
		ViewGroup container = zoomController.getContainer();
		View controls = zoomController.getZoomControls();

		ViewGroup.LayoutParams params = controls.getLayoutParams();
		container.removeView(controls);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);

		mZoomLabel = new TextView(context);
		mZoomLabel.setPadding(12, 0, 12, 0);
		mZoomLabel.setTypeface(Typeface.DEFAULT_BOLD);
		mZoomLabel.setTextColor(0xFF000000);
		PaintDrawable background = new PaintDrawable(0xEEFFFFFF);
		background.setCornerRadius(6.0f);
		mZoomLabel.setBackgroundDrawable(background);
		mZoomLabel.setTextSize(20.0f);
		mZoomLabel.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		panel.addView(mZoomLabel, layoutParams);
		panel.addView(controls);

		container.addView(panel, params);
	}

	/**
	 * Strokes the path twice, 10 px white then 4 px black, giving a black line with a white
	 * outline, both at the animation's current alpha.
	 */
	private void drawPath(Canvas canvas, Path path, float px, float py) {
		canvas.save();
		canvas.translate(px, py);

		mPathPaint.setStrokeWidth(10.0f);
		mPathPaint.setColor(0xffffffff);
		mPathPaint.setAlpha(mZoomAnimation.mAlpha);
		canvas.drawPath(path, mPathPaint);

		mPathPaint.setStrokeWidth(4.0f);
		mPathPaint.setColor(0xff000000);
		mPathPaint.setAlpha(mZoomAnimation.mAlpha);
		canvas.drawPath(path, mPathPaint);

		canvas.restore();
	}

	/**
	 * Animates mScale between the two zoom bounds and fades the overlay in and out over 1.5 s.
	 */
	class ZoomAnimation extends Animation {
		private static final float MAX_ALPHA = 0.75f;
		private static final int DURATION = 1500;

		private Interpolator mInterpolator;
		private Interpolator mInInterpolator;
		private Interpolator mOutInterpolator;
		private float mFrom;
		private float mTo;
		private int mAlpha;

		public ZoomAnimation() {
			mInInterpolator = new OvershootInterpolator(4.0f);
			mOutInterpolator = new OvershootInterpolator(1.5f);
			setDuration(DURATION);
		}

		public void start(boolean zoomIn) {
			mFrom = mScale;
			// Toggles: below the midpoint of the bounds (0.525 for 0.05 and 1) it heads for
			// MAX_ZOOM, otherwise for MIN_ZOOM; overshoot tension is 4 for zooming in and 1.5 for
			// zooming out.
			mTo = mScale < (MIN_ZOOM + MAX_ZOOM) / 2 ? MAX_ZOOM : MIN_ZOOM;
			mInterpolator = zoomIn ? mInInterpolator : mOutInterpolator;

			start();

			final long time = AnimationUtils.currentAnimationTimeMillis();
			// Evaluates the first frame at once so that mAlpha and mScale are set before the next
			// draw.
			mZoomAnimation.getTransformation(time, null);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Alpha follows a sine hump capped at MAX_ALPHA and rescaled to 0..255, so it is fully
			// opaque for interpolated time of about 0.27 to 0.73 and about 105 at 0.1.
			float alpha = (float) Math.sin(interpolatedTime * Math.PI);
			alpha = Math.min(alpha, MAX_ALPHA);
			mAlpha = (int) (255.0f * alpha / MAX_ALPHA);

			float interpolation = mInterpolator.getInterpolation(interpolatedTime);
			setZoom(mFrom + (mTo - mFrom) * interpolation, false);
		}

	}

	/**
	 * The canvas passed in is already translated and scaled, while the matrix carries only the
	 * translation.
	 */
	public interface OnDrawListener {
		public void onDraw(Canvas canvas, Matrix mMatrix);
	}
}
