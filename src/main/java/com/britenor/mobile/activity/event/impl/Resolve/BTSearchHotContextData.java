/*
 * Plain holder for a query string and two ints, amount and seq, set and read through setters and
 * getters that apply no checks.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

public class BTSearchHotContextData {

    /**
     * query : 财经
     * amount : 1
     * seq : 1
     */
    private String query;
    private int amount;
    private int seq;
   
    public void setQuery(String query) {
        this.query = query;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public String getQuery() {
        return query;
    }
    public int getAmount() {
        return amount;
    }
    public int getSeq() {
        return seq;
    }

}
