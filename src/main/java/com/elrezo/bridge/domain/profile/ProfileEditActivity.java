/*
 * Hosts the screen where a member edits a dating profile: up to six photos, coded attributes
 * chosen from dialogs, keyword chips, a region found through Places autocomplete, and free-text
 * name and school. On creation two requests run. One fills userInfoCodeMap with the choice lists;
 * the other loads user and then paints every field. The click handlers read both, so they depend
 * on those responses having arrived. While user's status is "P", edits stay local until confirm
 * sends them through the direct update and then the review update; for any other status each
 * picker or region change is posted at once through the direct update, while photo and text edits
 * wait for confirm and the review update. A photo goes through gallery, crop, an upload-info
 * request and a multipart upload, and only then enters user's image list at the slot remembered in
 * selectedProfileImageView.
 */
package com.elrezo.bridge.domain.profile;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.model.Image;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.model.UserInfoCode;
import com.elrezo.bridge.model.UserInfoCodeGroup;
import com.elrezo.bridge.model.UserInfoCodeMap;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.network.VolleyMultipartRequest;
import com.elrezo.bridge.util.CollectionUtil;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.ImageUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.elrezo.bridge.widget.CircularNetworkImageView;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class ProfileEditActivity extends AppCompatActivity {
    @BindView(R.id.age_text) TextView ageText;
    @BindView(R.id.ideal_type_text) TextView idealTypeText;
    @BindView(R.id.personality_text) TextView personalityText;
    @BindView(R.id.region_text) TextView regionText;
    @BindView(R.id.job_text) TextView jobText;
    @BindView(R.id.body_text) TextView bodyText;
    @BindView(R.id.height_text) TextView heightText;
    @BindView(R.id.blood_type_text) TextView bloodTypeText;
    @BindView(R.id.religion_text) TextView religionText;
    @BindView(R.id.mbti_text) TextView mbtiText;
    @BindView(R.id.liquor_text) TextView liquorText;
    @BindView(R.id.smoke_text) TextView smokeText;
    /**
     * checkAllFillField walks these fields in this order, and the first one that is empty or still
     * shows the fill_info placeholder stops the check. MBTI and school are not in the list, so
     * they stay optional.
     */
    @BindViews({R.id.name_text, R.id.ideal_type_text, R.id.personality_text, R.id.job_text, R.id.age_text,
                R.id.region_text, R.id.height_text, R.id.body_text, R.id.religion_text, R.id.blood_type_text,
                R.id.liquor_text, R.id.smoke_text }) List<TextView> needFillFieldList;

    @BindView(R.id.name_text) EditText nameText;
    @BindView(R.id.school_text) EditText schoolText;

    @BindView(R.id.add_interest_button) ImageButton addInterestButton;
    @BindView(R.id.add_favor_button) ImageButton addFavorButton;
    @BindView(R.id.add_date_button) ImageButton addDateButton;
    @BindView(R.id.add_attractive_button) ImageButton addAttractiveButton;
    @BindView(R.id.interest_layout) FlowLayout interestLayout;
    @BindView(R.id.attractive_layout) FlowLayout attractiveLayout;
    @BindView(R.id.favor_layout) FlowLayout favorLayout;
    @BindView(R.id.date_layout) FlowLayout dateLayout;

    /**
     * Six photo slots. A slot's index in this list plus one is the ordering stored on its Image,
     * and clickProfileImage finds the tapped slot with indexOf.
     */
    @BindViews({R.id.profile_image_view1, R.id.profile_image_view2, R.id.profile_image_view3, R.id.profile_image_view4, R.id.profile_image_view5, R.id.profile_image_view6})
    List<CircularNetworkImageView> profileImageViewList;

    @BindView(R.id.confirm_button) TextView confirmButton;
    @BindView(R.id.status_text) TextView statusText;

    /**
     * Set by callGalleryForSlot before the gallery opens. The upload success callback reads it
     * back to decide which slot receives the new image.
     */
    private CircularNetworkImageView selectedProfileImageView;

    /**
     * These request codes tell apart the gallery and place results in onActivityResult; the crop
     * library returns under its own request code.
     */
    private static final int REQUEST_CODE_PICK_FROM_GALLERY = 1;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;

    /**
     * Profile loaded from the server. It is null until the edit request answers and is replaced by
     * the review update's response. Edits change this instance in place.
     */
    private User user;
    /**
     * Choice lists for every picker, filled by the codeInfo request in setViews.
     */
    private UserInfoCodeMap userInfoCodeMap;

    /**
     * Local file of the latest crop. Each new crop deletes the previous file first, and upload
     * success, upload error and onDestroy delete it as well.
     */
    private Uri cropImageUri;
    /**
     * The birth year and height lists are built on first use and reused afterwards. photoMenuList
     * holds three photo actions whose display strings also act as the keys matched in
     * clickProfileImage.
     */
    private List<UserInfoCode> birthYearList = new ArrayList<>();
    private List<UserInfoCode> heightList = new ArrayList<>();
    private List<UserInfoCode> photoMenuList = new ArrayList<>();
    /**
     * Dialog and snackbar titles keyed by view identity. schoolText has no entry.
     */
    private Map<View, String> titleMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        // Binding must come before setViews, which uses the bound views immediately.
        ButterKnife.bind(this);
        setViews();
    }

    /**
     * Sets placeholders, titles and the photo menu, then starts the two loads; everything that
     * needs server data waits for their callbacks.
     */
    private void setViews() {
        for(int i = 0; i < profileImageViewList.size(); i++) {
            // The first two slots get a different placeholder, matching checkAllFillField's
            // requirement that exactly those two slots hold uploaded photos.
            if(i < 2) profileImageViewList.get(i).setDefaultImageResId(R.drawable.img_thumb_blank2);
            else profileImageViewList.get(i).setDefaultImageResId(R.drawable.img_thumb_blank);
        }

        titleMap.put(nameText, getString(R.string.nickname));
        titleMap.put(ageText, getString(R.string.age));
        titleMap.put(idealTypeText, getString(R.string.ideal_type));
        titleMap.put(personalityText, getString(R.string.personality_title));
        titleMap.put(regionText, getString(R.string.region));
        titleMap.put(jobText, getString(R.string.job));
        titleMap.put(bodyText, getString(R.string.body));
        titleMap.put(heightText, getString(R.string.height));
        titleMap.put(bloodTypeText, getString(R.string.blood_type));
        titleMap.put(religionText, getString(R.string.religion));
        titleMap.put(mbtiText, getString(R.string.mbti));
        titleMap.put(liquorText, getString(R.string.liquor));
        titleMap.put(smokeText, getString(R.string.smoke));
        titleMap.put(addInterestButton, getString(R.string.interest_about));
        titleMap.put(addAttractiveButton, getString(R.string.attractive_about));
        titleMap.put(addFavorButton, getString(R.string.favor_about));
        titleMap.put(addDateButton, getString(R.string.date_about));

        // The menu entries carry only a display value. The listener in clickProfileImage matches
        // them by comparing that value with the same string resources.
        UserInfoCode photoAlbum = new UserInfoCode(); photoAlbum.setValue(getString(R.string.photo_album));
        UserInfoCode changeMainPhoto = new UserInfoCode(); changeMainPhoto.setValue(getString(R.string.change_main_photo));
        UserInfoCode delete = new UserInfoCode(); delete.setValue(getString(R.string.delete));
        photoMenuList.add(photoAlbum); photoMenuList.add(changeMainPhoto); photoMenuList.add(delete);

        // The two requests are independent, with no ordering between them. Only the user request
        // shows progress, and its callback paints the screen.
        HttpRequestVO codeInfoRequestVO = HttpUtil.getHttpRequestVO("https://api.matchapp.example/profile/codeInfo", UserInfoCodeMap.class, null, getApplicationContext());
        new RequestFactory().create(codeInfoRequestVO, new HttpResponseCallback<UserInfoCodeMap>() {
            @Override
            public void onResponse(UserInfoCodeMap response) {
                userInfoCodeMap = response;
            }
        }).execute();

        HttpRequestVO userRequestVO = HttpUtil.getHttpRequestVO("https://api.matchapp.example/profile/edit", User.class, null, getApplicationContext());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler(this, false));
        requestFactory.create(userRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                // user must be assigned before setUserInfo, which reads it.
                user = response;
                setUserInfo();
            }
        }).execute();
    }

    /**
     * Repaints all six slots from user's image list and renumbers the orderings. It is called
     * after loading, swapping and deleting photos.
     */
    private void setProfileImage() {
        for(int i = 0; i < profileImageViewList.size(); i++) {
            // Images fill the slots in list order, and each one gets ordering i+1, so orderings
            // are renumbered after any reorder or delete. For example, three images get orderings
            // 1 to 3 in slots 0 to 2, and slots 3 to 5 are cleared with an empty URL.
            if(user.getImageInfoList() != null && i + 1 <= user.getImageInfoList().size()) {
                Image image = user.getImageInfoList().get(i);
                image.setOrdering(i+1);
                // imageUrl is preferred and urlpath is the fallback; freshly uploaded images carry
                // only urlpath.
                if(StringUtil.isNotEmpty(image.getImageUrl())) profileImageViewList.get(i).setImageUrl(image.getImageUrl(), RequestManager.getImageLoader());
                else if(StringUtil.isNotEmpty(image.getUrlpath())) profileImageViewList.get(i).setImageUrl(image.getUrlpath(), RequestManager.getImageLoader());
            } else {
                profileImageViewList.get(i).setImageUrl("", RequestManager.getImageLoader());
            }
        }
    }

    /**
     * Attaches the edit watchers, paints every field from user, and leaves the confirm button in
     * the state the status dictates.
     */
    private void setUserInfo() {
        // The watchers are attached before the fields are filled, so the setText calls below fire
        // them and make confirm visible. The final call to setStatusTextAndConfirmButton then sets
        // the button's visibility for the real starting state.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any typing reveals the confirm button, which onClickBack treats as a sign of
                // unsaved changes.
                confirmButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only restyles the colour and underline. The typed text reaches user only through
                // getUserForUpdate.
                if(StringUtil.isNotEmpty(charSequence)) {
                    setEnableView(nameText);
                } else {
                    setDisableView(nameText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        schoolText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                confirmButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(StringUtil.isNotEmpty(charSequence)) {
                    setEnableView(schoolText);
                } else {
                    setDisableView(schoolText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The watchers above are attached even when no user arrived. Everything after this line
        // needs user.
        if(user == null) return;

        setProfileImage();

        setUserOneInfoByString(nameText, user.getName(), R.string.fill_info);
        // Age is not kept as its own field; it is derived from the stored birth date.
        setUserOneInfoByString(ageText, DateUtil.getAgeString(user.getBirthDate()), R.string.fill_info);
        setUserOneInfoByCode(idealTypeText, user.getIdealType(), R.string.fill_info);
        setUserOneInfoByCodeGroup(personalityText, user.getPersonalityList(), R.string.fill_info);
        setUserOneInfoByCode(regionText, user.getHometown(), R.string.fill_info);
        setUserOneInfoByCode(jobText, user.getJob(), R.string.fill_info);
        setUserOneInfoByCode(bodyText, user.getBodyType(), R.string.fill_info);
        setUserOneInfoByCode(liquorText, user.getLiquorType(), R.string.fill_info);
        setUserOneInfoByCode(smokeText, user.getSmokeType(), R.string.fill_info);

        // A height of zero or less is treated as unset and shows the placeholder.
        if(user.getHeight() > 0) {
            setUserOneInfoByString(heightText, Integer.toString(user.getHeight()) + "cm", R.string.fill_info);
        } else {
            setUserOneInfoByString(heightText, null, R.string.fill_info);
        }

        if(user.getBloodType() != null) setUserOneInfoByString(bloodTypeText, user.getBloodType().getValue(), R.string.fill_info);
        else setUserOneInfoByString(bloodTypeText, null, R.string.fill_info);

        setUserOneInfoByCode(religionText, user.getReligion(), R.string.fill_info);
        // MBTI and school use the optional_info placeholder, and neither is checked by
        // checkAllFillField.
        setUserOneInfoByCode(mbtiText, user.getMbtiType(), R.string.optional_info);
        setUserOneInfoByString(schoolText, user.getSchool(), R.string.optional_info);

        // Each null keyword list is replaced with an empty one, so clickAddProfileInfo always
        // passes a non-null current selection for these four groups.
        if(user.getHobbyList() != null) {
            setKeywordTextViewList(interestLayout, user.getHobbyList());
        } else {
            user.setHobbyList(new ArrayList<UserInfoCode>());
        }

        if(user.getCharmTypeList() != null) {
            setKeywordTextViewList(attractiveLayout, user.getCharmTypeList());
        } else {
            user.setCharmTypeList(new ArrayList<UserInfoCode>());
        }

        if(user.getFavoriteTypeList() != null) {
            setKeywordTextViewList(favorLayout, user.getFavoriteTypeList());
        } else {
            user.setFavoriteTypeList(new ArrayList<UserInfoCode>());
        }

        if(user.getDateTypeList() != null) {
            setKeywordTextViewList(dateLayout, user.getDateTypeList());
        } else {
            user.setDateTypeList(new ArrayList<UserInfoCode>());
        }

        setStatusTextAndConfirmButton();
    }

    /**
     * Used only by the text watchers; the other setters apply the same colours and underlines
     * themselves.
     */
    private void setEnableView(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        textView.setBackgroundResource(R.drawable.black_text_underline);
    }

    private void setDisableView(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        textView.setBackgroundResource(R.drawable.dimmed_text_underline);
    }

    /**
     * Takes a View so that picker results for any bound field can be written through it. A
     * non-empty value is shown in black. Otherwise an EditText gets the placeholder as a hint and
     * keeps its text empty, while a plain TextView shows the placeholder as its text;
     * checkAllFillField rejects both as unfilled.
     */
    private void setUserOneInfoByString(View view, String value, int defaultStringRes) {
        if(StringUtil.isNotEmpty(value)) {
            ((TextView)view).setText(value);
            view.setBackgroundResource(R.drawable.black_text_underline);
            ((TextView)view).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        } else {
            view.setBackgroundResource(R.drawable.dimmed_text_underline);
            if(view instanceof EditText) {
                ((EditText) view).setHint(defaultStringRes);
                ((EditText) view).setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
            } else {
                ((TextView)view).setText(defaultStringRes);
                ((TextView) view).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
            }
        }
    }

    private void setUserOneInfoByCode(TextView view, UserInfoCode code, int defaultStringRes) {
        // Either a null code or one with an empty value counts as unset and shows the dimmed
        // placeholder.
        if(code == null || StringUtil.isEmpty(code.getValue())) {
            view.setText(defaultStringRes);
            view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
            view.setBackgroundResource(R.drawable.dimmed_text_underline);
        } else {
            view.setText(code.getValue());
            view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            view.setBackgroundResource(R.drawable.black_text_underline);
        }
    }

    private void setUserOneInfoByCodeGroup(TextView view, List<UserInfoCode> codeList, int defaultStringRes) {
        // If the first entry is empty, the whole list counts as unset.
        if(!CollectionUtil.isNotEmpty(codeList) || StringUtil.isEmpty(codeList.get(0).getValue())) {
            view.setText(defaultStringRes);
            view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
            view.setBackgroundResource(R.drawable.dimmed_text_underline);
            return;
        }

        String value = "";
        // Joins values until the first empty one. For example, values A, B, empty, C give the text
        // "A, B".
        for(int i = 0; i < codeList.size(); i++) {
            if(StringUtil.isEmpty(codeList.get(i).getValue())) break;
            if(i > 0) value += ", ";
            value += codeList.get(i).getValue();
        }

        view.setText(value);
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
        view.setBackgroundResource(R.drawable.black_text_underline);
    }

    /**
     * Each chip is inserted at index 0, so the chips appear in reverse list order and ahead of the
     * children the layout already had. For example, [a, b, c] displays c, b, a, followed by the
     * existing children.
     */
    private void setKeywordTextViewList(ViewGroup keywordLayout, List<UserInfoCode> codeList) {
        if(codeList == null) return;

        for(UserInfoCode code : codeList) {
            TextView textBox = (TextView) LayoutInflater.from(ProfileEditActivity.this.getApplicationContext()).inflate(R.layout.include_profile_text_box, keywordLayout, false);
            textBox.setText(code.getValue());
            keywordLayout.addView(textBox, 0);
        }
    }

    private void setStatusTextAndConfirmButton() {
        // Status "P" marks a profile that is not yet registered: the pink fill prompt shows, and
        // confirm stays visible for the first submission.
        if("P".equals(user.getStatus())) {
            statusText.setText(R.string.fill_profile_desc);
            statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_pink));
        } else {
            // For other statuses the review state picks the message. "R" with a message shows the
            // server's text, "W" shows the waiting text, and anything else shows the neutral photo
            // hint in black.
            if("R".equals(user.getReviewStatus()) && StringUtil.isNotEmpty(user.getReviewMessage())) {
                statusText.setText(user.getReviewMessage());
                statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_pink));
            } else if("W".equals(user.getReviewStatus())) {
                statusText.setText(R.string.review_profile_desc);
                statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_pink));
            } else {
                statusText.setText(R.string.change_photo_desc);
                statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            }
        }

        // Outside status "P", confirm stays hidden until an edit reveals it.
        if("P".equals(user.getStatus())) {
            confirmButton.setText(R.string.request_regist_profile);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText(R.string.request_revise_profile);
            confirmButton.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.region_text)
    void clickRegionInfo() {
        // The region picker opens only when the device language is Korean; otherwise a toast is
        // shown and the method returns.
        if(!Locale.getDefault().getLanguage().equals("ko")) {
            Toast.makeText(this, "기기의 언어설정을 한국어로 변경 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Places must be initialized before the autocomplete intent is built, and the check keeps
        // it to a single initialization.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_gms_key));
        }

        View view = getLayoutInflater().inflate(R.layout.view_custom_toast, (ViewGroup)findViewById(R.id.custom_toast_container));
        TextView toastTextView = view.findViewById(R.id.text);
        toastTextView.setText("소개받고 싶은 상세한 위치를\n 검색 후 선택해 주세요\n(예시) 논현동, 방배동 등");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Only the address and coordinates are requested, which is all setRegionInput reads.
        // Results are limited to regions in South Korea.
        List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).setCountry("KR").setTypeFilter(TypeFilter.REGIONS).build(this);
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        overridePendingTransition(0, 0);
    }

    /**
     * Single-choice handler for ten fields. It picks the choice list, opens
     * ProfileCodeDialogFragment with the current value preselected, and writes the choice back
     * into both the view and user.
     */
    @OnClick({R.id.age_text, R.id.ideal_type_text, R.id.job_text, R.id.body_text, R.id.height_text, R.id.blood_type_text, R.id.religion_text, R.id.mbti_text, R.id.liquor_text, R.id.smoke_text})
    void clickProfileInfo(View view) {
        List<UserInfoCode> codeList = null;
        List<UserInfoCodeGroup> codeGroupList = null;
        Integer selectPosition = null;

        // Age and height lists are built locally; the others come from userInfoCodeMap, and body
        // type depends on the user's sex.
        if(view == ageText) {
            codeList = getBirthYearList();
            selectPosition = 20;
        } else if(view == idealTypeText) {
            codeList = userInfoCodeMap.getIdealTypeCode();
        } else if(view == jobText) {
            // Jobs are passed as groups built from their extra value instead of as one flat list.
            codeGroupList = getUserInfoCodeGroups(userInfoCodeMap.getJobCode());
        } else if(view == bodyText) {
            codeList = user.isMale() ? userInfoCodeMap.getBodyMTypeCode() : userInfoCodeMap.getBodyFTypeCode();
        } else if(view == heightText) {
            codeList = getHeightList();
            selectPosition = 30;
        } else if(view == bloodTypeText) {
            codeList = userInfoCodeMap.getBloodTypeCode();
        } else if(view == religionText) {
            codeList = userInfoCodeMap.getReligionCode();
        } else if(view == mbtiText) {
            codeList = userInfoCodeMap.getMbtiTypeCode();
        } else if(view == liquorText) {
            codeList = userInfoCodeMap.getLiquorTypeCode();
        } else if(view == smokeText) {
            codeList = userInfoCodeMap.getSmokeTypeCode();
        }

        // A missing list means no dialog is shown.
        if(codeList == null && codeGroupList == null) return;

        ProfileCodeDialogFragment profileCodeDialogFragment = new ProfileCodeDialogFragment();
        profileCodeDialogFragment.setTitle(titleMap.get(view));

        if(codeList != null) {
            profileCodeDialogFragment.setCodeList(codeList);
        } else if(codeGroupList != null) {
            profileCodeDialogFragment.setCodeGroup(codeGroupList);
        }

        if(selectPosition != null) profileCodeDialogFragment.setSelectPosition(selectPosition);

        // The preselected value must match the picker's own values. Job matches on the group title
        // in extra, height on the bare number, and age on the four-digit year taken from the start
        // of birthDate; the other fields use their displayed text.
        if(view == jobText) {
            if(user.getJob() != null) profileCodeDialogFragment.setSelectedValue(user.getJob().getExtra());
        } else if(view == heightText) {
            profileCodeDialogFragment.setSelectedValue(Integer.toString(user.getHeight()));
        } else if(view == ageText) {
            if(StringUtil.isNotEmpty(user.getBirthDate())) profileCodeDialogFragment.setSelectedValue(user.getBirthDate().substring(0,4));
        } else {
            CharSequence value = ((TextView)view).getText();
            if(value != null) profileCodeDialogFragment.setSelectedValue(value.toString());
        }

        profileCodeDialogFragment.setSelectCodeListener(new ProfileCodeDialogFragment.SelectCodeListener() {
            @Override
            public void onSelectCode(UserInfoCode selectInfo) {
                String value;
                // Display text and stored value differ per field. For example, picking height 172
                // shows "172cm" and stores 172, and a job with extra X and value Y shows "X, Y".
                if(view == ageText) value = DateUtil.getAgeString(selectInfo.getValue());
                else if(view == heightText) value = selectInfo.getValue() + "cm";
                else if(view == jobText) value = selectInfo.getExtra() + ", " + selectInfo.getValue();
                else value = selectInfo.getValue();

                setUserOneInfoByString(view, value, R.string.fill_info);

                if(view == ageText) {
                    // Only a year is picked, so the birth date becomes January 1 of that year; for
                    // example, 1995 becomes "1995-01-01".
                    user.setBirthDate(selectInfo.getValue() + "-01-01");
                } else if(view == idealTypeText) {
                    user.setIdealType(selectInfo);
                } else if(view == jobText) {
                    user.setJob(selectInfo);
                } else if(view == bodyText) {
                    user.setBodyType(selectInfo);
                } else if(view == heightText) {
                    user.setHeight(Integer.parseInt(selectInfo.getValue()));
                } else if(view == bloodTypeText) {
                    user.setBloodType(selectInfo);
                } else if(view == religionText) {
                    user.setReligion(selectInfo);
                } else if(view == mbtiText) {
                    user.setMbtiType(selectInfo);
                } else if(view == liquorText) {
                    user.setLiquorType(selectInfo);
                } else if(view == smokeText) {
                    user.setSmokeType(selectInfo);
                }

                // Registered profiles save each pick at once through the direct update;
                // unregistered ones keep it local until confirm.
                if(!"P".equals(user.getStatus())) updateDirectProfile(user, false);
            }
        });

        profileCodeDialogFragment.show(getFragmentManager(), "profileDialogFragment");
    }

    /**
     * Multi-choice handler for the four chip groups and for personality. It opens
     * MultiProfileCodeDialogFragment with the current picks preselected.
     */
    @OnClick({R.id.add_interest_button, R.id.add_attractive_button, R.id.add_favor_button, R.id.add_date_button, R.id.personality_text})
    void clickAddProfileInfo(View view) {
        List<UserInfoCode> codeList = null;
        List<UserInfoCode> selectedCodeList = null;
        if(view == addInterestButton) {
            codeList = userInfoCodeMap.getHobbyCode();
            selectedCodeList = user.getHobbyList();
        } else if(view == addAttractiveButton) {
            codeList = user.isMale() ? userInfoCodeMap.getCharmMTypeCode() : userInfoCodeMap.getCharmFTypeCode();
            selectedCodeList = user.getCharmTypeList();
        } else if(view == addFavorButton) {
            codeList = userInfoCodeMap.getFavoriteTypeCode();
            selectedCodeList = user.getFavoriteTypeList();
        } else if(view == addDateButton) {
            codeList = userInfoCodeMap.getDateTypeCode();
            selectedCodeList = user.getDateTypeList();
        } else if(view == personalityText) {
            codeList = userInfoCodeMap.getPersonalityCode();
            // Personality entries that are null or have no value are left out of the preselection,
            // so a partly filled list passes only its real picks.
            if(user.getPersonalityList() != null)
            for(UserInfoCode code : user.getPersonalityList()) {
                if(code == null || code.getValue() == null) continue;
                if(selectedCodeList == null) selectedCodeList = new ArrayList<>();
                selectedCodeList.add(code);
            }
        }

        if(codeList == null) return;

        MultiProfileCodeDialogFragment multiProfileCodeDialogFragment = new MultiProfileCodeDialogFragment();
        multiProfileCodeDialogFragment.setTitle(titleMap.get(view));
        if(codeList != null) multiProfileCodeDialogFragment.setCodeList(codeList);
        if(selectedCodeList != null) multiProfileCodeDialogFragment.setSelectedCodeList(selectedCodeList);
        // Only personality passes a needed count, set to two; the chip groups pass none.
        if(view == personalityText) multiProfileCodeDialogFragment.setNeedCount(2);

        multiProfileCodeDialogFragment.setSelectCodeListener(new MultiProfileCodeDialogFragment.SelectCodeListener() {
            @Override
            public void onSelectCode(List<UserInfoCode> codeList) {
                FlowLayout keywordLayout = null;
                if(view == personalityText) {
                    setUserOneInfoByCodeGroup((TextView) view, codeList, R.string.fill_info);
                    // Each field receives a fresh list into which the returned codes are copied.
                    user.setPersonalityList(new ArrayList<UserInfoCode>());
                    user.getPersonalityList().addAll(codeList);
                } else {
                    if(view == addInterestButton) {
                        keywordLayout = interestLayout;
                        user.setHobbyList(new ArrayList<UserInfoCode>());
                        user.getHobbyList().addAll(codeList);
                    } else if(view == addAttractiveButton) {
                        keywordLayout = attractiveLayout;
                        user.setCharmTypeList(new ArrayList<UserInfoCode>());
                        user.getCharmTypeList().addAll(codeList);
                    } else if(view == addFavorButton) {
                        keywordLayout = favorLayout;
                        user.setFavoriteTypeList(new ArrayList<UserInfoCode>());
                        user.getFavoriteTypeList().addAll(codeList);
                    } else if(view == addDateButton) {
                        keywordLayout = dateLayout;
                        user.setDateTypeList(new ArrayList<UserInfoCode>());
                        user.getDateTypeList().addAll(codeList);
                    }

                    // Old chips are removed before the new ones are inflated. An add ImageButton
                    // is not a TextView, so it stays in place.
                    removeChildTextView(keywordLayout);
                    setKeywordTextViewList(keywordLayout, codeList);
                }

                if(!"P".equals(user.getStatus())) updateDirectProfile(user, false);
            }
        });
        multiProfileCodeDialogFragment.show(getFragmentManager(), "profileDialogFragment");
    }


    private void removeChildTextView(ViewGroup viewGroup) {
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            if (viewGroup.getChildAt(i) instanceof TextView) {
                viewGroup.removeViewAt(i);
            }
        }
    }

    /**
     * Groups codes by extra, keeping groups in first-seen order and codes in input order; codes
     * without an extra are skipped. For example, extras X, Y, X give a group X with the first and
     * third codes and a group Y with the second.
     */
    private List<UserInfoCodeGroup> getUserInfoCodeGroups(List<UserInfoCode> codeList) {
        List<UserInfoCodeGroup> codeGroupList = new ArrayList<>();
        List<String> labelList = new ArrayList<>();

        for(UserInfoCode code : codeList) {
            if(code.getExtra() == null) continue;
            // labelList and codeGroupList grow together, so a label's index is also its group's
            // index.
            if(labelList.indexOf(code.getExtra()) < 0) {
                labelList.add(code.getExtra());

                UserInfoCodeGroup codeGroup = new UserInfoCodeGroup();
                codeGroup.setTitle(code.getExtra());

                codeGroup.setUserInfoCodeList(new ArrayList<UserInfoCode>());
                codeGroup.getUserInfoCodeList().add(code);
                codeGroupList.add(codeGroup);
            } else {
                codeGroupList.get(labelList.indexOf(code.getExtra())).getUserInfoCodeList().add(code);
            }
        }

        return codeGroupList;
    }

    private List<UserInfoCode> getBirthYearList() {
        // An empty cache triggers the one-time build.
        if(birthYearList.size() == 0) {
            long startYear = FirebaseRemoteConfig.getInstance().getLong("start_birth_year");
            long endYear = FirebaseRemoteConfig.getInstance().getLong("end_birth_year");

            // If either remote value is zero, both fall back to the defaults. The default range
            // 1980 to 2002 gives 23 years, with both ends included.
            if(startYear == 0 || endYear == 0) {
                startYear = 1980;
                endYear = 2002;
            }

            for(long i = startYear; i <= endYear; i++) {
                UserInfoCode userInfoCode = new UserInfoCode();
                userInfoCode.setValue(Long.toString(i));
                birthYearList.add(userInfoCode);
            }
        }

        return birthYearList;
    }

    private List<UserInfoCode> getHeightList() {
        if(heightList.size() == 0) {
            // Heights run from 140 through 209, giving 70 entries; 210 is excluded.
            for(int i = 140; i < 210; i++) {
                UserInfoCode userInfoCode = new UserInfoCode();
                userInfoCode.setValue(Integer.toString(i));
                heightList.add(userInfoCode);
            }
        }

        return heightList;
    }

    @OnClick({R.id.profile_image_view1, R.id.profile_image_view2, R.id.profile_image_view3, R.id.profile_image_view4, R.id.profile_image_view5, R.id.profile_image_view6 })
    void clickProfileImage(View view) {
        // The slot index also indexes the image list, because setProfileImage fills the slots from
        // that list in order.
        final int order = profileImageViewList.indexOf(view);

        // A slot that holds an image opens the photo menu; an empty slot goes straight to the
        // gallery.
        if(user.getImageInfoList() != null && user.getImageInfoList().size() > order) {
            ProfileCodeDialogFragment profileCodeDialogFragment = new ProfileCodeDialogFragment();
            profileCodeDialogFragment.setTitle(getString(R.string.photo));
            profileCodeDialogFragment.setCodeList(photoMenuList);
            profileCodeDialogFragment.setSelectCodeListener(new ProfileCodeDialogFragment.SelectCodeListener() {
                @Override
                public void onSelectCode(UserInfoCode selectInfo) {
                    if(selectInfo == null) return;

                    if(getString(R.string.photo_album).equals(selectInfo.getValue())) {
                        callGalleryForSlot(order);
                    } else if(getString(R.string.change_main_photo).equals(selectInfo.getValue())) {
                        if(order == 0) return; // 메인 사진은 첫 번째 사진.
                        // Swaps the main image with the tapped one. For example, with order 2 and
                        // images [a, b, c, d], a gets ordering 3 and c gets ordering 1. Removing
                        // both leaves [b, d], inserting c at 0 gives [c, b, d], and inserting a at
                        // 2 gives [c, b, a, d].
                        Image mainImage = user.getImageInfoList().get(0);
                        mainImage.setOrdering(order + 1);

                        Image selectedImage = user.getImageInfoList().get(order);
                        selectedImage.setOrdering(1);

                        user.getImageInfoList().remove(mainImage);
                        user.getImageInfoList().remove(selectedImage);
                        user.getImageInfoList().add(0, selectedImage);
                        user.getImageInfoList().add(order, mainImage);
                        setProfileImage();
                        // Photo changes are not posted here. Confirm is shown so they go out with
                        // the next submission.
                        confirmButton.setVisibility(View.VISIBLE);
                    } else if(getString(R.string.delete).equals(selectInfo.getValue())) {
                        // Later images shift down one slot. setProfileImage then renumbers them
                        // and clears the last filled slot.
                        Image deleteImage = user.getImageInfoList().get(order);
                        user.getImageInfoList().remove(deleteImage);
                        setProfileImage();
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            profileCodeDialogFragment.show(getFragmentManager(), "profileDialogFragment");
        } else {
            callGalleryForSlot(order);
        }
    }

    private void callGalleryForSlot(int order) {
        // Clamps the slot so the photos stay contiguous. For example, with two images a tap on
        // slot 5 targets slot 2, and with no list the target is slot 0.
        if(user.getImageInfoList() == null) order = 0;
        else if(user.getImageInfoList().size() < order) order = user.getImageInfoList().size(); //앞에 있는 노 사진까지만 넣을수 있다.

        selectedProfileImageView = profileImageViewList.get(order);
        callGallery();
    }

    @OnClick(R.id.confirm_button)
    void clickConfirm(View view) {
        // Nothing is sent until the required photos and fields pass the check.
        if(checkAllFillField()) {
            // An unregistered profile is saved directly and then sent for review. A registered one
            // goes straight to review, with name and school copied in first.
            if("P".equals(user.getStatus())) {
                updateDirectProfile(user, true);
            } else {
                updateReviewProfile(getUserForUpdate());
            }
        }
    }

    // The first two photos and every mandatory field must be filled.
    private boolean checkAllFillField() {
        // Fewer than two images fails here, so the get(0) and get(1) calls below stay in range.
        if(user.getImageInfoList() == null || user.getImageInfoList().size() < 2) {
            SnackbarUtil.getSnackbar(confirmButton, getString(R.string.fill_2images_desc)).show();
            return false;
        }

        for(int i = 0; i < 2; i++) {
            // Each of the first two images must carry a urlpath, so an image with only imageUrl
            // fails this check.
            if(StringUtil.isEmpty(user.getImageInfoList().get(i).getUrlpath())) {
                SnackbarUtil.getSnackbar(confirmButton, getString(R.string.fill_2images_desc)).show();
                return false;
            }
        }

        for(TextView textView : needFillFieldList) {
            // An empty text or the exact fill_info placeholder counts as unfilled, and the
            // snackbar names the field through titleMap.
            if(StringUtil.isEmpty(textView.getText()) || getString(R.string.fill_info).equals(textView.getText())) {
                SnackbarUtil.getSnackbar(textView, getString(R.string.fill_profile_confirm, titleMap.get(textView))).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the activity's own user, not a copy, after copying the two free-text fields into it;
     * callers therefore also change this.user.
     */
    public User getUserForUpdate() {
        User user = this.user;
        user.setName(nameText.getText().toString());
        user.setSchool(schoolText.getText().toString());
        return user;
    }

    /**
     * Posts user as the payload to the direct update. With isSignIn true, the success callback
     * chains the review update, so the direct save comes first and the review second; with false
     * the response is ignored.
     */
    private void updateDirectProfile(User user, boolean isSignIn) {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.matchapp.example/profile/update/direct", User.class, null, HttpMethod.POST, getApplicationContext());
        httpRequestVO.setPayloadEntity(user);

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler(this, false));
        requestFactory.create(httpRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                if(isSignIn) updateReviewProfile(getUserForUpdate());
            }
        }).execute();
    }

    /**
     * Posts to the review endpoint. On response it syncs the app-wide status, refreshes the status
     * text and button, and shows a one-button confirmation dialog.
     */
    private void updateReviewProfile(User user) {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.matchapp.example/profile/update/review", User.class, null, HttpMethod.POST, getApplicationContext());
        httpRequestVO.setPayloadEntity(user);

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler(this, false));
        requestFactory.create(httpRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                LogUtil.d("UserInfo", response);
                if(response != null) CommonUtil.syncStatusByUser(getApplicationContext(), response);
                // A server response with a user replaces the local one, so status text and later
                // edits use the returned copy.
                if(response != null) ProfileEditActivity.this.user = response;
                // Runs even when the response is null, using whichever user is current.
                setStatusTextAndConfirmButton();

                OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                Bundle arguments = new Bundle();
                arguments.putString("title", getString(R.string.response_revise_profile));
                oneButtonAlertDialogFragment.setArguments(arguments);
                oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
            }
        }).execute();
    }

    private void callGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // If no app can handle the pick intent, a toast is shown and nothing starts.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "갤러리 없음", Toast.LENGTH_SHORT).show();
            return;
        }

        startActivityForResult(intent, REQUEST_CODE_PICK_FROM_GALLERY);
    }

    /**
     * Turns a picked place into a hometown code and coordinates. An address that is empty, too
     * short or matches no code leaves user unchanged and shows a toast.
     */
    private void setRegionInput(Place place) {
        // The first occurrence of the country name is removed and the surrounding whitespace
        // trimmed before matching.
        String address = place.getAddress().replaceFirst("대한민국", "").trim();

        if(StringUtil.isEmpty(address)) {
            Toast.makeText(this, getString(R.string.fail_save_region), Toast.LENGTH_SHORT).show();
            return;
        } else if(address.split(" ").length < 2) {
            Toast.makeText(this, "더 상세한 주소를 입력해주세요.\n(예시) 서울특별시 강남구 논현동", Toast.LENGTH_SHORT).show();
            return;
        }

        UserInfoCode hometownCode = null;
        // The first hometown code whose value is a prefix of the address wins, so list order
        // decides between overlapping prefixes.
        for(UserInfoCode code : userInfoCodeMap.getHometownCode()) {
            if(address.startsWith(code.getValue())) {
                hometownCode = code;
                break;
            }
        }

        if(hometownCode == null) {
            Toast.makeText(this, getString(R.string.fail_save_region), Toast.LENGTH_SHORT).show();
            return;
        }

        setUserOneInfoByString(regionText, hometownCode.getValue(), R.string.fill_info);
        user.setHometown(hometownCode);

        // The coordinates come from the picked place, not from the matched code.
        user.setLatitude(place.getLatLng().latitude);
        user.setLongitude(place.getLatLng().longitude);

        // Records the hometown code as an analytics user property.
        FirebaseAnalytics.getInstance(this).setUserProperty("profile_hometown", user.getHometown().getCode());
        if(!"P".equals(user.getStatus())) updateDirectProfile(user, false);


        // Confirmation toast showing the full address that was saved.
        View view = getLayoutInflater().inflate(R.layout.view_custom_toast, (ViewGroup)findViewById(R.id.custom_toast_container));
        TextView toastTextView = view.findViewById(R.id.text);
        toastTextView.setText("\'" + address + "\'" + "으로 저장되었습니다.");
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Successful results drive the photo pipeline: a gallery pick starts cropping, and a crop
        // result starts the upload. A place result goes to setRegionInput.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_FROM_GALLERY:
                    startCropImageActivity(intent.getData());
                    break;
                case PLACE_AUTOCOMPLETE_REQUEST_CODE:
                    setRegionInput(Autocomplete.getPlaceFromIntent(intent));
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Deletes the previous crop file before its URI is overwritten, so only the
                    // latest crop stays on disk.
                    ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    cropImageUri = result.getUri();
                    getUploadImageInfoAndUploadImage();
                    break;
            }
        } else {
            // Failures and cancellations: a crop error shows its message, a place error shows the
            // region failure message, and a place cancel is only logged.
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PLACE_AUTOCOMPLETE_REQUEST_CODE:
                    if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                        LogUtil.i(Autocomplete.getStatusFromIntent(intent).getStatusMessage());
                        Toast.makeText(this, getString(R.string.fail_save_region), Toast.LENGTH_SHORT).show();
                    } else if (resultCode == RESULT_CANCELED) {
                        LogUtil.i(Autocomplete.getStatusFromIntent(intent).getStatusMessage());
                    }
                    break;
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // The minimum crop window is 75% of the screen width on both sides, with a fixed aspect
        // ratio. For example, a width of 1080 gives 810 by 810.
        screenWidth = (int)(screenWidth * 0.75);

        CropImage.activity(imageUri)
                .setAllowFlipping(false)
                .setMinCropWindowSize(screenWidth, screenWidth)
                .setFixAspectRatio(true)
                .setAutoZoomEnabled(false)
                .start(this);
    }

    /**
     * Fetches the upload form data as a map before the file is sent; the response is handed to
     * uploadImage.
     */
    private void getUploadImageInfoAndUploadImage() {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.matchapp.example/profile/uploadImage/s3", Map.class, null, getApplicationContext());
        new RequestFactory().create(httpRequestVO, new HttpResponseCallback<Map>() {
            @Override
            public void onResponse(Map response) {
                LogUtil.d("result", response);
                uploadImage(response);
            }
        }).execute();
    }

    /**
     * Uploads the cropped file as a multipart form to the image host, using the fields returned by
     * the upload-info request.
     */
    public void uploadImage(Map result) {
        // uploadImagePath becomes the new image's urlpath and the slot's image URL; it is kept out
        // of the form fields.
        final String uploadImagePath = (String)result.get("uploadImagePath");
        String sFilePath = ImageUtil.getFilePathFromUri(cropImageUri, getApplicationContext());

        // Without a file path nothing is uploaded and no progress is shown.
        if(StringUtil.isEmpty(sFilePath)) return;

        final ProgressHandler progressHandler = new ProgressHandler(this, false);
        VolleyMultipartRequest request = new VolleyMultipartRequest("https://images.matchapp.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("onResponse : " + response);
                        // Both outcomes dismiss the progress started just before the request is
                        // queued.
                        progressHandler.onCancel();
                        confirmButton.setVisibility(View.VISIBLE);
                        // selectedProfileImageView was set in callGalleryForSlot before the gallery
                        // was opened.
                        selectedProfileImageView.setImageUrl(uploadImagePath, RequestManager.getImageLoader());
                        if(user.getImageInfoList() == null) user.setImageInfoList(new ArrayList<Image>());
                        // The slot is recovered from the view chosen in callGalleryForSlot, because
                        // the upload callback receives no index.
                        int order = profileImageViewList.indexOf(selectedProfileImageView);

                        Image image = new Image();
                        image.setUrlpath(uploadImagePath);
                        image.setOrdering(order + 1);

                        // callGalleryForSlot clamps the slot to at most the list size, so when order
                        // is past the end this append lands exactly at index order. Otherwise the
                        // image in that slot is replaced.
                        if(user.getImageInfoList().size() <= order) {
                            user.getImageInfoList().add(image);
                        } else {
                            user.getImageInfoList().remove(order);
                            user.getImageInfoList().add(order, image);
                        }

                        // The temporary crop file is deleted once the upload succeeds.
                        ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d("onErrorResponse : " + error.getMessage());
                        progressHandler.onCancel();
                        ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
                        SnackbarUtil.getSnackbar(nameText, getString(R.string.error_upload_image)).show();
                    }
                });

        // Host and uploadImagePath are removed, so the remaining map entries go out as string form
        // fields alongside the JPEG attached under the field name file.
        result.remove("Host");
        result.remove("uploadImagePath");
        request.addStringParams(result);
        request.addAttachment(VolleyMultipartRequest.MEDIA_TYPE_JPEG, "file", new File(sFilePath));
        request.buildRequest();

        // Sets a 10-second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Progress starts only after the request is fully built.
        progressHandler.onStart();
        RequestManager.addRequest(request, "ProfileMultipart");
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        // A visible confirm button means there are unsaved edits, so leaving asks first; otherwise
        // the screen closes at once.
        if(confirmButton.getVisibility() == View.VISIBLE) {
            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
            Bundle arguments = new Bundle();
            arguments.putString("title", getString(R.string.confirm_without_save));
            alertDialogFragment.setArguments(arguments);

            alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                @Override
                public void onDialogConfirmed() {
                    finish();
                }
            });
            alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back button goes through the same unsaved-changes check.
        onClickBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any crop file still on disk when the screen is destroyed.
        ImageUtil.deleteImageByUri(cropImageUri, getApplicationContext());
    }
}
