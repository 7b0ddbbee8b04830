/*
 * Sends one network request with retries and parses the JSON body into the given model class. It
 * reports the outcome to the task and, when taskFlag is not blank, on the main thread to the
 * callback registered under that flag.
 */
package effect.download.task

import app.task.Task2
import download.ResultMapper
import effect.exception.JsonConvertException
import effect.exception.NetException
import effect.util.readAllToString
import execution.ExecutionContext
import net.NetRequest
import result.ExceptionResult
import kotlin.reflect.KClass

open class JsonRequestTask<T : Any>(
        val context: ExecutionContext,
        private val retryCount: Int,
        private val request: NetRequest,
        private val responseModel: KClass<T>,
        private val taskFlag: String
) : Task2(){
    override fun getFlag(): String {
        return taskFlag
    }

    /**
     * The callback is removed right after it runs, so each flag's callback fires at most once. A
     * blank flag skips callbacks entirely.
     */
    open fun deliverSuccess(result: T) {
        notifySuccess()
        if (taskFlag.isBlank()) return
        runOnMainThread {
            val callback = context.callbackManager.getCallback(taskFlag)
            callback?.onSuccess(result)
            context.callbackManager.removeCallback(taskFlag)
        }
    }

    open fun deliverFailure(exceptionResult: ExceptionResult) {
        // An ExceptionResult with no exception still fails the task, using a generic
        // RuntimeException.
        onError(exceptionResult.exception ?: RuntimeException("un know error"))
        if (taskFlag.isBlank()) {
            return
        }
        runOnMainThread {
            val callback = context.callbackManager.getCallback(taskFlag)
            callback?.onFail(null, exceptionResult)
            context.callbackManager.removeCallback(taskFlag)
        }
    }
    override fun run() {
        // Exceptions are swallowed on every attempt but the last, with no delay between tries.
        // With retryCount 3, a failure at index 2 gives index + 1 == 3 and is delivered. The
        // client is re-read each attempt, and a null converter is found only after the request and
        // body read.
        for(index in 0 until retryCount){
            try {
                val netWorker = context.effectConfig.networkClientRef.value
                val jsonConverter = context.effectConfig.jsonConverter
                val mapper = ResultMapper<T>()
                if (netWorker == null) {
                    throw NetException(3, "networker is null!")
                }
                val response = netWorker.execute(request)
                if (response.statusCode != 200) {
                    throw NetException(response.statusCode, response.errorMessage())
                }
                val body = response.stream.readAllToString()
                if (jsonConverter == null) {
                    throw JsonConvertException("json converter is null!")
                }
                val result = mapper.map(jsonConverter.fromJson(body, responseModel))
                deliverSuccess(result)
                return
            } catch (throwable : Exception){
                if (index + 1 == retryCount){ //to final
                    deliverFailure(ExceptionResult(throwable))
                    return
                }
            }
        }
        // 一般不会执行到这里
        deliverFailure(ExceptionResult(10005))
        return
    }

}
