/*
 * Shows a teacher's list of questions, either unanswered (answerType 0) or answered (answerType
 * 1), with a radio group to switch between them and pull-to-refresh to load more. Loads run on
 * worker threads: AnswerTMainLoadThread is given a page number and a type, and
 * AnswerTMainRefreshThread is given a boundary AskID and a parameter name; each receives this
 * activity. The request methods fetch JSON over HTTP. The parse methods fill the shared questions
 * list and overwrite status, message, page, pageCount and allCount. When the server reports a
 * missing login, the parsers pass the stored credentials and a lambda that repeats the same
 * request and parse to AppUtils.retryAfterLogin.
 */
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
        /**
         * Holds VideoInfo rows in display order. onFooterRefresh reads the AskID at index 0 and
         * onHeaderRefresh reads the one at the last index, using them as the bounds for the next
         * fetch.
         */
        List questions;

        private String userName;
        private String userPwd;
        String nickname;
        /**
         * status holds the last "S" value that was parsed; message is set only when status is "0"
         * and msg is not the not-logged-in text.
         */
        String status, message, refreshType;
        /**
         * Both are overwritten from each successful response; onHeaderRefresh compares page with
         * pageCount to decide whether more data exists.
         */
        int allCount, pageCount;
        int page;
        /**
         * 0 selects unanswered questions and 1 answered ones; the value is sent to the server as
         * the tp parameter.
         */
        int answerType = 0;

        /**
         * Each key is both a query parameter name for requestPageBy and the switch in
         * parseSortedList that decides where new rows are inserted.
         */
        private final String maxAskIdKey = "maxaskID";
        private final String minAskIdKey = "minaskID";

        //===================
        public AnswerTMainActivity() {
            // Starting at 1 makes the first load in onCreate request page 1.
            page = 1;
            questions = new ArrayList();
            // The handlers are built here with a reference to this activity, so they exist before
            // onCreate starts any thread.
            dataHandler = new AnswerTMainDataHandler(this);
            reloginHandler = new AnswerTMainErrorHandler(this);
            loginHandler = new Handler();
        }

        Handler dataHandler;
        Handler reloginHandler;
        Handler loginHandler; // 重新登录的结果不关闭界面：随后的重新请求报告成败

        /**
         * Builds the list query from a page number and an answer type, then returns whatever
         * HttpHelper.get yields; for example, page 2 and tp 1 produce act=wtlb&Page=2&tp=1.
         */
        String requestPage(int page, int tp ) {
		    String uri = "teacher.asp?act=wtlb&Page=" + page +"&tp=" + tp;
		    String url = "http://wx.exam-portal.example/search/shoujiapp/" + uri;
		    return HttpHelper.get(url);
	    }

        /**
         * Asks for rows relative to a boundary AskID instead of a page number. Unlike requestPage,
         * it reads the type from the answerType field at call time; for example, askId 1050,
         * minaskID and answerType 0 produce act=wtlb&minaskID=1050&tp=0.
         */
        String requestPageBy(int askId, String idName) {
            String uri = "teacher.asp?act=wtlb&" + idName + "=" +askId + "&tp=" + answerType;
            String url = "http://wx.exam-portal.example/search/shoujiapp/" + uri;
            return HttpHelper.get(url);
        }

        void parseList(String response, int pageIndex,int type)//解析问题列表 JSON
        {
            // Status "0" with the not-logged-in msg, or status "2", triggers a re-login whose
            // lambda repeats this page request and parse. Any other "0" msg is stored in message,
            // and "1" appends rows. Exceptions are printed and swallowed, so a bad item stops the
            // loop while the rows already added stay in the list.
            try
            {
                JSONObject json = new JSONObject(response);
                status = json.optString("S");

                if (status.equals("0")) {
                    String msg = json.optString("msg");
                    if (msg.equals("未登录")) {
                    // The boolean result is not checked here, so this screen sets no state when
                    // the re-login call returns.
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseList(requestPage(pageIndex,type), pageIndex, type);
                    });
                    } else {
                    message = msg;
                    }
                } else
                if (status.equals("2")) {
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseList(requestPage(pageIndex,type), pageIndex, type);
                    });
                } else if (status.equals("1")) {
                    allCount = json.optInt("AllCount");
                    pageCount = json.optInt("PageCount");
                    // The server's Page replaces the local counter, including the value
                    // onHeaderRefresh incremented before the load.
                    page = json.optInt("Page");
                    JSONArray askList = json.getJSONArray("AskList");
                    int count = askList.length();
                    for (int j = 0; j < count; j++) {
                        JSONObject item = askList.getJSONObject(j);
                        VideoInfo question = new VideoInfo();
                        // The fields are reused: title holds AskID, which is later parsed as an
                        // int; cover holds the URL-decoded OtherTitle; author holds the first 11
                        // characters of AddTime; duration holds AnswerNum; url holds the
                        // URL-decoded ClassName. An AddTime shorter than 11 characters throws, and
                        // the catch ends the loop.
                        question.setTitle(item.optString("AskID"));
                        question.setCover(URLDecoder.decode(item.optString("OtherTitle")));
                        question.setAuthor(item.optString("AddTime").substring(0, 11));
                        question.setDuration(item.optString("AnswerNum"));
                        question.setUrl(URLDecoder.decode(item.optString("ClassName")));
                        questions.add(question);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    //+++++++++++++++

        void parseSortedList(String response, int askId,String idName)
        {
            // Mirrors parseList for boundary requests; the retry lambda repeats requestPageBy with
            // the same askId and idName, and only the insert position of new rows differs.
            try {
                JSONObject json = new JSONObject(response);
                status = json.optString("S");
                if (status.equals("0")) {
                    String msg = json.optString("msg");

                    if (msg.equals("未登录")) {
                        AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                            parseSortedList(requestPageBy(askId,idName), askId,idName);
                        });
                    } else {
                        message = msg;
                    }
                    } else
                    if (status.equals("2")) {
                    AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
                        parseSortedList(requestPageBy(askId,idName), askId,idName);
                    });
                    } else if (status.equals("1")) {

                        //解析 JSON
                    allCount = json.optInt("AllCount");
                    pageCount = json.optInt("PageCount");
                    page = json.optInt("Page");

                    JSONArray askList = json.getJSONArray("AskList");
                    int count = askList.length();
                    for (int j = 0; j < count; j++) {

                        JSONObject item = askList.getJSONObject(j);
                        VideoInfo question = new VideoInfo();
                        question.setTitle(item.optString("AskID"));
                        question.setCover(URLDecoder.decode(item.optString("OtherTitle")));
                        question.setAuthor(item.optString("AddTime").substring(0, 11));
                        question.setDuration(item.optString("AnswerNum"));
                        question.setUrl(URLDecoder.decode(item.optString("ClassName")));

                        // 较新的问题插到列表前面
                        if(idName.equals(maxAskIdKey))
                        {
                            // Inserting at index j keeps the batch in its server order ahead of
                            // the existing rows. For example, existing rows [100, 99] and a
                            // response of [102, 101] give add(0) → [102, 100, 99], then add(1) →
                            // [102, 101, 100, 99].
                            questions.add(j,question);
                        }else
                        {
                            // With minaskID the rows are appended after the current last row.
                            questions.add(question);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onHeaderRefresh(PullToRefreshView view)
        {

            // Unanswered questions load more rows by the last row's AskID with minaskID, and
            // answered questions load more by the next page number. When page has reached
            // pageCount, nothing is loaded and only the refresh indicator is closed after one
            // second.
            if(answerType == 0)
            {
                if (page < pageCount)
                {
                    // Reads the last row, so the list must be non-empty; its title holds the AskID
                    // as text.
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
                    // The page is incremented before the thread starts, so the load asks for the
                    // following page; parseList later overwrites page with the server's value.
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
        public void onFooterRefresh(PullToRefreshView view)
        {
            // Both answer types ask for rows newer than the first row's AskID; an empty list sends
            // 0 as the boundary.
            int id = questions.isEmpty() ? 0 : Integer.parseInt(((VideoInfo) questions.get(0)).getTitle());
            new AnswerTMainRefreshThread(this,id,maxAskIdKey,this).start();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Switching type clears the rows, shows the selection loader in place of the pull
            // view, and loads page 1 of the new type. The page field is not reset here; it is
            // replaced when the response is parsed.
            if (checkedId == R.id.noAnswerBtn)
            {
                answerType = 0;
                questions.clear();
                selectLoadingLayout.setVisibility(View.VISIBLE);
                pullRefreshView.setVisibility(View.GONE);
                    new AnswerTMainLoadThread(this,1,answerType, this).start();
            }

            else if (checkedId == R.id.isAnswerBtn)
            {
                answerType = 1;
                questions.clear();
                selectLoadingLayout.setVisibility(View.VISIBLE);
                pullRefreshView.setVisibility(View.GONE);
                new AnswerTMainLoadThread(this, 1,answerType,this).start();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 退出
                case R.id.returnbtn: {
                    finish();
                    break;
                }
                //重新读取Web数据
                case R.id.refreshbtn: {

                    // Clears all rows and shows the full-screen progress layout before reloading
                    // page 1 of the current type.
                    questions.clear();
                    progressLayout.setVisibility(View.VISIBLE);
                    contextLayout.setVisibility(View.GONE);
                    new AnswerTMainLoadThread( this, 1,answerType,this).start();
                break;
                }

            }
        }
        // ====================================
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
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
            // Item positions index questions directly in onItemClick, so the list's rows must
            // follow the same order as questions.
            questionList.setOnItemClickListener(this);
            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterRefreshListener(this);

            //读取用户信息
            Intent intent = getIntent();
            this.userName = intent.getStringExtra("userName");
            this.userPwd = intent.getStringExtra("userPwd");
            this.nickname = intent.getStringExtra("nickname");


            progressLayout.setVisibility(View.VISIBLE);//进展显示
            contextLayout.setVisibility(View.GONE);//上下文显示隐身
            noAnswerBtn.setChecked(true);//未回答被选中
            // page is still 1 from the constructor and answerType is 0, so the first load fetches
            // unanswered page 1.
            new AnswerTMainLoadThread( this, page,answerType,this).start();//启动加载线程
        }
        
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // The two branches differ only in the answerType extra. questionId is the tapped row's
            // title, which holds the AskID, parsed to an int.
            if (answerType == 0) {
                    Intent intent = new Intent(this, AnswerTInfosActivity.class);
                    intent.putExtra("userName", this.userName);
                    intent.putExtra("userPwd", this.userPwd);
                    intent.putExtra("nickname", this.nickname);
                    intent.putExtra("answerType", 0);
                    intent.putExtra("questionId", Integer.parseInt(((VideoInfo)this.questions.get(position)).getTitle()));
                    startActivity(intent);

            }else if (answerType == 1){
                Intent intent = new Intent(this, AnswerTInfosActivity.class);
                intent.putExtra("userName", this.userName);
                intent.putExtra("userPwd", this.userPwd);
                intent.putExtra("nickname", this.nickname);
                intent.putExtra("answerType", 1);
                intent.putExtra("questionId", Integer.parseInt(((VideoInfo)this.questions.get(position)).getTitle()));
                startActivity(intent);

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
