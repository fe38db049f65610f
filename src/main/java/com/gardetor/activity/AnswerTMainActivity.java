package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardetor.adapter.TQuestionAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.VideoInfo;
import com.gardetor.view.OnFooterRefreshListener;
import com.gardetor.view.OnHeaderRefreshListener;
import com.gardetor.view.PullToRefreshView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerTMainActivity extends Activity implements View.OnClickListener,
            AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,
                OnHeaderRefreshListener,OnFooterRefreshListener
    {
        private ImageButton returnBtn, refreshBtn;
        TextView questionInfosText, loadedNumText;
        private RadioButton noAnswerBtn, isAnswerBtn;
        ListView questionList;
        PullToRefreshView pullRefreshView;
        private RadioGroup answerTypeGroup;
        LinearLayout progressLayout, contextLayout, selectLoadingLayout;
        //==========================
        TQuestionAdapter adapter;
        List questions;

        private String userName;
        private String userPwd;
        String nickname;
        String status, message, pendingText;
        int allCount, pageCount;
        int page;
        int answerType = 0;

        private final String maxAskIdKey = "maxaskID";
        private final String minAskIdKey = "minaskID";

        //===================
        public AnswerTMainActivity() {
            page = 1;
            questions = new ArrayList();
            dataHandler = new AnswerTMainDataHandler(this);
            reloginHandler = new AnswerTMainErrorHandler(this);
            loginHandler = new Handler();
        }

        Handler dataHandler;
        Handler reloginHandler;
        Handler loginHandler; // 重新登录的结果不关闭界面：随后的重新请求报告成败

        String requestPage(int page, int tp ) {
		    String uri = "teacher.asp?act=wtlb&Page=" + page +"&tp=" + tp;
		    String url = "http://wx.exam-portal.example/search/shoujiapp/" + uri;
		    return HttpHelper.get(url);
	    }

        String requestPageBy(int seachID, String idName) {
            String uri = "teacher.asp?act=wtlb&" + idName + "=" +seachID + "&tp=" + answerType;
            String url = "http://wx.exam-portal.example/search/shoujiapp/" + uri;
            return HttpHelper.get(url);
        }

        void parseList(String paramString, int paramInt1,int paramInt2)//解析问题列表 JSON
        {
            try
            {
                JSONObject localJSONObject = new JSONObject(paramString);
                status = localJSONObject.optString("S");

                if (status.equals("0")) {
                    String str = localJSONObject.optString("msg");
                    if (str.equals("未登录")) {
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseList(requestPage(paramInt1,paramInt2), paramInt1, paramInt2);
                    });
                    } else {
                    message = str;
                    }
                } else
                if (status.equals("2")) {
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseList(requestPage(paramInt1,paramInt2), paramInt1, paramInt2);
                    });
                } else if (status.equals("1")) {
                    allCount = localJSONObject.optInt("AllCount");
                    pageCount = localJSONObject.optInt("PageCount");
                    page = localJSONObject.optInt("Page");
                    JSONArray localJSONArray = localJSONObject.getJSONArray("AskList");
                    int i = localJSONArray.length();
                    for (int j = 0; j < i; j++) {
                        JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
                        VideoInfo localVideoInfo = new VideoInfo();
                        localVideoInfo.setTitle(localJSONObject2.optString("AskID"));
                        localVideoInfo.setCover(URLDecoder.decode(localJSONObject2.optString("OtherTitle")));
                        localVideoInfo.setAuthor(localJSONObject2.optString("AddTime").substring(0, 11));
                        localVideoInfo.setDuration(localJSONObject2.optString("AnswerNum"));
                        localVideoInfo.setUrl(URLDecoder.decode(localJSONObject2.optString("ClassName")));
                        questions.add(localVideoInfo);
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

    //+++++++++++++++

        void parseSortedList(String paramString1, int paramInt,String paramString2)
        {
            try {
                JSONObject localJSONObject = new JSONObject(paramString1);
                status = localJSONObject.optString("S");
                if (status.equals("0")) {
                    String str = localJSONObject.optString("msg");

                    if (str.equals("未登录")) {
                        AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                            parseSortedList(requestPageBy(paramInt,paramString2), paramInt,paramString2);
                        });
                    } else {
                        message = str;
                    }
                    } else
                    if (status.equals("2")) {
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseSortedList(requestPageBy(paramInt,paramString2), paramInt,paramString2);
                    });
                    } else if (status.equals("1")) {

                        //解析 JSON
                    allCount = localJSONObject.optInt("AllCount");
                    pageCount = localJSONObject.optInt("PageCount");
                    page = localJSONObject.optInt("Page");

                    JSONArray localJSONArray = localJSONObject.getJSONArray("AskList");
                    int i = localJSONArray.length();
                    for (int j = 0; j < i; j++) {

                        JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
                        VideoInfo localVideoInfo = new VideoInfo();
                        localVideoInfo.setTitle(localJSONObject2.optString("AskID"));
                        localVideoInfo.setCover(URLDecoder.decode(localJSONObject2.optString("OtherTitle")));
                        localVideoInfo.setAuthor(localJSONObject2.optString("AddTime").substring(0, 11));
                        localVideoInfo.setDuration(localJSONObject2.optString("AnswerNum"));
                        localVideoInfo.setUrl(URLDecoder.decode(localJSONObject2.optString("ClassName")));

                        // 较新的问题插到列表前面
                        if(paramString2.equals(maxAskIdKey))
                        {
                            questions.add(j,localVideoInfo);
                        }else
                        {
                            questions.add(localVideoInfo);
                        }
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }


        @Override
        public void onHeaderRefresh(PullToRefreshView paramPullToRefreshView)
        {

            if(answerType == 0)
            {
                if (page < pageCount)
                {
                    int id = Integer.parseInt(((VideoInfo) questions.get(questions.size() -1)).getTitle());
                    new AnswerTMainRefreshThread(this,id,minAskIdKey,this).start();
                }
                else
                {
                    pullRefreshView.postDelayed(new AnswerTMainRefreshDoneRunnable(this), 1000L);
                    return;
                }
            }
            else if(answerType == 1)
            {
                if (page < pageCount)
                {
                    ++page;
                    new AnswerTMainLoadThread( this, page,answerType,this).start();
                }
                else
                {
                    pullRefreshView.postDelayed(new AnswerTMainRefreshStopRunnable(this), 1000L);
                }
            }
        }

        @Override
        public void onFooterRefresh(PullToRefreshView paramPullToRefreshView)
        {
            int id = questions.isEmpty() ? 0 : Integer.parseInt(((VideoInfo) questions.get(0)).getTitle());
            new AnswerTMainRefreshThread(this,id,maxAskIdKey,this).start();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if (checkedId == R.id.noAnswerBtn)
            {
                answerType = 0;
                questions.clear();
                selectLoadingLayout.setVisibility(0);
                pullRefreshView.setVisibility(8);
                    new AnswerTMainLoadThread(this,1,answerType, this).start();
            }

            else if (checkedId == R.id.isAnswerBtn)
            {
                answerType = 1;
                questions.clear();
                selectLoadingLayout.setVisibility(0);
                pullRefreshView.setVisibility(8);
                new AnswerTMainLoadThread(this, 1,answerType,this).start();
            }
        }

        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                // 退出
                case R.id.returnbtn: {
                    finish();
                    break;
                }
                //重新读取Web数据
                case R.id.refreshbtn: {

                    questions.clear();
                    progressLayout.setVisibility(0);
                    contextLayout.setVisibility(8);
                    new AnswerTMainLoadThread( this, 1,answerType,this).start();
                break;
                }

            }
        }
        // ====================================
        @Override
        protected void onCreate(Bundle paramBundle)
        {
            super.onCreate(paramBundle);
            setContentView(R.layout.activity_answertmain);

            returnBtn = (ImageButton)findViewById(R.id.returnbtn);//返回
            refreshBtn = (ImageButton)findViewById(R.id.refreshbtn);//重新读取
            questionInfosText = (TextView)findViewById(R.id.questionInfos_text);//问题信息
            loadedNumText = (TextView) findViewById(R.id.loadedNumText);//加载数
            noAnswerBtn = (RadioButton) findViewById(R.id.noAnswerBtn);//未回答
            isAnswerBtn = (RadioButton)findViewById(R.id.isAnswerBtn);//已回答

            questionList = (ListView)findViewById(R.id.questionList);//问题列表
            answerTypeGroup = (RadioGroup) findViewById(R.id.AnswerTypeGroup);//回答类型组选择

            progressLayout = (LinearLayout)findViewById(R.id.progressLayout);//进展显示层
            contextLayout = (LinearLayout) findViewById(R.id.contextLayout);//上下文显示层
            selectLoadingLayout = (LinearLayout) findViewById(R.id.selectLoadingLayout);//选择加载显示层

            pullRefreshView = (PullToRefreshView) findViewById(R.id.tmain_pull_refresh_view);//下拉刷新视图

            returnBtn.setOnClickListener(this);//返回
            refreshBtn.setOnClickListener(this);//重新读取
            answerTypeGroup.setOnCheckedChangeListener(this);
            questionList.setOnItemClickListener(this);
            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterRefreshListener(this);

            //读取用户信息
            Intent localIntent = getIntent();
            this.userName = localIntent.getStringExtra("userName");
            this.userPwd = localIntent.getStringExtra("userPwd");
            this.nickname = localIntent.getStringExtra("nickname");


            progressLayout.setVisibility(0);//进展显示
            contextLayout.setVisibility(8);//上下文显示隐身
            noAnswerBtn.setChecked(true);//未回答被选中
            new AnswerTMainLoadThread( this, page,answerType,this).start();//启动加载线程
        }
        
        @Override
        public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {

            if (answerType == 0) {
                    Intent localIntent1 = new Intent(this, AnswerTInfosActivity.class);
                    localIntent1.putExtra("userName", this.userName);
                    localIntent1.putExtra("userPwd", this.userPwd);
                    localIntent1.putExtra("nickname", this.nickname);
                    localIntent1.putExtra("answerType", 0);
                    int i = Integer.parseInt(((VideoInfo)this.questions.get(paramInt)).getTitle());
                    localIntent1.putExtra("questionId", i);
                    startActivity(localIntent1);

            }else if (answerType == 1){
                Intent localIntent2 = new Intent(this, AnswerTInfosActivity.class);
                localIntent2.putExtra("userName", this.userName);
                localIntent2.putExtra("userPwd", this.userPwd);
                localIntent2.putExtra("nickname", this.nickname);
                localIntent2.putExtra("answerType", 1);
                int i = Integer.parseInt(((VideoInfo)this.questions.get(paramInt)).getTitle());
                localIntent2.putExtra("questionId", i);
                startActivity(localIntent2);

            }

        }
        
        @Override
        protected void onPause() {
            super.onPause();
        }
        
        @Override
        protected void onResume() {
            super.onResume();
        }


    }
