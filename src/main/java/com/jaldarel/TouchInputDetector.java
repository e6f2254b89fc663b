/*
 * Turns touches on the GL view into native camera calls, with drags becoming stepwise rotations
 * and pinches becoming scaling. Each event goes to the scale detector first, and while a pinch is
 * in progress the drag logic is skipped. Finger down and up switch the native performingUpdate
 * flag on and off around a gesture.
 */
package com.jaldarel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class TouchInputDetector implements View.OnTouchListener {
	  private JaldaRelActivity activity;
	  static final String logTag = "SwipeDetector";
	  /**
	   * downX/downY act as a moving anchor, not the true start point: they move only once a drag
	   * passes the threshold.
	   */
	  private float downX, downY, upX, upY;
	  boolean performingUpdate;
	  /**
	   * Threshold in MotionEvent coordinate units, which are pixels.
	   */
	  static final int MINDISTANCE = 3;
	  private float deltaX;
	  private float deltaY;
	  private ScaleGestureDetector mScaleDetector;

	  public TouchInputDetector(Context context)
	  {
	    // The context must be a JaldaRelActivity, or this cast throws.
	    activity = (JaldaRelActivity) context;
	    mScaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
	  }

	  public boolean onTouch(View v, MotionEvent event) {
		  // Fed every event, even when drag handling is skipped, so it can follow multi-finger
		  // state.
		  mScaleDetector.onTouchEvent(event);
		  if(!mScaleDetector.isInProgress()){
		    switch (event.getAction())
		    {
		    case MotionEvent.ACTION_DOWN:
		    {
		      downX = event.getX();
		      downY = event.getY();
		      VoRMDJNILIB.performingUpdate(true);		
		      break;
		    }
		    case MotionEvent.ACTION_UP:
		    {
		      VoRMDJNILIB.performingUpdate(false);		    		  
		      break;
		    }
		    case MotionEvent.ACTION_MOVE:
		    {
		      upX = event.getX();
		      upY = event.getY();
		      deltaX = upX - downX;
		      deltaY = upY - downY;

		      // Example: anchor x=100, move to 104 gives deltaX=4 > 3, one rotate call, and the
		      // anchor becomes 104; a move to 106 then gives 2, so nothing fires. Each qualifying
		      // move event causes one step, however far the finger went.
		      if(Math.abs(deltaX)>MINDISTANCE || Math.abs(deltaY)>MINDISTANCE){
		        downX = upX;
		        downY = upY;  
		      }
		      // swipe horizontal?
		      if(Math.abs(deltaX) > MINDISTANCE)
		      {
		        // Positive deltaX, meaning the finger moved right, calls rotateLeft; the reverse
		        // applies below.
		        if(deltaX > 0){ // left
		        		VoRMDJNILIB.rotateLeft();
		        }
		        if(deltaX < 0){ // right
			        	VoRMDJNILIB.rotateRight();
		        }
		      }
		      // Both axes are checked independently, so a diagonal move can rotate horizontally
		      // and vertically in the same event.
		      if(Math.abs(deltaY) > MINDISTANCE)
		      {		        			  
			        if(deltaY > 0){ // down
			        	VoRMDJNILIB.rotateDown();
		  			}
		  			if(deltaY < 0){ // up
		  				VoRMDJNILIB.rotateUp();
		  			}
		      }
		      break;
		    }
		    }
		  }

	    // Consuming every event keeps the rest of the gesture coming to this listener.
	    return true;
	  }

	  /** Hands each pinch's scale factor to the native side. */
	  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	    @Override
	    public boolean onScale(ScaleGestureDetector detector) {
	      // The factor is relative to the previous scale event, so the native side must accumulate
	      // it.
	      VoRMDJNILIB.scale(detector.getScaleFactor());
	      return true;
	    }
	  }
}
