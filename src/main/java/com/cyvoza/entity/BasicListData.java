package com.cyvoza.entity;

import java.util.Date;

/**
 * One news or document row: title, link, update date and the stored read flag ("true"/"false").
 */
public class BasicListData {

    public String title = null;
    public String uri = null;
    public Date update_date = null;
    public String read_flag = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Date getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Date update_date) {
        this.update_date = update_date;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }
}
