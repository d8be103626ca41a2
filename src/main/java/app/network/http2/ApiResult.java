package app.network.http2;

import com.miui.zeus.mimo.sdk.server.http.Error;

/**
 * 结果
 */
public class ApiResult<T> {

    public final T value;
    public final Error error;

    public ApiResult(Error error) {
        this.value = null;
        this.error = error;
    }

    public ApiResult(T value) {
        this.value = value;
        this.error = null;
    }

    public ApiResult(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    /**
     * 创建错误结果
     * @param error 错误信息
     * @return 错误结果
     */
    public static <T> ApiResult<T> failure(Error error) {
        return new ApiResult<>(error);
    }

    /**
     * 创建成功结果
     * @param value 返回值
     * @return 结果
     */
    public static <T> ApiResult<T> success(T value) {
        return new ApiResult<>(value);
    }

    /**
     * 创建带返回值和错误信息的结果
     * @param value 返回值
     * @param error 错误信息
     * @return 结果
     */
    public static <T> ApiResult<T> valueWithError(T value, Error error) {
        return new ApiResult<>(value, error);
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public Error getError() {
        return error;
    }

    /**
     * 是否成功
     * @return 是否成功
     */
    public boolean isSuccess() {
        return value != null && error == null;
    }

    /**
     * 获取结果
     * @return 结果
     */
    public T getValue() {
        return value;
    }
}
