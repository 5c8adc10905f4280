/*
 * Gathers app-wide settings as static members: server base addresses and paths, question-type and
 * filter codes, device and tag codes, local storage paths, first-launch flags and a shared bitmap
 * map. Most values are compile-time constants. The non-final String and map fields are mutable
 * shared state that any class can change.
 */
package com.belvefen.fhsd.phone.comm;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import java.util.HashMap;

public class Constant {

	public final static String NAMESPACE = "http://WebXml.com.cn/";
	public final static String ONLINESTUDY = "online";// 在网学习
	public final static String GOODS = "goods";// 好课推荐

	public final static String RTSP_URI = "rtsp://192.168.0.212:1935/otms/vod/";

	/**
	 * 课程测试OR评议接口Adapter参数
	 */
	public static final int PANDUAN = 1;// 判断题
	/**
	 * These question-type codes correspond to the keys "1", "2" and "3" that getTxMap turns into
	 * type names.
	 */
	public static final int DANXUAN = 2;// 单选题
	public static final int DUOXUAN = 3;// 多选题
	
	public static final int TJ_IMG_ROLL_TIME = 5000;//首页图片轮播间隔时间，单位毫秒

	// 调试的时候，此值为真，获取数据库信息当没有或为0或为-1时有online时候启动
	public final static boolean ONLINEFORLOCAL = true;// 区别Demo版本加上外网访问

		public final static String AA_PHOTO_URL="http://192.168.0.223";//本地测试

	// 页面超时显示
	public final static String SERVER_ERROR = "服务器无响应";
	public final static String SERVER_NODATA = "服务端没有数据";

	public final static String SERVER_URL_INFO = "http://www.portal.example"; // 信息服务器
	public final static String SERVER_URL_SSO = "http://sso.portal.example"; // 用户单点登录服务
	public final static String SERVER_URL_OL = "http://ol.portal.example"; // 商学院学科分类服务
	public final static String SERVER_URL_UNITYCONSOLE = "http://console.portal.example"; // 用户中心服务器
	public final static String SERVER_URL_RESOURCE = "http://resource.portal.example"; // 课程资源服务器
	public final static String SERVER_URL_NTSCHOOL = "http://ntschool.portal.example"; // 考试服务器
	public final static String SERVER_URL_TRAINING = "http://training.portal.example"; // 班级及班级成员服务器
	public final static String SERVER_URL_ELTEST = "http://eltest.exam.example"; // 无纸化考试
	public final static String SERVER_PATH_ELMS = "/elms/mobile";// 无纸化客户端路径
	public final static String SERVER_PATH_EXAM = "/exam/module";// 在线考试路径

	// 协会h5专题、视频、文件公共服务器
	public final static String AA_SERVER_URL_PLMS = "http://192.168.1.222";

	// 视频直播公共服务器
	public final static String AA_SERVER_URL_EL = "http://192.168.1.223";

	public final static String AA_SERVER_PATH_MLEARNING = "/mlearning/module/mobile/mobileinterface";

	public final static String AA_SERVER_PATH_ELMS = "/elms/mobile";// 无纸化客户端路径
	public final static String AA_SERVER_PATH_EXAM = "/exam/module";// 在线考试路径

	public static final String TRS_SERVER = "http://search.exam.example/";

	/**
	 * 课程和直播接口Adapter参数
	 */
	public static final int AREA = 1001;// 区域
	public static final int INDUSTRIES = 1002;// 行业
	public static final int YEAR = 1003;// 年份
	public static final int VIDEO = 1004;// 视频

	/**
	 * 设备
	 */
	public static final Integer FACILITY_PHONE = 1;// 手机
	/**
	 * Declared as boxed Integer, so comparing one with another Integer by == compares references,
	 * while equals compares values.
	 */
	public static final Integer FACILITY_PAD = 2;// pad

	/**
	 * 新课标签
	 */
	public static final Integer NEW_COURSE = 8;
	
	/** 
	 * 课堂推荐
	 */
	public static final Integer TJ_COURSE = 5;

	@SuppressLint("SdCardPath")
	public static String PATH = "/data/data/com.belvefen.fhsd.phone.activity/files/";// 数据基本存的路径(本地数据库)

	/**
	 * Computed once, when the class is first loaded, from the external storage directory returned
	 * at that moment.
	 */
	public final static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/otms/apk/";// SDCard数据存的根路径（APK缓存）

	/**
	 * The FIRSTBOOT fields start as "1" and are non-final, so other code can overwrite them at run
	 * time. Their values live only in memory for the life of the process.
	 */
	public static String INDEXFIRSTBOOT = "1";

	public static String YDKCFIRSTBOOT = "1";

	public static String ZTBFIRSTBOOT = "1";

	public static String ZTBKCFIRSTBOOT = "1";

	public static String BOOKFIRSTBOOT = "1";

	public static String HOMEFIRSTBOOT = "1";

	/**
	 * A process-wide map of bitmaps keyed by string. Its entries stay referenced until removed,
	 * and HashMap itself is not synchronized.
	 */
	public static HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

	/**
	 * 题型Map表
	 */
	public static final HashMap<String, String> TxMap = new HashMap<String, String>();

	/**
	 * Fills TxMap on first use and then looks up the code. getTxMap("2") returns "单选题", while an
	 * unknown code such as "4", or null, returns the empty string rather than null. Because the
	 * fill runs only when the map is empty, entries put in earlier by other code stop the defaults
	 * from being added.
	 */
	public static String getTxMap(String para) {
		if (TxMap.size() < 1) {
			TxMap.put("1", "判断题");
			TxMap.put("2", "单选题");
			TxMap.put("3", "多选题");
		}
		String s = TxMap.get(para);
		return s == null ? "" : s;
	}
	
}
