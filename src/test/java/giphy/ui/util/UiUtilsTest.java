/*
 * Checks static helpers from UiUtils grouped by area: the attribution overlay binding, view,
 * cursor, state and bundle lookups, theme attributes, parse-tree merging, coroutine retry,
 * bit-field reading and CMCD query removal. Each test builds small inputs by hand on Robolectric's
 * application context. The asserts then check exact outputs, including the exception types and
 * messages raised for invalid input.
 */
package giphy.ui.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import binding.AttributionBinding;
import com.giphy.sdk.core.models.Media;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import parse.ParseTreeNode;
import retry.*;
import state.StateKey;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void showAttribution_labelsByMedia_andBackHides() {
        FrameLayout base = new FrameLayout(ctx);
        attribution.AttributionHost host = new attribution.AttributionHost(ctx, base, new com.giphy.sdk.ui.GPHSettings(), null, new com.giphy.sdk.ui.views.SmartGridRecyclerView(ctx));
        // A user gives the @ann label, and this Media's true third argument makes the button read
        // Select sticker.
        UiUtils.showAttribution(host, new Media("m", new com.giphy.sdk.core.models.User("ann", null, true), true, null));
        AttributionBinding b = host.attributionViewBinding;
        assertEquals("@ann Select sticker", b.usernameText.getText() + " " + b.selectButton.getText());
        // With no user the user info is hidden, and liked true labels the button Select favourite.
        // The overlay is reused, so base still has one child.
        UiUtils.showAttribution(host, new Media("n", null, false, new HashMap<>(Map.of("liked", "true"))));
        assertEquals(1, base.getChildCount());
        assertEquals(View.GONE, b.userInfoLayout.getVisibility());
        assertEquals("Select favourite", b.selectButton.getText().toString());
        // A Media holding only an id falls back to Select GIF.
        UiUtils.showAttribution(host, new Media("g"));
        assertEquals("Select GIF", b.selectButton.getText().toString());
        // Back hides the attribution and clears the preview's media.
        b.backButton.performClick();
        assertFalse(host.attributionVisible);
        assertNull(b.previewGif.media);
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ctx).cloneInContext(ctx);
        inflater.setFactory2(new android.view.LayoutInflater.Factory2() { // inflates the verified badge without its id
            public View onCreateView(View p, String n, Context c, android.util.AttributeSet a) { return a.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0) == 0x7f0802fb ? new android.widget.ImageView(c) : null; }
            public View onCreateView(String n, Context c, android.util.AttributeSet a) { return null; } });
        // Layout inflation through this wrapped context uses the factory above. The binding then
        // lacks verifiedBadge, and showAttribution fails with the missing-view
        // NullPointerException.
        Context noBadge = new android.content.ContextWrapper(ctx) { public Object getSystemService(String s) { return LAYOUT_INFLATER_SERVICE.equals(s) ? inflater : super.getSystemService(s); } };
        attribution.AttributionHost bad = new attribution.AttributionHost(noBadge, base, new com.giphy.sdk.ui.GPHSettings(), null, new com.giphy.sdk.ui.views.SmartGridRecyclerView(ctx));
        assertTrue(assertThrows(NullPointerException.class, () -> UiUtils.showAttribution(bad, new Media("m", null, false, null))).getMessage().matches("Missing required view with ID: .*:id/verifiedBadge"));
    }

    @Test
    public void viewCursorStateBundleAndNameHelpers() {
        FrameLayout root = new FrameLayout(ctx);
        View v = new View(ctx);
        root.setId(5);
        v.setId(5);
        root.addView(v);
        // Root and child share id 5, and the lookup returns the child, not the root.
        assertSame(v, UiUtils.findChildViewById(root, 5));
        // The column named with backticks is found for plain b, at index 1.
        assertEquals(1, UiUtils.getColumnIndexSafe(new android.database.MatrixCursor(new String[] {"a", "`b`"}), "b"));
        HashMap<StateKey, Object> m = new HashMap<>();
        m.put(new StateKey("k"), null);
        // A key present with a null value still yields the default f.
        assertEquals("f", UiUtils.getStateOrDefault(new state.StateHolder(m), new StateKey("k"), "f"));
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("h", new parcel.ParcelableHolder("v"));
        bundle.putParcelable("o", new android.graphics.Rect());
        // Only the expected Parcelable type is returned; the Rect under o yields null instead of a
        // cast failure.
        assertNotNull(UiUtils.getParcelableCompat("h", bundle));
        assertNull(UiUtils.getParcelableCompat("o", bundle));
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        UiUtils.clearInputHints(info, new android.view.inputmethod.BaseInputConnection(v, false), new android.widget.TextView(ctx));
        assertNull(info.hintText);
        assertEquals(new naming.ClassName("ArrayList"), UiUtils.wrapClassName(new ArrayList<>()));
    }

    @Test
    public void themeAttributes() {
        // windowIsFloating resolves to false despite the default true, and textColorPrimary yields
        // true.
        assertFalse(UiUtils.resolveThemeBoolean(ctx, android.R.attr.windowIsFloating, true));
        assertTrue(UiUtils.resolveThemeBoolean(ctx, android.R.attr.textColorPrimary, true));
        // A missing required attribute throws, naming the caller C and the attribute in the
        // message.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> UiUtils.requireThemeAttribute(android.R.attr.alpha, ctx, "C"))
                .getMessage().startsWith("C requires a value for the android:attr/alpha attribute"));
    }

    @Test
    public void mergeByKeys() {
        ParseTreeNode a = new ParseTreeNode(), b = new ParseTreeNode(), root = new ParseTreeNode();
        a.children.put("x", new ParseTreeNode());
        b.children.put("y", new ParseTreeNode());
        Map<String, ParseTreeNode> table = Map.of("a", a, "b", b);
        // With no target and one key, the table's node itself is returned; with two keys, the
        // result holds the children of both.
        assertSame(a, UiUtils.mergeByKeys(null, new String[] {"a"}, table));
        assertEquals(Set.of("x", "y"), UiUtils.mergeByKeys(null, new String[] {"a", "b"}, table).children.keySet());
        // With a target given, the children are merged into root and root is returned.
        assertSame(root, UiUtils.mergeByKeys(root, new String[] {"b"}, table));
        assertEquals(Set.of("y"), root.children.keySet());
    }

    @Test
    public void runWithRetry_nullOnlyForOwnRetriesUsedUp() {
        kotlin.coroutines.Continuation<Object> k = new kotlin.coroutines.Continuation<Object>() {
            public kotlin.coroutines.CoroutineContext getContext() { return kotlin.coroutines.EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object o) { }
        };
        // Two tries are allowed; the first operation fails once and returns 2 on its second try.
        RetryRequest request = new RetryRequest(2);
        int[] n = {0};
        assertEquals(2, UiUtils.runWithRetry(new RetryOperation(() -> { if (++n[0] < 2) throw new IllegalStateException(); return n[0]; }), request, k));
        // An operation that always fails uses up the retries and yields null.
        assertNull(UiUtils.runWithRetry(new RetryOperation(() -> { throw new IllegalStateException(); }), request, k));
        // A RetryException whose id differs from the request's hash is not this request's own, so
        // it propagates instead of yielding null.
        RetryException other = new RetryException(request.hashCode() + 1, null);
        assertThrows(RetryException.class, () -> UiUtils.runWithRetry(new RetryOperation(() -> { throw other; }), request, k));
    }

    @Test
    public void bitFields_readNestedSkipFlagsSkipBlock() {
        // Widths 2, 3 and 4 give 15 and 2 for these inputs and -1 for all-one bits, while widths
        // 31, 31 and 1 throw ArithmeticException.
        assertEquals(15, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0b11111010, (byte) 0x80}), 2, 3, 4));
        assertEquals(2, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0x80}), 2, 3, 4));
        assertEquals(-1, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0xFF}), 2, 3, 4));
        assertThrows(ArithmeticException.class, () -> UiUtils.readNestedBits(new bits.BitReader(new byte[4]), 31, 31, 1));
        bits.BitReader r = new bits.BitReader(new byte[] {0, 0b00010000, 0, 0});
        // From 32 bits, skipFlagBits consumes 18 on this input and skipCompressedBlock consumes 28
        // on the next.
        UiUtils.skipFlagBits(r);
        assertEquals(32 - 18, r.bitsLeft());
        r = new bits.BitReader(new byte[] {0b01000100, 0, 0, 0});
        UiUtils.skipCompressedBlock(r);
        assertEquals(32 - 28, r.bitsLeft());
    }

    @Test
    public void removeCmcdQuery_dropsOnlyCmcd() {
        android.net.Uri uri = android.net.Uri.parse("https://cdn.test/s?x=1&CMCD=br%3D1&y=2&x=3");
        // Only CMCD is removed, and the rest are regrouped by name: both x values in their order,
        // then y.
        assertEquals("https://cdn.test/s?x=1&x=3&y=2", UiUtils.removeCmcdQuery(uri).toString());
    }
}
