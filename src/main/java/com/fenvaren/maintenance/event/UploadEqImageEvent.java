package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.UploadEqImage;

public class UploadEqImageEvent extends Base {
	private UploadEqImage image;

	@Override
	public String toString() {
		return "UploadEqImageEvent [image=" + image + "]";
	}

	/**
	 * Leaves image null, so getImage returns null for objects built with a message.
	 */
	public UploadEqImageEvent(int code, String message) {
		super();
		setCode(code);
		setMessage(message);
	}

	public UploadEqImageEvent(int code, UploadEqImage image) {
		super();
		this.image = image;
		setCode(code);
	}

	public UploadEqImage getImage() {
		return image;
	}

	public void setImage(UploadEqImage image) {
		this.image = image;
	}

}
