package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import java.net.URLDecoder;

// Handler用于图片上传成功后更新内容
class AnswerAskUploadHandler extends Handler {
	final AnswerAskActivity activity;

	AnswerAskUploadHandler(AnswerAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 图片上传成功之后
		Toast.makeText(activity, "图片上传成功!", 10).show();
		// 得到消息
		Bundle bundle = msg.getData();
		String imgUrlStr = URLDecoder.decode(bundle.getString("imgUrl"));// 解析URL给图片路径imgUrlStr

		// 添加的Html代码
		activity.imgTag = "<img src=\"" + imgUrlStr + "\" alt=\"\" />";
		System.out.println("HtmlCode>" + activity.imgTag);

		// firstUpload marks the first upload. The whole edit text is taken once, and the flag is then
		// cleared, so later uploads append only what was typed after the last "~".
		if (activity.firstUpload) {

			activity.addedContent = activity.addContentEdit.getText()
					.toString() + activity.imgTag + "~";// 往已有内容添加
			activity.firstUpload = false;

		} else {

			String content = activity.addContentEdit.getText().toString();// 获取内容
			// 得新添加的
			String addendStr = content.substring(content.lastIndexOf("~") + 1,
					content.length());
			System.out.println("addendStr>" + addendStr);

			// 往已有内容后追加
			activity.addedContent = activity.addedContent + addendStr
					+ activity.imgTag + "~";// 往已有内容添加
		}

		// 设置EditText内容
		activity.addContentEdit.setText(Html.fromHtml(activity.addedContent,
				activity.htmlImageGetter, null));
		System.out.println("content>"
				+ activity.addContentEdit.getText().toString());

	}
}
