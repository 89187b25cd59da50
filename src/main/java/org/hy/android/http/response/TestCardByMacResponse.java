/*
 * Holds the result of a card lookup: a card number, a blacklist marker and a position id, each
 * read and written through plain accessors with no checks.
 */
package org.hy.android.http.response;

public class TestCardByMacResponse {
    private String cardNum;
    /**
     * An int, not a boolean; it reads 0 if never set.
     */
    private int isBlacklist;
    private String posiId;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(int isBlacklist) {
        this.isBlacklist = isBlacklist;
    }

    public String getPosiId() {
        return posiId;
    }

    public void setPosiId(String posiId) {
        this.posiId = posiId;
    }


}
