package com.ixvefen.http.postData;

/**
 * Request body for logging in (older API): third-party type and id, plus code and message id for
 * phone login.
 */
public class Login {

    /**
     * Which fields apply depends on type: a third-party login sets loginid, a phone login sets
     * dynamiccode and messageid. Unset fields stay null.
     */
    private String type;
    private String loginid;
    private String dynamiccode;
    private String messageid;

    public void setType(String type) {
        this.type = type;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setDynamiccode(String dynamiccode) {
        this.dynamiccode = dynamiccode;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getType() {
        return type;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getDynamiccode() {
        return dynamiccode;
    }
}
