/*
 * Pairs a headline's text with its URL; both fields are public and start null, and the accessors
 * only read and write them.
 */
package com.cyvoza.entity;

public class TitleNewsData {

    public String titleNewsURL = null;
    public String titleNewsWord = null;



    public String getTitleNewsURL() {
        return titleNewsURL;
    }

    public void setTitleNewsURL(String titleNewsURL) {
        this.titleNewsURL = titleNewsURL;
    }

    public String getTitleNewsWord() {
        return titleNewsWord;
    }

    public void setTitleNewsWord(String titleNewsWord) {
        this.titleNewsWord = titleNewsWord;
    }
}
