/*
 * Replacement for one class of the served com.tojc.ormlite.android:ormlite-content-provider-library:1.0.2, which
 * takes only a generated "_id" (generatedId = true) as a table's id. The app's entities also key tables on an "_id"
 * that the data gives (id = true), which the library version the app was written for accepts; no other version is
 * served. Same members as the served class; it comes first on the class path.
 */
package com.tojc.ormlite.android.framework;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.tojc.ormlite.android.annotation.OrmLiteAnnotationAccessor;
import com.tojc.ormlite.android.annotation.info.ContentMimeTypeVndInfo;
import com.tojc.ormlite.android.annotation.info.ContentUriInfo;
import com.tojc.ormlite.android.annotation.info.SortOrderInfo;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TableInfo implements Validity {
	private Class<?> classType;
	private String name;
	private ContentUriInfo defaultContentUriInfo;
	private ContentMimeTypeVndInfo defaultContentMimeTypeVndInfo;
	private Map<String, ColumnInfo> columns = new HashMap<>();
	private Map<String, String> projectionMap = new HashMap<>();
	private ColumnInfo idColumnInfo;
	private String defaultSortOrder = "";

	public TableInfo(Class<?> tableClassType) {
		classType = tableClassType;
		name = OrmLiteAnnotationAccessor.getAnnotationTableName(tableClassType);
		defaultContentUriInfo = new ContentUriInfo(tableClassType);
		defaultContentMimeTypeVndInfo = new ContentMimeTypeVndInfo(tableClassType);
		SortedMap<Integer, String> sortOrders = new TreeMap<>();
		for (Field field : tableClassType.getDeclaredFields()) {
			if (!field.isAnnotationPresent(DatabaseField.class)) {
				continue;
			}
			field.setAccessible(true);
			ColumnInfo column = new ColumnInfo(field);
			columns.put(column.getColumnName(), column);
			DatabaseField annotation = field.getAnnotation(DatabaseField.class);
			// Here the id flag alone also counts. If more than one declared "_id" field qualifies,
			// the one kept is the last in getDeclaredFields order, which Java leaves unspecified.
			if (BaseColumns._ID.equals(column.getColumnName()) && (annotation.generatedId() || annotation.id())) {
				idColumnInfo = column;
			}
			SortOrderInfo sortOrder = column.getDefaultSortOrderInfo();
			if (sortOrder.isValid()) {
				sortOrders.put(sortOrder.getWeight(), sortOrder.makeSqlOrderString(column.getColumnName()));
			}
			projectionMap.put(column.getProjectionColumnName(), column.getColumnName());
		}
		if (idColumnInfo == null) {
			throw new IllegalArgumentException("Proper ID is not defined for field.");
		}
		if (!sortOrders.isEmpty()) {
			defaultSortOrder = String.join(",", sortOrders.values());
		}
	}

	@Override
	public boolean isValid() {
		return isValid(false);
	}

	@Override
	public boolean isValid(boolean throwException) {
		String problem = null;
		if (classType == null) {
			problem = "classType is null.";
		} else if (StringUtils.isEmpty(name)) {
			problem = "name is zero string.";
		} else if (columns.isEmpty()) {
			problem = "columns is zero size.";
		} else if (columns.size() != projectionMap.size()) {
			problem = "Number of columns and projectionMap do not match.";
		}
		if (problem != null && throwException) {
			throw new IllegalStateException(problem);
		}
		return problem == null;
	}

	public Class<?> getClassType() {
		return classType;
	}

	public String getName() {
		return name;
	}

	public ContentUriInfo getDefaultContentUriInfo() {
		return defaultContentUriInfo;
	}

	public void setDefaultContentUriInfo(ContentUriInfo defaultContentUriInfo) {
		this.defaultContentUriInfo = defaultContentUriInfo;
	}

	public ContentMimeTypeVndInfo getDefaultContentMimeTypeVndInfo() {
		return defaultContentMimeTypeVndInfo;
	}

	public void setDefaultContentMimeTypeVndInfo(ContentMimeTypeVndInfo defaultContentMimeTypeVndInfo) {
		this.defaultContentMimeTypeVndInfo = defaultContentMimeTypeVndInfo;
	}

	public String getDefaultSortOrderString() {
		return defaultSortOrder;
	}

	public ColumnInfo getIdColumnInfo() {
		return idColumnInfo;
	}

	public Map<String, String> getProjectionMap() {
		return projectionMap;
	}
}
