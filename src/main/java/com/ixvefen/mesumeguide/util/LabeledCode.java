package com.ixvefen.mesumeguide.util;

/**
 * Event posted on the EventBus: a label and the code that its subscribers switch on.
 */
public class LabeledCode {
    private final String label;
    private final int code;

    /**
     * Only the code can be read back; the label has no getter.
     */
    public LabeledCode(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
