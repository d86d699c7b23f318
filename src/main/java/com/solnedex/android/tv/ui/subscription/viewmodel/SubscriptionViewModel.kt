/*
 * A lifecycle ViewModel with no state or methods of its own.
 */
package com.solnedex.android.tv.ui.subscription.viewmodel

import androidx.lifecycle.ViewModel

class SubscriptionViewModel : ViewModel()
