/*
 * Shows and edits the signed-in member's profile: name, sex, phone, bound shop and avatar.
 * onCreate calls init to inflate and inject the views, then loadData fetches the profile and
 * init_view fills the screen. Edits only change labels and the fields nameNew, sexChose and
 * headPath, which also drive the unsaved-changes prompt on back. Picking an avatar chains gallery
 * or camera, then a crop activity, then a JPEG written to external storage. Saving posts the edits
 * on a worker thread, and the result comes back to the main thread through handler.
 */
package com.bradano.broker_cs.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.helper.SystemHelper;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.HttpUtil;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.widget.CircleImageView;
import com.bradano.broker_cs.widget.ModitySelectDialog;
import com.bradano.broker_cs.widget.ModityTextDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserProfileActivity_zhq extends BaseActivtiy {

	/**
	 * Volley requests from loadData and Updata are queued under this tag.
	 */
	private String TAG = "UserProfile";
	@ViewInject(R.id.user_profile_icon)
	private CircleImageView userIcon;// 用户头像
	@ViewInject(R.id.user_profile_name)
	private TextView user_profile_name;// 姓名
	@ViewInject(R.id.user_profile_sex)
	private TextView user_profile_sex;// 姓别
	@ViewInject(R.id.user_profile_phone)
	private TextView user_profile_phone;// 电话
	@ViewInject(R.id.user_profile_bind_shop)
	private FrameLayout bind_shop_layout;
	@ViewInject(R.id.user_profile_sex_layout)
	private FrameLayout user_profile_sex_layout;

	@ViewInject(R.id.user_profile_phone_layout)
	private LinearLayout user_profile_phone_layout;
	@ViewInject(R.id.user_profile_name_layout)
	private LinearLayout user_profile_name_layout;

	@ViewInject(R.id.user_profile_bind_shop_tv)
	private TextView user_profile_bind_shop_tv;

	@ViewInject(R.id.user_profile_change_password)
	private FrameLayout user_profile_change_password;

	@ViewInject(R.id.title_center)
	TextView title;

	@ViewInject(R.id.title_left)
	LinearLayout title_left;

	/**
	 * One loading dialog field is shared by every request; each new request replaces it, and the
	 * callbacks dismiss whatever the field holds when they run.
	 */
	private Dialog dialog;
	/**
	 * "0" means female and "1" male on this screen; null until the user picks one, or until save
	 * falls back to the loaded profile.
	 */
	private String sexChose = null;
	private String nameNew = null;
	/**
	 * Local path of the cropped avatar JPEG, set only after getImageToView has written it; when
	 * non-null it is sent as the "head" parameter.
	 */
	private String headPath = null;

	private BaseApplication application;
	private ShareUtil shareUtil;

	private Userinfo userinfo;
	ModityTextDialog textDialog;

	private ModitySelectDialog SelectDialog;

	/* 头像名称 */
	private static String IMAGE_FILE_NAME = "Face.jpg";
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * These codes route onActivityResult: the gallery and camera results both lead to a crop
	 * request, whose result carries the final bitmap.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Index order matters: showDialog maps 0 to the gallery and 1 to the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	private String smallImagePath;
	Bitmap image;
	/**
	 * Path of the picked or captured source file; after cropping it is only logged.
	 */
	String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_user_profile_zhq);
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		ViewUtils.inject(this);
		title.setText("个人资料");

	}

	@Override
	public void loadData() {
		// The dialog is shown before the request and dismissed in both the success and error
		// callbacks, so it closes either way.
		dialog = loadingDialog(this, "加载中");
		dialog.show();
		String url = "http://api.example/index.php?m=Api&a=memberInfo&sess_id="
				+ shareUtil.GetContent(AppConfig.SessId);
		MyLog.logUrl("个人中心：" + url);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Views are filled only when the shared check accepts the response; the
						// dialog is dismissed regardless.
						if (LoginActivity_zhq.check_response(
								UserProfileActivity_zhq.this, response)) {
							init_view(response);
						}
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(UserProfileActivity_zhq.this,
								AppConfig.NET_Error);
						dialog.dismiss();
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String response) {
		// Expects a top-level object whose "msg" member is itself an object; Gson maps it to
		// Userinfo, which the save branch later reads as the sex fallback.
		JsonObject jo = new JsonParser().parse(response).getAsJsonObject();
		JsonObject msgo = jo.get("msg").getAsJsonObject();
		userinfo = new Gson().fromJson(msgo.toString(), Userinfo.class);
		user_profile_name.setText(userinfo.getName());
		// Only "0" shows female; any other value, null included, shows male.
		if (userinfo.getSex() != null && userinfo.getSex().equals("0")) {
			user_profile_sex.setText("女");
		} else {
			user_profile_sex.setText("男");
		}
		user_profile_phone.setText(userinfo.getUsername());
		user_profile_bind_shop_tv.setText(userinfo.getShop_name());
		// head_thumb is a relative path appended to the server base, and ImageLoader fills the
		// circle view asynchronously.
		if (userinfo.getHead_thumb() != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("http://api.example/"
					+ userinfo.getHead_thumb(), userIcon);
		}
	}

	@OnClick({ R.id.title_left, R.id.user_profile_icon,
			R.id.user_profile_sex_layout, R.id.user_profile_phone_layout,
			R.id.user_profile_bind_shop, R.id.user_profile_change_password,
			R.id.user_profile_save, R.id.user_profile_name_layout })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.user_profile_icon:
			showDialog(v);
			break;

		case R.id.user_profile_name_layout:
			// The dialog opens prefilled with the current trimmed name; confirming writes the new
			// text to both the label and nameNew.
			textDialog = new ModityTextDialog(this,
					new ModityTextDialog.ModityTextListener() {
						@Override
						public void onClick(String data) {
							user_profile_name.setText(data);
							nameNew = data;
							textDialog.dismiss();
						}
					}, "请输入姓名", user_profile_name.getText().toString().trim());
			textDialog.show();
			break;

		case R.id.user_profile_sex_layout:
			// Any selection other than "0" maps to male with code "1".
			SelectDialog = new ModitySelectDialog(this,
					new ModitySelectDialog.ModitySelectListener() {
						@Override
						public void onClick(String data) {
							if (data.equals("0")) {
								user_profile_sex.setText("女");
								sexChose = "0";
							} else {
								user_profile_sex.setText(" 男");
								sexChose = "1";
							}

							SelectDialog.dismiss();
						}
					}, "修改姓别", "0");
			SelectDialog.show();
			break;

		case R.id.user_profile_phone_layout:
			startActivity(new Intent(this, ChangePhoneActivity_zhq.class));
			break;

		case R.id.user_profile_change_password:
			startActivity(new Intent(this, ChangePsdActivity.class));
			break;
		case R.id.user_profile_save:
			// The name is read from the label, so an unchanged name is still sent with the update.
			nameNew = user_profile_name.getText().toString();
			// If the user never chose a sex, the loaded profile value is sent; if the profile
			// never loaded, a network-error toast is shown and nothing is uploaded.
			if (TextUtils.isEmpty(sexChose)) {
				if (userinfo == null) { // 资料未加载
					showToast(this, AppConfig.NET_Error);
					break;
				}
				sexChose = userinfo.getSex();
			}
			uplodaPhoto();
			break;
		case R.id.title_left:
			// Back closes at once only when none of the three edit fields is set; otherwise the
			// user must confirm discarding.
			if (TextUtils.isEmpty(headPath) && TextUtils.isEmpty(nameNew)
					&& TextUtils.isEmpty(sexChose)) {
				finish();
			} else {
				Chosedialog(this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The positive button dismisses and finishes the activity; the negative one only closes the
	 * prompt.
	 */
	private void Chosedialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("放弃修改？");
		builder.setTitle("修改未保存");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Posts the edits to the update endpoint through Volley; on an accepted response it toasts the
	 * server's "msg" string, sets the result code for the caller and finishes.
	 */
	private void Updata() {
		String url = "http://api.example/index.php?m=Api&a=updateMemberInfo";
		MyLog.logUrl(url);
		dialog = loadingDialog(this, "请稍后...");
		dialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								UserProfileActivity_zhq.this, response)) {
							JsonObject jo = new JsonParser().parse(response)
									.getAsJsonObject();
							String msg = jo.get("msg").getAsString();
							showToast(UserProfileActivity_zhq.this, msg);
							setResult(AppConfig.REQUEST_UPDATA_UserInfo);
							finish();
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logError("" + error);
						showToast(UserProfileActivity_zhq.this,
								AppConfig.NET_Error);
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				map.put("name", nameNew);
				map.put("sex", sexChose);
				if (headPath != null) {
					map.put("head", headPath);
				}
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// the session id is not written to the log
					System.out.println("key:" + entry.getKey() + "  value:"
							+ ("sess_id".equals(entry.getKey()) ? "***"
									: entry.getValue()));
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Offers gallery or camera; each choice starts an activity for result, and onActivityResult
	 * continues the chain.
	 */
	private void showDialog(View view) {
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (SystemHelper.hasSdcard()) {
								// The camera writes to DCIM/Face.jpg only when storage is
								// available; the camera branch of onActivityResult rebuilds the
								// same path to read it back.
								File path = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								File file = new File(path, IMAGE_FILE_NAME);
								Log.i("doPostFilesWithText", "doPostFilesWithText++=="
										+ path);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(file));
							}
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						case 0:
							Intent intentFromGallery = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);

							break;
						case 2:
							((ImageView) view).setImageBitmap(null);
							break;

						default:
							break;
						}
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and super is still called for every result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// A file Uri gives its path directly, while a content Uri is queried for the DATA
				// column of its first row; other schemes do nothing. Both paths decode the file,
				// then crop the original Uri.
				Uri uri0 = data.getData();
				String scheme0 = uri0.getScheme();
				imgPath = uri0.getPath();
				if (scheme0.equalsIgnoreCase("file")) {
					imgPath = uri0.getPath();
					File file0 = new File(imgPath);
					image = decodeFile(file0);
					startPhotoZoom(data.getData());
				} else if (scheme0.equalsIgnoreCase("content")) {
					Cursor cursor0 = getContentResolver().query(uri0, null,
							null, null, null);
					cursor0.moveToFirst();
					imgPath = cursor0.getString(cursor0.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Log.i("imgPath", "imgPath22222" + imgPath);
					File file0 = new File(imgPath);
					cursor0.close();
					image = decodeFile(file0); // 压缩图片
					startPhotoZoom(data.getData());
				}
				break;
			case CAMERA_REQUEST_CODE:
				// The captured photo is expected at the same DCIM file that showDialog passed as
				// EXTRA_OUTPUT.
				if (SystemHelper.hasSdcard()) {

					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);
					Uri uri1 = Uri.fromFile(tempFile);
					imgPath = uri1.getPath();
					Log.i("imgPath", "imgPath2222233333" + imgPath);
					File file0 = new File(imgPath);
					image = decodeFile(file0);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case RESULT_REQUEST_CODE:
				
				// The crop activity returns its bitmap in the Intent, so a null Intent is skipped.
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes in two passes: first only the bounds are read, then the image is decoded with a
	 * power-of-two inSampleSize, so the full-size bitmap is never allocated.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				// Halving stops once either half would fall below 300. For 1200x1600: 600x800
				// gives scale 2, 300x400 gives scale 4, then 150 stops the loop, so the result is
				// about 300x400. A 500x800 image keeps scale 1.
				if (width_tmp / 2 < 300 || height_tmp / 2 < 300) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// 用来得到我们想要的bitmap。
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("缩率后" + b);
		return b;
	}

	/**
	 * Requests a square 1:1 crop scaled to 340x340; return-data asks for the bitmap in the "data"
	 * extra, which getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	// 将进行剪裁后的图片显示到UI界面上

	private void getImageToView(Intent data) {
		// Shows the cropped bitmap, then saves it as a JPEG at quality 80 to a fixed file under
		// external storage, creating its parent directories. headPath is set only after the write
		// completes, so a failed write keeps the previous value.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			Drawable drawable = new BitmapDrawable(getResources(), photo);
			userIcon.setImageDrawable(drawable);
			// 保存本地 并且给出路径
			File myCaptureFile = new File(
					Environment.getExternalStorageDirectory(),
					"/FangWangWang/Userheadicon.jpg");
			myCaptureFile.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				// 照片的源头 名称 ，画质 ，输出流
				photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				Log.i("reults", "已经保存");
				headPath = myCaptureFile.getPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i("json", "imgPath: " + imgPath);
			Log.i("json", "smallImagePath:" + smallImagePath);
			Log.i("myCaptureFile", "myCaptureFile:" + myCaptureFile.getPath());
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread, where it may touch views and the dialog; what 1 carries the response string from
	 * uplodaPhoto.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String response = (String) msg.obj;
				if (LoginActivity_zhq.check_response(
						UserProfileActivity_zhq.this, response)) {
					JsonObject jo = new JsonParser().parse(response)
							.getAsJsonObject();
					String msgstr = jo.get("msg").getAsString();
					showToast(UserProfileActivity_zhq.this, msgstr);
					setResult(AppConfig.REQUEST_UPDATA_UserInfo);
					finish();
				} else if (TextUtils.isEmpty(response)) { // 上传失败
					showToast(UserProfileActivity_zhq.this, AppConfig.NET_Error);
				}
				dialog.dismiss();
			}
		}
	};

	/**
	 * The network call runs on a new thread, which reads nameNew, sexChose and headPath when it
	 * runs. A response is handed to handler only when it is non-null.
	 */
	private void uplodaPhoto() {
		dialog = loadingDialog(this, "请稍后...");
		dialog.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://api.example/index.php?m=Api&a=updateMemberInfo";
				HttpUtil httpUtil = new HttpUtil();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (headPath != null) {
				
					params.add(new BasicNameValuePair("head", headPath));
				}
				params.add(new BasicNameValuePair("name", nameNew));
				params.add(new BasicNameValuePair("sex", sexChose));
				// The session id is stored in ShareUtil under AppConfig.SessId and sent with the
				// form fields.
				params.add(new BasicNameValuePair("sess_id", shareUtil
						.GetContent(AppConfig.SessId)));
				String response = httpUtil.doPostfilesWithText(url, params,
						null);
				MyLog.logResponse("re" + response);
				if (response != null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = response;
					handler.sendMessage(message);
				}
				MyLog.logResponse(response);
			}
		});
		thread.start();
	}

}
