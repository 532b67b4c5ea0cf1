/*
 * Helpers that check the user's stored point balance and profile status, and keep them up to date.
 * syncPoint fetches my info from the server, and syncStatusByUser writes its POINT and USER_STATUS
 * through SharedPrefHelper. haveEnoughPoint and isProfileToFill read those stored values without
 * asking the server, so they are only as current as the last sync. When a check fails, an
 * AlertDialogFragment opens whose confirm button starts the shop or the profile editor, and the
 * caller gets false so it can stop its action.
 */
package com.elrezo.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;

public class CommonUtil {

    /**
     * True when the stored POINT covers the cost. Otherwise a dialog offers the shop and this
     * returns false.
     */
    public static boolean haveEnoughPoint(final Activity activity, int point) {
        // A balance never stored reads as 0, so before the first sync only a cost of 0 or less
        // passes.
        int myPoint = SharedPrefHelper.getInstance(activity).getSharedPreferences("POINT", 0);
        // Example: with 30 stored, a cost of 30 returns true, while a cost of 31 shows the dialog.
        if (myPoint >= point) {
            return true;
        }

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("title", "하트가 부족합니다");
        bundle.putString("description", "하트를 충전하시겠어요?");
        // The cost is formatted into the needed_buchi_count string resource.
        bundle.putString("alert", activity.getString(R.string.needed_buchi_count, point));
        bundle.putString("confirm", "충전하기");
        bundle.putString("cancel", "취소");
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
            @Override
            public void onDialogConfirmed() {
                // The listener keeps the activity that asked, so the shop opens on top of it.
                activity.startActivity(new Intent(activity, ShopActivity.class));
            }
        });
        // This returns at once; the dialog acts on the user's choice later, on its own.
        alertDialogFragment.show(activity.getFragmentManager(), "alertDialogFragment");
        return false;
    }

    /**
     * Reloads my info and stores its POINT and USER_STATUS.
     */
    public static void syncPoint(final Context context) {
        // getHttpRequestVO replaces this URL's host with the server setting, and with no params
        // the request is a GET.
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://server.example/account/myinfo", User.class, null, context);
        // No progress handler is set, so the sync runs without a dialog, and a failure shows the
        // callback's default toast.
        new RequestFactory().create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                // A blank answer parses to null, which leaves the stored values unchanged.
                if (response != null) {
                    syncStatusByUser(context, response);
                }
            }
        }).execute();
    }

    /**
     * Stores the POINT and USER_STATUS of a fresh copy of my info.
     */
    public static void syncStatusByUser(Context context, User user) {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance(context);
        // apply writes to disk in the background, but reads in the same process see the new values
        // at once.
        sharedPrefHelper.setSharedPreferences("POINT", user.getPoint());
        sharedPrefHelper.setSharedPreferences("USER_STATUS", user.getStatus());
    }

    /**
     * True while the stored USER_STATUS is "P": the profile is not yet filled in.
     */
    public static boolean isProfileToFill(Context context) {
        // A status never stored reads as "", which counts as a filled-in profile.
        return "P".equals(SharedPrefHelper.getInstance(context).getSharedPreferences("USER_STATUS", ""));
    }

    /**
     * False while the stored USER_STATUS is "P" (profile not yet filled in), with a dialog leading
     * to the profile editor. context must be an Activity.
     */
    public static boolean isCompleteProfileUserForToday(final Context context) {
        // context is cast to Activity only when the dialog is needed; when the profile is
        // complete, any Context works.
        if (!isProfileToFill(context)) {
            return true;
        }

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("title", "프로필을 완성해 주세요");
        bundle.putString("description", "프로필을 등록하면 이용할 수 있어요");
        bundle.putString("confirm", "프로필 등록");
        bundle.putString("cancel", "닫기");
        alertDialogFragment.setArguments(bundle);
        alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
            @Override
            public void onDialogConfirmed() {
                // The editor is started from the same context that showed the dialog.
                context.startActivity(new Intent(context, ProfileEditActivity.class));
            }
        });
        alertDialogFragment.show(((Activity) context).getFragmentManager(), "alertDialogFragment");
        return false;
    }
}
