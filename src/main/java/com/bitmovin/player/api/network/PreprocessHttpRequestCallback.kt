/*
 * A hook that takes a typed request and returns a Future of a request.
 */
package com.bitmovin.player.api.network

import java.util.concurrent.Future

interface PreprocessHttpRequestCallback {
    fun preprocessHttpRequest(
        type: HttpRequestType,
        request: HttpRequest
    ): Future<HttpRequest>
}
