/*
 * Downloads one file over HTTP with several threads. Each thread fills its own byte range of a
 * preallocated local file and saves its progress to DownloadTab, so a later run can resume.
 * Callers first call start2, which either sizes the file and writes fresh block rows or reloads
 * existing ones. They then call dispatch, which starts one thread per unfinished block. The run
 * counter is the shared stop signal: pause and fail increment it, and each thread keeps looping
 * only while run still equals the value captured when its round began.
 */
package com.gardetor.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gardetor.app.HttpHelper;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.DownloadInfo;
import com.gardetor.model.TaskStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点下载：文件按线程数分块，每块用 HTTP Range 请求下载，
 * 进度记在 DownloadTab 中，暂停后从记录处续传。
 * 每收到一段数据向 handler 发送 what=1、obj=url、arg1=本段字节数；出错时广播 downException。
 */
public class DownloadTask {
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	private String url;
	private String saveDir;
	private String fileName;
	private String filePath;
	private int threadCount;
	private Context context;
	private Handler handler;
	private CourseDatabase dao;
	/**
	 * Holds DownloadInfo elements. start2 replaces the list and dispatch reads it.
	 */
	private List blocks = new ArrayList();
	/**
	 * INIT until start2, DOWNLOADING after it, PAUSE after pause; reset returns to INIT. Neither
	 * finishing nor failing changes it.
	 */
	private volatile int state = INIT;
	// 每次暂停（或出错）加一，旧的下载线程见到后即停止
	private volatile int run;

	public DownloadTask(String url, String saveDir, String fileId, String fileName, int threadCount,
			Context context, Handler handler) {
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.threadCount = threadCount;
		this.context = context;
		this.handler = handler;
		this.dao = new CourseDatabase(context);
		String format = url.endsWith("mp4") ? "mp4" : url.endsWith("asf") ? "asf" : null;
		// The name is built by plain concatenation, so saveDir must end with a separator. For
		// example, saveDir "/sdcard/k/", fileName "A", fileId "7" and a url ending in mp4 give
		// "/sdcard/k/A7.mp4". Appending fileId keeps courses with the same title in different
		// files.
		this.filePath = saveDir + fileName + fileId + "." + format;
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	public boolean isPaused() {
		return state == PAUSE;
	}

	/**
	 * Shares the lock with the check in fail. If a thread fails after this pause, it finds run
	 * already changed and sends no broadcast.
	 */
	public synchronized void pause() {
		state = PAUSE;
		run++;
	}

	public void reset() {
		// Only state is reset, not run. Threads of an earlier round stay stopped because run has
		// already moved past their value.
		state = INIT;
	}

	/**
	 * 取得文件大小，建立文件和分块记录（已有记录则读出续传）
	 * @return 文件总大小与已下载大小
	 */
	public TaskStatus start2() {
		state = DOWNLOADING;
		// Captured before any network work, so a pause that arrives while the file is being sized
		// makes a failure here silent.
		int myRun = run;
		int total = 0;
		int done = 0;
		blocks = new ArrayList();
		try {
			// When dao.isNotDownloaded(url) is true, the file is sized and split anew; otherwise
			// the saved blocks are loaded and their sizes summed.
			if (dao.isNotDownloaded(url)) {
				HttpURLConnection conn = open();
				total = conn.getContentLength();
				conn.disconnect();
				// getContentLength returns -1 when the server sends no length, which ends up in
				// the catch below and in fail.
				if (total <= 0) {
					throw new IOException("no Content-Length: " + url);
				}
				new File(saveDir).mkdirs();
				RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
				// Preallocating the full length lets each thread seek to its own offset and write
				// in any order.
				raf.setLength(total);
				raf.close();
				int block = total / threadCount;
				for (int i = 0; i < threadCount; i++) {
					// With total 10 and threadCount 3, block is 3, giving the ranges [0,2], [3,5]
					// and [6,9]; the last block takes the remainder. A threadCount of 0 throws on
					// the division and goes to fail.
					int end = (i == threadCount - 1) ? total - 1 : (i + 1) * block - 1;
					blocks.add(new DownloadInfo(i, i * block, end, 0, url));
				}
				dao.insertDownloadBlocks(blocks, context);
			} else {
				blocks = dao.getDownloadBlocks(url);
				for (int i = 0; i < blocks.size(); i++) {
					DownloadInfo info = (DownloadInfo) blocks.get(i);
					// Ranges are inclusive, so [6,9] adds 4 bytes to total.
					total += info.getEndPos() - info.getStartPos() + 1;
					done += info.getCompleteSize();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the blocks makes a following dispatch start no threads.
			blocks = new ArrayList();
			fail(myRun);
		}
		// After a failure, whatever total and done held at that point are returned as they stand.
		return new TaskStatus(total, done);
	}

	/**
	 * 为每个未完成的分块启动一个下载线程
	 */
	public void dispatch() {
		// Captured once, so every thread started by this call belongs to the same round.
		final int myRun = run;
		for (int i = 0; i < blocks.size(); i++) {
			final DownloadInfo info = (DownloadInfo) blocks.get(i);
			// A block is unfinished while start + complete <= end. For [0,2] with complete 3, 3 >
			// 2, so no thread is started for it.
			if (info.getStartPos() + info.getCompleteSize() <= info.getEndPos()) {
				new Thread() {
					@Override
					public void run() {
						transfer(info, myRun);
					}
				}.start();
			}
		}
	}

	private void transfer(DownloadInfo info, int myRun) {
		int done = info.getCompleteSize();
		try {
			HttpURLConnection conn = open();
			// The range resumes at the first byte not yet recorded and runs through the inclusive
			// endPos.
			conn.setRequestProperty("Range", "bytes=" + (info.getStartPos() + done) + "-" + info.getEndPos());
			InputStream in = conn.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
			raf.seek(info.getStartPos() + done);
			byte[] buffer = new byte[4096];
			int len;
			// run is checked before each read, so after a pause a thread stops at its next buffer
			// and keeps the bytes it has already written.
			while (run == myRun && (len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				done += len;
				// The file is written before the progress row, so the database never counts bytes
				// that are not yet on disk.
				dao.updateDownloadProgress(info.getThreadId(), done, url, context);
				handler.sendMessage(handler.obtainMessage(1, len, 0, url));
			}
			raf.close();
			in.close();
			conn.disconnect();
			// The records are only checked once the whole range is written. A paused thread leaves
			// its row in place so the next run can resume.
			if (info.getStartPos() + done > info.getEndPos()) {
				deleteBlocksIfFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in one thread stops every thread of this round through fail.
			fail(myRun);
		}
	}

	/** 所有分块都已完成时删除该文件的分块记录（各线程共用 dao 的连接，须依次进行） */
	private void deleteBlocksIfFinished() {
		// Two threads finishing together would both run this check. The lock makes them take
		// turns, so the delete follows a complete read of all blocks.
		synchronized (CourseDatabase.dbLock) {
			List list = dao.getDownloadBlocks(url);
			for (int i = 0; i < list.size(); i++) {
				DownloadInfo info = (DownloadInfo) list.get(i);
				if (info.getStartPos() + info.getCompleteSize() <= info.getEndPos()) {
					return;
				}
			}
			dao.deleteDownloadRecords(url);
		}
	}

	/** 停止本轮的其余线程，并只广播一次 downException（由 DownloadService 暂停该任务） */
	private void fail(int myRun) {
		// Only the first failure of a round increments run and goes on to broadcast; later
		// failures see run changed and return.
		synchronized (this) {
			if (run != myRun) {
				return;
			}
			run++;
		}
		Intent intent = new Intent("downException");
		intent.putExtra("fileName", fileName);
		intent.putExtra("urlStr", url);
		context.sendBroadcast(intent);
	}

	private HttpURLConnection open() throws IOException {
		// Connections go through HttpHelper.route(url), while the unrouted url stays the key for
		// block rows, broadcasts and handler messages.
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpHelper.route(url)).openConnection();
		// Ten-second timeouts turn a stalled connection into an exception, and so into fail,
		// instead of a blocked thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}
}
