package com.jaldarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts the GL view with the user interface overlay on top. The Settings instance is shared with
 * the overlay through getSettings.
 */
public class JaldaRelActivity extends Activity {
    /**
     * Bound to the looper of the thread that first loads this class.
     */
    public static final Handler uiHandler = new Handler();
	protected static String TAG ="JALDAREL";
	/** variable for fps */
	boolean showFPS;
	/** opengl context */
	private GLES2View gles20view;
	/** user interface */
	private UserInterface userInterface;
	/** preferences */
	private Settings settings;
	
    /** Called when the activity is first created. */	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /** initialie settings container*/
    	settings = new Settings();
        /** intialize opengl2 context */
    	gles20view = new GLES2View(this);
        // The GL view must be the content view before UserInterface is built, because the overlay
        // is added on top of it.
        setContentView(gles20view);
        /** register listener for touchscreen */
        TouchInputDetector activitySwipeDetector = new TouchInputDetector(this);
        gles20view.setOnTouchListener(activitySwipeDetector);
        /** add ui elements */
        userInterface = new UserInterface(this, activitySwipeDetector, settings);
    }
	
	/** Menu Part*/
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		// The menu entries are inflated before UserInterface sets their check marks from the
		// settings.
		getMenuInflater().inflate(R.layout.menu, menu);
		userInterface.onCreateOptionsMenu(menu);
		return true;
	}
	/** handle menu checking depends on selected item*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		userInterface.onOptionsItemSelected(item);
		return true;
	}
	/** Handling File/Select Activity **/
	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on because UserInterface holds the flags saying which file was
		// requested.
		userInterface.onActivityResult(requestCode, resultCode, data);
	}
	/** pause activity */
    @Override
    protected void onPause() {
        super.onPause();
        // The GL view is paused and resumed together with the activity.
        gles20view.onPause();
    }
    /** if activity is resuming */
    @Override
    protected void onResume() {
        super.onResume();
        gles20view.onResume();
    }
    public UserInterface getUI(){
    	return userInterface;
    }
    public Settings getSettings(){
    	return settings;
    }
   
}
