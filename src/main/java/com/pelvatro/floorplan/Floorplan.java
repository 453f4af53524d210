/*
 * Shows an exhibit hall floor plan inside the returned Scroll view. onCreateView picks the hall
 * image and floor size from the "id" argument, then starts a background task that records the map
 * and every booth from the local SQLite database into one Picture. A handler calls run() each
 * second while the fragment is resumed, so the view redraws once that picture exists. After the
 * first draw, each onResume records a second Picture of briefcase booths only, and onDraw lays it
 * over the map. With a non-zero exhibitor id, that exhibitor's booth gets its own colour and the
 * view zooms to it when loading ends.
 */
package com.pelvatro.floorplan;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvatro.csm2015.R;
import com.pelvatro.csm2015.Scroll;

import java.util.ArrayList;

public class Floorplan extends Fragment implements Scroll.OnDrawListener, Runnable  {
	private Picture mPicture;
	private Picture briefcasePicture;
	/**
	 * Pixel size of the decoded hall bitmap, used with floorWidth and floorHeight to get the scale
	 * ratios below.
	 */
	private float WIDTH=0, HEIGHT=0;
	/**
	 * Floor units per bitmap pixel on each axis; makeContent scales the canvas by these so the
	 * bitmap fills the floor frame.
	 */
	private float widthRatio = 0, heightRatio=0;
	private int floorWidth = 0, floorHeight = 0;
	private Scroll mScroll;
	private Paint mPaint;
	private Handler mHandler;
	private Canvas canvas;
	Context mContext;
	Cursor boothCursor;
	Cursor briefCursor;
	private final String DATABASE_NAME = "PelvaTro.db";
	String _planID;
	/**
	 * Halved top-left corner of the requested exhibitor's booth, set while makeContent runs and
	 * passed to zoomToExhibitor after loading.
	 */
	public float  _dx = 0, _dy = 0;
	int floorplanLoader = 82;
	int briefcaseFloorplanLoader = 81;
	/**
	 * Starts false and is set on every onDraw, so the first onResume skips the briefcase query and
	 * each later resume rebuilds the overlay.
	 */
	private boolean fromExhibitorInfo = false;
	/**
	 * Zero opens the plain plan; any other value is compared with each booth's Exhib_ID to mark
	 * and centre that exhibitor.
	 */
	int _isExhibInfo;
	/**
	 * Briefcase booths for the overlay; while null, onDraw draws only the base map.
	 */
	private ArrayList<BoothOrder> M_BoothPlot=null;
	ProgressDialog progressDialog;
	int cnt = 1;
	LoadExhibitHall task;
	
	Bitmap floorBitmap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Hides the host activity's banner frame while the floor plan is shown.
		FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.banner);
		layout.setVisibility(View.GONE);
		
		Bundle extras = getArguments();
		if(extras!=null){	
			_planID = extras.getString("id");
			// Parsed straight from a string argument, so a non-numeric "ExhibInfo" throws
			// NumberFormatException here.
			_isExhibInfo = Integer.parseInt(extras.getString("ExhibInfo"));
		}
		
		if(_planID.equalsIgnoreCase("7"))
		{
			floorWidth = 5645;
			floorHeight = 2741;
			
			floorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map);
		}
		else if(_planID.equalsIgnoreCase("5"))
		{
			floorWidth = 2664;
			floorHeight = 1290;
			
			floorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map2);
		}


		WIDTH = floorBitmap.getWidth();
		HEIGHT = floorBitmap.getHeight();
		// Example: a bitmap exactly half the floor size gives ratios of 2.0, so each bitmap pixel
		// covers two floor units.
		widthRatio = floorWidth/WIDTH;
		heightRatio = floorHeight/HEIGHT;

	
		progressDialog = new ProgressDialog(getActivity());
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setMessage("Loading Exhibit Halls...");
	    progressDialog.setCancelable(false);
	    // The task's onPostExecute uses mScroll, but it runs on the main thread, which is busy in
	    // this method, so it can only run after mScroll is assigned and returned below.
	    task = new LoadExhibitHall();
	    progressDialog.show();
	    // The "Blank" argument is ignored by doInBackground.
	    task.execute("Blank");
	    
		


		mScroll = new Scroll(getActivity(),_isExhibInfo);
		mScroll._fragmentManager = getActivity().getFragmentManager();
		// Makes the Scroll view render in software.
		mScroll.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mScroll._planID = _planID;
		mScroll.setOnDrawListener(this, floorWidth, floorHeight);
		
				
		mPaint = new Paint();
		mPaint.setTextSize(24);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setColor(Color.BLACK);
		


		mHandler = new Handler();
		
		return mScroll;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Starts the once-a-second redraw loop in run(); onPause removes it.
		mHandler.post(this);
		if(fromExhibitorInfo)
		{
			Activity activity = getActivity();
			SQLiteDatabase db = activity.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		    // The left joins start from XR_Briefcase, so only exhibitors with a briefcase row
		    // appear, with their booths on this plan.
		    briefCursor = db.rawQuery("SELECT Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Exhib_Booths.Booth_Num,Exhibitor,isDeleted From XR_Briefcase " +
										"Left Outer Join Exhibitors on  XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID Left Outer Join Exhib_Booths on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " +
		    								"Where isDeleted = 'No' and Plan_ID = ?", new String[]{_planID});
			getActivity().startManagingCursor(briefCursor);
			
		 	Log.d("Json", "onResume "+briefCursor.getCount());
			 // If the query returns no rows, M_BoothPlot and briefcasePicture keep their earlier
			 // values.
			 if(briefCursor.getCount()!=0){
			    
				 if(briefCursor.moveToFirst())
				 {
					 M_BoothPlot = new ArrayList<BoothOrder>();
					 do{
						 BoothOrder booth = new BoothOrder();
						 	booth.setTopX(briefCursor.getInt(briefCursor.getColumnIndex("Top_X")));
							booth.setTopY(briefCursor.getInt(briefCursor.getColumnIndex("Top_Y")));
							booth.setBottomX(briefCursor.getInt(briefCursor.getColumnIndex("Bottom_X")));
							booth.setBottomY(briefCursor.getInt(briefCursor.getColumnIndex("Bottom_Y")));
							booth.setWidth(briefCursor.getInt(briefCursor.getColumnIndex("Calc_W")));
							booth.setHeight(briefCursor.getInt(briefCursor.getColumnIndex("Calc_H")));
							booth.setBooth(briefCursor.getString(briefCursor.getColumnIndex("Booth_Num")));
							booth.setExhibitor(briefCursor.getString(briefCursor.getColumnIndex("Exhibitor")));
							booth.setisDeleted(briefCursor.getString(briefCursor.getColumnIndex("isDeleted")));
							M_BoothPlot.add(booth);
					 }while(briefCursor.moveToNext());
				 }
							
				// The overlay must be built after M_BoothPlot is filled, because
				// makeBriefcaseContent reads that list.
				briefcasePicture = makeBriefcaseContent(floorWidth,floorHeight);
			 }
			 // Closed here, so the activity must not requery it on a restart
			 getActivity().stopManagingCursor(briefCursor);
			 briefCursor.close();
			 db.close();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissed here so the dialog does not outlive the fragment's window if paused mid-load.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		
		mScroll.removeCallbacks(this);
		// The bitmap is recycled here, once the background load has drawn it, and only decoded
		// again in onCreateView. Any re-record of the base map must come after a new decode.
		if(task.getStatus() == AsyncTask.Status.FINISHED)
			floorBitmap.recycle();
		mHandler.removeCallbacks(this);
	}

	@Override
	public void onDraw(Canvas canvas, Matrix matrix) {
		// When a briefcase list exists, the overlay is drawn over the base map so briefcase booths
		// cover it. mPicture stays null until the background load has recorded it.
		if(M_BoothPlot!=null)
		{
			Log.d("Json", "onDraw briefcasePicture");
			if(mPicture!=null)
				mPicture.draw(canvas);
			briefcasePicture.draw(canvas);
			
		  
		}else{
			if(mPicture!=null)
				mPicture.draw(canvas);
		}
		
		// Marks that at least one frame has been drawn, enabling the briefcase rebuild in later
		// onResume calls.
		fromExhibitorInfo = true;
	}
	
	@Override
	public void run() {
		// Redraws every second, which lets the map appear once the background task has set
		// mPicture.
		mScroll.invalidate();
		mHandler.postDelayed(this, 1000);
	}
	


	private Picture makeBriefcaseContent(int w, int h)
	{
		Log.d("Json", "onDraw makeBriefcaseContent");
		int _topx, _topy, _bottomx, _bottomy;

		// Records at full floor size so the overlay lines up with the base map picture.
		Picture picture = new Picture();
		
		Canvas c2 = picture.beginRecording(w, h);
		for(int i=0; i<M_BoothPlot.size(); i++)
		{
			// The query already keeps only rows whose isDeleted is 'No', so this test matches
			// every loaded row.
			if(M_BoothPlot.get(i).getisDeleted().contains("No"))
			{
				if(!(M_BoothPlot.get(i).getisDeleted()==null))
				{
					// save/restore around each booth undoes the per-booth translations before the
					// next one.
					c2.save();
					Log.d("Json", "drawing Booths Reload");
					Rect boothRect = new Rect();
					
					 // Database coordinates are halved to match makeContent; a Top_X of 1000 gives
					 // 500.
					 _topx = (int) (M_BoothPlot.get(i).getTopX()/2);
					 _topy = (int) (M_BoothPlot.get(i).getTopY()/2);
					 _bottomx = (int) (M_BoothPlot.get(i).getBottomX()/2);
					 _bottomy = (int) (M_BoothPlot.get(i).getBottomY()/2);
					 
					boothRect.set(_topx, _topy, _bottomx, _bottomy);
					GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.rgb(243, 243, 243), Color.rgb(65, 105, 225)});
					gradient.setDither(true);
					gradient.setGradientType(GradientDrawable.RECTANGLE);
					gradient.setGradientCenter(42,100);
					gradient.setGradientRadius(-70);
					gradient.setBounds(boothRect);
					gradient.draw(c2);
					
					TextPaint textBoothPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
					TextPaint textExhibitorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
					
					// calcw is half of Calc_W, as in makeContent, so the overlay matches the booth beneath.
					int calcw = (int) M_BoothPlot.get(i).getWidth()/2;
					if( calcw == 120) {
						textBoothPaint.setTextSize(19);
						textExhibitorPaint.setTextSize(12);
					} else {
						textBoothPaint.setTextSize(19);
						textExhibitorPaint.setTextSize(12);
					}
					
					textBoothPaint.setStrokeWidth(1);
					textBoothPaint.setColor(Color.BLACK);
					
					textExhibitorPaint.setTextSize(12);
					textExhibitorPaint.setStrokeWidth(1);
					textExhibitorPaint.setColor(Color.BLACK);

					// Concatenating with "" turns a null booth number or exhibitor into the text
					// "null".
					String boothTextFixed = "" +M_BoothPlot.get(i).getBooth();
					String exhibitorText = ""+M_BoothPlot.get(i).getExhibitor();
					// Booths narrower than 240 units show only the booth number.
					if(calcw < 120)
						exhibitorText = "";
					// Moves the origin 5 units right and 2 down from the booth's top-left so text
					// sits inside the booth.
					c2.translate(_topx + 5, _topy + 2);

					// The booth number wraps to half of Calc_W and is ellipsized at the end within
					// that same width.
					StaticLayout layout = new StaticLayout(boothTextFixed, 0, boothTextFixed.length(), 
							textBoothPaint, (int) M_BoothPlot.get(i).getWidth()/2, 
							Layout.Alignment.ALIGN_NORMAL,  
							1.0F, 0.0F, true, TextUtils.TruncateAt.END, (int) M_BoothPlot.get(i).getWidth()/2);
					layout.draw(c2);
					// Places the exhibitor line below the booth number: 24 units down when calcw
					// is exactly 120 (Calc_W 240), otherwise 65.
					if(calcw == 120)
						c2.translate(2, 24);
					else
						c2.translate(2, 65);

					StaticLayout exhibitorLayout = new StaticLayout(exhibitorText, 0, exhibitorText.length(), 
							textExhibitorPaint, (int) M_BoothPlot.get(i).getWidth()/2, 
							Layout.Alignment.ALIGN_NORMAL,  
							1.0F, 0.0F, true, TextUtils.TruncateAt.END, (int) M_BoothPlot.get(i).getWidth()/2);

						exhibitorLayout.draw(c2);
					
					c2.restore();
				}
			}
		}
		
		picture.endRecording();
		return picture;
	}

	private Picture makeContent(int w, int h) {
		Picture picture = new Picture();
	    // The recording canvas is kept in the canvas field and used for all map and booth drawing
	    // below.
	    canvas = picture.beginRecording(w, h);
	    if(fromExhibitorInfo)
	    {
	    	
	    }
	    
	    //FLOORPLAN MAP DRAWING
	    canvas.save();

	    Paint fPaint = new Paint();
	    fPaint.setColor(Color.WHITE);
	    // Scaling before drawing at 0,0 stretches the bitmap over the whole floor frame; restore
	    // then clears the scale so booth coordinates are not scaled.
	    canvas.scale(widthRatio, heightRatio);
	    canvas.drawBitmap(floorBitmap, 0, 0, fPaint);
	    canvas.restore();
	    
	    //BOOTH DRAWING OPTIONS WRITTEN HERE
		
		
		    try
		    {
		        
		        Activity activity = getActivity();
				SQLiteDatabase db = activity.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

		        // Every booth on the plan, with its exhibitor if any; isDeleted comes from the
		        // left-joined briefcase table and is null when the exhibitor has no briefcase row.
		        boothCursor = db.rawQuery("SELECT Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Exhib_Booths.Booth_Num,Exhibitor,isDeleted,Exhibitors.Exhib_ID From Exhib_Booths " +
		        		"Left Outer Join Exhibitors on  Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " +
		        		"Left Outer Join XR_Briefcase on XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID " +
		        		"Where Plan_ID = ?", new String[]{_planID});
		 		
		        if(boothCursor != null)
		        {	
		        	// An empty result draws no booths, leaving only the map.
		        	if (boothCursor.moveToFirst()) 
		        	{
		        	  do 
		        	  {	
		        		  
		                  //FOR EXHIBITORS SELECTED IN THE BRIEFCASE HERE 
		        		  if(!(boothCursor.getString(boothCursor.getColumnIndex("isDeleted")) ==null)
		        				  && boothCursor.getString(boothCursor.getColumnIndex("isDeleted")).contains("No"))
		        		  {
				              canvas.save();
				              Rect boothRect = new Rect();
				              boothRect.set(boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_Y"))/2);
				              GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.rgb(243, 243, 243), Color.rgb(65, 105, 225)});
				              gradient.setDither(true);
				              gradient.setGradientType(GradientDrawable.RECTANGLE);
				              gradient.setGradientCenter(42,100);
							  gradient.setGradientRadius(-70);
							  gradient.setBounds(boothRect);
							  gradient.draw(canvas);
							  TextPaint textBoothPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
							  TextPaint textExhibitorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
							  
							  
							  // Half of Calc_W; 120 here means Calc_W 240, the width that gets
							  // both lines of text with the short gap.
							  int calcw = boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2; 
							
							  if( calcw == 120)
								  textBoothPaint.setTextSize(19);
							  else if( calcw < 100)
								  textBoothPaint.setTextSize(19);
							  else
								  textBoothPaint.setTextSize(19);
							  textExhibitorPaint.setTextSize(12);
							
							  textBoothPaint.setStrokeWidth(1);
							  textBoothPaint.setColor(Color.BLACK);
							  textExhibitorPaint.setTextSize(12);
								
							  textExhibitorPaint.setStrokeWidth(1);
							  textExhibitorPaint.setColor(Color.BLACK);
								
							  int xx = boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2;
							  int yy = boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2;
							  
								
							  String boothText = "" +boothCursor.getString(boothCursor.getColumnIndex("Booth_Num")); 
							  
							  String _exhibitor = ""+boothCursor.getString(boothCursor.getColumnIndex("Exhibitor"));
							  // Booths narrower than 240 units get two spaces as exhibitor text,
							  // so no name is shown.
							  if(calcw<120)
								  _exhibitor = "  ";
							  
							  // Reached only when Exhibitor is an empty string, since a null
							  // becomes "null" through the concatenation above.
							  if(_exhibitor.length()==0)
								  _exhibitor = "Empty";
							  // Offset from the halved top-left corner, as in
							  // makeBriefcaseContent, so both pictures put text in the same place.
							  canvas.translate(xx +5, yy +2);
							  
							  StaticLayout layout = new StaticLayout(boothText, 0, boothText.length(), 
									  textBoothPaint, boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2,
										Layout.Alignment.ALIGN_NORMAL,
										1.0F, 0.0F, true, TextUtils.TruncateAt.END,
										boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2);
							  layout.draw(canvas);
							  if(calcw== 120)
								  canvas.translate(2, 24);
							  else
								  canvas.translate(2, 65);

							  StaticLayout exhibitorLayout = new StaticLayout(_exhibitor, 0, _exhibitor.length(),
									  textExhibitorPaint, boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2,
										Layout.Alignment.ALIGN_NORMAL,
										1.0F, 0.0F, true, TextUtils.TruncateAt.END,
										boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2);
								  
						 
							  
							  exhibitorLayout.draw(canvas);
							  canvas.restore();
		        		  }
		        		  else
		        		  {
		        			  
		        			  //FOR EXHIBITORS NOT SELECT IN THE BRIEFCASE
				        	  canvas.save();
				        	  
				        	  // Booths not in the briefcase are filled grey-to-red, except the
				        	  // requested exhibitor's booth, which gets blue-to-red when a
				        	  // non-zero id is given.
				        	  if(_isExhibInfo == 0)
				        	  {
				        		  Rect boothRect = new Rect();
						              boothRect.set(boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_Y"))/2);
						              GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.rgb(243, 243, 243), Color.rgb(255, 3, 33)});
						              gradient.setDither(true);
						              gradient.setGradientType(GradientDrawable.RECTANGLE);
						              gradient.setGradientCenter(42,100);
					                  gradient.setGradientRadius(-70);
					                  gradient.setBounds(boothRect);
					                  gradient.draw(canvas);
				        	  }
				        	  else if(( boothCursor.getString(boothCursor.getColumnIndex("Exhib_ID"))) != null && (_isExhibInfo == Integer.parseInt(boothCursor.getString(boothCursor.getColumnIndex("Exhib_ID"))) ))
				        	  {
				        		 
				        		  Rect boothRect = new Rect();
				        		  boothRect.set(boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_Y"))/2);
				        		  GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.rgb(0, 0, 255), Color.rgb(255, 3, 33)});
					              gradient.setDither(true);
					              gradient.setGradientType(GradientDrawable.RECTANGLE);
					              gradient.setGradientCenter(42,100);
					              gradient.setGradientRadius(-70);
					              gradient.setBounds(boothRect);
					              gradient.draw(canvas);
				        	  }
				        	  else
				        	  {
				        		  Rect boothRect = new Rect();
					              boothRect.set(boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_X"))/2,boothCursor.getInt(boothCursor.getColumnIndex("Bottom_Y"))/2);
					              GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.rgb(243, 243, 243), Color.rgb(255, 3, 33)});
					              gradient.setDither(true);
					              gradient.setGradientType(GradientDrawable.RECTANGLE);
					              gradient.setGradientCenter(42,100);
					              gradient.setGradientRadius(-70);
					              gradient.setBounds(boothRect);
					              gradient.draw(canvas);
				        	  }
					              TextPaint textBoothPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
								  TextPaint textExhibitorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
								  
								  String delims = "\\.";
								  
								  int calcw = boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2; 
								
								  if( calcw == 120)
								  {
									  textBoothPaint.setTextSize(19);
									  textExhibitorPaint.setTextSize(12);
								  }
								  else if( calcw < 100)
								  {
									  textBoothPaint.setTextSize(19);
									  textExhibitorPaint.setTextSize(12);
								  }
								  else
								  {
									  textBoothPaint.setTextSize(19);
									  textExhibitorPaint.setTextSize(12);
								  }
								  
								  textBoothPaint.setStrokeWidth(1);
								  textBoothPaint.setColor(Color.BLACK);
								  
								  textExhibitorPaint.setTextSize(12);
								  textExhibitorPaint.setStrokeWidth(1);
								  textExhibitorPaint.setColor(Color.BLACK);
								
								  
								  
								  
								  int _xx = boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2;
								  int _yy = boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2;
								  
								  
								  
								  String boothText = "" +boothCursor.getString(boothCursor.getColumnIndex("Booth_Num")); 
								  
								  // Read without concatenation here, so null stays null and
								  // becomes "Empty" below unless the booth is narrower than 240
								  // units.
								  String exhibitor = boothCursor.getString(boothCursor.getColumnIndex("Exhibitor"));
								  if(calcw<120)
									  exhibitor = "  ";
								  
								  if(exhibitor == null)
									  exhibitor = "Empty"; 
								  
								  // keep only the part of the booth number before the first dot
								  boothText = boothText.split(delims)[0];
			
								  canvas.translate(_xx + 5, _yy + 2);

								  StaticLayout layout = new StaticLayout(boothText, 0, boothText.length(), 
										  textBoothPaint, boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2,
											Layout.Alignment.ALIGN_NORMAL,
											1.0F, 0.0F, true, TextUtils.TruncateAt.END,
											boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2);
								  layout.draw(canvas);
								  if(calcw== 120)
									  canvas.translate(2, 24);
								  else
								  	 canvas.translate(2, 65);

								  StaticLayout exhibitorLayout = new StaticLayout(exhibitor, 0, exhibitor.length(),
										  textExhibitorPaint, boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2, 
											Layout.Alignment.ALIGN_NORMAL,  
											1.0F, 0, true, TextUtils.TruncateAt.END,
											boothCursor.getInt(boothCursor.getColumnIndex("Calc_W"))/2);
								  exhibitorLayout.draw(canvas);
								  canvas.restore();
		        		  }
				          // For each row whose Exhib_ID matches the requested exhibitor, the
				          // halved top-left corner is stored; with several matches the last row
				          // read wins.
				          if(_isExhibInfo != 0)
					        	if(( boothCursor.getString(boothCursor.getColumnIndex("Exhib_ID"))) != null && (_isExhibInfo == Integer.parseInt(boothCursor.getString(boothCursor.getColumnIndex("Exhib_ID"))) ))
					        	{
					        		_dx = boothCursor.getInt(boothCursor.getColumnIndex("Top_X"))/2;
					        		_dy = boothCursor.getInt(boothCursor.getColumnIndex("Top_Y"))/2;
					        		
					        	}

		        	  } 
		        	  while (boothCursor.moveToNext());
		        	}
		        	boothCursor.close();
		            db.close();

		        }
		
	        }
	        catch (SQLiteException se)
	        {
	            
	        }
	   
		picture.endRecording();
		return picture;
	}
	
	
	public void destroy(){
		Log.i("Json", "Destory");
    }
	
	private class LoadExhibitHall extends AsyncTask<String, String, String> {

		protected String doInBackground(String... mods) {
				
			// Runs off the main thread; mPicture stays null until this returns, and onDraw skips
			// it until then.
			mPicture = Floorplan.this.makeContent(floorWidth, floorHeight);
			return null;
		}
		
		public void onProgressUpdate(String... mods) {
			
		}
				 
		public void onPostExecute(String mods) {
			progressDialog.dismiss();
			// Only when opened for an exhibitor; _dx and _dy hold that booth's corner as set by
			// makeContent, or 0,0 when no booth matched.
			if(_isExhibInfo != 0) // REPOSITION TO EXHIBITOR IN FLOORPLAN
			{
		        mScroll.zoomToExhibitor(_dx,_dy);
		        Log.i("msg", "Should ReScroll");
			}
					
		 }
	}
}
