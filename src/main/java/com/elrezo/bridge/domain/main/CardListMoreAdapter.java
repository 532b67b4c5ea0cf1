/*
 * Shows each entry of a CardList as one RecyclerView row. Each row inflates item_cardlist_more and
 * hands its entry, together with the list's news section type, to a NewsProfileLayout. Only the
 * last row shows the bottom margin view.
 */
package com.elrezo.bridge.domain.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.CardList;
import com.elrezo.bridge.widget.NewsProfileLayout;

public class CardListMoreAdapter extends RecyclerView.Adapter {
    private CardList cardList;

    /**
     * The context argument is not stored; only the card list is kept.
     */
    public CardListMoreAdapter(Context context, CardList cardList) {
        this.cardList = cardList;
    }

    @Override
    public CardListMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardlist_more, parent, false);

        return new CardListMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardListMoreViewHolder viewHolder = (CardListMoreViewHolder) holder;
        // position indexes cardList.getList() directly, using the same list whose size
        // getItemCount reports.
        viewHolder.profileLayout.setView(cardList.getList().get(position), cardList.getNewsSectionType());

        // With 3 cards, rows 0 and 1 set the margin view to GONE and row 2 makes it VISIBLE. The
        // GONE branch is needed because a recycled holder can still be VISIBLE from an earlier
        // last row.
        if (position == this.getItemCount() - 1) {
            viewHolder.bottomMarginView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomMarginView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return cardList.getList().size();
    }

    public class CardListMoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_layout)
        NewsProfileLayout profileLayout;
        @BindView(R.id.more_layout)
        RelativeLayout moreLayout;
        @BindView(R.id.bottom_margin_view)
        View bottomMarginView;

        public CardListMoreViewHolder(View itemView) {
            super(itemView);
            // Binding fills the three fields from itemView, so they are set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
