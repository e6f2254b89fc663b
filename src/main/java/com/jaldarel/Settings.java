/*
 * Holds the viewer's mutable preferences, shared by reference between the activity and the user
 * interface: which volume to load and whether it comes from app assets, an optional
 * transfer-function bitmap, the sampling step dz, the adaptive and FPS flags, and the render mode.
 * Every member is a plain getter or setter with no validation, so range rules live with the
 * callers.
 */
package com.jaldarel;

import android.graphics.Bitmap;

public class Settings {
	/**
	 * Default volume, read as an asset name while isAssetFile is true; picking a .dat file in the
	 * chooser replaces it and clears that flag.
	 */
	private String volumeFilename =	"lobster.dat";
	private boolean isAssetFile = true;
	// PNG for mapping volume data to optics
	private String transferImageFilename = "";
	
	/**
	 * Stays null until a PNG is chosen; it is then stored resized to 4096 pixels wide and
	 * usingStandardTransfer is cleared.
	 */
	private Bitmap transferFunctionBMP;
	/**
	 * The +/- buttons move this by 0.001 and only while it is below 0.099 or above 0.002.
	 */
	private float dz = 0.003f;
	private boolean adaptiv = true;
	private boolean showFPS = true;
	
	private boolean usingStandardTransfer = true;

	/**
	 * Mode codes compared by value against getRenderMode; 0 to 3 match the four shading menu
	 * entries.
	 */
	static public int MIP = 0;
	static public int AVERAGING = 1;
	static public int COMPOSITING = 2;
	static public int SLICING = 3;
	private int mode = MIP;
	
	private boolean volumeLoaded = false;
	


	public boolean isVolumeLoaded() {
		return volumeLoaded;
	}
	public void setVolumeLoaded(boolean volumeLoaded) {
		this.volumeLoaded = volumeLoaded;
	}
	public String getVolumeFilename() {
		return volumeFilename;
	}
	public void setVolumeFilename(String volumeFilename) {
		this.volumeFilename = volumeFilename;
	}
	public String getTransferImageFilename() {
		return transferImageFilename;
	}
	public void setTransferImageFilename(String transferImageFilename) {
		this.transferImageFilename = transferImageFilename;
	}
	public float getDz() {
		return dz;
	}
	public void setDz(float dz) {
		this.dz = dz;
	}
	public boolean isAdaptiv() {
		return adaptiv;
	}
	public void setAdaptiv(boolean adaptiv) {
		this.adaptiv = adaptiv;
	}
	public boolean isShowFPS() {
		return showFPS;
	}
	public void setShowFPS(boolean showFPS) {
		this.showFPS = showFPS;
	}
	public int getRenderMode() {
		return mode;
	}
	public void setRenderMode(int mode) {
		this.mode = mode;
	}

	public boolean isAssetFile() {
		return isAssetFile;
	}
	public void setAssetFile(boolean isAssetFile) {
		this.isAssetFile = isAssetFile;
	}
	public boolean isUsingStandardTransfer() {
		return usingStandardTransfer;
	}
	public void setUsingStandardTransfer(boolean usingStandardTransfer) {
		this.usingStandardTransfer = usingStandardTransfer;
	}
	public Bitmap getTransferFunctionBMP() {
		return transferFunctionBMP;
	}
	public void setTransferFunctionBMP(Bitmap transferFunctionBMP) {
		this.transferFunctionBMP = transferFunctionBMP;
	}

}
