/*
 * Maps a comment table keyed by comment ID, with each row recording its resource ID. Fields start
 * as empty strings, not null.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程评论
 */
@DatabaseTable
public class Comments {

	@DatabaseField(id = true)
	private String commentId = "";//评论ID
	@DatabaseField
	private String resourceId = "";//课程ID
}
