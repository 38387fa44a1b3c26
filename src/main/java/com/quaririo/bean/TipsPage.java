/*
 * Serializable holder for an image path and its text. It declares no serialVersionUID, so the
 * serialization runtime computes one from the class's shape.
 */
package com.quaririo.bean;

import java.io.Serializable;

public class TipsPage implements Serializable {
	private String imgUrl; // 图片路径
	private String txtDesc; // 描述，内容

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTxtDesc() {
		return txtDesc;
	}

	public void setTxtDesc(String txtDesc) {
		this.txtDesc = txtDesc;
	}

}
