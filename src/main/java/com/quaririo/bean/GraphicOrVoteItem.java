/*
 * Groups an item's graphic details, comment info, vote details, an item total and a list of Image
 * objects. Each is set on its own, and none is checked against another.
 */
package com.quaririo.bean;

import java.util.List;

public class GraphicOrVoteItem {
	private GraphicDetails graphicDetails;  // 图文
	private CommentContent commentInfo ;   // 点评
	private VoteDetails voteDetails;      // 投票
	private String itemTotal;
	/**
	 * The accessors are named getLists and setLists, so the bean property is lists, and nothing
	 * ties its size to itemTotal.
	 */
	private List<Image> lists;
	public String getItemTotal() {
		return itemTotal;
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}
	public GraphicDetails getGraphicDetails() {
		return graphicDetails;
	}
	public void setGraphicDetails(GraphicDetails graphicDetails) {
		this.graphicDetails = graphicDetails;
	}
	public CommentContent getCommentInfo() {
		return commentInfo;
	}
	public void setCommentInfo(CommentContent commentInfo) {
		this.commentInfo = commentInfo;
	}
	public VoteDetails getVoteDetails() {
		return voteDetails;
	}
	public void setVoteDetails(VoteDetails voteDetails) {
		this.voteDetails = voteDetails;
	}
	public List<Image> getLists() {
		return lists;
	}
	public void setLists(List<Image> lists) {
		this.lists = lists;
	}
	
	

}
