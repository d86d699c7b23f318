/*
 * An empty scorecard data type with no fields or behavior.
 */
package com.solnedex.android.tv.data.repositories.scoreCard.datamodel

class Detail
