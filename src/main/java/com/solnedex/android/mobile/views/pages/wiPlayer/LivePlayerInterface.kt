package com.solnedex.android.mobile.views.pages.wiPlayer

/**
 * The live player screen hosting the player fragment.
 */
interface LivePlayerInterface
