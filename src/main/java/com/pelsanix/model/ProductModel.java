/*
 * Holds one product as shown in lists and detail views, with merchant fields, several collection
 * strings and an optional flash-sale record. Two constructors fill different subsets: one sets the
 * catalogue ids seriesId and subjectId, the other the merchant fields, and whatever a constructor
 * skips keeps Java defaults (null, 0, false) until a setter runs. The list-like fields are plain
 * strings that other code encodes and decodes.
 */
package com.pelsanix.model;

import java.io.Serializable;

/**
 * 商品model 及 商家
 * 
 */
public class ProductModel implements Serializable {

	/**
	 * Java serialization matches on this fixed value, so older serialized forms still load after
	 * field changes, with added fields left at defaults and removed ones dropped.
	 */
	private static final long serialVersionUID = 7621924399075661024L;
	// 商品列表图片
	private String picPath;
	// 是否有货
	private boolean isNotStock;
	// 商品名称
	private String name;
	// 商城价
	private float price;
	// 品牌id
	private int seriesId;

	/**
	 * Only the first detailed constructor sets this; the merchant constructor leaves it at 0.
	 */
	private int subjectId;
	// 商品id
	private int id;
	// 返回类型
	private int RushBuyMessage;

	/**
	 * productColor, specSize, description and quantity are set only through setters; quantity is
	 * text, not a number.
	 */
	private String productColor;

	public boolean isSmpic() {
		return smpic;
	}

	public void setSmpic(boolean smpic) {
		this.smpic = smpic;
	}

	private String specSize;
	private String description;
	private String quantity;
	/**
	 * Declared after its accessors; it defaults to false and neither constructor sets it.
	 */
	private boolean smpic;

	// 满减列表（大/中/小/快速）
	private String ruleInfoList;
	// 商品相册
	private String productPicList;
	// 组合后的JSONArray
	private String discuzList;
	
	
	/**
	 * mallStorename and mallStoreName are two distinct fields with distinct accessors; the
	 * merchant constructor fills only mallStoreName, so getMallStorename stays null until its own
	 * setter is called.
	 */
	private String mallStoreId;
	private String mallStorename;
	private String organizationId;
	private String mallStoreName;
	private String productModel;
	
	
	public String getMallStoreName() {
		return mallStoreName;
	}

	public void setMallStoreName(String mallStoreName) {
		this.mallStoreName = mallStoreName;
	}

	public RushBuyModel getRushBuys() {
		return rushBuys;
	}

	public void setRushBuys(RushBuyModel rushBuys) {
		this.rushBuys = rushBuys;
	}

	/**
	 * Static accessor for the serial constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	// 秒杀
	private RushBuyModel rushBuys;

	/**
	 * Nothing here ties this flag to rushBuys; setting one leaves the other unchanged.
	 */
	private boolean rushBuyModelIsTrue;

	public ProductModel() {
		super();
	}

	public ProductModel(int id, String picPath, boolean isNotStock, String name, float price, int seriesId, int subjectId) {
		super();
		this.id = id;
		this.picPath = picPath;
		this.isNotStock = isNotStock;
		this.name = name;
		this.price = price;
		this.seriesId = seriesId;
		this.subjectId = subjectId;
	}

	/**
	 * mallStoreName comes before mallStoreId, then productModel and organizationId, all strings,
	 * so swapped positional arguments still compile.
	 */
	public ProductModel(int id, String picPath, boolean isNotStock, String name, float price, String mallStoreName, String mallStoreId, String productModel, String organizationId ) {
		super();
		this.id = id;
		this.picPath = picPath;
		this.isNotStock = isNotStock;
		this.name = name;
		this.price = price;
		this.mallStoreName = mallStoreName;
		this.mallStoreId = mallStoreId;
		this.productModel = productModel;
		this.organizationId = organizationId;
	}

	public String getProductPicList() {
		return productPicList;
	}

	public void setProductPicList(String productPicList) {
		this.productPicList = productPicList;
	}

	public String getRuleInfoList() {
		return ruleInfoList;
	}

	public void setRuleInfoList(String ruleInfoList) {
		this.ruleInfoList = ruleInfoList;
	}

	public String getDiscuzList() {
		return discuzList;
	}

	public void setDiscuzList(String discuzList) {
		this.discuzList = discuzList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * Returns isNotStock directly; its bean property name is notStock.
	 */
	public boolean isNotStock() {
		return isNotStock;
	}

	public void setNotStock(boolean isNotStock) {
		this.isNotStock = isNotStock;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getRushBuyMessage() {
		return RushBuyMessage;
	}

	public void setRushBuyMessage(int rushBuyMessage) {
		RushBuyMessage = rushBuyMessage;
	}

	public String getProductColor() {
		return productColor;
	}

	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}

	public String getSpecSize() {
		return specSize;
	}

	public void setSpecSize(String specSize) {
		this.specSize = specSize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMallStoreId() {
		return mallStoreId;
	}

	public void setMallStoreId(String mallStoreId) {
		this.mallStoreId = mallStoreId;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getMallStorename() {
		return mallStorename;
	}

	public void setMallStorename(String mallStorename) {
		this.mallStorename = mallStorename;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public boolean isRushBuyModelIsTrue() {
		return rushBuyModelIsTrue;
	}

	public void setRushBuyModelIsTrue(boolean rushBuyModelIsTrue) {
		this.rushBuyModelIsTrue = rushBuyModelIsTrue;
	}

}
