package com.ixvefen.http.models;

/**
 * A news article (older API); content is HTML.
 */
public class NewsDetailEntity {

    private String museum_name;
    /**
     * HTML markup, so render it as HTML rather than showing it as plain text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public String getMuseum_name() {
        return museum_name;
    }
}
