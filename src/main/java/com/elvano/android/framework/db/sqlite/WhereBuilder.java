package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column op ?" terms; the values go separately as SQL arguments.
 */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append("", column, op, value);
	}

	WhereBuilder append(String join, String column, String op, Object value) {
		// join is written as given, so it carries its own spaces; the first term uses "". A null
		// value is sent as the text "null".
		sql.append(join).append(column).append(' ').append(op).append(" ?");
		// booleans are stored as 1/0
		args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		return this;
	}

	@Override
	public String toString() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[0]);
	}
}
