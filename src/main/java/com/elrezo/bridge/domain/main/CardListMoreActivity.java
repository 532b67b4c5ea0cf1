/*
 * Shows the full user list of one section passed in the Intent. It reads the serialized CardList,
 * picks the title from its NewsSectionType, and hands the whole CardList to CardListMoreAdapter
 * for a vertical list.
 */
package com.elrezo.bridge.domain.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.CardList;
import com.elrezo.bridge.model.NewsSectionType;

/**
 * Every user of one news section, from the "cardList" extra CardListAdapter's more button puts.
 */
public class CardListMoreActivity extends AppCompatActivity {

    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.name_text)
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list_more);
        ButterKnife.bind(this);

        CardList cardList = (CardList) getIntent().getSerializableExtra("cardList");

        // The same titles as the section rows of CardListAdapter.
        if (cardList.getNewsSectionType() == NewsSectionType.LikeMe) {
            nameText.setText(R.string.like_me_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.ILike) {
            nameText.setText(R.string.i_like_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.FavorMe) {
            nameText.setText(R.string.favor_me_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.IFavor) {
            nameText.setText(R.string.i_favor_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.History) {
            nameText.setText(R.string.history_card);
        } else if (cardList.getNewsSectionType() == NewsSectionType.FavorMatch) {
            nameText.setText(R.string.each_favor_card);
        }

        // A section type that matches none of the branches above keeps whatever text the layout
        // gives name_text.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the whole CardList, not only its users.
        recyclerView.setAdapter(new CardListMoreAdapter(this, cardList));
    }

    @OnClick(R.id.back_button)
    void onCilckCloseButton() {
        // Closing only finishes this screen; nothing here tells the caller's list to reload.
        finish();
    }
}
