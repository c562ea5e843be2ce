/*
 * Static helpers over the database object returned by DBManager.get(). They wrap save, find,
 * update and delete calls, build AND-joined where clauses from column, operator and value arrays,
 * and add app-specific shortcuts for configuration, token, push id, users and read-message
 * markers. A DbException is caught and its stack trace printed, so a failed lookup returns null
 * just like a lookup with no match. The token and push id helpers change the configuration object
 * held by APPGlobal and then save it through setAppConfig.
 */
package com.britenor.mobile.activity.db;

import android.text.TextUtils;

import com.britenor.mobile.activity.entity.AllMessageBean;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.myapp.AppConfigure;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DBTool {

	public static <T> void setOrUpdate(T entity) {
		// A null entity is ignored without any database call.
		if (entity != null) {
			try {
				DBManager.get().saveOrUpdate(entity);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> void set(T entity) {
		if (entity != null) {
			try {
				DBManager.get().save(entity);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> void setOrUpdateAll(List<T> entities) {
		// Null or empty lists are skipped, so the library is never called with nothing to save.
		if (entities != null && !entities.isEmpty()) {
			try {
				DBManager.get().saveOrUpdateAll(entities);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> void setAll(List<T> entities) {
		if (entities != null && !entities.isEmpty()) {
			try {
				DBManager.get().saveAll(entities);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> T get(Class<T> tClass) {
		T object = null;
		if (tClass != null) {
			try {
				object = DBManager.get().findFirst(tClass);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	public static <T> T getByEquals(Class<T> tClass, String column,
			Object columnValue) {
		// Shortcut for a single equality condition, using the "==" operator string understood by
		// WhereBuilder.
		return getBy(tClass, column, "==", columnValue);
	}

	public static <T> T getBy(Class<T> tClass, String column, String op,
			Object columnValue) {
		T object = null;
		// An empty column name returns null without querying. tClass itself is not checked here.
		if (!TextUtils.isEmpty(column)) {
			try {
				object = DBManager.get().findFirst(
						Selector.from(tClass).where(
								WhereBuilder.b(column, op, columnValue)));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	public static <T> T getByEquals(Class<T> tClass, String[] columns,
			Object[] columnValues) {
		T object = null;
		if (columns != null && columnValues != null) {
			// Builds a same-length operator array filled with "==". A mismatch with columnValues
			// is rejected by the array form of getBy.
			int len = columns.length;
			String[] ops = new String[len];
			for (int i = 0; i < len; i++) {
				ops[i] = "==";
			}
			object = getBy(tClass, columns, ops, columnValues);
		}

		return object;
	}

	public static <T> T getBy(Class<T> tClass, String[] columns, String[] ops,
			Object[] columnValues) {
		T object = null;
		int len = columns.length;
		// Unequal array lengths throw IllegalArgumentException, which is not caught, unlike
		// database errors.
		if (len != ops.length || len != columnValues.length) {
			throw new IllegalArgumentException("字段、匹配模式、匹配值应一一对应");
		}
		WhereBuilder whereBuilder = null;
		// Joins the conditions with AND: columns {"messageId","userId"} with values {5,7} produce
		// messageId == 5 AND userId == 7.
		for (int i = 0; i < len; i++) {
			if (whereBuilder == null) {
				whereBuilder = WhereBuilder.b(columns[i], ops[i],
						columnValues[i]);
			} else {
				whereBuilder.and(columns[i], ops[i], columnValues[i]);
			}
		}
		try {
			object = DBManager.get().findFirst(
					Selector.from(tClass).where(whereBuilder));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static <T> List<T> getAll(Class<T> tClass) {
		List<T> list = null;
		if (tClass != null) {
			try {
				list = DBManager.get().findAll(tClass);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static <T> List<T> getAllBy(Class<T> tClass, String column,
			String op, Object columnValue) {
		List<T> list = null;
		if (!TextUtils.isEmpty(column)) {
			try {
				list = DBManager.get().findAll(
						Selector.from(tClass).where(
								WhereBuilder.b(column, op, columnValue)));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static <T> List<T> getAllBy(Class<T> tClass, String[] columns,
			String[] ops, Object[] columnValues) {
		List<T> list = null;
		int len = columns.length;
		// Same length rule and AND-joining as the single-result getBy, but every matching row is
		// returned.
		if (len != ops.length || len != columnValues.length) {
			throw new IllegalArgumentException("字段、匹配模式、匹配值应一一对应");
		}
		WhereBuilder whereBuilder = null;
		for (int i = 0; i < len; i++) {
			if (whereBuilder == null) {
				whereBuilder = WhereBuilder.b(columns[i], ops[i],
						columnValues[i]);
			} else {
				whereBuilder.and(columns[i], ops[i], columnValues[i]);
			}
		}
		try {
			list = DBManager.get().findAll(
					Selector.from(tClass).where(whereBuilder));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static <T> void delete(Class<T> tClass) {
		try {
			DBManager.get().delete(tClass);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static <T> void deleteBy(Class<T> tClass, String[] columns,
			String[] ops, Object[] columnValues) {
		int len = columns.length;
		// Same length check as the queries. Only rows matching all conditions are deleted.
		if (len != ops.length || len != columnValues.length) {
			throw new IllegalArgumentException("字段、匹配模式、匹配值应一一对应");
		}
		WhereBuilder whereBuilder = null;
		for (int i = 0; i < len; i++) {
			if (whereBuilder == null) {
				whereBuilder = WhereBuilder.b(columns[i], ops[i],
						columnValues[i]);
			} else {
				whereBuilder.and(columns[i], ops[i], columnValues[i]);
			}
		}
		try {
			DBManager.get().delete(tClass, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static <T> void deleteBy(Class<T> tClass, String column, String op,
			Object columnValue) {
		// An empty column name skips the delete, so no unconditional delete happens through this
		// path.
		if (!TextUtils.isEmpty(column)) {
			try {
				DBManager.get().delete(tClass,
						WhereBuilder.b(column, op, columnValue));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static <T> void update(Object object) {
		try {
			DBManager.get().update(object);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static <T> void updateAll() {

	}

	public static AppConfigure getAppConfig() {
		return get(AppConfigure.class);
	}

	public static void setAppConfig(AppConfigure appConfigure) {
		setOrUpdate(appConfigure);
	}

	public static String getToken() {
		// Reads the cached configuration from APPGlobal rather than querying the table directly.
		AppConfigure appConfigure = APPGlobal.getAppConfig();
		return appConfigure.getToken();
	}

	public static void setToken(String token) {
		// Changes the shared configuration object first and then persists it, so memory and
		// database hold the same token.
		AppConfigure appConfigure = APPGlobal.getAppConfig();
		appConfigure.setToken(token);
		setAppConfig(appConfigure);
	}
	
	public static void setJPushId(String jPushId) {
		AppConfigure appConfigure = APPGlobal.getAppConfig();
		appConfigure.setJpushId(jPushId);
		setAppConfig(appConfigure);
	}

	public static String getJPushId() {
		AppConfigure appConfigure = APPGlobal.getAppConfig();
		return appConfigure.getJpushId();
	}
	
	public static void setUser(User user) {
		setOrUpdate(user);
	}

	public static User getUserByUserId(long userId) {
		// The long id is boxed and compared with "==" on the userId column, and the first match or
		// null is returned.
		return getByEquals(User.class, "userId", userId);
	}

	public static List<User> getUsers() {
		return getAll(User.class);
	}

	public static boolean isReaded(int messageId, int userId) {
		// A message counts as read exactly when a marker row exists for that message and user
		// pair.
		AllMessageBean messageBean = getReaded(messageId, userId);
		return messageBean != null;
	}

	public static AllMessageBean getReaded(int messageId, int userId) {
		return getByEquals(AllMessageBean.class, new String[] { "messageId",
				"userId" }, new Object[] { messageId, userId });
	}

	public static void gcReaded() {
		
	}

	public static void setReaded(int messageId, int userId) {
		// Negative user ids are stored as 0, so -1 and 0 share one set of read markers.
		if (userId < 0) {
			userId = 0;
		}
		AllMessageBean messageBean = new AllMessageBean();
		messageBean.setMessageId(messageId);
		messageBean.setUserId(userId);
		messageBean.setMessType(1);
		messageBean.setAddTime(String.valueOf(System.currentTimeMillis()));
		setReaded(messageBean);
	}

	public static void setReaded(AllMessageBean messageBean) {
		// Every marker is saved with messType 1 and the current time in milliseconds as a string,
		// which overwrites any values the caller set.
		messageBean.setMessType(1);
		messageBean.setAddTime(String.valueOf(System.currentTimeMillis()));
		setOrUpdate(messageBean);
	}

}
