package com.jaldarel;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

/**
 * Static bridge to the native JaldaRel library; the static block loads the library when the class is
 * first used, before any native call runs.
 */
public class VoRMDJNILIB {
	// VOLUME
	public static native boolean assetloadFile(AssetManager assetManager, String filename);
	public static native boolean loadFile(String filename);
	public static native boolean loadTransferPNG(Bitmap transferBitmap, boolean standard);
	public static native void setDz(float v);
	/** camera modes */
	public static native void rotateLeft();
	public static native void rotateRight();
	public static native void rotateUp();
	public static native void rotateDown();
	public static native void scale(float factor);
	public static native void init(int width, int height);
	/** render modes */
	public static native void setAdaptiv(boolean adapt);
	public static native void setXCoord(int x);
	public static native void setYCoord(int y);
	public static native void setZCoord(int z);
	
	/**
	 * Modes 0, 1 and 2 select the X, Y and Z axis, as sent by the axis button.
	 */
	public static native void setSlicingMode(int mode);
	
	/** draw method */
	public static native void draw(int renderMode);
	
	public static native int getVolumeWidth();
	public static native int getVolumeHeight();
	public static native int getVolumeDepth();
	/**FPS */
	public static native float getFPS();
	static {
		System.loadLibrary("JaldaRel");
	}
	public static native void quitApp();
	/**
	 * TouchInputDetector passes true when a finger goes down and false when it lifts.
	 */
	public static native void performingUpdate(boolean val);
	


}
