// Stand-in for the player SDK's network API (not served): a request the network hooks may rewrite.
package com.bitmovin.player.api.network

data class HttpRequest(val url: String, val method: String, val headers: Map<String, String>)
