/*
 * Keeps one process-wide, replaceable Theme, starting with a near-black background, mid-grey back
 * button and secondary text, white username and action text, and a blue action button.
 */
package theme

import android.graphics.Color

class Theme(
    @JvmField val backgroundColor: Int,
    @JvmField val backButtonColor: Int,
    @JvmField val usernameColor: Int,
    @JvmField val secondaryTextColor: Int,
    @JvmField val actionButtonColor: Int,
    @JvmField val actionButtonTextColor: Int,
)

object ThemeHolder {
    @JvmField
    var theme = Theme(
        backgroundColor = Color.rgb(0x12, 0x12, 0x12),
        backButtonColor = Color.rgb(0xA6, 0xA6, 0xA6),
        usernameColor = Color.WHITE,
        secondaryTextColor = Color.rgb(0xA6, 0xA6, 0xA6),
        actionButtonColor = Color.rgb(0x00, 0x7A, 0xFF),
        actionButtonTextColor = Color.WHITE,
    )
}
