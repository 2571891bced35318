/*
 * Lets a user submit a new consultation, append a question or post an expert reply, chosen by the
 * "from" argument (0, 1 or anything else). The submit button builds a Consultation or Answer with
 * a random UUID id, rejects blank text, and runs one of three tasks that save through
 * ConsultationLogic behind progressDialog. After a successful save, handleImageUpload either
 * finishes the activity at once or sends every picked image in one UploadRequest keyed by the new
 * id; uploadReceiver then drives the same dialog and finishes the activity when the upload
 * succeeds. Gallery and camera results reach the activity, which must forward them to
 * handleActivityResult. A SecurityException during a save sets failedByToken, which leads to a
 * login prompt and then OnApplyConsultationListener.
 */
package com.syronix.fragment.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.syronix.adapter.share.AddImageAdapter;
import com.syronix.logics.ConsultationLogic;
import com.syronix.models.Answer;
import com.syronix.models.Consultation;
import com.syronix.ui.model.ImageInfo;
import com.syronix.uishare.R;
import com.syronix.utils.FileUtils;
import com.syronix.utils.Global;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The {@code ApplyConsultation} class provide interface and program to manage
 * consultation process
 * 
 */
public class ApplyConsultation extends BaseFragment implements AddImageAdapter.OnAddImageAdapterListener {

	/**
	 * Request codes go to getActivity().startActivityForResult, so results reach the host
	 * activity, not this fragment, and come back only through handleActivityResult.
	 */
	public static int ACTION_REQUEST_GALLERY = 1;
	public static int ACTION_REQUEST_CAMERA = 2;
	public static int ACTION_LOGIN = 3;
	
	private AddImageAdapter adapter;
	private EditText subjectEditText;
    private EditText contentEditText;
    private Button   askQuestionButton;
    private TextView mTitleTextView;
    private ImageButton mBtnBack;
    private String   expertId;
    private String   titleName;
    private String   consultationId;
    private String   userId;
	private ArrayList<ImageInfo> images;
	/**
	 * Mode fixed in onCreate: 0 is a new consultation, 1 is an appended question, and any other
	 * value is an expert reply.
	 */
	private int      from;
	/**
	 * Written by a save task on its worker thread and read in onPostExecute; each onPreExecute
	 * resets it so one save's token failure does not carry over to the next.
	 */
	private Boolean failedByToken = false;
	private OnApplyConsultationListener callback;
	/**
	 * Set when the camera is chosen and read when the camera result comes back, so the capture's
	 * target file is known.
	 */
	private Uri cameraFilePath;
	/**
	 * Each save task creates a new dialog, which handleImageUpload and uploadReceiver then reuse
	 * for upload progress.
	 */
	private ProgressDialog progressDialog;
	
  	@Override
    public void onPause() {
        super.onPause();
        // The receiver is active only between onResume and onPause, so upload events sent while
        // the fragment is paused are not handled here.
        uploadReceiver.unregister(getActivity());
    }
  	
  	@Override
    public void onResume() {    
        super.onResume();
        uploadReceiver.register(getActivity());
    }
	
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
        	// A progress of 40 shows the uploading text followed by " (40%)"; the dialog is shown
        	// again if something had hidden it.
        	progressDialog.setMessage(getResources().getString(R.string.uploading_image) + " (" + String.valueOf(progress) + "%)");
        	if(!progressDialog.isShowing()) {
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
        	// a server error status is shown as a failed upload, as in ResistDiseaseActivity
        	if (serverResponseCode / 100 != 2) {
        		onError(uploadId, null);
        		return;
        	}
        	progressDialog.dismiss();
        	// Passes back the activity's own intent with RESULT_OK, which tells the caller the
        	// save and upload finished.
        	getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        	getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Bundle without "from" yields 0, which selects the new-consultation mode.
        from = getArguments().getInt("from");
        if( from == 0 ) {
        	expertId = getArguments().getString("expertId");
        	titleName = getResources().getString(R.string.consulting);
        } else if( from == 1 ){
        	consultationId = getArguments().getString("id");
        	titleName = getResources().getString(R.string.append_ask);
        } else {
        	consultationId = getArguments().getString("id");
        	titleName = getResources().getString(R.string.replyask);
        }
        
        String token = Global.getToken();
        // onAttach runs before onCreate, so callback is already set here when the host activity
        // implements the listener; otherwise the missing token goes unreported.
        if( token == null || token.equalsIgnoreCase("") ) {
	   		if( callback != null ) {
	   			callback.navigateToLogin();
	   		}
        }
        
        // Without a logged-in user, userId becomes an empty string rather than null.
        userId = Global.getLoginUser() == null ? "" : Global.getLoginUser().getId();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_consultation, container, false);
      	GridView imageList = (GridView) view.findViewById(R.id.image_list);
        subjectEditText = (EditText) view.findViewById(R.id.subject_textbox);
        contentEditText = (EditText) view.findViewById(R.id.content_textbox);
        askQuestionButton = (Button) view.findViewById(R.id.ask_question_button);
        mTitleTextView = (TextView)view.findViewById(R.id.title_name);
        mTitleTextView.setText(titleName);
        mBtnBack = (ImageButton)view.findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        // Only a new consultation has a subject; the append and reply modes use only the content
        // field.
        if( from != 0 ) {
        	subjectEditText.setVisibility( View.GONE );
        }
        if( from == 2 ) {
        	contentEditText.setHint( R.string.please_input_answer );
        	askQuestionButton.setText( R.string.resolve_question );
        }
        
        askQuestionButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( from == 0 ) {
					Consultation consultation = new Consultation();
					consultation.setId(UUID.randomUUID().toString());
					consultation.setSubject(subjectEditText.getText().toString());
					consultation.setContent(contentEditText.getText().toString());
					consultation.setExpertId(expertId);
					consultation.setUserId(userId);
					// trim makes whitespace-only text count as empty, so "   " is rejected like
					// "".
					if(consultation.getSubject().trim().equalsIgnoreCase("")) {
		        		showErrorMessage( getResources().getString( R.string.subject_must_input ), null );
					} else if(consultation.getContent().trim().equalsIgnoreCase("")){
		        		showErrorMessage( getResources().getString( R.string.content_must_input ), null );
		        	} else {
		        		new ConsultationApplyOperationTask().execute(consultation);
		        	}
				} else if( from == 1 ) {
					Answer answer = new Answer();
					answer.setId(UUID.randomUUID().toString());
					answer.setContent(contentEditText.getText().toString());
					answer.setAnswerPeopleType( 1 );
					answer.setAnswerPeopleId( Global.getLoginUser().getId() );
					// Same id that onCreate stored in consultationId, which AskMoreQuestionTask
					// sends along with the answer.
					answer.setConsultationId( getArguments().getString("id") );
					if( answer.getContent().trim().equalsIgnoreCase("") ) {
						showErrorMessage( getResources().getString( R.string.content_must_input ), null );
					} else {
						new AskMoreQuestionTask().execute( answer );
					}
				} else {
					Answer answer = new Answer();
					answer.setId(UUID.randomUUID().toString());
					answer.setContent(contentEditText.getText().toString());
					answer.setAnswerPeopleType( 0 );
					answer.setAnswerPeopleId( Global.getLoginUser().getId() );
					answer.setConsultationId( getArguments().getString("id") );
					if( answer.getContent().trim().equalsIgnoreCase("") ) {
						showErrorMessage( getResources().getString( R.string.content_must_input ), null );
					} else {
						new ReplyByExpertTask().execute( answer );
					}
				}
			}
		});
        // The adapter shares this list, so every add or remove must be followed by
        // notifyDataSetChanged for the grid to update.
        images = new ArrayList<ImageInfo>();
		adapter = new AddImageAdapter(getActivity(), images);
		imageList.setAdapter(adapter);
		adapter.setOnAddImageAdapterListener(this);
        return view;
    }
    
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    	Boolean handled = false;
    	if( resultCode == Activity.RESULT_OK) {
    		if( requestCode == ACTION_REQUEST_GALLERY ) {
    			Uri uri = data.getData();
    			
    			// A null URI adds nothing, but the result still counts as handled, so the activity
    			// stays open.
    			if (uri != null) {
    				String filePath = FileUtils.getPath(getActivity(), uri);
    				ImageInfo imageInfo = new ImageInfo();
    				imageInfo.setThumbnailPath(filePath);
    				// A gallery image uses the same path for its thumbnail and its upload, and
    				// gets no rotation step.
    				imageInfo.setPath(filePath);
    				images.add(imageInfo);
    			}
    			handled = true;
    			
    			adapter.notifyDataSetChanged();
    		} else if( requestCode == ACTION_REQUEST_CAMERA ) {
    			if( cameraFilePath != null ) {
    				String filePath = cameraFilePath.getPath();  
    				// The full camera image is kept; only a 200-size copy saved as a new png is
    				// passed on, and RotateTask rotates that copy and adds the image to the list.
    				Bitmap bitmap = FileUtils.getThumbnailBitmap(filePath, 200);
    				String thumbnailPath = FileUtils.generateFileName(getActivity(), "png", "thu2");
    				FileUtils.saveBitmap(bitmap, thumbnailPath);
    			
    				new RotateTask().execute(filePath, thumbnailPath);
    			}
    			handled = true; 
    		} 
    	}
    	// A cancelled pick or an unknown request code finishes the activity when there is no login
    	// token.
    	if( !handled ) {
    		String token = Global.getToken();
    		if( token == null || token.equalsIgnoreCase("") ) {
    			getActivity().finish();
    		} 
    	}
    }
    
    private void handleImageUpload( int from, String relatedId ) {
    	// With no images there is nothing to upload, so the save dialog closes and the activity
    	// finishes with RESULT_OK right away.
    	if( images.size() == 0 ) {
    		progressDialog.dismiss();
    		getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
			getActivity().finish();
    	} else {
    		progressDialog.setMessage(getResources().getString(R.string.uploading_image));
    		String serverUrlString;
    		// A new consultation uploads to the consultation servlet; appended questions and
    		// expert replies both use the reply servlet, keyed by the answer's UUID.
    		if( from == 0 ) {
    			serverUrlString = Global.getJBaseUrl()  + "/consultationImageServlet?consultationId=" + relatedId;
    		} else {
    			serverUrlString = Global.getJBaseUrl()  + "/replyImageServlet?replyId=" + relatedId;
    		}
    		final UploadRequest request = new UploadRequest(getActivity(), UUID.randomUUID().toString(), serverUrlString);
    		for(ImageInfo info : images) {
	    		File file = new File( info.getPath() );
	    		
	    		Integer rotate = info.getRotateAngle();
	    		// The rotation angle is part of the uploaded file name; a camera shot at 90
	    		// degrees named cam1.png is sent as "rotate_90_cam1.png".
	    		String prefix = "rotate_" + rotate + "_";
	    		request.addFileToUpload(info.getPath(), "image", prefix + file.getName(), "application/octet-stream");
    		}
    		request.setNotificationConfig(R.drawable.ic_launcher, getString(R.string.app_name),
            							  getString(R.string.uploading_file),
            							  getString(R.string.upload_file_successful),
            							  getString(R.string.upload_file_failed),
            							  false);
    		try {
                // If the request can't be started, a toast shows the reason and the dialog closes;
                // otherwise uploadReceiver takes over the dialog.
                UploadService.startUpload(request);
            } catch (final Exception exc) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
    	}
    }
    
    private void handleTokenExpired() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.error))
		.setMessage(getString(R.string.not_login_yet))
		.setPositiveButton(getString(R.string.ok), null)
		.create();
		// Navigation to login happens when the dialog closes, whether by OK or any other
		// dismissal.
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if( callback != null ) {
	       			callback.navigateToLogin();
	       		}
			}
		});
		dialog.show();
    }
    
    
    /**
     * Implemented by the host activity so the fragment can send the user to login when there is no
     * token or it has expired.
     */
    public interface OnApplyConsultationListener {
    	void navigateToLogin();
    }
    
	@Override			
	public void AddImageClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );			
        builder.setTitle(getResources().getString(R.string.image_source_selection));			
        final CharSequence[] items = {getResources().getString(R.string.select_from_gallery), getResources().getString(R.string.take_photo)};			
                    
        builder.setItems(items, new DialogInterface.OnClickListener() {			
            public void onClick(DialogInterface dialog, int item) {			
                // The index follows the items array: 0 opens a gallery chooser, 1 opens the
                // camera.
                switch(item) {
                case 0:
        			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        		    intent.setType("image/*");
        		                    	
        		    intent = Intent.createChooser(intent, getResources().getString(R.string.image_source_selection));
        		    getActivity().startActivityForResult(intent, ACTION_REQUEST_GALLERY);
        		    break;
        		case 1:
        			Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
            		// The camera writes the full image to this generated file, and cameraFilePath
            		// remembers where it went.
            		File photo = new File(FileUtils.generateFileName(getActivity(), "png", "cam"));   
            		cameraFilePath = Uri.fromFile(photo);
            		getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, cameraFilePath);
            		getActivity().startActivityForResult(getCameraImage, ACTION_REQUEST_CAMERA); 
        			break;
                }			
            }			
        });			
        builder.show();		
	}

    @Override
    public void onAttach(Activity activity) {
    	// The callback is taken once from the activity; an activity that doesn't implement the
    	// listener causes a ClassCastException that is swallowed, leaving callback null.
    	try {
       		if( callback == null  )
       			callback = (OnApplyConsultationListener) activity;
       	} catch (Exception e) {
       	}
        super.onAttach(activity);
    }
    
    class ConsultationApplyOperationTask extends AsyncTask<Consultation, Integer, Consultation> {
		
		 /**
		  * Runs on a worker thread and returns the consultation only when the save succeeded, else
		  * null; showErrorMessage posts through the base class handler so its dialog appears on
		  * the main thread.
		  */
		 protected Consultation doInBackground(Consultation... consultations ) {
			 
			 try {
				 ConsultationLogic logic = new ConsultationLogic();
				 logic.addConsultation(consultations[0]);
				 return consultations[0];
			 } catch( SecurityException sex ) {
				 failedByToken = true;
			 } catch( Exception ex ) {
			 	showErrorMessage( getResources().getString(R.string.fail_fetch_consultation), ex );
			 }
			 return null;
		 }
		 
		 protected void onPostExecute(Consultation consultation) {
			 super.onPostExecute(consultation);
			 // Nothing was saved: the saving dialog goes.
			 if( failedByToken || consultation == null ) progressDialog.dismiss();
			 if( failedByToken ) {
				 handleTokenExpired();
			 } else {
				 if( consultation != null ) {
					 // The upload is keyed by the UUID set in the click handler, the id just saved
					 // to the server.
					 handleImageUpload( from, consultation.getId() );
				 } 
			 }
		 }
		 
		 protected void onPreExecute() {
			 progressDialog = new ProgressDialog( getActivity() );
			 progressDialog.setMessage( getResources().getString( R.string.saving_consultation ) );
			 progressDialog.show();
			 failedByToken = false;
			 super.onPreExecute();
		 }
	 }

    class AskMoreQuestionTask extends AsyncTask<Answer, Integer, Answer> {
		
		 protected Answer doInBackground(Answer... answers ) {
			 
			 try {
				 ConsultationLogic logic = new ConsultationLogic();
				 // Uses the consultationId field read in onCreate, and follows the same
				 // null-means-failure rule as the consultation task.
				 logic.appendAskQuestion( consultationId, answers[0] );
				 return answers[0];
			 } catch( SecurityException sex ) {
				 failedByToken = true;
			 } catch( Exception ex ) {
			 	showErrorMessage( getResources().getString(R.string.fail_save_append_consultation), ex );
			 }
			 return null;
		 }
		 
		 protected void onPostExecute(Answer answer) {
			 super.onPostExecute(answer);
			 // Nothing was saved: the saving dialog goes.
			 if( failedByToken || answer == null ) progressDialog.dismiss();
			 if( failedByToken ) {
				 handleTokenExpired();
			 } else {
				 if( answer != null ) {
					 handleImageUpload( from, answer.getId() );
				 } 
			 }
		 }
		 
		 protected void onPreExecute() {
			 progressDialog = new ProgressDialog( getActivity() );
			 progressDialog.setMessage( getResources().getString( R.string.saving_consultation ) );
			 progressDialog.show();
			 failedByToken = false;
			 super.onPreExecute();
		 }
	 }
    
    class ReplyByExpertTask extends AsyncTask<Answer, Integer, Answer> {
		
		 protected Answer doInBackground(Answer... answers ) {
			 
			 try {
				 ConsultationLogic logic = new ConsultationLogic();
				 // Sends the reply under the same consultation id; failure handling matches the
				 // other two tasks.
				 logic.replyByExpert(  consultationId, answers[0] );
				 return answers[0];
			 } catch( SecurityException sex ) {
				 failedByToken = true;
			 } catch( Exception ex ) {
			 	showErrorMessage( getResources().getString(R.string.failure_save_reply_by_expert), ex );
			 }
			 return null;
		 }
		 
		 protected void onPostExecute(Answer answer) {
			 super.onPostExecute(answer);
			 // Nothing was saved: the saving dialog goes.
			 if( failedByToken || answer == null ) progressDialog.dismiss();
			 if( failedByToken ) {
				 handleTokenExpired();
			 } else {
				 if( answer != null ) {
					 handleImageUpload( from, answer.getId() );
				 } 
			 }
		 }
		 
		 protected void onPreExecute() {
			 progressDialog = new ProgressDialog( getActivity() );
			 progressDialog.setMessage( getResources().getString( R.string.saving_reply_by_expert ) );
			 progressDialog.show();
			 failedByToken = false;
			 super.onPreExecute();
		 }
	 }

	@Override
	public void DeleteClicked(int position, ImageInfo data) {
		// position indexes the shared images list in the same order the adapter shows it.
		images.remove(position);			
		adapter.notifyDataSetChanged();
	}
	
	public class RotateTask extends AsyncTask<String, Void, List<String>> {
	    
		/**
		 * Written in doInBackground and read in onPostExecute; it stays 0 when the EXIF data can't
		 * be read.
		 */
		private Integer rotate = 0;
		
		@Override
		protected void onPostExecute(List<String> result) {
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setPath( result.get(0) );
			imageInfo.setThumbnailPath( result.get(1) );
			imageInfo.setRotateAngle(rotate);
			images.add( imageInfo );
			
			adapter.notifyDataSetChanged();
		}	
		@Override
		protected List<String> doInBackground(String... params) {
			try {
				ExifInterface exif;
				exif = new ExifInterface(params[0]);
		
				// Mirrored orientations use the rotation of their pair; for example, TRANSVERSE
				// gives 90 and FLIP_VERTICAL gives 180.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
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
				case ExifInterface.ORIENTATION_UNDEFINED:
					rotate = 0;
					break;
				default:
					rotate = 0;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
			// Only the thumbnail (params[1]) is rotated here; the full image keeps its pixels and
			// its angle goes to the server in the upload name.
			String path = FileUtils.rotateImage( rotate, params[1] );
			ArrayList<String> paths = new ArrayList<String>();
			// Index 0 must be the full image and index 1 the rotated thumbnail, because
			// onPostExecute reads them in that order.
			paths.add( params[0] );
			paths.add( path );
			return paths;
		}

	}
}
