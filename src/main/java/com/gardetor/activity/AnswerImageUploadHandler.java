package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import java.net.URLDecoder;

/**
 * Appends an uploaded image to the answer input as an img tag.
 */
class AnswerImageUploadHandler extends Handler {
	final AnswerTInfosActivity activity;
	AnswerImageUploadHandler(AnswerTInfosActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(activity, "图片上传成功!", 10).show();
		String imgUrl = URLDecoder.decode(msg.getData().getString(
				"imgUrl"));
		// "~" marks the end of the HTML assembled so far. On the first upload (firstUpload), the
		// whole field text is taken. Later uploads take only the text typed after the last "~".
		activity.imgTag = "<img src=\"" + imgUrl + "\" alt=\"\" />";
		System.out.println("HtmlCode>" + activity.imgTag);
		if (activity.firstUpload) {
			activity.answerInputText = activity.answerEditText
					.getText().toString() + activity.imgTag + "~";
			activity.firstUpload = false;
		} else {
			String contentStr = activity.answerEditText
					.getText().toString();
			// If there is no "~", lastIndexOf gives -1 and the whole text is taken. For example,
			// "ab~cd" yields "cd".
			String addendStr = contentStr.substring(contentStr
					.lastIndexOf("~") + 1, contentStr.length());
			System.out.println("addendStr>" + addendStr);
			activity.answerInputText = activity.answerInputText + addendStr
					+ activity.imgTag + "~";
		}
		activity.answerEditText.setText(Html.fromHtml(activity.answerInputText,
				activity.imageGetter, null));
		System.out.println("content>" + activity.answerEditText.getText().toString());
	}
}
