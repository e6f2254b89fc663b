/*
 * Keeps every argument it receives in static fields, which outlive a single test, so reset must
 * run before each one. The load methods record sizes only when the file holds all the voxels its
 * header promises. getFPS divides the frames drawn by the uptime since the first frame.
 */
package com.jaldarel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Stand-in for the native volume renderer JaldaRel, which is not rebuilt here: a Robolectric shadow
 * of VoRMDJNILIB. It reads the sizes of .dat volumes, counts frames, and keeps every other call's
 * arguments in fields that the tests read.
 */
@Implements(VoRMDJNILIB.class)
public class ShadowVoRMDJNILIB {
	public static int width, height, depth, viewWidth, viewHeight, renderMode, frames;
	public static int slicingMode, zCoord, left, right, up, down;
	public static float dz, scale = 1;
	public static boolean adaptiv, updating, quit, standardTransfer;
	public static Bitmap transfer;
	private static long firstFrame;

	/** Clears what earlier calls kept. */
	public static void reset() {
		width = height = depth = viewWidth = viewHeight = renderMode = frames = 0;
		slicingMode = zCoord = left = right = up = down = 0;
		dz = 0;
		scale = 1;
		adaptiv = updating = quit = standardTransfer = false;
		transfer = null;
	}

	/** Replaces the static block that loads the native library. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Reads a .dat volume: three little-endian 16-bit sizes, then 16-bit voxels. */
	private static boolean load(InputStream in) throws IOException {
		try (in) {
			ByteBuffer data = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			if (data.remaining() < 6)
				return false;
			int w = data.getShort() & 0xffff, h = data.getShort() & 0xffff, d = data.getShort() & 0xffff;
			if (data.remaining() < 2L * w * h * d)
				return false;
			width = w;
			height = h;
			depth = d;
			return true;
		}
	}
	@Implementation
	protected static boolean assetloadFile(AssetManager assetManager, String filename) {
		try {
			return load(assetManager.open(filename));
		} catch (IOException e) {
			return false;
		}
	}
	@Implementation
	protected static boolean loadFile(String filename) {
		try {
			return load(new FileInputStream(filename));
		} catch (IOException e) {
			return false;
		}
	}
	@Implementation
	protected static boolean loadTransferPNG(Bitmap transferBitmap, boolean standard) {
		transfer = transferBitmap;
		standardTransfer = standard;
		return true;
	}
	@Implementation
	protected static void setDz(float v) { dz = v; }
	@Implementation
	protected static void rotateLeft() { left++; }
	@Implementation
	protected static void rotateRight() { right++; }
	@Implementation
	protected static void rotateUp() { up++; }
	@Implementation
	protected static void rotateDown() { down++; }
	@Implementation
	protected static void scale(float factor) { scale *= factor; }
	@Implementation
	protected static void init(int w, int h) {
		viewWidth = w;
		viewHeight = h;
	}
	@Implementation
	protected static void setAdaptiv(boolean adapt) { adaptiv = adapt; }
	@Implementation
	protected static void setZCoord(int z) { zCoord = z; }
	@Implementation
	protected static void setSlicingMode(int mode) { slicingMode = mode; }
	@Implementation
	protected static void draw(int mode) {
		if (frames++ == 0)
			firstFrame = SystemClock.uptimeMillis();
		renderMode = mode;
	}
	@Implementation
	protected static int getVolumeWidth() { return width; }
	@Implementation
	protected static int getVolumeHeight() { return height; }
	@Implementation
	protected static int getVolumeDepth() { return depth; }
	/** Frames per second since the first frame; 0 until time has passed. */
	@Implementation
	protected static float getFPS() {
		long elapsed = SystemClock.uptimeMillis() - firstFrame;
		return elapsed > 0 ? frames * 1000f / elapsed : 0;
	}
	@Implementation
	protected static void quitApp() { quit = true; }
	@Implementation
	protected static void performingUpdate(boolean val) { updating = val; }
}
