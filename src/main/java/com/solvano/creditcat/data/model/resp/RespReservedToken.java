package com.solvano.creditcat.data.model.resp;

import java.io.Serializable;

/**
 * A captcha (a base64 PNG) and the token id that a submission answering it names.
 */
public class RespReservedToken implements Serializable {
    private boolean success;
    private String tokenId;
    private String randomCodeBase64;

    public boolean isSuccess() {
        return success;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getRandomCodeBase64() {
        return randomCodeBase64;
    }
}
