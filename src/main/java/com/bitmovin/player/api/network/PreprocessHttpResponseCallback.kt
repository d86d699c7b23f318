/*
 * A hook that takes a typed response and returns a Future of a response.
 */
package com.bitmovin.player.api.network

import java.util.concurrent.Future

interface PreprocessHttpResponseCallback {
    fun preprocessHttpResponse(
        type: HttpRequestType,
        response: HttpResponse
    ): Future<HttpResponse>
}
