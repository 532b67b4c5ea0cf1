/*
 * Binds each PointLog in the list, by position, to an item_point_log row. A row shows the log's
 * description, its date formatted by DateUtil, and its point amount, with positive amounts going
 * through a plus-sign format string.
 */
package com.elrezo.bridge.domain.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.PointLog;
import com.elrezo.bridge.util.DateUtil;

import java.util.List;

/**
 * One row per point log entry: what it was for, when, and the amount, signed ("+10", "-5").
 */
public class PointLogAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<PointLog> list;

    public PointLogAdapter(Context context, List<PointLog> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PointLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_log, parent, false);
        return new PointLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointLogViewHolder viewHolder = (PointLogViewHolder) holder;
        PointLog pointLog = list.get(position);

        viewHolder.descriptionText.setText(pointLog.getDescription());
        viewHolder.dateText.setText(DateUtil.getStringDate(pointLog.getRegDttm()));
        // Spending is negative and shown as is; income gets a plus sign.
        if (pointLog.getPoint() > 0) {
            // Example: 10 goes through the point_log_plus format, while -5 and 0 take the else
            // branch and print as "-5" and "0".
            viewHolder.pointText.setText(context.getString(R.string.point_log_plus, pointLog.getPoint()));
        } else {
            viewHolder.pointText.setText(String.valueOf(pointLog.getPoint()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PointLogViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView dateText;
        TextView pointText;

        public PointLogViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.description_text);
            dateText = itemView.findViewById(R.id.date_text);
            pointText = itemView.findViewById(R.id.point_text);
        }
    }
}
