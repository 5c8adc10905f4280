/*
 * Opens the app's local SQLite database through ORMLite and creates its schema. Both constructors
 * name the same database file and version, and the no-argument constructor takes its Context from
 * ActivityUtils.getContext(). Android calls onCreate only when the database file does not exist
 * yet. It then builds eighteen tables one after another from the persistent classes and prints
 * progress to standard output.
 */
package com.belvefen.fhsd.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvefen.fhsd.phone.po.Comments;
import com.belvefen.fhsd.phone.po.Course;
import com.belvefen.fhsd.phone.po.CourseInfo;
import com.belvefen.fhsd.phone.po.EvaluationJS;
import com.belvefen.fhsd.phone.po.EvaluationKJ;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.RecordCourse;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.po.RecordHistory;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.belvefen.fhsd.phone.po.SubmitEvaluationJS;
import com.belvefen.fhsd.phone.po.SubmitEvaluationKJ;
import com.belvefen.fhsd.phone.po.Teacher;
import com.belvefen.fhsd.phone.po.ThematicClassBean;
import com.belvefen.fhsd.phone.po.TrainType;
import com.belvefen.fhsd.phone.po.UserInfo;
import com.belvefen.fhsd.phone.po.ZTBLearningClass;
import com.belvefen.fhsd.phone.po.ZTBLearningCourse;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OTMS数据库SQLite操作类，实现类继承了SQLiteOpenHelper
 */
public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "OTMS_PHONE.db";
	/**
	 * Android calls onUpgrade when this number is raised above the version stored in the database.
	 * Since onUpgrade has an empty body, raising it alone creates or alters no tables, and
	 * existing installs keep their current schema.
	 */
	private static final int DATABASE_VERSION = 1;

	public SQLiteHelperOrm(Context context) {
		// The null argument selects SQLite's default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public SQLiteHelperOrm() {
		// Depends on ActivityUtils.getContext() returning a usable Context at the moment the
		// helper is constructed.
		super(ActivityUtils.getContext(),DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// All eighteen createTable calls share one try block, so the first SQLException stops the
		// rest. Tables created before it remain, later ones are never created, and onCreate still
		// returns normally.
		try {
			System.out.println("===========================开始创建数据库表==========================");
			System.out.println("===============================1	建用户表====================");
			// TableUtils.createTable builds a plain CREATE TABLE from the class's ORMLite
			// annotations, so it fails if that table already exists.
			TableUtils.createTable(connectionSource, UserInfo.class);
			System.out.println("===============================2	建课程表==============");
			TableUtils.createTable(connectionSource, Course.class);
			System.out.println("===============================3	建评论表=====================");
			TableUtils.createTable(connectionSource, Comments.class);
			System.out.println("===============================4	建讲师表=====================");
			TableUtils.createTable(connectionSource, Teacher.class);
			System.out.println("===============================5	建课程详情表==================");
			TableUtils.createTable(connectionSource, CourseInfo.class);
			System.out.println("===============================6	建课件评价表================");
			TableUtils.createTable(connectionSource, EvaluationKJ.class);
			System.out.println("===============================7	建历史记录表价表================");
			TableUtils.createTable(connectionSource, RecordHistory.class);
			System.out.println("===============================8	建下载记录表价表================");
			TableUtils.createTable(connectionSource, RecordDownload.class);
			System.out.println("===============================9	建提交课件评价记录表================");
			TableUtils.createTable(connectionSource, SubmitEvaluationKJ.class);
			System.out.println("===============================10	建讲师评价表================");
			TableUtils.createTable(connectionSource, EvaluationJS.class);
			System.out.println("===============================11	建提交讲师评价记录表================");
			TableUtils.createTable(connectionSource, SubmitEvaluationJS.class);
			System.out.println("===============================12	学习时长统计表================");
			TableUtils.createTable(connectionSource, RecordReturn.class);
			System.out.println("===============================13	班级信息================");
			TableUtils.createTable(connectionSource, ThematicClassBean.class);
			System.out.println("===============================14	学习记录================");
			TableUtils.createTable(connectionSource, RecordCourse.class);
			System.out.println("===============================15	专题班学习记录班级================");
			TableUtils.createTable(connectionSource, ZTBLearningClass.class);
			System.out.println("===============================16	专题班学习记录课程================");
			TableUtils.createTable(connectionSource, ZTBLearningCourse.class);
			System.out.println("===============================17	通用================");
			TableUtils.createTable(connectionSource, General.class);
			System.out.println("===============================18	培训分类================");
			TableUtils.createTable(connectionSource, TrainType.class);
			System.out.println("===============================数据库表创建完成=====================");
		} catch (SQLException e) {
			// The exception is only printed, so the code that opened the database gets no sign
			// that the schema is incomplete.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param db
	 * @param connectionSource
	 * @param oldVersion
	 *            旧版本号（int）
	 * @param newVersion
	 *            新版本号（int）
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

}
