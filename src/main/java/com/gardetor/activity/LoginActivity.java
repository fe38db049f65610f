/*
 * Login screen that checks an account online and keeps a local copy of it. onCreate fills the
 * fields from the saved account file. validateInput checks the input, requestLogin gets the raw
 * server reply, and handleLoginResponse turns that reply into a result, storing the user id and
 * name in preferences and the account in CourseDatabase. Both checks report failure through
 * errorText, so callers read it after a false return. Back must be pressed twice to quit.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.gardetor.db.CourseDatabase;
import com.gardetor.app.HttpHelper;

/**登录*/
public class LoginActivity extends Activity {

	private ImageButton loginButton;
	private ImageButton offlineLoginButton;
	AutoCompleteTextView usernameText;
	EditText pwdText;
	CheckBox rememberCheck;
	SharedPreferences passwordPrefs; //密码文件
	SharedPreferences settingPrefs; //设置
	SharedPreferences accountPrefs; //账号文件
	ProgressDialog loginDialog;
	private String userId;
	private String message;
	String loginType; //登录方式："0" 在线，"1" 离线

	int groupId; //组别
	String nickname; //用户昵称

	String errorText; //错误内容

	CourseDatabase dbHelper;
    /**
     * Static, so the value survives across instances of this screen for the life of the process.
     */
    static boolean backPressed = false;
    static boolean exitTipShown = false;
    
    /**
     * Schedules exitTask once the first back press has shown the tip.
     */
    Timer exitTimer = new Timer();
    TimerTask exitTask = new LoginResetTask(this);
    Handler loginHandler = new LoginValidateHandler(this);
	
    final Boolean handleLoginResponse(String data ){
    	// This exact text is treated as a network failure and is checked before any JSON parsing;
    	// data must not be null.
    	if(data.equals("网络异常！")){
    		errorText = "网络异常";
    		return false;
    	} else {
	    	try {
				JSONObject json = new JSONObject(data);
				userId = json.optString("UserID");
				// A UserID of "0" marks a rejected login, and MsgStr becomes the error text.
				if(userId.equals("0")){
					message = json.optString("MsgStr");
					errorText = message;
					return false;
				} else {
					// getInt and getString throw when a field is missing, which lands in the catch
					// below and is reported as a network error.
					groupId = json.getInt("GroupID");
					nickname = json.getString("nickname");
					saveUserInfo(userId);
					// New accounts are inserted with their user id, and known ones only get their
					// stored password replaced; in both cases the password is stored
					// Base64-encoded from the typed text.
					if(!dbHelper.userExists(usernameText.getText().toString())){
						dbHelper.insertUser(userId, usernameText.getText().toString(),
								Base64.encodeToString(pwdText.getText().toString().getBytes(), Base64.DEFAULT), LoginActivity.this);
					} else {
						//更新本地帐号
						saveLocalAccount(usernameText.getText().toString(),
								Base64.encodeToString(pwdText.getText().toString().getBytes(), Base64.DEFAULT));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				errorText = "网络异常";
				return false;
			}
	    	return true;
    	}
    }
    
    final boolean validateInput(String account, String password){
    	boolean inputValid = false;
    	// The account is checked first, so when both fields are empty only the account message is
    	// set.
    	if(account.equals("")){
    		errorText = "用户名为必填项！";
		} else if(password.equals("")){
			errorText = "密码为必填项！";
		} else {
			inputValid = true;
		}
    	return inputValid;
    }
    
    final String requestLogin(String account, String password){
    	// The account and password go into the query as uid and pwd, and the call blocks until
    	// HttpHelper.get returns.
    	String url_param = "memberlogin.asp?uid="+account+"&pwd="+password;
    	String url = "http://wx.app.example/search/shoujiapp/"+url_param;
		return HttpHelper.get(url);
    }
    
    private void saveUserInfo(String userId){
		SharedPreferences sp  = this.getSharedPreferences("userinfofile", MODE_PRIVATE);
		SharedPreferences.Editor ed  = sp.edit();
		ed.putString("id", userId);
		ed.putString("name",usernameText.getText().toString());
		// commit writes synchronously, so the values are saved before this method returns.
		ed.commit();
	}
    
    final void showToast(String text){
    	Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
    }
    
    private void saveLocalAccount(String account, String password){
    	// Replaces the shared dbHelper with a new instance before updating.
    	dbHelper = new CourseDatabase(LoginActivity.this);
    	dbHelper.updateUserPassword(account, password);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
        dbHelper = new CourseDatabase(this);
		
        usernameText = (AutoCompleteTextView)findViewById(R.id.usernameText); //自动完成文字框
        usernameText.setThreshold(1); //输入1个字符后就会提示
		pwdText = (EditText) findViewById(R.id.pwdText); //密码文字框
		rememberCheck = (CheckBox) findViewById(R.id.rememeberCheck); //记住密码
		loginButton = (ImageButton)findViewById(R.id.login1Btn); //登录按钮
		offlineLoginButton  = (ImageButton)findViewById(R.id.login2Btn); //免登录按钮
		passwordPrefs = this.getSharedPreferences("passwordfile", MODE_PRIVATE);
		settingPrefs  = this.getSharedPreferences("settingfile",MODE_PRIVATE);
		accountPrefs = this.getSharedPreferences("abfile", MODE_PRIVATE); //获取帐号文件
		String savedAcount = accountPrefs.getString("a", ""); //获取保存的帐号
		String savedPassword = accountPrefs.getString("b", ""); //获取保存的密码
		
		// 保存的值经过两次Base64编码
		savedAcount = new String(Base64.decode(savedAcount, Base64.DEFAULT));
		savedPassword = new String(Base64.decode(savedPassword, Base64.DEFAULT));
		
		savedAcount = new String(Base64.decode(savedAcount, Base64.DEFAULT));
		savedPassword = new String(Base64.decode(savedPassword, Base64.DEFAULT));
		
		usernameText.setText(savedAcount);
		pwdText.setText(savedPassword);
		
		usernameText.setOnEditorActionListener(new LoginEditorActionListener(this));
		usernameText.addTextChangedListener(new AccountTextWatcher(this));
		
		//登录按钮点击
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		//快速登录按钮点击
		offlineLoginButton.setOnClickListener(new OfflineLoginClickListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows the tip and arms the timer; a second press while backPressed
		// is still set finishes the screen and ends the process with System.exit. Every key, back
		// included, returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!backPressed) {
				backPressed = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				if(!exitTipShown)
					exitTimer.schedule(exitTask, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}
}
