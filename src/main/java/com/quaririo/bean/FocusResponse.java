/*
 * One page of FocusContent entries plus paging totals, with the totals and the page number kept as
 * Strings. The class has no constructor logic or validation, so a response missing any field
 * leaves it null, and readers must check before parsing pageTotal or itemTotal.
 */
package com.quaririo.bean;

import java.util.List;

public class FocusResponse {
    private String pageId;//当前页
    private String pageTotal;//总页码
    private List<FocusContent> pageContent;//内容
    private String itemTotal;//总条目

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<FocusContent> getPageContent() {
        return pageContent;
    }

    public void setPageContent(List<FocusContent> pageContent) {
        this.pageContent = pageContent;
    }

    public String getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(String itemTotal) {
        this.itemTotal = itemTotal;
    }
}
