/*
 * Drives JaldaRelActivity under Robolectric with ShadowVoRMDJNILIB in place of the native library.
 * Each test acts through menu items, buttons, touch events or FileChooser, then checks the views,
 * the settings and the fields the shadow recorded. idle runs the UI tasks that the renderer
 * callbacks post to the main looper, and it advances the clock when a frame rate is measured.
 */
package com.jaldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.android.internal.view.menu.MenuBuilder;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/** The app's features, with the test doing the GL thread's and the menu host's part. */
@RunWith(RobolectricTestRunner.class)
public class JaldaRelActivityTest {
	private JaldaRelActivity activity;
	private GLES2View view;
	private MenuBuilder menu;

	/**
	 * The shadow's fields are static and outlive each test, so they are cleared before the
	 * activity is built and starts calling it.
	 */
	@Before
	public void open() {
		ShadowVoRMDJNILIB.reset();
		activity = Robolectric.buildActivity(JaldaRelActivity.class).setup().get();
		view = (GLES2View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The test builds the options menu itself, so select can find items and read their check
		// marks.
		menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
	}

	@Test
	public void start() {
		// The defaults are dz 0.003 and MIP shading, which hides the slice bar and the axis
		// button.
		assertEquals("dz: 0.003", text(R.id.dz_field));
		assertEquals("-", text(R.id.decDZ));
		assertEquals("+", text(R.id.incDZ));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.sb_slicing).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.coord_slicing).getVisibility());
		createSurface();
		assertTrue(activity.getSettings().isVolumeLoaded());
		// The default asset volume's header gives 5 × 4 × 3.
		assertVolume(5, 4, 3);
		assertEquals(640, ShadowVoRMDJNILIB.viewWidth);
		assertEquals(480, ShadowVoRMDJNILIB.viewHeight);
		// The first frame sets the shadow's start time and reports 0 FPS; after 250 ms the second
		// gives 2 × 1000 / 250 = 8.0, and idle(0) runs the posted text update.
		view.onDrawFrame(null);
		idle(250);
		view.onDrawFrame(null);
		idle(0);
		assertEquals(Settings.MIP, ShadowVoRMDJNILIB.renderMode);
		assertEquals("FPS: 8.0", text(R.id.infotext));
	}

	@Test
	public void dragRotatesStepByStep() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Pressing starts the renderer's update state, and lifting the finger ends it.
		assertTrue(ShadowVoRMDJNILIB.updating);
		touch(MotionEvent.ACTION_MOVE, 110, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 110);
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		// a slow vertical drag, 2 pixels an event, turns once every 4 pixels
		for (int y = 102; y <= 108; y += 2)
			touch(MotionEvent.ACTION_MOVE, 100, y);
		touch(MotionEvent.ACTION_UP, 100, 108);
		assertFalse(ShadowVoRMDJNILIB.updating);
		assertEquals(1, ShadowVoRMDJNILIB.left);
		assertEquals(1, ShadowVoRMDJNILIB.right);
		assertEquals(1, ShadowVoRMDJNILIB.up);
		// 3 = one turn from the 10-pixel move to y 110 plus two from the 8 pixels of slow drag;
		// the move back to 100 gives the single up.
		assertEquals(3, ShadowVoRMDJNILIB.down);
	}

	@Test
	public void pinchScales() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// Index 1 goes in the action's pointer-index bits, so this is a second finger coming down
		// 100 pixels below the first.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 50, 100, 400);
		// The fingers spread from 100 to 350 to 500 pixels apart, and although both move
		// vertically, no up or down turn is made.
		touch(MotionEvent.ACTION_MOVE, 100, 0, 100, 500);
		assertTrue(ShadowVoRMDJNILIB.scale > 1);
		assertEquals(0, ShadowVoRMDJNILIB.up + ShadowVoRMDJNILIB.down);
	}

	@Test
	public void shadingChecksOneModeAndSwapsSliceControls() {
		assertOnlyChecked(R.id.shad_mip);
		select(R.id.shad_slicing);
		assertOnlyChecked(R.id.shad_slicing);
		// Slicing shows the slice bar and the axis button and hides the three dz views; other
		// modes do the reverse.
		assertSlicingControls(View.VISIBLE, View.INVISIBLE);
		view.onDrawFrame(null);
		assertEquals(Settings.SLICING, ShadowVoRMDJNILIB.renderMode);
		select(R.id.shad_avg);
		assertOnlyChecked(R.id.shad_avg);
		assertSlicingControls(View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void sliceBarAndAxisFollowTheVolume() {
		// The surface must exist first: its callback loads the 5 × 4 × 3 volume and posts
		// setSliceBarMax, which createSurface's idle then runs.
		createSurface();
		select(R.id.shad_slicing);
		SeekBar bar = activity.findViewById(R.id.sb_slicing);
		assertEquals(5, bar.getMax());
		bar.setProgress(3);
		assertEquals(3, ShadowVoRMDJNILIB.zCoord);
		String[] axes = { "Y", "Z", "X" };
		int[] sizes = { 4, 3, 5 };
		// Each click moves the axis from X to Y to Z and back to X, sets slicing mode 1, 2, then
		// 0, and resizes the bar to that axis: height 4, depth 3, width 5.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.coord_slicing).performClick();
			assertEquals(axes[i], text(R.id.coord_slicing));
			assertEquals((i + 1) % 3, ShadowVoRMDJNILIB.slicingMode);
			assertEquals(sizes[i], bar.getMax());
		}
	}

	@Test
	public void plusAndMinusStepDzWithinBounds() {
		click(R.id.incDZ, 1);
		assertEquals("dz: 0.004", text(R.id.dz_field));
		assertEquals(0.004f, ShadowVoRMDJNILIB.dz, 1e-6f);
		click(R.id.decDZ, 2);
		assertEquals("dz: 0.002", text(R.id.dz_field));
		// Five steps down from 0.002 would reach -0.003, but dz stops at 0.001.
		click(R.id.decDZ, 5);
		assertEquals(0.001f, activity.getSettings().getDz(), 1e-5f);
		// Two hundred steps up from 0.001 would pass 0.2, but dz stops at 0.099, and the renderer
		// receives that same value.
		click(R.id.incDZ, 200);
		assertEquals(0.099f, activity.getSettings().getDz(), 1e-5f);
		assertEquals(activity.getSettings().getDz(), ShadowVoRMDJNILIB.dz, 0);
	}

	@Test
	public void showFpsFlipsSettingCheckAndText() {
		// FPS display starts on, so the first select turns off the setting, the check mark and the
		// info text, and the second turns them back on.
		select(R.id.men_fps);
		assertFalse(activity.getSettings().isShowFPS());
		assertFalse(menu.findItem(R.id.men_fps).isChecked());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.infotext).getVisibility());
		select(R.id.men_fps);
		assertTrue(activity.getSettings().isShowFPS());
		assertTrue(menu.findItem(R.id.men_fps).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infotext).getVisibility());
	}

	@Test
	public void adaptiveFlipsSettingCheckAndRenderer() {
		// Adaptive rendering also starts on, so the first select turns it off in the settings, the
		// menu and the renderer.
		select(R.id.men_adap);
		assertFalse(activity.getSettings().isAdaptiv());
		assertFalse(menu.findItem(R.id.men_adap).isChecked());
		assertFalse(ShadowVoRMDJNILIB.adaptiv);
		select(R.id.men_adap);
		assertTrue(menu.findItem(R.id.men_adap).isChecked());
		assertTrue(ShadowVoRMDJNILIB.adaptiv);
	}

	@Test
	public void loadVolumeFromChooser() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "volumes");
		dir.mkdirs();
		File dat = new File(dir, "small.dat");
		// A 2 × 3 × 4 volume: three 16-bit sizes, then 24 voxels of 2 bytes, which is what the
		// shadow's loader requires.
		ByteBuffer data = ByteBuffer.allocate(6 + 2 * 24).order(ByteOrder.LITTLE_ENDIAN);
		data.putShort((short) 2).putShort((short) 3).putShort((short) 4);
		write(dat, data.array());
		write(new File(dir, "notes.txt"), new byte[1]);
		choose(R.id.loadVolume, "volumes", "small.dat");
		createSurface();
		assertVolume(2, 3, 4);
		assertFalse(activity.getSettings().isAssetFile());
		// A rejected pick shows a toast and keeps the earlier volume's path.
		choose(R.id.loadVolume, "volumes", "notes.txt");
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(dat.getAbsolutePath(), activity.getSettings().getVolumeFilename());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadTransferFunctionFromChooser() throws IOException {
		File png = new File(Environment.getExternalStorageDirectory(), "ramp.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		choose(R.id.loadTransfer, "ramp.png");
		createSurface();
		assertFalse(ShadowVoRMDJNILIB.standardTransfer);
		// The 256-pixel-wide image reaches the renderer as 4096 × 1, so the activity rescales the
		// chosen image before passing it on.
		assertEquals(4096, ShadowVoRMDJNILIB.transfer.getWidth());
		assertEquals(1, ShadowVoRMDJNILIB.transfer.getHeight());
		write(new File(Environment.getExternalStorageDirectory(), "broken.png"), new byte[] {1, 2, 3});
		choose(R.id.loadTransfer, "broken.png");
		// Three bytes decode as no image, so the activity refuses the file with exactly this toast
		// text.
		assertEquals("Could not load PNG image.Not known image format.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooserGoesUpToParentFolder() {
		new File(Environment.getExternalStorageDirectory(), "volumes").mkdirs();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
		// The chooser starts at external storage; volumes is empty, so entering it leaves only
		// "..", and ".." lists the parent again.
		pick(chooser, "volumes");
		assertFalse(names(chooser).contains("volumes"));
		pick(chooser, "..");
		assertTrue(names(chooser).contains("volumes"));
	}

	@Test
	public void quitTellsRendererAndFinishes() {
		select(R.id.quit);
		assertTrue(ShadowVoRMDJNILIB.quit);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Calls the surface callbacks at 640 × 480, then idle(0) runs the UI tasks they posted, such
	 * as setSliceBarMax.
	 */
	private void createSurface() {
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 640, 480);
		idle(0);
	}

	/**
	 * Runs the main-looper tasks due within the given time and advances the clock that
	 * SystemClock.uptimeMillis, and therefore getFPS, reads.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void select(int id) {
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++)
			activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertVolume(int width, int height, int depth) {
		assertEquals(width, ShadowVoRMDJNILIB.width);
		assertEquals(height, ShadowVoRMDJNILIB.height);
		assertEquals(depth, ShadowVoRMDJNILIB.depth);
	}

	private void assertOnlyChecked(int id) {
		for (int mode : new int[] { R.id.shad_mip, R.id.shad_avg, R.id.shad_comp, R.id.shad_slicing })
			assertEquals(mode == id, menu.findItem(mode).isChecked());
	}

	private void assertSlicingControls(int slicing, int dz) {
		assertEquals(slicing, activity.findViewById(R.id.sb_slicing).getVisibility());
		assertEquals(slicing, activity.findViewById(R.id.coord_slicing).getVisibility());
		for (int id : new int[] { R.id.decDZ, R.id.incDZ, R.id.dz_field })
			assertEquals(dz, activity.findViewById(id).getVisibility());
	}

	/** Sends a touch event to the GL view with one pointer per x, y pair. */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are 0, meta and button state are 0, precision is 1, and device,
		// edge flags, source and flags are 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Opens FileChooser from a Load menu item, picks the named entries and hands back its result. */
	private void choose(int item, String... names) {
		select(item);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		FileChooser chooser = Robolectric.buildActivity(FileChooser.class, request.intent).setup().get();
		for (String name : names)
			pick(chooser, name);
		// receiveResult matches the result to the request by its intent, so the activity gets the
		// chooser's code and data as if the chooser had returned.
		shadowOf(activity).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private void pick(FileChooser chooser, String name) {
		// Names are read fresh because each pick of a folder relists the chooser.
		int position = names(chooser).indexOf(name);
		assertTrue(name, position >= 0);
		chooser.getListView().performItemClick(null, position, position);
	}

	private List<String> names(FileChooser chooser) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < chooser.getListAdapter().getCount(); i++)
			names.add((String) chooser.getListAdapter().getItem(i));
		return names;
	}

	private void write(File file, byte[] bytes) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}
}
