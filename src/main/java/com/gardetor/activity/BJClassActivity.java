/*
 * Shows an expandable list of class groups (BJName), each holding the classes (MyClassName) under
 * the childClassId passed in the intent. onCreate shows a cancelable progress dialog and starts
 * BJClassLoadRunnable on a new thread. parseClassList fills groupItems, the parallel
 * childClassItems and groupNames, and sets listState to "data" or "none". Two maps keyed by class
 * name let onChildClick look up MyClassID and zuheTF to choose between CourseActivity and
 * ZuheClassActivity.
 */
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
  /**
   * Holds one list of child maps for each group, at the same index as that group in groupItems;
   * onChildClick indexes it by groupPosition, then childPosition.
   */
  List childClassItems = new ArrayList();
  RelativeLayout noneDataLayout;

  List groupItems = new ArrayList();
  ArrayList groupNames = new ArrayList();
  String childClassId;

  /**
   * Keyed by class name alone, so two classes with the same name in different groups map to
   * whichever was parsed last.
   */
  private Map classNameToId = new HashMap();
  private Map classNameToCombo = new HashMap();
  private ImageButton returnBtn;
  private LinearLayout myCourseLayout;
  private LinearLayout learningRecordLayout;
  ProgressDialog loadingDialog;
  Handler dataHandler = new BJClassDataHandler(this);
  Handler reloginHandler = new BJClassErrorHandler(this);
  // ========================
  final String requestClassList(String classId) {
    String query = "kclist.asp?act=classlist&cid=" + classId;
    return HttpHelper.get("http://wx.exam-portal.example/search/shoujiapp/" + query);
  }

  final void parseClassList(String response) {
    // Only the two item lists are replaced here; groupNames and both maps keep their entries, so a
    // retried parse appends the group names again and overwrites the map values.
    this.childClassItems = new ArrayList();
    this.groupItems = new ArrayList();
    try {

      JSONObject json = new JSONObject(response);
      String status = json.optString("S");

      if (status.equals("0")) {
        String msg = json.optString("msg");
        if (msg.equals("未登录")) {
          // When retryAfterLogin returns false, the list is marked "none"; the lambda re-requests
          // with the same childClassId and parses again.
          if (!AppUtils.retryAfterLogin(this.username, this.userPwd, this.reloginHandler, () -> {
            parseClassList(requestClassList(this.childClassId));
          })) {
            this.listState = "none";
          }
        } else {
          this.listState = "none";
        }
      } else if (status.equals("2")) {

        if (!AppUtils.retryAfterLogin(this.username, this.userPwd, this.reloginHandler, () -> {
          parseClassList(requestClassList(this.childClassId));
        })) {
          this.listState = "none";
        }
      } else
        if (status.equals("1")) {

          JSONArray groupArray = json.getJSONArray("BjmyClassList");
          int i = groupArray.length();
          //空list
          if (i == 0) {
            // An empty BjmyClassList marks the screen as having no data, and the arrays stay
            // empty.
            this.listState = "none";
          } else {
              //有数据list
              if (i > 0) {
              this.listState = "data";
              String[] arrayOfString = new String[i];
              for (int j = 0; j < i; j++) {


                JSONObject group = groupArray.getJSONObject(j);
				String groupName = group.optString("BJName");

                HashMap groupItem = new HashMap();
                ArrayList children = new ArrayList();
                groupItem.put("BJName", groupName);
                groupNames.add(groupName);
                this.groupItems.add(groupItem);
                // MyClassList is read as text, wrapped in an object and parsed again. For example,
                // a value [{…}] becomes {"MyClassList":[{…}]}, from which the array is taken.
                arrayOfString[j] = ("{\"MyClassList\":" + group.optString("MyClassList") + "}");
                JSONArray classArray = new JSONObject(arrayOfString[j]).getJSONArray("MyClassList");
                int k = classArray.length();
                for (int m = 0; m < k; m++) {

                  JSONObject classJson = classArray.getJSONObject(m);
                  String classId = classJson.optString("MyClassID");
                  String className = classJson.optString("MyClassName");
                  String zuheFlag = classJson.optString("zuheTF");
                  HashMap childItem = new HashMap();
                  childItem.put("MyClassName", className);
                  // The class id and zuheTF flag are stored by name only; the child map keeps just
                  // MyClassName for display.
                  this.classNameToId.put(className, classId);
                  this.classNameToCombo.put(className, zuheFlag);
                  children.add(childItem);
                }
                this.childClassItems.add(children);
              }
            }
          }

        }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
     
  }

  // ========================
  private String getClassId(String className) {
    return (String) this.classNameToId.get(className);
  }

  // =========================

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {

    // Resolves the tapped child to its name, then looks up the id and flag through the name-keyed
    // maps.
    String className = (String) ((Map) ((List) this.childClassItems.get(groupPosition)).get(childPosition)).get("MyClassName");
    String classId = getClassId(className);
    String zuheFlag = (String) this.classNameToCombo.get(className);

    //确定MyClassID类别  是否为组合课程
    if (zuheFlag.equals("0")) {

          Intent intent = new Intent(this, CourseActivity.class);
          intent.putExtra("MyClassID", classId);
          intent.putExtra("MyClassName", className);
          intent.putExtra("Username", this.username);
          intent.putExtra("Userpwd", this.userPwd);
          intent.putExtra("Logintype", this.loginType);
          startActivity(intent);
    } else {

            Intent intent = new Intent(this, ZuheClassActivity.class);
            intent.putExtra("MyClassID", classId);
            intent.putExtra("MyClassName", className);
            intent.putExtra("Username", this.username);
            intent.putExtra("Userpwd", this.userPwd);
            intent.putExtra("Logintype", this.loginType);
        
            startActivity(intent);
    }
    
    // The superclass result is returned after the activity has been started.
    return super.onChildClick(parent, v, groupPosition, childPosition, id);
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
    // The extra keys here are "Username", "Userpwd" and "Logintype", so callers must use these
    // spellings.
    this.loginType = intent.getStringExtra("Logintype");    
    //界面标题设置
    topTitle.setText(childclassname);
    //显示进度条
    loadingDialog = ProgressDialog.show(this, null, "数据加载中......", true, true);
    // The load starts before the click listeners are attached; the handlers were already created
    // as field initializers.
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
  public boolean setSelectedChild(int groupPosition, int childPosition, boolean shouldExpandGroup) {
    return super.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
  }

  @Override
  public void setSelectedGroup(int groupPosition) {
    super.setSelectedGroup(groupPosition);
  }
}
