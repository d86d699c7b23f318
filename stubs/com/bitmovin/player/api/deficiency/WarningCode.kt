// Stand-in for the player SDK's warning code contract (not served).
package com.bitmovin.player.api.deficiency

interface WarningCode : DeficiencyCode
