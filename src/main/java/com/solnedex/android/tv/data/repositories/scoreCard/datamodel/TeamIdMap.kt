/*
 * Holds two strings in properties whose names are backtick-quoted numeric identifiers.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

data class TeamIdMap(val `1651400838`: String, val `990864522`: String)
