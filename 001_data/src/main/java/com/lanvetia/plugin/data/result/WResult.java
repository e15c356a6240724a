/*
 * Wraps a service reply as a serializable object carrying an outcome status, a code, message and
 * display text, and an optional payload. Every constructor ends in the three-argument one, which
 * fills default texts from the status and then lets an Instatus override them; the static
 * factories fix the status to SUCCESS or FAILURE.
 */
package com.lanvetia.plugin.data.result;

import java.io.Serializable;

public class WResult<T> implements Serializable {
    private int code;
    private int status;
    private String message;
    private String display;
    private T data;

    public WResult() {
        this(Instatus.SUCCESS, null);
    }

    public WResult(int status, Instatus instatus) {
        this(status, instatus, null);
    }

    /**
     * Defaults apply only when status is exactly SUCCESS or FAILURE; any other status leaves code
     * 0 and both texts null unless instatus is given. Example: status 100 with PARAM_FAILURE
     * yields status 100, code 300, message "param failure".
     */
    public WResult(int status, Instatus instatus,
                  T data) {
        this.status = status;
        if (status == Instatus.SUCCESS) {
            this.code = Instatus.SUCCESS;
            this.message = "success";
            this.display = "执行成功";
        }
        if (status == Instatus.FAILURE) {
            this.code = Instatus.FAILURE;
            this.message = "failure";
            this.display = "执行失败";
        }
        if (null != instatus) {
            this.code = instatus.getCode();
            this.message = instatus.getMessage();
            this.display = instatus.getDisplay();
        }
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static WResult<Void> returnFail() {
        return returnFail(null);
    }

    public static WResult<Void> returnFail(Instatus instatus) {
        return new WResult<>(Instatus.FAILURE, instatus, null);
    }

    public static <T> WResult<T> resultFail(Instatus instatus, T data) {
        return new WResult<>(Instatus.FAILURE, instatus, data);
    }

    public static WResult<Void> returnSuccess() {
        return returnSuccess(null);
    }

    public static WResult<Void> returnSuccess(Instatus instatus) {
        return new WResult<>(Instatus.SUCCESS, instatus);
    }

    /**
     * An argument whose static type is Instatus resolves to the more specific overload above, so
     * it is read as a status and never stored as data.
     */
    public static <T> WResult<T> returnSuccess(T data) {
        return returnSuccess(null, data);
    }

    public static <T> WResult<T> returnSuccess(Instatus instatus, T data) {
        return new WResult<>(Instatus.SUCCESS, instatus, data);
    }
}
