/*
 * Inflates a control overlay on top of the GL view, keeps the options menu in step with Settings,
 * and turns menu picks, button clicks and seek-bar moves into Settings updates and native calls.
 * Loading a file sets loadDat or loadPNG and starts FileChooser with request code 0.
 * onActivityResult then checks the returned path's extension and stores it in Settings.
 * fromSlicing tracks whether the slicing layout is shown, so leaving slicing swaps the dz controls
 * back in. onCreateOptionsMenu must run before any menu pick, because the pick handler uses the
 * stored menu.
 */
package com.jaldarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class UserInterface implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	private JaldaRelActivity context;
	private TouchInputDetector activitySwipeDetector;
	private Menu menu;
	/**
	 * Inflated main layout added over the content view; the activity's findViewById calls below
	 * find widgets inside it.
	 */
	private View uioverlay;
	/** variables for select file */
	private Intent myIntent;
	/**
	 * Both loads use request code 0, so these flags are what tells onActivityResult which kind of
	 * file was requested.
	 */
	private boolean loadDat;
	private boolean loadPNG;
	/** ui elements */
	private TextView infotext;
	private SeekBar sliceBar;
	private Button dzInc;
	private Button dzDec;
	private Button coordinates;
	private TextView dz;	
	private Settings settings;
	
	/** boolean for setting visibility of ui elements */
	private boolean fromSlicing;
	
	/**
	 * context must be a JaldaRelActivity or the cast throws; it is built in onCreate after
	 * setContentView, so the overlay sits above the GL view.
	 */
	public UserInterface(Context context, TouchInputDetector activitySwipeDetector, Settings settings){
		this.context = (JaldaRelActivity)context;
		this.activitySwipeDetector = activitySwipeDetector;
		this.settings = settings;
		
		addUiOverlay();
		
		// With the default MIP mode nothing is changed, and the widgets keep the visibility the
		// layout gives them.
		if(settings.getRenderMode() == Settings.SLICING){
			fromSlicing = true;
			showSliceBar();	
		}else
			fromSlicing = false;
			
	}
	private void addUiOverlay(){
		// A null root means the layout params come from the addContentView call, where FILL_PARENT
		// in both directions covers the window.
		uioverlay = context.getLayoutInflater().inflate(R.layout.main, null);
		context.getWindow().addContentView(uioverlay, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT));
		infotext = context.findViewById(R.id.infotext);
		dz = context.findViewById(R.id.dz_field);
		sliceBar = context.findViewById(R.id.sb_slicing);
		
		dzInc = context.findViewById(R.id.incDZ);
		dzDec = context.findViewById(R.id.decDZ);
		coordinates = context.findViewById(R.id.coord_slicing);
		
		sliceBar.setOnSeekBarChangeListener(this);
		dzInc.setOnClickListener(this);
		dzDec.setOnClickListener(this);
		coordinates.setOnClickListener(this);
		
		// Shows the starting step, e.g. "dz: 0.003" with the Settings default.
		dz.setText("dz: " +settings.getDz());
		
		// Ids are cached so onClick can tell the three buttons apart by comparing view ids.
		buttonPlusId = dzInc.getId();
		buttonMinusId = dzDec.getId();
		buttonCoordId = coordinates.getId();
		
		// The axis label starts at X, which onClick maps to native slicing mode 0.
		coordinates.setText("X");
		
		loadDat = false;
		loadPNG = false;
	}
	
	/**Menu Part*/
	public void onCreateOptionsMenu( Menu men){
		// Kept for the setChecked calls in onOptionsItemSelected.
		menu = men;
		/** initialize menu entries */
		if(settings.getRenderMode() == Settings.MIP)
			menu.findItem(R.id.shad_mip).setChecked(true);
		if(settings.getRenderMode() == Settings.AVERAGING)
			menu.findItem(R.id.shad_avg).setChecked(true);
		if(settings.getRenderMode() == Settings.COMPOSITING)
			menu.findItem(R.id.shad_comp).setChecked(true);
		if(settings.getRenderMode() == Settings.SLICING)
			menu.findItem(R.id.shad_slicing).setChecked(true);

		// Check marks mirror the current Settings flags.
		menu.findItem(R.id.men_adap).setChecked(settings.isAdaptiv());
		menu.findItem(R.id.men_fps).setChecked(settings.isShowFPS());	
	}
	public boolean onOptionsItemSelected(MenuItem item){
		 switch (item.getItemId()) {
		 case R.id.loadVolume:
			 // The volume load and the transfer load open the same chooser with the same code;
			 // only the flag set here differs.
			 myIntent = new Intent(context, FileChooser.class);
			 loadDat = true;
		     context.startActivityForResult(myIntent, 0);
		     Log.i(JaldaRelActivity.TAG, "LOADVOL");
		     break;
		 case R.id.loadTransfer:
			 myIntent = new Intent(context, FileChooser.class);
			 loadPNG = true;
		     context.startActivityForResult(myIntent, 0);
		     Log.i(JaldaRelActivity.TAG, "LOADTR");
		     break;
	     case R.id.shad_mip:
	    	 Log.i(JaldaRelActivity.TAG, "MIP");
	    	 // Only Settings is changed here; leaving slicing also restores the dz controls.
	    	 context.getSettings().setRenderMode(Settings.MIP);
	    	 menu.findItem(R.id.shad_mip).setChecked(true);
	    	 if(fromSlicing){
	    		 hideSliceBar();
				 fromSlicing = false;
	    	 }
	    	 break;
	     case R.id.shad_avg:
	    	 Log.i(JaldaRelActivity.TAG, "AVG");
	    	 context.getSettings().setRenderMode(Settings.AVERAGING);
	    	 menu.findItem(R.id.shad_avg).setChecked(true);
	    	 if(fromSlicing){
	    		 hideSliceBar();
				 fromSlicing = false;
	    	 }
	    	 break;
	     case R.id.shad_comp:
	    	 Log.i(JaldaRelActivity.TAG, "COMP");
	    	 context.getSettings().setRenderMode(Settings.COMPOSITING);
	    	 menu.findItem(R.id.shad_comp).setChecked(true);
	    	 if(fromSlicing){
	    		 hideSliceBar();
				 fromSlicing = false;
	    	 }
	    	 break;
	     case R.id.shad_slicing:
			 Log.i(JaldaRelActivity.TAG, "SLICING");
			 context.getSettings().setRenderMode(Settings.SLICING);
			 menu.findItem(R.id.shad_slicing).setChecked(true);
			 // The slicing layout is shown even when slicing was already active.
			 showSliceBar();
			 fromSlicing = true;
			 break;
		case R.id.men_fps:
			 // The flag is flipped, but hideShowFPS flips the info text's current visibility
			 // instead of reading the flag, so the two stay matched only if they start matched.
			 if(settings.isShowFPS())
				 settings.setShowFPS(false);
			 else
				 settings.setShowFPS(true);
			 hideShowFPS();
			 menu.findItem(R.id.men_fps).setChecked(settings.isShowFPS());
			 Log.i(JaldaRelActivity.TAG, "FPS/ONOFF");
			 break;
		case R.id.men_adap:
			 if(settings.isAdaptiv())
				 settings.setAdaptiv(false);
			 else
				 settings.setAdaptiv(true);
			 menu.findItem(R.id.men_adap).setChecked(settings.isAdaptiv());	 
			 // Unlike render mode, the adaptive flag is also pushed to the native side at once.
			 VoRMDJNILIB.setAdaptiv(settings.isAdaptiv());
			 break;
		case R.id.quit:
			// Native shutdown runs before the activity finishes.
			VoRMDJNILIB.quitApp();
			context.finish();
			break;
	     default:
	    	 break;
		 }
		// Reports every item as handled, unknown ones included.
		return true;
	}
	/** Handling File/Select Activity **/
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled, and only a RESULT_OK result changes anything.
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					/** loading specified data file */
					if(loadDat){
						/** check if .dat*/
						if(data.getStringExtra(FileChooser.FILEID).endsWith(".dat") && data.getStringExtra(FileChooser.FILEID).startsWith(".-") == false){
							// Accepted only when the path ends in ".dat" and does not start with
							// ".-"; clearing the asset flag makes the name a filesystem path, not
							// an asset.
							context.getSettings().setVolumeFilename(data.getStringExtra(FileChooser.FILEID));
							context.getSettings().setAssetFile(false);
							Log.i(JaldaRelActivity.TAG , context.getSettings().getVolumeFilename() );					
						}else{
							Toast.makeText(context, "Could not load PNG image.Not known image format.", Toast.LENGTH_LONG).show();				
						}
						// Cleared whether or not the file was accepted.
						loadDat = false;
					}
					/** loading specified transfer function */
					if(loadPNG){
						/** check if .png */
						if(data.getStringExtra(FileChooser.FILEID).endsWith(".png") && data.getStringExtra(FileChooser.FILEID).startsWith(".-") == false){
							BitmapFactory.Options options = new BitmapFactory.Options();
					        options.inScaled = false;
					        // decodeFile returns null for a missing or undecodable file, which the
					        // branch below reports.
					        Bitmap bm = BitmapFactory.decodeFile(data.getStringExtra(FileChooser.FILEID));   
					        if(bm != null){
						        context.getSettings().setUsingStandardTransfer(false);
								// The height is kept and the width is forced to 4096, e.g. 256x1
								// becomes 4096x1; only Settings is updated here.
								context.getSettings().setTransferFunctionBMP(resizeBmp(bm, bm.getHeight(), 4096));	
					        }else{
								Toast.makeText(context, "Could not load PNG image.Not known image format.", Toast.LENGTH_LONG).show();
					        }
						}else{
							Toast.makeText(context, "Could not load PNG image.Not known image format.", Toast.LENGTH_LONG).show();			
						}
						loadPNG = false;
					}
   	
				}
				break;
		}
	}
	/**
	 * Sets the info text; as a view update, it belongs on the UI thread.
	 */
	public void uiChanged(String text){
		infotext.setText(text);
	}
	/**
	 * Slicing layout: the seek bar and axis button are shown and the dz controls hidden;
	 * hideSliceBar reverses this.
	 */
	public void showSliceBar(){
		sliceBar.setVisibility(View.VISIBLE);
		coordinates.setVisibility(View.VISIBLE);
		dzInc.setVisibility(View.INVISIBLE);
		dzDec.setVisibility(View.INVISIBLE);
		dz.setVisibility(View.INVISIBLE);
	}
	public void hideSliceBar(){
		sliceBar.setVisibility(View.INVISIBLE);
		coordinates.setVisibility(View.INVISIBLE);
		dzInc.setVisibility(View.VISIBLE);
		dzDec.setVisibility(View.VISIBLE);
		dz.setVisibility(View.VISIBLE);
	}
	/**
	 * Sets the bar's maximum to the native volume size on the labelled axis: X uses the width, Y
	 * the height, Z the depth.
	 */
	public void setSliceBarMax(){
		if(coordinates.getText() == "X"){
			sliceBar.setMax(VoRMDJNILIB.getVolumeWidth());
		}else if(coordinates.getText() == "Y"){
			sliceBar.setMax(VoRMDJNILIB.getVolumeHeight());
		}else if(coordinates.getText() == "Z"){
			sliceBar.setMax(VoRMDJNILIB.getVolumeDepth());
		}
	}
	/**
	 * Toggles only between VISIBLE and INVISIBLE; a GONE view is left as it is.
	 */
	public void hideShowFPS(){
		if(infotext.getVisibility() == View.VISIBLE)
			infotext.setVisibility(View.INVISIBLE);
		else if(infotext.getVisibility() == View.INVISIBLE)
			infotext.setVisibility(View.VISIBLE);
	}
	/** check which button wasclicked */
	private int buttonPlusId;
	private int buttonMinusId;
	private int buttonCoordId;
	@Override
	public void onClick(View view) {
		/** Button + -> increments dz variable */
		if (view.getId() == buttonPlusId) {
			float tmpdz = settings.getDz();
			// Increments only below 0.099; the label cuts to three decimals via an int cast, e.g.
			// 0.0041 displays as 0.004.
			if (tmpdz < 0.099f) {
				tmpdz += 0.001;
				settings.setDz(tmpdz);
				// Settings is updated first, and the native side gets the unrounded value, not the
				// shown one.
				VoRMDJNILIB.setDz(settings.getDz());
				tmpdz = (int) (tmpdz*1000) /1000f;
				dz.setText("dz: " + tmpdz);
			}
		}
		/** Button - -> lowering dz */
		if (view.getId() == buttonMinusId) {
			float tmpdz = settings.getDz();
			// Decrements only above 0.002, so the step never drops much below 0.001.
			if (tmpdz > 0.002f) {
				tmpdz -= 0.001;
				settings.setDz(tmpdz);
				VoRMDJNILIB.setDz(settings.getDz());
				tmpdz = (int) (tmpdz*1000) /1000f;
				dz.setText("dz: " + tmpdz);
			}			
		}
		/** Button coordinate mode switch */
		if (view.getId() == buttonCoordId) {
			// Cycles X to Y to Z and back to X, sending native slicing modes 1, 2 and 0 in turn,
			// then resizes the bar for the new axis.
			if(coordinates.getText()=="X"){
				coordinates.setText("Y");
				VoRMDJNILIB.setSlicingMode(1);
			}
			else
				if(coordinates.getText()=="Y"){
					coordinates.setText("Z");
					VoRMDJNILIB.setSlicingMode(2);
				}else
					if(coordinates.getText()=="Z"){
						coordinates.setText("X");
						VoRMDJNILIB.setSlicingMode(0);
					}
			/** change max */
			setSliceBarMax();
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so programmatic changes are also forwarded; the raw progress
		// from 0 to max goes to setZCoord whatever the axis label.
		Log.i(JaldaRelActivity.TAG, "Arg: " + seekBar.getProgress());
		VoRMDJNILIB.setZCoord(seekBar.getProgress());
	}
	/**
	 * Left empty; the interface requires it.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}	
	
	/**
	 * Parameters come in height-then-width order; with a 256x16 input, nHeight=16 and nWidth=4096
	 * give scales of 16 and 1, and filter=false samples nearest pixels without smoothing.
	 */
	public Bitmap resizeBmp(Bitmap bmp, int nHeight, int nWidth){    
	      int width = bmp.getWidth();
	      int height = bmp.getHeight();
	      float scaleWidth = ((float) nWidth) / width;
	      float scaleHeight = ((float) nHeight) / height;
	      
	      Matrix matrix = new Matrix();
	      matrix.postScale(scaleWidth, scaleHeight);
	      return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
	    }
}
