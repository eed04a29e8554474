/*
 * Pairs a status with data or an error, so one LiveData can carry loading, success and failure.
 * The factories fill the fields to match each status.
 */
package at.dordanix.android.ResponseModels

/**
 * A loading state, a result or an error, for LiveData that screens observe.
 */
class StateResponse<out T>(val status: Status, val data: T?, val error: Throwable?) {
    companion object {
        fun <T> loading(): StateResponse<T> = StateResponse(Status.LOADING, null, null)
        /**
         * Success may still carry null data, so observers such as ArticleFragment check the data
         * as well as the status.
         */
        fun <T> success(data: T?): StateResponse<T> = StateResponse(Status.SUCCESS, data, null)
        fun <T> error(t: Throwable): StateResponse<T> = StateResponse(Status.ERROR, null, t)
    }
}
