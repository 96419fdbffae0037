/*
 * Keeps three local tables in one SQLite database: a favourites table and a browse-history table
 * that share the same product columns, and a cart table keyed by user name and goods id. The
 * public constants name the product columns; the add methods flatten a ProductModel into them and
 * the get methods rebuild models from the same names, so a column renamed in one place must be
 * renamed in both. One writable handle is opened in the constructor and shared by every method,
 * and closeDB must be the last call.
 */
package com.pelsanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.LocalCartGoodsModel;
import com.pelsanix.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 唯唯本地数据库的工具类
 */
public class WeiweiSqliteUtils {
	/**
	 * Stored but not read again by any method of this class.
	 */
	private Context context;
	private WeiweiSQLiteHelper helper;
	/**
	 * Opened once in the constructor and used by every method until closeDB closes it.
	 */
	private SQLiteDatabase db;

	/** 商品编号 */
	public final String PROD_ID = "_id";
	/** 商品图片地址 */
	public final String PIC_PATH = "picPath";
	/** 是否缺货 */
	public final String IS_NOT_STOCK = "isNotStock";
	/** 商品名称 */
	public final String PROD_NAME = "name";
	/** 商品价格 */
	public final String PROD_PRICE = "price";
	/** 商品系列Id */
	public final String PROD_SERIES_ID = "seriesId";
	/** 商品主题Id */
	public final String PROD_SUBJECT_ID = "subjectId";
	/** 商品参与的主题抢购的活动的Id */
	public final String RUSH_BUY_MESSAGE = "RushBuyMessage";
	/** 商品颜色 */
	public final String PROD_COLOR = "productColor";
	/**
	 * Holds a boolean as the text "true" or "false", like IS_NOT_STOCK.
	 */
	public final String SMPIC = "smpic";
	/** 商品描述 */
	public final String DESCRIPTION = "description";
	/** 商品规格 头寸 */
	public final String SPEC_SIZE = "specSize";
	/** 商品剩余库存 */
	public final String QTY = "quantity";

	/** 插入时间 */
	public final String INSERT_TIME = "insertTime";

	/** 商品所属团队或者个人 */
	public final String ORGAN = "organizationId";

	/**
	 * Opens "weiwei.db" at schema version 2 through the helper, which creates or upgrades the
	 * tables before the handle is returned.
	 */
	public WeiweiSqliteUtils(Context context) {
		this.context = context;
		helper = new WeiweiSQLiteHelper(context, "weiwei.db", null, 2);
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加到我的收藏
	 * 
	 * @param prod
	 */
	public void addToCollection(ProductModel prod) {
		ContentValues cv = new ContentValues();
		cv.put(PROD_ID, prod.getId());
		cv.put(PIC_PATH, prod.getPicPath());
		// Booleans go in as text, and getAllCollection turns them back by comparing with "true".
		cv.put(IS_NOT_STOCK, prod.isNotStock() ? "true" : "false");
		cv.put(PROD_NAME, prod.getName());
		cv.put(PROD_PRICE, prod.getPrice());
		cv.put(PROD_SERIES_ID, prod.getSeriesId());
		cv.put(PROD_SUBJECT_ID, prod.getSubjectId());
		cv.put(RUSH_BUY_MESSAGE, prod.getRushBuyMessage());
		cv.put(PROD_COLOR, prod.getProductColor());
		cv.put(SMPIC, prod.isSmpic() ? "true" : "false");
		cv.put(DESCRIPTION, prod.getDescription());
		cv.put(SPEC_SIZE, prod.getSpecSize());
		cv.put(QTY, prod.getQuantity());
		cv.put(ORGAN, prod.getOrganizationId());
		db.insert("myCollection", null, cv);
	}

	/**
	 * 从我的收藏删除指定的单条商品信息
	 * 
	 * @param prodId
	 *            商品编号
	 */
	public void deleteFromCollection(int prodId) {
		// Removes every favourites row whose _id equals prodId, passing the number as a bound
		// string argument.
		db.delete("myCollection", PROD_ID + " = ?", new String[] { prodId + "" });
	}

	/**
	 * 获取我的收藏本地所有的商品
	 * 
	 * @return ArrayList<ProductModel>实例
	 */
	public ArrayList<ProductModel> getAllCollection() {
		// No order is given, so rows come back in whatever order SQLite returns them.
		Cursor c = db.query("myCollection", null, null, null, null, null, null);
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		while (c.moveToNext()) {
			ProductModel prod = new ProductModel();
			prod.setId(c.getInt(c.getColumnIndex(PROD_ID)));
			prod.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
			// Any stored text other than "true" reads back as false.
			prod.setNotStock(c.getString(c.getColumnIndex(IS_NOT_STOCK)).equals("true"));
			prod.setName(c.getString(c.getColumnIndex(PROD_NAME)));
			prod.setPrice(c.getFloat(c.getColumnIndex(PROD_PRICE)));
			prod.setSeriesId(c.getInt(c.getColumnIndex(PROD_SERIES_ID)));
			prod.setSubjectId(c.getInt(c.getColumnIndex(PROD_SUBJECT_ID)));
			prod.setRushBuyMessage(c.getInt(c.getColumnIndex(RUSH_BUY_MESSAGE)));
			prod.setProductColor(c.getString(c.getColumnIndex(PROD_COLOR)));
			prod.setSmpic(c.getString(c.getColumnIndex(SMPIC)).equals("true"));
			prod.setSpecSize(c.getString(c.getColumnIndex(SPEC_SIZE)));
			prod.setDescription(c.getString(c.getColumnIndex(DESCRIPTION)));
			prod.setQuantity(c.getString(c.getColumnIndex(QTY)));
			prod.setOrganizationId(c.getString(c.getColumnIndex(ORGAN)));
			products.add(prod);
		}
		// The cursor is closed before returning; only the built list leaves the method.
		c.close();
		return products;

	}

	/**
	 * 添加到浏览历史
	 */
	public void addToBrowseHistory(ProductModel prod) {
		ContentValues cv = new ContentValues();
		// Stamp used by getAllBrowseHistory and deleteBrowseHistoryLast to order rows by insertion
		// time.
		Long current = System.currentTimeMillis(); // 获取当前系统时间
		cv.put(INSERT_TIME, current);
		cv.put(PROD_ID, prod.getId());
		cv.put(PIC_PATH, prod.getPicPath());
		cv.put(IS_NOT_STOCK, prod.isNotStock() ? "true" : "false");
		cv.put(PROD_NAME, prod.getName());
		cv.put(PROD_PRICE, prod.getPrice());
		cv.put(PROD_SERIES_ID, prod.getSeriesId());
		cv.put(PROD_SUBJECT_ID, prod.getSubjectId());
		cv.put(RUSH_BUY_MESSAGE, prod.getRushBuyMessage());
		cv.put(PROD_COLOR, prod.getProductColor());
		cv.put(SMPIC, prod.isSmpic() ? "true" : "false");
		cv.put(DESCRIPTION, prod.getDescription());
		cv.put(SPEC_SIZE, prod.getSpecSize());
		cv.put(QTY, prod.getQuantity());
		cv.put(ORGAN, prod.getOrganizationId());
		db.insert("browseHistory", null, cv);
	}

	/**
	 * 获取浏览历史记录本地所有的商品信息
	 * 
	 * @return ArrayList<ProductModel>实例，并倒叙排列
	 */
	public ArrayList<ProductModel> getAllBrowseHistory() {
		// Sorted on insertTime descending, so the most recently viewed product comes first.
		Cursor c = db.query("browseHistory", null, null, null, null, null,
				INSERT_TIME + " desc");
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		while (c.moveToNext()) {
			ProductModel prod = new ProductModel();
			prod.setId(c.getInt(c.getColumnIndex(PROD_ID)));
			prod.setPicPath(c.getString(c.getColumnIndex(PIC_PATH)));
			prod.setNotStock(c.getString(c.getColumnIndex(IS_NOT_STOCK)).equals("true"));
			prod.setName(c.getString(c.getColumnIndex(PROD_NAME)));
			prod.setPrice(c.getFloat(c.getColumnIndex(PROD_PRICE)));
			prod.setSeriesId(c.getInt(c.getColumnIndex(PROD_SERIES_ID)));
			prod.setSubjectId(c.getInt(c.getColumnIndex(PROD_SUBJECT_ID)));
			prod.setRushBuyMessage(c.getInt(c.getColumnIndex(RUSH_BUY_MESSAGE)));
			prod.setProductColor(c.getString(c.getColumnIndex(PROD_COLOR)));
			prod.setSmpic(c.getString(c.getColumnIndex(SMPIC)).equals("true"));
			prod.setSpecSize(c.getString(c.getColumnIndex(SPEC_SIZE)));
			prod.setDescription(c.getString(c.getColumnIndex(DESCRIPTION)));
			prod.setQuantity(c.getString(c.getColumnIndex(QTY)));
			prod.setOrganizationId(c.getString(c.getColumnIndex(ORGAN)));
			products.add(prod);
		}
		c.close();
		return products;
	}

	/**
	 * 删除浏览历史记录表中最后一条数据
	 * 
	 */
	public void deleteBrowseHistoryLast() {
		// 由参数决定，默认是升序
		Cursor c = db.query("browseHistory", null, null, null, null, null, INSERT_TIME
				+ " desc");
		// With the descending sort, the last row is the one with the oldest insertTime.
		c.moveToLast();
		int last_prod_id = c.getInt(c.getColumnIndex(PROD_ID));
		c.close();
		// Deletes by product id rather than by time, so every history row for that product goes,
		// not only the oldest one.
		db.delete("browseHistory", PROD_ID + " = ?", new String[] { last_prod_id + "" });
	}

	/**
	 * 获取浏览历史本地表中存在数据的总条数
	 * 
	 * @return 返回浏览历史记录中的商品数量
	 */
	public int getBrowseHistoryCount() {
		int count = 0;
		// Rows are counted by stepping the cursor through the whole table.
		Cursor c = db.query("browseHistory", null, null, null, null, null, null);
		while (c.moveToNext()) {
			count++;
		}
		c.close();
		return count;
	}

	/**
	 * 删除我的收藏、浏览历史记录和购物车本地所有的数据
	 */
	public void deleteALLdata() {
		// Each table is emptied for every user, not only the current one.
		db.delete("myCollection", null, null);
		db.delete("browseHistory", null, null);
		db.delete("shoppingCart", null, null);

	}

	/**
	 * 1. 添加商品进入购物车
	 * 
	 * @param goodsId
	 * @param goodsCount
	 * @param userName
	 */
	public void addToShoppingCart(int goodsId, int goodsCount, String userName) {
		// Looks for the one cart row of this user and goods id, so a product is kept once per user
		// with a running count.
		Cursor c = db.rawQuery(
				"select * from shoppingCart where user_name = ? and goods_id = ?",
				new String[] { userName, goodsId + "" });
		// 在该商品数量已经在购物车中 --》修改购物车中该商品的数量
		if (c.moveToNext()) {
			int currentCount = c.getInt(c.getColumnIndex("goods_count"));
			// Adds to what is stored, e.g. 2 already in the cart plus goodsCount 3 updates the row
			// to 5.
			changeGoodsCountToCart(userName, goodsId, currentCount + goodsCount);
		} else {
			// 该条数据在购物车中不存在
			db.execSQL("insert into shoppingCart values( ? ,? ,? )",
					new Object[] { goodsId, goodsCount, userName });
		}
		// Closed only after the update or insert, as the count was read from the open cursor.
		c.close();
	}

	/**
	 * 2. 获取购物车内所有的商品
	 * 
	 * @param userName
	 * @return
	 */
	public ArrayList<LocalCartGoodsModel> getAllCartGoods(String userName) {
		// Only rows whose user_name equals userName are returned.
		ArrayList<LocalCartGoodsModel> goodsList = new ArrayList<LocalCartGoodsModel>();
		Cursor c = db
				.rawQuery("select * from shoppingCart where user_name = ?",
						new String[] { userName });
		while (c.moveToNext()) {
			LocalCartGoodsModel goods = new LocalCartGoodsModel();
			goods.setGoodsId(c.getInt(c.getColumnIndex("goods_id")));
			goods.setGoodsCount(c.getInt(c.getColumnIndex("goods_count")));
			goods.setUserName(c.getString(c.getColumnIndex("user_name")));
			goodsList.add(goods);
		}
		c.close();
		return goodsList;
	}

	/**
	 * 3. 删除购物车中的某几样商品
	 * 
	 * @param goodsIds
	 * @param userName
	 */
	public void deleteCartAsUserName(int[] goodsIds, String userName) {
		// Goods ids are written straight into the IN list as ints; only the user name is a bound
		// parameter.
		StringBuffer sb = new StringBuffer(
				"delete from shoppingCart where user_name = ? and goods_id in ( ");
		for (int i = 0; i < goodsIds.length; i++) {
			sb.append(goodsIds[i] + ",");
		}
		sb.append(" ) ");
		// Removes the comma left after the last id, e.g. {3, 7} gives "in ( 3,7, ) " and then "in
		// ( 3,7 ) ".
		int last = sb.lastIndexOf(",");
		sb.deleteCharAt(last);
		db.execSQL(sb.toString(), new String[] { userName });
	}

	/**
	 * 4. 修改某件商品的数量
	 * 
	 * @param userName
	 * @param goodsId
	 * @param count
	 */
	public void changeGoodsCountToCart(String userName, int goodsId, int count) {
		// Sets the count outright instead of adding to it; addToShoppingCart does the adding
		// before calling this.
		db.execSQL(
				"update shoppingCart set goods_count = ? where user_name =? and goods_id = ? ",
				new Object[] { count, userName, goodsId });
	}

	/**
	 * 5. 清空购物车表中的所有数据
	 */
	public void deleteShoppingCartAll() {
		// Empties the cart of every user, the same as the cart step of deleteALLdata.
		db.delete("shoppingCart", null, null);
	}

	/**
	 * 6. 将多件商品插入到购物车表中
	 * 
	 * @param list
	 * @param username
	 */
	public void addSomeToShoppingCart(List<AppOrderGoodsModel> list, String username) {
		// All inserts share one transaction, so they are kept together or none are.
		db.beginTransaction();
		try {
			for (AppOrderGoodsModel goods : list) {
				// Goods with product id 0 are skipped.
				if (goods.getProductid() != 0) {
					// Inserts without looking for an existing row, unlike addToShoppingCart, so
					// the values follow the table's column order: goods id, quantity, user name.
					db.execSQL("insert into shoppingCart values( ? ,? ,? ) ",
							new Object[] { goods.getProductid(), goods.getQuantity(),
									username });
				}
			}
			// Reached only when every insert succeeded; after an exception it is skipped and
			// endTransaction rolls all inserts back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(">>>>>>>>>>>>>>>>>购物车表多条数据插入没有成功!");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 关闭数据库的连接
	 */
	public void closeDB() {
		// Closes the shared handle; no method of this instance can be used afterwards.
		db.close();
	}
}
