package com.gardetor.activity;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BJClassActivity extends ExpandableListActivity {
	
  ExpandableListView classListView;
  private TextView topTitle;
  String username, userPwd, loginType;
  String listState;
  List childClassItems = new ArrayList();
  RelativeLayout noneDataLayout;

  List groupItems = new ArrayList();
  ArrayList groupNames = new ArrayList();
  String childClassId;

  private Map classNameToId = new HashMap();
  private Map classNameToCombo = new HashMap();
  private ImageButton returnBtn;
  private LinearLayout myCourseLayout;
  private LinearLayout learningRecordLayout;
  ProgressDialog loadingDialog;
  Handler dataHandler = new BJClassDataHandler(this);
  Handler reloginHandler = new BJClassErrorHandler(this);
  // ========================
  final String requestClassList(String paramString) {
    String str = "kclist.asp?act=classlist&cid=" + paramString;
    return HttpHelper.get("http://wx.exam-portal.example/search/shoujiapp/" + str);
  }

  final void parseClassList(String paramString) {
    this.childClassItems = new ArrayList();
    this.groupItems = new ArrayList();
    try {

      JSONObject localJSONObject1 = new JSONObject(paramString);
      String str1 = localJSONObject1.optString("S");

      if (str1.equals("0")) {
        String str2 = localJSONObject1.optString("msg");
        if (str2.equals("未登录")) {
          if (!AppUtils.retryAfterLogin(this.username, this.userPwd, this.reloginHandler, () -> {
            parseClassList(requestClassList(this.childClassId));
          })) {
            this.listState = "none";
          }
        } else {
          this.listState = "none";
        }
      } else if (str1.equals("2")) {

        if (!AppUtils.retryAfterLogin(this.username, this.userPwd, this.reloginHandler, () -> {
          parseClassList(requestClassList(this.childClassId));
        })) {
          this.listState = "none";
        }
      } else
        if (str1.equals("1")) {

          JSONArray localJSONArray1 = localJSONObject1.getJSONArray("BjmyClassList");
          int i = localJSONArray1.length();
          //空list
          if (i == 0) {
            this.listState = "none";
          } else {
              //有数据list
              if (i > 0) {
              this.listState = "data";
              String[] arrayOfString = new String[i];
              for (int j = 0; j < i; j++) {


                JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
				String str3 = localJSONObject2.optString("BJName");

                HashMap localHashMap1 = new HashMap();
                ArrayList localArrayList = new ArrayList();
                localHashMap1.put("BJName", str3);
                groupNames.add(str3);
                this.groupItems.add(localHashMap1);
                arrayOfString[j] = ("{\"MyClassList\":" + localJSONObject2.optString("MyClassList") + "}");
                JSONArray localJSONArray2 = new JSONObject(arrayOfString[j]).getJSONArray("MyClassList");
                int k = localJSONArray2.length();
                for (int m = 0; m < k; m++) {

                  JSONObject localJSONObject3 = localJSONArray2.getJSONObject(m);
                  String str4 = localJSONObject3.optString("MyClassID");
                  String str5 = localJSONObject3.optString("MyClassName");
                  String str6 = localJSONObject3.optString("zuheTF");
                  HashMap localHashMap2 = new HashMap();
                  localHashMap2.put("MyClassName", str5);
                  this.classNameToId.put(str5, str4);
                  this.classNameToCombo.put(str5, str6);
                  localArrayList.add(localHashMap2);
                }
                this.childClassItems.add(localArrayList);
              }
            }
          }

        }
      
    } catch (Exception localException) {
      localException.printStackTrace();
    }
     
  }

  // ========================
  private String getClassId(String paramString) {
    return (String) this.classNameToId.get(paramString);
  }

  // =========================

  @Override
  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1,
      int paramInt2, long paramLong) {

    String str1 = (String) ((Map) ((List) this.childClassItems.get(paramInt1)).get(paramInt2)).get("MyClassName");
    String str2 = getClassId(str1);
    String str3 = (String) this.classNameToCombo.get(str1);

    //确定MyClassID类别  是否为组合课程
    if (str3.equals("0")) {

          Intent localIntent1 = new Intent(this, CourseActivity.class);
          localIntent1.putExtra("MyClassID", str2);
          localIntent1.putExtra("MyClassName", str1);
          localIntent1.putExtra("Username", this.username);
          localIntent1.putExtra("Userpwd", this.userPwd);
          localIntent1.putExtra("Logintype", this.loginType);
          startActivity(localIntent1);
    } else {

            Intent localIntent2 = new Intent(this, ZuheClassActivity.class);
            localIntent2.putExtra("MyClassID", str2);
            localIntent2.putExtra("MyClassName", str1);
            localIntent2.putExtra("Username", this.username);
            localIntent2.putExtra("Userpwd", this.userPwd);
            localIntent2.putExtra("Logintype", this.loginType);
        
            startActivity(localIntent2);
    }
    
    return super.onChildClick(paramExpandableListView, paramView, paramInt1, paramInt2, paramLong);
  }

  @Override
  protected void onCreate(Bundle bundle) {    
    super.onCreate(bundle);  
    setContentView(R.layout.activity_bjlist);
    classListView = getExpandableListView();//展开列表框对象
    classListView.setGroupIndicator(null);//去除分组指示图标
    topTitle = (TextView)findViewById(R.id.TopTitle2);
    noneDataLayout = (RelativeLayout)findViewById(R.id.noneDataLayout);
    
	returnBtn = (ImageButton)findViewById(R.id.returnbtn); //返回键  
	myCourseLayout = (LinearLayout)findViewById(R.id.MyCourse_layout_btn);
	learningRecordLayout = (LinearLayout)findViewById(R.id.LearningRecord_layout_btn);

    Intent intent = getIntent();
    //获得传来的childclass数据
    this.childClassId = intent.getStringExtra("childclassId");
    String childclassname = intent.getStringExtra("childclassname");
    this.username = intent.getStringExtra("Username");
    this.userPwd = intent.getStringExtra("Userpwd");
    this.loginType = intent.getStringExtra("Logintype");    
    //界面标题设置
    topTitle.setText(childclassname);
    //显示进度条
    loadingDialog = ProgressDialog.show(this, null, "数据加载中......", true, true);
    new Thread(new BJClassLoadRunnable(this)).start(); 
    //标题栏button和layout设定
	//返回
    returnBtn.setOnClickListener(new BJClassCloseListener(this));
    //进我的课程
    myCourseLayout.setOnClickListener(new BJClassMyCourseListener(this)); 
    //进学习记录
    learningRecordLayout.setOnClickListener(new BJClassLearnListener(this)); 
  }

  // =========================
  @Override
  public boolean setSelectedChild(int paramInt1, int paramInt2, boolean paramBoolean) {
    return super.setSelectedChild(paramInt1, paramInt2, paramBoolean);
  }

  @Override
  public void setSelectedGroup(int paramInt) {
    super.setSelectedGroup(paramInt);
  }
}
