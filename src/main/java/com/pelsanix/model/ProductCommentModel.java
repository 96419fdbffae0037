/*
 * Bean for one product review: author, time, a float satisfaction score and the text. It can be
 * filled all at once by the four-argument constructor, or the text can be changed later through
 * setContent.
 */
package com.pelsanix.model;

/**
 * 商品评论model
 */
public class ProductCommentModel {

	/**
	 * The author has no getter in this class.
	 */
	private String auther;// 评论人

	private String createDate;// 评论时间

	/**
	 * The score keeps whatever value the source supplies; nothing clamps it to a range.
	 */
	private float satisfaction;// 满意度

	private String content;// 评论内容

	public ProductCommentModel() {
		super();
	}

	public ProductCommentModel(String auther, String createDate,
			float satisfaction, String content) {
		super();
		this.auther = auther;
		this.createDate = createDate;
		this.satisfaction = satisfaction;
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public float getSatisfaction() {
		return satisfaction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
