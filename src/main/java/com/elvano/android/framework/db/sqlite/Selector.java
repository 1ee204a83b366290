/*
 * Builds a SELECT by chained calls; toString gives the SQL with placeholders and getArgs the
 * matching values in the same order.
 */
package com.elvano.android.framework.db.sqlite;

/**
 * A SELECT over one entity's table (named after the class).
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Starts a new clause, so a second where drops the earlier terms; or extends the clause, so
	 * where must come first.
	 */
	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector or(String column, String op, Object value) {
		where.append(" OR ", column, op, value);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getArgs();
	}

	/**
	 * The SQL with "?" for the values of getArgs().
	 */
	@Override
	public String toString() {
		// e.g. from(User.class).where("age", ">", 18).orderBy("age", true).limit(10) gives SELECT
		// * FROM User WHERE age > ? ORDER BY age DESC LIMIT 10 with args {"18"}.
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(entityType.getSimpleName());
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		// A limit of zero or less, the default, adds no LIMIT.
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}
}
