// Stand-in for the in-house list-ad SDK (not in this tree): one cross-promotion ad.
package com.ixtafen.ad.list.info

class AdInfo(
    val adId: String,
    val ad_material_type: String,
    val ad_material_id: String,
    val ad_group_id: String,
    val link: String?,
    val pkg: String?,
    val url: String,
    var weight: Int
)
