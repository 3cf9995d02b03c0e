package com.ixvefen.http.postData;

/**
 * Request body for starting a payment (older API); method is "alipay" or "wechatpay".
 */
public class PostPay {

    /**
     * Until set, price reads 0.0 and id and method read null. Set all three before posting.
     */
    private double price;
    private String id;
    private String method;

    public void setPrice(double price) {
        this.price = price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public double getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }
}
