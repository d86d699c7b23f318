/*
 * Holds a Detail together with a status string as one immutable value.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

data class ResultData(val detail: Detail, val status: String)
