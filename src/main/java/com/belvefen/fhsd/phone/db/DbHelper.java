/*
 * Wraps OrmLite DAOs for any entity class behind one shared SQLiteHelperOrm. Each call fetches the
 * DAO for the given class, then runs a query, an insert, a delete or a raw update. On SQLException
 * it prints the trace; queries then return null and writes do nothing. Callers must therefore
 * treat a null list as a failure, which is not the same as an empty result.
 */
package com.belvefen.fhsd.phone.db;

import android.content.Context;

import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库的通用操作类（OrmLite，表由SQLiteHelperOrm创建）。
 * 查询出错时打印异常并返回null。
 */
public class DbHelper<T> {

	private static SQLiteHelperOrm helper;
	/**
	 * Context the current helper was built for; getHelper compares it by identity against the live
	 * application context.
	 */
	private static Context helperContext;

	/**
	 * One helper serves every DbHelper of the running application; a new application context
	 * gets a new helper.
	 */
	private static synchronized SQLiteHelperOrm getHelper() {
		Context context = ActivityUtils.getContext();
		if (helper == null || helperContext != context) {
			helper = new SQLiteHelperOrm();
			helperContext = context;
		}
		return helper;
	}

	@SuppressWarnings("unchecked")
	private Dao<T, Object> dao(Class<?> clazz) throws SQLException {
		// The cast is unchecked, and the key type is taken as Object, so id types are not checked
		// at compile time.
		return (Dao<T, Object>) getHelper().getDao(clazz);
	}

	/**
	 * 按列的值查询，返回第一条，没有时返回null
	 */
	public T query(Class<T> clazz, String column, Object value) {
		try {
			// SelectArg binds the value as a statement argument instead of splicing it into the
			// SQL text. queryForFirst returns null when no row matches.
			return dao(clazz).queryBuilder().where().eq(column, new SelectArg(value)).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询全部
	 */
	public List<T> queryForAll(Class<T> clazz) {
		try {
			return dao(clazz).queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按列的值查询全部匹配的记录
	 */
	public List<T> queryForAll(Class<T> clazz, String column, Object value) {
		try {
			return dao(clazz).queryBuilder().where().eq(column, new SelectArg(value)).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询各列的值都相等的记录，map的键为列名
	 */
	public List<T> queryForAll(Class<T> clazz, Map<String, Object> map) {
		try {
			// Every map entry becomes an equality condition, and a row must meet all of them to be
			// returned.
			return dao(clazz).queryForFieldValuesArgs(map);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询全部并按列排序
	 */
	public List<T> queryForAllOrderby(Class<T> clazz, String orderColumn, boolean ascending) {
		try {
			return dao(clazz).queryBuilder().orderBy(orderColumn, ascending).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按列的值查询并按另一列排序
	 */
	public List<T> queryForAllOrderby(Class<T> clazz, String column, Object value, String orderColumn,
			boolean ascending) {
		try {
			QueryBuilder<T, Object> qb = dao(clazz).queryBuilder();
			qb.where().eq(column, new SelectArg(value));
			return qb.orderBy(orderColumn, ascending).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按主键新增或更新
	 */
	public void createOrUpdate(T t) {
		try {
			// The DAO is looked up by the object's runtime class, so the table mapping of the
			// actual class is used.
			dao(t.getClass()).createOrUpdate(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按主键删除
	 */
	public void remove(T t) {
		try {
			dao(t.getClass()).delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把列的值等于value的记录更新为map中的值，map的键为列名
	 */
	public void update(Class<T> clazz, Map<String, String> map, String column, Object value) {
		// An empty map would leave nothing after SET and produce invalid SQL, so the call returns
		// without touching the database.
		if (map.isEmpty()) {
			return;
		}
		try {
			Dao<T, Object> dao = dao(clazz);
			StringBuilder sql = new StringBuilder("UPDATE `").append(dao.getTableName()).append("` SET ");
			List<String> args = new ArrayList<String>();
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Only the first column is written without a leading comma. For map {a:"1",
				// b:"2"}, column "id" and value 5, this builds UPDATE `table` SET `a` = ?, `b` = ?
				// WHERE `id` = ? with arguments ["1", "2", "5"]. Placeholders and arguments follow
				// the same map iteration order, so they stay matched.
				sql.append(args.isEmpty() ? "`" : ", `").append(e.getKey()).append("` = ?");
				args.add(e.getValue());
			}
			sql.append(" WHERE `").append(column).append("` = ?");
			// The WHERE argument is appended last to match the final placeholder; a null value is
			// passed as the text "null".
			args.add(String.valueOf(value));
			dao.updateRaw(sql.toString(), args.toArray(new String[args.size()]));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
