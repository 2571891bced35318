/*
 * Shows the logged-in user's profile from Global (photo, gender icon, name and mobile number) and
 * lets the user replace the photo or log out. Photo requests are started on the host activity, so
 * their results arrive there and come back in through handleActivityResult. Gallery and crop
 * results go to savePicFromIntent, which saves a thumbnail, uploads it and records its path on the
 * user. Camera results are shrunk to a thumbnail, turned by RotateTask according to EXIF
 * orientation, then passed to doCrop, which either launches a crop activity or uploads the image
 * as it is. Upload progress reaches uploadReceiver only while it is registered, between onResume
 * and onPause.
 */
package com.syronix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.syronix.models.User;
import com.syronix.nongcaibao.R;
import com.syronix.utils.FileUtils;
import com.syronix.utils.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PersonalInformationFragment extends BaseFragment {
	/**
	 * Shared by Upload, which sets its message, and by uploadReceiver, which shows and dismisses
	 * it as upload events arrive.
	 */
	private ProgressDialog progressDialog;

	private ImageView photoImageView;
	private ImageView genderImageView;
	private TextView userNameTextview;
	private TextView phoneNumber;
	
	private ImageButton mBtnBack;
	private TextView mTitleTextView;

	private Button logOut;

	/**
	 * Request codes compared in handleActivityResult; because requests are started on the
	 * activity, the codes it forwards must be these values.
	 */
	public static int ACTION_LOGIN_FROM_MY = 100;
	public static int ACTION_REGISTER_FROM_MY = 200;
	public static int ACTION_REQUEST_GALLERY = 300;
	public static int ACTION_REQUEST_CAMERA = 400;
	public static int ACTION_REQUEST_CROP = 500;
	/**
	 * Set just before the camera starts and read when its result returns, because the camera
	 * writes to this file instead of returning the image; null means no capture was started by
	 * this instance.
	 */
	private Uri cameraFilePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_information,
				container, false);

		photoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
		userNameTextview = (TextView) view.findViewById(R.id.user_name_textview);
		phoneNumber=(TextView)view.findViewById(R.id.phone_number);
		genderImageView = (ImageView) view.findViewById(R.id.gender_image_view);
		logOut = (Button) view.findViewById(R.id.log_out);
		progressDialog = new ProgressDialog(getActivity());
		
		// Must run after the photo, gender, name and phone views are found, since displayByUser
		// writes into them.
		showUserInformation();
		
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(com.syronix.uishare.R.string.bar_me));
		
		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the activity result at the RESULT_CANCELED set during view creation.
				getActivity().finish();
				
			}
		});

		photoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(getResources().getString(
						R.string.image_source_selection));

				builder.setItems(new CharSequence[] {
								getResources().getString(
										R.string.select_from_gallery),
								getResources().getString(R.string.take_photo) },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The index follows the order of the items array: 0 is the
										// gallery, 1 the camera.
										switch (which) {
										case 0:
											selectFromGallery();
											break;

										case 1:
											selectImageFromCamera();

											break;
										}
									}
								});
				builder.show();

			}
		});

		logOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Not cancelable by touch or back, so only the confirm and cancel buttons close
				// it.
				final Dialog mDialog = new Dialog(getActivity(), R.style.dialog_noframe);
				mDialog.setCanceledOnTouchOutside(false);  
			    mDialog.setCancelable(false);
			    
			    mDialog.setContentView(com.syronix.uishare.R.layout.log_out);
			    Window dialogWindow = mDialog.getWindow();
			    dialogWindow.setGravity(Gravity.BOTTOM);  
			    dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			    
			    Button confirm = (Button) dialogWindow.findViewById(com.syronix.uishare.R.id.confirm_logout);
			    confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clearing token and user, then returning RESULT_OK, is the only place the
						// result is changed from its canceled default.
						Global.setToken(null);
						Global.setLoginUser(null);						
						getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
						getActivity().finish();		
						mDialog.cancel();
					}
			    });
			    Button cancel = (Button) dialogWindow.findViewById(com.syronix.uishare.R.id.cancel_logout);
			    cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
			    });	    
			    mDialog.show();
			}
		});

		// Default result for the caller; it is overwritten only by a confirmed logout.
		getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());

		return view;
	}

	private void selectFromGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Asks the picker to crop to a 200 by 200 square and return the bitmap inline as the
		// "data" extra that savePicFromIntent reads; if a picker ignores this and sends no bitmap,
		// savePicFromIntent does nothing.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		/* 取得相片后返回本画面 */
		Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.image_source_selection));

		getActivity().startActivityForResult(chooser,
				ACTION_REQUEST_GALLERY);
	}

	private void selectImageFromCamera() {
		// The full camera image lands in this file; its Uri is kept in a field because the camera
		// result intent is not used to find it.
		File photo = new File(FileUtils.generateFileName(getActivity(), "png", "cam"));
		cameraFilePath = Uri.fromFile(photo);
		Intent getCameraImage = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		getCameraImage
				.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraFilePath);
		getActivity().startActivityForResult(getCameraImage,
				ACTION_REQUEST_CAMERA);
	}

	/**
	 * Receives the rotated camera thumbnail from RotateTask. With no crop handler installed, the
	 * thumbnail is used directly: uploaded, stored on the user and shown. Otherwise the first
	 * handler is launched, and its result returns as ACTION_REQUEST_CROP and is handled by
	 * savePicFromIntent.
	 */
	private void doCrop(String path) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {
			Upload(path);
			User user = Global.getLoginUser();
			user.setImg(path);
			Global.setLoginUser(user);
			photoImageView.setImageURI(Uri.fromFile(new File(path)));
			
			return;
		} else {
			Uri filePath = Uri.fromFile(new File(path));
			intent.setData(filePath);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// The copy is bound to the first resolved activity, so it opens without a chooser.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			getActivity().startActivityForResult(i,
					ACTION_REQUEST_CROP);
		}
	}

	public void showUserInformation() {
		User user = Global.getLoginUser();
		displayByUser(user);
	}

	/**
	 * A null user leaves all views untouched. Paths starting with the server photo prefix,
	 * compared case-insensitively, are downloaded; others are local files written by this
	 * fragment. Example: "/Files/Photos/a.png" lowercases to a match and is fetched from the base
	 * URL plus "/Files/Photos/a.png" with its original case.
	 */
	@SuppressLint("DefaultLocale") private void displayByUser(User user) {
		if (user != null) {
			String imgUrl = user.getImg();
			if (imgUrl != null && !"".equals(imgUrl)) {
				// server-side photos are downloaded, local ones are loaded from file
				if (imgUrl.toLowerCase().startsWith("/files/photos/")) {
					new DownloadImageTask(photoImageView)
							.execute(Global.getJBaseUrl() + imgUrl);
				} else {
					photoImageView.setImageURI(Uri.fromFile(new File(imgUrl)));
				}
			}
			if (user.getGender()) {
				genderImageView.setImageResource(R.drawable.boy);
			} else {
				genderImageView.setImageResource(R.drawable.girl);
			}
			userNameTextview.setText(user.getName());
			// A null or empty mobile shows the label with a placeholder rather than a blank.
			if((user.getMobile() != null) && (!"".equals(user.getMobile()))){
				phoneNumber.setText("手机号 : " + user.getMobile());
			}else{
				phoneNumber.setText("手机号 : 无");
			}				
		}
	}

	/**
	 * Results other than RESULT_OK are ignored. Camera flow: the full image is reduced to a 200 px
	 * thumbnail saved as a new file, then RotateTask receives the original path, used for EXIF,
	 * and the thumbnail path, the image to turn, and on finishing hands the rotated path to
	 * doCrop.
	 */
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == ACTION_REQUEST_GALLERY) {
				savePicFromIntent(data);
			} else if (requestCode == ACTION_REQUEST_CAMERA) {
				if (cameraFilePath != null) {
					String filePath = cameraFilePath.getPath();

					Bitmap bitmap = FileUtils.getThumbnailBitmap(filePath, 200);

					String thumbnailPath = FileUtils.generateFileName(getActivity(), "png", "thu1");
					FileUtils.saveBitmap(bitmap, thumbnailPath);

					RotateTask rotateTask= new RotateTask();
					rotateTask.execute(filePath, thumbnailPath);
				}
			} else if (requestCode == ACTION_REQUEST_CROP) {
				savePicFromIntent(data);
			}
		}
		
	}

	/**
	 * Without extras or a "data" bitmap nothing happens. The bitmap is saved at full size,
	 * reloaded as a 150 px thumbnail and saved again; the thumbnail is uploaded and stored as the
	 * user's image path, so later displayByUser calls load it from local file; the full-size file
	 * is then deleted.
	 */
	private void savePicFromIntent(Intent data) {
		// 取得範圍之後取出
		Bundle extras = data.getExtras();
		if (extras != null && extras.getParcelable("data") != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
			String normalPath = FileUtils.generateFileName(getActivity(), "png", "nor");
			FileUtils.saveBitmap(photo, normalPath);

			Bitmap bitmap = FileUtils.getThumbnailBitmap(normalPath, 150);
			String thumbnailPath = FileUtils.generateFileName(getActivity(), "png", "thu");
			FileUtils.saveBitmap(bitmap, thumbnailPath);

			Upload(thumbnailPath);
			User user = Global.getLoginUser();
			user.setImg(thumbnailPath);
			Global.setLoginUser(user);

			photoImageView.setImageURI(Uri.fromFile(new File(thumbnailPath)));

			// Recycled only after both saves, since saveBitmap needs the bitmap still valid.
			photo.recycle();
			FileUtils.deleteFile(normalPath);
		}
	}

	/**
	 * Needs a logged-in user, since the URL embeds the token and user id. Each call gets a fresh
	 * random upload id. The progress dialog is not shown here; it appears once uploadReceiver
	 * reports progress.
	 */
	private void Upload(String path) {
		progressDialog.setMessage(getResources().getString(
				R.string.uploading_image));

		final String serverUrlString = Global.getJBaseUrl()
				+ "personalImageServlet?token=" + Global.getToken()
				+ "&userId=" + Global.getLoginUser().getId();
		final UploadRequest request = new UploadRequest(getActivity(),
				UUID.randomUUID().toString(), serverUrlString);

		request.addFileToUpload(path, "image", new File(path).getName(),
				"application/octet-stream");
		request.setNotificationConfig(rts.pptviewer.R.drawable.ic_launcher,
				getString(rts.pptviewer.R.string.app_name),
				getString(R.string.uploading_file),
				getString(R.string.upload_file_successful),
				getString(R.string.upload_file_failed), false);

		try {
			UploadService.startUpload(request);
		} catch (Exception exc) {
			Toast.makeText(getActivity(),
					"Upload failed. " + exc.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives upload events only while registered. Example: progress 42 sets the message to the
	 * uploading text plus " (42%)" and shows the dialog if hidden. Completion dismisses the dialog
	 * whatever the server response code.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

		@Override
		public void onProgress(String uploadId, int progress) {
			progressDialog.setMessage(getResources().getString(
					R.string.uploading_image)
					+ " (" + String.valueOf(progress) + "%)");

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onError(String uploadId, Exception exception) {
			progressDialog.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage(getResources().getString(R.string.upload_file_failed));

			builder.show();
		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
			progressDialog.dismiss();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		uploadReceiver.unregister(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		uploadReceiver.register(getActivity());
	}

	/**
	 * Downloads on a background thread; any failure yields null, and a null result leaves the
	 * current image in place.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				bmImage.setImageBitmap(result);
			}
		}
	}
	
	/**
	 * params[0] is the original camera file, read for EXIF; params[1] is the thumbnail that gets
	 * rotated. The result list holds the original path, then the rotated path, and onPostExecute
	 * uses index 1.
	 */
	public class RotateTask extends AsyncTask<String, Void, List<String>> {

		@Override
		protected void onPostExecute(List<String> result) {
			
			doCrop(result.get(1));

		}

		@Override
		protected List<String> doInBackground(String... params) {
			int rotate = 0;
			try {
				ExifInterface exif = new ExifInterface(params[0]);
				int exifOrientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				// Mirrored orientations map to their nearest rotation without undoing the mirror:
				// TRANSVERSE gives 90, FLIP_VERTICAL 180, TRANSPOSE 270, FLIP_HORIZONTAL 0.
				switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
				case ExifInterface.ORIENTATION_TRANSVERSE:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
				case ExifInterface.ORIENTATION_TRANSPOSE:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					rotate = 0;
					break;
				case ExifInterface.ORIENTATION_UNDEFINED:
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					rotate = 0;
					break;
				// Values outside the EXIF range need no turn.
				default:
					rotate = 0;
					break;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String path = FileUtils.rotateImage(rotate, params[1]);
			
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(params[0]);
			paths.add(path);
			
			return paths;
		}
	}
}
