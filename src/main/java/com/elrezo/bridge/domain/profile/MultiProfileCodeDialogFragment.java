/*
 * Lets the user toggle several codes from codeList and returns them on confirm. The setters fill
 * fields that onCreateView reads once. It rebuilds selectedCodeList from the codeList objects
 * whose code matches a preselected one, and from then on each tap adds or removes that row's
 * object in the list. clickConfirm enforces the needCount minimum, orders the result by codeList,
 * and dismisses the dialog before calling the listener.
 */
package com.elrezo.bridge.domain.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.model.UserInfoCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple-choice picker. A tap toggles a code; confirm hands the chosen codes, in list order, to
 * the SelectCodeListener and closes, but only once at least needCount codes are chosen. Cancel only
 * closes. All setters must run before show.
 */
public class MultiProfileCodeDialogFragment extends BaseDialogFragment {

    public interface SelectCodeListener {
        void onSelectCode(List<UserInfoCode> codeList);
    }

    @BindView(R.id.select_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;

    private String title;
    /**
     * Both lists start empty and must not be set to null, since onCreateView iterates both.
     */
    private List<UserInfoCode> codeList = new ArrayList<>();
    private List<UserInfoCode> selectedCodeList = new ArrayList<>();
    /**
     * With the default of 0, any selection is accepted, even an empty one.
     */
    private int needCount = 0;
    private SelectCodeListener selectCodeListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCodeList(List<UserInfoCode> codeList) {
        this.codeList = codeList;
    }

    /**
     * The codes marked when the dialog opens.
     */
    public void setSelectedCodeList(List<UserInfoCode> selectedCodeList) {
        // Read only by onCreateView, which replaces this field with a new list, so later taps
        // never change the list the caller passed in.
        this.selectedCodeList = selectedCodeList;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public void setSelectCodeListener(SelectCodeListener selectCodeListener) {
        this.selectCodeListener = selectCodeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_multi_profile_code, container, false);
        ButterKnife.bind(this, view);

        titleText.setText(title);

        // The user's codes are other objects than the code list's, so they are matched by code,
        // and the marks are kept on the code list's own objects.
        List<UserInfoCode> markedCodeList = new ArrayList<>();
        for (UserInfoCode code : codeList) {
            for (UserInfoCode selectedCode : selectedCodeList) {
                // Codes with a null code are never marked. Example: codeList [A, B, C] with
                // preselected entries carrying B's and C's codes gives [B, C], made of codeList's
                // own objects.
                if (code.getCode() != null && code.getCode().equals(selectedCode.getCode())) {
                    markedCodeList.add(code);
                    // The break adds each code at most once, even if the preselection repeats its
                    // code.
                    break;
                }
            }
        }
        selectedCodeList = markedCodeList;

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CodeAdapter());
        return view;
    }

    @OnClick(R.id.confirm_button)
    void clickConfirm(View view) {
        // Example: with needCount 2 and one code chosen, the toast shows and the dialog stays
        // open.
        if (selectedCodeList.size() < needCount) {
            Toast.makeText(getActivity(), getString(R.string.select_need_count, needCount), Toast.LENGTH_SHORT).show();
            return;
        }

        // Chosen codes are returned in the order of the code list, not the order of the taps.
        List<UserInfoCode> resultList = new ArrayList<>();
        for (UserInfoCode code : codeList) {
            // Both lists hold the same objects, so contains finds them whether or not UserInfoCode
            // overrides equals.
            if (selectedCodeList.contains(code)) {
                resultList.add(code);
            }
        }
        // The dialog is dismissed first, so the listener runs while it is already closing.
        dismiss();
        if (selectCodeListener != null) {
            selectCodeListener.onSelectCode(resultList);
        }
    }

    @OnClick(R.id.cancel_button)
    void clickCancel(View view) {
        dismiss();
    }

    private class CodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_code, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final TextView textView = (TextView) holder.itemView;
            final UserInfoCode code = codeList.get(position);
            textView.setText(code.getValue());
            // The selected state is set on every bind, so a recycled row does not keep another
            // code's mark.
            textView.setSelected(selectedCodeList.contains(code));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCodeList.contains(code)) {
                        selectedCodeList.remove(code);
                    } else {
                        selectedCodeList.add(code);
                    }
                    // Only this row's view is updated; no notify call is needed because no other
                    // row depends on the change.
                    textView.setSelected(selectedCodeList.contains(code));
                }
            });
        }

        @Override
        public int getItemCount() {
            return codeList.size();
        }
    }
}
