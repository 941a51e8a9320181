/*
 * Holds a status code and two lists of strings, cover_page and index_page, with getters, setters
 * and a toString.
 */
package com.lansaren.parking.bean;

import java.util.List;

public class DowndImageBean {
    private int status ;
    /**
     * Both lists are null until set; the setters store the given list without copying it.
     */
    private List<String> cover_page;
    private List<String> index_page;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getCover_page() {
        return cover_page;
    }

    public void setCover_page(List<String> cover_page) {
        this.cover_page = cover_page;
    }

    public List<String> getIndex_page() {
        return index_page;
    }

    public void setIndex_page(List<String> index_page) {
        this.index_page = index_page;
    }

    @Override
    public String toString() {
        // List fields print through their own toString, e.g. [a, b], or as null.
        return "DowndImageBean{" +
                "status=" + status +
                ", cover_page=" + cover_page +
                ", index_page=" + index_page +
                '}';
    }
}
