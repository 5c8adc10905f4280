/*
 * Maps a history table keyed by resource ID, so each resource has at most one row, holding the
 * last user ID saved for it.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程浏览历史
 */
@DatabaseTable
public class RecordHistory {

	@DatabaseField(id = true)
	private String resourceID = "";//课程ID
	@DatabaseField
	private String userId = "";//用户ID
}
