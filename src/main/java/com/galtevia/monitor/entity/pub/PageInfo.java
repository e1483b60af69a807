package com.galtevia.monitor.entity.pub;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: pageNum is 0-based, count the number of records on all pages.
 * The last page is reached when count <= (pageNum + 1) * pageSize.
 */
public class PageInfo<T> implements Serializable {

    private int pageNum;
    private int pageSize;
    private int count;
    private List<T> pojoList;

    public PageInfo() {
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getPojoList() {
        return pojoList;
    }

    public void setPojoList(List<T> pojoList) {
        this.pojoList = pojoList;
    }
}
