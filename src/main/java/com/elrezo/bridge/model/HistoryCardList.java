/*
 * Wraps one CardList under historyCards, which is null until set; there is no other state.
 */
package com.elrezo.bridge.model;

public class HistoryCardList {

    private CardList historyCards;

    public CardList getHistoryCards() {
        return historyCards;
    }

    public void setHistoryCards(CardList historyCards) {
        this.historyCards = historyCards;
    }
}
