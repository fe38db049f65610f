/*
 * Runs a question-answering screen that shows one item of examList at a time, for five examType
 * values: exam paper, exercise, favourites, wrong questions and notes. doMode decides whether the
 * user answers (doExam) or only reviews (lookExam). onCreate reads the intent extras, binds the
 * four layouts and starts a load thread behind the loading layout. The handle...Response methods
 * parse server JSON into examList and the shared status, errorMsg and batch fields, and
 * refreshView then picks one of four layouts from the item's examType and draws it. goPrevious and
 * goNext either move currentIndex inside the loaded list or start a request for the neighbouring
 * batch or item, and answers leave through submitAnswer and a save thread.
 */
package com.gardetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.adapter.NumberGridAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.ExamItem;

/**
 * Acts as its own gesture listener, so swipes that DoExamTouchListener forwards from the content
 * scroll view arrive in onFling. It is also the click listener for every toolbar button that
 * onCreate wires up.
 */
public class QuestionDoExamActivity extends Activity implements
		GestureDetector.OnGestureListener, OnClickListener {

    /**
     * The four mode layouts share the content area. Each showMode method makes its own layout
     * visible and hides the other three, because refreshView may switch modes from one item to the
     * next.
     */
    private LinearLayout mode1Layout;
    TextView contentText;  //题目
    /**
     * Rebuilt for every question by showModeOne. Button ids are the option indexes 0..n-1, so a
     * checked id maps straight to a letter offset, or to 0/1 for a true/false item.
     */
    @SuppressLint("NewApi")
	RadioGroup optionGroup;  //单选或判断的选项
    /**
     * Read from the doExamType extra and compared with equals everywhere without a null check, so
     * that extra must be present. The values are doExam, doExercise, doRecordExam, doErrorExam and
     * doNoteExam.
     */
    String examType;
    String paperId;   // 试卷Id
    String userName;   // 存放用户名 
    String userPassword;  // 存放密码
    private LinearLayout answerLayout;
    private TextView myAnswerText;
    private TextView sysAnswerText;
    private TextView analysisText;
    private TextView examTypeText;

    EditText answerEdit;  // 填空输入

    public static QuestionDoExamActivity current = null;
	
    private ImageButton exitBtn;
    private ImageButton notebookBtn;
    private ImageButton previousBtn;
    ImageButton favoriteBtn;
    private ImageButton answerBtn;
    private ImageButton nextBtn;
    private Button selectTopicBtn;
    private TextView serialText;
    private TextView titleText;
    Button submitBtn;
	TextView timeCountText;
	private TextView refreshText;
	/**
	 * While a request is running, loadingLayout is shown and the other two are hidden. goPrevious
	 * and goNext test loadingLayout's visibility and ignore input until it is hidden again.
	 */
	LinearLayout loadingLayout,examContentLayout,noDataLayout;
	GridView decadeGrid,unitGrid;
    // 题型1的答案面板
    private LinearLayout answerLayout1;
    private ListView listView1;
    private ScrollView contentScroll;
    /**
     * Read from the completedTF extra, with -1 as the default. Only buildExamUrl reads it, and
     * only while isFirstLoad is still true.
     */
    private int completedState;
    
    /**
     * Started last in onCreate with examTime from the intent; a missing extra gives 0.
     */
    ExamTimerThread timerThread;

    private String nickName;
    /**
     * Exam papers arrive in batches. currentRulesId starts from the rulesId extra and is then
     * replaced by each batch's ExamID. nextRulesId and lastRulesId come from the same response,
     * and 0 means there is no batch in that direction.
     */
    int currentRulesId;
    int nextRulesId;
    private int examTime;  // 答题的时间
    private Date starttime;  // 开始答题日期
    /**
     * Cleared only after a batch loads with S 1, so a request that failed or needed a re-login is
     * repeated with the first-load parameters.
     */
    private Boolean isFirstLoad = true;
    Boolean selectOnly = false;
    
    /**
     * ExamNum of the current paper. It is the denominator of the exam serial text, whose numerator
     * is the item's orderId, because examList holds only one batch.
     */
    int examCount;
    /**
     * Index into examList of the item on screen. Every render reads examList.get(currentIndex), so
     * it must be below examList.size() whenever refreshView runs. It starts from the position
     * extra.
     */
    int currentIndex = 0;
    /**
     * Filled by readScreenSize. onFling uses it as its swipe-distance threshold.
     */
    int screenWidth;
    private int screenHeight;
    
    /**
     * Fed by DoExamTouchListener and reports back to this activity's OnGestureListener methods.
     */
    GestureDetector gestureDetector;
    // 题型2的答案面板
    private LinearLayout answerLayout2;
    private ListView listView2;
    private TextView myAnswerText2;
    private TextView sysAnswerText2;
    private TextView analysisText2;
    
    // 题型3的答案面板
    private LinearLayout answerLayout3;
    private ListView listView3;
    private TextView myAnswerText3;
    private TextView sysAnswerText3;
    private TextView analysisText3;
    
    /* 视图——题目类型2 */
    LinearLayout optionLayout2;
    private LinearLayout mode2Layout;
    TextView contentText2;
    
    /* 视图——题目类型3 */
    private LinearLayout mode3Layout;
    TextView contentText3;
    
    /* 视图——题目类型4 */
    private LinearLayout mode4Layout;
    TextView contentText4;
   
    /**
     * Replaced or extended by the handle...Response methods. The single-item handlers clear it and
     * leave exactly one question in it.
     */
    ArrayList<ExamItem> examList = new ArrayList<ExamItem>();  // 存放获取到的试题完整数组
    String errorType = "";
    
    private int lastRulesId;
    // 题型4的答案面板
    private LinearLayout answerLayout4;
    private ListView listView4;
    private TextView myAnswerText4;
    private TextView sysAnswerText4;
    private TextView analysisText4;
    
    int decadeIndex = -1;
    int unitIndex = -1;
    
    /**
     * doExam lets the user answer and shows the submit controls. lookExam hides submit and shows
     * the answer panels from the start. Each branch on this value compares it with equals, so the
     * doModeType extra must be present.
     */
    String doMode;
    String paperName;
    String paperTitle;
    String errorMsg;
    // 创建一个Handler对象用于登录
    Handler loginRetryHandler = new DoExamHandler(this);
    Handler errorTypeHandler = new DoExamErrorTypeHandler(this);
    Handler examLoadHandler = new ExamDataLoadHandler(this);
    Handler recordLoadHandler = new DirectoryQuestionLoadHandler(this);
    Handler exerciseLoadHandler = new ExamListRefreshHandler(this);
    Handler answerIdHandler = new AnswerIdUpdateHandler(this);
    Handler errorToastHandler = new ErrorToastHandler(this);
    Handler saveHandler = new ExamErrorHandler(this);
    Handler favoriteHandler = new FavoriteErrorHandler(this);
    /**
     * Shared result code written by every handle...Response method. 1 means success. 2, or 0
     * together with the not-logged-in message, triggers a re-login and retry. Any other 0 stores
     * msg in errorMsg.
     */
    int status;
    Handler submitHandler = new DoExamSubmitHandler(this);
    Handler timerHandler = new DoExamTimerHandler(this);
    Handler viewHandler = new DoExamQuestionHandler(this);
    
    private int classId;  // 请求错题数据和历史收藏时需要传递的classId
    private int entryExamId;
    /**
     * listEntry or directoryEntry. buildErrorUrl rewrites directoryEntry to listEntry after its
     * first use.
     */
    String entryType;  // 入口标志
    /**
     * Taken from AnswerID on each successful wrong-question response and sent with the next
     * request, so stepFlag moves relative to the item just shown.
     */
    int answerId;  // 用于错题分页
    int addTime;
    private int lectureId;
    private String lectureName;  // 存放课程名，用于标题
    /**
     * Keyed by examId written as a decimal string. When a wrong question is answered again, the
     * show methods copy a matching value into the item's userAnswer before drawing it.
     */
    Map savedAnswers = new HashMap();
    
    // 用于上一题和下一题切换时产生滑动式的效果
    private void slideInFromRight() {
        // The content starts one view width to the right (1 relative to itself) and slides to 0
        // over 200 ms. fillAfter keeps the final offset so the layout does not snap back once the
        // animation ends.
        float TO_SELF = 1;
        float FROM_SELF = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, TO_SELF, Animation.RELATIVE_TO_SELF,  FROM_SELF,  
                Animation.RELATIVE_TO_SELF, FROM_SELF, Animation.RELATIVE_TO_SELF, FROM_SELF);  
        translateAnimation.setDuration(200);  
        translateAnimation.setFillAfter(true); 
        examContentLayout.startAnimation(translateAnimation);
    }

    /**
     * Mirror of slideInFromRight. -1 starts the content one width to the left, for moving back.
     */
    private void slideInFromLeft() {
        float TO_SELF = -1;
        float FROM_SELF = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(  
                Animation.RELATIVE_TO_SELF, TO_SELF, Animation.RELATIVE_TO_SELF,  FROM_SELF,  
                Animation.RELATIVE_TO_SELF, FROM_SELF, Animation.RELATIVE_TO_SELF, FROM_SELF);  
        translateAnimation.setDuration(200);  
        translateAnimation.setFillAfter(true); 
        examContentLayout.startAnimation(translateAnimation);
    }
    
    /**
     * 显示方式1:对应题目类型0、1、4，其中4为对/错判断
     */
    @SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private void showModeOne(){
    	// Types 0, 1 and 4 share this layout. Types 0 and 1 build one radio button per option,
    	// type 4 builds a fixed wrong/right pair, and other types leave the group empty.
    	mode1Layout.setVisibility(View.VISIBLE);  //题目显示布局
    	mode2Layout.setVisibility(View.GONE);
    	mode3Layout.setVisibility(View.GONE);
    	mode4Layout.setVisibility(View.GONE);
    	
    	// Exercises are numbered by list position, so index 2 shows "3、". Exams use the server
    	// orderId. Favourites, wrong questions and notes show the content alone.
    	if(examType.equals("doExercise")){  //练习
    		String titleString = (currentIndex+1)
    		+ "、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText.setText(Html.fromHtml(titleString,imageGetter,null));
    	}else if(examType.equals("doExam")){   // 考试：显示序号
    		String titleString = ((ExamItem) examList.get(currentIndex)).orderId+"、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText.setText(Html.fromHtml(titleString,imageGetter,null));
    	}else{                                           //收藏，错题和我的笔记
    		String titleString = ((ExamItem) examList.get(currentIndex)).content;
    		contentText.setText(Html.fromHtml(titleString,imageGetter,null)); // 题目显示在文本框中
    	}
    	int selectNum;
		// The old buttons are removed and the selection cleared before new ones are added. Ids
		// 0..n-1 are reused for every question, so a stale checked id would mark the wrong option.
		optionGroup.removeAllViews();
		optionGroup.check(-1);
		if(((ExamItem) examList.get(currentIndex)).examType == 0 ||((ExamItem) examList.get(currentIndex)).examType == 1){
			 //选项数量
        selectNum = ((ExamItem) examList.get(currentIndex)).selectNum;
       
        // A selectNum of 0 or less adds no buttons and sets no listener, so the group keeps
        // whatever listener it had.
        if(selectNum > 0){
        	int selectedId = -1;
        	// A saved answer replaces userAnswer only while a wrong question is being answered
        	// again. The whole map is scanned, and the key equal to the examId as a string wins;
        	// for examId 57 that is key "57".
        	if(examType.equals("doErrorExam")&&doMode.equals("doExam")){  //错题在做题模式下，取回已保存的答案
    			Set set = savedAnswers.entrySet();
    			Iterator<Map.Entry> it = set.iterator();
    			while(it.hasNext()){
    				Map.Entry entry = it.next();
    				Object key = entry.getKey();
    				Object value = entry.getValue();
    				if(key.equals(String.valueOf(((ExamItem) examList.get(currentIndex)).examId))){
    		        	((ExamItem) examList.get(currentIndex)).userAnswer = (String) value;
    		        }
    			}
        	}
			
        	if(((ExamItem) examList.get(currentIndex)).userAnswer != null && ((ExamItem) examList.get(currentIndex)).userAnswer.length() != 0){
        		// Only the first character counts. Answer "C" gives 'C' - 'A' = 2, so the button
        		// with id 2 is checked. With no answer, selectedId stays -1 and matches no button.
        		selectedId = ((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[0] - 'A';
        	}
        	// When option texts exist they stack vertically. Without them only short labels are
        	// shown, so the buttons sit in a row.
        	if(((ExamItem) examList.get(currentIndex)).options.size() > 0){
        		optionGroup.setOrientation(RadioGroup.VERTICAL); 
        	}else{
        		optionGroup.setOrientation(RadioGroup.HORIZONTAL); 
        	}
        	for(int i=0;i<selectNum;i++){
        		RadioButton radioBtn = new RadioButton(this);
        		radioBtn.setButtonDrawable(R.drawable.radio_btn_img);  //RadioButton的图标替换
        		radioBtn.setTextSize(14);
        		radioBtn.setTextColor(getResources().getColor(R.color.darkgray));
        		radioBtn.setId(i);
        		// The prefix style depends on the item type. For type 0 the label reads "1、", and
        		// for type 1 it reads "A、".
        		String index = getOptionPrefix(i, ((ExamItem) examList.get(currentIndex)).examType);
        			
        		if(((ExamItem) examList.get(currentIndex)).options.size() > 0){
        			radioBtn.setText(Html.fromHtml(index+((ExamItem) examList.get(currentIndex)).options.get(i)));
        		}else{
        			// With no option text, the label is the prefix's first character plus spaces,
        			// such as "A" taken from "A、".
        			radioBtn.setText(index.substring(0,1)+"   ");  //没有选项内容时只显示选项序号
        		}
        		if(i == selectedId){
        			// Checking the button before addView is enough. RadioGroup.addView notices a
        			// checked child and records its id as the group's selection.
        			radioBtn.setChecked(true);       // 用户选择的答案会有RadioButton被勾选
        		}
        		optionGroup.addView(radioBtn,i);
        	}
        	
        	// An empty child list and a missing child list both hide submit and react to the
        	// selection itself. The listener depends on doMode and on which of the two cases
        	// applies. With a non-empty child list no listener is set here, and the group keeps
        	// the one goNext or goPrevious installed.
        	if( ((ExamItem) examList.get(currentIndex)).linkExamList != null){
        		if(((ExamItem) examList.get(currentIndex)).linkExamList.size()==0){  //该选项没有子题
        			submitBtn.setVisibility(View.GONE);
        			if(doMode.equals("lookExam")){
        				optionGroup.setOnCheckedChangeListener(new ExamOptionIdleListener(this));
        			}else if(doMode.equals("doExam")){
        				optionGroup.setOnCheckedChangeListener(new RadioAnswerSelectAltListener(this));
        			}
        		}
        	}else{   //该选项无子题
            	submitBtn.setVisibility(View.GONE);
        		
            	if(doMode.equals("lookExam")){
        			optionGroup.setOnCheckedChangeListener(new DoExamFirstRadioListener(this));
            	}else if(doMode.equals("doExam")){
					optionGroup.setOnCheckedChangeListener(new RadioAnswerSelectAltListener(this));
            	}
			}
        	
        }
		}else if(((ExamItem) examList.get(currentIndex)).examType == 4){
			// True/false items read saved answers under the same rule as types 0 and 1.
			if(examType.equals("doErrorExam")&&doMode.equals("doExam")){  //错题在做题模式下，取回已保存的答案
    			Set set = savedAnswers.entrySet();
    			Iterator<Map.Entry> it = set.iterator();
    			while(it.hasNext()){
    				Map.Entry entry = it.next();
    				Object key = entry.getKey();
    				Object value = entry.getValue();
    				if(key.equals(String.valueOf(((ExamItem) examList.get(currentIndex)).examId))){
    		        	((ExamItem) examList.get(currentIndex)).userAnswer = (String) value;
    		        }
    			}
        	}
			
			int selectedId = -1;
			
			if (((ExamItem) examList.get(currentIndex)).userAnswer != null
					&& ((ExamItem) examList.get(currentIndex)).userAnswer
							.length() != 0) {
				// Answers are stored as "0" or "1". "0" checks 错 (id 0) and "1" checks 对 (id 1),
				// because the two buttons below take ids 0 and 1.
				selectedId = Integer
						.parseInt(((ExamItem) examList.get(currentIndex)).userAnswer);
			}
			
			optionGroup.setOrientation(RadioGroup.VERTICAL);
			RadioButton wrongAnswerRBtn = new RadioButton(this);
			wrongAnswerRBtn.setButtonDrawable(R.drawable.radio_btn_img);
			wrongAnswerRBtn.setTextSize(14);
			wrongAnswerRBtn.setTextColor(getResources().getColor(
					R.color.darkgray));
			wrongAnswerRBtn.setId(0);
			wrongAnswerRBtn.setText("错");
			RadioButton rightAnswerRBtn = new RadioButton(this);
			rightAnswerRBtn.setButtonDrawable(R.drawable.radio_btn_img);
			rightAnswerRBtn.setTextSize(14);
			rightAnswerRBtn.setTextColor(getResources().getColor(
					R.color.darkgray));
			rightAnswerRBtn.setId(1);
			rightAnswerRBtn.setText("对");
            optionGroup.addView(wrongAnswerRBtn,0);
            optionGroup.addView(rightAnswerRBtn,1);
            
            // check(-1) clears the group when the item has no answer yet.
            optionGroup.check(selectedId);
            // A true/false item with a child list, even an empty one, hides submit here. The
            // selection listener is picked by doMode only when that list is empty.
            if(((ExamItem) examList.get(currentIndex)).linkExamList != null){
            	submitBtn.setVisibility(View.GONE);
            	if(((ExamItem) examList.get(currentIndex)).linkExamList.size()==0){
            		submitBtn.setVisibility(View.GONE);
            		if(doMode.equals("lookExam")){
            			optionGroup.setOnCheckedChangeListener(new DoExamSecondRadioListener(this));
                	}else if(doMode.equals("doExam")){
        				optionGroup.setOnCheckedChangeListener(new RadioAnswerSelectListener(this));
                	}
            	}
            }else{
            	submitBtn.setVisibility(View.GONE);
        		if(doMode.equals("lookExam")){
        			optionGroup.setOnCheckedChangeListener(new AnswerRadioIdleListener(this));
            	}else if(doMode.equals("doExam")){
            		// Only a type-4 item with no child list, while answering, shows submit in this
            		// method. That submit goes through RadioAnswerSubmitClickListener instead of
            		// reacting to the selection.
            		OnClickListener listener1 = new RadioAnswerSubmitClickListener(this);
            		submitBtn.setVisibility(View.VISIBLE);
 					submitBtn.setOnClickListener(listener1);
            	}
			}
		}
    	
    	// Child questions are stored as JSON strings. They are parsed here and shown in listView1,
    	// and the submit listener that receives the adapter replaces any submit listener set
    	// above, so the answers of the child questions can be read from it.
    	if( ((ExamItem) examList.get(currentIndex)).linkExamList != null  && ((ExamItem) examList.get(currentIndex)).linkExamList.size() > 0){ //将子题填充进去
    		listView1.setVisibility(View.VISIBLE);
    		if(doMode.equals("doExam")){
    			submitBtn.setVisibility(View.VISIBLE);
    		}else if(doMode.equals("lookExam")){
    			submitBtn.setVisibility(View.GONE);
    		}
	    	//将json转换为对象列表
	    	List examArray = parseExamList(((ExamItem) examList.get(currentIndex)).linkExamList);
	    	ExamQuestionAdapter adapter = new ExamQuestionAdapter(this,this,examArray);
	    	listView1.setAdapter(adapter);
	    	AppUtils.adjustListHeight(listView1);  //动态调整ListView的高度
			submitBtn.setOnClickListener(new MapAnswerSubmitClickListener(this,adapter));
    	}

    }
    
    
    /**
     * Turns child-question JSON strings into ExamItem objects. The strings were already
     * URL-decoded in handleExamResponse, so nothing is decoded again here. The try wraps the whole
     * loop: the first bad element, or a missing ExamOption array for which optJSONArray returns
     * null, ends parsing and returns the items built so far.
     */
    private List parseExamList(List list){
    	List examArray = new ArrayList();
    	try {
			for(int i=0;i<list.size();i++){
				JSONObject jObject = new JSONObject((String) list.get(i));
				ExamItem exam = new ExamItem();
				// The keys follow the exam-batch format: sysAnswer, UserAnswer and ExamType.
				// optInt and optString give 0 or an empty string when a key is absent.
				exam.examId = jObject.optInt("ExamID");
				exam.content = jObject.optString("Content");
				exam.sysAnswer = jObject.optString("sysAnswer");
				exam.analysis = jObject.optString("Analysis");
				exam.userAnswer = jObject.optString("UserAnswer");
				exam.examType = jObject.optInt("ExamType");
				exam.selectNum = jObject.optInt("SelectNum");
				exam.linkExamId = jObject.optInt("LinkExamID");
				exam.orderId = jObject.optInt("OrderID");
				exam.isRepeatTf = jObject.optInt("IsRepeatTF");
				
				List options = new ArrayList();
				
				JSONArray optionArray = jObject.optJSONArray("ExamOption");
			    for(int j=0;j<optionArray.length();j++){
			    	options.add(optionArray.getString(j));
			    }
			    
			    exam.options = options;
			    examArray.add(exam);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return examArray;
    }
    /*初始化试题类型1*/
    private void bindModeOneViews(){
    	// Must run after doMode has been read. The answer panel starts hidden while answering and
    	// shown while reviewing; any other doMode leaves the visibility set by the layout.
    	mode1Layout = (LinearLayout) findViewById(R.id.doexam_mode1layout);
    	contentText = (TextView) findViewById(R.id.exam_Content);
    	optionGroup = (RadioGroup) findViewById(R.id.examOption);
    	answerLayout1 = (LinearLayout) findViewById(R.id.exam_answer_layout1);
    	listView1 = (ListView) findViewById(R.id.exam_ListView1);
    	
    	if(doMode.equals("doExam")){
    		answerLayout1.setVisibility(View.GONE);
    	}else if(doMode.equals("lookExam")){
    		answerLayout1.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * 显示方式2:对应题目类型2、3，多选
     */
    private void showModeTwo(){
    	// Types 2 and 3 use check boxes in optionLayout2 instead of the radio group, so several
    	// options can be selected at once.
    	mode1Layout.setVisibility(View.GONE);
    	mode2Layout.setVisibility(View.VISIBLE);
    	mode3Layout.setVisibility(View.GONE);
    	mode4Layout.setVisibility(View.GONE);
    	submitBtn.setVisibility(View.VISIBLE);
    	if(examType.equals("doExercise")){
    		String titleString = (currentIndex+1)
    		+ "、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText2.setText(Html.fromHtml(titleString,imageGetter,null));
    		
    	}else if(examType.equals("doExam")){
    		String titleString = ((ExamItem) examList.get(currentIndex)).orderId+"、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText2.setText(Html.fromHtml(titleString,imageGetter,null));
    	}else{
    		contentText2.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).content,imageGetter,null));
    	}
    	// sysAnswerText2 is filled again at the end of this method, so this earlier write has no
    	// lasting effect.
    	sysAnswerText2.setText(((ExamItem) examList.get(currentIndex)).sysAnswer);
    	optionLayout2.removeAllViews();
    	
    	
    	// Room for six letters. A slot that is never filled stays '\0'; minus 65 that gives -65,
    	// which matches no box index.
    	char[] userAnswers = new char[6];
    	if(examType.equals("doErrorExam")&&doMode.equals("doExam")){  //错题在做题模式下，取回已保存的答案
			Set set = savedAnswers.entrySet();
			Iterator<Map.Entry> it = set.iterator();
			while(it.hasNext()){
				Map.Entry entry = it.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				if(key.equals(String.valueOf(((ExamItem) examList.get(currentIndex)).examId))){
		        	((ExamItem) examList.get(currentIndex)).userAnswer = (String) value;
		        }
			}
    	}
    	if(((ExamItem) examList.get(currentIndex)).userAnswer != null && !((ExamItem) examList.get(currentIndex)).userAnswer.equals("")){
    		char[] tempAnswer = ((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray();
    		
    		// 答案中每隔一个字符取一个选项字母
    		for(int i=0;i<tempAnswer.length;i++){
    			if(i%2 == 0){
    				userAnswers[i/2] = tempAnswer[i];
    			}
    		}
    		
    	}

    	if(((ExamItem) examList.get(currentIndex)).options.size() > 0){
    		optionLayout2.setOrientation(LinearLayout.VERTICAL);  //垂直，多选是CheckBox
    	}else{
    		optionLayout2.setOrientation(LinearLayout.HORIZONTAL);
    	}
    	// Box ids are 0..selectNum-1 so they line up with the letter offsets tested below.
    	int selectNum = ((ExamItem) examList.get(currentIndex)).selectNum;
    	for(int i=0;i<selectNum;i++){
    		CheckBox checkBox = new CheckBox(this);
    		checkBox.setButtonDrawable(R.drawable.checkbox_button3);   //设置复选框的资源文件
    		checkBox.setTextSize(14);
    		checkBox.setTextColor(getResources().getColor(R.color.darkgray));   //设置字体的颜色
    		checkBox.setId(i);
    		String index = getOptionPrefix(i, ((ExamItem) examList.get(currentIndex)).examType);
    		if(((ExamItem) examList.get(currentIndex)).options.size() > 0){
    			checkBox.setText(Html.fromHtml(index+((ExamItem) examList.get(currentIndex)).options.get(i)));
    		}else{
    			checkBox.setText(index.substring(0,1)+"   ");
    		}
    		// Box i is checked when any stored letter minus 65 ('A') equals i. 'C' - 65 = 2, so
    		// the third box is checked.
    		for(int j=0;j < userAnswers.length;j++){
    			if(userAnswers[j]-65 == i){
    				checkBox.setChecked(true);   // 用户已选的答案默认选中
    			}
    		}
    		
    		optionLayout2.addView(checkBox,i);
    	}
    	
		// Three submit listeners cover three cases: a child list with entries (the adapter is
		// passed for the child answers), an empty child list, and no child list. Each receives
		// selectNum so it knows how many boxes to read.
		if( ((ExamItem) examList.get(currentIndex)).linkExamList!= null){   //主题有子题列表
			if(((ExamItem) examList.get(currentIndex)).linkExamList.size()>0){
				listView2.setVisibility(View.VISIBLE);
				if(doMode.equals("doExam")){
	    			submitBtn.setVisibility(View.VISIBLE);
	    		}else if(doMode.equals("lookExam")){
	    			submitBtn.setVisibility(View.GONE);
	    		}
				List examArray = parseExamList(((ExamItem) examList.get(currentIndex)).linkExamList);
		    	ExamQuestionAdapter adapter = new ExamQuestionAdapter(this,this,examArray);
		    	listView2.setAdapter(adapter);
		    	AppUtils.adjustListHeight(listView2);
		    	AppUtils.adjustListHeight(listView2);
		    	submitBtn.setOnClickListener(new CheckboxMapSubmitClickListener(this,selectNum, adapter));
			}else if(((ExamItem) examList.get(currentIndex)).linkExamList.size()==0){
				submitBtn.setOnClickListener(new CheckboxAnswerSubmitClickListener(this,selectNum));
			}
		}else{  //主题没有子题
			submitBtn.setOnClickListener(new CheckboxAnswerSubmitAltClickListener(this,selectNum));
		}
		
    	
		// The review texts are filled even while answering. bindModeTwoViews hides their panel
		// until the answer button shows it.
		myAnswerText2.setText(((ExamItem) examList.get(currentIndex)).userAnswer);   
		sysAnswerText2.setText(((ExamItem) examList.get(currentIndex)).sysAnswer);
		analysisText2.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).analysis,imageGetter,null));
    }
    
    /*初始化试题类型2*/
    private void bindModeTwoViews(){
    	mode2Layout = (LinearLayout) findViewById(R.id.doexam_mode2layout);
    	contentText2 = (TextView) findViewById(R.id.exam_Content2);
    	optionLayout2 = (LinearLayout) findViewById(R.id.examOption2);
    	answerLayout2 = (LinearLayout) findViewById(R.id.exam_answer_layout2);
    	listView2 = (ListView) findViewById(R.id.exam_ListView2);
    	myAnswerText2 = (TextView) findViewById(R.id.myAnswerTextView2);
    	sysAnswerText2 = (TextView) findViewById(R.id.sysAnswerTextView2);
    	analysisText2 = (TextView) findViewById(R.id.exam_analysisTextView2);
    	
    	if(doMode.equals("doExam")){
    		answerLayout2.setVisibility(View.GONE);
    	}else if(doMode.equals("lookExam")){
    		answerLayout2.setVisibility( View.VISIBLE);
    	}
    }
    
    /**
     * 显示方式3:对应题目类型6、7，文本输入
     */
    private void showModeThree(){
    	// Types 6 and 7 take a typed answer. refreshView clears answerEdit before calling this, so
    	// the field shows only this item's saved answer, if it has one.
    	mode1Layout.setVisibility(View.GONE);
    	mode2Layout.setVisibility(View.GONE);
    	mode3Layout.setVisibility(View.VISIBLE);
    	mode4Layout.setVisibility(View.GONE);

    	// Unlike mode one, submit is always offered while answering, because typed text has no
    	// selection event to react to.
    	if(doMode.equals("doExam")){
    		submitBtn.setVisibility(View.VISIBLE);
    	}else if(doMode.equals("lookExam")){
    		submitBtn.setVisibility(View.GONE);
    	}
    	if(examType.equals("doExercise")){
    		String titleString = (currentIndex+1)
    		+ "、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText3.setText(Html.fromHtml(titleString,imageGetter,null));
    		
    	}else if(examType.equals("doExam")){
    		String titleString = ((ExamItem) examList.get(currentIndex)).orderId+"、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText3.setText(Html.fromHtml(titleString,imageGetter,null));
    	}else{
    		contentText3.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).content,imageGetter,null));
    	}
    	String markup = "";
    	if(examType.equals("doErrorExam")&&doMode.equals("doExam")){  //错题在做题模式下，取回已保存的答案
			Set set = savedAnswers.entrySet();
			Iterator<Map.Entry> it = set.iterator();
			while(it.hasNext()){
				Map.Entry entry = it.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				if(key.equals(String.valueOf(((ExamItem) examList.get(currentIndex)).examId))){
		        	((ExamItem) examList.get(currentIndex)).userAnswer = (String) value;
		        }
			}
    	}
		// An empty or missing answer leaves the field as refreshView cleared it.
		if(((ExamItem) examList.get(currentIndex)).userAnswer != null && ((ExamItem) examList.get(currentIndex)).userAnswer.length()!=0){
			markup = ((ExamItem) examList.get(currentIndex)).userAnswer;
			answerEdit.setText(markup);
		}
    	
    	
    	// The submit listener is chosen as in showModeTwo. Child entries pass the adapter, and an
    	// empty child list and a missing one each get their own listener.
    	if(((ExamItem) examList.get(currentIndex)).linkExamList!= null){
    		if(((ExamItem) examList.get(currentIndex)).linkExamList.size()>0){
    			listView3.setVisibility(View.VISIBLE);
    			List examArray = parseExamList(((ExamItem) examList.get(currentIndex)).linkExamList);
    	    	ExamQuestionAdapter adapter = new ExamQuestionAdapter(this,this,examArray);
    	    	listView3.setAdapter(adapter);
    	    	AppUtils.adjustListHeight(listView3);
    	    	submitBtn.setOnClickListener(new TextAnswerMapSubmitClickListener(this,adapter));
    	    	
        	}else if(((ExamItem) examList.get(currentIndex)).linkExamList.size()==0){
    			submitBtn.setOnClickListener(new TextAnswerSubmitClickListener(this));
        	}
    	}else{
        	// The listener used when the item has no child list is a separate class from the
        	// empty-list one.
        	submitBtn.setOnClickListener(new UrlEncodedTextSubmitClickListener(this));
    	}
    	myAnswerText3.setText(((ExamItem) examList.get(currentIndex)).userAnswer);   
		sysAnswerText3.setText(((ExamItem) examList.get(currentIndex)).sysAnswer);
		analysisText3.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).analysis,imageGetter,null));
    }
    
    /*初始化试题类型3*/
    private void bindModeThreeViews(){
    	mode3Layout = (LinearLayout) findViewById(R.id.doexam_mode3layout);
    	contentText3 = (TextView) findViewById(R.id.exam_Content3);
    	answerEdit = (EditText) findViewById(R.id.exam_answerEditText);
    	answerLayout3 = (LinearLayout) findViewById(R.id.exam_answer_layout3);
    	listView3 = (ListView) findViewById(R.id.exam_ListView3);
    	myAnswerText3 = (TextView) findViewById(R.id.myAnswerTextView3);
    	sysAnswerText3 = (TextView) findViewById(R.id.sysAnswerTextView3);
    	analysisText3 = (TextView) findViewById(R.id.exam_analysisTextView3);
    	
    	if(doMode.equals("doExam")){
    		answerLayout3.setVisibility(View.GONE);
    	}else if(doMode.equals("lookExam")){
    		answerLayout3.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * 显示方式4:对应题目类型5，数字答题卡
     */
    private void showModeFour(){
    	// Type 5 answers are numbers chosen from two digit grids, tens in decadeGrid and units in
    	// unitGrid.
    	mode1Layout.setVisibility(View.GONE);
    	mode2Layout.setVisibility(View.GONE);
    	mode3Layout.setVisibility(View.GONE);
    	mode4Layout.setVisibility(View.VISIBLE);
    	
    	if(doMode.equals("doExam")){
    		submitBtn.setVisibility(View.VISIBLE);
    	}else if(doMode.equals("lookExam")){
    		submitBtn.setVisibility(View.GONE);
    	}
    	if(examType.equals("doExercise")){
    		String titleString = (currentIndex+1)
    		+ "、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText4.setText(Html.fromHtml(titleString,imageGetter,null));
    		
    	}else if(examType.equals("doExam")){
    		String titleString = ((ExamItem) examList.get(currentIndex)).orderId+"、"
    		+ ((ExamItem) examList.get(currentIndex)).content;
    		contentText4.setText(Html.fromHtml(titleString,imageGetter,null));
    	}else{
    		contentText4.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).content,imageGetter,null));
    	}
    	
    	if(((ExamItem) examList.get(currentIndex)).linkExamList != null){
			if(((ExamItem) examList.get(currentIndex)).linkExamList.size()>0){
				listView4.setVisibility(View.VISIBLE);
				List examArray = parseExamList(((ExamItem) examList.get(currentIndex)).linkExamList);
		    	ExamQuestionAdapter adapter = new ExamQuestionAdapter(this,this,examArray);
		    	listView4.setAdapter(adapter);
		    	AppUtils.adjustListHeight(listView4);
		    	submitBtn.setOnClickListener(new MapAnswerSubmitClickListener(this, adapter));
		    	
		    }else if(((ExamItem) examList.get(currentIndex)).linkExamList.size()==0){
		    	// In this mode a saved answer is read only in the empty-child-list branch. The
		    	// no-child-list branch below uses userAnswer as loaded.
		    	if(examType.equals("doErrorExam")&&doMode.equals("doExam")){  //错题在做题模式下，取回已保存的答案
	    			Set set = savedAnswers.entrySet();
	    			Iterator<Map.Entry> it = set.iterator();
	    			while(it.hasNext()){
	    				Map.Entry entry = it.next();
	    				Object key = entry.getKey();
	    				Object value = entry.getValue();
	    				if(key.equals(String.valueOf(((ExamItem) examList.get(currentIndex)).examId))){
	    		        	((ExamItem) examList.get(currentIndex)).userAnswer = (String) value;
	    		        }
	    			}
	        	}
		    	// 设置已选答案格子的背景色
		    	if(((ExamItem) examList.get(currentIndex)).userAnswer != null && ((ExamItem) examList.get(currentIndex)).userAnswer.length() != 0){
		    		Integer.parseInt(((ExamItem) examList.get(currentIndex)).userAnswer);
		    	
					int unit = 0;
					int ten = 0;
		    		// A two-character answer is split into tens and units, so "37" gives ten 3 and
		    		// unit 7. A one-character answer such as "5" leaves ten at 0 and sets unit 5,
		    		// so tens cell 0 is highlighted too.
		    		if(((ExamItem) examList.get(currentIndex)).userAnswer.length() == 2){
		    			ten = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[0]));
		    			unit = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[1]));
		    		}else if(((ExamItem) examList.get(currentIndex)).userAnswer.length() == 1){
		    			unit = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[0]));
		    		}
			    	// A single loop over the tens grid's count marks both grids, so a unit cell is
			    	// marked only when its index is below that count.
			    	for(int i=0;i<decadeGrid.getAdapter().getCount();i++){
			    		if(i == ten){
			    			decadeGrid.getAdapter().getView(i, null, null).setBackgroundResource(R.color.localbule);
			    		}
			    		if(i == unit){
			    			unitGrid.getAdapter().getView(i, null, unitGrid).setBackgroundResource(R.color.localbule);
			    		}
			    	}
		    	}
		    	// Empty child list: the answer is read from the grids by
		    	// NumberAnswerSubmitClickListener.
		    	submitBtn.setOnClickListener(new NumberAnswerSubmitClickListener(this));
		    }
    	}else{
    		if(((ExamItem) examList.get(currentIndex)).userAnswer != null && ((ExamItem) examList.get(currentIndex)).userAnswer.length() != 0){
	    		Integer.parseInt(((ExamItem) examList.get(currentIndex)).userAnswer);
	    		
	    		int unit = 0;
	    		int ten = 0;
	    		if(((ExamItem) examList.get(currentIndex)).userAnswer.length() == 2){
	    			ten = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[0]));
	    			unit = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[1]));
	    		}else if(((ExamItem) examList.get(currentIndex)).userAnswer.length() == 1){
	    			unit = Integer.parseInt(String.valueOf(((ExamItem) examList.get(currentIndex)).userAnswer.toCharArray()[0]));
	    		}
		    	for(int i=0;i<decadeGrid.getAdapter().getCount();i++){
		    		if(i == ten){
		    			decadeGrid.getAdapter().getView(i, null, null).setBackgroundResource(R.color.localbule);
		    		}
		    		if(i == unit){
		    			unitGrid.getAdapter().getView(i, null, unitGrid).setBackgroundResource(R.color.localbule);
		    		}
		    	}
	    	}
    		
        	// No child list: same grid highlighting, but submitted through the Alt listener.
        	submitBtn.setOnClickListener(new NumberAnswerSubmitAltClickListener(this));
    	}
    	
    	myAnswerText4.setText(((ExamItem) examList.get(currentIndex)).userAnswer);   
		sysAnswerText4.setText(((ExamItem) examList.get(currentIndex)).sysAnswer);
		analysisText4.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).analysis,imageGetter,null));
    }
    /*初始化试题类型4*/
    private void bindModeFourViews(){
    	// Each grid gets its own NumberGridAdapter. Both item-click listeners are set once here,
    	// and refreshView later swaps in fresh adapters for each type-5 item, which clears the
    	// previous item's highlights.
    	mode4Layout = (LinearLayout) findViewById(R.id.doexam_mode4layout);
    	contentText4 = (TextView) findViewById(R.id.exam_Content4);
    	decadeGrid = (GridView) findViewById(R.id.decadeNumGridView);
    	unitGrid = (GridView) findViewById(R.id.theUnitNumGridView);
    	answerLayout4 = (LinearLayout) findViewById(R.id.exam_answer_layout4);
    	listView4 = (ListView) findViewById(R.id.exam_ListView4);
    	myAnswerText4 = (TextView) findViewById(R.id.myAnswerTextView4);
    	sysAnswerText4 = (TextView) findViewById(R.id.sysAnswerTextView4);
    	analysisText4 = (TextView) findViewById(R.id.exam_analysisTextView4);
    	
    	if(doMode.equals("doExam")){
    		answerLayout4.setVisibility(View.GONE);
    	}else if(doMode.equals("lookExam")){
    		answerLayout4.setVisibility(View.VISIBLE);
    	}
    	
    	NumberGridAdapter adapter = new NumberGridAdapter(this);
    	NumberGridAdapter unitAdapter = new NumberGridAdapter(this);
    	decadeGrid.setAdapter(adapter);
    	unitGrid.setAdapter(unitAdapter);
    	decadeGrid.setOnItemClickListener(new DoExamOptionClickListener(this));
    	unitGrid.setOnItemClickListener(new DoExamAnswerClickListener(this));
    	
    }
    /**
     * Static bridge to the private submitAnswer, so code holding only an activity reference can
     * submit an answer for the current question.
     */
    static void submitAnswer(QuestionDoExamActivity activity, String examAnswer){
    	activity.submitAnswer(examAnswer);
    }
    /**
     * The payload joins the current item's id and the answer with "[-]": examId 57 with answer
     * "AC" gives "57[-]AC". ExamTime carries elapsedSeconds. Both keys overwrite earlier values in
     * the shared submitParams map before a save thread is started. A null or empty answer only
     * shows a toast.
     */
    @SuppressWarnings("unchecked")
	private void submitAnswer(String examAnswer){
    	if(examAnswer != null && examAnswer.length() > 0){
			submitParams.put("examlist", String.valueOf(((ExamItem) examList.get(currentIndex)).examId)+"[-]"+examAnswer);
			System.out.println(String.valueOf(((ExamItem) examList.get(currentIndex)).examId)+"[-]"+examAnswer);
			submitParams.put("ExamTime", String.valueOf(elapsedSeconds));
			new DelayedExamSaveThread(this,submitParams,this).start();
		}else{
			Toast.makeText(this, "Error:没有作答，无法提交", 100).show();
		}
    }
    /*初始化答案查看布局*/
    private void bindAnswerViews(){
    	// The common answer panel starts hidden whatever doMode is. The answer button toggles it
    	// together with the four per-mode panels.
    	answerLayout = (LinearLayout) findViewById(R.id.exam_answer_layout);
    	answerLayout.setVisibility(View.GONE);
    	myAnswerText = (TextView) findViewById(R.id.myAnswerTextView);
    	sysAnswerText = (TextView) findViewById(R.id.sysAnswerTextView);
    	analysisText = (TextView) findViewById(R.id.exam_analysisTextView);
    	
    }
    /**
     * Called in onCreate, so screenWidth is set before any swipe can reach onFling.
     */
    private void readScreenSize(){
    	WindowManager wm = this.getWindowManager();
        Display  d = wm.getDefaultDisplay();
        screenHeight = d.getHeight();
        screenWidth = d.getWidth(); 
    }
    
    /**
     * 刷新视图
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	final void refreshView(){
    	// Sets the header for the current examType and then draws examList.get(currentIndex).
    	// goPrevious and goNext call it after moving currentIndex.
    	if(examType.equals("doExercise")){
    		titleText.setText(getResources().getString(R.string.homeworkStr));
    		examTypeText.setText(lectureName);
    	}else if(examType.equals("doExam")){
    		titleText.setText(paperName);
    		examTypeText.setText(paperTitle);
    	}else if(examType.equals("doRecordExam")){
    		titleText.setText(getResources().getString(R.string.my_favoriteStr));
    		examTypeText.setText(paperTitle);
    	}else if(examType.equals("doErrorExam")){
    		titleText.setText(getResources().getString(R.string.errorQuesitionStr));
    		examTypeText.setText(lectureName);
    	}else if(examType.equals("doNoteExam")){
    		titleText.setText(getResources().getString(R.string.my_notebookStr));
    		examTypeText.setText(lectureName);
    	}
    	// For favourites, wrong questions and notes opened from the directory, the index is forced
    	// to 0. Once buildErrorUrl has switched wrong questions to listEntry, this no longer
    	// applies to them.
    	if(!examType.equals("doExercise")&&!examType.equals("doExam")&&entryType.equals("directoryEntry")){
    		currentIndex = 0;
    	}
    	// Exercises show position/size, so index 4 of 20 shows "5/20". Exams show
    	// orderId/examCount. Other types leave the serial text as it was.
    	if(examType.equals("doExercise")){
			serialText.setText((currentIndex+1)+"/"+examList.size());
    	}else if(examType.equals("doExam")){
    		serialText.setText(((ExamItem) examList.get(currentIndex)).orderId+"/"+examCount);
    	}
    	//正确/错误答案的显示
		myAnswerText.setText(((ExamItem) examList.get(currentIndex)).userAnswer);
		
		//收藏按钮的切换
		if(((ExamItem) examList.get(currentIndex)).favFlag == 0){
			favoriteBtn.setImageResource(R.drawable.exam_favorite_img);
		}else if(((ExamItem) examList.get(currentIndex)).favFlag == 1){
			favoriteBtn.setImageResource(R.drawable.exam_favorited_img);
			
		}
		
		
		// True/false answers are stored as "0" or "1". "0" reads 错 and any other value reads 对.
		// For type 4, userAnswer is read without a null check here.
		if(((ExamItem) examList.get(currentIndex)).examType == 4){
			if(((ExamItem) examList.get(currentIndex)).sysAnswer.equals("0")){
				sysAnswerText.setText("错");
			}else{
				sysAnswerText.setText("对");
			}
			
			if(((ExamItem) examList.get(currentIndex)).userAnswer.equals("0")){
				myAnswerText.setText("错");
			}else{
				myAnswerText.setText("对");
			}
		}else{
			sysAnswerText.setText(((ExamItem) examList.get(currentIndex)).sysAnswer);
		}
		
		// 解析的格式支持
		analysisText.setText(Html.fromHtml(((ExamItem) examList.get(currentIndex)).analysis,imageGetter,null));
		
		// Types 0, 1 and 4 use mode one, 2 and 3 mode two, 6 and 7 mode three, and 5 mode four.
		// Any other type changes no mode layout. Each branch first hides the previous item's child
		// list, and the show method makes it visible again only when the current item has
		// children.
		if(((ExamItem) examList.get(currentIndex)).examType==1 || ((ExamItem) examList.get(currentIndex)).examType==0 || ((ExamItem) examList.get(currentIndex)).examType==4){
			
			optionGroup.removeAllViews();
			if(listView1.getChildCount()>0){
				listView1.setVisibility(View.GONE);  //没有子题的试题不显示上一题的子题
			}
					
			showModeOne();
		}else if(((ExamItem) examList.get(currentIndex)).examType==2 || ((ExamItem) examList.get(currentIndex)).examType==3){
			optionLayout2.removeAllViews();
			if(listView2.getChildCount()>0){
				listView2.setVisibility(View.GONE);  //没有子题的试题不显示上一题的子题
			}
			
			showModeTwo();
		}else if(((ExamItem) examList.get(currentIndex)).examType==6 || ((ExamItem) examList.get(currentIndex)).examType==7){
			answerEdit.setText("");  //主要用于切换下一条目清除前面的遗留值
			if(listView3.getChildCount()>0){
				listView3.setVisibility(View.GONE);  //没有子题的试题不显示上一题的子题
			}
			
			showModeThree();
		}else if(((ExamItem) examList.get(currentIndex)).examType==5){
			// Fresh adapters clear the digits highlighted for the previous type-5 item before
			// showModeFour marks the new answer.
			NumberGridAdapter adapter = new NumberGridAdapter(this);
	    	decadeGrid.setAdapter(adapter);
	    	unitGrid.setAdapter(new NumberGridAdapter(this));
	    	if(listView4.getChildCount()>0){
				listView4.setVisibility(View.GONE);  //没有子题的试题不显示上一题的子题
			}
	    	showModeFour();
		}
    }
    
    /**
     * While answering, a non-cancelable dialog offers exit, submit and cancel, and submit is
     * hidden unless examType is doExam. In lookExam the activity simply finishes. Any other doMode
     * does nothing.
     */
    private void showExitDialog(){
    	if(doMode.equals("doExam")){
    	View layout = LayoutInflater.from(this).inflate(R.layout.exit_layout,null);
    	Button exitBtn,exitSubmitBtn,exitCancelBtn;
    	exitBtn = (Button) layout.findViewById(R.id.exitExamBtn);
    	exitSubmitBtn = (Button) layout.findViewById(R.id.exitSubmitExamBtn);
    	exitCancelBtn = (Button) layout.findViewById(R.id.exitCancelExamBtn);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(layout)
		.setCancelable(false)
		.setIcon(R.drawable.warning)
		.setTitle("退出")
		.setInverseBackgroundForced(false);
		final Dialog alertDialog = dialog.create();
		alertDialog.show();
		
		exitBtn.setOnClickListener(new ExitClickListener(this));
		exitSubmitBtn.setOnClickListener(new StartTaskClickListener(this));
		if(!examType.equals("doExam")){   // 只有试卷可以交卷
			exitSubmitBtn.setVisibility(View.GONE);
		}
		// The cancel listener receives the dialog so it can close it, because setCancelable(false)
		// stops the back key from doing so.
		exitCancelBtn.setOnClickListener(new DialogDismissClickListener(this,alertDialog));
    	}else if(doMode.equals("lookExam")){
    		this.finish();
    	}
    	
    }
    /**
     * Ignored while the loading layout is visible, so repeated taps or swipes cannot start a
     * second load before the first returns. doNoteExam has no branch, so notes never move.
     */
    @SuppressLint("NewApi")
	private void goPrevious(){
    	if(loadingLayout.getVisibility() != View.VISIBLE){
    		contentScroll.fullScroll(View.FOCUS_UP);  //ScrollView焦点移到顶部
    		if(examType.equals("doExam")){
        		if(examList.size() > 0){
        			if( currentIndex > 0){
        				currentIndex--;
        				
        		    	// The listener is installed before refreshView, so it is attached while
        		    	// the radio group is cleared and rebuilt for the new item.
        		    	optionGroup.setOnCheckedChangeListener(new ExamSwitchRadioListener(this));
        		    	refreshView();
        		    	slideInFromLeft();
        			}else if(currentIndex == 0 && lastRulesId != 0){  //如果是第一条试题并且RulesId不为0则加载上一批题
        		    	optionGroup.setOnCheckedChangeListener(new ExamLevelRadioListener(this));
        				
        		    	loadingLayout.setVisibility(View.VISIBLE);
        				examContentLayout.setVisibility(View.GONE);
        				noDataLayout.setVisibility(View.GONE);
        				new ExamRulesLoadThread(this,this,paperId,lastRulesId,1).start();
        			}else{
        				Toast.makeText(this, "已经是第一题了", 100).show(); 
        			}
        		}
        	}else if(examType.equals("doExercise")){ 
        		if(examList.size() > 0){
        			if( currentIndex > 0){
        				currentIndex--;
        		    	optionGroup.setOnCheckedChangeListener(new ExamModeRadioListener(this));
        		    	refreshView();
        		    	slideInFromLeft();
        			}else if(currentIndex == 0){
        				Toast.makeText(this, "已经是第一题了", 100).show(); 
        			}
        		}
        		// While answering, every answer panel is hidden again after the move, so the new
        		// item's answer is not shown.
        		if(doMode.equals("doExam")){
    	    		answerLayout1.setVisibility(View.GONE);
    	    		answerLayout.setVisibility(View.GONE);
    	    		answerLayout2.setVisibility( View.GONE);
    	    		answerLayout3.setVisibility(View.GONE);
    	    		answerLayout4.setVisibility(View.GONE);
    	    	}
        		
        		
        	}else if(examType.equals("doRecordExam")){
        		loadingLayout.setVisibility(View.VISIBLE);
				examContentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				// Favourites are fetched one at a time. The request names the current examId and
				// addTime, and stepFlag 1 asks for the previous one, as buildRecordUrl describes.
				Thread thread = new FavoriteQuestionLoadThread(this,this,classId,((ExamItem) examList.get(currentIndex)).examId,addTime,1);
				thread.start();
				slideInFromLeft();
        	}else if(examType.equals("doErrorExam")){
    			loadingLayout.setVisibility(View.VISIBLE);
				examContentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				
		    	optionGroup.setOnCheckedChangeListener(new ExamFilterRadioListener(this));
				// Wrong questions step from answerId with stepFlag 1, and entryExamId is passed
				// along as the examId.
				Thread thread = new ErrorQuestionLoadThread(this,classId,entryExamId,answerId,1,this);
				thread.start();
				slideInFromLeft();
				if(doMode.equals("doExam")){
		    		answerLayout1.setVisibility(View.GONE);
		    		answerLayout.setVisibility(View.GONE);
		    		answerLayout2.setVisibility( View.GONE);
		    		answerLayout3.setVisibility(View.GONE);
		    		answerLayout4.setVisibility(View.GONE);
		    	}
    		}
    		
    	}
    }
    
    /**
     * Forward counterpart of goPrevious. Inside a batch it advances currentIndex. At the last
     * item, a non-zero nextRulesId loads the next batch with direction flag 0. Favourites and
     * wrong questions request the next item with stepFlag 0.
     */
    private void goNext(){
    	if(loadingLayout.getVisibility() != View.VISIBLE){
    		contentScroll.fullScroll(View.FOCUS_UP);  //ScrollView焦点移到顶部
        	if(examType.equals("doExam")){
        		if(examList.size() > 0){
        			if( currentIndex < examList.size() - 1){
        				OnCheckedChangeListener listener = new ExamSortRadioListener(this);
        				optionGroup.setOnCheckedChangeListener(listener);
        				currentIndex++;
        				refreshView();
        				slideInFromRight();
        			}else if(currentIndex == examList.size() - 1 && nextRulesId != 0){  //最后一题时加载下一批题
        				OnCheckedChangeListener listener = new ExamSortRadioListener(this);
        				optionGroup.setOnCheckedChangeListener(listener);
        				loadingLayout.setVisibility(View.VISIBLE);
        				examContentLayout.setVisibility(View.GONE);
        				noDataLayout.setVisibility(View.GONE);
        				new ExamRulesLoadThread(this,this,paperId,nextRulesId,0).start();
        			}else{
        				Toast.makeText(this, "已经是最后一题了", 100).show(); 
        			}
        		}
        		
        	}else if(examType.equals("doExercise")){
        		if(examList.size() > 0){
        			if( currentIndex < examList.size() - 1){
        				OnCheckedChangeListener listener = new ExamTabRadioListener(this);
        				optionGroup.setOnCheckedChangeListener(listener);
        				currentIndex++;
        				refreshView();
        				slideInFromRight();
        			}else if(currentIndex == examList.size() - 1){
        				Toast.makeText(this, "已经是最后一题了", 100).show(); 
        			}
        		}
        		if(doMode.equals("doExam")){
    	    		answerLayout1.setVisibility(View.GONE);
    	    		answerLayout.setVisibility(View.GONE);
    	    		answerLayout2.setVisibility(View.GONE);
    	    		answerLayout3.setVisibility(View.GONE);
    	    		answerLayout4.setVisibility(View.GONE);
    	    	}
        	}else if(examType.equals("doRecordExam")){
        		loadingLayout.setVisibility(View.VISIBLE);
				examContentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				Thread thread = new FavoriteQuestionLoadThread(this,this,classId,((ExamItem) examList.get(currentIndex)).examId,addTime,0);
				thread.start();
				slideInFromRight();
        	}else if(examType.equals("doErrorExam")){
    			loadingLayout.setVisibility(View.VISIBLE);
				examContentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				// examId 0 is passed here, where goPrevious passes entryExamId. With listEntry,
				// buildErrorUrl leaves examid out of the request either way.
				Thread thread = new ErrorQuestionLoadThread(this,classId,0,answerId,0,this);
				OnCheckedChangeListener listener = new ExamViewRadioListener(this);
		    	optionGroup.setOnCheckedChangeListener(listener);

				thread.start();
				slideInFromRight();
				if(doMode.equals("doExam")){
		    		answerLayout1.setVisibility(View.GONE);
		    		answerLayout.setVisibility(View.GONE);
		    		answerLayout2.setVisibility( View.GONE);
		    		answerLayout3.setVisibility(View.GONE);
		    		answerLayout4.setVisibility(View.GONE);
		    	}
    		}
    	}
    	
    }
    @Override
	public void onBackPressed() {
		showExitDialog();
	}
    /**
     * Forwards every touch on the content scroll view to the gesture detector. The detector's
     * result is returned, and the gesture callbacks here all return false, so the ScrollView still
     * handles the same touches and keeps scrolling.
     */
    private class DoExamTouchListener implements View.OnTouchListener{
    	Activity activity;
    	public DoExamTouchListener(Activity activity) {
    		this.activity = activity;
		}
		@Override  //重写该方法来拦截触屏手势
		public boolean onTouch(View v, MotionEvent event) {
			return ((QuestionDoExamActivity)activity).gestureDetector.onTouchEvent(event);
		}
		
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * Only horizontal distance counts, and a drag longer than a quarter of the screen width turns
	 * the page. With screenWidth 1080 the threshold is 270: a 300-pixel drag to the right calls
	 * goPrevious and one to the left calls goNext. screenWidth / 4 is integer division before the
	 * float conversion.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float dragX = e2.getX() - e1.getX();
		float distance = screenWidth / 4;
		if(dragX > distance || dragX < -distance){
			
			if(dragX > 0){
				goPrevious();
			}else if(dragX < 0){
				goNext();
			}
		}
		// Returning false leaves the fling to the scroll view as well.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.exitExamImgBtn:           // 退出按钮
				showExitDialog();
				break;
			case R.id.notebook_ImgBtn:    // 笔记按钮
				// The notebook screen receives the stored credentials and the current item's
				// examId.
				Intent intent = new Intent(this, QuestionDoExamNotebookActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("userPwd", userPassword);
				intent.putExtra("examId", ((ExamItem) examList.get(currentIndex)).examId);
				startActivity(intent);
				break;
			case R.id.selectTopicId_ImgBtn: //选中题(目录按钮)
				// The directory screen receives the credentials, the paper, startSeconds, examType
				// and doMode. classId is added only for favourites and wrong questions.
				Intent directoryIntent = new Intent(this,QuestionExamDirectoryActivity.class);
				directoryIntent.putExtra("userName", userName);
				directoryIntent.putExtra("userPwd", userPassword);
				directoryIntent.putExtra("paperId", paperId);
				directoryIntent.putExtra("paperName", paperName);
				directoryIntent.putExtra("startSeconds", startSeconds);
				if(examType.equals("doRecordExam") || examType.equals("doErrorExam")){
					directoryIntent.putExtra("classId", classId);
				}
				directoryIntent.putExtra("doExamType", examType);
				directoryIntent.putExtra("doModeType", doMode);
				directoryIntent.putExtra("directoryType", "directoryType");
				startActivity(directoryIntent);
				break;
			case R.id.previousBtn:              // 上一题按钮
				goPrevious();
				break;
			case R.id.favoriteBtn:              // 收藏按钮
				// Only an item that is not yet a favourite (favFlag 0) starts a request. Tapping
				// the button on a favourite does nothing.
				if(((ExamItem) examList.get(currentIndex)).favFlag==0){
					new ExamDataFetchThread(this,((ExamItem) examList.get(currentIndex)).examId,this).start();
				}
				break;
			case R.id.answerBtn:               // 答案按钮
				// While an exam paper is being answered, this button carries the hand-in icon set
				// in onCreate and starts ExamInfoLoadThread with the elapsed seconds. In every
				// other case it toggles all five answer panels together, keyed on the common
				// panel's visibility.
				if(examType.equals("doExam")){
					if(doMode.equals("doExam")){
						new ExamInfoLoadThread(this,paperId,elapsedSeconds,this).start();
					}else if(doMode.equals("lookExam")){
						if (answerLayout.getVisibility() == View.GONE) {
			                answerLayout.setVisibility(View.VISIBLE);
			                answerLayout1.setVisibility(View.VISIBLE);
			                answerLayout2.setVisibility(View.VISIBLE);
			                answerLayout3.setVisibility( View.VISIBLE);
			                answerLayout4.setVisibility(View.VISIBLE);
						} else {
							answerLayout1.setVisibility(View.GONE);
							answerLayout.setVisibility(View.GONE);
							answerLayout2.setVisibility( View.GONE);
							answerLayout3.setVisibility(View.GONE);
							answerLayout4.setVisibility(View.GONE);
						}
					}
				}else{
					if (answerLayout.getVisibility() == View.GONE) {
		                answerLayout.setVisibility(View.VISIBLE);
		                answerLayout1.setVisibility(View.VISIBLE);
		                answerLayout2.setVisibility(View.VISIBLE);
		                answerLayout3.setVisibility( View.VISIBLE);
		                answerLayout4.setVisibility(View.VISIBLE);
					} else {
						answerLayout1.setVisibility(View.GONE);
						answerLayout.setVisibility(View.GONE);
						answerLayout2.setVisibility( View.GONE);
						answerLayout3.setVisibility(View.GONE);
						answerLayout4.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.nextBtn:                 // 下一题按钮
				goNext();
				break;
			case R.id.refreshQuick_TextView:   // 重新加载按钮
				// Reload repeats the request for the current examType behind the loading layout.
				// Exam papers request the batch in nextRulesId.
				loadingLayout.setVisibility(View.VISIBLE);
				examContentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				if (examType.equals("doExam")) {  // 重新加载本模式的数据
					new ExamRulesLoadThread(this,this,paperId,nextRulesId,0).start();
				} else if (examType.equals("doExercise")) {
					new QuestionLoadThread(this,lectureId,this).start();
				} else if (examType.equals("doRecordExam")) {
					new FavoriteQuestionLoadThread(this,this,classId,entryExamId,addTime,0).start();
				} else if (examType.equals("doErrorExam")) {
					new ErrorQuestionLoadThread(this,classId,entryExamId,answerId,0,this).start();
				} else if (examType.equals("doNoteExam")) {
					new ExamDataLoadThread(this,entryExamId,this).start();
				}
		
				break;
		}
	}
	/**
	 * Order matters. doMode and examType must be read before the bind methods, which branch on
	 * doMode, and the screen size must be read before swipes arrive. The loading layout is shown,
	 * one load thread is chosen by examType and entryType, and the timer thread with examTime
	 * starts last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doexam);
		// current always points at the most recently created instance.
		current = this;
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPassword = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");
		paperId = intent.getStringExtra("paperId");
		currentRulesId = intent.getIntExtra("rulesId", 0);
		
		paperName = intent.getStringExtra("paperName");
		doMode = intent.getStringExtra("doModeType");
		examType = intent.getStringExtra("doExamType");
		entryType = intent.getStringExtra("entryType");
		examTime = intent.getIntExtra("examTime", 0);
		currentIndex = intent.getIntExtra("position", 0);
		selectOnly = intent.getBooleanExtra("selectTF", false);
		
		startSeconds = intent.getIntExtra("startSeconds", 0);
		classId = intent.getIntExtra("classId", 0);
		entryExamId = intent.getIntExtra("examId", 0);
		lectureId = intent.getIntExtra("lectureId", 0);
		lectureName = intent.getStringExtra("lectureName");
		starttime = new Date();
		
		// Without a startSeconds extra, the start is the number of seconds since local midnight.
		// At 14:05:30 that is 14*3600 + 5*60 + 30 = 50730.
		if(startSeconds == 0){
			startSeconds = starttime.getHours() * 60 * 60
					+ starttime.getMinutes() * 60 + starttime.getSeconds();
		}
		completedState = intent.getIntExtra("completedTF", -1);

		contentScroll = (ScrollView) findViewById(R.id.ContentscrollView);
		exitBtn = (ImageButton) findViewById(R.id.exitExamImgBtn);
		notebookBtn = (ImageButton) findViewById(R.id.notebook_ImgBtn);
		previousBtn = (ImageButton) findViewById(R.id.previousBtn);
		favoriteBtn = (ImageButton) findViewById(R.id.favoriteBtn);
		answerBtn = (ImageButton) findViewById(R.id.answerBtn);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		examContentLayout = (LinearLayout) findViewById(R.id.examContentLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		refreshText = (TextView) findViewById(R.id.refreshQuick_TextView);
		timeCountText = (TextView) findViewById(R.id.timecount_down_TextView);
		titleText = (TextView) findViewById(R.id.examTitle_TextView);
		serialText = (TextView) findViewById(R.id.serial_TextView);
		examTypeText = (TextView) findViewById(R.id.examTypeTextView);
		selectTopicBtn = (Button) findViewById(R.id.selectTopicId_ImgBtn);
		submitBtn = (Button) findViewById(R.id.submitExamBtn);

		gestureDetector = new GestureDetector(this, this);
		// Asks the scroll view's parents not to intercept its touches, so the touch listener set
		// next receives the whole swipe.
		contentScroll.requestDisallowInterceptTouchEvent(true);
		contentScroll.setOnTouchListener(new DoExamTouchListener(this));

		if (examType.equals("doExercise") || examType.equals("doNoteExam")) {  //练习和我的笔记中隐藏目录
			selectTopicBtn.setVisibility(View.GONE);
		}
		// Submit stays hidden in review mode. The show methods may change it again for each item.
		if (doMode.equals("lookExam")) {         //查看模式下隐藏提交按钮
			submitBtn.setVisibility(View.GONE);
		}

		bindModeOneViews(); //获取视图和初始化
		bindModeTwoViews();
		bindModeThreeViews();
		bindModeFourViews();
		bindAnswerViews();
		readScreenSize();  //读取屏幕尺寸
		
		// The same condition is tested again in onClick, where the button hands in the paper
		// instead of toggling the answers.
		if(examType.equals("doExam")&&doMode.equals("doExam")){
			answerBtn.setImageResource(R.drawable.exam_submit_img);
		}

		previousBtn.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		notebookBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		selectTopicBtn.setOnClickListener(this);

		loadingLayout.setVisibility(View.VISIBLE);	//加载数据时显示加载视图
		examContentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);

		// 根据传入的数据参数类型，判断调用那个方法获取数据
		if (examType.equals("doExam")) {  // 考试
			// The first batch request goes through buildExamUrl while isFirstLoad is true, so
			// completedState decides its parameters.
			Thread thread = new ExamRulesLoadThread(this, this, paperId, currentRulesId, 0);
			thread.start();
		} else if (examType.equals("doExercise")) {  // 练习
			Thread thread = new QuestionLoadThread(this,lectureId,this);
			thread.start();
		} else if (examType.equals("doRecordExam")) { // 收藏
			// From a list, the first favourite is requested with examId 0. From the directory, the
			// chosen examId is sent.
			if (entryType.equals("listEntry")) {
				Thread thread = new FavoriteQuestionLoadThread(this,this,classId,0,addTime,0);
				thread.start();
			} else if (entryType.equals("directoryEntry")) {
				Thread thread = new FavoriteQuestionLoadThread(this,this,classId,entryExamId,addTime,0);
				thread.start();
			}
		} else if (examType.equals("doErrorExam")) { // 错题
			if (entryType.equals("listEntry")) {
				Thread thread = new ErrorQuestionLoadThread(this,classId,entryExamId,answerId,0,this);
				thread.start();
			} else if (entryType.equals("directoryEntry")) {
				currentIndex = 0;  // one question comes back, and buildErrorUrl turns entryType to listEntry
				Thread thread = new ErrorQuestionLoadThread(this,classId,entryExamId,answerId,0,this);
				thread.start();
			}
		} else if (examType.equals("doNoteExam")) { // 笔记

			// Notes load a single item, and previous, next and directory are made non-clickable
			// because navigation has no notes branch.
			Thread thread = new ExamDataLoadThread(this, entryExamId, this);
			thread.start();
			previousBtn.setClickable(false);
			nextBtn.setClickable(false);
			selectTopicBtn.setClickable(false);
		}
		// 开始计时
		timerThread = new ExamTimerThread(this,examTime);
		timerThread.start();
	}
	
	
	/**
	 * Performs a GET for one question by id and returns what HttpHelper.get returns. The retry
	 * lambda feeds that value straight into handleExamItemResponse as the response.
	 */
	final String buildExamItemUrl(int examId) {
        String relativePath = "exam.asp?act=shiti&examid=" + examId;
        return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
    }

    /**
     * This response pattern is shared by every handle method. S 0 with the message 未登录, or S 2,
     * re-logs in through AppUtils.retryAfterLogin and repeats the request, passing the fresh
     * response back into the same method. Any other S 0 message goes to errorMsg, and S 1 parses
     * the payload. Other S values change only status.
     */
    final void handleExamItemResponse(int examId, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleExamItemResponse(examId, buildExamItemUrl(examId));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleExamItemResponse(examId, buildExamItemUrl(examId));
                });
            } else if (status == 1) {
                // The list is cleared and then holds only this question. String fields arrive
                // URL-encoded and are decoded. Numbers use optInt, which gives 0 for a missing
                // key. orderId and favFlag are not set here.
                examList.clear();
                ExamItem exam = new ExamItem();
                exam.examId = jObject.optInt("ExamID");
                exam.content = URLDecoder.decode(jObject.optString("Content"));
                exam.sysAnswer = URLDecoder.decode(jObject.optString("Answer"));
                exam.analysis = URLDecoder.decode(jObject.optString("Analysis"));
                exam.userAnswer = URLDecoder.decode(jObject.optString("userAnswer"));
                exam.examType = jObject.optInt("Exam_Type");
                exam.selectNum = jObject.optInt("SelectNum");
                exam.linkExamId = jObject.optInt("LinkExamID");
                exam.isRepeatTf = jObject.optInt("IsRepeatTF");

                List options = new ArrayList();

                // A missing ExamOption array makes optJSONArray return null and the loop throw.
                // The catch then leaves examList cleared and empty.
                JSONArray jArray = jObject.optJSONArray("ExamOption");
                for (int j = 0; j < jArray.length(); j++) {
                    String optionContent = URLDecoder.decode(jArray.getString(j));
                    options.add(optionContent);
                }

                exam.options = options;
                examList.add(exam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Form fields reused by every submitAnswer call. examlist and ExamTime are overwritten each
     * time before the map is handed to the save thread.
     */
    private Map submitParams = new HashMap();
    
    // 一些辅助方法
	String getOptionPrefix(int optionIndex, int examType) {
        // Type 0 options are numbered 1、 to 6、 and types 1 to 3 are lettered A、 to F、. Index 2
        // gives 3、 for type 0 and C、 for type 2. Indexes above 5, and any other type, give an
        // empty string.
        String prefix = "";
        switch (optionIndex) {
        case 0:
            if (examType == 0) {
                prefix = "1、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "A、";
            }
            break;
        case 1:
            if (examType == 0) {
                prefix = "2、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "B、";
            }
            break;
        case 2:
            if (examType == 0) {
                prefix = "3、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "C、";
            }
            break;
        case 3:
            if (examType == 0) {
                prefix = "4、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "D、";
            }
            break;
        case 4:
            if (examType == 0) {
                prefix = "5、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "E、";
            }
            break;
        case 5:
            if (examType == 0) {
                prefix = "6、";
            } else if (examType == 1 || examType == 2 || examType == 3) {
                prefix = "F、";
            }
            break;
        }
        return prefix;
    }
    
    int startSeconds = 0;  //开始时刻，当天经过的秒数
	int elapsedSeconds = 0;  //已经过的秒数
	
	/**
	 * Fetches one favourite relative to examId and addTime, with stepFlag giving the direction.
	 * handleFavoriteItemResponse retries through this method.
	 */
	final String buildRecordUrl(int classId, int examId, int addTime, int stepFlag) { //stepFlag=1或0(1表示前一题)
        String relativePath = "exam.asp?act=myfav&ClassID=" + classId + "&examid="
                + examId + "&AddTime=" + addTime + "&stepFlag=" + stepFlag;
        return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
    }

    /**
     * Works like handleExamItemResponse, with one more step: AnswerID is stored in answerId, the
     * cursor that the next previous or next request starts from.
     */
    final void handleErrorItemResponse(int classId, int examId, int addTime, int stepFlag, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleErrorItemResponse(classId, examId, addTime, stepFlag,
                                buildErrorUrl(classId, examId, addTime, stepFlag));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleErrorItemResponse(classId, examId, addTime, stepFlag,
                            buildErrorUrl(classId, examId, addTime, stepFlag));
                });
            } else if (status == 1) {    // 正常
                examList.clear();

                ExamItem exam = new ExamItem();
                exam.examId = jObject.optInt("ExamID");
                exam.content = URLDecoder.decode(jObject.optString("Content"));
                exam.sysAnswer = URLDecoder.decode(jObject.optString("Answer"));
                exam.analysis = URLDecoder.decode(jObject.optString("Analysis"));
                exam.userAnswer = URLDecoder.decode(jObject.optString("UserAnswer"));
                exam.examType = jObject.optInt("Exam_Type");
                exam.selectNum = jObject.optInt("SelectNum");
                exam.linkExamId = jObject.optInt("LinkExamID");
                exam.isRepeatTf = jObject.optInt("IsRepeatTF");

                List options = new ArrayList();

                JSONArray jArray = jObject.optJSONArray("ExamOption");
                for (int j = 0; j < jArray.length(); j++) {
                    String optionContent = URLDecoder.decode(jArray.getString(j));
                    options.add(optionContent);
                }

                exam.options = options;
                
                // getInt throws when AnswerID is missing. The list has already been cleared and
                // the item is not added yet, so such a response leaves examList empty.
                answerId = jObject.getInt("AnswerID");
                
                examList.add(exam);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-item favourite response. It also stores the item's AddTime.
     */
    final void handleFavoriteItemResponse(int classId, int examId, int addTime, int stepFlag, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleFavoriteItemResponse(classId, examId, addTime, stepFlag,
                                buildRecordUrl(classId, examId, addTime, stepFlag));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleFavoriteItemResponse(classId, examId, addTime, stepFlag,
                            buildRecordUrl(classId, examId, addTime, stepFlag));
                });
            } else if (status == 1) {    // 正常
                examList.clear();

                ExamItem exam = new ExamItem();
                exam.examId = jObject.optInt("ExamID");
                exam.content = URLDecoder.decode(jObject.optString("Content"));
                exam.sysAnswer = URLDecoder.decode(jObject.optString("Answer"));
                exam.analysis = URLDecoder.decode(jObject.optString("Analysis"));
                exam.userAnswer = URLDecoder.decode(jObject.optString("userAnswer"));
                exam.examType = jObject.optInt("Exam_Type");
                exam.selectNum = jObject.optInt("SelectNum");
                exam.linkExamId = jObject.optInt("LinkExamID");
                exam.isRepeatTf = jObject.optInt("IsRepeatTF");
                // getInt throws when AddTime is missing, before the item is added, which leaves
                // examList empty.
                exam.addTime = jObject.getInt("AddTime");

                List options = new ArrayList();

                JSONArray jArray = jObject.optJSONArray("ExamOption");
                for (int j = 0; j < jArray.length(); j++) {
                    String optionContent = URLDecoder.decode(jArray.getString(j));
                    options.add(optionContent);
                }

                exam.options = options;
                examList.add(exam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
     * *****************服务器相关操作***********************************************************
     */
    
    String getFavoriteUrl(int examId) {
		// Sends the favourite request for one examId and returns HttpHelper.get's result.
		String relativePath = "exam.asp?act=favExam&examId=" + examId;
		return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
	}
	/**
	 * On success the server message is also stored in errorMsg, so only status tells success from
	 * failure.
	 */
	void handleFavoriteResponse(int examId, String response) {
		try {
			JSONObject jObject = new JSONObject(response);
			String msg = URLDecoder.decode(jObject.optString("msg"));
			status = jObject.optInt("S");

			if (status == 0) {
				if (msg.equals("未登录")) {
					AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
						handleFavoriteResponse(examId, getFavoriteUrl(examId));
					});
				} else {
					errorMsg = msg;
				}
			} else if (status == 2) {
				AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
					handleFavoriteResponse(examId, getFavoriteUrl(examId));
				});
			} else if (status == 1) {
				errorMsg = msg;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Hand-in request for the paper, carrying the elapsed time as ExamTime.
	 */
	String buildFinishUrl(String paperId, int examTime) {
        String relativePath = "exam.asp?act=finish&PaperID=" +
                paperId + "&ExamTime=" + examTime;
        return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
    }
	/**
	 * Same status handling as the other handlers. On S 1 the server's message is kept in errorMsg.
	 */
	final void handleFinishResponse(String paperId, int examTime, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleFinishResponse(paperId, examTime, buildFinishUrl(paperId, examTime));
                    });

                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleFinishResponse(paperId, examTime, buildFinishUrl(paperId, examTime));
                });
            } else if (status == 1) {

                errorMsg = msg;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Until the first successful batch, completedState chooses the request. -1 asks by rulesId, 0
	 * sends doTF=1 and 1 sends doTF=2, the last two without a rulesid. After that, every call asks
	 * by rulesId.
	 */
	String buildExamUrl(String paperId, int rulesId) {
		String relativePath = "";
		
		if (isFirstLoad) {
            if (completedState == -1) {
                relativePath = "exam.asp?act=exam&paperid=" + paperId + "&rulesid=" + rulesId;
            } else if (completedState == 0) {
            	relativePath = "exam.asp?act=exam&paperid=" + paperId + "&doTF=1";
            } else if (completedState == 1) {
            	relativePath = "exam.asp?act=exam&paperid=" + paperId + "&doTF=2";
            }
        } else {
		relativePath = "exam.asp?act=exam&paperid=" + paperId + "&rulesid=" + rulesId;
        }
		return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
	}

	/**
	 * Replaces the batch in examList. The list is cleared before parsing, so a failed or retried
	 * response leaves it empty.
	 */
	final void handleExamResponse(String paperId, int rulesId, String response) {
        try {
            examList.clear();
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleExamResponse(paperId, rulesId, buildExamUrl(paperId, rulesId));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleExamResponse(paperId, rulesId, buildExamUrl(paperId, rulesId));
                });
            } else if (status == 1) {
                isFirstLoad = false;  // 请求未成功（如须重新登录）时，重试仍按首次加载请求
                // nextRulesId and lastRulesId of 0 make goNext and goPrevious stop at the batch
                // edge instead of requesting another batch.
                currentRulesId = jObject.optInt("ExamID");
                nextRulesId = jObject.optInt("nextRulesID");
                lastRulesId = jObject.optInt("lastRulesID");
                examCount = jObject.optInt("ExamNum");
                paperTitle = URLDecoder.decode(jObject.optString("rtitle"));

                // A missing ExamList array throws here, so examList stays empty while the batch
                // fields above are already updated.
                JSONArray jArray = jObject.optJSONArray("ExamList");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    ExamItem exam = new ExamItem();
                    JSONObject examObject = jArray.getJSONObject(i);
                    exam.examId = examObject.optInt("ExamID");
                    exam.content = URLDecoder.decode(examObject.optString("Content"));
                    exam.sysAnswer = URLDecoder.decode(examObject.optString("sysAnswer"));
                    exam.analysis = URLDecoder.decode(examObject.optString("Analysis"));
                    exam.userAnswer = URLDecoder.decode(examObject.optString("UserAnswer"));
                    exam.examType = examObject.optInt("ExamType");
                    exam.selectNum = examObject.optInt("SelectNum");
                    exam.linkExamId = examObject.optInt("LinkExamID");
                    exam.orderId = examObject.optInt("OrderID");
                    exam.isRepeatTf = examObject.optInt("IsRepeatTF");
                    // Exam-batch items carry favFlag, which refreshView uses to pick the favourite
                    // icon.
                    exam.favFlag = examObject.optInt("favFlag");

                    List options = new ArrayList();
                    JSONArray optionArray = examObject.optJSONArray("ExamOption");
                    for (int j = 0; j < optionArray.length(); j++) {
                        options.add(URLDecoder.decode(optionArray.getString(j)));
                    }
                    exam.options = options;

                    // 子题列表
                    List linkExams = new ArrayList();
                    // Child questions are kept as decoded JSON strings and parsed by parseExamList
                    // only when their parent is shown. A missing LinkExamList throws and ends
                    // parsing, keeping the items added before it.
                    JSONArray linkArray = examObject.optJSONArray("LinkExamList");
                    for (int j = 0; j < linkArray.length(); j++) {
                        linkExams.add(URLDecoder.decode(linkArray.getString(j)));
                    }
                    exam.linkExamList = linkExams;
                    examList.add(exam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@SuppressWarnings("unchecked")
	void handleSaveResponse(Map saveParams, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        // The retry resends the same saveParams map through buildSaveUrl.
                        handleSaveResponse(saveParams, buildSaveUrl(saveParams));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleSaveResponse(saveParams, buildSaveUrl(saveParams));
                });
            } else if (status == 1) {

                errorMsg = msg;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Posts the form to the saveexam action. Exam papers use the exam script and every other
	 * examType uses the khxt script.
	 */
	String buildSaveUrl(Map saveParams) {
        String relativePath;
        if (examType.equals("doExam")) {
            relativePath = "exam.asp?act=saveexam";
        } else {
            relativePath = "khxt.asp?act=saveexam";
        }

        return HttpHelper.postForm("http://app.examsite.example/search/shoujiapp/" + relativePath, saveParams);
    }
	/**
	 * Fetches all questions of one lecture with a GET.
	 */
	final String buildExerciseUrl(int lectureId) {
        String relativePath = "khxt.asp?act=exercise&LectureID=" + lectureId;
        return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
    }

	/**
	 * Parses a list like handleExamResponse, but reads the Answer and Exam_Type keys and no child
	 * lists, so linkExamList stays unset and the show methods take their no-child-list branches.
	 * examList is not cleared here, so the items are appended.
	 */
	void handleExerciseResponse(int lectureId, String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            String msg = URLDecoder.decode(jObject.optString("msg"));
            status = jObject.optInt("S");

            if (status == 0) {
                if (msg.equals("未登录")) {  // 用户未登录
                    AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                        handleExerciseResponse(lectureId, buildExerciseUrl(lectureId));
                    });
                } else {
                    errorMsg = msg;
                }
            } else if (status == 2) {
                AppUtils.retryAfterLogin(userName, userPassword, loginRetryHandler, () -> {
                    handleExerciseResponse(lectureId, buildExerciseUrl(lectureId));
                });
            } else if (status == 1) {
                JSONArray jArray = jObject.optJSONArray("ExamList");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    ExamItem exam = new ExamItem();
                    JSONObject examObject = jArray.getJSONObject(i);
                    exam.examId = examObject.optInt("ExamID");
                    exam.content = URLDecoder.decode(examObject.optString("Content"));
                    exam.sysAnswer = URLDecoder.decode(examObject.optString("Answer"));
                    exam.analysis = URLDecoder.decode(examObject.optString("Analysis"));
                    exam.userAnswer = URLDecoder.decode(examObject.optString("UserAnswer"));
                    exam.examType = examObject.optInt("Exam_Type");
                    exam.selectNum = examObject.optInt("SelectNum");
                    exam.linkExamId = examObject.optInt("LinkExamID");
                    exam.orderId = examObject.optInt("OrderID");
                    exam.isRepeatTf = examObject.optInt("IsRepeatTF");
                    exam.favFlag = examObject.optInt("favFlag");

                    List options = new ArrayList();
                    JSONArray optionArray = examObject.optJSONArray("ExamOption");
                    for (int j = 0; j < optionArray.length(); j++) {
                        options.add(URLDecoder.decode(optionArray.getString(j)));
                    }
                    exam.options = options;
                    examList.add(exam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	final String buildErrorUrl(int classId, int examId, int answerId, int stepFlag) {
        String relativePath = "";
        // The first directory request names examid, and entryType then becomes listEntry. Every
        // later request, reloads included, pages only by AnswerID and stepFlag.
        if (entryType.equals("listEntry")) {
            relativePath = "exam.asp?act=showcuoti&classid=" + classId + "&AnswerID=" + answerId + "&stepFlag=" + stepFlag;
        } else if (entryType.equals("directoryEntry")) {
            relativePath = "exam.asp?act=showcuoti&classid=" + classId + "&examid=" + examId + "&AnswerID=" + answerId + "&stepFlag=" + stepFlag;
            entryType = "listEntry";
        }
        return HttpHelper.get("http://app.examsite.example/search/shoujiapp/" + relativePath);
    }
	 /**
	  * Used by every Html.fromHtml call that draws titles, content and analysis, to load embedded
	  * images. It is set as a field initializer, so it exists before onCreate runs.
	  */
	 Html.ImageGetter imageGetter  = new DoExamImageGetter(this);
	
	
    


}
