// Stand-in for the GIPHY SDK's GPHSettings, written for this project: only the chosen rendition.
package com.giphy.sdk.ui

import com.giphy.sdk.core.models.enums.RenditionType

class GPHSettings {
    /** The rendition to show a media in; null means original. */
    @JvmField var r: RenditionType? = null
}
