/*
 * Maps plain Java objects to SQLite rows by reflection and reuses one open database per file path.
 * Every public operation first goes through db(type), which reopens the connection if needed and
 * creates the class's table once per connection. Then it runs SQL built from columns(type), the
 * same field list that values and findAll use, so the schema, the writes and the reads stay in
 * step. Selector and WhereBuilder supply the query text and arguments, and every failure surfaces
 * as a DbException.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entities in SQLite: one table per class, named after it, with a column for each
 * int/long/boolean/String field that is neither static nor transient. An int field "id" is the
 * auto-increment primary key. Tables are made on first use.
 */
public class DbUtils {

	/**
	 * Keyed by the absolute database path and guarded by the synchronized create, so every name
	 * that resolves to one file shares one instance.
	 */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final Context context;
	private final String dbName;
	/**
	 * Classes whose CREATE TABLE has already run on the current connection.
	 */
	private final Set<Class<?>> tables = new HashSet<Class<?>>();
	private SQLiteDatabase database;

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	/**
	 * One instance per database file.
	 */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = INSTANCES.get(path);
		if (db == null) {
			// The application context is kept so the cached instance does not hold the caller's
			// context. A later create with another context returns this first instance.
			db = new DbUtils(context.getApplicationContext(), dbName);
			INSTANCES.put(path, db);
		}
		return db;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		// When nothing matches, the result is null, not an exception.
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		try {
			// selector.toString() is the whole SELECT and getArgs() its bound values. On a class's
			// first use, db(type) creates its table before the query runs.
			Cursor cursor = db(type).rawQuery(selector.toString(), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					// Needs a no-argument constructor, and each row becomes a new instance.
					Object entity = type.getDeclaredConstructor().newInstance();
					for (Field field : columns(type)) {
						int index = cursor.getColumnIndex(field.getName());
						// A column missing from the result, or NULL, leaves the field at its
						// constructor value, so a SELECT of only some columns still works.
						if (index < 0 || cursor.isNull(index)) {
							continue;
						}
						Class<?> fieldType = field.getType();
						if (fieldType == String.class) {
							field.set(entity, cursor.getString(index));
						} else if (fieldType == long.class || fieldType == Long.class) {
							field.set(entity, cursor.getLong(index));
						} else if (fieldType == boolean.class || fieldType == Boolean.class) {
							// Booleans are stored as 0/1, and any non-zero value reads back as
							// true.
							field.set(entity, cursor.getInt(index) != 0);
						} else {
							field.set(entity, cursor.getInt(index));
						}
					}
					list.add((T) entity);
				}
			} finally {
				// The cursor is closed even if building an entity fails.
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public long count(Selector selector) throws DbException {
		try {
			// Wrapping the selector as a subquery counts exactly the rows it would return, with
			// its own WHERE and LIMIT applied.
			return DatabaseUtils.longForQuery(db(selector.getEntityType()), "SELECT COUNT(*) FROM (" + selector + ")", selector.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Inserts the entity when its id is 0 (the new id is written back to it), otherwise replaces
	 * the row with that id.
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			SQLiteDatabase db = db(type);
			ContentValues values = values(entity);
			Field id = idField(type);
			// Only an int field named id leads to the insert path. A class without one always goes
			// to replace.
			if (id != null && id.getInt(entity) == 0) {
				// Dropping id lets SQLite assign the next AUTOINCREMENT key, which insertOrThrow
				// returns and which is written back to the object. For example, the first insert
				// into an empty table gives the object id 1.
				values.remove("id");
				id.setInt(entity, (int) db.insertOrThrow(type.getSimpleName(), null, values));
			} else {
				// REPLACE deletes any row with the same primary key and then inserts this one, so
				// a non-zero id with no row yet is inserted under that id.
				db.replaceOrThrow(type.getSimpleName(), null, values);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Writes the entity over the row with its id.
	 */
	public void update(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			// In a class without an int id field, idField returns null and the call fails with
			// DbException. If no row has this id, nothing changes.
			String id = String.valueOf(idField(type).getInt(entity));
			db(type).update(type.getSimpleName(), values(entity), "id = ?", new String[] { id });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			// WhereBuilder supplies the clause text and its bound arguments.
			db(entityType).delete(entityType.getSimpleName(), where.toString(), where.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Synchronized so concurrent callers share one connection and each CREATE check runs once.
	 */
	private synchronized SQLiteDatabase db(Class<?> type) {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			// A new connection may point to a new file, so every table check has to run again.
			tables.clear();
		}
		// Set.add is true only the first time for each class.
		if (tables.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
			List<Field> columns = columns(type);
			for (int i = 0; i < columns.size(); i++) {
				Field field = columns.get(i);
				sql.append(i == 0 ? "" : ", ").append(field.getName());
				// Example: a class with int id, String name and boolean done gets the columns "id
				// INTEGER PRIMARY KEY AUTOINCREMENT", "name TEXT" and "done INTEGER".
				if (field.equals(idField(type))) {
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					// Every type except String, including long and boolean, gets INTEGER.
					sql.append(field.getType() == String.class ? " TEXT" : " INTEGER");
				}
			}
			database.execSQL(sql.append(")").toString());
		}
		return database;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> columns = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			Class<?> t = field.getType();
			boolean supported = t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == boolean.class || t == Boolean.class;
			// Static and transient fields get no column.
			if (supported && (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
				// Lets reflection read and write private fields.
				field.setAccessible(true);
				columns.add(field);
			}
		}
		return columns;
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			// An Integer field named id does not count, so such a class gets no primary key.
			if (field.getName().equals("id") && field.getType() == int.class) {
				return field;
			}
		}
		return null;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			Object value = field.get(entity);
			if (value == null) {
				// Null wrapper values are stored as SQL NULL, which findAll then skips.
				values.putNull(field.getName());
			} else if (value instanceof Boolean) {
				// Stored as 1/0, the form findAll reads back.
				values.put(field.getName(), (Boolean) value ? 1 : 0);
			} else {
				// Numbers go in as decimal text, and SQLite's INTEGER column affinity stores them
				// as integers.
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}
}
