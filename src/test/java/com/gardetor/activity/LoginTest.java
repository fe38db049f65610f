/*
 * Checks the login screen against the stub server. Online login with the remember box ticked
 * passes the login type, name, password, group and nickname to the main screen and stores the user
 * locally, so a fresh login screen comes back filled in and suggests the account. Wrong or empty
 * input shows a reason and starts nothing. Offline login works only after an earlier online login,
 * and it leaves four of the six main grid cells refusing to open.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.db.CourseDatabase;

public class LoginTest extends AppTest {
	private static LoginActivity loginScreen(String account, String password) {
		// setup runs the activity through create, start and resume, so its views are ready to
		// fill.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameText)).setText(account);
		((EditText) login.findViewById(R.id.pwdText)).setText(password);
		return login;
	}

	private static void toast(String text) {
		// The reply to a login button may arrive after the click returns, so the toast is awaited
		// rather than read once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void onlineLoginOpensMenuSavesUserAndRemembersAccount() {
		LoginActivity login = loginScreen("student", "123456");
		((CheckBox) login.findViewById(R.id.rememeberCheck)).setChecked(true);
		login.findViewById(R.id.login1Btn).performClick();
		MainActivity main = next(login, MainActivity.class);
		Intent intent = main.getIntent();
		// Login type "0" marks an online login, and "1" marks an offline one.
		assertEquals("0", intent.getStringExtra("Logintype"));
		assertEquals("student", intent.getStringExtra("Username"));
		assertEquals("123456", intent.getStringExtra("Userpwd"));
		assertEquals(1, intent.getIntExtra("groupID", -1));
		assertEquals("小明", intent.getStringExtra("nickname"));
		assertTrue(new CourseDatabase(main).userExists("student"));

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AutoCompleteTextView account = (AutoCompleteTextView) again.findViewById(R.id.usernameText);
		assertEquals("student", account.getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.pwdText)).getText().toString());
		// Typing a prefix makes the remembered account the first suggestion.
		account.setText("s");
		assertEquals("student", account.getAdapter().getItem(0));
	}

	@Test
	public void wrongOrMissingInputShowsWhyAndStays() {
		LoginActivity login = loginScreen("student", "654321");
		login.findViewById(R.id.login1Btn).performClick();
		toast("用户名或密码错误！");
		((EditText) login.findViewById(R.id.pwdText)).setText("");
		login.findViewById(R.id.login1Btn).performClick();
		toast("密码为必填项！");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void offlineLoginNeedsAnEarlierOnlineLoginAndLimitsTheMenu() {
		loginScreen("student", "123456").findViewById(R.id.login2Btn).performClick();
		toast("请先在线登录！");
		// An online login through the shared helper stores the user, which the offline attempts
		// below rely on.
		login("student", "123456");

		LoginActivity login = loginScreen("student", "000000");
		login.findViewById(R.id.login2Btn).performClick();
		toast("密码错误！");
		((EditText) login.findViewById(R.id.pwdText)).setText("123456");
		login.findViewById(R.id.login2Btn).performClick();
		MainActivity main = next(login, MainActivity.class);
		assertEquals("1", main.getIntent().getStringExtra("Logintype"));
		assertEquals("student", main.getIntent().getStringExtra("Username"));

		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		for (int cell : new int[] { 1, 2, 3, 5 }) {
			// Resetting before each click makes sure the toast read belongs to this cell.
			ShadowToast.reset();
			grid.getChildAt(cell).performClick();
			assertEquals("请在线登录！", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
		// Cells 0 and 4 still open offline; the play record screen receives the user name.
		grid.getChildAt(0).performClick();
		assertEquals(MyCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.getChildAt(4).performClick();
		Intent records = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayrecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("student", records.getStringExtra("userName"));
	}
}
