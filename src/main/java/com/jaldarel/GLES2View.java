/*
 * Renders through the native library from the GL thread. onSurfaceCreated loads whatever volume
 * and transfer function the activity's Settings name, onSurfaceChanged passes the surface size,
 * and onDrawFrame draws in the chosen mode. Every view update is posted to the activity's UI
 * handler because these callbacks do not run on the main thread.
 */
package com.jaldarel;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * OpenGL ES 2 view that is its own renderer: the GL thread's callbacks load the volume and the
 * transfer function, pass the surface size and draw each frame through the native library.
 */
public class GLES2View extends GLSurfaceView implements GLSurfaceView.Renderer {
	private JaldaRelActivity activity;

	public GLES2View(Context context) {
		super(context);
		// The cast fails unless a JaldaRelActivity creates the view.
		activity = (JaldaRelActivity) context;
		// GLSurfaceView accepts the client version only before setRenderer, which starts the GL
		// thread.
		setEGLContextClientVersion(2);
		setRenderer(this);
	}
	/** Also called again on resume, which loads a volume or transfer function chosen meanwhile. */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Settings settings = activity.getSettings();
		if(settings.isAssetFile())
			settings.setVolumeLoaded(VoRMDJNILIB.assetloadFile(activity.getAssets(), settings.getVolumeFilename()));
		else
			settings.setVolumeLoaded(VoRMDJNILIB.loadFile(settings.getVolumeFilename()));
		VoRMDJNILIB.loadTransferPNG(settings.getTransferFunctionBMP(), settings.isUsingStandardTransfer());
		// The slice bar's range follows the loaded volume.
		JaldaRelActivity.uiHandler.post(() -> activity.getUI().setSliceBarMax());
	}
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Runs on every size change, not only once after the surface is created.
		VoRMDJNILIB.init(width, height);
	}
	public void onDrawFrame(GL10 gl) {
		VoRMDJNILIB.draw(activity.getSettings().getRenderMode());
		if(activity.getSettings().isShowFPS()){
			String text = "FPS: " + VoRMDJNILIB.getFPS();
			JaldaRelActivity.uiHandler.post(() -> activity.getUI().uiChanged(text));
		}
	}
}
