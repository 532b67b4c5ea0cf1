/*
 * Renders each CardList as a card with a section title and up to six user profiles in two rows of
 * three, filled in order from the card's user list. A "more" button appears only when the list
 * holds more than six users, and it opens CardListMoreActivity with the whole CardList. Each
 * slot's visibility is set on every bind, because holders are reused across cards with different
 * user counts.
 */
package com.elrezo.bridge.domain.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.CardList;
import com.elrezo.bridge.model.NewsSectionType;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.widget.NewsProfileLayout;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter {
    private List<CardList> cardLists;
    private Context context;

    public CardListAdapter(Context context, List<CardList> cardLists) {
        this.cardLists = cardLists;
        this.context = context;
    }

    @Override
    public CardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardlist, parent, false);
        return new CardListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardList cardList = cardLists.get(position);
        // Every slot below is driven by the size of this list; a null list would throw at the
        // first size call.
        List<User> users = cardList.getList();
        CardListViewHolder cardListHolder = (CardListViewHolder) holder;

        // Maps the six section types to their title strings. A type outside these six leaves
        // titleText unchanged from the holder's last bind.
        if (cardList.getNewsSectionType() == NewsSectionType.LikeMe) {
            cardListHolder.titleText.setText(R.string.like_me_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.ILike) {
            cardListHolder.titleText.setText(R.string.i_like_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.FavorMe) {
            cardListHolder.titleText.setText(R.string.favor_me_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.IFavor) {
            cardListHolder.titleText.setText(R.string.i_favor_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.History) {
            cardListHolder.titleText.setText(R.string.history_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.FavorMatch) {
            cardListHolder.titleText.setText(R.string.each_favor_card);
        }


        // Slots fill left, center and right, then the second row. Example: with four users, the
        // whole first row, the second-row container and its left slot are shown, while that row's
        // center and right slots and the more button stay hidden.
        if (users.size() > 0) {
            cardListHolder.leftProfileLayout.setView(users.get(0), cardList.getNewsSectionType());
            cardListHolder.leftProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.leftProfileLayout.setVisibility(View.GONE);
        }
        if (users.size() > 1) {
            cardListHolder.centerProfileLayout.setView(users.get(1), cardList.getNewsSectionType());
            cardListHolder.centerProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.centerProfileLayout.setVisibility(View.GONE);
        }
        if (users.size() > 2) {
            cardListHolder.rightProfileLayout.setView(users.get(2), cardList.getNewsSectionType());
            cardListHolder.rightProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.rightProfileLayout.setVisibility(View.GONE);
        }
        // The second-row container is shown only when there is a fourth user, so a card with three
        // or fewer users has no empty second row.
        if (users.size() > 3) {
            cardListHolder.leftSecondProfileLayout.setView(users.get(3), cardList.getNewsSectionType());
            cardListHolder.leftSecondProfileLayout.setVisibility(View.VISIBLE);
            cardListHolder.secondProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.leftSecondProfileLayout.setVisibility(View.GONE);
            cardListHolder.secondProfileLayout.setVisibility(View.GONE);

        }
        if (users.size() > 4) {
            cardListHolder.centerSecondProfileLayout.setView(users.get(4), cardList.getNewsSectionType());
            cardListHolder.centerSecondProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.centerSecondProfileLayout.setVisibility(View.GONE);
        }
        if (users.size() > 5) {
            cardListHolder.rightSecondProfileLayout.setView(users.get(5), cardList.getNewsSectionType());
            cardListHolder.rightSecondProfileLayout.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.rightSecondProfileLayout.setVisibility(View.GONE);
        }

        // The button appears only past six users, the most the card can show; with exactly six it
        // stays hidden.
        if (users.size() > 6) {
            cardListHolder.listMoreButton.setVisibility(View.VISIBLE);
        } else {
            cardListHolder.listMoreButton.setVisibility(View.GONE);
        }

        // The CardList goes into the extras as a Serializable, so it and the users it holds must
        // be serializable. The listener is set on every bind so it always refers to the card
        // currently bound.
        cardListHolder.listMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent moveIntent = new Intent(context, CardListMoreActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("cardList", cardList);
                moveIntent.putExtras(mBundle);
                context.startActivity(moveIntent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return cardLists.size();
    }


    /**
     * One holder per card, binding the title, the more button, the six profile slots and the
     * second-row container.
     */
    public class CardListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.list_more_button)
        Button listMoreButton;

        @BindView(R.id.left_profile_layout)
        NewsProfileLayout leftProfileLayout;

        @BindView(R.id.center_profile_layout)
        NewsProfileLayout centerProfileLayout;

        @BindView(R.id.right_profile_layout)
        NewsProfileLayout rightProfileLayout;

        @BindView(R.id.left_second_profile_layout)
        NewsProfileLayout leftSecondProfileLayout;

        @BindView(R.id.center_second_profile_layout)
        NewsProfileLayout centerSecondProfileLayout;

        @BindView(R.id.right_second_profile_layout)
        NewsProfileLayout rightSecondProfileLayout;

        @BindView(R.id.second_profile_layout)
        LinearLayout secondProfileLayout;


        public CardListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
