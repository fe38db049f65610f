/*
 * Loads a bitmap off the UI thread and shows it in the given ImageView. doInBackground keys a
 * cache file on the last path segment of the URL. If that file exists it is decoded directly;
 * otherwise the image is downloaded from the routed URL into the file and decoded from there.
 * onPostExecute then hands the result to showBitmap on the UI thread.
 */
package com.gardetor.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载异步任务类，优先使用SD卡中缓存的图片
 */
class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageView imageView;
 
    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }
 
    
    @Override
    protected Bitmap doInBackground(String... params) {
    	String url = params[0];
    	// The text after the last slash names the file, so ".../img/a.jpg" is cached as a.jpg and
    	// URLs ending the same way share one file; with no slash the whole URL is used.
    	String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
    	String filepath = "/mnt/sdcard/examapp/savepic/" + filename;
    	Bitmap bitmap = null;
		if(!new File(filepath).exists()){
	        OutputStream output=null;
	        InputStream input=null;
	        HttpURLConnection connection=null;
	        try {
				// 实例化一个URL对象
				URL imageUrl = new URL(HttpHelper.route(url));
				// 打开连接
				connection = (HttpURLConnection) imageUrl.openConnection();
				connection.setDoInput(true);
				connection.connect();
				
				input=connection.getInputStream();//获得请求URL的输入流
				File dir = new File("/mnt/sdcard/examapp/savepic/");
				if(!dir.exists()){
					dir.mkdirs();
				}
				output=new FileOutputStream(filepath,true);//写入SD卡的流
               	byte buffer[]=new byte[1024];
    			int size = 0;
    			while((size = input.read(buffer)) != -1){//将输入流输出
    				output.write(buffer,0,size);
    			}
    			System.out.println("filepath>"+filepath);
    			bitmap=BitmapFactory.decodeFile(filepath);
				input.close();
	            
			} catch (Exception e) {
				e.printStackTrace();
				// Removing the file lets the existence check download again next time instead of
				// decoding a broken cache file.
				new File(filepath).delete(); // 下载中断的残缺文件不留作缓存
			}finally{
				try {
		            if(input!=null){
			            input.close();
			            output.close();
		            }
		            if(connection!=null){
		            	connection.disconnect();
		            }
		        } catch (Exception e) {//关闭流
		            e.printStackTrace();
		        }
			}
		}
    	else {
    		bitmap = BitmapFactory.decodeFile(filepath);
			System.out.println("local pic");
		}
        return bitmap;
    }
 

	protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        super.onPostExecute(bitmap);
	}
 
    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
