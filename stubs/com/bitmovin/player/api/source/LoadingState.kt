// Stand-in for the player SDK's source API (not served): how far a source has loaded.
package com.bitmovin.player.api.source

enum class LoadingState { Unloaded, Loading, Loaded }
