/*
 * Holds two Int values in the properties NZ and SCO as one immutable value.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

data class TeamIdMapping(val NZ: Int,val SCO:Int)
