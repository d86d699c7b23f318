/*
 * Holds two strings under numeric property names, in the same shape as TeamIdMap.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

data class TeamIdNameMapping(val `1651400838`: String, val `990864522`: String)
