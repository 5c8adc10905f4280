/*
 * Runs one FTP download per start and tracks its progress in the static list
 * UserCentreDownActivity.recordDownloads. onStartCommand handles the "暂停" and "删除" commands
 * itself. Only other states are passed to the base class, which queues the intent for
 * onHandleIntent. onHandleIntent blocks in ftpUtil.downloadSingle and hands mHandler to it.
 * mHandler applies each progress message to the matching record, and at 100 percent it saves the
 * record as finished, shows a notification and drops the record from the list. The state field is
 * shared: onStartCommand and onHandleIntent write it, and mHandler copies it into each record's
 * prompt.
 */
package com.belvefen.fhsd.phone.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.activity.UserCentreDownActivity;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.Course;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.util.FtpUtil;
import com.belvefen.fhsd.phone.util.ToolsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于实现下载功能
 *
 */
@SuppressLint("HandlerLeak")
public class Download extends IntentService {

	private ExecutorService pool;
	/**
	 * This single FtpUtil instance is the one onHandleIntent downloads with, so pause() and
	 * reset() from onStartCommand act on that same object.
	 */
	FtpUtil ftpUtil; 
	
	private String uri;
	private String resourceId;
	private String courseVideo;
	private String courseTitle;
	private SharedPreferences sp;
	private String userId;
	private DbHelper db;
	private NotificationManager manager;
	private Notification.Builder builder;
	private long size;
	private String state;
	
	public Download() {
		super("Download");
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		System.out.println("Service-----onCreate");
		db=new DbHelper();
		ftpUtil=new FtpUtil(this.getApplicationContext());
		pool=Executors.newCachedThreadPool();
		manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder=new Notification.Builder(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A start intent without a "state" extra makes the equals calls below throw a
		// NullPointerException.
		state=intent.getStringExtra("state");
		String resid=intent.getStringExtra("resourceId");
		//判断是否是暂停下载
		if(state.equals("暂停")){
			ftpUtil.pause();
			//更改下载状态
			for(RecordDownload re:UserCentreDownActivity.recordDownloads){
				// Every record with this resource id gets the "暂停" prompt, and the change is saved
				// to the database.
				if(re.getResourceID().equals(resid)){
					re.setDownPrompt(state);
					db.createOrUpdate(re);
				}
			}
		}else if(state.equals("删除")){
			ftpUtil.pause();
			for(RecordDownload re:UserCentreDownActivity.recordDownloads){
				if(re.getResourceID().equals(resid)){
					db.remove(re);
					// Reassigning the static list does not disturb this loop, because the for-each
					// keeps iterating the old list. The reload keeps only rows whose DownState is
					// "1".
					UserCentreDownActivity.recordDownloads=db.queryForAll(RecordDownload.class,"DownState","1");
				}
			}
		}else{
			// For any other state, the FtpUtil is reset and matching records are saved with the
			// "暂停" prompt. Only this branch reaches super.onStartCommand, so only it leads to
			// onHandleIntent.
			ftpUtil.reset();
			for(RecordDownload re:UserCentreDownActivity.recordDownloads){
				if(re.getResourceID().equals(resid)){
					re.setDownPrompt("暂停");
					db.createOrUpdate(re);
				}
			}
			return super.onStartCommand(intent, flags, startId);
		}
		// Returning 0, the value of START_STICKY_COMPATIBILITY, skips the base class, so pause and
		// delete commands never reach onHandleIntent.
		return 0;
	}
	
	private Handler mHandler=new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// A message with what 99 carries the percent in arg1, the total size in arg2 and the
			// resource id in obj. Because arg2 is an int, the size is limited to int range.
			if(msg.what == 99){
				int percent = msg.arg1;//获取下载进度
				long fileSize=msg.arg2;//获取资源总大小
				String res_id=(String) msg.obj; //获取眼下在下载的课程号
				
				for(RecordDownload re:UserCentreDownActivity.recordDownloads){			
					if(re.getResourceID().equals(res_id)){
						re.setDownPrompt(state);//提示是否在下载
						re.setDownSize(percent);//设置下载进度
						re.setFileSize(fileSize+"");//设置资源的总大小
						//判断进度是否为100%如果是则表示下载完成修改下载状态
						if(re.getDownSize()==100){ 
							//下载完成进行的操作
							re.setDownState("0");
							// Setting DownState to "0" moves the row out of the DownState "1" set
							// that the delete branch reloads.
							db.createOrUpdate(re); //更新下载状态
							//更改主界面下载状态
							UserCentreDownActivity.isDown=true;
							
							//通知栏提示下载完成
							Intent intent = new Intent(Download.this, UserCentreDownActivity.class);
							// The request code and flags are both 0.
							PendingIntent pi = PendingIntent.getActivity(Download.this, 0, intent, 0);
							builder.setContentIntent(pi);
							 //设置下拉出现的提示内容     
							builder.setTicker(courseTitle==null?"课程下载完成":courseTitle+"下载完成");   // 视频下载完成.
							builder.setDefaults(Notification.DEFAULT_ALL); 
							builder.setContentTitle(courseTitle==null?"":courseTitle);
							builder.setContentText("下载完成！");
							builder.setSmallIcon(R.drawable.icon_logo_s);  
							builder.setContent(null);
							builder.setAutoCancel(true);  // 设置通知被点击一次是否自动取消
							// The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then
							// vibrates 300 ms.
							long pattern[] = {0,100,200,300};
							Notification notification=builder.build();
							notification.vibrate=pattern; // 添加震动,第一个表示等待多久才开始震动
							notification.ledARGB = Color.GREEN; 
							notification.ledOnMS=300; //闪光时间，毫秒
							notification.ledOffMS=1000; //闪光间隔时间
							notification.flags|=Notification.FLAG_SHOW_LIGHTS;//创建通知的过程中，设置notification.flags属性
							// The fixed id 1000 makes each completion notice replace the one
							// before it.
							manager.notify(1000, notification);
							// The return right after the removal keeps the for-each iterator from
							// advancing over the changed list, which would throw a
							// ConcurrentModificationException.
							UserCentreDownActivity.recordDownloads.remove(re);
							return;
						}
					}
				}
			}
		};
	};
	
	@Override
	protected void onHandleIntent(Intent intent) {
		//接收下载所需要的资料
		uri=intent.getStringExtra("uri");
		resourceId = intent.getStringExtra("resourceId");
		courseVideo=intent.getStringExtra("courseVideo");
		courseTitle=intent.getStringExtra("resourceTitle");
		System.out.println("Service-下载地址-uri:"+uri);
		System.out.println("Service-resourceId-uri:"+resourceId);
		System.out.println("Service-resourceTitle:"+courseTitle);
		// The state is set before the download starts, so progress messages mark the record as
		// downloading.
		state="正在下载...";
		for(RecordDownload re:UserCentreDownActivity.recordDownloads){
			if(re.getResourceID().equals(resourceId)){
				re.setDownPrompt(state);//提示是否在下载
			}
		}
		// This call blocks the IntentService worker thread until the file is done. Meanwhile
		// mHandler, which was created on the main thread, handles progress there.
		size=ftpUtil.downloadSingle(uri,courseVideo,mHandler,resourceId);
	}
	
	/**
	 * 添加下载记录
	 * @param resourcePath
	 * @param resourceID
	 * @param fileSize
	 * @param downSize
	 */
	private void addRecordDownload(String resourcePath,String resourceID,long fileSize,int downSize){
		RecordDownload recordDownload=new RecordDownload();
		Course course=new Course();
		
		sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId=sp.getString("userId", "");
		
		// If no course matches, the name, cover and teacher stay unset, but the resource id below
		// is still saved.
		course=(Course) db.query(Course.class,"resourceID",resourceID);
		
		if(course!=null){
			recordDownload.setResourceName(course.getResourceName());
			recordDownload.setPhotoURL_FM(course.getPhotoURL_FM());
			recordDownload.setTeacher(course.getTeachers());
		}
		System.out.println("Service课程名称-uri："+(course!=null?course.getResourceName():null));
		recordDownload.setDownPrompt("正在下载...");//是否在下载提示内容
		recordDownload.setResourceID(resourceID);
		recordDownload.setDownloadTime(ToolsUtil.getSystemDateTime());
		recordDownload.setFileSize(fileSize+"");
		recordDownload.setResourcePath(resourcePath);
		recordDownload.setUserId(userId);
		// "1" marks an unfinished download. mHandler changes it to "0" at 100 percent, and the
		// delete branch reloads only rows marked "1".
		recordDownload.setDownState("1");//设置下载标识
		recordDownload.setDownSize(downSize);//设置进度
		db.createOrUpdate(recordDownload);
	}
}
