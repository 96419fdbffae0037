/*
 * Bean for one product category node: id, name, level and parent id as ints, plus a price-range
 * string. A tree can be rebuilt by matching each parentId to an id.
 */
package com.pelsanix.model;

/**
 * 商品分类model
 */
public class ProductCategoryModel {

	private int id;// 分类id

	private String name;// 分类名称

	private int level;// 分类级别

	/**
	 * An int defaults to 0 when never set, so a 0 here cannot tell "no parent" from "not
	 * supplied".
	 */
	private int parentId;// 上级分类id

	/**
	 * The price range is stored as text and is only settable.
	 */
	private String priceRange;// 价格区间

	public ProductCategoryModel() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

}
