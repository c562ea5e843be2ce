// Stand-in for xUtils 2.x com.lidroid.xutils.DbUtils (library not served): stores entity objects in
// Android's SQLite. One table per entity class, named after the class ('.' -> '_'), created on first use;
// one column per instance field of type String, boolean, int, long, short, byte, float or double (boxed
// or not). The field marked @Id, else the one named "id" (or "_id"), is the primary key. A numeric key not
// marked @NoAutoIncrement is generated: 0 means "new row", and saving such an entity writes the generated
// key back into it. Other keys are the entity's own, so saveOrUpdate replaces the row with the same key.
// Values are always bound, never put into the SQL text.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private final SQLiteDatabase database;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		// Opens a new DbUtils and database handle on every call, with an empty table cache. xUtils
		// instead keeps one DbUtils per database name and returns that same instance on later
		// calls.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public synchronized void save(Object entity) throws DbException {
		Table table = table(entity.getClass());
		try {
			insert(table, entity, false);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		saveAll(entities, false);
	}

	/** An entity whose key is set replaces the row of that key; one without a generated key yet is inserted. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		Table table = table(entity.getClass());
		try {
			insert(table, entity, true);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		saveAll(entities, true);
	}

	/** Writes every column of the row with the entity's id. */
	public synchronized void update(Object entity) throws DbException {
		Table table = table(entity.getClass());
		Object id = table.id == null ? null : table.get(table.id, entity);
		if (id == null || isZero(id)) {
			throw new DbException("update needs the id of " + table.name);
		}
		try {
			database.update(table.quoted, table.values(entity), "\"" + table.id.getName() + "\" = ?",
					new String[] { String.valueOf(id) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> list = query(entityType, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), null);
	}

	public synchronized void delete(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		try {
			database.delete(table.quoted, whereBuilder == null ? null : whereBuilder.toSql(),
					whereBuilder == null ? null : whereBuilder.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void saveAll(List<?> entities, boolean replace) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(table(entity.getClass()), entity, replace);
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			database.endTransaction();
		}
	}

	private void insert(Table table, Object entity, boolean replace) throws DbException {
		ContentValues values = table.values(entity);
		boolean newRow = table.autoIncrement && isZero(table.get(table.id, entity));
		if (newRow) {
			values.remove(table.id.getName());
		}
		long rowId = database.insertWithOnConflict(table.quoted, null, values,
				replace && !newRow ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
		if (rowId == -1) {
			throw new DbException("insert into " + table.name + " failed");
		}
		if (newRow) {
			Class<?> type = table.id.getType();
			table.set(table.id, entity, type == long.class || type == Long.class ? (Object) rowId : (Object) (int) rowId);
		}
	}

	private <T> List<T> query(Class<T> entityType, WhereBuilder whereBuilder, String limit) throws DbException {
		Table table = table(entityType);
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.query(table.quoted, null, whereBuilder == null ? null : whereBuilder.toSql(),
					whereBuilder == null ? null : whereBuilder.getArgs(), null, null, null, limit);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : table.columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						table.set(field, entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static boolean isZero(Object id) {
		return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
	}

	/** The table of an entity class, created in the database the first time the class is used. */
	private Table table(Class<?> entityType) throws DbException {
		Table table = tables.get(entityType);
		if (table == null) {
			table = new Table(entityType);
			try {
				database.execSQL(table.createSql());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			tables.put(entityType, table);
		}
		return table;
	}

	private static class Table {
		final String name;
		final String quoted;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		/** A numeric key not marked @NoAutoIncrement: the database generates it. */
		boolean autoIncrement;

		Table(Class<?> entityType) {
			name = entityType.getName().replace('.', '_');
			quoted = "\"" + name + "\"";
			for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| sqlType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (field.isAnnotationPresent(Id.class)
							|| id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						id = field;
					}
				}
			}
			autoIncrement = id != null && id.getType() != String.class && !id.isAnnotationPresent(NoAutoIncrement.class);
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoted).append(" (");
			for (int i = 0; i < columns.size(); i++) {
				Field field = columns.get(i);
				sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ")
						.append(sqlType(field.getType()));
				if (field == id) {
					sql.append(" PRIMARY KEY");
				}
			}
			return sql.append(')').toString();
		}

		ContentValues values(Object entity) throws DbException {
			ContentValues values = new ContentValues();
			for (Field field : columns) {
				Object value = get(field, entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					if (value instanceof Float || value instanceof Double) {
						values.put(field.getName(), ((Number) value).doubleValue());
					} else {
						values.put(field.getName(), ((Number) value).longValue());
					}
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			return values;
		}

		Object get(Field field, Object entity) throws DbException {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		void set(Field field, Object entity, Object value) throws DbException {
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		private static String sqlType(Class<?> type) {
			if (type == String.class) {
				return "TEXT";
			} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
				return "REAL";
			} else if (type.isPrimitive() && type != char.class || type == Integer.class || type == Long.class
					|| type == Short.class || type == Byte.class || type == Boolean.class) {
				return "INTEGER";
			}
			// Fields of any other type, such as Date, char or byte[], get no column here, so they
			// are neither saved nor read back. xUtils stores such fields through its column
			// converters.
			return null;
		}
	}
}
