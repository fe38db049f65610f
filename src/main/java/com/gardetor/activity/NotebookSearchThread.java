/*
 * Background thread that sends note content for one exam id through the activity and reports back
 * by Handler messages. Exam id and content go into a parameter map passed to buildAddNoteUrl. The
 * reply is then given with the same map to parseAddNoteResult, which is expected to set resultCode
 * and errorMessage on the activity. Success goes to addNoteHandler; network or reply failures go
 * to errorHandler under the "errorMsg" key.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

import java.util.HashMap;
import java.util.Map;

class NotebookSearchThread extends Thread{
	final QuestionDoExamNotebookActivity activity;
	
	public NotebookSearchThread(QuestionDoExamNotebookActivity notebookActivity, int examId, String content, Context context){
	      super();
	      this.activity = notebookActivity;
	      this.examId = examId;
	      this.content = content;
	      this.context = context;
	}
	
	public void run(){
	    super.run();
	    if(AppUtils.isNetworkAvailable(this.context)){
	    	// The keys "Examid" and "Content" are passed on exactly as spelled.
	    	Map<String,String> params = new HashMap<String,String>();
	    	params.put("Examid", String.valueOf(this.examId));
			params.put("Content", content);
	        String rt = activity.buildAddNoteUrl(params);
	        if(AppUtils.isNotErrorMessage(rt)){
	        	  activity.parseAddNoteResult(params,rt);
	        	  // Only resultCode 1 sends a message, to addNoteHandler. Any other code after a good
	        	  // reply sends nothing.
	        	  if (activity.resultCode == 1){
	        		  Message message = new Message();
	        		  Bundle bundle = new Bundle();
	        		  // On success the text left by parsing travels under the same "errorMsg" key
	        		  // that the error path uses.
	        		  bundle.putString("errorMsg", activity.errorMessage);
	        		  message.setData(bundle);
	        		  activity.addNoteHandler.sendMessage(message);
	        	  }
          }else{
	    	  // A reply rejected by isNotErrorMessage is reported with a fixed message.
	    	  activity.errorMessage = "网络异常!";
	    	  Message message = new Message();
	      	  Bundle bundle = new Bundle();
	      	  bundle.putString("errorMsg", activity.errorMessage);
	      	  message.setData(bundle);
	      	  activity.errorHandler.sendMessage(message);
          }
	  }else{
		  activity.errorMessage = "网络未连接!";
		  Message message = new Message();
		  Bundle bundle = new Bundle();
		  bundle.putString("errorMsg", activity.errorMessage);
		  message.setData(bundle);
		  activity.errorHandler.sendMessage(message);
    }
    super.run();
  }
	
	private Context context;
	private int examId;
	private String content;
}
