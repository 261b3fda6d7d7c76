// Stand-in for the GIPHY SDK's GPHSettings, written for this project: only the chosen rendition.
package com.giphy.sdk.ui

import com.giphy.sdk.core.models.enums.RenditionType

class GPHSettings {
    @JvmField var r: RenditionType? = null
}
