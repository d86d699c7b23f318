/*
 * Groups a list of Content items under a title and a content-type string.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

data class Row(val content: List<Content>, val content_type: String, val title: String)
