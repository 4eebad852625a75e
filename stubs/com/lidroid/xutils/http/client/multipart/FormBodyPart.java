// Stands in for xUtils 2's FormBodyPart: one named part of a MultipartEntity (httpmime's).
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.entity.mime.content.ContentBody;

public class FormBodyPart extends org.apache.http.entity.mime.FormBodyPart {
	public FormBodyPart(String name, ContentBody body) {
		super(name, body);
	}
}
