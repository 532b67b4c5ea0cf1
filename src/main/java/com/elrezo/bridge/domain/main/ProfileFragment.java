/*
 * Shows the current account's photo, name and age, loaded from the myinfo request, and opens the
 * other profile screens on tap. getMyInfo stores the response in user, syncs the stored status
 * from it, and fills the views. onActivityCreated makes the first load, and onResume reloads only
 * when MainActivity shows item 4. user stays null until the first answer arrives, and
 * onClickMyProfile checks for that.
 */
package com.elrezo.bridge.domain.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.domain.grade.GradeActivity;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.domain.setting.SettingActivity;
import com.elrezo.bridge.domain.shop.ReviewActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.widget.CircularNetworkImageView;

/**
 * Profile tab: my photo and name, and the ways into my detail screen, the profile editor, grade,
 * settings, shop and review. Each refresh reloads myinfo.
 */
public class ProfileFragment extends Fragment {

    @BindView(R.id.profile_image_view)
    CircularNetworkImageView profileImageView;

    @BindView(R.id.name_text)
    TextView nameText;

    /**
     * user holds the last myinfo response; it is replaced on each successful load and passed whole
     * to the detail screen.
     */
    private User user;

    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // Nothing subscribes to EventBus here; reloads come only from onResume and refresh.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMyInfo();
    }

    private void getMyInfo() {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/myinfo", User.class, null, getContext());
        new RequestFactory().create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                // Both checks are needed. A null body keeps the old user and views, and a response
                // arriving after detachment would have no activity to supply the context for the
                // sync.
                if (response != null && getActivity() != null) {
                    user = response;
                    // The status is synced before the views are filled, using the application
                    // context rather than the activity.
                    CommonUtil.syncStatusByUser(getActivity().getApplicationContext(), response);
                    profileImageView.setImageUrl(response.getMainImageUrl(), RequestManager.getImageLoader());
                    // The text joins the name and the age string with a comma and a space.
                    nameText.setText(response.getName() + ", " + DateUtil.getAgeString(response.getBirthDate()));
                }
            }
        }).execute();
    }

    /**
     * A push can select this tab before the fragment is attached; its first load then comes from
     * onActivityCreated.
     */
    public void refresh() {
        if (getActivity() != null) {
            getMyInfo();
        }
    }

    /**
     * Coming back from the editor or the shop on this tab shows the changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Item 4 is this tab. On other tabs the reload waits until refresh is called or the
        // fragment resumes here.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentItem() == 4) {
            refresh();
        }
    }

    /**
     * Opens only once myinfo has answered, since the detail screen needs my id.
     */
    @OnClick(R.id.my_profile_layout)
    void onClickMyProfile() {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole user goes as a Serializable under "user", with fromMyProfile set to true.
        bundle.putSerializable("user", user);
        bundle.putBoolean("fromMyProfile", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.profile_edit_layout)
    void onClickProfileEdit() {
        // The editor opens without extras; its changes show through the reload in onResume.
        startActivity(new Intent(getActivity(), ProfileEditActivity.class));
    }

    @OnClick(R.id.grade_layout)
    void onClickGrade() {
        startActivity(new Intent(getActivity(), GradeActivity.class));
    }

    @OnClick(R.id.shop_layout)
    void onClickShop() {
        startActivity(new Intent(getActivity(), ShopActivity.class));
    }

    @OnClick(R.id.review_layout)
    void onClickReview() {
        startActivity(new Intent(getActivity(), ReviewActivity.class));
    }

    @OnClick(R.id.setting_layout)
    void onClickSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }
}
