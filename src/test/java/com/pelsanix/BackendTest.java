package com.pelsanix;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TabHost;

import com.pelsanix.http.HttpMsg;
import com.pelsanix.model.AppModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import shop.backend.ShopBackend;

/**
 * Runs the app under Robolectric against the backend stand-in, which each test class starts and each
 * test resets to its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	protected static ShopBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = ShopBackend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		ShopBackend.stop();
	}

	@Before
	public void resetBackend() throws Exception {
		backend.reset();
		// a new process starts with these statics empty; Robolectric keeps them from earlier tests
		HttpMsg.result_code = null;
		HttpMsg.result_msg = null;
	}

	/** Runs the main looper until the condition holds: replies arrive on the request pool's threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until an image view shows a loaded picture of one colour (the stand-in's pictures are plain). */
	protected static void waitForPicture(ImageView view, int colour) {
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour);
	}

	/** Starts the activity that the manifest names as the launcher. */
	protected static Activity launchApp() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/**
	 * Switches the main tabs to a tab and starts that tab's activity from the intent its tab spec
	 * holds (under Robolectric a TabHost keeps its tabs' intents and starts no activity).
	 */
	protected static <T extends Activity> T openTab(TabActivity main, int index, Class<T> expected) {
		main.getTabHost().setCurrentTab(index);
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getCurrentTabSpec();
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		return Robolectric.buildActivity(expected, content).setup().get();
	}

	/** Leaves the app logged in as a user of the stand-in, as a successful login does. */
	protected static void loginAs(String loginId) {
		AppModel app = (AppModel) RuntimeEnvironment.getApplication();
		app.getSettingsModel().setCookie(backend.sessionFor(loginId));
		app.getUserModel().loginId = loginId;
		app.getUserModel().loginStatus = true;
	}
}
