/*
 * Wraps every reply in a uniform result built through static factories. The success variants
 * always use code 200, warning uses 300 and fail uses 500. Callers and tests branch on getCode()
 * against these three numbers.
 */
package common.web;

import lombok.Data;

/**
 * 统一返回结果：code 200 成功，300 警告，500 失败
 */
@Data
public class ResponseResult {

    private Integer code;      //状态码

    private String message;    //提示信息

    /**
     * Any payload type; the message-only factories leave it null.
     */
    private Object data;       //返回数据

    /**
     * The public constructor also accepts codes other than the three the factories use.
     */
    public ResponseResult(Integer code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static ResponseResult success() {
        return new ResponseResult(200, "操作成功", null);
    }

    public static ResponseResult success(Object data) {
        return new ResponseResult(200, "操作成功", data);
    }

    /**
     * A call with one String argument selects this overload over success(Object), so the String
     * becomes the message rather than the data.
     */
    public static ResponseResult success(String message) {
        return new ResponseResult(200, message, null);
    }

    public static ResponseResult success(String message, Object data) {
        return new ResponseResult(200, message, data);
    }

    /**
     * Warning keeps its data; CtJobsTest expects 300 when a batch code has no rows.
     */
    public static ResponseResult warning(String message, Object data) {
        return new ResponseResult(300, message, data);
    }

    /**
     * Failure carries no data; DistributeChannelTest expects 500 with a non-empty message when no
     * route is selected.
     */
    public static ResponseResult fail(String message) {
        return new ResponseResult(500, message, null);
    }
}
