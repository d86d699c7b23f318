// Stand-in for the player SDK's advertising API (not served): the data of a played ad.
package com.bitmovin.player.api.advertising

interface AdData
