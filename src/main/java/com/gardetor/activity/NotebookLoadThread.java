/*
 * Background thread that loads the note list for one exam id and reports the outcome to the
 * activity's handlers. It checks the network, fetches a reply through the activity, then calls
 * parseNoteList. That call is expected to set the activity's resultCode, noteList and
 * errorMessage, which this thread reads. Success goes to loadHandler with the list in obj; every
 * failure goes to errorHandler with the text under "errorMsg".
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class NotebookLoadThread extends Thread{

	final QuestionDoExamNotebookActivity activity;
	
    public NotebookLoadThread(QuestionDoExamNotebookActivity notebookActivity, int examId, Context context){
      super();
      this.activity = notebookActivity;
      this.examId = examId;
      this.context = context;
    }

    /**
     * 我的笔记列表
     */
    public void run(){
      super.run();
      if(AppUtils.isNetworkAvailable(this.context)){
          // The returned text is both checked as an error reply and parsed, so it is the server
          // reply, not just a URL.
          String rt = activity.buildNoteListUrl(this.examId);
          if(AppUtils.isNotErrorMessage(rt)){
          	  activity.parseNoteList(this.examId, rt);
          	  // Code 1 sends the list and code 0 sends errorMessage. Any other code posts nothing,
          	  // leaving the screen as it is.
          	  if (activity.resultCode == 1){
          		  Message message = new Message();
          		  // obj is the activity's own noteList object, which the receiving handler assigns
          		  // back to the activity.
          		  message.obj = activity.noteList;
          		  activity.loadHandler.sendMessage(message);
          	  }else if(activity.resultCode == 0){
          		  Message message = new Message();
          		  Bundle bundle = new Bundle();
          		  bundle.putString("errorMsg", activity.errorMessage);
          		  message.setData(bundle);
            	  activity.errorHandler.sendMessage(message);
          	  }
        }else{
  	    	  // A reply rejected by isNotErrorMessage is reported with a fixed message rather than
  	    	  // a server text.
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
}
