/*
 * Serializable holder for an API error: a numeric code, a message and a list of request
 * parameters, read from the keys "error_code", "error_msg" and "request_params". Inside this
 * package, the simple name Error refers to this class rather than java.lang.Error.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Error implements Serializable {

    @SerializedName("error_code")
    public Long errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("request_params")
    public List<RequestParam> requestParams;

    public Long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<RequestParam> getRequestParams() {
        return requestParams;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestParams(List<RequestParam> requestParams) {
        this.requestParams = requestParams;
    }
}
