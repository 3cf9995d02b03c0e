// Stand-in for Umeng's UMWeb (see com/umeng/socialize/UMShareAPI.java): a shared page and its thumbnail.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
    }
}
