/*
 * A minimal blocking HTTP helper. A RequestSpec built in a lambda chooses GET or POST and holds
 * the params. HttpClient sends the request with OkHttp and returns the body either as a String or
 * as an object parsed by Gson. http<T> passes a plain class; httpGeneric<T> passes a TypeToken, so
 * generic types such as List<PayGear> keep their type arguments.
 */
package com.torbedor.app.net.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

enum class Method { GET, POST }

class RequestSpec {
    var method = Method.GET
    var params: MutableMap<String, String> = mutableMapOf()
}

object HttpClient {
    private val client = OkHttpClient()
    private val gson = Gson()

    /**
     * 交易服务地址，取自设置 trade.host
     */
    fun getHostPath(): String = System.getProperty("trade.host").orEmpty()

    /**
     * Blocks the calling thread until the response arrives. Network errors and non-2xx codes both
     * surface as IOException.
     */
    fun request(url: String, type: Type, spec: RequestSpec): Any? {
        val builder = Request.Builder()
        // POST sends the params as a form body. GET appends them to the query, so gear_id=g1 gives
        // url?gear_id=g1, and toHttpUrl throws IllegalArgumentException if url is not a valid http
        // or https URL.
        if (spec.method == Method.POST) {
            builder.url(url).post(FormBody.Builder().apply { spec.params.forEach { (k, v) -> add(k, v) } }.build())
        } else {
            builder.url(url.toHttpUrl().newBuilder().apply { spec.params.forEach { (k, v) -> addQueryParameter(k, v) } }.build())
        }
        val body = client.newCall(builder.build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} $url")
            it.body!!.string()
        }
        // Asking for String returns the raw body; any other type is parsed by Gson, which returns
        // null for an empty body.
        return if (type == String::class.java) body else gson.fromJson<Any>(body, type)
    }
}

/**
 * Gives access to the shared client, for example to read getHostPath().
 */
fun http() = HttpClient

/**
 * T::class.java drops generic arguments, so use httpGeneric for types such as List<PayGear>.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> http(url: String, block: RequestSpec.() -> Unit): T =
    HttpClient.request(url, T::class.java, RequestSpec().apply(block)) as T

/**
 * The anonymous TypeToken subclass captures the full reified type, including its generic
 * arguments.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> httpGeneric(url: String, block: RequestSpec.() -> Unit): T =
    HttpClient.request(url, object : TypeToken<T>() {}.type, RequestSpec().apply(block)) as T
