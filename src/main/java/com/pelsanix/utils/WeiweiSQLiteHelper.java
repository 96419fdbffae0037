package com.pelsanix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 唯唯本地数据库：我的收藏、浏览历史、购物车
 */
public class WeiweiSQLiteHelper extends SQLiteOpenHelper {

	/** 收藏和浏览历史共有的商品字段 */
	private static final String PRODUCT_COLUMNS = "_id INTEGER, picPath TEXT, isNotStock TEXT, "
			+ "name TEXT, price REAL, seriesId INTEGER, subjectId INTEGER, RushBuyMessage INTEGER, "
			+ "productColor TEXT, smpic TEXT, description TEXT, specSize TEXT, quantity TEXT, "
			+ "organizationId TEXT";

	public WeiweiSQLiteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 同一商品只收藏一次
		db.execSQL("create table myCollection (" + PRODUCT_COLUMNS + ", PRIMARY KEY (_id))");
		// 同一商品可以被浏览多次，所以_id不唯一
		db.execSQL("create table browseHistory (" + PRODUCT_COLUMNS + ", insertTime INTEGER)");
		// 列的顺序要和 insert into shoppingCart values(?,?,?) 一致
		db.execSQL("create table shoppingCart (goods_id INTEGER, goods_count INTEGER, user_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists myCollection");
		db.execSQL("drop table if exists browseHistory");
		db.execSQL("drop table if exists shoppingCart");
		onCreate(db);
	}
}
