/*
 * Lets the user write an appeal with text, a photo or both, and submits it to the server. A photo
 * moves through four steps: gallery pick, crop with a minimum size, a request for upload
 * parameters, then a multipart upload. When the upload succeeds, the returned image path is stored
 * in updateImageUrl and the preview is shown. The editor text and updateImageUrl together decide
 * the write button's color and whether a tap on it submits. The cropped file at cropImageUri is
 * deleted after upload success or failure, when a new crop replaces it, when the photo is removed,
 * and on destroy.
 */
package com.elrezo.bridge.domain.appeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.network.VolleyMultipartRequest;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.ImageUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Map;

public class AppealWriteActivity extends AppCompatActivity {

    /**
     * Request code for the gallery pick, matched in onActivityResult; the crop step uses the crop
     * library's own code.
     */
    private static final int REQUEST_CODE_PICK_FROM_GALLERY = 1;

    @BindView(R.id.write_button)
    TextView writeButton;

    @BindView(R.id.appeal_edit_text)
    EditText appealEditText;

    @BindView(R.id.image_layout)
    RelativeLayout imageLayout;

    @BindView(R.id.appeal_image_view)
    NetworkImageView appealImageView;


    /**
     * Server path of the uploaded photo. It is set only by a successful upload and cleared again
     * by onClickDeleteImage.
     */
    private String updateImageUrl;
    /**
     * Local file of the latest crop result, removed through ImageUtil once it is uploaded or no
     * longer needed.
     */
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_write);
        ButterKnife.bind(this);

        Point displaySize = new Point();
        Display display;

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        display.getSize(displaySize);
        int width = displaySize.x;

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        // Sets the photo area's height equal to the display width so the preview box is square,
        // for example 1080 by 1080 pixels.
        imageParams.height = width;

        appealEditText.addTextChangedListener(new TextWatcher() {

            // Text before the current edit, restored when an edit pushes the editor past the line
            // limit.
            String previousString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeWriteButtonStatus();

                // Caps the editor at 15 lines: an edit that reaches 16 restores the previous text
                // and moves the cursor to the end. setText fires this watcher again, but the
                // restored text already passed this check, so the second pass does not revert.
                if(appealEditText.getLineCount() >= 16){
                    appealEditText.setText(previousString);
                    appealEditText.setSelection(appealEditText.length());
                }
            }
        });

    }

    /**
     * Only recolors the button, which stays clickable either way; this is why onClickWrite repeats
     * the same text-or-image check before submitting.
     */
    private void changeWriteButtonStatus() {
        if(StringUtil.isNotEmpty(appealEditText.getText()) || StringUtil.isNotEmpty(updateImageUrl)) {
            writeButton.setTextColor(getResources().getColor(R.color.appeal_write_button));
        } else {
            writeButton.setTextColor(getResources().getColor(R.color.appeal_write_button_dimmed));
        }
    }


    @OnClick(R.id.write_button)
    void onClickWrite() {
        if(StringUtil.isNotEmpty(appealEditText.getText()) || StringUtil.isNotEmpty(updateImageUrl)) {
            registAppeal();
        }
    }

    @OnClick(R.id.add_photo_button)
    void onClickAddphoto() {
        callGallery();
    }

    private void callGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity returns null when no app handles the pick intent; in that case a short
        // toast is shown instead of starting it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICK_FROM_GALLERY);
        } else {
            Toast.makeText(this, "갤러리 없음", Toast.LENGTH_SHORT).show();
        }
    }

    private void registAppeal() {
        Appeal appeal = new Appeal();
        // The message is sent trimmed. The image path is added only after a successful upload has
        // set it.
        appeal.setMessage(appealEditText.getText().toString().trim());
        if(StringUtil.isNotEmpty(updateImageUrl)) {
            appeal.setImageUrl(updateImageUrl);
        }

        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO(
                "https://api.sample-app.example/appeal/add", Result.class, null, HttpMethod.PUT, getApplicationContext());
        httpRequestVO.setPayloadEntity(appeal);

        RequestFactory factory = new RequestFactory();
        factory.setProgressHandler(new ProgressHandler<>(this, false));
        factory.create(httpRequestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                LogUtil.d("Result", response);
                // Any response, whatever its content, reports RESULT_OK to the caller and closes
                // the screen.
                setResult(RESULT_OK);
                finish();
            }
        }).execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Non-OK gallery results are ignored. For the crop step only the error code shows a toast,
        // so a cancelled crop passes silently.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_FROM_GALLERY:
                    startCropImageActivity(intent.getData());
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Deletes the previous crop's file before cropImageUri is replaced, so earlier
                    // crops are not left on disk.
                    ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());

                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    cropImageUri = result.getUri();
                    getUploadImageInfoAndUploadImage();
                    break;
                default:
            }
        } else {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);

                if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {

        Display display;

        display = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        // The minimum crop window is three quarters of the display width on each side. For
        // example, 1080 * 0.75 = 810 after the int cast, giving an 810 by 810 minimum.
        int cropWidth = (int) (displaySize.x * 0.75);
        CropImage.activity(imageUri)
                .setAllowFlipping(false)
                .setMinCropWindowSize(cropWidth, cropWidth)
                .setFixAspectRatio(true)
                .setAutoZoomEnabled(false)
                .start(this);
    }


    /**
     * 이미지 업로드 시 필요한 s3 정보 json 가져오기
     */
    private void getUploadImageInfoAndUploadImage() {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO(
                "https://api.sample-app.example/profile/uploadImage/s3", Map.class, null, getApplicationContext());

        RequestFactory factory = new RequestFactory();
        // No progress handler is set here; uploadImage shows its own once the file path is known.
        factory.create(httpRequestVO, new HttpResponseCallback<Map>() {
            @Override
            public void onResponse(Map response) {
                LogUtil.d("result", response);
                // The map carries the target path under uploadImagePath, plus the form fields that
                // uploadImage forwards.
                uploadImage(response);
            }
        }).execute();
    }

    /**
     * 이미지 업로드 통신(multipart)
     * @param map : 이미지 업로드시 필요한 정보 map
     */
    public void uploadImage(Map map) {

        final String uploadImagePath = (String)map.get("uploadImagePath");

        String filePath = ImageUtil.getFilePathFromUri(cropImageUri, getApplicationContext());

        // Without a readable local path, nothing is uploaded, no progress is shown and the photo
        // area stays unchanged.
        if(StringUtil.isEmpty(filePath)) {
            return;
        }

        final ProgressHandler progressHandler = new ProgressHandler<>(this, false);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest("https://images.sample-app.example/",
                new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    LogUtil.d("onResponse : " + response);
                    // Both listeners dismiss the progress started just before queuing, so it
                    // closes on success and on failure.
                    progressHandler.onCancel();

                    imageLayout.setVisibility(View.VISIBLE);
                    appealImageView.setImageUrl(uploadImagePath, RequestManager.getImageLoader());
                    // The stored path comes from the parameters response, not from the upload
                    // reply, which is only logged.
                    updateImageUrl = uploadImagePath;
                    changeWriteButtonStatus();

                    // The local crop is no longer needed once the server holds the image.
                    ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
                }
            },
                new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    LogUtil.d("onErrorResponse : " + error.getMessage());
                    progressHandler.onCancel();

                    ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());

                    SnackbarUtil.getSnackbar(writeButton, getString(R.string.error_upload_image)).show();
                }
            });

        // Removes the two keys that are not form fields, so only the remaining entries go out as
        // string params; this modifies the caller's map.
        map.remove("Host");
        map.remove("uploadImagePath");
        volleyMultipartRequest.addStringParams(map);

        // The cropped file is sent under the form field name file, typed as JPEG.
        volleyMultipartRequest.addAttachment(VolleyMultipartRequest.MEDIA_TYPE_JPEG, "file", new File(filePath));

        volleyMultipartRequest.buildRequest();

        // 10 sec
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Progress starts only once the request is fully set up, right before it is queued under
        // the ProfileMultipart tag.
        progressHandler.onStart();

        //Adding the request to the queue along with a string tag
        RequestManager.addRequest(volleyMultipartRequest, "ProfileMultipart");
    }

    @OnClick({R.id.back_button})
    void onClickBack() {
        finish();
    }

    @OnClick({R.id.delete_image_button})
    void onClickDeleteImage() {
        // Clears the uploaded path so the write button dims unless text remains; no request is
        // sent, so the server copy is untouched.
        updateImageUrl = null;
        ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
        imageLayout.setVisibility(View.GONE);
        changeWriteButtonStatus();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any crop still on disk when the screen goes away, for example after backing out
        // mid-flow.
        ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
    }

}
