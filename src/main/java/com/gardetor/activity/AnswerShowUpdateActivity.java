/*
 * Lets the user edit an answer they already posted to a question and send the new text to the
 * server. onCreate reads the question id, answer id, credentials and current text from the Intent,
 * and puts the text in an edit box two thirds of the screen wide. The update button starts an
 * AnswerShowUpdateTask. requestUpdate posts the box's current contents, and handleUpdateResponse
 * reads the S and msg fields into status and errorMsg, logging in again and resubmitting when the
 * server reports no session.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.gardetor.R;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class AnswerShowUpdateActivity extends Activity implements View.OnClickListener{
	
	private Button updateButton;   //修改自己的回答按钮
	EditText answerEditText; //问题回答编辑框
	private String userName;//用户名
    private String  userPwd;  //密码
    private int questionId; //问题Id
    private int myAnswerId; //回复ID
    private String myAnswerContent; //回复内容
    private int screenWidth;//手机屏幕宽度
    String status;
    String errorMsg;
    private final String  actionName = "updateMyAction";
    Handler handler = new AnswerShowUpdateHandler(this);
    
    public AnswerShowUpdateActivity(){
    	
    }
    
  //提交修改内容，并获得服务器响应  
    final String requestUpdate(){
    	// Posts askid, AnswerID and the encoded content as a form and returns the raw response
    	// body.
    	final String targetUrl = "http://wx.exampleserver.example/search/shoujiapp/" +
                "teacher.asp?act=hdwt";
        Map params = new HashMap();        
        params.put("askid", String.valueOf(questionId));
        params.put("AnswerID", String.valueOf(myAnswerId));
        // The box is read at call time, so a resubmit after login sends whatever the box holds at
        // that moment.
        String content = answerEditText.getText().toString();
        content = AppUtils.encodeSpaces(URLEncoder.encode(content));
        params.put("content", content);
        return HttpHelper.postForm(targetUrl, params);
    }
    
    //处理用户输入的修改内容传送给服务器的返回结果
    final void handleUpdateResponse(String result){
    	try
        {
	        JSONObject json = new JSONObject(result);
	        status = json.optString("S");
	        // msg is decoded before branching, so every status branch can reuse it.
	        String errMsg =URLDecoder.decode(json.optString("msg"));
	        if (status.equals("0"))
	        {
	        	if (errMsg.equals("未登录")){  //获取用户信息失败，需要登录
	          		  AppUtils.retryAfterLogin(userName, userPwd, handler, () -> {  //需要从新登录
	          			  //从新修改
	          			  handleUpdateResponse(requestUpdate());
	          		  });
            
	        	}else{
	        		errorMsg = errMsg;
	        	}
            }
            else if (status.equals("2"))//需要登录
            {            	
           		// S of 2 records msg and also retries after a fresh login.
           		errorMsg = errMsg;
          		AppUtils.retryAfterLogin(userName, userPwd, handler, () -> {  //需要从新登录
        			  //从新修改
          			handleUpdateResponse(requestUpdate());
          		});
            }
            else if (status.equals("1"))
            {
            	errorMsg = errMsg;
            }
        }
        catch (Exception ex)
        {
            // On a parse failure, status and errorMsg keep the values they held before.
            ex.printStackTrace();
        }
    }
    
    //启动异步任务提交修改内容
	private void startUpdate() {
        new AnswerShowUpdateTask(this).execute("");
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.updateMyAnswerContentBtn:{
				this.startUpdate();
				break;
			}
		}
	}
	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answershowupdate);
		 //得到手机屏幕宽度
        Display display = getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
		answerEditText = (EditText) findViewById(R.id.myAnswerContentEText);
		updateButton = (Button)findViewById(R.id.updateMyAnswerContentBtn);
		// The box gets two thirds of the screen width; for example, 720 pixels gives 480.
		answerEditText.setWidth(screenWidth * 2 / 3);
		  //获取启动该Activity的Intent对象
        Intent intent = getIntent();
        //获取传递过来的数据
        userName =  intent.getStringExtra("userName");
        userPwd = intent.getStringExtra("userPwd");
        // A missing id extra defaults to 0, and that 0 is then sent as askid or AnswerID.
        questionId = intent.getIntExtra("questionId", 0);
        myAnswerId = intent.getIntExtra("myAnswerId", 0);
        myAnswerContent = intent.getStringExtra("myAnswerContent");
        answerEditText.setText(myAnswerContent);
        updateButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
