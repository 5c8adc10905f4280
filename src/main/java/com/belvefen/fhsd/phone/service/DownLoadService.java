/*
 * Downloads a batch of files in the background. Each intent carries a url array and a resids array
 * that are paired by index. onHandleIntent hands the urls to a cached thread pool and returns at
 * once. On a pool thread, each file is fetched through FtpUtil into cela/weike on external
 * storage, and the size it returns is saved as a download record by addRecordDownload.
 */
package com.belvefen.fhsd.phone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.Course;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.util.FtpUtil;
import com.belvefen.fhsd.phone.util.ToolsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadService extends IntentService{
	
	//定义一个线程池
	private ExecutorService pool;
	/**
	 * Each task reads this field at run time, taking resids[i] for url[i]. If resids is shorter
	 * than url, the index error is caught and the remaining files are skipped.
	 */
	private String[] resids;
	private SharedPreferences sp;
	private String userId;
	
	public DownLoadService() {
		super("DownloadService");
	}
	
	@Override
	public void onCreate(){
		// The pool must exist before onHandleIntent runs, which is why it is created here.
		super.onCreate();
		//对象初始化
		pool=Executors.newCachedThreadPool();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		//接收下载必须的参数
		String[] url=intent.getStringArrayExtra("urls");
		// A missing "urls" extra leaves url null; the task then fails inside its try block and
		// nothing is downloaded.
		resids=intent.getStringArrayExtra("resids");
		pool.execute(new DownloadTask(url));
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but does not stop downloads already running.
        pool.shutdown();//中断下载
    }
	
	private class DownloadTask implements Runnable{
		
		private final String[] url;
		
		public DownloadTask(String[] url){
			this.url=url;
		}
		
		public void run() {
			FtpUtil ftpUtil=new FtpUtil();
			ftpUtil.setFileNamePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/cela/weike/");
			try{
				for(int i=0;i<url.length;i++){
					// The file name is the text after the last '/', so "a/b.mp4" gives "b.mp4"; a
					// url with no '/' is used whole.
					String name=url[i].substring(url[i].lastIndexOf('/')+1);
					// Any exception ends the loop silently. Files finished earlier keep their
					// records.
					addRecordDownload(name,resids[i],ftpUtil.downloadSingle(name,url[i],handler,resids[i]));
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Progress messages from FtpUtil arrive here but only reach the base class. The no-arg
	 * constructor binds this handler to the looper of the thread that constructs the service.
	 */
	public Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};
	
	
	/**
	 * 添加下载记录
	 * @param resourcePath
	 * @param resourceID
	 * @param fileSize
	 */
	private void addRecordDownload(String resourcePath,String resourceID,long fileSize){
		RecordDownload recordDownload=new RecordDownload();
		Course course=new Course();
		DbHelper db=new DbHelper();
		
		// The user id is reread on every call; it is "" when "userInfo" has no "userId".
		sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId=sp.getString("userId", "");
		
		// When no Course row matches, the record is saved without resource id, name, cover or
		// teacher, because setResourceID is called only inside this branch.
		course=(Course) db.query(Course.class,"resourceID",resourceID);
		if(course!=null){
			recordDownload.setResourceID(resourceID);
			recordDownload.setResourceName(course.getResourceName());
			recordDownload.setPhotoURL_FM(course.getPhotoURL_FM());
			recordDownload.setTeacher(course.getTeachers());
		}
		
		recordDownload.setDownloadTime(ToolsUtil.getSystemDateTime());
		recordDownload.setFileSize(fileSize+"");
		recordDownload.setResourcePath(resourcePath);
		recordDownload.setUserId(userId);
		db.createOrUpdate(recordDownload);
	}

}
