/*
 * Shows a form for requesting a cold-resistance or pest-resistance plan. The user picks a species
 * from a two-level popup, enters an area and either a temperature or a pest day value, and may
 * attach photos. On load, a background task fetches the species tree. The location comes from the
 * application's stored fix, from the relocation screen, or from fixed fallback coordinates.
 * Submitting runs CommitQueryTask, which saves the request and passes the returned id to
 * handleImageUpload. When photos are attached, the upload service's broadcasts reach
 * uploadReceiver, registered between onResume and onPause, which drives the progress dialog that
 * the commit task created.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.syronix.adapter.share.AddImageAdapter;
import com.syronix.adapters.CustomMadeAdapter;
import com.syronix.fragment.share.MyFragment;
import com.syronix.library.ui.utils.DensityUtil;
import com.syronix.library.utils.GPSHelper;
import com.syronix.logics.CustomLogic;
import com.syronix.logics.SpeciesLogic;
import com.syronix.models.Custom;
import com.syronix.models.Species;
import com.syronix.ui.model.ImageInfo;
import com.syronix.utils.FileUtils;
import com.syronix.utils.Global;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResistDiseaseActivity extends BaseFragmentActivity implements View.OnClickListener, AddImageAdapter.OnAddImageAdapterListener {
    /**
     * Request codes for the three screens this activity starts for a result; onActivityResult
     * tells the results apart by these values, so they must stay distinct.
     */
    private static final int REQUEST_LOCATION = 1000;
    public static int ACTION_REQUEST_GALLERY = 0x1;
    public static int ACTION_REQUEST_CAMERA = 0x2;
    /**
     * True for the cold form, false for the pest form; set once in onCreate from the type extra,
     * it decides which third field, prompt and Custom setter are used.
     */
    private boolean resistCold = true;   // is resist cold or bug
    private EditText plantArea;             // input plant area
    private TextView showName;              // text view to show species name
    private TextView showAddress;
    /**
     * An empty string means no species has been chosen yet; the submit check tests for this rather
     * than for null.
     */
    private String selectedId = "";         // selected species id
    /**
     * Last category row tapped in the popup list, kept so that opening another category can
     * collapse this one.
     */
    private View previousView = null;
    private PopupWindow popupWindow;        // pop up window for choosing species
    private View title;
    /**
     * Top-level species categories, each holding its child species; filled by SpeciesOperationTask
     * and read by the popup and getChildren.
     */
    private ArrayList<Species> specieses = new ArrayList<Species>();
    /**
     * Kept as strings until submit, where they are parsed to floats; replaced by the relocation
     * screen's result.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Photos attached so far, in display order; every change here is followed by
     * notifyDataSetChanged on the grid adapter built from it.
     */
    private ArrayList<ImageInfo> images;
    private Activity mContext;
    private AddImageAdapter adapter;
    /**
     * File the camera was asked to write to, remembered so that the camera result can find the
     * photo.
     */
    private Uri cameraFilePath;
    /**
     * Created by CommitQueryTask before the save, then reused for upload progress and dismissed by
     * whichever step ends the flow.
     */
    private ProgressDialog progressDialog;
    /**
     * Either the expected temperature field or the pest day field, bound in onCreate according to
     * the form mode.
     */
    private EditText thirdParam;
    /**
     * Request type sent with the Custom; a value of 6 selects the pest form.
     */
    int type;
    /**
     * Receives the upload service's broadcasts for the photo upload started in handleImageUpload
     * and reports them through the progress dialog.
     */
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(String uploadId, int progress) {
                    // Reuses the dialog that CommitQueryTask created, appending the percentage,
                    // and shows it again if it was closed.
                    progressDialog.setMessage(getResources().getString(R.string.uploading_image) + " (" + String.valueOf(progress) + "%)");
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onError(String uploadId, Exception exception) {
                    progressDialog.dismiss();
                    // The exception may be null when this is called from onCompleted; it is not
                    // read here.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(getResources().getString(R.string.upload_file_failed));
                    builder.show();
                }

                @Override
                public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                    // Same success dialog as the no-image path in handleImageUpload. Confirming it
                    // closes the activity. A server error status is shown as a failed upload.
                    if (serverResponseCode / 100 != 2) {
                        // For example, code 500 gives 5 and code 404 gives 4, so both take the
                        // error path; only codes 200 to 299 reach the success dialog.
                        onError(uploadId, null);
                        return;
                    }
                    progressDialog.dismiss();
                    final Dialog mDialog = new Dialog(mContext, R.style.dialog_noframe);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(true);
                    mDialog.setContentView(R.layout.dialog_commit_success);
                    Window dialogWindow = mDialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    Button confirm = (Button) dialogWindow.findViewById(R.id.i_konw);
                    confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            mContext.finish();
                        }
                    });

                    mDialog.show();
                }
            };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so this receiver handles upload broadcasts only
        // while the screen is in the foreground.
        uploadReceiver.unregister(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        uploadReceiver.register(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resist_disease);
        mContext = this;
        // A missing extra falls back to 5; like any value other than 6, it keeps the cold form.
        type = getIntent().getIntExtra("type", 5);

        if (type == 6) {
            resistCold = false;
        }

        TextView mTitleTextView = (TextView) findViewById(R.id.title_name);
        if (resistCold) {
            mTitleTextView.setText(getResources().getString(R.string.resist_cold));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.resist_bug));
        }

        ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started before the views are wired. Until it finishes, the species list is empty and
        // tapping the species row only shows a fetching message.
        new SpeciesOperationTask().execute();

        showName = (TextView) findViewById(R.id.show_name);
        title = findViewById(R.id.title);
        LinearLayout speciesName = (LinearLayout) findViewById(R.id.species_name);
        LinearLayout resist_cold = (LinearLayout) findViewById(R.id.resist_cold);
        LinearLayout resist_bug = (LinearLayout) findViewById(R.id.resist_bug);

        // Only the section for the current mode is made visible, and thirdParam is bound to that
        // section's input.
        if (resistCold) {
            resist_cold.setVisibility(View.VISIBLE);
            thirdParam = (EditText) findViewById(R.id.expected_t);
        } else {
            resist_bug.setVisibility(View.VISIBLE);
            thirdParam = (EditText) findViewById(R.id.bug_day);
        }

        Button button = (Button) findViewById(R.id.get_plan);
        plantArea = (EditText) findViewById(R.id.plant_area);

        showAddress = (TextView) findViewById(R.id.tv_location);
        // Without a stored fix, the default address text and fixed fallback coordinates are used,
        // so submit has numbers to parse even with no location.
        if (SyronixApplicatoin.location != null) {
            GPSHelper gpsHelper = new GPSHelper();
            showAddress.setText(gpsHelper.GetAddress(this, SyronixApplicatoin.location));
            latitude = String.valueOf(SyronixApplicatoin.location.getLatitude());
            longitude = String.valueOf(SyronixApplicatoin.location.getLongitude());
        } else {
            showAddress.setText(getResources().getString(R.string.default_location));
            latitude = "22.5349731445313";
            longitude = "113.940521240234";
        }


        // set add image list option
        GridView mGridView = (GridView) findViewById(R.id.image_list);
        TextView relocate = (TextView) findViewById(R.id.relocation);
        relocate.setOnClickListener(this);
        speciesName.setOnClickListener(this);
        button.setOnClickListener(this);
        // The grid starts with no photos; the adapter calls AddImageClicked and DeleteClicked back
        // through the listener set here.
        images = new ArrayList<ImageInfo>();
        adapter = new AddImageAdapter(this, images);
        adapter.setOnAddImageAdapterListener(this);
        mGridView.setAdapter(adapter);
    }

    /**
     * change arrow of category
     */
    private void changeStatus(View view) {
        // Toggles a category row. Collapsing hides its child area. Expanding rebuilds the child
        // buttons for the category named in the row, and removeAllViews runs first so buttons from
        // an earlier expansion do not pile up.
        if (view != null) {
            LinearLayout smallType = (LinearLayout) view.findViewById(R.id.small_type);
            ImageView toggle = (ImageView) view.findViewById(R.id.toggle);
            if (smallType.getVisibility() == View.VISIBLE) {
                smallType.setVisibility(View.GONE);
                toggle.setImageDrawable(getResources().getDrawable(R.drawable.dz_down));
            } else {
                TextView name = (TextView) view.findViewById(R.id.big_type);
                smallType.removeAllViews();
                getChildren(name.getText().toString(), smallType);
                smallType.setVisibility(View.VISIBLE);
                toggle.setImageDrawable(getResources().getDrawable(R.drawable.dz_up));
            }
        }

    }

    /**
     * get children of current category
     *
     * @param typeName name of current category
     * @param parent   parent view of current view
     */
    private void getChildren(final String typeName, LinearLayout parent) {
        // Finds the category whose name equals the row's text and lays out its children in rows of
        // four; a null name or no match adds nothing. rowNum is the ceiling of the child count
        // over four, so 6 children give 6/4+1 = 2 rows and 8 children give exactly 2.
        if (typeName != null) {
            for (int i = 0; i < specieses.size(); i++) {
                Species father = specieses.get(i);
                if (typeName.equals(father.getName())) {
                    List<Species> children = father.getChildren();
                    int subSpeciesLength = children.size();
                    int rowNum;
                    if (subSpeciesLength % 4 == 0) {
                        rowNum = subSpeciesLength / 4;
                    } else {
                        rowNum = subSpeciesLength / 4 + 1;
                    }

                    for (int j = 0; j < rowNum; j++) {
                        int smallPadding = DensityUtil.dip2px(this, 8);
                        int largePadding = DensityUtil.dip2px(this, 16);
                        LinearLayout childrenLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams childrenLayoutParams =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
                        childrenLayout.setLayoutParams(childrenLayoutParams);
                        childrenLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // A weight sum of 4 with a weight of 1 per cell keeps every button a
                        // quarter of the row wide, even in a short last row.
                        childrenLayout.setWeightSum(4);
                        childrenLayout.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
                        for (int k = j * 4; k < (j + 1) * 4 && k < subSpeciesLength; k++) {
                            TextView textView = new TextView(this);
                            LinearLayout.LayoutParams textViewParams =
                                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                            // The last button of a partly filled row gets a right margin of one
                            // small padding per empty slot. With 6 children, k = 5 in row 1 gives
                            // index 3 - 1 = 2 for the two empty slots.
                            if ( k == subSpeciesLength - 1 && (j +1) * 4 > subSpeciesLength ) {
                                int index = 3 - k % 4;
                                textViewParams.setMargins(smallPadding, 0, smallPadding * index, 0);
                            } else {
                                textViewParams.setMargins(smallPadding, 0, 0, 0);
                            }

                            textView.setLayoutParams(textViewParams);
                            textView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.species_shape));
                            final String name = children.get(k).getName();
                            final String id = children.get(k).getId();
                            textView.setText(name);
                            // The id travels on the tag. The click stores it in selectedId, shows
                            // the name and closes the popup, which sets what the submit check
                            // needs.
                            textView.setTag(id);
                            textView.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    selectedId = (String) v.getTag();
                                    showName.setText(name);
                                    popupWindow.dismiss();
                                }
                            });

                            childrenLayout.addView(textView);
                        }
                        parent.addView(childrenLayout);
                    }
                    // Stops at the first matching name, so if two categories share a name, only
                    // the first one's children are shown.
                    return;
                }
            }
        }
    }

    /**
     * Change previous status (unselected)
     *
     * @param view the view to changed status
     */
    private void resetPreviousStatus(View view) {
        // Unlike changeStatus, this only collapses and never expands; it is used to close the row
        // that was tapped before.
        if (view != null) {
            LinearLayout smallType = (LinearLayout) view.findViewById(R.id.small_type);
            ImageView toggle = (ImageView) view.findViewById(R.id.toggle);
            if (smallType.getVisibility() == View.VISIBLE) {
                smallType.setVisibility(View.GONE);
                toggle.setImageDrawable(getResources().getDrawable(R.drawable.dz_down));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.species_name:
                if (specieses.size() > 0) {
                    View contentView = View.inflate(this, R.layout.custom_made_popup, null);
                    ListView speciesList = (ListView) contentView.findViewById(R.id.species_list);
                    CustomMadeAdapter adapter = new CustomMadeAdapter(this, specieses);
                    speciesList.setAdapter(adapter);
                    // A focusable full-screen popup anchored under the title bar; it is closed by
                    // a child species tap or by the two empty areas wired below.
                    popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setTouchable(true);      //弹窗可点击
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAsDropDown(title);
                    speciesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            changeStatus(view);
                            // Tapping the same row again just toggles it. Tapping a different row
                            // also collapses the previous one, so only one category stays open.
                            if (previousView != view) {
                                resetPreviousStatus(previousView);
                                previousView = view;
                            }
                        }
                    });

                    // The two empty areas around the list act as tap-outside regions that close
                    // the popup without changing the selection.
                    View emptyView1 = contentView.findViewById(R.id.empty_view1);
                    View emptyView2 = contentView.findViewById(R.id.empty_view2);
                    emptyView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    emptyView2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });


                } else {
                    Toast.makeText(this, getResources().getString(R.string.fetching_species_category), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.get_plan:
                // The checks run in order: login, species, area, then the mode's third value. The
                // first failure shows its message and nothing is sent.
                if (Global.getToken() != null && !Global.getToken().equals("")) {
                    if (selectedId.equals("")) {
                        Toast.makeText(this, getResources().getString(R.string.select_species), Toast.LENGTH_SHORT).show();
                    } else {
                        String area = plantArea.getText().toString();
                        // A lone dot is rejected as well as empty input, because neither parses as
                        // a number.
                        if (area.equals("") || area.equals(".")) {
                            Toast.makeText(this, getResources().getString(R.string.write_area), Toast.LENGTH_SHORT).show();
                        } else {
                            String param = thirdParam.getText().toString();
                            // A bare sign is rejected for the same reason, since the value may
                            // carry a sign.
                            if (param.equals("") || param.equals("-") || param.equals("+")) {
                                if (resistCold) {
                                    Toast.makeText(this, getResources().getString(R.string.write_temperature), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, getResources().getString(R.string.write_bug_day), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Custom custom = new Custom();
                                custom.setType(type);
                                custom.setAddress(showAddress.getText().toString());
                                custom.setUserId(Global.getLoginUser().getId());
                                custom.setUserName(Global.getLoginUser().getName());
                                // A missing or empty mobile number is replaced by a fixed
                                // placeholder text.
                                if (Global.getLoginUser().getMobile() != null && !"".equals(Global.getLoginUser().getMobile())) {
                                    custom.setUserMobile(Global.getLoginUser().getMobile());
                                } else {
                                    custom.setUserMobile("无");
                                }
                                custom.setSpeciesId(selectedId);
                                custom.setArea(Float.parseFloat(area));
                                custom.setLat(Float.parseFloat(latitude));
                                custom.setLon(Float.parseFloat(longitude));
                                // Only one of temperature or pest day is set, matching the form
                                // mode.
                                if (resistCold) {
                                    custom.setTemperature(Integer.parseInt(param));
                                } else {
                                    custom.setPestDay(Integer.parseInt(param));
                                }
                                CommitQueryTask task = new CommitQueryTask();
                                task.execute(custom);
                            }
                        }

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.login_first));
                    builder.setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // The token is read again on every submit tap, so after logging in the
                            // user taps submit again to send.
                            startActivityForResult(intent, MyFragment.ACTION_LOGIN_FROM_MY);
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.relocation:
                // The relocation screen's latitude, longitude and address extras are read in
                // onActivityResult.
                Intent intent = new Intent(this, LocationActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
        }
    }

    @Override
    public void AddImageClicked() {
        // Offers two sources; item index 0 is the gallery and item index 1 is the camera, matching
        // the two cases below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.image_source_selection));
        builder.setItems(new CharSequence[]
                        {getResources().getString(R.string.select_from_gallery), getResources().getString(R.string.take_photo)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                Intent wrapperIntent = Intent.createChooser(intent, getResources().getString(R.string.image_source_selection));
                                mContext.startActivityForResult(wrapperIntent, ACTION_REQUEST_GALLERY);
                                break;
                            case 1:
                                Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera is told to write to a newly generated file, and its
                                // Uri is kept in cameraFilePath because the image is later located
                                // through that path.
                                File photo = new File(FileUtils.generateFileName(mContext, "png", "cam"));
                                cameraFilePath = Uri.fromFile(photo);
                                getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT,
                                        cameraFilePath);
                                mContext.startActivityForResult(getCameraImage, ACTION_REQUEST_CAMERA);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Called with the id returned by the save. With no photos, the flow ends at once with the
     * success dialog. Otherwise all photos go in one request to the servlet keyed by that id, and
     * the outcome arrives through uploadReceiver.
     */
    private void handleImageUpload(String customId) {
        if (images.size() == 0) {
            progressDialog.dismiss();
            final Dialog mDialog = new Dialog(mContext, R.style.dialog_noframe);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            mDialog.setContentView(R.layout.dialog_commit_success);
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            Button confirm = (Button) dialogWindow.findViewById(R.id.i_konw);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mContext.finish();
                }
            });
            mDialog.show();
        } else {
            progressDialog.setMessage(getResources().getString(R.string.uploading_image));
            final String serverUrlString = Global.getJBaseUrl() + "/customImageServlet?customId=" + customId;
            // A random id names this upload; the receiver callbacks get it back but do not check
            // it.
            UploadRequest request = new UploadRequest(mContext, UUID.randomUUID().toString(), serverUrlString);
            for (ImageInfo imageInfo : images) {
                File file = new File(imageInfo.getPath());
                Integer rotate = imageInfo.getRotateAngle();
                // The rotation angle is carried in the uploaded file name; for example, angle 90
                // and file cam.png give rotate_90_cam.png.
                String suffix = "rotate_" + String.valueOf(rotate) + "_";
                request.addFileToUpload(imageInfo.getPath(), "image", suffix + file.getName(), "application/octet-stream");
            }
            request.setNotificationConfig(R.drawable.ic_launcher, getString(R.string.app_name), getString(R.string.uploading_file), getString(R.string.upload_file_successful), getString(R.string.upload_file_failed), false);
            // A failure to start closes the progress dialog and is shown as a toast.
            try {
                UploadService.startUpload(request);
            } catch (Exception exc) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * delete image clicked
     *
     * @param position the index of the image to be deleted
     * @param data the image info to be deleted
     */
    @Override
    public void DeleteClicked(int position, ImageInfo data) {
        // Removes the image by position; the passed ImageInfo is not used.
        images.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the request off the main thread. It must run before handleImageUpload because it
     * creates the progress dialog that the later steps update and dismiss.
     */
    class CommitQueryTask extends AsyncTask<Custom, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(getResources().getString(R.string.doing_commit));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Custom... params) {
            String customId = null;
            try {
                CustomLogic customLogic = new CustomLogic();
                // Any exception leaves customId null, which onPostExecute reports as a failed
                // commit.
                customId = customLogic.saveCustom(params[0]);

            } catch (Exception e) {
            }
            return customId;
        }

        @Override
        protected void onPostExecute(String customId) {
            super.onPostExecute(customId);
            // On failure the progress dialog is dismissed and the failure shown.
            if (customId != null) {
                handleImageUpload(customId);
            } else {
                progressDialog.dismiss();
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored entirely; each of the three request codes is handled
        // separately below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTION_REQUEST_GALLERY) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                // A null Uri adds nothing, although the grid is still refreshed. A gallery file
                // serves as both the full path and the thumbnail, and no rotation is read for it.
                if (uri != null) {
                    String filePath = FileUtils.getPath(mContext, uri);
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailPath(filePath);
                    imageInfo.setPath(filePath);
                    images.add(imageInfo);
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == ACTION_REQUEST_CAMERA) {
                // The full photo stays where the camera wrote it. A smaller thumbnail, made with a
                // size argument of 200, is saved to a new file, and the rotation is read and
                // applied to that thumbnail in the background.
                if (cameraFilePath != null) {
                    String filePath = cameraFilePath.getPath();
                    Bitmap bitmap = FileUtils.getThumbnailBitmap(filePath, 200);
                    String thumbnailPath = FileUtils.generateFileName(mContext, "png", "thu2");
                    FileUtils.saveBitmap(bitmap, thumbnailPath);
                    new RotateTask().execute(filePath, thumbnailPath);
                }
            }else if(requestCode == REQUEST_LOCATION){
                // Replaces the coordinates and the address with the ones chosen on the location
                // screen.
                Bundle result = data.getExtras();
                latitude = result.getString("latitude");
                longitude = result.getString("longitude");
                showAddress.setText(result.getString("address"));
            }
        }
    }

    /**
     * this class is used to rotate image
     */
    private class RotateTask extends AsyncTask<String, Void, List<String>> {
        /**
         * Set in doInBackground and read in onPostExecute, where it is stored on the new
         * ImageInfo; it stays 0 if reading the EXIF data fails.
         */
        private Integer rotate = 0;

        @Override
        protected void onPostExecute(List<String> result) {
            // The result holds the original path at index 0 and the rotated thumbnail path at
            // index 1, as built in doInBackground.
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setPath(result.get(0));
            imageInfo.setThumbnailPath(result.get(1));
            imageInfo.setRotateAngle(rotate);
            images.add(imageInfo);
            adapter.notifyDataSetChanged();

        }

        @Override
        protected List<String> doInBackground(String... params) {
            // read the rotation angle of the photo from its EXIF orientation tag
            int orientation = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(params[0]);
                int rotation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
                // Maps the EXIF orientation to a turn of 0, 90, 180 or 270 degrees; transverse
                // counts as 90, a vertical flip as 180 and transpose as 270.
                switch (rotation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        orientation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        orientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        orientation = 0;
                        break;
                    // A horizontal flip, and values outside the EXIF range, need no turn.
                    default:
                        orientation = 0;
                        break;
                }
                rotate = orientation;

            } catch (IOException e) {
                // After a read failure, the thumbnail is still passed on with a turn of 0.
                e.printStackTrace();
            }
            // Only the thumbnail is rotated; the full photo path is returned unchanged.
            String thumbnailPath = FileUtils.rotateImage(orientation, params[1]);
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(params[0]);
            paths.add(thumbnailPath);
            return paths;
        }
    }

    /**
     * Loads the species tree once, started from onCreate. A failure is logged and yields null,
     * which leaves the list as it was, so the species row keeps showing the fetching message.
     */
    private class SpeciesOperationTask extends AsyncTask<String, Integer, List<Species>> {

        @Override
        protected List<Species> doInBackground(String... params) {
            List<Species> speciesOuts;
            try {
                SpeciesLogic speciesLogic = new SpeciesLogic();
                speciesOuts = speciesLogic.getSpecies();
            } catch (Exception e) {
                e.printStackTrace();
                speciesOuts = null;
            }
            return speciesOuts;
        }

        protected void onPostExecute(List<Species> speciesOuts) {
            super.onPostExecute(speciesOuts);
            if (speciesOuts != null) {
                // Clears the list before adding, so it holds only the latest result.
                specieses.clear();
                specieses.addAll(speciesOuts);
            }
        }
    }
}
