// Stand-in for the player SDK's offline and DRM exceptions (not served).
package com.bitmovin.player.api.deficiency.exception

class DrmLicenseKeyExpiredException(message: String? = null) : Exception(message)

class DrmSessionException(message: String?) : Exception(message)

class UnsupportedDrmException(message: String?) : Exception(message)

class NoConnectionException(message: String) : Exception(message)
