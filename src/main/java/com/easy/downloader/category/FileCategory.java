/*
 * Defines the six file category codes, their display titles, and the SQLite table that stores code
 * and title pairs. createTable builds the table and insertDefaults fills it with one row per code,
 * so insertDefaults needs createTable to have run first; getCategoryTitle gives the same titles in
 * memory without a query.
 */
package com.easy.downloader.category;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.easy.downloader.model.TableUtils;

import java.util.HashMap;
import java.util.Map;

public class FileCategory {

	public static final Uri contentUri = Uri.parse("content://" + "com.nornevex.lite.download" + "/file_category");

	/**
	 * Codes run 0 through 5 with no gaps, which lets callers loop over them by index, as
	 * FileUtils.createCategoryDirs does.
	 */
	public static final int FC_APK = 0;
	public static final int FC_MUSIC = 1;
	public static final int FC_VIDEO = 2;
	public static final int FC_DOCUMENT = 3;
	public static final int FC_IMAGE = 4;
	public static final int FC_OTHERS = 5;

	public static void createTable(SQLiteDatabase db) {
		Map<String, String> fileds = new HashMap<String, String>();
		fileds.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		fileds.put("file_category", "INTEGER");
		fileds.put("category_title", "TEXT");

		TableUtils.createTable(db, "file_category", fileds);
	}

	/**
	 * The titles inserted here repeat the strings in getCategoryTitle, so a title changed in one
	 * place must also be changed in the other.
	 */
	public static void insertDefaults(SQLiteDatabase db) {
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (0,'APKs')");
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (1,'Music')");
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (2,'Videos')");
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (3,'Documents')");
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (4,'Images')");
		db.execSQL("INSERT INTO file_category(file_category,category_title) VALUES (5,'Others')");
	}

	public static String getCategoryTitle(int category) {
		String categoryTitle;
		switch (category) {
		case FC_APK:
			categoryTitle = "APKs";
			break;
		case FC_MUSIC:
			categoryTitle = "Music";
			break;
		case FC_VIDEO:
			categoryTitle = "Videos";
			break;
		case FC_DOCUMENT:
			categoryTitle = "Documents";
			break;
		case FC_IMAGE:
			categoryTitle = "Images";
			break;
		// Any code outside 0 to 4, such as 5, 9 or -1, falls through to Others.
		case FC_OTHERS:
		default:
			categoryTitle = "Others";
			break;
		}

		return categoryTitle;
	}

}
