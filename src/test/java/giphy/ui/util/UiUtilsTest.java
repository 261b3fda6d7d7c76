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
    public void showAttribution_bindsOnce_labelsByMedia_andBackHides() {
        FrameLayout base = new FrameLayout(ctx);
        attribution.AttributionHost host = new attribution.AttributionHost(ctx, base, new com.giphy.sdk.ui.GPHSettings(), null,
                new com.giphy.sdk.ui.views.SmartGridRecyclerView(ctx));
        Media sticker = new Media("m1", new com.giphy.sdk.core.models.User("ann", "https://a.test/ann.gif", true), true, null);
        UiUtils.showAttribution(host, sticker);
        AttributionBinding b = host.attributionViewBinding;
        assertSame(b.root, base.getChildAt(0));
        assertTrue(host.attributionVisible);
        assertEquals(theme.ThemeHolder.theme.actionButtonTextColor, b.selectButton.getCurrentTextColor());
        assertEquals("@ann", b.usernameText.getText().toString());
        assertEquals("https://a.test/ann/80h.gif", b.avatarGif.url);
        assertEquals("Select sticker", b.selectButton.getText().toString());
        assertSame(sticker, b.previewGif.media);
        HashMap<String, String> liked = new HashMap<>(Map.of("liked", "true"));
        UiUtils.showAttribution(host, new Media("m2", null, true, liked));
        assertEquals(1, base.getChildCount());
        assertEquals(View.GONE, b.userInfoLayout.getVisibility());
        assertEquals("Select favourite", b.selectButton.getText().toString());
        UiUtils.showAttribution(host, new Media("m3"));
        assertEquals("Select GIF", b.selectButton.getText().toString());
        b.backButton.performClick();
        assertFalse(host.attributionVisible);
        assertNull(b.previewGif.media);
    }

    @Test
    public void findChildViewById_searchesChildrenOnly() {
        FrameLayout root = new FrameLayout(ctx), inner = new FrameLayout(ctx);
        View target = new View(ctx);
        root.setId(5);
        target.setId(5);
        inner.addView(target);
        root.addView(inner);
        assertSame(target, UiUtils.findChildViewById(root, 5));
        assertNull(UiUtils.findChildViewById(target, 5));
    }

    @Test
    public void getColumnIndexSafe_fallsBackToQuotedName() {
        android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"a", "`b`"});
        assertEquals(1, UiUtils.getColumnIndexSafe(c, "b"));
        assertThrows(IllegalArgumentException.class, () -> UiUtils.getColumnIndexSafe(c, "z"));
    }

    @Test
    public void getStateOrDefault_nullGivesFallback() {
        HashMap<StateKey, Object> values = new HashMap<>();
        values.put(new StateKey("a"), 1);
        values.put(new StateKey("b"), null);
        state.StateHolder holder = new state.StateHolder(values);
        assertEquals(1, UiUtils.getStateOrDefault(holder, new StateKey("a"), "f"));
        assertEquals("f", UiUtils.getStateOrDefault(holder, new StateKey("b"), "f"));
    }

    @Test
    public void getParcelableCompat_onlyHolders() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("h", new parcel.ParcelableHolder("v"));
        bundle.putParcelable("o", new android.graphics.Rect());
        assertEquals("v", ((parcel.ParcelableHolder) UiUtils.getParcelableCompat("h", bundle)).value);
        assertNull(UiUtils.getParcelableCompat("o", bundle));
    }

    @Test
    public void clearInputHints_leavesEditorInfo() {
        android.widget.TextView view = new android.widget.TextView(ctx);
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        UiUtils.clearInputHints(info, new android.view.inputmethod.BaseInputConnection(view, false), view);
        assertNull(info.hintText);
    }

    @Test
    public void themeAttributes_resolveBooleansAndNameMissingOnes() {
        assertNotNull(UiUtils.resolveThemeAttribute(ctx, android.R.attr.windowIsFloating));
        assertFalse(UiUtils.resolveThemeBoolean(ctx, android.R.attr.windowIsFloating, true));
        assertTrue(UiUtils.resolveThemeBoolean(ctx, android.R.attr.textColorPrimary, true));
        String message = assertThrows(IllegalArgumentException.class,
                () -> UiUtils.requireThemeAttribute(android.R.attr.alpha, ctx, "Chip")).getMessage();
        assertTrue(message, message.startsWith("Chip requires a value for the android:attr/alpha attribute"));
    }

    @Test
    public void mergeByKeys_mergesAliasesIntoNewOrGivenNode() {
        ParseTreeNode a = new ParseTreeNode(), b = new ParseTreeNode(), root = new ParseTreeNode();
        a.children.put("x", new ParseTreeNode());
        b.children.put("y", new ParseTreeNode());
        Map<String, ParseTreeNode> table = Map.of("a", a, "b", b);
        assertSame(a, UiUtils.mergeByKeys(null, new String[] {"a"}, table));
        assertEquals(Set.of("x", "y"), UiUtils.mergeByKeys(null, new String[] {"a", "b"}, table).children.keySet());
        assertSame(root, UiUtils.mergeByKeys(root, new String[] {"b"}, table));
        assertEquals(Set.of("y"), root.children.keySet());
        assertNull(UiUtils.mergeByKeys(null, new String[0], table));
    }

    @Test
    public void wrapClassName_usesSimpleName() {
        assertEquals(new naming.ClassName("ArrayList"), UiUtils.wrapClassName(new ArrayList<>()));
    }

    @Test
    public void runWithRetry_nullOnlyForOwnRetriesUsedUp() {
        kotlin.coroutines.Continuation<Object> done = new kotlin.coroutines.Continuation<Object>() {
            public kotlin.coroutines.CoroutineContext getContext() { return kotlin.coroutines.EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object o) { }
        };
        int[] calls = {0};
        RetryRequest request = new RetryRequest(3);
        assertEquals(3, UiUtils.runWithRetry(new RetryOperation(() -> {
            if (++calls[0] < 3) throw new IllegalStateException();
            return calls[0];
        }), request, done));
        assertNull(UiUtils.runWithRetry(new RetryOperation(() -> { throw new IllegalStateException(); }), request, done));
        RetryException other = new RetryException(request.hashCode() + 1, null);
        assertSame(other, assertThrows(RetryException.class,
                () -> UiUtils.runWithRetry(new RetryOperation(() -> { throw other; }), request, done)));
    }

    // --- bit fields and CMCD (issue 15) ---

    @Test
    public void readNestedBits_addsFieldsWhileAllOnes() {
        // 11 | 111 | 0101: 3 + 7 + 5
        assertEquals(15, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0b11111010, (byte) 0b10000000}), 2, 3, 4));
        assertEquals(2, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0b10000000}), 2, 3, 4));
        assertEquals(-1, UiUtils.readNestedBits(new bits.BitReader(new byte[] {(byte) 0b11111111}), 2, 3, 4));
        assertThrows(ArithmeticException.class, () -> UiUtils.readNestedBits(new bits.BitReader(new byte[4]), 31, 31, 1));
        assertThrows(IllegalArgumentException.class, () -> UiUtils.readNestedBits(new bits.BitReader(new byte[4]), 32, 1, 1));
    }

    @Test
    public void skipFlagBitsAndCompressedBlock_consumeFieldWidths() {
        bits.BitReader flags = new bits.BitReader(new byte[] {0, 0b00010000, 0, 0});   // bit 11 set, bit 12 clear
        UiUtils.skipFlagBits(flags);
        assertEquals(32 - 18, flags.bitsLeft());
        bits.BitReader none = new bits.BitReader(new byte[4]);
        UiUtils.skipCompressedBlock(none);
        assertEquals(32 - 8, none.bitsLeft());
        bits.BitReader fixed = new bits.BitReader(new byte[] {0b01000100, 0, 0, 0});   // mode 1, count 2 + 1
        UiUtils.skipCompressedBlock(fixed);
        assertEquals(32 - 2 - 5 - 21, fixed.bitsLeft());
    }

    @Test
    public void removeCmcdQuery_dropsOnlyCmcdKeepingOrder() {
        android.net.Uri uri = android.net.Uri.parse("https://cdn.test/seg.m4s?x=1&CMCD=br%3D100&y=2&x=3&cmcd=k");
        assertEquals("https://cdn.test/seg.m4s?x=1&x=3&y=2&cmcd=k", UiUtils.removeCmcdQuery(uri).toString());
        android.net.Uri plain = android.net.Uri.parse("https://cdn.test/seg.m4s?x=1");
        assertSame(plain, UiUtils.removeCmcdQuery(plain));
    }
}
