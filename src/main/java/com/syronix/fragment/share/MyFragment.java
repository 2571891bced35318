/*
 * Profile screen that shows either a login/register panel or the signed-in user's photo, gender
 * and name, and lets the user replace the photo. showUserInformation picks the panel from the
 * stored token, shows the cached user and refreshes it with GetUserInfoTask. Picked photos come
 * back through handleActivityResult: camera shots are thumbnailed, turned by RotateTask and handed
 * to doCrop, while gallery and crop results go to savePicFromIntent, which saves a thumbnail,
 * uploads it and stores its path on the global user. uploadReceiver reports upload progress
 * between onResume and onPause when CheckUpload asks for it. Navigation and list rows come from
 * overridable methods.
 */
package com.syronix.fragment.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.syronix.adapter.share.SimpleCellAdapter;
import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.logics.UserLogic;
import com.syronix.models.User;
import com.syronix.uishare.R;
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

public class MyFragment extends BaseFragment {
	/**
	 * Request codes matched in handleActivityResult; the picture requests are started from the
	 * activity, so the host must pass its results back here.
	 */
	public static int ACTION_LOGIN_FROM_MY = 100;
	public static int ACTION_REGISTER_FROM_MY = 200;
	public static int ACTION_REQUEST_GALLERY = 300;
	public static int ACTION_REQUEST_CAMERA = 400;
	public static int ACTION_REQUEST_CROP = 500;
	public static int ACTION_LOG_OUT = 600;
	public static int ACTION_RELOAD = 1;

	private ImageView photoImageView;
	private TextView userNameTextview;
	private ImageView genderImageView;
	private LinearLayout userInfoContainer;
	private LinearLayout loginContainerView;
	private ListView listView;
	private SimpleCellAdapter adapter;
	private ArrayList<SimpleCellModel> cellModel;
	/**
	 * File the camera app is asked to write its picture to; handleActivityResult reads it back to
	 * find the shot.
	 */
	private Uri cameraFilePath;
	/**
	 * Created once in onCreateView and reused for every upload's progress.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Must be set before onResume, which asks it whether to register the upload receiver.
	 */
	private CheckUpload checkUpload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my, container, false);
		photoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
		userNameTextview = (TextView) view.findViewById(R.id.user_name_textview);
		genderImageView = (ImageView) view.findViewById(R.id.gender_image_view);

		userInfoContainer = (LinearLayout) view
				.findViewById(R.id.user_info_view);
		loginContainerView = (LinearLayout) view
				.findViewById(R.id.login_container_view);

		progressDialog = new ProgressDialog(getActivity());

		// Called after both containers are looked up, because it switches their visibility.
		showUserInformation();

		photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(getResources().getString(
						R.string.image_source_selection));
				builder.setItems(new CharSequence[] {
						getResources().getString(R.string.select_from_gallery),
						getResources().getString(R.string.take_photo) },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The positions follow the order of the array above: 0 is the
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

		userInfoContainer.setClickable(true);
		userInfoContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateToPersonalInformation();

			}
		});

		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SimpleCellModel item = (SimpleCellModel) adapter.getItem(position);
				// Rows of cell type 3 only have clicking turned off on their view and lead
				// nowhere.
				if (item.getCellType() == 3) {
					view.setClickable(false);
				} else {
					navigateToSelectedItem(item);
				}
			}
		});

		Button loginButton = (Button) view.findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateToLogin();
			}
		});

		Button registerButton = (Button) view.findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateToRegister();
			}
		});

		cellModel = new ArrayList<SimpleCellModel>();
		// The list from initCellData replaces the empty one just made; the base version returns no
		// rows, so rows appear only when a subclass overrides it.
		cellModel = initCellData();
		adapter = new SimpleCellAdapter(getActivity(), cellModel);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		return view;
	}

	/**
	 * These four are empty here, so the login and register buttons, the list rows and the user
	 * panel do nothing unless a subclass overrides them.
	 */
	public void navigateToLogin() {

	}

	public void navigateToRegister() {

	}

	public void navigateToSelectedItem(SimpleCellModel item) {

	}

	public void navigateToPersonalInformation() {

	}

	private void selectFromGallery() {
		// The crop extras ask the picker for a 200×200 square returned inline as "data", which
		// savePicFromIntent reads.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		Intent wrapperIntent = Intent.createChooser(intent, getResources()
				.getString(R.string.image_source_selection));
		// Launched from the activity, so the result goes to the activity before it reaches
		// handleActivityResult.
		getActivity().startActivityForResult(wrapperIntent,
				ACTION_REQUEST_GALLERY);
	}

	private void selectImageFromCamera() {
		// The file is only named here; the camera app writes the picture to it through
		// EXTRA_OUTPUT.
		File photo = new File(FileUtils.generateFileName(getActivity(), "png",
				"cam"));
		cameraFilePath = Uri.fromFile(photo);
		Intent getCameraImage = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		getCameraImage.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				cameraFilePath);
		getActivity().startActivityForResult(getCameraImage,
				ACTION_REQUEST_CAMERA);
	}

	private void doCrop(String path) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		// Queried without data, only to learn whether any app handles the crop action.
		List<ResolveInfo> list = getActivity().getPackageManager()
				.queryIntentActivities(intent, 0);
		int size = list.size();
		if (size == 0) {
			// No crop tool available: upload the image as it is
			Upload(path);
			User user = Global.getLoginUser();
			user.setImg(path);
			Global.setLoginUser(user);
			this.photoImageView.setImageURI(Uri.fromFile(new File(path)));
		} else {
			Uri filePath = Uri.fromFile(new File(path));
			intent.setData(filePath);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			// The copy is aimed at the first matching app, so no chooser appears; it asks for the
			// same 200×200 square inline, and its result ends in savePicFromIntent.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			getActivity().startActivityForResult(i, ACTION_REQUEST_CROP);
		}
	}

public void showUserInformation() {
// A missing or empty token shows the login panel and skips the refresh task.
if(Global.getToken()==null||"".equals(Global.getToken())){
	loginContainerView.setVisibility(View.VISIBLE);
	userInfoContainer.setVisibility(View.GONE);
	
	return;
}
		User user = Global.getLoginUser();
		// The cached user is shown first, so the panel is filled while GetUserInfoTask fetches
		// fresh data.
		displayByUser(user);
		loginContainerView.setVisibility(View.GONE);
		userInfoContainer.setVisibility(View.VISIBLE);

		// The task ignores its argument.
		new GetUserInfoTask().execute("");
		}

	@SuppressLint("DefaultLocale")
	private void displayByUser(User user) {
		if (user != null) {
			String imgUrl = user.getImg();
			if (imgUrl != null&&!"".equals(imgUrl)) {
				// Paths starting with the server photo prefix, in any letter case, are downloaded
				// from the base URL; any other path is read as a local file. For example,
				// "/Files/Photos/a.png" is fetched from the base URL followed by that path.
				if (imgUrl.toLowerCase().startsWith("/files/photos/")) {// 网络地址
					new DownloadImageTask(photoImageView)
							.execute(Global.getJBaseUrl() + imgUrl);

				} else {
					photoImageView.setImageURI(Uri.fromFile(new File(imgUrl)));
				}

			} else {
				photoImageView.setImageResource(R.drawable.ic_launcher);
			}
			// A null gender gets the girl icon, the same as false.
			if (user.getGender() != null && user.getGender() == true)
				genderImageView.setImageResource(R.drawable.boy);
			else
				genderImageView.setImageResource(R.drawable.girl);

			userNameTextview.setText(user.getName());
		}
	}

	/**
	 * The base version supplies no rows; subclasses override it to fill the list.
	 */
	public ArrayList<SimpleCellModel> initCellData() {
		return new ArrayList<SimpleCellModel>();
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK and RESULT_CANCELED are handled, and a cancel refreshes the panels
		// whatever the request code was.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ACTION_LOGIN_FROM_MY
					|| requestCode == ACTION_REGISTER_FROM_MY
					|| requestCode == ACTION_LOG_OUT) {
				showUserInformation();
			} else {
				if (requestCode == ACTION_REQUEST_GALLERY) {
					savePicFromIntent(data);
				} else {
					if (requestCode == ACTION_REQUEST_CAMERA) {
						if (cameraFilePath != null) {
							String filePath = cameraFilePath.getPath();
							// A 200-pixel thumbnail is cut from the full shot, and this thumbnail,
							// not the original, is rotated and cropped; the original is still used
							// for its EXIF data.
							Bitmap bitmap = FileUtils.getThumbnailBitmap(
									filePath, 200);
							String thumbnailPath = FileUtils.generateFileName(
									getActivity(), "png", "thu1");
							FileUtils.saveBitmap(bitmap, thumbnailPath);
							// Get the EXIF data from the image, and detect
							// what
							// rotation the image has been put at by the user.
							new RotateTask().execute(filePath, thumbnailPath);
						}
					} else {
						if (requestCode == ACTION_REQUEST_CROP) {
							savePicFromIntent(data);
						}
					}
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			showUserInformation();
		}
	}

	private void savePicFromIntent(Intent data) {
		// Without extras, or without the bitmap in them, nothing is saved or uploaded.
		Bundle extras = data.getExtras();
		if (extras != null && extras.getParcelable("data") != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
			String normalPath = FileUtils.generateFileName(getActivity(),
					"png", "nor");
			// The full bitmap is written to a file only so that getThumbnailBitmap can read it
			// back at 150 pixels; that file is deleted at the end.
			FileUtils.saveBitmap(photo, normalPath);
			Bitmap bitmap = FileUtils.getThumbnailBitmap(normalPath, 150);
			String thumbnailPath = FileUtils.generateFileName(getActivity(),
					"png", "thu");
			FileUtils.saveBitmap(bitmap, thumbnailPath);

			// The upload starts before the view changes; its progress shows through
			// uploadReceiver.
			Upload(thumbnailPath);

			User user = Global.getLoginUser();
			user.setImg(thumbnailPath);
			Global.setLoginUser(user);
			this.photoImageView.setImageURI(Uri
					.fromFile(new File(thumbnailPath)));

			photo.recycle();
			FileUtils.deleteFile(normalPath);
		}
	}

	
	private void Upload(String path) {
		progressDialog.setMessage(getResources().getString(
				R.string.uploading_image));
		// The token and user id are sent as query parameters and are read from Global at the
		// moment of the call.
		String serverUrlString = Global.getJBaseUrl()
				+ "personalImageServlet?token=" + Global.getToken() + "&"
				+ "userId=" + Global.getLoginUser().getId();
		// The random UUID is the upload id that the receiver's callbacks get back.
		final UploadRequest request = new UploadRequest(getActivity(), UUID
				.randomUUID().toString(), serverUrlString);
		// Sent in the form field "image" under the file's own name.
		request.addFileToUpload(path, "image", new File(path).getName(),
				"application/octet-stream");
		request.setNotificationConfig(R.drawable.ic_launcher,
				getString(R.string.app_name),
				getString(R.string.uploading_file),
				getString(R.string.upload_file_successful),
				getString(R.string.upload_file_failed), false);

		// When startUpload throws, the user sees only a short toast, because the dialog is shown
		// only once progress arrives.
		try {
			UploadService.startUpload(request);
		} catch (Exception exc) {
			Toast.makeText(
					getActivity(),
					"Upload failed. " + exc.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

		@Override
		public void onProgress(String uploadId, int progress) {
			// The dialog appears on the first progress event, and its text gets the percentage
			// added, for example " (40%)".
			if (progressDialog != null) {
				progressDialog.setMessage(getResources().getString(
						R.string.uploading_image)
						+ " ("
						+ String.valueOf(progress)
						+ "%)");
				if (!progressDialog.isShowing())
					progressDialog.show();
			}
		}

		@Override
		public void onError(String uploadId, Exception exception) {
			// Errors and completion both close the dialog; only an error adds an alert.
			progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setMessage(getResources().getString(
					R.string.upload_file_failed));
			builder.show();
		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode,
				String serverResponseMessage) {
			progressDialog.dismiss();
		}
	};

	public void setCheckUpload(CheckUpload checkUpload) {
		this.checkUpload = checkUpload;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume use the same check, so registering and unregistering stay paired;
		// checkUpload must already be set.
		if (checkUpload.isNeedReceiver())
			uploadReceiver.unregister(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (checkUpload.isNeedReceiver())
			uploadReceiver.register(getActivity());
	}

	public interface CheckUpload {
		public boolean isNeedReceiver();
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Kept so that onPostExecute, which runs on the main thread, can set the picture on it.
		 */
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				// Any failure, including a malformed URL, leaves bitmap null, and onPostExecute
				// turns that into the launcher icon.
				InputStream in = new java.net.URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			if (result != null)
				bmImage.setImageBitmap(result);
			else
				bmImage.setImageResource(R.drawable.ic_launcher);
		}
	}

	public class RotateTask extends AsyncTask<String, Void, List<String>> {

		@Override
		protected void onPostExecute(List<String> result) {
			// The list holds the original path at index 0 and the rotated thumbnail path at index
			// 1; only the thumbnail is cropped.
			doCrop(result.get(1));
		}

		@Override
		protected List<String> doInBackground(String... params) {
			int rotate = 0;
			try {
				ExifInterface exif = new ExifInterface(params[0]);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				// Mirrored orientations get the turn of the nearest rotation, for example
				// TRANSVERSE gets 90 like ROTATE_90; the mirroring itself is not undone.
				switch (orientation) {
				case ExifInterface.ORIENTATION_UNDEFINED:
					rotate = 0;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					rotate = 0;
					break;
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
				// Values outside the EXIF range need no turn.
				default:
					rotate = 0;
					break;
				}
			} catch (IOException e) {
				// A file whose EXIF data cannot be read leaves rotate at 0, so rotateImage still
				// runs, with no turn.
				e.printStackTrace();
			}
			// rotateImage returns the path to use from here on, which is passed on as the second
			// entry.
			String path = FileUtils.rotateImage(rotate, params[1]);
			List<String> paths = new ArrayList<String>();
			paths.add(params[0]);
			paths.add(path);
			return paths;
		}

	}

	class GetUserInfoTask extends AsyncTask<String, android.R.integer, User> {
		@Override
		protected User doInBackground(String... params) {
			UserLogic userLogic = new UserLogic();
			User user=null;
			try {
				user =  userLogic.getUserbyToken();
			} catch (SecurityException e) {
				// A SecurityException is handled by clearing the token and the cached user, so
				// onPostExecute falls through to showing the login panel.
				Global.setToken(null);
				Global.setLoginUser(null);
			} catch (Exception e) {
				showErrorMessage(e);
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
	if (result != null) {
		// A result that arrives after the token was cleared does not bring the user panel back.
		if(Global.getToken()==null||"".equals(Global.getToken())){
			return;
		}
				displayByUser(result);
				userInfoContainer.setVisibility(View.VISIBLE);
				loginContainerView.setVisibility(View.GONE);
			} else {
				// With no user, the login panel is shown only when the token is gone; a failed
				// fetch that kept the token leaves the panels as they are.
				String token = Global.getToken();
				if (token == null || token == "") {
					userInfoContainer.setVisibility(View.GONE);
					loginContainerView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
