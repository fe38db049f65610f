/*
 * Fetches a preview image on its own thread through the shared cache-or-download loader, then
 * always signals loadHandler, even when previewBitmap ends up null.
 */
package com.gardetor.activity;

/**
 * 大图加载线程(老师端)：图片经 ImageLoader.load 取得，放进 previewBitmap，再通知 loadHandler 显示。
 */
class LoadImageTask extends Thread {

	final AnswerTInfosActivity activity;

	private String url;

	LoadImageTask(AnswerTInfosActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.previewBitmap = ImageLoader.load(url);
		activity.loadHandler.sendEmptyMessage(0);
	}
}
