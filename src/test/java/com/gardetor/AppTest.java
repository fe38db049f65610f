package com.gardetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.gardetor.activity.LoginActivity;
import com.gardetor.activity.MainActivity;
import com.gardetor.activity.R;
import com.gardetor.app.HttpHelper;
import stubs.StubServer;

/** Runs each test against a fresh stub server that the app's server setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("gardetor.server", server.base());
		HttpHelper.sessionName = null;
		HttpHelper.sessionValue = null;
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("gardetor.server");
	}

	/** Runs the main looper while the app's threads work, until the condition holds (at most 20 s). */
	public static void waitUntil(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met in time");
	}

	/**
	 * Waits (at most 20 s each) for the app's running threads of this class to end, without running the main looper,
	 * so that a handler cannot change what such a thread reads before it reports.
	 */
	public static void joinThreads(Class<? extends Thread> type) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread)) {
				thread.join(20000);
			}
		}
	}

	/** Logs in online through the login screen, as a user does, and returns the main menu it opens. */
	public static MainActivity login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameText)).setText(account);
		((EditText) login.findViewById(R.id.pwdText)).setText(password);
		login.findViewById(R.id.login1Btn).performClick();
		return next(login, MainActivity.class);
	}

	/** Waits for the screen that the activity starts, checks its class and creates it as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
