/*
 * Defines the status contract used by result wrappers: the SUCCESS (200) and FAILURE (100)
 * constants mark a result's outcome, while each implementation supplies a code, a short machine
 * message and a user-facing display text, with DefaultInstatus giving the stock set.
 */
package com.lanvetia.plugin.data.result;

public interface Instatus {
    int SUCCESS = 200;
    int FAILURE = 100;

    int getCode();

    String getMessage();

    String getDisplay();

    enum DefaultInstatus implements Instatus {

        /**
         * Arguments run code, message, display; a result copies the code into its code field, not
         * its status, so EXECUTE_OK's 200 matches SUCCESS only by value.
         */
        INTERNAL_ERROR(500, "service_unavailable", "服务暂不可用"),
        PARAM_FAILURE(300, "param failure", "参数有误"),
        LOGIN_REQUIRED(304, "login required", "获取登录信息失败,请重新登录"),
        UNAUTHORIZED(305, "unauthorized", "授权信息有误"),
        RESOURCE_LOCKED(306, "resource locked", "请求信息因违规被冻结"),
        EXECUTE_OK(200, "ok", "执行成功");

        private int code;
        private String display;
        private String message;

        DefaultInstatus(int code, String message, String display) {
            this.code = code;
            this.display = display;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        @Override
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
