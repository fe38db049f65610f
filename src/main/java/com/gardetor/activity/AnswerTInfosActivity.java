/*
 * Shows one question with its answers and lets the user post an answer, optionally with a camera
 * photo, or open images found in answer text in a zoomable full-screen popup. onCreate binds the
 * views, sizes the popup to the screen and starts a load thread; fetchQuestionInfo and
 * parseQuestionInfo fill questionInfo, answerItems and the my-answer fields, and parseAnswerDetail
 * turns one raw answer string into answerer and review data. Answer submission runs through
 * submitAnswer and parseResponse, which leave their outcome in fields such as message and
 * responseCode rather than returning it. A photo goes from the camera intent to onActivityResult
 * and compressPicture, and uploadImage posts the file at picturePath, storing the reply in
 * uploadResponse.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.gardetor.adapter.AnswerAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.app.ViewState;
import com.gardetor.app.ZoomPanListener;
import com.gardetor.model.ChapterInfo;
import com.gardetor.model.LessonInfo;
import com.gardetor.model.SubjectInfo;
import com.gardetor.view.ImageZoomView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Registered as the click listener for its own buttons and for the popup buttons, so onClick
 * dispatches on view id for both.
 */
public class AnswerTInfosActivity extends Activity implements View.OnClickListener {
	String userName, userPwd,nickname;
	/**
	 * Read from the intent in onCreate; 0 when the extra is absent.
	 */
	private int questionId;
	/**
	 * 0 means answering a question and 1 means viewing one's own answer; onCreate only handles
	 * these two values.
	 */
	private int answerType;
	LinearLayout theBestLayout;
	LinearLayout noBestLayout;
	LinearLayout otherAnswerLayout;
	LinearLayout answerInfoLayout,loadLayout;
	LinearLayout theBestAnswerLayout,answerListLayout;
	private LinearLayout bestTAnswerLayout;
	private RelativeLayout answerTextStrLayout;
	TextView answerText;
	EditText answerEditText;
	private Button submitButton,updateAnswerButton;
	private TextView topTitleText,questionText;
	TextView contentTextLabel;
	TextView bestFavourNumText,bestOpposeNumText,bestCommentNumText,bestReplyTimeText;
	TextView answererNameText,askTimeText,bestContentText,commentNumText,contentText;
	ImageView answererImg;
    private ImageView contentImg;
    private TextView contentImgNumText;
    TextView questionListLabelText;
    ListView answerList;
    
	AnswerAdapter answerAdapter;
	/**
	 * Holds each answer as its raw JSON string, appended in server order by parseQuestionInfo;
	 * parseAnswerDetail parses one entry.
	 */
	ArrayList answerItems = new ArrayList();
	private List reviewList = new ArrayList();//点评列表
    private PopupWindow imagePopupWindow;
    private View imagePopupView;
    private ImageButton previousImgBtn,nextImgBtn,popupReturnButton,cameraButton,returnButton;
    ImageZoomView largeImageView;
    TextView imgNumText;
    /**
     * Image links taken from answer text; imagePosition indexes into this list for the popup's
     * previous and next buttons.
     */
    List imageUrls = new ArrayList();
    int imagePosition = 0;
    String status,message,responseCode,reviewStr;
    Boolean firstUpload = true;
    private int answerId;
    int reviewCount,diggCount,argueAgainstCount;
	String answerContent,answerTime;
	private int screenWidth,screenHeight;
	/*最佳答案、我的回答用到*/
	SubjectInfo answererInfo;
	LessonInfo questionInfo;
	Boolean isMyAnswer;//是否是我的回答
	int myAnswerIndex;//我的回答列表的下标
	private int myAnswerId;
	private String myAnswerContent,imageFileName,picturePath;
	String uploadResponse,uploadImageUrl,answerInputText,imgTag;
	private ZoomControls zoomControls;
	private Bitmap cameraBitmap = null;
	Bitmap previewBitmap;
	private File cameraFile,uploadFile;
	ZoomPanListener zoomListener;
	ViewState zoomState;
	/**
	 * Each handler is built during construction with this activity, so it exists before onCreate
	 * runs and is available to any thread started there.
	 */
	Handler loadHandler = new AnswerTInfosImageHandler(this);
	Html.ImageGetter imageGetter = new AnswerImageGetter(this);
	Handler imageHandler = new AnswerTextHandler(this);
	Handler questionHandler = new AnswerInfoHandler(this);
	Handler reloadHandler = new AnswerSubmitHandler(this);
	Handler answerPostedHandler = new AnswerPostHandler(this);
	private AnswerContentReceiver updateReceiver;
	Handler updateHandler = new AnswerImageUploadHandler(this);
	/**
	 * Broadcast action that onCreate registers updateReceiver for; it is unregistered in
	 * onDestroy.
	 */
	private final String actionName = "updateMyAction";
	/**
	 * Builds the answer form for the current question and posts it, returning the raw response
	 * body for parseResponse.
	 */
	final String submitAnswer(){
		String link = "http://wx.examsite.example/search/shoujiapp/"+"teacher.asp?act=hdwt";
		Map<String,String> param = new HashMap<String,String>();
		param.put("askid", String.valueOf(questionId));
		// With no stored answerInputText, the whole edit box is sent; URLEncoder writes spaces as
		// "+", and the result then passes through AppUtils.encodeSpaces.
		if(answerInputText==null || answerInputText.length() == 0){
			String encodedContent = URLEncoder.encode(answerEditText.getText().toString());
			encodedContent = AppUtils.encodeSpaces(encodedContent);
			param.put("content", encodedContent);
		} 
		else{
			String typed = answerEditText.getText().toString();
			// Keeps only the text after the last "~" in the edit box and appends it to
			// answerInputText; for typed text "a~b~cd" that is "cd", and with no "~" lastIndexOf
			// gives -1, so the whole typed text is appended.
			String encodedContent = URLEncoder.encode(answerInputText + typed.substring(typed.lastIndexOf("~") + 1));
			encodedContent = AppUtils.encodeSpaces(encodedContent);
			param.put("content", encodedContent);
			System.out.println("AnswerContentStr>"+answerInputText);
		}
		return HttpHelper.postForm(link, param);
	}
	/**
	 * Interprets the submit response and sets message and responseCode, which outlive the call.
	 */
	void parseResponse(String response){
		// Set first so that code "1", any unknown code and any parse failure all leave this
		// default message in place.
		message = "网络异常!";//未得到可用的响应时的错误信息
		try {
			JSONObject json = new JSONObject(response);
			responseCode = json.optString("S");
			String msg = json.optString("msg");
			msg = URLDecoder.decode(msg);
			// Code "0" with the not-logged-in message hands the credentials, reloadHandler and a
			// callback that resubmits and reparses to AppUtils.retryAfterLogin; any other "0"
			// message is shown as-is.
			if(responseCode.equals("0")){
				if(msg.equals("未登录")){
					AppUtils.retryAfterLogin(userName, userPwd, reloadHandler, () -> {
						parseResponse(submitAnswer());
					});
				}else{
					message = msg;
				}
			}else if(responseCode.equals("2")){
				message = msg;
				AppUtils.retryAfterLogin(userName, userPwd, reloadHandler, () -> {
					parseResponse(submitAnswer());
				});
			}else if(responseCode.equals("1")){
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			responseCode = null;//不可解析的响应不是上次的结果
		}
	}
	/**
	 * Blocking GET of the question detail for the given id; the returned body goes to
	 * parseQuestionInfo.
	 */
	String fetchQuestionInfo(int questionId){
		String link = "http://wx.examsite.example/search/shoujiapp/"+"myaq.asp?act=wtny&askid="+questionId;
		return HttpHelper.get(link);
	}
	private void initScreenSize(){
		// Must run before initPopupWindow, which sizes the popup from screenWidth and
		// screenHeight.
		Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高  
		screenHeight	= d.getHeight();
		screenWidth	= d.getWidth();
	}
 	private void initPopupWindow(){
 		LayoutInflater inflater = LayoutInflater.from(AnswerTInfosActivity.this);
        imagePopupView = inflater.inflate(R.layout.largeimg_pop, null);
 		imagePopupWindow = new PopupWindow(imagePopupView,screenWidth,screenHeight);
 		previousImgBtn = (ImageButton)imagePopupView.findViewById(R.id.previousImgBtn);
 		nextImgBtn = (ImageButton)imagePopupView.findViewById(R.id.nextImgBtn);
 		largeImageView = (ImageZoomView)imagePopupView.findViewById(R.id.largeImageView);
 		zoomControls = (ZoomControls)imagePopupView.findViewById(R.id.ImageZoomControls);
 		popupReturnButton = (ImageButton)imagePopupView.findViewById(R.id.returnbtn2);
 		imgNumText = (TextView)imagePopupView.findViewById(R.id.imgNumText);
 		imgNumText.setText(String.valueOf(imagePosition+1)+"/"+imageUrls.size());
 		popupReturnButton.setOnClickListener(this);
 		previousImgBtn.setOnClickListener(this);
 		nextImgBtn.setOnClickListener(this);
		zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
	}
	/**
	 * Adds the list's measured height once per item, so with 3 items and a measured height of 100
	 * the layout's minimum height becomes 3×100+30 = 330.
	 */
	final void setListViewHeight(ListView listView,int listCount,LinearLayout layout){
		int totalHeight = 0;
		int itemHeight = 0;
		for (int i = 0; i < listCount; i++) {
			listView.measure(0, 0);
			itemHeight = listView.getMeasuredHeight();
			totalHeight += itemHeight;
		}
		layout.setMinimumHeight(totalHeight+30);
	}
	@SuppressWarnings("unchecked")
	final void parseQuestionInfo(String response){
		message = "网络异常!";//未得到可用的响应时的错误信息
		try {
			JSONObject json = new JSONObject(response);
			status = json.optString("S");
			if(status.equals("0")){
				String msg = json.optString("msg");
				msg = URLDecoder.decode(msg);
				if(msg.equals("未登录")){
					AppUtils.retryAfterLogin(userName, userPwd, reloadHandler, () -> {
						parseQuestionInfo(fetchQuestionInfo(questionId));
					});
				}else{
					message = msg;
				}
			}else if(status.equals("2")){
				AppUtils.retryAfterLogin(userName, userPwd, reloadHandler, () -> {
					parseQuestionInfo(fetchQuestionInfo(questionId));
				});
			}else if(status.equals("1")){
				// The Problem value is itself a JSON string, so it is parsed a second time.
				String problem = json.optString("Problem");
				JSONObject probjson = new JSONObject(problem);
				// Keeps the first 11 characters of the time; a shorter value throws
				// StringIndexOutOfBoundsException, which the catch below swallows, leaving
				// questionInfo unset.
				String time = probjson.optString("addtime").substring(0,11);
				int askid = probjson.optInt("AskID");
				String title = probjson.optString("Title");
				title = URLDecoder.decode(title);
				String content = probjson.optString("content");
				content = URLDecoder.decode(content);
				int answerNum = probjson.optInt("AnswerNum");
				// LessonInfo fields are reused here: description holds the time, url the question
				// content and order the answer count.
				questionInfo = new LessonInfo();
				questionInfo.setId(askid);//ID
				questionInfo.setDescription(time);//添加时间
				questionInfo.setTitle(title);//标题
				questionInfo.setUrl(content);//内容
				questionInfo.setOrder(answerNum);//回答数
				//最佳答案信息
				int bestAnsTF = json.optInt("bestAnsTF");//是否有最佳答案
				// bestAnsTF 1 stores the raw FirstAnswer string for the review screen and 0 clears
				// it; any other value leaves the previous reviewStr.
				if(bestAnsTF==1){//有最佳答案
					reviewStr = json.optString("FirstAnswer");//点评内容				
				}else if(bestAnsTF==0){
					reviewStr = "";
				}
				int answerListTF = json.optInt("AnsListTF");//是否有回答
				if(answerListTF==1){
					JSONArray answerArray = json.optJSONArray("AnswerList");
					int count = answerArray.length();
					// Each array entry is a JSON string that is stored unparsed; entries flagged
					// myhdTF 1 also record their index, id and decoded content.
					for(int i=0;i<count;i++){
						String aws = answerArray.getString(i);
						JSONObject answer = new JSONObject(aws);
						int myanswerTF = answer.optInt("myhdTF");
						if(myanswerTF==1){
							isMyAnswer = false;//是否是我的回答
							myAnswerIndex = i;//我的回答的下标
							myAnswerId = answer.optInt("answerID");
							myAnswerContent = answer.optString("content");
							myAnswerContent = URLDecoder.decode(myAnswerContent);
						}
						answerItems.add(aws);
					}
				}else{
					// With no answer list the field becomes null rather than empty.
					answerItems = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unchecked")
	final void parseAnswerDetail(String aws){
		try {
			JSONObject json = new JSONObject(aws);
			answerId = json.optInt("answerID");
			String content = json.optString("content");
			answerContent = URLDecoder.decode(content);
			answerTime = json.optString("addtime").substring(0,11);
			argueAgainstCount = json.optInt("argueagainst");
			diggCount = json.optInt("Digg");
			int myAnswerTF = json.optInt("myhdTF");//是否是我的回答
			// Marks this answer as the user's own and mirrors its id and content into the fields
			// the update button sends.
			if(myAnswerTF==1){
				isMyAnswer = true;
				myAnswerId = answerId;
				myAnswerContent = answerContent;
			}
			String userInfo = json.optString("UserInfo");//回答者信息
			JSONObject ui = new JSONObject(userInfo);
			answererInfo = new SubjectInfo();
			int uid = ui.optInt("UserID");
			String nickname = ui.optString("nickname");
			nickname = URLDecoder.decode(nickname);
			String headpic = ui.optString("headpic");
			answererInfo.setId(uid);//用户ID
			answererInfo.setName(nickname);//用户昵称
			answererInfo.setCode(headpic);//用户头像
			int reviewListTF = json.optInt("RevieTF");//是否有点评
			// RevieTF 1 sets reviewCount to the array size and appends one ChapterInfo per review;
			// 0 sets reviewList to null and any other value leaves it untouched.
			if(reviewListTF==1){
				JSONArray reviewArray = json.optJSONArray("ReviewList");
				int count = reviewArray.length();
				reviewCount = count;
				for(int i=0;i<count;i++){
					// ChapterInfo fields are reused: id is the review id, url the trimmed time,
					// title the decoded text and detail the reviewer.
					ChapterInfo ci = new ChapterInfo();
					JSONObject review = reviewArray.getJSONObject(i);
					int plid = review.getInt("plID");
					String addtime = review.optString("AddTime").substring(0,11);
					String reviewStr = review.getString("Content");
					reviewStr = URLDecoder.decode(reviewStr);
					JSONObject reviewUserInfo = review.optJSONObject("UserInfo");
					SubjectInfo si = new SubjectInfo();
					int userid = reviewUserInfo.optInt("UserID");
					String name = reviewUserInfo.optString("nickname");
					name = URLDecoder.decode(name);
					String pic = reviewUserInfo.optString("headpic");
					si.setId(userid);//用户ID
					si.setName(name);//用户昵称
					si.setCode(pic);//用户头像
					ci.setId(plid);//点评ID
					ci.setUrl(addtime);//时间
					ci.setTitle(reviewStr);//内容	
					ci.setDetail(si);//用户信息
					reviewList.add(ci);
				}
			}else if(reviewListTF==0){
				reviewList = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Produces names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time in the default
	 * zone, so two calls in the same second give the same name.
	 */
	private String generatePhotoFileName(){
		String fileName = "";
		Date date = new Date(System.currentTimeMillis());
		//得到年月日    
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");    
        fileName = dateFormat.format(date);    
        return fileName+".jpg";
	}
	final List extractUrls(String content){
		List list = new ArrayList();
		Pattern pattern = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");
		Matcher matcher = pattern.matcher(content);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()){
			list.add(matcher.group());
		    buffer.append(matcher.group()).append("\r\n");
		}
		return list;
	}
	/**
	 * Centres the view (offsets 0.5) at scale 1 and notifies zoomState's observers so they pick up
	 * the reset values.
	 */
	final void resetZoom(){
		zoomState.setOffsetX(0.5f);
		zoomState.setOffsetY(0.5f);
		zoomState.setScale(1f);
		zoomState.notifyObservers();
	}
    /**
     * Shrinks the photo at picPath so its longer side is about 800 pixels or less, then rewrites
     * the same file as a quality-100 JPEG.
     */
    private void compressPicture(String picPath) throws IOException{
        BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
        // 先解码一次以取得图片的宽高
        BitmapFactory.decodeFile(picPath, bfoOptions);
        int imageHeight = bfoOptions.outHeight;    
        int imageWidth = bfoOptions.outWidth;
        int outHeight = 0;
        int outWidth = 0;
        double ratio = 0;
        final int top = 800;
        // The longer side decides the ratio: a 3000-high by 2000-wide image gives ratio 3.75,
        // outHeight 800 and outWidth 533; images within 800 keep ratio 0.
        if(imageHeight>imageWidth){
        	if(imageHeight>top){
        		ratio = (double)imageHeight/top;
            	outHeight = top;
            	outWidth = (int) (imageWidth/ratio);
        	}else{
        		outHeight = imageHeight;
            	outWidth = imageWidth;        		
        	}
        }else if(imageHeight<=imageWidth){
        	if(imageWidth>top){
        		ratio = (double)imageWidth/top;
            	outHeight = (int) (imageHeight/ratio);
            	outWidth = top;      		
        	}else{
        		outHeight = imageHeight;
            	outWidth = imageWidth;        		
        	}

        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size is the truncated ratio plus one, so ratio 3.75 gives 4 and a 3000×2000 image
        // decodes at 750×500, while ratio 0 gives 1 and full size.
        options.inSampleSize = (int)ratio+1;
        options.inJustDecodeBounds = false;
        options.outHeight = outHeight;
        options.outWidth = outWidth;
        Bitmap requiredSizeBitmap = BitmapFactory.decodeFile(picPath,options);
        if(requiredSizeBitmap == null){
        	System.out.println("changePic is false");
        }
        File file=new File(picPath);
        // Opening the stream truncates the original file, so the source pixels survive only in
        // requiredSizeBitmap.
        OutputStream outputStream=new FileOutputStream(file); 
        requiredSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);//压缩好比例大小后再进行质量压缩
        outputStream.close();
    }
    /**
     * Posts the file at picturePath as a single multipart part named imgFile, with imageFileName
     * as its file name; blocks on network and file I/O.
     */
    final void uploadImage(){
		uploadFile = new File(picturePath); 
		System.out.println("path>" +picturePath);
		String link = "http://wx.examsite.example/search/shoujiapp/"+"upimg.asp";
 		URL url;
		String BOUNDARY = "******";  
 		try {
 			url = new URL(HttpHelper.route(link));
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			// The body follows the multipart layout: "--" plus boundary, part headers, a blank
			// line, the raw bytes, then "--" plus boundary plus "--" to close.
			ds.writeBytes("--" + BOUNDARY + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; "+ "name=\"imgFile\"; filename=\"" +imageFileName+ "\"" + "\r\n");
			ds.writeBytes("\r\n");  
	        System.out.println("ImgFileName>"+imageFileName);
	        FileInputStream fStream = new FileInputStream(uploadFile); 
	        int bufferSize = 8192;  
	        byte[] buffer = new byte[bufferSize];  
            int length = -1;  
            // 从文件读取数据至缓冲区  
            while ((length = fStream.read(buffer)) != -1) {  
                // 将资料写入DataOutputStream中  
            	ds.write(buffer, 0,length);   
           }  
            fStream.close();
            ds.writeBytes("\r\n");  
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            ds.flush();
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first line of the reply is kept in uploadResponse.
            uploadResponse = br.readLine();
            ds.close();
            is.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// On failure uploadResponse is replaced by a JSON object with error "1" and the
				// exception text, so readers see the same JSON shape as a server error.
				uploadResponse  = new JSONStringer().object().key("error").value("1").key("message").value(e.toString()).endObject().toString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
    	super.onActivityResult(requestCode, resultCode, data);
        getContentResolver();
        // Only successful results are handled and the request code is not checked.
        if(resultCode==RESULT_OK){  
        	System.out.println("camera is start!");
			String sdState = Environment.getExternalStorageState();//获取SD卡状态
			// With no result intent the photo is taken to be at the SavePicPath1 resource path
			// plus imageFileName, and it is compressed in place there.
			if(data == null){
				picturePath = getResources().getString(R.string.SavePicPath1)+imageFileName;
				try {
					compressPicture(picturePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Bundle extras = data.getExtras();
				// With a result intent and external storage not mounted, the bitmap is taken from
				// the "data" extra instead of a file.
				if(!sdState.equals("mounted")){
					cameraBitmap = (Bitmap)data.getParcelableExtra("data");//获得拍摄的照片
			        if(cameraBitmap==null){
			        	Toast.makeText(this, "照片不可用",Toast.LENGTH_SHORT).show();
			        }
				}
			}
			// Started for both branches once the result is OK.
			new CameraResultTask(this).start();
			System.out.println("photo is return!");
        }  
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answertinfos);
		// Login details and the question id come from the launching intent.
		Intent it = getIntent();
		userName = it.getStringExtra("userName");
		userPwd = it.getStringExtra("userPwd");
		nickname = it.getStringExtra("nickname");
		questionId = it.getIntExtra("questionId", 0);
		answerType = it.getIntExtra("answerType", 0);
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		answerInfoLayout = (LinearLayout)findViewById(R.id.anserinfoLayout);
		theBestLayout = (LinearLayout)findViewById(R.id.theBestLayout);
		noBestLayout = (LinearLayout)findViewById(R.id.noBestLayout);
		otherAnswerLayout = (LinearLayout)findViewById(R.id.otherAnswerLayout);
		answerListLayout = (LinearLayout)findViewById(R.id.answerListLayout);
		theBestAnswerLayout = (LinearLayout)findViewById(R.id.theBestAnswerLayout);
		bestTAnswerLayout = (LinearLayout)findViewById(R.id.bestTAnswerLayout);
		answerTextStrLayout = (RelativeLayout)findViewById(R.id.answerTextStrLayout);
		answererImg = (ImageView)findViewById(R.id.answererImg);
		answerEditText = (EditText)findViewById(R.id.answerEditText);
		submitButton = (Button)findViewById(R.id.answerSubmit);
		updateAnswerButton = (Button)findViewById(R.id.updateAnswerBtn);
		contentImg = (ImageView)findViewById(R.id.ContentImg);
		contentImgNumText = (TextView)findViewById(R.id.ContentImgNumText);
		questionListLabelText = (TextView)findViewById(R.id.QuestionListLabTextView);
		topTitleText = (TextView)findViewById(R.id.TopTitle1);
		questionText = (TextView)findViewById(R.id.text1);
		contentTextLabel = (TextView)findViewById(R.id.contenttextlab);
		bestFavourNumText = (TextView)findViewById(R.id.bestfavourNumText);
		bestOpposeNumText = (TextView)findViewById(R.id.bestopposeNumText);
		bestCommentNumText = (TextView)findViewById(R.id.bestpinglunNumText);
		contentText = (TextView)findViewById(R.id.contentText);
		answererNameText = (TextView)findViewById(R.id.answererNameText);
		bestContentText = (TextView)findViewById(R.id.bestcontentText);
		askTimeText = (TextView)findViewById(R.id.askTimeText);
		bestReplyTimeText = (TextView)findViewById(R.id.bestReplyTimeText);
		commentNumText = (TextView)findViewById(R.id.pinglunNumStr);
		returnButton = (ImageButton)findViewById(R.id.returnbtn);
		cameraButton = (ImageButton)findViewById(R.id.CameraButton);
		answerText = (TextView)findViewById(R.id.answerText);
		answerList = (ListView)findViewById(R.id.answerList);
		// Registered here and released in onDestroy, so the two must stay paired.
		updateReceiver = new AnswerContentReceiver(this,this);//注册动态广播
		updateReceiver.registerAction(actionName);
		cameraButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		updateAnswerButton.setOnClickListener(this);
		bestTAnswerLayout.setOnClickListener(this);
		contentText.setOnClickListener(this);
		answerList.setOnItemClickListener(new AnswerListItemClickListener(this));
		initScreenSize();
		initPopupWindow();
		questionText.setText("问题:");
		// answerType 0 hides the update button for a fresh answer; 1 hides the answer input for
		// viewing one's own answer.
		if(answerType==0){
			updateAnswerButton.setVisibility(View.GONE);
			topTitleText.setText("回答提问");
		}else if(answerType==1){
			answerTextStrLayout.setVisibility(View.GONE);
			topTitleText.setText("我的回答");
		}
		// The loading panel stays up and the content hidden until the load thread's results are
		// shown.
		loadLayout.setVisibility(View.VISIBLE);
		answerInfoLayout.setVisibility(View.GONE);
		new AnswerTInfosLoadThread(this,questionId,this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbtn:
			finish();			
			break;
		case R.id.updateImgBtn:
			Intent editQuestionIntent = new Intent(this,ShowTextDialogActivity.class);
			editQuestionIntent.putExtra("userName", userName);
			editQuestionIntent.putExtra("userPwd", userPwd);
			editQuestionIntent.putExtra("askid", questionId);
			editQuestionIntent.putExtra("classid", 0);
			// Reads questionInfo, which stays null until parseQuestionInfo reaches its success
			// branch.
			editQuestionIntent.putExtra("title", questionInfo.getTitle());
			editQuestionIntent.putExtra("content", questionInfo.getUrl());
			startActivity(editQuestionIntent);
			break;
		case R.id.contentText:
			// Shows the popup full screen and loads the image at imagePosition, which requires
			// imageUrls to hold that index.
			imagePopupWindow.showAtLocation(this.getWindow().getDecorView(),Gravity.CENTER,0,0);
			imagePopupWindow.update(0,0,screenWidth,screenHeight);
			new LoadImageTask(this,(String) imageUrls.get(imagePosition)).start();
			break;
		case R.id.updateAnswerBtn:
			Intent editAnswerIntent = new Intent(this,AnswerShowUpdateActivity.class);
			editAnswerIntent.putExtra("userName", userName);
			editAnswerIntent.putExtra("userPwd", userPwd);
			editAnswerIntent.putExtra("questionId", questionId);
			// Sends the id and content recorded by parseQuestionInfo or parseAnswerDetail for the
			// user's own answer.
			editAnswerIntent.putExtra("myAnswerId", myAnswerId);	
			editAnswerIntent.putExtra("myAnswerContent", myAnswerContent);
			startActivity(editAnswerIntent);
			break;
		case R.id.bestTAnswerLayout:
			Intent reviewIntent = new Intent(this,AnswerReviewActivity.class);
			reviewIntent.putExtra("ReviewStr", reviewStr);
			reviewIntent.putExtra("userName", userName);
			reviewIntent.putExtra("userPwd", userPwd);		
			reviewIntent.putExtra("nickname", nickname);
			startActivity(reviewIntent);
			break;
		case R.id.CameraButton:
			// A fresh name per tap; onActivityResult later rebuilds the photo path from this same
			// imageFileName.
			imageFileName = generatePhotoFileName();
			File sdCardDir = new File(Environment.getExternalStorageDirectory().toString()+getResources().getString(R.string.SavePicPath));
			if(!sdCardDir.exists()){
				// mkdir creates only the last directory level, and failure is only logged, so the
				// camera may still be pointed at a missing folder.
				if(!sdCardDir.mkdir()){
					System.out.println("目录不存在!");
				}
			}
        	cameraFile= new File(sdCardDir,imageFileName);
        	System.out.println("CameraUri>"+Uri.fromFile(cameraFile).toString());
        	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");    
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
            // Asks the camera to write straight to cameraFile; request code 0 is not checked in
            // onActivityResult.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cameraFile));//将拍摄的照片保存到SD卡  
            startActivityForResult(intent, 0);
			break;
		case R.id.answerSubmit:
			// Shows the loading panel while AnswerSubmitThread runs submitAnswer and parseResponse
			// work.
			loadLayout.setVisibility(View.VISIBLE);
			answerInfoLayout.setVisibility(View.GONE);
			new AnswerSubmitThread(this,this).start();
			break;
		case R.id.returnbtn2:
			// Shrinks the popup to zero size rather than dismissing it, so the same popup can be
			// reshown by tapping contentText.
			imagePopupWindow.update(0,0,0,0);
			break;
		case R.id.previousImgBtn:
			// Stops at the first image with a toast instead of wrapping around; the next button
			// does the same at the last index.
			if(imagePosition>0){
				imagePosition--;
				new LoadImageTask(this,(String) imageUrls.get(imagePosition)).start();
			}else{
				Toast.makeText(AnswerTInfosActivity.this, "这是第一张!", 10).show();
			}
			break;
		case R.id.nextImgBtn:
			if(imagePosition<imageUrls.size()-1){
				imagePosition++;
				new LoadImageTask(this,(String) imageUrls.get(imagePosition)).start();
			}else{
				Toast.makeText(AnswerTInfosActivity.this, "这是最后一张!", 10).show();
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate; the popup is dismissed too since it was
		// built over this activity's window.
		unregisterReceiver(updateReceiver);//注销动态广播接收器
		imagePopupWindow.dismiss();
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
