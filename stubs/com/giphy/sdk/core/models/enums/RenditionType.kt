// Stand-in for the GIPHY SDK's RenditionType, written for this project: the size variants of a media.
package com.giphy.sdk.core.models.enums

enum class RenditionType { original, fixedWidth, preview }
