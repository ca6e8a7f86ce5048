/*
 * Holds three strings, a thumbnail URL, a frame URL and an image type, each starting empty and
 * read or written through plain getters and setters.
 */
package com.selrirex.bottleandglassframes.gallery;

public class ImageLinks {
	String image_mini_url="";
	String image_frame_url="";
	String image_type="";

	public String getImage_type() {
		return image_type;
	}
	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}
	public String getImage_mini_url() {
		return image_mini_url;
	}
	public void setImage_mini_url(String image_mini_url) {
		this.image_mini_url = image_mini_url;
	}
	public String getImage_frame_url() {
		return image_frame_url;
	}
	public void setImage_frame_url(String image_frame_url) {
		this.image_frame_url = image_frame_url;
	}
}
