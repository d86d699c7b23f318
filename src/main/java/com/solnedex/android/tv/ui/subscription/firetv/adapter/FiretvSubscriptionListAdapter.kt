/*
 * Shows the subscription period choices as buttons in a RecyclerView, each row data-bound to one
 * SubscriptionPeriodButtonModel from a fixed list. Binding a row re-enables its button. Clicking a
 * button dims and disables it first and then passes that row's model to the optional
 * FireTVAppPurchaseListener, so the button takes no further clicks until the row is bound again.
 */
package com.solnedex.android.tv.ui.subscription.firetv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.solnedex.android.R
import com.solnedex.android.databinding.ItemSubscriptionPlanButtonBinding
import com.solnedex.android.tv.ui.subscription.firetv.iapHelpers.FireTVAppPurchaseListener
import com.solnedex.android.tv.ui.subscription.model.SubscriptionPeriodButtonModel

class FiretvSubscriptionListAdapter(private val dataSet: List<SubscriptionPeriodButtonModel> , private val listener: FireTVAppPurchaseListener?) : RecyclerView.Adapter<FiretvSubscriptionListAdapter.SubscriptionVH>() {

    //region RecyclerView ViewHolder
    class SubscriptionVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null when the view was not inflated from a data-binding layout, which is why every use
         * below goes through safe calls.
         */
        val binding: ItemSubscriptionPlanButtonBinding? = DataBindingUtil.bind(view)
    }
    //endregion

    // region View Creation
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionVH {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_plan_button, parent, false)
        return SubscriptionVH(view)
    }
    //endregion

    // region Recycler View list Handling
    override fun getItemCount() = dataSet.size
    //endregion

	// region Binding
    override fun onBindViewHolder(holder: SubscriptionVH, position: Int) {
        // Reads the holder's absolute adapter position instead of the position parameter.
        val item = dataSet[holder.absoluteAdapterPosition]
        holder.binding?.model = item
        // A recycled holder may still be disabled from an earlier click, so every bind restores
        // the enabled state.
        holder.binding?.SubButton?.enable()

        holder.binding?.SubButton?.setOnClickListener {
            // Disabling before notifying the listener blocks repeated clicks while the purchase is
            // under way.
            holder.binding!!.SubButton.disable()
            listener?.subscriptionItemClicked(item)
        }
    }
    //endregion

}
