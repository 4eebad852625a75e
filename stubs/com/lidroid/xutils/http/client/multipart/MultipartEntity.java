// Stands in for xUtils 2's MultipartEntity: a multipart/form-data HttpEntity, built by httpmime.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
