package com.chartboost.sdk.internal.Model.openrtb26

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when keys are absent; BrandVersion must
 * itself be serializable for this to compile.
 */
@Serializable
data class StructuredUserAgent(
    val browsers: List<BrandVersion>? = null,
    val platform: BrandVersion? = null,
    val mobile: Int? = null,
    val architecture: String? = null,
    val bitness: String? = null,
    val model: String? = null,
    val source: Int? = null
)
