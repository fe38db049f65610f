/*
 * Static helpers used across the app: byte-size formatting, stretching a GridView or ListView to
 * its measured content height, async image loading, network checks and the login flow. startLogin
 * runs a LoginThread and waits for it. retryAfterLogin uses startLogin with a per-thread flag, so
 * a request refused for lack of login is logged in and repeated at most once.
 */
package com.gardetor.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 复杂类型静态方法工具库
 */
public class AppUtils {
	/**
	 * 将以B为单位的int值，转化为带B kB MB的String字符串
	 * @param intBytes 需要转化的以B为单位的int值
	 * @return 转化后的值
	 */
	public static String formatSize(int intBytes) {
		String strRet = "";
		if (intBytes < 1024) {
			strRet = String.valueOf(intBytes) + "B";
		} else if (intBytes >= 1024 && intBytes < 1024 * 1024) {
			// Sizes are cut to one decimal, not rounded: 1536 gives 1.5kB, and 1100 gives 1.0kB
			// because 10.74 is truncated to 10 before dividing by 10.0.
			strRet = String.valueOf((int) ((intBytes / 1024.00) * 10) / 10.0)
					+ "kB";
		} else {
			strRet = String.valueOf((int) ((intBytes / 1048576.00) * 10) / 10.0)
					+ "MB";
		}
		return strRet;
	}

	/**
	 * 自适应GridView控件高度
	 * @param gv GridView控件实体
	 */
	public static void adjustGridHeight(GridView gv) {
		ListAdapter listAdapter = gv.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 计算行数 5为5列  
		int row = 0;
		// The row count is the item count over five columns, rounded up, so 12 items give 3 rows.
		if (listAdapter.getCount() % 5 == 0) {
			row = listAdapter.getCount() / 5;
		
		} else {
			row = (listAdapter.getCount() / 5) + 1;
		}
		// 获取总高度
		int totalHeight = 20;
		// The items at positions 0 to row-1 are measured as the row heights, with unspecified
		// specs so they report their natural size, each adding 15 of spacing on a base of 20.
		for (int count = 0; count < row; count++) {
			View listItem = listAdapter.getView(count, null, gv);
			listItem.measure(0, 0);
			System.out.println("itemPosition>" + count + "   itemHeight>"
					+ listItem.getMeasuredHeight());
			totalHeight += listItem.getMeasuredHeight() + 15;
		}
		ViewGroup.LayoutParams params = gv.getLayoutParams();
		params.height = totalHeight;
		System.out.println("totalHeight>" + params.height);
		gv.setLayoutParams(params);
	}

	/**
	 * 自适应ListView控件高度
	 * @param lv ListView控件实体
	 */
	public static void adjustListHeight(ListView lv) {
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 获取listview的行数  
		int row = listAdapter.getCount();
		// 获取总高度
		int totalHeight = 0;
		for (int count = 0; count < row; count++) {
			View listItem = listAdapter.getView(count, null, lv);
			System.out.println("View>" + listItem);
			listItem.measure(0, 0);
			System.out.println("itemPosition>" + count + "   itemHeight>"
					+ listItem.getMeasuredHeight());
			totalHeight += listItem.getMeasuredHeight() + 30;
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Each item counts its measured height plus 30, and dividers sit only between items, hence
		// count minus one: three 40-pixel items with a 2-pixel divider give 210 + 4 = 214.
		params.height = totalHeight
				+ (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度  
		// params.height最后得到整个ListView完整显示需要的高度  
		System.out.println("totalHeight>" + params.height);
		lv.setLayoutParams(params);
	}

	/**
	 * 通过HTTP请求加载图片到ImageView
	 * @param url 图片链接
	 * @param imageView 加载图片的控件
	 */
	public static void loadImage(String url, ImageView imageView) {
		new ImageLoadTask(imageView).execute(url);
	}

	/**
	 * 启动登陆线程
	 * @param username 用户名
	 * @param pwd 登录密码
	 * @param handler 响应handler，收到的消息中为登录返回的提示信息
	 */
	public static void startLogin(String username, String pwd, Handler handler) {
		Thread login = new LoginThread(username, pwd, handler);
		login.start();
		// Joining blocks until the login thread finishes, which is after it posts its reply, so
		// any session cookie HttpHelper stored is in place when the caller continues; if
		// interrupted, the flag is restored and it returns without waiting.
		try {
			login.join(); // 调用者随后重新请求，须等登录完成
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 当前线程是否正在重新登录后的重试中 */
	private static final ThreadLocal<Boolean> retrying = new ThreadLocal<Boolean>();

	/**
	 * 服务器答未登录时：重新登录一次，再重新请求；重试中仍未登录则不再登录和重试
	 * @param retry 重新请求并解析
	 * @return 已重新登录并重试为true，不再重试为false
	 */
	public static boolean retryAfterLogin(String username, String pwd, Handler handler, Runnable retry) {
		// A refusal that arrives during the retry stops here, so a server that keeps refusing
		// costs one extra login rather than a loop.
		if (retrying.get() != null) {
			return false;
		}
		startLogin(username, pwd, handler);
		retrying.set(Boolean.TRUE);
		try {
			retry.run();
		} finally {
			// Cleared in finally so a retry that throws does not leave this thread unable to retry
			// later.
			retrying.remove();
		}
		return true;
	}

	/**
	 * 判断手机当前网络状态
	 * @param context 当前activity.this
	 * @return 当前是否连接上网络 true为可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the connectivity service is unavailable, the method reports the network as available.
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				return false;
			}
		}
		return true;

	}

	/**
	 * 判断某字符串是否为系统错误信息
	 * @param str 待判断字符串
	 * @return 是系统错误信息为false，非系统错误信息为true
	 */
	public static boolean isNotErrorMessage(String str) {
		// Null counts as an error, so only a non-null string other than the network-error text
		// passes.
		return str != null && !str.equals("网络异常！");
	}

	/**
	 * url编码转化，将"+"替换为"%20"
	 * @param str 待转化字符串
	 * @return 转化完成字符串
	 */
	public static String encodeSpaces(String str) {
		return str.replace("+", "%20");
	}

	/**
	 * 判断当前wifi是否连接
	 * @param context 当前activity的context
	 * @return 已连接WIFI时为true，未连接WIFI时为false
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}
}
