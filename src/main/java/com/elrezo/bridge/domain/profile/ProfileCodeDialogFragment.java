/*
 * Builds one flat row list for a single-choice RecyclerView. It uses either codeList as it is or,
 * when codeList is null, each group's title String followed by that group's codes. The adapter
 * tells rows apart by type: UserInfoCode rows are tappable codes and String rows are inert titles.
 * It also marks any row whose shown text equals selectedValue.
 */
package com.elrezo.bridge.domain.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.model.UserInfoCode;
import com.elrezo.bridge.model.UserInfoCodeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice picker over a code list, or over code groups shown under their titles. A tap on a
 * code closes the dialog and hands that code to the SelectCodeListener. All setters must run before
 * show, because the rows are built when the view is created.
 */
public class ProfileCodeDialogFragment extends BaseDialogFragment {

    public interface SelectCodeListener {
        void onSelectCode(UserInfoCode code);
    }

    @BindView(R.id.select_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;

    private String title;
    /**
     * codeList wins when both are set; with neither, the dialog opens with no rows.
     */
    private List<UserInfoCode> codeList;
    private List<UserInfoCodeGroup> codeGroupList;
    /**
     * An Integer, so that null means no scrolling.
     */
    private Integer selectPosition;
    private String selectedValue;
    private SelectCodeListener selectCodeListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCodeList(List<UserInfoCode> codeList) {
        this.codeList = codeList;
    }

    public void setCodeGroup(List<UserInfoCodeGroup> codeGroupList) {
        this.codeGroupList = codeGroupList;
    }

    /**
     * The row the list is scrolled to when it opens.
     */
    public void setSelectPosition(int selectPosition) {
        // The position counts rows of the built list, group titles included. Example: with groups
        // of three codes each, the first code of the second group is row 5.
        this.selectPosition = selectPosition;
    }

    /**
     * The row whose text equals this value is marked as the current one. For grouped lists that
     * is a group title (the job picker passes the job's extra).
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSelectCodeListener(SelectCodeListener selectCodeListener) {
        this.selectCodeListener = selectCodeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_code, container, false);
        ButterKnife.bind(this, view);

        titleText.setText(title);

        // A group becomes its title row (a String) followed by its code rows.
        List<Object> rowList = new ArrayList<>();
        if (codeList != null) {
            rowList.addAll(codeList);
        } else if (codeGroupList != null) {
            for (UserInfoCodeGroup codeGroup : codeGroupList) {
                rowList.add(codeGroup.getTitle());
                // Example: group "A" with [a1, a2] and group "B" with [b1] give the rows ["A", a1,
                // a2, "B", b1].
                rowList.addAll(codeGroup.getUserInfoCodeList());
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CodeAdapter(rowList));
        if (selectPosition != null) {
            recyclerView.scrollToPosition(selectPosition);
        }
        return view;
    }

    private class CodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_GROUP = 1;
        private static final int TYPE_CODE = 2;

        private List<Object> rowList;

        CodeAdapter(List<Object> rowList) {
            this.rowList = rowList;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a UserInfoCode is treated as a title, and onBindViewHolder then
            // casts it to String.
            return rowList.get(position) instanceof UserInfoCode ? TYPE_CODE : TYPE_GROUP;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CODE ? R.layout.item_profile_code : R.layout.item_profile_code_group;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            Object row = rowList.get(position);
            String text = row instanceof UserInfoCode ? ((UserInfoCode) row).getValue() : (String) row;
            textView.setText(text);
            // Matching is by shown text, so a code and a title with the same text are both marked.
            textView.setSelected(selectedValue != null && selectedValue.equals(text));

            // Title rows get no listener. RecyclerView recycles holders by view type, so a title
            // row never reuses a code row's listener.
            if (row instanceof UserInfoCode) {
                final UserInfoCode code = (UserInfoCode) row;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs.
                        dismiss();
                        if (selectCodeListener != null) {
                            selectCodeListener.onSelectCode(code);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return rowList.size();
        }
    }
}
