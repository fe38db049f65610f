/*
 * Lets a user post a question under a category, with optional supplement text and a photo.
 * onCreate wires the views, reads the credentials and starts AskDataLoadThread, which relies on
 * fetchClassList and parseClassList to fill classList and classNames. Choosing a category fills
 * the child spinner from JSON kept in that category. Submitting validates input and hands encoded
 * content to AnswerAskThread, while submitQuestion and handleSubmitResult post the form and set
 * status and errorMessage. Camera and gallery picks return through onActivityResult with request
 * codes 0 and 1, get compressed, and start ImageUploadThread, whose result uploadImage leaves in
 * uploadResult.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.TaskInfo;

/**
 * Serves as the click listener for every button and the selection listener for the category
 * spinner. The helper threads and handlers built with this activity can reach its package-visible
 * fields and methods.
 */
public class AnswerAskActivity extends Activity implements OnClickListener,OnItemSelectedListener{
	private ImageButton returnButton;
	private ImageView cameraButton;
	private ImageView localPicButton;
	private Button submitButton;
	private Button submitButton2;
	Button addContentButton;
	LinearLayout loadLayout;
	LinearLayout uiLayout;
	private LinearLayout cameraLayout;
	LinearLayout uploadLayout;
	RelativeLayout addContentLayout;
	private TextView loadingText;
	TextView listenerText;
	private String cameraPicPath;
	private String localPicPath;
	/**
	 * Holds the first line of the upload reply, or an error JSON object if the upload failed.
	 */
	String uploadResult;
	
	/**
	 * onActivityResult sets both flags together to record where the pending upload came from. They
	 * stay null until the first picture returns, and uploadImage reads them.
	 */
	private Boolean isCameraPic;
	private Boolean isLocalPic;
	private File cameraFile;
	private File uploadFile;
	String imgTag;
	/**
	 * Set when the camera or gallery button is pressed. It is then reused as the compressed copy's
	 * file name and as the upload's filename field.
	 */
	private String picFileName;
	private int screenWidth;
	private int screenHeight;
	
	//问题提交
	EditText titleEdit; //标题
	/**
	 * When this is null or empty, submit sends only the box text. Otherwise it goes in front of
	 * the text after the last "~". Cancelling the supplement resets it to empty.
	 */
	String addedContent; //问题补充
	EditText addContentEdit; //问题补充内容
	Spinner classSpinner;
	Spinner childClassSpinner;
	
	//用户名密码
	private String userName;
	private String userPwd;
	
	String status; //状态
	String errorMessage; //错误提示信息
	
	//专业课程列表
	List classList = new ArrayList();
	ArrayList classNames = new ArrayList();
	
	//用于存放图片
    private Bitmap thumbnail = null; 
    boolean firstUpload = true;
    
    //加载分类列表
    Handler classListHandler = new AnswerAskHandler(this);
    Html.ImageGetter htmlImageGetter = new AnswerAskImageGetter(this);
    
  //重登录提示句柄
    Handler imageHandler  = new AnswerAskImageHandler(this);
    Handler reLoginHandler  = new AnswerErrorHandler(this);
    //提交答案结果句柄
    Handler submitHandler = new SubmitSuccessHandler(this);
    Handler uploadHandler = new AnswerAskUploadHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answerask);
		
		//获取控件句柄
		returnButton = (ImageButton)this.findViewById(R.id.returnbtn);
		cameraButton = (ImageButton)this.findViewById(R.id.cameraingBtn);
		localPicButton = (ImageButton)this.findViewById(R.id.localpicBtn);
		submitButton = (Button)this.findViewById(R.id.submitBtn);
		submitButton2 = (Button)this.findViewById(R.id.submitBtn2);
		addContentButton = (Button)this.findViewById(R.id.addcontentBtn);
		listenerText = (TextView)this.findViewById(R.id.listenerText);
		loadingText = (TextView)this.findViewById(R.id.loadingTextView);
		titleEdit = (EditText)this.findViewById(R.id.answerTitletext);
		addContentEdit = (EditText)this.findViewById(R.id.addContentEdit);
		classSpinner = (Spinner)this.findViewById(R.id.spinner);
		childClassSpinner = (Spinner)this.findViewById(R.id.spinner2);
		loadLayout = (LinearLayout)this.findViewById(R.id.loadLayout);
		uiLayout = (LinearLayout)this.findViewById(R.id.uiLayout);
		cameraLayout = (LinearLayout)this.findViewById(R.id.CameraLayout);
	    uploadLayout = (LinearLayout)this.findViewById(R.id.uploadLayout);
	    addContentLayout = (RelativeLayout)this.findViewById(R.id.addContentLayout);
	    
	    //初始化并设置屏幕尺寸
	    initScreenSize();
	    
	    listenerText.setText("还可以输入50个字");
	    
	    // The camera column is a quarter of the screen width after a 10-pixel margin. For example,
	    // 1080 gives (1080-10)/4 = 267. The supplement box uses the same value as its right
	    // padding, so initScreenSize must run first.
	    ViewGroup.LayoutParams lp = cameraLayout.getLayoutParams();
	    lp.width = (screenWidth-10)/4;
	    cameraLayout.setLayoutParams(lp);
	    
	    //设置问题补充内容文本框宽度
	    addContentEdit.setPadding(5, 5, (screenWidth-10)/4, 5);
	    
	    //添加控件监听
	    cameraButton.setOnClickListener(this);
	    localPicButton.setOnClickListener(this);
	    returnButton.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	    submitButton2.setOnClickListener(this);
	    addContentButton.setOnClickListener(this);
	    
	    classSpinner.setOnItemSelectedListener(this);
	    
	    //标题输入监听
	    titleEdit.addTextChangedListener(new CharLimitTextWatcher(this));
	    
	    //获取用户名密码
	    Intent intent = getIntent();
	    userName = intent.getStringExtra("userName");
	    userPwd = intent.getStringExtra("userPwd");
	    
	    //显示加载开始
		loadLayout.setVisibility(View.VISIBLE);
		uiLayout.setVisibility(View.GONE);
		loadingText.setText("数据加载中...");
	    
	    //在线程中加载分类列表
	    new AskDataLoadThread(this).start();
	}
	
	/**线程相关**/
	
	/**
	 * 提交问题
	 * @param parseStr
	 */
	final String submitQuestion(String parseStr){
		// Posts askid "0", the chosen category id, the title (URL-encoded, with
		// AppUtils.encodeSpaces applied), the given content and empty money and enddate values. It
		// returns the reply body from HttpHelper.postForm. The title and category are read from
		// the widgets at call time.
		String url = "http://app.server.example/search/shoujiapp/" + "myaq.asp?act=savawt";
		Map params = new HashMap();
		//获取选择的分类
		String classIndex = getSelectedClassId();
        params.put("askid", "0");
        params.put("classid", classIndex);
        params.put("title", AppUtils.encodeSpaces(URLEncoder.encode(titleEdit.getText().toString())));
        params.put("content", parseStr);
        
        //定义空变量
        params.put("money", "");
        params.put("enddate", "");
        
        parseStr = HttpHelper.postForm(url, params);
        
        return parseStr;
	}
	
	/**
	 * 初始化屏幕尺寸
	 */
	private void initScreenSize(){
		WindowManager wm = this.getWindowManager();
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * 请求问题分类列表
	 */
	final String fetchClassList(){
		// Returns the raw category-list reply. Both the first load and the login retry call it.
		return HttpHelper.get("http://app.server.example/search/shoujiapp/" + "myaq.asp?act=wtclass");
	}
	
	/**
	 * 解析问题分类列表
	 */
	final void parseClassList(String jsonStr){
		// A "0" status with msg 未登录, or a "2" status, hands AppUtils.retryAfterLogin a retry that
		// fetches and parses the list again. Any other "0" sets errorMessage to "none". Status "1"
		// appends every ClassList entry. A retry appends to the same lists again. A malformed
		// reply is only logged, and any entries appended before the failure stay.
		JSONObject jsonObjs;
		int listSize;
		try {
			jsonObjs = new JSONObject(jsonStr);
			status = jsonObjs.optString("S");
			
			if(status.equals("0")){
				if(jsonObjs.optString("msg").equals("未登录")){
					AppUtils.retryAfterLogin(userName, userPwd, reLoginHandler, () -> {
						parseClassList(fetchClassList());
					});
				}else{
					errorMessage = "none";
				}
			} else
			if(status.equals("2")){
				AppUtils.retryAfterLogin(userName, userPwd, reLoginHandler, () -> {
					parseClassList(fetchClassList());
				});
			}
			else if(status.equals("1")){
				//状态正确
				JSONArray classListArray = jsonObjs.optJSONArray("ClassList");
				//解析多个分类
				listSize = classListArray.length();
				for(int i=0;i<listSize;i++){
					JSONObject taskObj = classListArray.getJSONObject(i);
					TaskInfo taskInfo = new TaskInfo();
					//获取分类属性
					int classID = taskObj.optInt("ClassID");
					String className = taskObj.optString("ClassName");
					// childListTF is stored through setSize and the raw child JSON through
					// setChecksum. getSelectedClassId and onItemSelected read them back as the
					// has-children flag (1) and the child list.
					int childListTF = taskObj.optInt("childListTF");
					String childList = taskObj.optString("childClassList");
					//设置分类
					taskInfo.setId(classID);
					taskInfo.setName(className);
					taskInfo.setSize(childListTF);
					taskInfo.setChecksum(childList);
					//加入到列表
					classNames.add(className);
					classList.add(taskInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取选择的分类
	 */
	private String getSelectedClassId(){
		// For a category flagged 1, the id comes from the child spinner. The stored child JSON is
		// re-parsed so its positions match that spinner. For example, [{ClassID:12},{ClassID:15}]
		// with position 1 selected gives "15". Any other category returns its own id. The method
		// needs a non-empty classList and a selected category.
		List<ItemHolder> childClassList;
		String classIndex;
		if(((TaskInfo)classList.get(classSpinner.getSelectedItemPosition())).getSize()==1){
			int selectedIndex = classSpinner.getSelectedItemPosition();
			String childClassStr = ((TaskInfo)classList.get(selectedIndex)).getChecksum();
			childClassList = parseChildClasses(childClassStr);
			selectedIndex = childClassSpinner.getSelectedItemPosition();
			classIndex = String.valueOf(childClassList.get(selectedIndex).index);
		}else{
			classIndex = String.valueOf(((TaskInfo)classList.get(classSpinner.getSelectedItemPosition())).getId());
		}
		
		return classIndex;
	}
	
	/**
	 * 处理提交问题接口返回的结果
	 */
	final void handleSubmitResult(String jsonStr, String content){
		// Status "1" changes nothing. A "0" error other than 未登录 copies msg into errorMessage. A
		// login failure asks AppUtils.retryAfterLogin to resubmit the same content and handle that
		// reply the same way. If it returns false, nothing is resubmitted and msg becomes
		// errorMessage.
		JSONObject jsonObjs;

		try {
			jsonObjs = new JSONObject(jsonStr);
			status = jsonObjs.optString("S");
			
			//检查错误信息
			if(status.equals("0")){
				//获取错误信息
				String msg = jsonObjs.optString("msg");
				
				//出错原因是未登录，需要重新登录
				if(msg.equals("未登录")){
					//重登录，再重新提交问题
					if(!AppUtils.retryAfterLogin(userName, userPwd, reLoginHandler, () -> {
						// The retry calls submitQuestion again, so the title and category are
						// re-read at that moment.
						handleSubmitResult(submitQuestion(content), content);
					})){
						errorMessage = msg;
					}
				}else{
					errorMessage = msg;
				}
			}else if(status.equals("2")){
				//重登录，再重新提交问题
				if(!AppUtils.retryAfterLogin(userName, userPwd, reLoginHandler, () -> {
					handleSubmitResult(submitQuestion(content), content);
				})){
					//不再重试：同上面的出错分支，提交线程据此显示错误
					status = "0";
					errorMessage = jsonObjs.optString("msg");
				}
			}
			else
			if(status.equals("1")){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析子分类列表
	 * @param jsonStr
	 * @return
	 */
	final List parseChildClasses(String jsonStr){
		// The stored child list is a bare JSON array, so it is wrapped under "childlist" before
		// parsing. Each element becomes an ItemHolder with index = ClassID and text = ClassName. A
		// parse error returns the holders built so far, which may be none.
		jsonStr = "{\"childlist\":"+jsonStr+"}";
		List<ItemHolder> childClassList = new ArrayList();
		
		try {
			JSONObject jsonObjs = new JSONObject(jsonStr);
			JSONArray classListArray = jsonObjs.optJSONArray("childlist");
			int listSize = classListArray.length();
			for(int i=0;i<listSize;i++){
				ItemHolder holder = new ItemHolder(AnswerAskActivity.this);
				JSONObject taskObj = classListArray.getJSONObject(i);
				//获取分类属性
				int classID = taskObj.optInt("ClassID");
				String className = taskObj.optString("ClassName");
				holder.index = classID;
				holder.text = className;
				childClassList.add(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childClassList;
	}
	
	/**
	 * 校验输入参数
	 */
	private boolean validateInput(){
		boolean formatOk = true;
		
		//检查是否有课程
		if(classSpinner.getChildCount()==0){
			Toast.makeText(this, "你没有购买课程，不能提问", Toast.LENGTH_SHORT).show();
			formatOk = false;
		}else
		if(titleEdit.getText().toString().length()==0){
			Toast.makeText(this, "请输入要提的问题", Toast.LENGTH_SHORT).show();
			formatOk = false;
		}
		
		return formatOk;
	}
	
	/**信息框相关**/
	/**
	 * 提问字数达到最大，信息框
	 */
	final void showWordLimitDialog(){
		// Offers to continue the question in the supplement box. Both button listeners are built
		// with this activity.
		AlertDialog.Builder build = new AlertDialog.Builder(this);		
		build.setTitle("提示");
		build.setMessage("提问字数已达到最大,是否补充提问");
		build.setNegativeButton("取消", new AnswerAskDialogListener(this));
		build.setPositiveButton("补充", new AnswerAskDialogClickListener(this));
		build.show();
	}

	
	/**拍照相关**/
	/**
	 * 图片压缩函数 ，按比例压缩图片
	 * @param folderpath 原图
	 * @param savePath 压缩后的图片存放处
	 * @throws IOException
	 */
	private void compressImage(String folderpath, String savePath) throws IOException{
		//readpic
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Scales the longer side down to at most 800 pixels and writes a quality-100 JPEG to
			// savePath, which may equal the source path. This first decode is used only for
			// outWidth and outHeight. For example, 3000x4000 is taller than wide, so desHeight =
			// 800, the ratio is 5.0, desWidth = 600 and inSampleSize = 6. 1000x600 gives a ratio
			// of 1.25 and inSampleSize 2. If both sides are at most 800, sampleSize stays 0 and
			// inSampleSize is 1.
			BitmapFactory.decodeFile(folderpath, opts);
			int width = opts.outWidth;
			int height = opts.outHeight;
			int desWidth = 0;
			int desHeight = 0;
			double sampleWidth;
			double sampleHeight;
			double sampleSize = 0;
			if(height>width){
				if(height>800){
					desHeight = 800;
					sampleHeight = ((double)height)/desHeight;
					desWidth = (int)(width/sampleHeight);
					sampleSize = sampleHeight;
				}else{
					desWidth = width;
					desHeight = height;
				}
			}else if(height<=width){
				if(width>800){
					desWidth = 800;
					sampleWidth = ((double)width)/desWidth;
					desHeight = (int)(height/sampleWidth);
					sampleSize = sampleWidth;
				}else{
					desWidth = width;
					desHeight = height;
				}
			}
			opts= new BitmapFactory.Options();
			opts.inSampleSize = (int)sampleSize + 1;//得压缩后sampleSize为小数点，加一保险
			opts.inJustDecodeBounds = false; 
			opts.outHeight = desHeight;
			opts.outWidth = desWidth;
			Bitmap b = BitmapFactory.decodeFile(folderpath, opts);
			if(b==null)
				System.out.println("changePic is false");
			File photoFile = new File(savePath);
			OutputStream outputstream = new FileOutputStream(photoFile);
			b.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
			outputstream.close();

	}
	
	/**
	 * 获取文件名
	 * @return
	 */
	private String createImageFileName(){
		String imageName= ""; 
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names are IMG_ plus the local date and time to the
		// second plus ".jpg". Two names made within the same second are identical.
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		imageName = sdf.format(date);
		imageName = imageName+".jpg";
		return imageName;
	}
	
	/**
	 * 图片上传函数 实现HTTP协议的POST请求,并保存接口返回的结果
	 */
	final void uploadImage(){
		
		//初始化POST请求路径参数
		if(isCameraPic){
			uploadFile = new File(cameraPicPath);
		}
		
		// A gallery pick with no resolved path returns early and leaves uploadResult unchanged.
		if(isLocalPic){
			//如果没有选择图片，取消上传
			if(localPicPath==null){
				return;
			}else{
				uploadFile = new File(localPicPath);
			}
		}
		
		
		String requestUrl = "http://app.server.example/search/shoujiapp/" + "upimg.asp";
		// Each part opens with "--" and this value, and the body ends with "--" + value + "--".
		// The Content-Type header must carry the same value.
		String BOUNDARY = "******"; // 数据分隔线
		try {
			URL url = new URL(HttpHelper.route(requestUrl));
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("Charset", "UTF-8");
			httpConn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
			// 分开文本数据和文件数据
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("--").append(BOUNDARY).append("\r\n");
			strBuf.append("Content-Disposition: form-data; name=\""
					+ "imgFile" + "\"; filename=\"" + picFileName + "\"\r\n");
			strBuf.append("\r\n");
			out.writeBytes(strBuf.toString());
			FileInputStream in = new FileInputStream(uploadFile);
			int bytes = 0;
			byte[] bufferOut = new byte[8192];
			while ((bytes = in.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			in.close();
			out.writeBytes("\r\n");
			String endData = "--" + BOUNDARY + "--" + "\r\n";
			out.writeBytes(endData);
			out.flush();
			InputStream inStream = httpConn.getInputStream();
			InputStreamReader reader = new InputStreamReader(inStream, "utf-8");
			BufferedReader buffer = new BufferedReader(reader);
			String countStr = buffer.readLine();
			uploadResult = countStr; 
			out.close();
			inStream.close();
		} catch (Exception e) {
				e.printStackTrace();
				try {
					// On any failure, uploadResult still ends up as a JSON object, with error "1"
					// and the exception text as message.
					JSONStringer js = new JSONStringer();
					js=js.object().key("error").value("1").key("message").value(e.toString()).endObject();
					uploadResult = js.toString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//获取图片路径
		ContentResolver resolver = this.getContentResolver();
		// Cancelled picks do nothing. Every OK result shows the upload area, hides the supplement
		// box and starts ImageUploadThread.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				/**
				 * 拍照相关
				 */
				case 0:{
					System.out.println("camera is start!");
					isCameraPic = true;
					isLocalPic = false;
					
					String sdcardState = Environment.getExternalStorageState();
					
					//照片存在拍照时指定的文件里：相机另外返回数据时也从这里上传
					cameraPicPath = getResources().getString(R.string.SavePicPath1)+picFileName;
					// With no data returned, the file at cameraPicPath is compressed in place, and
					// failures are only logged.
					if(data == null){
						//压缩图片
						try {
							compressImage(cameraPicPath, cameraPicPath);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						data.getExtras();
						// When external storage is not mounted, the "data" thumbnail is kept, with
						// a toast if it is missing. The upload still reads cameraPicPath.
						if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
							thumbnail = (Bitmap) data.getParcelableExtra("data");  
							if(thumbnail == null){  
								Toast.makeText(this, "照片不可用", Toast.LENGTH_SHORT).show();  
							}
						}
					}
					
					System.out.println("photo is return!");
					
					
					
					break;
				}
				/**
				 * 相册显示相关
				 */
				case 1:{
					Bitmap captureImage = null;
					System.out.println("picmanager is start");
					isCameraPic = false;
					isLocalPic = true;
					Uri photoUri = data.getData();
					if(photoUri!=null){
						try {
							if(captureImage!=null){
								captureImage.recycle();
							}
							captureImage = MediaStore.Images.Media.getBitmap(resolver, photoUri);
							
							String[] proj = {MediaStore.Images.Media.DATA};
					        //查询媒体库中的图片
					        Cursor cursor = managedQuery(photoUri, proj, null, null, null);
					        //获得图片路径所在列的索引
					        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					        //将光标移至开头
					        cursor.moveToFirst();
					        //最后根据索引值获取图片路径
					        ByteArrayOutputStream captureStream = new ByteArrayOutputStream();
					        localPicPath = cursor.getString(column_index);
					        //压缩图片：压缩后的副本存入应用的图片目录，相册里的原图不动
					        String copyPath = getResources().getString(R.string.SavePicPath1)+picFileName;
					        // Creates any missing parent directories before the copy is written.
					        new File(copyPath).getParentFile().mkdirs();
							compressImage(localPicPath, copyPath);
							try {
								compressImage(localPicPath, copyPath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// From here on, uploadImage sends the compressed copy, not the gallery
							// original.
							localPicPath = copyPath;
					        System.out.println("photo is return!");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
					}
					
					break;
				}
			}
			uploadLayout.setVisibility(View.VISIBLE);
			addContentLayout.setVisibility(View.GONE);
			//上传图片
			new ImageUploadThread(this).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
			case R.id.returnbtn:
				this.finish();
				break;
			case R.id.cameraingBtn:
				// Each press makes a fresh name. The camera writes that file inside the
				// SavePicPath directory on external storage, and mkdir creates that directory if
				// it is missing.
				picFileName = createImageFileName();
	            String savePath = Environment.getExternalStorageDirectory().toString()
	            +(getResources().getString(R.string.SavePicPath));
	            File dir = new File(savePath);
	            if(!dir.exists()){
	                     if(!dir.mkdir())
	                       System.out.println("目录不存在!");
	            }
	            //创建照片文件。
	            cameraFile = new File(dir,picFileName);
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
		        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cameraFile));
		        startActivityForResult(cameraIntent, 0);
				break;
			case R.id.localpicBtn:
				picFileName = createImageFileName();
				Intent localPicIntent = new Intent(Intent.ACTION_GET_CONTENT);
				localPicIntent.setType("image/*");
				startActivityForResult(localPicIntent, 1);
				break;
			case R.id.submitBtn:
			case R.id.submitBtn2:
				//校验输入参数
				if(validateInput()){
					//显示加载开始
			    	loadLayout.setVisibility(View.VISIBLE);
			    	uiLayout.setVisibility(View.GONE);
			    	loadingText.setText("问题提交中...");
			    	
					//在线程中提交问题
					if(addedContent==null||addedContent.length()==0){
				    	new AnswerAskThread(this,AppUtils.encodeSpaces(URLEncoder.encode(addContentEdit.getText().toString()))).start();
					}else{
				    	String typed = addContentEdit.getText().toString();
				    	new AnswerAskThread(this,AppUtils.encodeSpaces(URLEncoder.encode(addedContent + typed.substring(typed.lastIndexOf("~") + 1)))).start();
					}
				}
				break;
			case R.id.addcontentBtn:
				// The button's own label holds the toggle state. Cancelling hides the box and
				// clears both the box and addedContent.
				if(addContentButton.getText().toString().equals("补充问题")){
					addContentButton.setText("取消补充");
			    	addContentLayout.setVisibility(View.VISIBLE);
				}else
				if(addContentButton.getText().toString().equals("取消补充")){
					addContentButton.setText("补充问题");
					addContentLayout.setVisibility(View.GONE);
					addContentEdit.setText("");
					addedContent = "";
				}
				break;
		}
		
	}

	/**
	 * selectID indexes classList directly, so the category items must be in classList order. A
	 * category flagged 1 gets a new adapter of child names. Any other category hides the child
	 * spinner, which getSelectedClassId then ignores.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int selectID,
			long id) {
		if(((TaskInfo)classList.get(selectID)).getSize()==1){
			List<ItemHolder> childClassList = parseChildClasses(((TaskInfo)classList.get(selectID)).getChecksum());
			List childClassNames = new ArrayList();
			for(ItemHolder childClass:childClassList){
				childClassNames.add(childClass.text);
			}
			
			childClassSpinner.setVisibility(View.VISIBLE);
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, childClassNames);
			childClassSpinner.setAdapter(adapter);
			
		}else{
			childClassSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
