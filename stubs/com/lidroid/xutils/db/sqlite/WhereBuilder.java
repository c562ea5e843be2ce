// Stand-in for xUtils 2.x com.lidroid.xutils.db.sqlite.WhereBuilder (library not served): builds a WHERE
// clause of "column op ?" terms joined by AND; the values are bound, never written into the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	/** op is an SQL comparison ("==" is taken as "="); a null value compares with IS (NOT) NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder whereBuilder = new WhereBuilder();
		whereBuilder.append(columnName, op, value);
		return whereBuilder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(" AND ");
		append(columnName, op, value);
		return this;
	}

	private void append(String columnName, String op, Object value) {
		sql.append('"').append(columnName).append("\" ");
		if ("==".equals(op)) {
			op = "=";
		}
		if (value == null) {
			sql.append("=".equals(op) ? "IS NULL" : "!=".equals(op) || "<>".equals(op) ? "IS NOT NULL" : op + " NULL");
		} else {
			sql.append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
	}

	public String toSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
