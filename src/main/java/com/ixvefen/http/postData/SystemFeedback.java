package com.ixvefen.http.postData;

/**
 * Request body for user feedback (older API); type is "email" or "phone" and names the contact.
 */
public class SystemFeedback {

    /**
     * type and contact go together: with type "phone", contact holds the number. content is the
     * message itself.
     */
    private String type;
    private String contact;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }
}
