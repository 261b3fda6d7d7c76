package giphy.ui.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.session.f_2
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import attribution.AttributionHost
import binding.AttributionBinding
import bits.BitReader
import checks.Preconditions
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.views.GifView
import compat.BundleCompat34
import extensions.isLiked
import image.ImageUtils
import java.io.Serializable
import naming.ClassName
import parcel.ParcelableHolder
import parse.ParseTreeNode
import request.RequestSource
import retry.RetryException
import retry.RetryOperation
import retry.RetryRequest
import scope.Runner
import state.StateHolder
import state.StateKey
import theme.ThemeHolder

public abstract class UiUtils {
    public abstract fun getPriority(): Int?

    public abstract fun getRequestSource(): RequestSource

    public companion object {

        @JvmStatic
        public fun findChildViewById(root: View, id: Int): View? {
            // Only the children are searched, not root itself. The first match in child order
            // wins. A non-ViewGroup root always gives null.
            if (root is ViewGroup) {
                val childCount = root.childCount
                for (index in 0 until childCount) {
                    val childView = root.getChildAt(index).findViewById<View>(id)
                    if (childView != null) {
                        return childView
                    }
                }
            }

            return null
        }

        @JvmStatic
        public fun getColumnIndexSafe(cursor: Cursor, columnName: String): Int {
            val columnIndex = cursor.getColumnIndex(columnName)
            return if (columnIndex >= 0) {
                columnIndex
            } else {
                // This retries with the backtick-quoted name. If that is also absent,
                // getColumnIndexOrThrow throws IllegalArgumentException.
                cursor.getColumnIndexOrThrow("`$columnName`")
            }
        }

        @JvmStatic
        public fun StateHolder.getStateOrDefault(key: StateKey, fallbackValue: Serializable?): Any? {
            // The fallback is also returned when the key is present but holds null.
            return get(key) ?: fallbackValue
        }

        @JvmStatic
        public fun getParcelableCompat(key: String, bundle: Bundle): Any? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleCompat34.getParcelable(key, bundle)
            } else {
                // Below API 34, only a ParcelableHolder is returned. Any other stored type gives
                // null.
                val parcelable = bundle.getParcelable<Parcelable>(key)
                if (parcelable is ParcelableHolder) parcelable else null
            }
        }

        @JvmStatic
        public fun showAttribution(attributionHost: AttributionHost, media: Media) {
            with(attributionHost) {
                // The view is built and themed only once. Later calls reuse the binding and only
                // refresh its content.
                if (attributionView == null) {
                    // The layout is inflated without attaching, because addView below attaches it
                    // with MATCH_PARENT in both directions.
                    val view = LayoutInflater.from(context).inflate(2131427974, baseView, false)
                    val layout = view as ConstraintLayout
                    // Holds the id of the view currently being looked up, for the error message
                    var missingId = 0
                    val binding = run bind@{
                        missingId = 2131230861
                        val avatarGif = findChildViewById(view, missingId) as GifView? ?: return@bind null
                        missingId = 2131230864
                        val usernameText = findChildViewById(view, missingId) as TextView? ?: return@bind null
                        missingId = 2131231093
                        val secondaryText = findChildViewById(view, missingId) as TextView? ?: return@bind null
                        missingId = 2131231104
                        val backButton = findChildViewById(view, missingId) as LinearLayout? ?: return@bind null
                        missingId = 2131231105
                        val backArrow = findChildViewById(view, missingId) as ImageView? ?: return@bind null
                        missingId = 2131231106
                        val backText = findChildViewById(view, missingId) as TextView? ?: return@bind null
                        missingId = 2131231107
                        val userInfoLayout = findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind null
                        missingId = 2131231110
                        val previewGif = findChildViewById(view, missingId) as GifView? ?: return@bind null
                        missingId = 2131231118
                        val selectButton = findChildViewById(view, missingId) as Button? ?: return@bind null
                        missingId = 2131231462
                        // This view is required to exist but is not kept in the binding.
                        findChildViewById(view, missingId) as ImageView? ?: return@bind null
                        missingId = 2131231483
                        val verifiedBadge = findChildViewById(view, missingId) as ImageView? ?: return@bind null
                        // The root layout is passed twice, as both root and attributionContainer.
                        AttributionBinding(
                            layout, layout, avatarGif, usernameText, secondaryText, backButton, backArrow,
                            backText, userInfoLayout, previewGif, selectButton, verifiedBadge
                        )
                    } ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )

                    attributionViewBinding = binding
                    attributionView = attributionViewBinding?.root
                    // The view starts one base width to the right. The 200 ms animator then slides
                    // it to 0. If the base view has not been laid out, its width is 0 and the view
                    // starts in place.
                    attributionView?.translationX = baseView.width.toFloat()
                    baseView.addView(attributionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    attributionAnimator.setFloatValues(baseView.width.toFloat(), 0f)
                    attributionAnimator.duration = 200L
                    attributionAnimator.addUpdateListener {
                        attributionView?.translationX = it.animatedValue as Float
                    }

                    attributionViewBinding?.backButton?.setOnClickListener {
                        hideAttribution(attributionHost)
                    }

                    attributionViewBinding?.selectButton?.setOnClickListener {
                        hideAttribution(attributionHost)
                    }

                    // Registering any click listener marks the layout clickable, so taps on it are
                    // consumed here.
                    attributionViewBinding?.userInfoLayout?.setOnClickListener { }

                    // Theme colours are applied only at creation. A theme change after that does
                    // not reach an existing view.
                    attributionViewBinding?.let {
                        it.attributionContainer.setBackgroundColor(ThemeHolder.theme.backgroundColor)
                        it.backArrow.setColorFilter(ThemeHolder.theme.backButtonColor)
                        it.backText.setTextColor(ThemeHolder.theme.backButtonColor)
                        it.usernameText.setTextColor(ThemeHolder.theme.usernameColor)
                        it.secondaryText.setTextColor(ThemeHolder.theme.secondaryTextColor)
                        it.selectButton.setBackgroundColor(ThemeHolder.theme.actionButtonColor)
                        it.selectButton.setTextColor(ThemeHolder.theme.actionButtonTextColor)
                    }
                }

                attributionVisible = true

                attributionViewBinding?.let {
                    // When the media has no user, the badge, avatar and name keep their previous
                    // values, but the whole block is hidden.
                    it.userInfoLayout.isVisible = media.user != null
                    media.user?.let { user ->
                        it.verifiedBadge.isVisible = user.verified
                        it.avatarGif.g(ImageUtils.cloudinaryBitmap(2, user.avatarUrl))
                        it.usernameText.text = "@${user.username}"
                    }
                    when {
                        // The liked check comes before the sticker check, so a liked sticker gets
                        // the liked label and no background.
                        media.isLiked == true -> {
                            it.selectButton.setText(2131820682)
                            it.previewGif.setBackgroundVisible(false)
                        }

                        media.isSticker() -> {
                            it.selectButton.setText(2131820684)
                            it.previewGif.setBackgroundVisible(true)
                        }

                        else -> {
                            it.selectButton.setText(2131820683)
                            it.previewGif.setBackgroundVisible(false)
                        }
                    }
                    // When the settings hold no rendition, original is used.
                    it.previewGif.n(media, giphySettings.r ?: RenditionType.original, null)
                }

                attributionHost.searchBar?.hideKeyboard()
                attributionHost.attributionAnimator.start()
                attributionHost.gifsRecyclerView.gifTrackingManager.a()
            }
        }

        @JvmStatic
        public fun hideAttribution(attributionHost: AttributionHost) {
            attributionHost.apply {
                attributionVisible = false
                attributionViewBinding?.let {
                    GifView.o(it.previewGif, null, null, 2)
                }
                // Reversing runs the animator from its current position back to the base width.
                // The view stays attached for reuse by showAttribution.
                attributionAnimator?.reverse()
            }
        }

        @JvmStatic
        public fun clearInputHints(editorInfo: EditorInfo, inputConnection: InputConnection?, view: TextView) {
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        public fun readNestedBits(bitReader: BitReader, firstBits: Int, secondBits: Int, thirdBits: Int): Int {
            // Widths stay at or below 31 because Int shifts use only the low five bits of the
            // count. A width of 32 would make 1 shl 32 equal 1.
            Preconditions.checkArgument(maxOf(firstBits, secondBits, thirdBits) <= 31)
            val firstMax = (1 shl firstBits) - 1
            val secondMax = (1 shl secondBits) - 1
            f_2.e(f_2.e(firstMax, secondMax), 1 shl thirdBits)

            if (bitReader.bitsLeft() >= firstBits) {
                val firstVal = bitReader.readBits(firstBits)
                // Only the all-ones value continues to the next field. Any other value is final.
                if (firstVal == firstMax) {
                    if (bitReader.bitsLeft() >= secondBits) {
                        val secondVal = bitReader.readBits(secondBits)
                        val combinedVal = firstVal + secondVal
                        return if (secondVal == secondMax) {
                            if (bitReader.bitsLeft() >= thirdBits) {
                                combinedVal + bitReader.readBits(thirdBits)
                            } else {
                                -1
                            }
                        } else {
                            combinedVal
                        }
                    }
                } else {
                    return firstVal
                }
            }

            return -1
        }

        @JvmStatic
        public fun removeCmcdQuery(uri: Uri): Uri {
            // Without a CMCD parameter the same Uri instance comes back unchanged.
            if (uri.getQueryParameter("CMCD") != null) {
                val uriBuilder = uri.buildUpon()
                uriBuilder.clearQuery()
                // The remaining names keep their order. Repeated values of a name are all appended
                // again. The match on "CMCD" is case-sensitive.
                for (name in uri.queryParameterNames) {
                    if (name != "CMCD") {
                        for (value in uri.getQueryParameters(name)) {
                            uriBuilder.appendQueryParameter(name, value)
                        }
                    }
                }

                return uriBuilder.build()
            }

            return uri
        }

        @JvmStatic
        public fun resolveThemeAttribute(context: Context, attRes: Int): TypedValue? {
            val outValue = TypedValue()
            // With resolveRefs set to true, attribute references are followed to their final
            // value.
            return if (context.theme.resolveAttribute(attRes, outValue, true)) {
                outValue
            } else {
                null
            }
        }

        @JvmStatic
        public fun resolveThemeBoolean(context: Context, attRes: Int, defaultValue: Boolean): Boolean {
            val typedValue = resolveThemeAttribute(context, attRes)
            // Only a true boolean value counts. An integer or any other type falls back to
            // defaultValue.
            return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
                typedValue.data != 0
            } else {
                defaultValue
            }
        }

        @JvmStatic
        public fun mergeByKeys(rootNode: ParseTreeNode?, aliases: Array<String>?, branchTable: Map<String, ParseTreeNode>): ParseTreeNode? {
            // With no root node, a single alias returns the table entry directly, and that entry
            // is null if the key is absent. Several aliases are merged into a new node. An empty
            // alias array falls through and returns null.
            if (rootNode == null) {
                if (aliases == null) {
                    return null
                }

                if (aliases.size == 1) {
                    return branchTable[aliases[0]]
                }

                if (aliases.size > 1) {
                    val cloneTree = ParseTreeNode()
                    for (alias in aliases) {
                        cloneTree.merge(branchTable[alias])
                    }

                    return cloneTree
                }
            } else {
                // A non-null root is changed in place and returned, for any alias count.
                if (aliases != null) {
                    if (aliases.size == 1) {
                        rootNode.merge(branchTable[aliases[0]])
                        return rootNode
                    }
                }

                if (aliases != null) {
                    if (aliases.size > 1) {
                        for (alias in aliases) {
                            rootNode.merge(branchTable[alias])
                        }
                    }
                }
            }

            return rootNode
        }

        @JvmStatic
        public fun requireThemeAttribute(attr: Int, context: Context, reason: String): TypedValue {
            // Throws IllegalArgumentException naming the attribute's resource name when the theme
            // does not resolve it.
            return resolveThemeAttribute(context, attr)
                ?: throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        reason,
                        context.resources.getResourceName(attr)
                    )
                )
        }

        @JvmStatic
        public fun skipFlagBits(bitReader: BitReader) {
            // Field order is fixed. Both flag bits are read before either optional field, so the
            // 5-bit field comes before the 6-bit one. The total is 13 to 24 bits.
            bitReader.skipBits(3)
            bitReader.skipBits(8)
            val hasFiveBitField = bitReader.readBit()
            val hasSixBitField = bitReader.readBit()
            if (hasFiveBitField) {
                bitReader.skipBits(5)
            }
            if (hasSixBitField) {
                bitReader.skipBits(6)
            }
        }

        @JvmStatic
        public fun skipCompressedBlock(bitReader: BitReader) {
            val mode = bitReader.readBits(2)
            if (mode == 0) {
                bitReader.skipBits(6)
                return
            }

            // A short stream makes readNestedBits return -1, so the count is 0 and modes 1 and 2
            // then skip nothing.
            val count = readNestedBits(bitReader, 5, 8, 16) + 1
            // Mode 1 uses a fixed 7 bits per entry. For a count of 3 that is 21 bits.
            if (mode == 1) {
                bitReader.skipBits(count * 7)
                return
            }

            if (mode == 2) {
                // This bit picks the entry layout. Set means scale 1 with 7- and 8-bit fields.
                // Clear means scale 5 with 5- and 6-bit fields.
                val fineScale = bitReader.readBit()
                val scale = if (fineScale) 1 else 5
                val optionalBits = if (fineScale) 7 else 5
                val valueBits = if (fineScale) 8 else 6

                var i = 0
                while (i < count) {
                    val scaledValue: Int
                    if (bitReader.readBit()) {
                        bitReader.skipBits(7)
                        scaledValue = 0
                    } else {
                        if (bitReader.readBits(2) == 3) {
                            val optionalValue = bitReader.readBits(optionalBits) * scale
                            if (optionalValue != 0) {
                                bitReader.skipBit()
                            }
                        }

                        scaledValue = bitReader.readBits(valueBits) * scale
                        // Scaled values of 0 and 180 carry no extra bit here. Every other value
                        // carries one.
                        if (scaledValue != 0 && scaledValue != 180) {
                            bitReader.skipBit()
                        }

                        bitReader.skipBit()
                    }

                    // The following entry is skipped as well
                    if (scaledValue != 0 && scaledValue != 180 && bitReader.readBit()) {
                        // The extra increment uses up one more slot of the count without reading
                        // that entry's fields.
                        i++
                    }
                    i++
                }
            }
        }

        @JvmStatic
        public fun wrapClassName(obj: Any): ClassName {
            return ClassName(obj::class.java.simpleName)
        }

        @JvmStatic
        public suspend fun runWithRetry(operation: RetryOperation, request: RetryRequest): Any? {
            var result: Any? = null
            return try {
                result = Runner.runScoped { operation.run(request) }
                result
            } catch (e: RetryException) {

                // Only an exception whose ownerHash matches this request's hashCode is absorbed.
                // It yields null, because result is never assigned before the throw. All other
                // exceptions are rethrown.
                if (e.ownerHash != request.hashCode()) {
                    throw e
                }
                result
            }

        }
    }
}
