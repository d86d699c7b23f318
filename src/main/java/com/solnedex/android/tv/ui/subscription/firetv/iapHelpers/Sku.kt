/*
 * One shared holder of the subscription productId, sku and marketplace, chosen from
 * GlobalTVConfig.country when the instance is created. US and CA, matched case-insensitively, read
 * the first configured in-app product and fall back to fixed codes for null fields. Any other
 * country gets no codes.
 */
package com.solnedex.android.tv.ui.subscription.firetv.iapHelpers

import com.solnedex.android.tv.data.repositories.tvconfig.datamodel.InappProductDetails
import com.solnedex.android.tv.utils.config.GlobalTVConfig

 class Sku private constructor() {

    var productId = ""
    var sku = ""

    var availableMarkpetplace:String?=null


    companion object {
        // region Shared instance
        val instance = Sku()
        // endregion
    }

    /**
     * Values are read only here, so GlobalTVConfig must be loaded before Sku.instance is first
     * accessed.
     */
    init {
        if(GlobalTVConfig.country.equals("US",ignoreCase = true)){
            productId = (GlobalTVConfig.inAppProductDetails[0] as InappProductDetails).productId ?:"WIUSD10CHILD"
            sku =  (GlobalTVConfig.inAppProductDetails[0] as InappProductDetails).sku ?:"WIUSD10"
            availableMarkpetplace ="US"
        }

        else if (GlobalTVConfig.country.equals("CA",ignoreCase = true)) {
            productId = (GlobalTVConfig.inAppProductDetails[0] as InappProductDetails).productId ?:"WICAD8CHILD"
            sku =  (GlobalTVConfig.inAppProductDetails[0] as InappProductDetails).sku ?:"WICAD8"
            availableMarkpetplace ="CA"
        }
        else {
            // sku is not reassigned here and keeps its initial value.
            productId = ""
            availableMarkpetplace =""
        }
    }
}
