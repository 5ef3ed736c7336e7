package com.melriro.freemusic.db.entity;

/**
 * Holds one SEARCH_RECORD row: a searched keyword. id is null until the row is inserted.
 */
public class SearchRecord {
    private Long id;
    private String record;
    public SearchRecord(Long id, String record) {
        this.id = id;
        this.record = record;
    }
    public SearchRecord() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getRecord() {
        return this.record;
    }
    public void setRecord(String record) {
        this.record = record;
    }
}
