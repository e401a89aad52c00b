package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM record of one content page (table PAGE_TABLE; pageId is the column PAGE_ID,
 * the server's page id, while ID is the local row id).
 */
public class PageTable extends SugarRecord {

    private String title;
    private String content;
    private int pageId;

    /**
     * Sugar ORM needs a no-argument constructor to rebuild rows loaded from the table.
     */
    public PageTable() {
    }

    /**
     * Nothing is stored until save(); the local id stays null until then and never equals pageId
     * by design.
     */
    public PageTable(String title, String content, int pageId) {
        this.title = title;
        this.content = content;
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPageId() {
        return pageId;
    }
}
