package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class NotebookLoadThread extends Thread{

	final QuestionDoExamNotebookActivity activity;
	
    public NotebookLoadThread(QuestionDoExamNotebookActivity notebookActivity, int paramInt, Context paramContext){
      super();
      this.activity = notebookActivity;
      this.examId = paramInt;
      this.context = paramContext;
    }

    /**
     * 我的笔记列表
     */
    public void run(){
      super.run();
      if(AppUtils.isNetworkAvailable(this.context)){
          String rt = activity.buildNoteListUrl(this.examId);
          if(AppUtils.isNotErrorMessage(rt)){
          	  activity.parseNoteList(this.examId, rt);
          	  if (activity.resultCode == 1){
          		  Message localMessage2 = new Message();
          		  localMessage2.obj = activity.noteList;
          		  activity.addNoteHandler.sendMessage(localMessage2);
          	  }else if(activity.resultCode == 0){
          		  Message localMessage1 = new Message();
          		  Bundle localBundle1 = new Bundle();
          		  localBundle1.putString("errorMsg", activity.errorMessage);
          		  localMessage1.setData(localBundle1);
            	  activity.errorHandler.sendMessage(localMessage1);
          	  }
        }else{
  	    	  activity.errorMessage = "网络异常!";
  	    	  Message localMessage1 = new Message();
  	      	  Bundle localBundle1 = new Bundle();
  	      	  localBundle1.putString("errorMsg", activity.errorMessage);
  	      	  localMessage1.setData(localBundle1);
  	      	  activity.errorHandler.sendMessage(localMessage1);
         }
      }else{
	    	  activity.errorMessage = "网络未连接!";
	    	  Message localMessage1 = new Message();
	      	  Bundle localBundle1 = new Bundle();
	      	  localBundle1.putString("errorMsg", activity.errorMessage);
	      	  localMessage1.setData(localBundle1);
	      	  activity.errorHandler.sendMessage(localMessage1);
      }
         // Thread.run() without a Runnable target does nothing, so this and the first call have no
         // effect.
         super.run();
    }
    
    private Context context;
    private int examId;
}
