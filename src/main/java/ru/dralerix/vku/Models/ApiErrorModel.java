package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of an API reply.
 */
public class ApiErrorModel implements Serializable {

    @SerializedName("error_code")
    public Long errorCode;

    @SerializedName("error_msg")
    public String errorMsg;
}
