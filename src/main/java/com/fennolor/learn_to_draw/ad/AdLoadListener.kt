/*
 * Declares failure, success and show callbacks with empty default bodies, so implementers override
 * only those they need.
 */
package com.fennolor.learn_to_draw.ad

interface AdLoadListener {
    fun onAdLoadFail(isFail: Boolean, isComplete: Boolean, placementId: String?){

    }

    fun onAdLoadSuccess(isSuccess: Boolean, isComplete: Boolean, placementId: String?){

    }

    fun onAdShow(show: Boolean, isComplete: Boolean, placementId: String?){

    }
}
